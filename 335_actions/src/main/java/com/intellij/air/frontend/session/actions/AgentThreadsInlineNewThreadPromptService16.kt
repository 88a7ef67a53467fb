/*
 * Looks up the new-session draft service asynchronously and asks it to focus a changed-files
 * review draft for the project and report scope.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.thread.view.AgentNewSessionDraftService
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

internal suspend fun AgentThreadsInlineNewThreadPromptService16(project: Project, scope: AgentChangedFilesReportScope): Boolean {
  // The Boolean comes straight from focusChangedFilesReviewDraft, with no handling added here.
  return serviceAsync<AgentNewSessionDraftService>().focusChangedFilesReviewDraft(project, scope)
}
