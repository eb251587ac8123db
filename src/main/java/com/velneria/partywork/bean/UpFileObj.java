package com.velneria.partywork.bean;

/**
 * The answer to an image upload: the stored image's id.
 */
public class UpFileObj extends BaseBean {
    private String imageId;

    public String getImageId() {
        return imageId;
    }
}
