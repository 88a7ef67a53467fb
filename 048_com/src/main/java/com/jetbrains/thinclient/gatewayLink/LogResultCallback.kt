/*
 * Wraps a cancellable continuation as a string callback that resumes the waiting coroutine with
 * the result.
 */
package com.jetbrains.thinclient.gatewayLink

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class LogResultCallback(
  private val continuation: CancellableContinuation<String>,
) : (String) -> Unit {
  override fun invoke(result: String) {
    // Invoke only once: a second resume of the same continuation throws IllegalStateException.
    continuation.resume(result)
  }
}
