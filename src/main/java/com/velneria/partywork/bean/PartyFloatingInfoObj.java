/*
 * Wraps a single FloatingInfoBean in the field flowInfo, which has a matching getter and setter.
 */
package com.velneria.partywork.bean;

public class PartyFloatingInfoObj extends BaseBean {

    private FloatingInfoBean flowInfo;

    public FloatingInfoBean getFlowInfo() {
        return flowInfo;
    }

    public void setFlowInfo(FloatingInfoBean flowInfo) {
        this.flowInfo = flowInfo;
    }
}
