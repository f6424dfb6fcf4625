package b1.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A annotation for both field and class elements works with business object JSON serialization/deserialization.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD })
public @interface JSON {
	/**
	 * a field JSON annotation's name<br/>
	 * */
	String[] name() default {""};
	// Defaults to an empty string, as setter does; name instead defaults to an array holding one
	// empty string, not to an empty array.
	String bridge() default "";
	/**
	 * a JSON annotation field's setter name
	 * */
	String setter() default "";
}
