package com.velneria.partywork.bean.request;

/**
 * Removal of an uploaded image by its id.
 */
public class DeleteImageRequestObj extends BaseRequestObj {
    private String imageId;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
