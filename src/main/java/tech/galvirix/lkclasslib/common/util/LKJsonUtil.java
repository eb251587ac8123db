package tech.galvirix.lkclasslib.common.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JSON to bean with Gson.
 */
public class LKJsonUtil {

    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new HidingFieldsFactory()).create();

    private LKJsonUtil() {
    }

    /**
     * The Gson that the framework parses with. As in Java, a bean's field hides a superclass field of
     * the same name (a response bean may declare its own level or msgContent): the hiding field takes
     * the JSON value instead of Gson refusing the class.
     */
    public static Gson gson() {
        return GSON;
    }

    /**
     * null when json is null, empty or does not parse into clazz.
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            LKLogUtil.e("parseJsonToBean " + clazz.getName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * For a class with hidden fields, an adapter from a Gson that skips those superclass fields.
     */
    private static class HidingFieldsFactory implements TypeAdapterFactory {
        private final Map<Class<?>, Gson> hidingGsons = new ConcurrentHashMap<>();

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<?> raw = type.getRawType();
            if (gson == hidingGsons.get(raw)) {
                return null;
            }
            final Set<String> hidden = new HashSet<>();
            Set<String> names = new HashSet<>();
            for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    if (!names.add(field.getName())) {
                        hidden.add(c.getName() + "#" + field.getName());
                    }
                }
            }
            if (hidden.isEmpty()) {
                return null;
            }
            Gson hiding = hidingGsons.get(raw);
            if (hiding == null) {
                hiding = new GsonBuilder().registerTypeAdapterFactory(this)
                        .setExclusionStrategies(new ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                return hidden.contains(f.getDeclaringClass().getName() + "#" + f.getName());
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create();
                hidingGsons.put(raw, hiding);
            }
            return hiding.getAdapter(type);
        }
    }
}
