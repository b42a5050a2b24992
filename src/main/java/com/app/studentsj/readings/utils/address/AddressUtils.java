/*
 * Reads the province.json asset as UTF-8 text in the constructor and parses it as a JSON array of
 * provinces. Each province has a "name" and a "city" array, and each city has a "name" and an
 * "area" array of strings. All three lists are filled in one nested pass. If reading or parsing
 * throws, the error goes to Logger.e and construction still completes, so the lists keep whatever
 * was added before the failure. The getters return the lists themselves, not copies.
 */
package com.app.studentsj.readings.utils.address;

import android.content.Context;

import com.app.studentsj.readings.currency.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 省市区三级数据（assets/province.json），按下标一一对应，供三级联动选择器使用：
 * 省 itemOneList.get(p)，市 itemTwoList.get(p).get(c)，区 itemthreeList.get(p).get(c).get(a)。
 */
public class AddressUtils {
    private ArrayList<String> itemOneList = new ArrayList<>();
    private ArrayList<ArrayList<String>> itemTwoList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> itemthreeList = new ArrayList<>();

    public AddressUtils(Context context) {
        try {
            // The whole file is read into memory before parsing starts.
            JSONArray provinces = new JSONArray(readAssets(context, "province.json"));
            for (int p = 0; p < provinces.length(); p++) {
                JSONObject province = provinces.getJSONObject(p);
                itemOneList.add(province.getString("name"));
                JSONArray cities = province.getJSONArray("city");
                ArrayList<String> cityList = new ArrayList<>();
                ArrayList<ArrayList<String>> cityAreaList = new ArrayList<>();
                for (int c = 0; c < cities.length(); c++) {
                    JSONObject city = cities.getJSONObject(c);
                    cityList.add(city.getString("name"));
                    JSONArray areas = city.getJSONArray("area");
                    ArrayList<String> areaList = new ArrayList<>();
                    for (int a = 0; a < areas.length(); a++) {
                        areaList.add(areas.getString(a));
                    }
                    cityAreaList.add(areaList);
                }
                // Both lists are appended only after the city loop, so index p refers to the same
                // province in every list. For example, a province with 2 cities puts 2 names in
                // itemTwoList.get(p) and 2 area lists in itemthreeList.get(p).
                itemTwoList.add(cityList);
                itemthreeList.add(cityAreaList);
            }
        } catch (IOException | JSONException e) {
            Logger.e("AddressUtils", e.toString());
        }
    }

    private String readAssets(Context context, String fileName) throws IOException {
        // Try-with-resources closes the asset stream even when a read throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream. Only len bytes of each chunk are copied, because
            // the last chunk can be shorter than 4096.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded only once they are all collected, so a multi-byte character
            // split across two 4096-byte chunks still decodes correctly.
            return out.toString("UTF-8");
        }
    }

    public ArrayList<String> getItemOneList() {
        return itemOneList;
    }

    public ArrayList<ArrayList<String>> getItemTwoList() {
        return itemTwoList;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getItemthreeList() {
        return itemthreeList;
    }
}
