/*
 * Either Idle, with no data, or Success carrying a user id and activation code.
 */
package app.viewmodel

sealed class UserResult {
    object Idle : UserResult()
    data class Success(val userId: String, val activationCode: String) : UserResult()

}
