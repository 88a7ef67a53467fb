/*
 * Holds the parsed fields of one hook request; every field except event and the path set may be
 * null.
 */
package com.intellij.air.backend.claude.threads

import kotlin.jvm.JvmField

internal class ClaudeHookPayload(
  @JvmField val event: ClaudeHookEventKind,
  @JvmField val hookEventName: String?,
  @JvmField val sessionId: String?,
  @JvmField val cwd: String?,
  @JvmField val projectDirectory: ClaudeHookProjectDirectory?,
  @JvmField val toolName: String?,
  @JvmField val message: String?,
  @JvmField val notificationType: String?,
  @JvmField val agentId: String?,
  @JvmField val toolInputProjectFilePaths: Set<String>,
) {
  /**
   * True whenever agentId is present, whatever the other fields hold.
   */
  val isFromSubAgent: Boolean
    get() = agentId != null
}
