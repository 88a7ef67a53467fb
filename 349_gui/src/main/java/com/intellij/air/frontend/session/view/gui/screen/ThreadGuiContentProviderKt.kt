/*
 * Holds the helpers that ThreadGuiContentProvider uses to build a ThreadGuiRef and to turn a
 * deferred start state into an opening message.
 */
@file:JvmName("ThreadGuiContentProviderKt")

package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.platform.project.ProjectId

/**
 * Yields text only while the phase is WAITING; a null state or any other phase gives null. The
 * message is preferred unless it is null or blank, then the title. For example, WAITING with
 * message "  " and title "Starting" returns "Starting", and with both blank it returns null.
 */
internal fun openingMessage(state: AgentThreadViewDeferredStartState?): String? =
  if (state?.phase != AgentThreadViewDeferredStartPhase.WAITING) null
  else state.message?.takeIf { it.isNotBlank() } ?: state.title.takeIf { it.isNotBlank() }

internal fun createThreadGuiRef(
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  localSessionIdentity: LocalSessionIdentity,
  frameProject: ProjectId,
  subagentId: String? = null,
): ThreadGuiRef = ThreadGuiRef(
  localSessionIdentity = localSessionIdentity,
  sessionWorkspaceId = sessionWorkspaceId,
  projectDirectory = projectDirectory,
  frameProject = frameProject,
  subagentId = subagentId,
)
