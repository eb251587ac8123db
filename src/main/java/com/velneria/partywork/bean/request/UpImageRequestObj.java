package com.velneria.partywork.bean.request;

import java.io.File;

/**
 * Upload of one image file (form field img).
 */
public class UpImageRequestObj extends BaseRequestObj {
    private File img;

    public void setImg(File img) {
        this.img = img;
    }
}
