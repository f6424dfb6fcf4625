/*
 * A checked exception with no message or fields of its own.
 */
package b1.mobile.dao;

public class MethodForbiddenOnDemoException extends Exception {
}
