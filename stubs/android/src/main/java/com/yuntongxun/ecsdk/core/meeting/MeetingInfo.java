// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core): the storage pieces that the app's
// com.yuntongxun.ecsdk.core.meeting.MeetingStorage is built on.
package com.yuntongxun.ecsdk.core.meeting;

/**
 * One row of the meetings table that MeetingStorage reads and writes.
 */
public class MeetingInfo {

    /** The meeting's number, the table's primary key. */
    public String meetingNo;
    public int type;
    public int listen;
    /** The meeting's other number (listening or not), unique as well. */
    public String meetingNoUnlisten;
    public String reserved2;
}
