// Stand-in for the runtime-permission library's PermissionException (com.github.florent37,
// served only outside Maven Central): the members MainActivity calls.
package com.github.florent37.runtimepermission.kotlin

/**
 * Thrown by askPermission when the user refuses at least one permission. denied holds those the
 * app may ask for again, foreverDenied those the system no longer shows a request for.
 */
class PermissionException(
    val denied: List<String>,
    val foreverDenied: List<String>
) : Exception("Permissions denied: $denied, denied for ever: $foreverDenied") {

    fun hasDenied() = denied.isNotEmpty()

    fun hasForeverDenied() = foreverDenied.isNotEmpty()
}
