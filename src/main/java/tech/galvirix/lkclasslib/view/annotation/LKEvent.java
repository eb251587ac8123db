package tech.galvirix.lkclasslib.view.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Makes the annotated method the listener of type {@link #type} on each view in {@link #value}.
 * The injector finds the view's setter by the listener type (setOnXxxListener or addXxxListener)
 * and calls the method with the listener's arguments; a method of a listener that returns
 * boolean may return boolean too (void counts as false).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LKEvent {
    /**
     * View ids, resource constants or literal numbers.
     */
    int[] value();

    /**
     * The listener interface, e.g. AdapterView.OnItemClickListener.
     */
    Class<?> type() default View.OnClickListener.class;
}
