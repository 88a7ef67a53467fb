/*
 * Bundles one terminal start request into a serializable, immutable value: start id, generation,
 * mode, launch spec and expected thread identity.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Parameters with defaults may be omitted by callers and in decoded input; both flags then default
 * to false.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadViewTerminalStartTicket(
  val startId: String,
  val generation: Long,
  val mode: AgentThreadViewTerminalStartMode,
  val launchSpec: AgentThreadLaunchSpec,
  val expectedThreadIdentity: String,
  val suppressInitialMessageDispatch: Boolean = false,
  val requiresExactRuntimeIdentity: Boolean = false,
  val backendEpoch: String = "",
  val surfaceIncarnation: String = "",
)
