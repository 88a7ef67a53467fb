/*
 * Bundles what a chat session's GUI needs: the session's coroutine scope, thread id, action
 * handler, project, and suppliers for thread details and for opening subagents or async tasks.
 */
package com.intellij.air.frontend.session.view.gui.model

import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CoroutineScope

/**
 * Only scope and thread id are required. The title falls back to threadId, the other suppliers
 * return null, and the open callbacks do nothing. Suppliers run when called, not at construction.
 */
data class ChatSessionContext(
  val sessionScope: CoroutineScope,
  val threadId: String,
  val actionHandler: ThreadGuiActionHandler = ThreadGuiActionHandler.NoOp,
  val project: Project = ProjectManager.getInstance().defaultProject,
  val threadTitle: () -> String? = { threadId },
  val agentId: () -> String? = { null },
  val launchTargetId: () -> String? = { null },
  val agentAuthIdentity: () -> AirAgentAuthIdentity? = { null },
  val openSubagent: (String) -> Unit = {},
  val openAsyncTask: (String) -> Unit = {},
)
