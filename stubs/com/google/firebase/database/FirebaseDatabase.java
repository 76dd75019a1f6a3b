/*
 * Stub: a small working replacement of the Firebase Realtime Database client and its server, which
 * can't be had here. The data is an in-memory tree in this process; objects are mapped to and from
 * it by Jackson, from their getters and setters, with Dates as epoch milliseconds and properties
 * that a class lacks ignored. Listener and completion callbacks are posted to the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    static final ObjectMapper mapper = new ObjectMapper()
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private final ObjectNode root = mapper.createObjectNode();
    /**
     * Keyed by listener, so adding one listener to a second query drops the first; Firebase lets
     * one listener watch several queries.
     */
    final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return keys;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** A copy of the node at path, or null where there is none. */
    JsonNode read(List<String> path) {
        JsonNode node = root;
        for (String key : path) {
            node = node.get(key);
            if (node == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    /** Puts value (null removes) at path, keeping its siblings, and tells the listeners above and below it. */
    void write(List<String> path, JsonNode value) {
        ObjectNode parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            JsonNode child = parent.get(key);
            parent = child instanceof ObjectNode ? (ObjectNode) child : parent.putObject(key);
        }
        String key = path.get(path.size() - 1);
        if (value == null) {
            // A parent left without children stays as an empty object, so a read there gives {}
            // rather than null; in Firebase a node without children no longer exists.
            parent.remove(key);
        } else {
            parent.set(key, value);
        }
        for (Map.Entry<ValueEventListener, Query> entry : listeners.entrySet()) {
            List<String> listened = entry.getValue().path;
            int common = Math.min(listened.size(), path.size());
            if (listened.subList(0, common).equals(path.subList(0, common))) {
                entry.getValue().fire(entry.getKey());
            }
        }
    }

    void listen(Query query, ValueEventListener listener) {
        listeners.put(listener, query);
        query.fire(listener);
    }
}
