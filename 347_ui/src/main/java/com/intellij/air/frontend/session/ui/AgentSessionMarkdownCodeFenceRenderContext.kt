/*
 * Carries the inputs for rendering one markdown code fence in an agent session message. These are
 * its info string, source, completion and closing state, and fence index, plus a factory for the
 * running-status component.
 */
package com.intellij.air.frontend.session.ui

import com.intellij.openapi.project.Project

import javax.swing.JComponent

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionMarkdownCodeFenceRenderContext(
  val project: Project,
  val threadId: String,
  val messageId: String,
  val agentId: String? = null,
  val launchTargetId: String? = null,
  val infoString: String,
  val source: String,
  val isComplete: Boolean = true,
  val isClosed: Boolean = true,
  val fenceIndex: Int = 0,
  val createRunningStatusComponent: (text: String, accessibleName: String) -> JComponent = DEFAULT_RUNNING_STATUS_COMPONENT_FACTORY,
)
