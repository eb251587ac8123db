/*
 * Static request helpers that share one AsyncHttpClient, created once in the static initializer.
 * Every get, post, upload and download goes through that client, so cancelDownloadFile cancels all
 * its pending requests, whatever their kind.
 */
package com.telratix.lpclasslibraries.http;

import android.content.Context;

import com.telratix.lpclasslibraries.http.async.AsyncHttpClient;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class LPRequestUtils {

	public static AsyncHttpClient client;
    static {
        client = new AsyncHttpClient();
    }

    public static void clientGet(String url , LPNetCallBack lpNetCallBack){
        client.get(url,lpNetCallBack);
    }
    public static void clientPost(String url,RequestParams params,LPNetCallBack lpNetCallBack){
        client.post(url,params,lpNetCallBack);
    }

    public static void clientPost(String url,LPNetCallBack lpNetCallBack){
        // Posts with null parameters.
        clientPost(url,null,lpNetCallBack);
    }

    public static void uploadFile(String filePath,String accessPath,LPUploadCallBack lpUploadCallBack){
        File file = new File(filePath);
        // A missing or zero-length file returns without sending, so no callback is ever invoked.
        if(!file.exists()||file.length()<=0){
            return;
        }

        RequestParams params = new RequestParams();
        try {
            // The file is sent as the multipart field "uploadfile"; put throws
            // FileNotFoundException if the file cannot be opened.
            params.put("uploadfile",file);
            client.post(accessPath,params,lpUploadCallBack);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    public static void downloadFile(String url,LPFileCallBack lpFileCallBack){
        client.get(url,lpFileCallBack);
    }

    public static void cancelDownloadFile(Context context,boolean mayInterruptIfRunning){
        // The context argument is not read; cancellation covers the whole shared client.
        client.cancelAllRequests(mayInterruptIfRunning);
    }

}
