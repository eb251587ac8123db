/*
 * Wraps a single DoubleGraspPromotionDetialObj, under the name doublePromotion, inside a BaseBean
 * for a detail response.
 */
package com.velneria.partywork.bean;

public class DoubleGraspPromotionDetialDataObj extends BaseBean {
   private DoubleGraspPromotionDetialObj doublePromotion;

	public DoubleGraspPromotionDetialObj getDoublePromotion() {
		return doublePromotion;
	}

	public void setDoublePromotion(DoubleGraspPromotionDetialObj doublePromotion) {
		this.doublePromotion = doublePromotion;
	}
}
