/*
 * Immutable record of one accepted prompt: its agent session, its turn, the context items attached
 * explicitly, and an optional project.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.session.events.SessionPromptContextItem
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SessionPromptAccepted(
  @JvmField val agentSessionId: String,
  @JvmField val turnId: String,
  @JvmField val explicitContextItems: List<SessionPromptContextItem>,
  @JvmField val project: Project?,
)
