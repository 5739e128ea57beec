/*
 * Plain serializable holder for one shop's fields, with one getter and one setter per field and no
 * checks or conversions. Every value, price and level included, is kept as a String, so a reader
 * parses it where needed. Being Serializable, a whole ShopInfo can travel as an Intent extra.
 */
package com.velreren.info;

import java.io.Serializable;

/** One shop of the shop list: name, logo image name, price, address, type, level, hours and badge flags ("1" = shown). */
public class ShopInfo implements Serializable {
    private String sname;
    private String iname;
    private String smoney;
    private String saddress;
    private String stype;
    private String slevel;
    private String stime;
    /**
     * The four flags hold text, not booleans: compare with "1", and expect null for a flag that
     * was never set.
     */
    private String sflag_tuan;
    private String sflag_quan;
    private String sflag_ding;
    private String sflag_ka;

    /**
     * Getters return the field as stored, which is null until its setter has run.
     */
    public String getSname() { return sname; }
    public void setSname(String sname) { this.sname = sname; }
    public String getIname() { return iname; }
    public void setIname(String iname) { this.iname = iname; }
    public String getSmoney() { return smoney; }
    public void setSmoney(String smoney) { this.smoney = smoney; }
    public String getSaddress() { return saddress; }
    public void setSaddress(String saddress) { this.saddress = saddress; }
    public String getStype() { return stype; }
    public void setStype(String stype) { this.stype = stype; }
    public String getSlevel() { return slevel; }
    public void setSlevel(String slevel) { this.slevel = slevel; }
    public String getStime() { return stime; }
    public void setStime(String stime) { this.stime = stime; }
    public String getSflag_tuan() { return sflag_tuan; }
    public void setSflag_tuan(String sflag_tuan) { this.sflag_tuan = sflag_tuan; }
    public String getSflag_quan() { return sflag_quan; }
    public void setSflag_quan(String sflag_quan) { this.sflag_quan = sflag_quan; }
    public String getSflag_ding() { return sflag_ding; }
    public void setSflag_ding(String sflag_ding) { this.sflag_ding = sflag_ding; }
    public String getSflag_ka() { return sflag_ka; }
    public void setSflag_ka(String sflag_ka) { this.sflag_ka = sflag_ka; }
}
