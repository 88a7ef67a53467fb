/*
 * Wraps a cancellable continuation as a String callback that resumes the suspended coroutine
 * successfully.
 */
package com.jetbrains.thinclient.gatewayLink

import kotlinx.coroutines.CancellableContinuation

internal class GatewayLogsResumer(private val continuation: CancellableContinuation<String>) :
    (String) -> Unit {
    override fun invoke(result: String) {
        continuation.resumeWith(Result.success(result))
    }
}
