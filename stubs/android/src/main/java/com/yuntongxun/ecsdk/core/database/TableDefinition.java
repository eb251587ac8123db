// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core): the storage pieces that the app's
// com.yuntongxun.ecsdk.core.meeting.MeetingStorage is built on.
package com.yuntongxun.ecsdk.core.database;

/**
 * A table of the SDK's database: the statements that create it and its indexes.
 */
public interface TableDefinition {

    String[] getCreateStatements();
}
