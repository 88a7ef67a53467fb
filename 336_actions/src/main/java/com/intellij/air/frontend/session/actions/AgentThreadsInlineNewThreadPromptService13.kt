/*
 * Adapts focusChangedFilesReviewDraft to a suspend function type over a project and a
 * changed-files report scope, and returns the callee's Boolean result unchanged.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.thread.view.focusChangedFilesReviewDraft
import com.intellij.openapi.project.Project

internal object AgentThreadsInlineNewThreadPromptService13 : suspend (Project, AgentChangedFilesReportScope) -> Boolean {
  override suspend fun invoke(project: Project, surfaceKey: AgentChangedFilesReportScope): Boolean {
    return focusChangedFilesReviewDraft(project, surfaceKey)
  }
}
