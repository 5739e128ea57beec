/*
 * Filters a list of IndexedCountry for a typed query and derives the index letter for a sort key.
 * searchCountries picks one of two matching modes from the query's first character and returns
 * matches in input order, skipping entries with no name or dialing code.
 */
package com.example.mdb.chosecountry.country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountrySearcher {

    public CountrySearcher() {
        PinyinHelper.init();
    }


    /**
     * Returns the trimmed key's first char uppercased when it is A to Z, otherwise "#"; null or
     * blank keys give null. "  beijing" gives "B" and "1abc" gives "#".
     */
    public String getIndexLetter(String sortKey) {

        if (sortKey != null && !"".equals(sortKey.trim())) {
            String idxLet = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
            if (idxLet.matches("[A-Z]")) {
                idxLet = idxLet.toUpperCase(Locale.CHINESE);
            } else {
                idxLet = "#";
            }
            return idxLet;
        }
        return null;
    }

    public List<IndexedCountry> searchCountries(String q, List<IndexedCountry> countries) {
        List<IndexedCountry> filtered_countries = new ArrayList<IndexedCountry>();
        // Queries starting with a digit or '+' are matched against phone codes
        if (q.matches("^([0-9]|[/+]).*")) {
            // The class [/+] also accepts '/'. Hyphens and spaces are stripped so "+1 684" matches
            // normalizedCode "+1684", while the name is compared with the raw query.
            String normalized = q.replaceAll("\\-|\\s", "");
            for (IndexedCountry country : countries) {
                if (country.phoneCode == null || country.name == null) {
                    continue;
                }
                if (country.normalizedCode.contains(normalized) || country.name.contains(q)) {
                    // contains relies on equals, which Country does not override, so only the very
                    // same object is kept out twice.
                    if (!filtered_countries.contains(country)) {
                        filtered_countries.add(country);
                    }
                }
            }

        } else {
            for (IndexedCountry country : countries) {
                if (country.phoneCode == null || country.name == null) {
                    continue;
                }

                // Case-insensitive substring match on name, space-stripped englishName, full
                // pinyin and short pinyin; q must be non-null.
                if (country.name.toLowerCase(Locale.CHINESE).contains(q.toLowerCase(Locale.CHINESE)) ||
                        country.englishName.toLowerCase(Locale.CHINESE).replace(" ", "").contains(q.toLowerCase(Locale.CHINESE)) ||
                        country.pinyin.fullPinyin.toLowerCase(Locale.CHINESE).contains(q.toLowerCase(Locale.CHINESE)) ||
                        country.pinyin.shortPinyin.toLowerCase(Locale.CHINESE).contains(q.toLowerCase(Locale.CHINESE))) {
                    if (!filtered_countries.contains(country)) {
                        filtered_countries.add(country);
                    }
                }
            }
        }

        return filtered_countries;
    }

}
