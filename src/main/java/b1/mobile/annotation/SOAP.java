package b1.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A annotation for both field and class elements works with soap serialization/deserialization.<br/>
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface SOAP {
    // Every member defaults to an empty string, so a use site may set any subset of them.
    String name() default "";
    String name_dynamic() default "";
	String get() default "";
	String add() default "";
	String update() default "";
}
