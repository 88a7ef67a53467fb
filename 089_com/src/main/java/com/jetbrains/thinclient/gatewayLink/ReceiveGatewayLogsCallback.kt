package com.jetbrains.thinclient.gatewayLink

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the waiting continuation with the received logs.
 */
internal class ReceiveGatewayLogsCallback(private val continuation: CancellableContinuation<String>) : (String) -> Unit {
  override fun invoke(result: String) {
    continuation.resume(result)
  }
}
