/*
 * Holds the session-note helpers used by the parent provider and the selection code. They open a
 * session's thread view, build a display title and look up an agent icon.
 */
@file:JvmName("AgentSessionNoteParentProviderKt")

package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.service.AgentThreadLaunchService
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.ide.ui.icons.icon
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import javax.swing.Icon

internal suspend fun openAgentSessionNoteParentView(project: Project, parent: CodeNoteParentRef): Boolean {
  val target = AgentSessionNoteCatalog.getInstance().target(project, parent) ?: return false
  // Opens the view through the editor tab popup entry point. Returning true only means a target
  // resolved before this call.
  service<AgentThreadLaunchService>()
    .openThreadViewThread(target.projectPath, target.thread, AgentEntryPoint.EDITOR_TAB_POPUP, project)
  return true
}

internal fun AgentThread.sessionNoteTitle(): String = title.ifBlank {
  SessionNotesBundle.message("codeNotes.parent.agentSession.untitled")
}

/**
 * Null when the agent id is unknown, it has no presentation, or the presentation has no icon id.
 */
internal fun agentIcon(agentId: String): Icon? = Agents.find(agentId)?.presentation?.iconId?.icon()
