/*
 * Stand-in for com.google.firebase.database.DatabaseReference, not the real library: a path in
 * the in-memory FirebaseDatabase that can be written. Values are stored as String, Long (any
 * integral number), Double, Boolean or maps; other objects are stored as a map of their public
 * fields and public getters, leaving out nulls.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    /**
     * path may hold several keys separated by '/'.
     */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * Replaces the data here; null removes it.
     */
    public void setValue(Object value) {
        database.write(path, toNode(value));
    }

    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) return value;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();

        Map<String, Object> map = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    putChild(map, String.valueOf(entry.getKey()), toNode(entry.getValue()));
                }
            } else {
                for (Field field : value.getClass().getFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    putChild(map, field.getName(), toNode(field.get(value)));
                }
                for (Method method : value.getClass().getMethods()) {
                    String name = propertyName(method);
                    if (name == null) continue;
                    method.setAccessible(true);
                    putChild(map, name, toNode(method.invoke(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot store a value of type " + value.getClass().getName(), e);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * "getScore" and "isReady" (boolean) give "score" and "ready"; other methods give null.
     */
    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) return null;
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static void putChild(Map<String, Object> map, String key, Object node) {
        if (node != null) map.put(key, node);
    }
}
