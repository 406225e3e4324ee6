/*
 * Drives the window as BikeXpert.main opens it, with the real rule files and the JClips stand-in,
 * finding components by their text.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclips.JClips;

public class BikeXpertTest {

	private static final String PIERWSZE = "Gdzie bedziesz jezdzic?";
	private static final String WZROST = "Ile masz wzrostu (cm)?";

	private BikeWindow okno;

	@BeforeEach
	public void otworz() throws Exception {
		BikeXpert.main(new String[0]);
		// An empty task run through invokeAndWait returns only after the events already queued,
		// such as those main posted, have been handled, so the window exists before the frame
		// search.
		SwingUtilities.invokeAndWait(() -> {});
		// Frames disposed by earlier tests stay in getFrames but are no longer displayable, so
		// only the window opened for this test is kept.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof BikeWindow && f.isDisplayable()) {
				okno = (BikeWindow) f;
			}
		}
	}

	@AfterEach
	public void zamknij() throws Exception {
		SwingUtilities.invokeAndWait(okno::dispose);
		// getInstance hands out one object for the whole JVM, so observers added during this test
		// would otherwise stay attached into the next one.
		JClips.getInstance().deleteObservers();
	}

	/**
	 * Searches depth-first and returns the first match, or null if nothing matches. A null tekst
	 * matches any text. Only labels and buttons yield text, so a text field is found only with
	 * null tekst.
	 */
	private <T extends Component> T znajdz(Container c, Class<T> typ, String tekst) {
		for (Component k : c.getComponents()) {
			String t = k instanceof JLabel ? ((JLabel) k).getText()
					: k instanceof AbstractButton ? ((AbstractButton) k).getText() : null;
			if (typ.isInstance(k) && (tekst == null || tekst.equals(t))) {
				return typ.cast(k);
			}
			if (k instanceof Container) {
				T w = znajdz((Container) k, typ, tekst);
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	private <T extends Component> T znajdz(Class<T> typ, String tekst) {
		return znajdz(okno.getContentPane(), typ, tekst);
	}

	private void kliknij(String przycisk) throws Exception {
		// A missing button throws inside the task, and invokeAndWait rethrows that as an
		// InvocationTargetException, which fails the test.
		SwingUtilities.invokeAndWait(() -> znajdz(AbstractButton.class, przycisk).doClick());
	}

	/**
	 * Walks both questions: pick a terrain, go on, type a height into the first text field, then
	 * submit.
	 */
	private void odpowiedz(String teren, String wzrost) throws Exception {
		kliknij(teren);
		kliknij("Dalej");
		SwingUtilities.invokeAndWait(() -> znajdz(JTextField.class, null).setText(wzrost));
		kliknij("Dalej");
	}

	@Test
	public void startPokazujePierwszePytanie() {
		assertNotNull(znajdz(JLabel.class, PIERWSZE));
		assertTrue(znajdz(JRadioButton.class, "Po miescie").isSelected());
		assertNotNull(znajdz(JRadioButton.class, "W gorach"));
		assertNotNull(znajdz(JRadioButton.class, "Po szosie"));
		assertTrue(znajdz(JButton.class, "Dalej").isEnabled());
	}

	@Test
	public void wyborIDalejPytaOWzrost() throws Exception {
		kliknij("W gorach");
		kliknij("Dalej");
		assertNotNull(znajdz(JLabel.class, WZROST));
		assertNotNull(znajdz(JTextField.class, null));
		assertTrue(znajdz(JButton.class, "Dalej").isEnabled());
	}

	@Test
	public void zlaLiczbaCzyscPoleIZostajePrzyPytaniu() throws Exception {
		odpowiedz("Po miescie", "abc");
		assertNotNull(znajdz(JLabel.class, WZROST));
		// A height that is not a number, here "abc", keeps the height question shown and empties
		// the field.
		assertEquals("", znajdz(JTextField.class, null).getText());
		assertTrue(znajdz(JButton.class, "Dalej").isEnabled());
	}

	@Test
	public void pasujacyWzrostPokazujeRoweryZTerenu() throws Exception {
		odpowiedz("Po miescie", "160");
		assertNotNull(znajdz(JLabel.class, "Proponowane rowery:"));
		assertNotNull(znajdz(JLabel.class, "Miejski Mini"));
		assertNotNull(znajdz(JLabel.class, "Lekki rower z niska rama"));
		assertNotNull(znajdz(JLabel.class, "Miejski Classic"));
		// Only city bikes may be listed after the city answer, and Dalej is disabled once results
		// are shown.
		assertNull(znajdz(JLabel.class, "Gorski Trail"));
		assertFalse(znajdz(JButton.class, "Dalej").isEnabled());
	}

	@Test
	public void brakRoweruPokazujeUwage() throws Exception {
		odpowiedz("Po szosie", "150");
		assertEquals(Color.RED, znajdz(JLabel.class, "Uwaga!").getForeground());
		assertNotNull(znajdz(JLabel.class, "Zaden rower nie pasuje do odpowiedzi."));
		assertFalse(znajdz(JButton.class, "Dalej").isEnabled());
	}

	@Test
	public void resetWracaDoPierwszegoPytania() throws Exception {
		odpowiedz("Po szosie", "150");
		kliknij("Reset");
		// Checks that the colour is black again, so the red warning style does not carry over to
		// the restarted first question.
		assertEquals(Color.BLACK, znajdz(JLabel.class, PIERWSZE).getForeground());
		assertTrue(znajdz(JRadioButton.class, "Po miescie").isSelected());
		assertTrue(znajdz(JButton.class, "Dalej").isEnabled());
	}

	@Test
	public void koniecZamykaOkno() throws Exception {
		kliknij("Koniec");
		// A disposed window is no longer displayable, so this shows that Koniec disposed it.
		assertFalse(okno.isDisplayable());
	}
}
