/*
 * Empty interface with no members; UserDaoImpl in this package implements it.
 */
package app.activation;

public interface UserDao {
}
