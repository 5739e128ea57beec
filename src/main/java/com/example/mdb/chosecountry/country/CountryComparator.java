/*
 * Orders IndexedCountry by sortKey, putting "@" before every other key and "#" after every other
 * key; the rest use String.compareTo, so "@" < "A" < "Z" < "#".
 */
package com.example.mdb.chosecountry.country;

import java.util.Comparator;

public class CountryComparator implements Comparator<IndexedCountry> {

    @Override
    public int compare(IndexedCountry a, IndexedCountry b) {
        if (a.sortKey.equals(b.sortKey)) {
            return 0;
        }

        if (a.sortKey.equals("@") || b.sortKey.equals("#")) {
            return -1;
        }

        if (a.sortKey.equals("#") || b.sortKey.equals("@")) {
            return 1;
        }

        return a.sortKey.compareTo(b.sortKey);
    }
}
