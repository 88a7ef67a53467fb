/*
 * Converts OpenCode thread index entries into agent session descriptors. The thread id is reused
 * as the session id, and the title and update time carry over unchanged.
 */
package com.intellij.air.backend.opencode.threads

import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<OpenCodeSessionSource>()

private fun OpenCodeThreadIndexEntry.toDescriptor(): AgentSessionDescriptor =
  AgentSessionDescriptor(
    sessionId = AgentSessionId(threadId),
    title = title,
    updatedAt = updatedAt,
  )
