/*
 * Declares a data access object that adds nothing to the inherited behaviour.
 */
package b1.mobile.dao;

public class UserDefinedFieldsDAO extends DataAccessObject {
}
