/*
 * Holds the extra key that marks an intent as started from the playback notification.
 */
package com.velneria.partywork.util.media;

import com.velneria.partywork.app.PartyApplication;

public interface Extras {
    /**
     * the notification from PlayService
     */
    String EXTRA_NOTIFICATION = PartyApplication.getContext().getPackageName();
}
