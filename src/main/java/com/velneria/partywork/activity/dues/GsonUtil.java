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

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        Gson gosn = new Gson();
        T objClass = null;
        try {
            objClass = gosn.fromJson(json, clazz);
        } catch (Exception e) {
        }
        return objClass;

    }

    public static String toJson(Object object) {

        Gson gson = new Gson();

        String objectJson = gson.toJson(object);

        return objectJson;
    }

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

        T obj = clazz.newInstance();

        Field[] fis = clazz.getDeclaredFields();

        Class f;
        for (int i = 0; i < fis.length; i++) {

            Field fi = fis[i];
            fi.setAccessible(true);

            f = fi.getType();

            if (f.isPrimitive()) {
                setProperty(obj, fi, js.opt(fi.getName()));
            } else {

                Object fo = f.newInstance();

                if (fo instanceof List) {
                    ParameterizedType pt = ((ParameterizedType) fi
                            .getGenericType());
                    Class a0 = (Class) pt.getActualTypeArguments()[0];

                    JSONArray jsonArray = js.getJSONArray(fi.getName());
                    for (int k = 0; k < jsonArray.length(); k++) {
                        ((List) fo).add(parseJson2Object(a0, js
                                .getJSONArray(fi.getName()).getJSONObject(k)));
                    }

                    setProperty(obj, fi, fo);
                } else if (fo instanceof String) {

                    setProperty(obj, fi, js.opt(fi.getName()));

                } else {
                    setProperty(obj, fi, parseJson2Object(f,
                            js.getJSONObject(fi.getName())));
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
