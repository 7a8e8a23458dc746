// Stand-in for the map SDK's native favourites store (com.baidu.platform.comjni.map.favorite), which
// is not served: a key/value store read from "<base path><name>.json", a JSON object whose keys
// are the records' ids and whose values are the records' JSON texts. Writes go back to that file.
package com.baidu.platform.comjni.map.favorite;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A store of favourite places. */
public class NAFavorite {
    private final Map<String, String> records = new LinkedHashMap<>();
    private boolean created;
    private File file;

    /** Creates the native store; returns its handle. */
    public long create() {
        created = true;
        return 1;
    }

    /** Opens the store file; false when it cannot be read. A missing file is an empty store. */
    public boolean load(String basePath, String name, String mode, int maxCount, int maxSize, int flags) {
        if (!created) {
            return false;
        }
        records.clear();
        file = new File(basePath, name + ".json");
        if (!file.exists()) {
            return new File(basePath).isDirectory();
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                records.put(key, json.optString(key));
            }
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    public String getValue(String key) {
        return records.get(key);
    }

    /** Puts every record id under "rstString" and their count under "rstNum"; returns the count. */
    public int getAll(Bundle result) {
        List<String> keys = new ArrayList<>(records.keySet());
        result.putStringArray("rstString", keys.toArray(new String[0]));
        result.putDouble("rstNum", keys.size());
        return keys.size();
    }

    /** Adds the record, or replaces the one kept under its id; false when it cannot be saved. */
    public boolean add(String key, String value) {
        if (file == null || key == null || value == null) {
            return false;
        }
        records.put(key, value);
        return save();
    }

    /** Replaces a kept record; false when there is none under the id. */
    public boolean update(String key, String value) {
        return records.containsKey(key) && add(key, value);
    }

    /** Removes a kept record; false when there is none under the id. */
    public boolean remove(String key) {
        return records.remove(key) != null && save();
    }

    private boolean save() {
        try {
            Files.write(file.toPath(), new JSONObject(records).toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void release() {
        records.clear();
        created = false;
        file = null;
    }
}
