package com.velneria.partywork.bean;

/**
 * 党建周任务实体类
 */
public class TaskObj extends EntityBean {
}
