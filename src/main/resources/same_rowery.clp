; Rowery: szablon i fakty o rowerach
(deftemplate rower
	(slot nazwa)
	(slot opis)
	(slot teren)
	(slot min_wzrost)
	(slot max_wzrost))

(deffacts rowery
	(rower (nazwa "Miejski Classic") (opis "Wygodny rower z koszykiem i blotnikami") (teren miasto) (min_wzrost 150) (max_wzrost 185))
	(rower (nazwa "Miejski Mini") (opis "Lekki rower z niska rama") (teren miasto) (min_wzrost 120) (max_wzrost 165))
	(rower (nazwa "Gorski Trail") (opis "Amortyzator i szerokie opony") (teren gory) (min_wzrost 155) (max_wzrost 195))
	(rower (nazwa "Gorski Junior") (opis "Maly rower gorski z przerzutkami") (teren gory) (min_wzrost 120) (max_wzrost 155))
	(rower (nazwa "Szosowy Sprint") (opis "Lekka rama i waskie opony") (teren szosa) (min_wzrost 165) (max_wzrost 200)))
