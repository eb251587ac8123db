package com.velneria.partywork.bean.request;

/**
 * Removal of an uploaded video by its id.
 */
public class DeleteVideoRequestObj extends BaseRequestObj {
    private String videoId;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
