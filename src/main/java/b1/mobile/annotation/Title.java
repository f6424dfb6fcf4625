package b1.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A marker annotation to tag type<br/>
 * 
 * */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Title {
	/**
	 * The String resource id of the title of a view<br/>
	 * */
	int static_res() default 0;
	/**
	 * The method which could return a String title of a view<br/>
	 * */
	String dynamic() default "";
}
