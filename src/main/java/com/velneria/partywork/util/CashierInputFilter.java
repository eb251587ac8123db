/*
 * Restricts typed money amounts in a text field to digits and one dot, with at most two decimals,
 * and formats doubles as two-decimal strings. filter checks each edit against the text already in
 * the field. It then either passes the typed text through or returns a replacement that cancels
 * the edit. cutOutDoubleMoney works on its own and truncates rather than rounds.
 */
package com.velneria.partywork.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;

public class CashierInputFilter implements InputFilter {
/**
 * Matches only text made wholly of digits and dots, so a paste such as "1a" is refused as a whole.
 */
Pattern mPattern;
    private double MAX_VALUE;
    //小数点后的位数
    private static final int POINTER_LENGTH = 2;

    private static final String POINTER = ".";
    private EditText editText;

    private static final String ZERO = "0";

    public CashierInputFilter(double v,EditText editText) {
        super();
        MAX_VALUE = v;
        this.editText =  editText;
            mPattern=Pattern.compile("([0-9]|[\\.])*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sValue = source.toString();
        String dValue = dest.toString();
        // An empty source is a deletion, and returning an empty string lets the deletion go
        // through.
        if (TextUtils.isEmpty(sValue)){
            return "";
        }
                    Matcher mMatcher = mPattern.matcher(source);
        // The dot checks look at the field as it was before this edit, so the branch taken depends
        // on whether a dot is already there.
        if (dValue.contains(".")) {
            if (!mMatcher.matches()){
                return "";
            }else {
                if (POINTER.equals(sValue)){  //已经有小数点的不能再输入小数点
                    return "";
                }
                int poiIndex = dValue.indexOf(".");
                // Counts the digits between the dot and the cursor. Inserting after "12.34" gives
                // dend 5 and the dot at 2, so decimalDigits is 3 and the input is rejected.
                int decimalDigits = dend - poiIndex;
                LKLogUtil.e("小数点========="+decimalDigits);
                if (decimalDigits > 2) { //只保留两位小数点
                    // Returning the span being replaced puts back what was there, so the field
                    // stays unchanged. Inserting before the dot gives a zero or negative count, so
                    // it is always allowed.
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!mMatcher.matches()){
                return "";
            }else {
                if (POINTER.equals(sValue) && TextUtils.isEmpty(dValue)) { //首个字符不能输入'.'
                    return "";
                }
                // When the field holds just "0", only a dot may follow it, so "05" can't be typed
                // but "0.5" can.
                if (ZERO.equals(dValue) && !POINTER.equals(sValue)) { //'0'后面首个字符不为'.'时不能输入
                    return "";
                }
            }
        }


        // The typed text replaces the span from dstart to dend.
        return sValue;

    }

    /**
     * 功能描述：双精度数转换成标准(不够两位小数点的补全，三位只取前两位)形式
     */
    public String cutOutDoubleMoney(double money) {
        // The double's string form, for example "12.5" for 12.5, is then padded or cut after the
        // dot.
        String strMoney = money + "";
        if (!TextUtils.isEmpty(strMoney)) {
            if (strMoney.contains(".")) {
                int index = strMoney.indexOf('.');
                String decimalPart = strMoney.substring(index, strMoney.length());
                // decimalPart includes the dot, so a length of 3 means two decimals. Extra digits
                // are cut, not rounded: 3.14159 gives "3.14" and 12.5 gives "12.50".
                if (decimalPart.length() > 3) {
                    strMoney = strMoney.substring(0, index) + decimalPart.substring(0, 3);
                } else if (decimalPart.length() == 2) {
                    strMoney = strMoney.substring(0, index) + decimalPart + "0";
                } else if (decimalPart.length() == 1) {
                    strMoney = strMoney.substring(0, index) + decimalPart + "00";
                }
            } else {
                strMoney = strMoney + ".00";
            }
        }

        return strMoney;

    }


}
