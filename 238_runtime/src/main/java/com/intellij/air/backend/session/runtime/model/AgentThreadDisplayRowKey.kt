/*
 * Keys one displayed thread row by agent, launch target and thread id; equal components give equal
 * keys and hashes.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlin.jvm.JvmField

internal data class AgentThreadDisplayRowKey(
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
)
