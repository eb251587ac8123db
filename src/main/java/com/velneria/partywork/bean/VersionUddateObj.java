/*
 * Wraps one VersionUddateBean on top of BaseBean; getVersion returns null until setVersion is
 * called.
 */
package com.velneria.partywork.bean;

public class VersionUddateObj extends BaseBean {

    private VersionUddateBean version;

    public VersionUddateBean getVersion() {
        return version;
    }

    public void setVersion(VersionUddateBean version) {
        this.version = version;
    }
}
