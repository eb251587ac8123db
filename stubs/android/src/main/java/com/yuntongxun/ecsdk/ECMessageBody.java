// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

/**
 * The content of an ECMessage: text, image or voice (see the bodies in com.yuntongxun.ecsdk.im).
 */
public abstract class ECMessageBody {

    /** The body that the receiving side of a sent message gets. */
    protected abstract ECMessageBody copyForReceiver();
}
