package base.common.parser;

import com.velreren.info.ShopInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Parses one page of the shop list: a JSON array of shop objects keyed by ShopInfo's field names. */
public class ShopParser {

    /** The shops of the page, or null when the reply is not a shop array. */
    public List<ShopInfo> parse(String json) {
        try {
            // A reply that is not a JSON array throws, and the method returns null. An empty array
            // gives an empty list, not null.
            JSONArray array = new JSONArray(json);
            List<ShopInfo> list = new ArrayList<ShopInfo>();
            for (int i = 0; i < array.length(); i++) {
                // One element that is not an object turns the whole page into null.
                JSONObject o = array.getJSONObject(i);
                ShopInfo info = new ShopInfo();
                // optString gives "" for a missing key. Only the level and the four flags default
                // to "0".
                info.setSname(o.optString("sname"));
                info.setIname(o.optString("iname"));
                info.setSmoney(o.optString("smoney"));
                info.setSaddress(o.optString("saddress"));
                info.setStype(o.optString("stype"));
                info.setSlevel(o.optString("slevel", "0"));
                info.setStime(o.optString("stime"));
                info.setSflag_tuan(o.optString("sflag_tuan", "0"));
                info.setSflag_quan(o.optString("sflag_quan", "0"));
                info.setSflag_ding(o.optString("sflag_ding", "0"));
                info.setSflag_ka(o.optString("sflag_ka", "0"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
