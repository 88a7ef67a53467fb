/*
 * Data class key that pairs a launch target id with an agent session id, so equality and hashing
 * compare both fields.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private data class PreferredNativeSessionKey(
  val launchTargetId: AgentLaunchTargetId,
  val agentSessionId: String,
)
