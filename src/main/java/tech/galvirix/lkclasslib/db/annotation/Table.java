/*
 * Runtime-retained annotation for a class that names the table it maps to, with optional SQL to
 * run once that table has been created.
 */
package tech.galvirix.lkclasslib.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface Table {
    /**
     * 表名
     */
    String name();
    /**
     * 在表创建完后需要运行的sql语句
     */
    String onCreated() default "";
}
