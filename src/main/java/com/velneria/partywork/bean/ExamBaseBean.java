package com.velneria.partywork.bean;

/**
 * Common parent of the online-exam answers (status and msg come from EntityBean).
 */
public class ExamBaseBean extends BaseBean {
}
