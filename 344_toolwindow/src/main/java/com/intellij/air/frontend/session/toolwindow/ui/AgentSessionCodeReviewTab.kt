package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Keeps the editor on the review scope of [state]'s session in [codeReview]: when the scope changes the
 * editor selects it; once a review was seen and then ends, [file] is closed.
 */
internal suspend fun followCodeReview(
  project: Project,
  state: AgentSessionDiffEditorState,
  file: VirtualFile,
  codeReview: AgentSessionCodeReviewService,
) {
  // Without a session key there is nothing to follow.
  val session = state.sessionKey ?: return
  val reviewedScope: Flow<AgentSessionDiffScope?> = codeReview.review
    .map { it?.takeIf { review -> review.session == session }?.scope }

  // Set on the first non-null scope, so a null seen before any review does not close the file.
  var reviewStarted = false
  reviewedScope.distinctUntilChanged().collect { scope ->
    if (scope != null) {
      reviewStarted = true
      // Skips the call when the editor already shows this scope.
      if (scope != state.state.value.shownScope) state.selectScope(scope)
    } else if (reviewStarted && !project.isDisposed) {
      FileEditorManager.getInstance(project).closeFile(file)
    }
  }
}
