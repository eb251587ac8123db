package com.velneria.partywork.inter;

/**
 * Receives the flowing-member details that FloatPartyInfoDialog collected, all non-empty.
 */
public interface SubmitFloatPartyInterface {

    void submitData(String province, String city, String county, String town, String inPartyName, String source);
}
