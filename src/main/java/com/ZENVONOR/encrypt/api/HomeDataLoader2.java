/*
 * Loads home-screen data, an equipment list and article text from the server, and keeps the first
 * two on disk as single-line JSON cache files under the app cache directory. The constructor reads
 * both cache files, so the public lists are filled before any request returns. requestHomeData and
 * requestEquipments then fetch fresh data, write the raw response back through saveCache and
 * refill the same lists, after which OnMessageResponse is called. The mode value chooses between
 * two equipment cache files and is also sent with the equipment request. requestArticle only
 * stores the returned content in articleContent.
 */
package com.ZENVONOR.encrypt.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZENVONOR.encrypt.protocol.BannerItem;
import com.ZENVONOR.encrypt.protocol.CategoryItem;
import com.ZENVONOR.encrypt.protocol.EquipmentsRequest;
import com.ZENVONOR.encrypt.protocol.EquipmentsResponse;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.ZENVONOR.encrypt.protocol.ArticleRequest;
import com.ZENVONOR.encrypt.protocol.ArticleResponse;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.ZENVONOR.encrypt.protocol.HomeDataResponse;
import com.ZENVONOR.encrypt.protocol.HomeData;
import com.braneza.BeeFramework.model.BaseModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.HttpResponse2;

public class HomeDataLoader2 extends BaseModel {

    /**
     * Filled from the devices array of the home data, by both the cached and the live home
     * response.
     */
    public ArrayList<DeviceInfo> homeEquipments = new ArrayList<DeviceInfo>();
    /**
     * Holds CategoryItem entries from the equipment response, whether read from cache or from
     * /home/equipment_new.
     */
    public ArrayList<CategoryItem> equipments = new ArrayList<CategoryItem>();
    /**
     * Holds BannerItem entries taken from the categories field of the home data.
     */
    public ArrayList<BannerItem> homeCategories = new ArrayList<BannerItem>();

    /**
     * Set by requestArticle's callback from the response content, and null until then.
     */
    public String articleContent;

    /**
     * A value of 1 selects the equipmentsWindowsData cache file, and any other value selects
     * equipmentsData. It is set by the constructor and by requestEquipments.
     */
    int mode = 0;

    public HomeDataLoader2(Context context, int fatherMode)
    {
        super(context);

        mode = fatherMode;

        // packageName and cacheDir must be set before the two cache loads below, since both build
        // their file paths from them.
        packageName = mContext.getPackageName();
        cacheDir = context.getCacheDir() + "/AppVault/cache";

        // The cache loads run synchronously here, so a new instance already holds the last saved
        // home data and equipment list, if any exist.
        loadHomeCache();
        // Reads the file chosen by mode, which is assigned just above.
        loadEquipmentsCache();
    }

    /**
     * Reassigned by saveCache on each write and not used for reading.
     */
    private PrintStream writer = null;
    public String cacheDir;
    String packageName;
    /**
     * Returns the first line of the cached home response, or null when the file is missing or
     * cannot be read. One line is enough because saveCache writes JSONObject.toString(), which
     * puts the whole object on a single line.
     */
    public String readHomeDataFile() {
        String filePath = cacheDir + "/" + packageName + "/equipmentHomeData.dat";
        File file = new File(filePath);
        String content = null;

        if (file.exists()) {
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                content = buffreader.readLine();
                buffreader.close();
                inputreader.close();
                instream.close();
            } catch (java.io.FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return content;
    }

    /**
     * Fills equipments from the cache file for the current mode. A missing file or unreadable
     * content leaves the list as it is.
     */
    public void loadEquipmentsCache() {
        String filePath = cacheDir + "/" + packageName + "/equipmentsData.dat";
        if(mode == 1){
            filePath = cacheDir + "/" + packageName + "/equipmentsWindowsData.dat";
        }
        File file = new File(filePath);

        if (file.exists()) {
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = null;
                line = buffreader.readLine();
                // A null line, as from an empty file, is ignored by parseEquipmentsJson.
                parseEquipmentsJson(line);

                buffreader.close();
                inputreader.close();
                instream.close();
            } catch (java.io.FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills homeCategories and homeEquipments from the cached home response, leaving them
     * unchanged when the file is absent.
     */
    public void loadHomeCache()
    {
        String filePath = cacheDir + "/" + packageName + "/equipmentHomeData.dat";
        File file = new File(filePath);

        if (file.exists()) {
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = null;
                line = buffreader.readLine();
                parseHomeJson(line);

                buffreader.close();
                inputreader.close();
                instream.close();
            } catch (java.io.FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches /home/data with no parameters. On success it caches the response and refreshes both
     * home lists.
     */
    public void requestHomeData()
    {
        com.braneza.BeeFramework.model.BeeCallback<JSONObject> homeDataCallBack = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, HttpResponse2 status)
            {
                try {
                    HomeDataResponse homeResponse = new HomeDataResponse();
                    homeResponse.fromJson(json);

                    if (homeResponse.status.succeed == 1) {

                        // The response is saved before the lists are updated, so the next
                        // constructor's loadHomeCache sees it even if the lists below keep old
                        // data.
                        saveCache(json.toString(), "equipmentHomeData");

                        HomeData homeData = homeResponse.data;
                        if (homeData != null) {
                            ArrayList<BannerItem> categories = homeData.categories;

                            // An empty or missing categories array keeps the previous entries.
                            if (categories != null && categories.size() > 0)
                            {
                                homeCategories.clear();
                                homeCategories.addAll(categories);
                            }
                            ArrayList<DeviceInfo> devices = homeData.devices;

                            if (devices != null && devices.size() > 0)
                            {
                                homeEquipments.clear();
                                homeEquipments.addAll(devices);
                            }
                            else
                            {
                                // Unlike categories, an empty devices array clears the list.
                                // parseHomeJson keeps the old devices in that case.
                                homeEquipments.clear();
                            }

                            // Called only when the status is 1 and data is present. Any other
                            // response produces no notification.
                            OnMessageResponse(url, json, status);
                        }
                    }
                }
                catch (JSONException e)
                {

                }
            }
        };

        homeDataCallBack.url("/home/data").type(JSONObject.class);
        aq.ajax(homeDataCallBack);

    }

    /**
     * Parses cached equipment JSON into equipments. Any exception, including one from malformed
     * text, is caught and printed, and the list is replaced only on status 1 with at least one
     * item.
     */
    public void parseEquipmentsJson(String line)
    {
        if(line != null)
        {
            try {
                JSONObject json = new JSONObject(line);

                EquipmentsResponse equipmentRes = new EquipmentsResponse();
                equipmentRes.fromJson(json);
                if(equipmentRes.status.succeed == 1)
                {
                    ArrayList<CategoryItem> items = equipmentRes.items;

                    if(items!=null && items.size()>0)
                    {
                        equipments.clear();
                        equipments.addAll(items);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a cached home response as requestHomeData does, but without saving or notifying, and
     * an empty devices array keeps the old devices.
     */
    public void parseHomeJson(String line)
    {
        if(line != null)
        {
            try {
                JSONObject json = new JSONObject(line);
                HomeDataResponse homeResponse = new HomeDataResponse();
                homeResponse.fromJson(json);

                if (homeResponse.status.succeed == 1) {
                    HomeData homeData = homeResponse.data;
                    if (homeData != null) {
                        ArrayList<BannerItem> categories = homeData.categories;

                        if (categories != null && categories.size() > 0)
                        {
                            homeCategories.clear();
                            homeCategories.addAll(categories);
                        }
                        ArrayList<DeviceInfo> devices = homeData.devices;

                        if (devices != null && devices.size() > 0)
                        {
                            homeEquipments.clear();
                            homeEquipments.addAll(devices);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the equipment list for the stored user. Nothing is sent when no user id is stored.
     */
    public void requestEquipments(final int fatherMode)
    {
        // Stored on the instance for loadEquipmentsCache; the callback picks the cache file by fatherMode.
        mode = fatherMode;

        EquipmentsRequest request = new EquipmentsRequest();

        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, final JSONObject json, HttpResponse2 status)
            {
                // The hook runs before any parsing, so subclasses see every response, including a
                // null body or a failed status.
                onEquipmentResponse(url, json, status);

                try {
                    EquipmentsResponse response = new EquipmentsResponse();
                    response.fromJson(json);

                    if(json == null){
                        return ;
                    }

                    if (response.status.succeed == 1) {

                        if(fatherMode == 1){
                            // The file name must match the one loadEquipmentsCache picks for the
                            // same mode, or the cached data will not be found on the next start.
                            saveCache(json.toString(), "equipmentsWindowsData");
                        } else {
                            saveCache(json.toString(), "equipmentsData");
                        }

                        ArrayList<CategoryItem> categories = response.items;
                        // A successful but empty list still saves the cache, but leaves equipments
                        // unchanged and gives no OnMessageResponse.
                        if (categories != null && categories.size() > 0)
                        {
                            equipments.clear();
                            equipments.addAll(categories);
                            OnMessageResponse(url, json, status);
                        }
                    } else {
                        // A status other than 1 empties the list without notifying.
                        equipments.clear();
                    }
                }
                catch (JSONException e) {
                }
            }
        };

        SharedPreferences userkeep = mContext.getSharedPreferences("userInfo", 0);
        // The id defaults to 0 when none has been stored. In that case the method returns below
        // without sending, so neither callback hook runs.
        int userId = userkeep.getInt("userid", 0);

        if (userId == 0) {
            return;
        }

        request.commonParams = CommonParams.getInstance();

        request.userId = userId;
        // This is the mode just assigned from fatherMode, so the server gets the same value the
        // callback uses to pick a cache file.
        request.mode = mode;
        request.username = userkeep.getString("equipment_username", "");

        // the stored username is sent only once, then cleared
        if(!request.username.equals(""))
        {
            // The username is cleared while the request is built, before any response arrives, so
            // the value is gone even if this request fails.
            SharedPreferences.Editor editor = userkeep.edit();
            editor.putString("equipment_username", "");
            editor.commit();
        }

        Map<String, String> params = new HashMap<String, String>();

        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        callback.url("/home/equipment_new").type(JSONObject.class).params(params);
        aq.ajax(callback);

    }

    /**
     * Fetches one article by id and stores its content in articleContent.
     */
    public void requestArticle(int article_id)
    {
        ArticleRequest request = new ArticleRequest();

        com.braneza.BeeFramework.model.BeeCallback<JSONObject> callback = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, final JSONObject json, HttpResponse2 status)
            {
                HomeDataLoader2.this.callback(url, json, status);

                try {
                    ArticleResponse response = new ArticleResponse();
                    response.fromJson(json);

                    if(json == null){
                        return ;
                    }

                    // Stored for any non-null body, after which OnMessageResponse is called.
                    articleContent = response.content;
                    OnMessageResponse(url, json, status);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        request.commonParams = CommonParams.getInstance();

        request.articleId = article_id;

        Map<String, String> params = new HashMap<String, String>();

        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        callback.url("/article").type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    /**
     * Empty hook for subclasses. requestEquipments' callback calls it first for every response.
     */
    protected void onEquipmentResponse(String url, JSONObject json, HttpResponse2 status)
    { }

    /**
     * Overwrites <cacheDir>/<packageName>/<fileTitle>.dat with the given string, creating the
     * folder if needed.
     */
    public void saveCache(String responseJson,String fileTitle)
    {
        String folder = cacheDir+"/"+packageName;

        String fileName = fileTitle + ".dat";

        File file = new File(folder);

        if (!file.exists())
        {
            file.mkdirs();
        }

        // fileTitle must match the names the cache readers use: equipmentHomeData, equipmentsData
        // or equipmentsWindowsData.
        file = new File(folder+"/"+fileName);

        try {

            // FileOutputStream truncates an existing file, so each save replaces the previous
            // cached response.
            FileOutputStream outStream = new FileOutputStream(file);
            writer = new PrintStream(outStream);

            writer.print(responseJson);

            writer.close();
            outStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
