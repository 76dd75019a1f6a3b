/*
 * Stub: part of the in-memory replacement of the Firebase Realtime Database (see FirebaseDatabase).
 * A copy of a node as it was when the snapshot was taken.
 */
package com.google.firebase.database;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {
    private final JsonNode value;
    private final String orderBy;

    DataSnapshot(JsonNode value, String orderBy) {
        this.value = value;
        this.orderBy = orderBy;
    }

    /** The node mapped to type, or null where there is no node. */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : FirebaseDatabase.mapper.convertValue(value, type);
    }

    /** The child nodes, sorted on the ordering child where the query names one: missing first. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null) {
            for (JsonNode child : value) {
                children.add(new DataSnapshot(child, null));
            }
        }
        // Unsorted children and ties keep insertion order, and a number against a string compares
        // as text; Firebase orders these by key and puts numbers before strings.
        if (orderBy != null) {
            children.sort((a, b) -> compare(a.value.path(orderBy), b.value.path(orderBy)));
        }
        return children;
    }

    private static int compare(JsonNode a, JsonNode b) {
        if (a.isMissingNode() || b.isMissingNode()) {
            return Boolean.compare(!a.isMissingNode(), !b.isMissingNode());
        }
        if (a.isNumber() && b.isNumber()) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
        return a.asText().compareTo(b.asText());
    }
}
