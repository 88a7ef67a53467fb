/*
 * Identifies a thread by agent, launch target and thread id; data-class equality over all three
 * fields lets it serve as a map key.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlin.jvm.JvmField

internal data class PathRefreshThreadKey(
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
)
