package com.velneria.partywork.inter;

/**
 * Reload request for the supervision lists (meetings and branch activities), held by
 * RefreshTmcDataUtil and RefreshActivitisDataUtil and fired after a result is submitted.
 */
public interface RefreshTMCAndActivitisInterface {

    void onRefreshData();
}
