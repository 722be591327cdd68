/*
 * Runtime retention keeps the annotation readable by reflection on the method while the app runs,
 * and it can mark only methods.
 */
package app.net.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an API method whose request must not be repeated on failure.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NoRetry {
    boolean needRetry() default false;
}
