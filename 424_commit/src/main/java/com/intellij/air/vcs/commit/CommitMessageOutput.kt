/*
 * Connects an agent's commit message generation to a commit message editor by implementing
 * GenerationOutput. Capturing, streamed updates and restoring of the text all go through one
 * shared draft state. Progress and finish swap the editor placeholder on the EDT. Failures and
 * input requests go to the feedback service, anchored to the toolbar and editor field.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.VcsBundle
import com.intellij.openapi.vcs.VcsConfiguration
import com.intellij.openapi.vcs.ui.CommitMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Writes generation progress and results back into the attached commit message editor. */
internal class CommitMessageOutput(
  private val project: Project,
  private val owner: Disposable,
  val message: CommitMessage,
  val anchor: ActionToolbar?,
  private val generationState: AgentCommitMessageGenerationState,
  private val feedbackProvider: suspend () -> AgentCommitMessageFeedbackService,
  private val retry: () -> Unit,
) : GenerationOutput {
  /**
   * Shared by capture, update, restore, finish and userEdited, so the flag reflects the same draft
   * that generation wrote into.
   */
  private val draft = CommitMessageDraftState(project, message)

  override val userEdited: Boolean
    get() = draft.userEdited

  override suspend fun progress(waiting: Boolean) {
    // Chooses the waiting text when waiting is true and the progress text otherwise.
    val key = if (waiting) "generation.waiting" else "generation.progress"
    withContext(Dispatchers.EDT) {
      message.editorField.placeholder = AgentVcsCommitBundle.message(key)
    }
  }

  override suspend fun capture(): String? {
    // The configuration is fetched without blocking and passed to the draft, which decides what to
    // capture.
    val configuration = project.serviceAsync<VcsConfiguration>()
    return draft.capture(configuration)
  }

  override suspend fun update(text: String, complete: Boolean) {
    draft.update(text, complete)
  }

  override suspend fun restore() {
    draft.restore()
  }

  override suspend fun finish() {
    withContext(Dispatchers.EDT) {
      // Puts back the standard placeholder, then lets the draft check for user edits in the same
      // EDT block.
      message.editorField.placeholder = VcsBundle.message("commit.message.placeholder")
      draft.detectUserEdit()
    }
  }

  override suspend fun isMessageBlank(): Boolean = withContext(Dispatchers.EDT) { message.text.isBlank() }

  override suspend fun showFailure(failure: AgentCommitMessageFailure) {
    val service = feedbackProvider()
    withContext(Dispatchers.EDT) {
      // If a cancellation reason is recorded for owner, the failure is dropped silently.
      if (generationState.cancellationReason(owner) != null) return@withContext
      service.show(failure, anchor, message.editorField, retry)
    }
  }

  override suspend fun showInputRequest(session: AgentOneShotSession, lifetime: Disposable, cancel: () -> Unit) {
    // The service is resolved before switching to the EDT, because the provider suspends.
    val service = feedbackProvider()
    withContext(Dispatchers.EDT) {
      service.showInputRequest(session, anchor, message.editorField, lifetime, cancel)
    }
  }

}
