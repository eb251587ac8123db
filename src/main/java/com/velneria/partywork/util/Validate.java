package com.velneria.partywork.util;

/**
 * Input checks for forms.
 */
public class Validate {

    private Validate() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
     * "13800138000" passes; "12800138000" and "1380013800" do not.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("1[3-9][0-9]{9}");
    }

    /**
     * Digits only, and small enough for Integer.parseInt, which the callers use next.
     */
    public static boolean isNumeric(String str) {
        if (str == null || !str.matches("[0-9]+")) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
