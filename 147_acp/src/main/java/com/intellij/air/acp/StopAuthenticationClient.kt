/*
 * Stops the authentication client held in a shared reference, if one is set, and then cancels its
 * scope.
 */
package com.intellij.air.acp

import com.intellij.air.acp.pool.AcpInitializedClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

private suspend fun stopAuthenticationClient(
  authenticationScope: CoroutineScope,
  initializedClient: Ref.ObjectRef<AcpInitializedClient?>,
) {
  // Stop failures are logged rather than rethrown, so the scope is still cancelled.
  try {
    initializedClient.element?.stopAndAwait()
  }
  catch (throwable: Throwable) {
    AcpGenerationSettingsDiscoveryService.LOG.warn("Failed to stop ACP generation-settings authentication client", throwable)
  }
  authenticationScope.cancel()
}
