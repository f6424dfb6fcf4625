package b1.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A annotation for classes whose objects are stored in a database table<br/>
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DATABASE {
	/**
	 * The key names of the table.
	 * */
	String[] keys();
	/**
	 * The name of table in database
	 * */
	String table();
}
