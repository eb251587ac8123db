/*
 * Holds broadcast action names, each built from the application package name when the interface
 * first loads.
 */
package com.velneria.partywork.util.media;

import com.velneria.partywork.app.PartyApplication;

public interface Actions {
    /**
     * System Action
     */
    String VOLUME_CHANGED_ACTION = PartyApplication.getContext().getPackageName() + "VOLUME_CHANGED_ACTION";
    String ACTION_STOP = PartyApplication.getInstance().getPackageName()+"ACTION_STOP";
}
