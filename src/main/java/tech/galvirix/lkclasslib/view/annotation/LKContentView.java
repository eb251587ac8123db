package tech.galvirix.lkclasslib.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout an activity shows: LK.view().inject(activity) calls setContentView(value) before it
 * binds the annotated fields and methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LKContentView {
    int value();
}
