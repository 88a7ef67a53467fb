/*
 * Project-level service for opening a combined diff of a target. getInstance looks it up among the
 * project's services, and show must be called on the EDT.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.util.concurrency.annotations.RequiresEdt

interface AgentSessionCombinedDiffService {
  @RequiresEdt
  fun show(target: AgentSessionCombinedDiffTarget, sessionTitle: @NlsSafe String)

  companion object {
    fun getInstance(project: Project): AgentSessionCombinedDiffService = project.service()
  }
}
