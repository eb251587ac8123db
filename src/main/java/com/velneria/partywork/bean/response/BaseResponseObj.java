package com.velneria.partywork.bean.response;

import com.velneria.partywork.bean.BaseListResponseObj;

/**
 * The list response as the response package names it: status, msg and dataList.
 */
public class BaseResponseObj<T> extends BaseListResponseObj<T> {
}
