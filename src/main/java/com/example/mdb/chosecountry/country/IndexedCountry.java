/*
 * Adds a sortKey, left null until set, and empty pinyin strings used by search.
 */
package com.example.mdb.chosecountry.country;

public class IndexedCountry extends Country {

    public String sortKey;
    public Pinyin pinyin;

    public IndexedCountry(String name, String phoneCode, String englishName) {
        super(name, phoneCode, englishName);
        pinyin = new Pinyin();
    }

}
