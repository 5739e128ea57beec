/*
 * Two pinyin strings for a name, both starting as empty strings.
 */
package com.example.mdb.chosecountry.country;

public class Pinyin {
    public String fullPinyin = "";
    public String shortPinyin = "";
}
