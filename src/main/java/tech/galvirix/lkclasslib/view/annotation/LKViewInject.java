package tech.galvirix.lkclasslib.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The id of the view that LK.view().inject stores in the annotated field. The field's type must
 * fit the view found under that id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LKViewInject {
    int value();
}
