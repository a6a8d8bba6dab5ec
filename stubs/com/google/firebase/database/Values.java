// Stand-in for Firebase Realtime Database's value conversion (no public class of its own): turns what
// setValue is given into the in-memory tree's nodes and turns nodes back into what snapshots return.
// A node is null (absent), a String, Boolean, Long or Double leaf, or an unmodifiable Map<String, Object>
// of non-null children that is never changed after it is built, so snapshots can share it.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

final class Values {
    private Values() {
    }

    /** Splits "a/b//c/" into [a, b, c]. */
    static List<String> parsePath(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        return segments;
    }

    static Object at(Object node, List<String> path) {
        for (String segment : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** Returns a new node equal to {@code node} with {@code value} at {@code path}; {@code node} is left as is. */
    static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        Map<String, Object> copy = new LinkedHashMap<>();
        if (node instanceof Map) copy.putAll(asMap(node));
        String segment = path.get(index);
        Object child = put(copy.get(segment), path, index + 1, value);
        if (child == null) copy.remove(segment);
        else copy.put(segment, child);
        return copy.isEmpty() ? null : Collections.unmodifiableMap(copy);
    }

    // ---- what setValue accepts -> node

    static Object normalize(Object value) {
        if (value == null || JSONObject.NULL.equals(value)) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        // BigDecimal becomes a double here, and further down Short or Byte becomes a long, whereas
        // the real SDK accepts only int, long, float and double and throws for other numbers.
        if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> children = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type are turned into strings here, whereas the real SDK rejects maps
                // whose keys are not strings.
                putChild(children, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) putChild(children, String.valueOf(i++), item);
        } else if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                putChild(children, key, json.opt(key));
            }
        } else if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            for (int i = 0; i < json.length(); i++) putChild(children, String.valueOf(i), json.opt(i));
        } else {
            return fromGetters(value);
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        Object child = normalize(value);
        if (child != null) children.put(key, child);
    }

    /** A plain object becomes a map of its public getters: getX() -> "x", isX() -> "x". */
    private static Object fromGetters(Object value) {
        // Only public getters are read, whereas the real SDK also serializes public fields and
        // honours @Exclude and @PropertyName.
        Map<String, Object> children = new TreeMap<>();
        int properties = 0;
        for (Method m : value.getClass().getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                    || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) {
                continue;
            }
            String name = m.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            } else {
                continue;
            }
            property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
            properties++;
            try {
                m.setAccessible(true);
                putChild(children, property, m.invoke(value));
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new DatabaseException("Could not read property " + property + " of "
                        + value.getClass().getName(), e);
            }
        }
        if (properties == 0) {
            throw new DatabaseException("No properties to serialize found on class " + value.getClass().getName());
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(new LinkedHashMap<>(children));
    }

    // ---- node -> what snapshots return

    /** Fresh copies: maps as LinkedHashMap, maps keyed "0".."n" as ArrayList, leaves as they are. */
    static Object toExternal(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = asMap(node);
        int max = maxArrayIndex(map);
        if (max >= 0) {
            ArrayList<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : map.entrySet()) {
                list.set(Integer.parseInt(e.getKey()), toExternal(e.getValue()));
            }
            return list;
        }
        return toExternalMap(map);
    }

    private static LinkedHashMap<String, Object> toExternalMap(Map<String, Object> map) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), toExternal(e.getValue()));
        return out;
    }

    /** The largest index when every key is a canonical integer and at least half the slots are filled, else -1. */
    private static int maxArrayIndex(Map<String, Object> map) {
        int max = -1;
        for (String key : map.keySet()) {
            if (key.isEmpty() || key.length() > 9 || (key.length() > 1 && key.charAt(0) == '0')) return -1;
            for (int i = 0; i < key.length(); i++) {
                if (key.charAt(i) < '0' || key.charAt(i) > '9') return -1;
            }
            max = Math.max(max, Integer.parseInt(key));
        }
        return max < 2 * map.size() ? max : -1;
    }

    /** getValue(Class): boxed and primitive classes, String, Map, List, Object, and classes with a no-arg constructor. */
    static Object convert(Object node, Class<?> type) {
        if (node == null) return null;
        Class<?> target = box(type);
        if (target == Object.class) return toExternal(node);
        if (target == String.class || target == Boolean.class) {
            if (target.isInstance(node)) return node;
        } else if (Number.class.isAssignableFrom(target)) {
            if (node instanceof Number) {
                Number n = (Number) node;
                if (target == Long.class) return n.longValue();
                // Narrows without a range check, whereas the real SDK throws when the value lies
                // outside the 32-bit range.
                if (target == Integer.class) return n.intValue();
                // Float and float fall through to the error below, whereas the real SDK converts a
                // stored number to float.
                if (target == Double.class) return n.doubleValue();
            }
        } else if (target.isAssignableFrom(ArrayList.class)) {
            if (node instanceof Map) {
                Object external = toExternal(node);
                return external instanceof List ? external : new ArrayList<>(((Map<?, ?>) external).values());
            }
        } else if (target.isAssignableFrom(LinkedHashMap.class)) {
            if (node instanceof Map) return toExternalMap(asMap(node));
        } else if (node instanceof Map) {
            return toObject(asMap(node), target);
        }
        throw new DatabaseException("Failed to convert value of type " + node.getClass().getName()
                + " to " + type.getName());
    }

    private static Object toObject(Map<String, Object> map, Class<?> type) {
        Constructor<?> constructor;
        try {
            constructor = type.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor");
        }
        try {
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                // Matches any declared field by name, private ones included, and ignores setters,
                // whereas the real SDK writes only through public setters and public fields.
                Field field = findField(type, e.getKey());
                if (field == null) continue; // unknown keys are ignored
                // A List or Map field gets plain values whatever its element type, whereas the
                // real SDK uses the field's generic type to map each element.
                Object value = convert(e.getValue(), field.getType());
                if (value == null && field.getType().isPrimitive()) continue;
                field.setAccessible(true);
                field.set(instance, value);
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not map a value onto " + type.getName(), e);
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers())) return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        return type;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }
}
