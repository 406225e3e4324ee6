/*
 * Builds a fixed-layout Swing window that drives a rule engine through JClips, loading two rule
 * files from the classpath while it is constructed. The engine pushes semicolon-separated strings
 * to update, which hands each one to setQuestion. setQuestion rebuilds the answer panel as radio
 * buttons, a number field, a list of results or a warning. Pressing Dalej asserts the chosen
 * answer as facts and runs the engine again, which produces the next string. The fields typ, fakt
 * and odpowiedzi carry the current question from setQuestion to actionPerformed, and wynik records
 * whether results are being shown.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import jclips.JClips;

/**
 * Registers itself as observer of the engine and as action listener of all three buttons, so
 * engine output and button presses both arrive at this one object.
 */
public class BikeWindow extends JFrame implements ActionListener, Observer {
	
	private static final String rowery = "same_rowery.clp";
	private static final String wiedza = "sama_wiedza.clp";
	
	private JClips jclips;
	/**
	 * Maps each shown answer label to the value asserted for it; for a number question it holds
	 * the fact name under the key "number".
	 */
	private HashMap<String, String> odpowiedzi;
	/**
	 * Question type taken from the first field of the engine's message; setQuestion and
	 * actionPerformed both branch on it.
	 */
	private String typ;
	/**
	 * Fact name from the third field, used as the head of the asserted fact and, with a pyt_
	 * prefix, as a marker fact.
	 */
	private String fakt;
	/**
	 * "nie" until a result or "brak" message arrives, then "tak"; start sets it back to "nie".
	 */
	private String wynik;

	private ButtonGroup grupa;
	private JLabel logo;
	private JLabel tytul;
	private JLabel pytanie;
	private JPanel panel;
	private JTextField edit;
	private JButton dalej;
	private JButton reset;
	private JButton koniec;
	private JLabel autorzy;
	
	public BikeWindow() {
		
		super();
		
		System.out.println(JClips.getVersion());
		
		// The engine instance is initialised and observed before any rules load, so every message
		// it emits reaches update.
		jclips = JClips.getInstance();
		jclips.init();
		jclips.addObserver(this);
		
		try {
			// Ladowanie pliku z reguly rowerow
			URL roweryURL = BikeWindow.class.getResource(rowery);
			if (roweryURL == null) {
				throw new FileNotFoundException(rowery);
			}
			// new File(URI) accepts only file: URIs, so the rule files must lie on the file system
			// rather than inside a jar.
			File f = new File(new URI(roweryURL.toString()));
			jclips.load(f.getPath());	
			
			// Ladowanie pliku z reguly wiedzy
			URL wiedzaURL = BikeWindow.class.getResource(wiedza);
			if (wiedzaURL == null) {
				throw new FileNotFoundException(wiedza);
			}
			f = new File(new URI(wiedzaURL.toString()));
			jclips.load(f.getPath());
		}
		catch (Exception ex) {
			// Bez regul okno nie ma sensu: blad zatrzymuje start zamiast otwierac puste okno.
			ex.printStackTrace(System.err);
			throw new IllegalStateException(ex);
		}
		
		// Ustawienie domyslne okna
		this.setTitle("BikeXpert");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With no layout manager, every component below is placed by explicit size and location
		// inside the 360 by 400 frame.
		this.setLayout(null);
		this.setResizable(false);
		this.setSize(360, 400);
		this.setLocation(100, 100);
		
		// Ustawienie grupy buttonow
		this.grupa = new ButtonGroup();
		
		// Dodanie logo
		logo = new JLabel(new ImageIcon("logo.gif"));
		logo.setSize(80, 50);
		logo.setLocation(20, 15);
		add(logo);

		// Dodanie tytulu
		tytul = new JLabel("BikeXpert");
		tytul.setForeground(Color.BLUE);
		tytul.setFont(new Font("Verdana", Font.BOLD, 24));
		tytul.setHorizontalAlignment(JLabel.LEFT);
		tytul.setVerticalAlignment(JLabel.CENTER);
		tytul.setSize(240, 50);
		tytul.setLocation(120, 0);
		add(tytul);
		
		// Dodanie pytania
		pytanie = new JLabel();
		pytanie.setForeground(Color.BLACK);
		pytanie.setFont(new Font("Verdana", Font.BOLD, 12));
		pytanie.setHorizontalAlignment(JLabel.CENTER);
		pytanie.setVerticalAlignment(JLabel.CENTER);
		pytanie.setSize(360, 50);
		pytanie.setLocation(0, 50);
		add(pytanie);
		
		// Dodanie polozenia opowiedzi
		panel = new JPanel();
		add(panel);
		Border ramkaSzara = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		JScrollPane suwakPanel = new JScrollPane(panel, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		suwakPanel.setSize(320, 180);
		suwakPanel.setLocation(20, 100);
		suwakPanel.setBorder(ramkaSzara);
		add(suwakPanel);
		
		// Dodanie przycisku - dalej
		dalej = new JButton("Dalej");
		dalej.addActionListener(this);
		dalej.setSize(80, 25);
		dalej.setLocation(40, 300);
		add(dalej);

		// Dodanie przycisku - reset
		reset = new JButton("Reset");
		reset.addActionListener(this);
		reset.setSize(80, 25);
		reset.setLocation(140, 300);
		add(reset);
		
		// Dodanie przycisku - koniec
		koniec = new JButton("Koniec");
		koniec.addActionListener(this);
		koniec.setSize(80, 25);
		koniec.setLocation(240, 300);
		add(koniec);
		
		// Dodanie autorow aplikacji
		autorzy = new JLabel("Autorzy: Jan Kowalski & Anna Nowak");
		autorzy.setForeground(Color.BLACK);
		autorzy.setFont(new Font("Verdana", Font.BOLD, 11));
		autorzy.setHorizontalAlignment(JLabel.CENTER);
		autorzy.setVerticalAlignment(JLabel.CENTER);
		autorzy.setSize(360, 30);
		autorzy.setLocation(0, 350);
		add(autorzy);
		
		// The window is shown before start runs the engine, so the first question appears in a
		// visible frame.
		setVisible(true);
	}
	
	/**
	 * Serves both the first run and Reset: it resets and runs the engine, then restores what a
	 * result or warning screen changed, namely the red question colour, the vertical list layout,
	 * the disabled Dalej button and wynik.
	 */
	public void start() {
		jclips.reset();
		jclips.run();
		pytanie.setForeground(Color.BLACK);
		panel.setLayout(new GridLayout(5, 3));
		dalej.setEnabled(true);
		wynik = "nie";
	}
	
	/**
	 * Parses one engine message of the form type;question;fact, followed for "text" by label;value
	 * pairs. Example: "text;Q;size;Small;s;Large;l" gives radio buttons Small and Large, and
	 * choosing Small later asserts (size s) and (pyt_size).
	 */
	private void setQuestion(String s) {
		odpowiedzi = new HashMap<String, String>();
		Scanner scan = new Scanner(s);
		scan.useDelimiter(";");
		typ = scan.next();
		String pyt = "";

		// Missing fields leave pyt empty and fakt at its previous value.
		if(scan.hasNext())
			pyt = scan.next();
		if(scan.hasNext())
			fakt = scan.next();
		
		if(typ.equals("text")) {
			panel.removeAll();
			pytanie.setText(pyt);
			JRadioButton btn;
			while(scan.hasNext()) {
				String text = scan.next();
				btn = new JRadioButton(text);
				btn.setActionCommand(text);
				grupa.add(btn);
				panel.add(btn);
				// Labels and values must come in pairs, since each label consumes the following
				// field as its value.
				odpowiedzi.put(text, scan.next());
			}
			((JRadioButton)panel.getComponent(0)).setSelected(true);
		}
		else if(typ.equals("number")) {
			panel.removeAll();
			pytanie.setText(pyt);
			edit = new JTextField();
			edit.setFont(new Font("Verdana", Font.BOLD, 15));
			edit.setHorizontalAlignment(JTextField.CENTER);
			edit.setColumns(10);
			JPanel aux = new JPanel();
			aux.add(edit);
			panel.add(aux);
			// Stores the fact name so actionPerformed can assert it together with the typed
			// number.
			odpowiedzi.put("number", fakt);
		}
		else if(typ.equals("wynik")) {
			System.out.println("JAVA: sa wyniki");
			pytanie.setText("Proponowane rowery:");
			pytanie.setForeground(Color.BLACK);
			
			// Several "wynik" messages can arrive in one run. Only the first clears the panel and
			// switches to a vertical list, and later ones append below it, each as a heading, a
			// description line and a separator.
			if(wynik.equals("nie")) {
				panel.removeAll();
				panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
				dalej.setEnabled(false);
				wynik = "tak";
			}
				
			JLabel nazwa = new JLabel(pyt);
			nazwa.setForeground(Color.ORANGE);
			nazwa.setFont(new Font("Verdana", Font.BOLD, 12));
			panel.add(nazwa);
				
			JLabel opis = new JLabel(fakt);
			opis.setForeground(Color.BLACK);
			opis.setFont(new Font("Verdana", Font.PLAIN, 11));
			panel.add(opis);
				
			JLabel linia = new JLabel("-----------------------------------------------------------------------------------------------------------------------");
			linia.setForeground(Color.GREEN);
			panel.add(linia);
		}
		else if(typ.equals("brak")) {
			// Marks the dialogue as finished so update does not re-enable Dalej.
			wynik = "tak";
			dalej.setEnabled(false);
			panel.removeAll();
			pytanie.setText("Uwaga!");
			pytanie.setForeground(Color.RED);
			JLabel ostrzezenie = new JLabel(pyt);
			ostrzezenie.setForeground(Color.RED);
			ostrzezenie.setFont(new Font("Verdana", Font.BOLD, 12));
			panel.add(ostrzezenie);
		}
		
		// The repaint is queued on the event thread because update can be called from within an
		// engine run.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.updateUI();
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		// Jezeli przycisk dalej zostal nacisniety to potwierdz wybor i idz dalej
		if(e.getActionCommand() == "Dalej") {
			// Dalej stays disabled while the engine runs so an answer cannot be sent twice; update
			// re-enables it when the next question arrives.
			dalej.setEnabled(false);
			if(typ.equals("text")) {
				ButtonModel wybrany = grupa.getSelection();
				String fakt_odp = wybrany.getActionCommand();
				if(fakt_odp.equals(null)) {
					dalej.setEnabled(true);
					return;
				}
				// Asserts the value mapped from the chosen label, then the pyt_ marker for this
				// fact, so rules fire on both at the next run.
				jclips.executeCommand("(assert ("+fakt+" "+odpowiedzi.get(fakt_odp)+"))");
				jclips.executeCommand("(assert (pyt_"+fakt+"))");
			}
			else if(typ.equals("number")) {
				String liczba = edit.getText();
				// A non-integer entry clears the field and re-enables Dalej without asserting
				// anything; a valid entry is asserted exactly as typed.
				try{
					Integer.valueOf(liczba);
				} catch(NumberFormatException nfe) {
					edit.setText("");
					dalej.setEnabled(true);
					return;
				}			
				
				if(liczba.equals(null)) {
					dalej.setEnabled(true);
					return;
				}
				jclips.executeCommand("(assert ("+odpowiedzi.get("number")+" "+liczba+"))");
				jclips.executeCommand("(assert (pyt_"+odpowiedzi.get("number")+"))");
			}
			// Running the engine produces the next message, which arrives through update.
			jclips.run();
		}
		// Jezeli przycisk fakty zostal nacisniety wypisz fakty
		else if(e.getActionCommand() == "Fakty") {
			jclips.executeCommand("(facts)");
		}
		// Jezeli przycisk reset zostal nacisniety zacznij od poczatku
		else if(e.getActionCommand() == "Reset") {
			// Restarts the dialogue from the first question via start.
			start();
		}
		// Jezeli przycisk wyjdz zostal nacisniety wyjdz
		else if(e.getActionCommand() == "Koniec") {
			dispose();
		}
	}

	/**
	 * Each engine message is cast to String and rendered at once; Dalej is re-enabled unless
	 * setQuestion switched to a result or warning screen.
	 */
	public void update(Observable o, Object arg) {
		String s = (String)arg;
		System.out.println("CLIPS: " + s);
		setQuestion(s);
		//jesli nie koniec wynikow to mozna wybierac dalej
		if(wynik == "nie") {
			dalej.setEnabled(true);
		}
	}
}
