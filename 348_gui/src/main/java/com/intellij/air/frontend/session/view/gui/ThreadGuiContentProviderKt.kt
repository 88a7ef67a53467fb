/*
 * Builds a ThreadGuiRef from thread context values, resolving the runtime thread id first and
 * passing the other values through unchanged.
 */
@file:JvmName("ThreadGuiContentProviderKt")

package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.platform.project.ProjectId

/**
 * A non-blank threadId is returned as is. Otherwise the result is the id parsed from
 * threadIdentity, or threadIdentity itself when parsing yields null. For example, threadId "" with
 * an identity "x" that parses to null gives "x".
 */
fun resolveThreadGuiRuntimeThreadId(threadId: String, threadIdentity: String): String {
  return threadId.ifBlank {
    parseAgentThreadIdentity(threadIdentity)?.threadId ?: threadIdentity
  }
}

fun createThreadGuiRef(
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  threadId: String,
  threadIdentity: String,
  frameProject: ProjectId,
  subagentId: String? = null,
): ThreadGuiRef {
  val runtimeThreadId = resolveThreadGuiRuntimeThreadId(threadId, threadIdentity)
  return ThreadGuiRef(
    runtimeThreadId = runtimeThreadId,
    sessionWorkspaceId = sessionWorkspaceId,
    projectPath = projectDirectory,
    projectId = frameProject,
    subagentId = subagentId,
  )
}
