/*
 * Suspends until the runtime's user-cancellation flow first emits true, then returns that value.
 */
package com.intellij.air.acp.cloud

import kotlinx.coroutines.flow.first

internal class PreparePromptCancelled(
  private val runtime: AirCloudSessionRuntime,
) {
  suspend operator fun invoke(): Boolean =
    runtime.userCancellationRequested.first { cancelled -> cancelled }
}
