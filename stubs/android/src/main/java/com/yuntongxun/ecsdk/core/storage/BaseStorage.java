// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core): the storage pieces that the app's
// com.yuntongxun.ecsdk.core.meeting.MeetingStorage is built on.
package com.yuntongxun.ecsdk.core.storage;

/**
 * Base of the SDK's table storages (each keeps the SqlDatabase it is given).
 */
public abstract class BaseStorage {
}
