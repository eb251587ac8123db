/*
 * Reads the bundled specs.json asset and parses it with Gson into a list of Province objects.
 * Callers reach the code through the lazily created shared instance from getInstance, then call
 * initAddress with a Context. Nothing is cached, so each call opens and parses the file again.
 */
package com.velneria.partywork.view.addressselector;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velneria.partywork.view.addressselector.bean.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataHelper {

    private static DataHelper mInstance;

    /**
     * Checks for null outside the lock so calls after creation skip locking, and checks again
     * inside so two racing threads cannot both create an instance.
     */
    public static DataHelper getInstance() {
        if (mInstance == null) {
            synchronized (DataHelper.class) {
                if (mInstance == null) {
                    mInstance = new DataHelper();
                }
            }
        }
        return mInstance;
    }
    /**
     * 初始化位置列表，提供一个软件数据展示
     *  由于提供的数据是不确定不类型，实体类会有所不同，这里返回的list;实际使用过程中改变list 的类型就行
     * @return 获得位置类型列表，
     */
    public List<Province> initAddress(Context context) {
        // Stays an empty list, rather than null, when the asset cannot be opened or read.
        List<Province> result = new ArrayList<>();
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("specs.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder provinceBuilder = new StringBuilder();
            String line ;
            while ((line = bufReader.readLine()) != null){
                // readLine strips line breaks, so lines are joined with no separator; JSON still
                // parses when its breaks fall between tokens.
                provinceBuilder.append(line);
            }
            inputReader.close();
            bufReader.close();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Province objects instead of generic maps.
            Type type = new TypeToken<List<Province>>(){}.getType();
            // Malformed JSON throws Gson's unchecked JsonSyntaxException, which the catches below
            // do not handle, so it reaches the caller.
            result = gson.fromJson(provinceBuilder.toString(), type);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Read failures are only logged, and the method falls through to return the empty
            // list.
            e.printStackTrace();
        }
        return result;
    }

}
