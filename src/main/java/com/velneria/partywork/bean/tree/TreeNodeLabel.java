package com.velneria.partywork.bean.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 树形结构辅助类，树形结构数据名称字段注解
 */
@Target(ElementType.FIELD)//标记注解用于注解字段
@Retention(RetentionPolicy.RUNTIME)//注释将由编译器记录在类文件中，并保留VM运行时以供反射读取
public @interface TreeNodeLabel {
}
