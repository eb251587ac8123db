package com.velneria.partywork.util.media.model;

import com.velneria.partywork.bean.RedRevolutionListObj;

/**
 * One audio track for AudioPlayer: where it plays from, what the notification shows, and the
 * list item it belongs to, so the notification can open that item's screen again.
 */
public class Music {

    /**
     * Address or file path; two Music objects with the same path are the same track.
     */
    private String path;
    private String title;
    private String artist;
    /**
     * Length in milliseconds; 0 until known.
     */
    private long duration;
    /**
     * The item the track belongs to, and its kind (WN_DYNAMIC, LEARN_COMMNICATION, PARTY_VOICE,
     * XL_SPIRIT or HW_UPRISING), which decides the screen the notification opens.
     */
    private RedRevolutionListObj wnDynamic;
    private String wnDynamicType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public RedRevolutionListObj getWnDynamic() {
        return wnDynamic;
    }

    public void setWnDynamic(RedRevolutionListObj wnDynamic) {
        this.wnDynamic = wnDynamic;
    }

    public String getWnDynamicType() {
        return wnDynamicType;
    }

    public void setWnDynamicType(String wnDynamicType) {
        this.wnDynamicType = wnDynamicType;
    }
}
