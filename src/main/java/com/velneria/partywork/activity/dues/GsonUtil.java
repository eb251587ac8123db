/*
 * Converts between JSON and Java objects in two ways. jsonToBean and toJson hand the work to Gson.
 * parseJson2Object instead walks a class's declared fields by reflection, reading each value from
 * a JSONObject and calling the matching setter through setProperty. It recurses into nested object
 * fields and into each element of list fields.
 */
package com.velneria.partywork.activity.dues;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
    private static final String TAG = "JsonParser";

    /**
     * Returns null when Gson throws on malformed or mismatched JSON, so callers must check the
     * result for null.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        Gson gosn = new Gson();
        T bean = null;
        try {
            bean = gosn.fromJson(json, clazz);
        } catch (Exception e) {
        }
        return bean;

    }

    public static String toJson(Object object) {

        Gson gson = new Gson();

        return gson.toJson(object);
    }

    /**
     * Parses the string into a JSONObject and delegates to the overload below; invalid JSON throws
     * JSONException.
     */
    public static <T> T parseJson2Object(Class<T> clazz, String json)
            throws ClassNotFoundException, SecurityException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException, JSONException {
        JSONObject js = new JSONObject(json);
        return parseJson2Object(clazz, js);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseJson2Object(Class<T> clazz, JSONObject js)
            throws ClassNotFoundException, SecurityException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException, JSONException {

        // The class needs an accessible no-argument constructor. So does every non-primitive field
        // type, since each one is instantiated below.
        T obj = clazz.newInstance();

        Field[] fields = clazz.getDeclaredFields();

        Class fieldType;
        for (int i = 0; i < fields.length; i++) {

            Field field = fields[i];
            field.setAccessible(true);

            fieldType = field.getType();

            // Primitive fields take js.opt, which yields null for a missing key. A null passed to
            // a primitive setter makes invoke throw IllegalArgumentException, which setProperty
            // catches, leaving the field at its default.
            if (fieldType.isPrimitive()) {
                setProperty(obj, field, js.opt(field.getName()));
            } else {

                // The fresh instance is used to tell lists, strings and nested objects apart. For
                // lists it also becomes the collection that is filled and set.
                Object fieldValue = fieldType.newInstance();

                if (fieldValue instanceof List) {
                    ParameterizedType pt = ((ParameterizedType) field
                            .getGenericType());
                    Class elementClass = (Class) pt.getActualTypeArguments()[0];

                    // Unlike opt, getJSONArray and getJSONObject throw JSONException when the key
                    // is missing or holds another type, which aborts the whole parse.
                    JSONArray jsonArray = js.getJSONArray(field.getName());
                    for (int k = 0; k < jsonArray.length(); k++) {
                        ((List) fieldValue).add(parseJson2Object(elementClass, js
                                .getJSONArray(field.getName()).getJSONObject(k)));
                    }

                    setProperty(obj, field, fieldValue);
                } else if (fieldValue instanceof String) {

                    setProperty(obj, field, js.opt(field.getName()));

                } else {
                    setProperty(obj, field, parseJson2Object(fieldType,
                            js.getJSONObject(field.getName())));
                }
            }

        }

        return obj;
    }

    @SuppressWarnings("unchecked")
    private static void setProperty(Object obj, Field field, Object value)
            throws SecurityException, IllegalAccessException,
            InvocationTargetException {
        Method fieldAccesser;
        try {
            // Builds the setter name from the field name. For example, field partyBranchId of type
            // String is set through setPartyBranchId(String). Without such a method the field is
            // left unset and no error is raised.
            fieldAccesser = obj.getClass().getDeclaredMethod(
                    "set"
                            + field.getName().substring(0, 1).toUpperCase(Locale.getDefault())
                            + field.getName().substring(1), field.getType());
            fieldAccesser.setAccessible(true);
            fieldAccesser.invoke(obj, value);
        } catch (NoSuchMethodException e) {

        } catch (IllegalArgumentException e) {

        }

    }
}
