/*
 * Stand-in for com.google.firebase.database.DataSnapshot, not the real library: a copy of the
 * data at one location of the in-memory FirebaseDatabase, taken when it was handed out.
 * getValue(Class) fills a record class through its setters or public fields, by key name.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * path may hold several keys separated by '/'. A missing child gives a snapshot that does not
     * exist.
     */
    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            childKey = part;
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(childKey, node);
    }

    /**
     * String, Long, Double, Boolean, a Map of child keys to such values, or null.
     */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    public <T> T getValue(Class<T> type) {
        @SuppressWarnings("unchecked")
        T result = (T) convert(FirebaseDatabase.copy(value), type);
        return result;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        if (type == Integer.class || type == int.class) {
            // This narrows any number with intValue and has no range check, so an out-of-range
            // long or double wraps or truncates here, where Firebase throws instead.
            if (value instanceof Number) return ((Number) value).intValue();
        } else if (type == Long.class || type == long.class) {
            if (value instanceof Number) return ((Number) value).longValue();
        } else if (type == Double.class || type == double.class) {
            if (value instanceof Number) return ((Number) value).doubleValue();
        } else if (type == Boolean.class || type == boolean.class) {
            if (value instanceof Boolean) return value;
        } else if (type == String.class) {
            // Any non-map value becomes its text here, so a stored Long or Boolean reads back as a
            // String, where Firebase throws when asked for a String from a non-string value.
            if (!(value instanceof Map)) return value.toString();
        } else if (type.isInstance(value)) {
            return value;
        } else if (value instanceof Map) {
            return toRecord((Map<?, ?>) value, type);
        }
        // Firebase throws its DatabaseException for a failed conversion; this stub throws a plain
        // RuntimeException.
        throw new RuntimeException("Cannot convert a value of type " + value.getClass().getName()
                + " to " + type.getName());
    }

    private static Object toRecord(Map<?, ?> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object record = constructor.newInstance();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                String name = (String) entry.getKey();
                Method setter = setter(type, "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(record, convert(entry.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                try {
                    Field field = type.getField(name);
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(record, convert(entry.getValue(), field.getType()));
                } catch (NoSuchFieldException e) {
                    // a key the class has no place for is left out
                }
            }
            return record;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot make a " + type.getName() + " from the stored data", e);
        }
    }

    private static Method setter(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) return method;
        }
        return null;
    }
}
