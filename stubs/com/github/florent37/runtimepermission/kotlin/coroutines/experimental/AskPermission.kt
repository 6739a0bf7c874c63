// Stand-in for the runtime-permission library's coroutine askPermission (com.github.florent37,
// served only outside Maven Central): asks through the activity's result registry.
package com.github.florent37.runtimepermission.kotlin.coroutines.experimental

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.github.florent37.runtimepermission.kotlin.PermissionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

private val requestCount = AtomicInteger()

/**
 * Returns at once when every permission is granted already; otherwise asks the user and suspends
 * until the answer comes. Throws PermissionException when any permission stays refused.
 */
suspend fun FragmentActivity.askPermission(vararg permissions: String) {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) return
    val answers = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine<Map<String, Boolean>> { continuation ->
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activityResultRegistry.register(
                "askPermission#" + requestCount.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                continuation.resume(result)
            }
            launcher.launch(missing.toTypedArray())
        }
    }
    val refused = missing.filter { answers[it] != true }
    if (refused.isNotEmpty()) {
        throw PermissionException(
            refused.filter { shouldShowRequestPermissionRationale(it) },
            refused.filter { !shouldShowRequestPermissionRationale(it) }
        )
    }
}
