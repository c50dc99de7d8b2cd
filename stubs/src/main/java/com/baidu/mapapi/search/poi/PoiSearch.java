// Stand-in for the Baidu Map search SDK (BaiduMapSDK_Search), which no registry here serves.
// There is no Baidu search service here: a city search looks in a small list of places kept on this
// machine, the JSON array poi-places.json in the back end's data folder (system property backend.data),
// each place {"city", "name", "address", "lat", "lng"}. It answers later on the main thread, through
// the listener, with the places of the option's city whose name or address holds the keyword (the
// option's page of them), or RESULT_NOT_FOUND when there are none; a list that can't be read answers
// NETWORK_ERROR. After destroy nothing more is delivered.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(search(option));
                }
            }
        });
        // Always true here; the real search can answer false when the request is not sent.
        return true;
    }

    private static PoiResult search(PoiCitySearchOption option) {
        JSONArray places;
        try {
            File file = new File(System.getProperty("backend.data", "."), "poi-places.json");
            places = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new PoiResult(SearchResult.ERRORNO.NETWORK_ERROR);
        }
        PoiResult result = new PoiResult(SearchResult.ERRORNO.NO_ERROR);
        String keyword = option.keyword == null ? "" : option.keyword;
        int skip = option.pageNum * option.pageCapacity;
        for (int i = 0; i < places.length() && result.getAllPoi().size() < option.pageCapacity; i++) {
            JSONObject place = places.optJSONObject(i);
            String name = place.optString("name");
            String address = place.optString("address");
            if (!place.optString("city").equals(option.city) || !name.contains(keyword) && !address.contains(keyword)) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            PoiInfo poi = new PoiInfo();
            poi.name = name;
            poi.address = address;
            poi.city = option.city;
            // A made-up uid from the city and the place's index in the file, not a Baidu place id.
            poi.uid = option.city + "-" + i;
            poi.type = PoiInfo.POITYPE.POINT;
            poi.location = new LatLng(place.optDouble("lat"), place.optDouble("lng"));
            result.getAllPoi().add(poi);
        }
        if (result.getAllPoi().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return result;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
