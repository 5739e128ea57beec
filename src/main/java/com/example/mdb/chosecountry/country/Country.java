/*
 * Holds one country's name, dialing code and English name, and precomputes the dialing code with
 * hyphens and whitespace removed for searching.
 */
package com.example.mdb.chosecountry.country;

public class Country {
    public String name;
    public String phoneCode;
    public String normalizedCode;
    public String englishName;

    public Country(String name, String phoneCode, String englishName) {
        this.name = name;
        this.phoneCode = phoneCode;
        this.englishName = englishName;

        // A null phoneCode leaves normalizedCode null; "+1-684" becomes "+1684".
        if (phoneCode != null) {
            normalizedCode = phoneCode.replaceAll("\\-|\\s", "");
        }
    }

}
