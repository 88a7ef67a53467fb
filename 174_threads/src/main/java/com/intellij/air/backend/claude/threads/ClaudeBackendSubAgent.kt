/*
 * Immutable value holding a sub-agent's id, name and activity, which defaults to READY.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.claude.common.ClaudeSessionActivity
import kotlin.jvm.JvmField

data class ClaudeBackendSubAgent(
  @JvmField val id: String,
  @JvmField val name: String,
  @JvmField val activity: ClaudeSessionActivity = ClaudeSessionActivity.READY,
)
