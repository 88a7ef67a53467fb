/*
 * Holds the project and session an open-in-tool-window action would use, and whether it is
 * enabled.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField

class AgentThreadsOpenSessionInToolWindowTarget(
  @JvmField val project: Project,
  @JvmField val session: SessionSummary,
  @JvmField val enabled: Boolean,
)
