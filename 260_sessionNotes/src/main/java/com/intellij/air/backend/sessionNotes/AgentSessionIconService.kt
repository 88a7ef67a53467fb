package com.intellij.air.backend.sessionNotes

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import javax.swing.Icon

/**
 * Resolves a session to its agent's icon, falling back to Air's icon when the
 * session has no thread or its agent has no icon.
 */
internal fun AgentSessionIconService.iconOf(session: AgentSessionNoteTarget): Icon =
  session.thread?.agentId?.let { iconOf(it) } ?: AirSharedCoreIcons.Air
