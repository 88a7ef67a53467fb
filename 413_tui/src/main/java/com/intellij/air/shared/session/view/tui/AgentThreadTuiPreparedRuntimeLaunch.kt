/*
 * Pairs a thread launch spec with an optional owner id so both can be serialized together as a
 * single value.
 */
package com.intellij.air.shared.session.view.tui

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Because ownerId defaults to null, serialized input may omit it.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadTuiPreparedRuntimeLaunch(
  val launchSpec: AgentThreadLaunchSpec,
  val ownerId: String? = null,
)
