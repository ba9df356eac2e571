/*
 * Parses the ad config asset with Gson into an insertion-ordered map, then copies it into an
 * ArrayMap for callers; any failure yields null.
 */
package com.zalmenia.gamead.block.ad.model;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads assets/ad_config.json: an object that maps each place number to its ad configs.
 */
public class AdConfigLoader {

    private static final String FILE = "ad_config.json";

    /** Returns the configs of each place in file order, or null when the file cannot be read. */
    public static ArrayMap<Integer, List<AdConfig>> load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE), "UTF-8")) {
            // Gson converts the JSON object's string keys to Integer; a non-numeric key throws and
            // ends in null.
            LinkedHashMap<Integer, List<AdConfig>> places = new Gson().fromJson(reader,
                    new TypeToken<LinkedHashMap<Integer, List<AdConfig>>>() { }.getType());
            // An empty asset parses to null, which is passed on to the caller.
            if (places == null) {
                return null;
            }
            ArrayMap<Integer, List<AdConfig>> result = new ArrayMap<>();
            result.putAll(places);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
