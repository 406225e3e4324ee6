; Wiedza: pytania i wybor rowerow
; Komunikaty dla okna: text;pytanie;fakt;etykieta;wartosc..., number;pytanie;fakt,
; wynik;nazwa;opis, brak;tekst

(defrule pytanie_teren
	(not (pyt_teren))
	=>
	(printout t "text;Gdzie bedziesz jezdzic?;teren;Po miescie;miasto;W gorach;gory;Po szosie;szosa" crlf))

(defrule pytanie_wzrost
	(pyt_teren)
	(not (pyt_wzrost))
	=>
	(printout t "number;Ile masz wzrostu (cm)?;wzrost" crlf))

(defrule wynik
	(pyt_wzrost)
	(teren ?teren)
	(wzrost ?wzrost)
	(rower (nazwa ?nazwa) (opis ?opis) (teren ?teren)
		(min_wzrost ?min&:(<= ?min ?wzrost)) (max_wzrost ?max&:(>= ?max ?wzrost)))
	=>
	(assert (jest_wynik))
	(printout t "wynik;" ?nazwa ";" ?opis crlf))

; Po wszystkich wynikach: zaden rower nie pasuje
(defrule brak
	(declare (salience -10))
	(pyt_wzrost)
	(not (jest_wynik))
	=>
	(printout t "brak;Zaden rower nie pasuje do odpowiedzi." crlf))
