/*
 * Helpers for cloud launches: a fixed operation context, a thread title taken from the launch
 * prompt, and two slot readers that differ on restoring slots.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.OperationId
import com.intellij.air.acp.RuntimeGeneration
import com.intellij.air.backend.session.api.SessionLaunchRequest

private const val CLOUD_TITLE_MAX_LENGTH = 60

/**
 * Every call returns the same values: runtime generation 1, operation 1, and no connection or
 * session generation.
 */
internal fun cloudLaunchOperationContext(): AcpOperationContext = AcpOperationContext(
  runtimeGeneration = RuntimeGeneration(1),
  connectionGeneration = ConnectionGeneration.NONE,
  sessionGeneration = null,
  operationId = OperationId(1),
)

// First non-blank line of the initial prompt, shortened; a generic title otherwise
internal fun cloudThreadTitle(request: SessionLaunchRequest): String = request.initialPrompt?.let { it.displayText ?: it.text }
  ?.trim()
  ?.lineSequence()
  ?.firstOrNull()
  ?.take(CLOUD_TITLE_MAX_LENGTH)
  ?.takeIf { it.isNotBlank() }
  ?: "Cloud run"

/**
 * Restoring slots already carry a runtime and yield it here; only Reserved yields null.
 */
fun AirCloudRuntimeSlot.runtimeOrNull(): AirCloudSessionRuntime? = when (this) {
  is AirCloudRuntimeSlot.Live -> runtime
  is AirCloudRuntimeSlot.Restoring -> runtime
  AirCloudRuntimeSlot.Reserved -> null
}

fun AirCloudRuntimeSlot.liveRuntime(): AirCloudSessionRuntime? = (this as? AirCloudRuntimeSlot.Live)?.runtime
