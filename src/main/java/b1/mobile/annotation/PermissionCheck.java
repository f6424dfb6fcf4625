package b1.mobile.annotation;

import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A marker annotation to tag methods or class that should check permission.<br/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.TYPE})
public @interface PermissionCheck {
	/**
	 * The type of annotation
	 * */
	EPermissionType type() default EPermissionType.NotSpecified;
	/**
	 * A enum of annotation permission level
	 * */
	EPermissionLevel level() default EPermissionLevel.NotSpecified;
	/**
	 * The eval method that should be invoked to confirm the permission
	 * */
	String eval() default "";
}
