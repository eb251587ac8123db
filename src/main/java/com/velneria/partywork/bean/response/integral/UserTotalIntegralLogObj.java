/*
 * A read-only pair of a member and that member's total integral, held as a string, with getters
 * only.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.UserObj;

/**
 * A member's total integral.
 */
public class UserTotalIntegralLogObj extends BaseBean {
    private String integral;
    private UserObj user;

    public String getIntegral() {
        return integral;
    }

    public UserObj getUser() {
        return user;
    }
}
