/*
 * Holds one DoubleGraspPromotionDetialObj in the field fourModer, which is read and written
 * through getDoublePromotion and setDoublePromotion.
 */
package com.velneria.partywork.bean;

public class PracticableFourDetialDataObj extends BaseBean {

    private DoubleGraspPromotionDetialObj fourModer;

    public DoubleGraspPromotionDetialObj getDoublePromotion() {
        return fourModer;
    }

    public void setDoublePromotion(DoubleGraspPromotionDetialObj fourModer) {
        this.fourModer = fourModer;
    }
}
