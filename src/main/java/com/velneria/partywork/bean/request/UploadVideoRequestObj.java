/*
 * Request holding a File for upload alongside the user id and session id that the implicit super()
 * call loads from preferences.
 */
package com.velneria.partywork.bean.request;

import java.io.File;

public class UploadVideoRequestObj extends BaseRequestObj {

    private File videoFile;



    public UploadVideoRequestObj() {

    }

    public File getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }
}
