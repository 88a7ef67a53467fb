/*
 * Holds an immutable snapshot of a remote worktree commit's state and derives from it whether
 * operating, committing and message generation are allowed. Updates return copies, as leavingAmend
 * does when it switches amend off and clears the saved non-amend values.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.shared.session.vcs.AgentCommitMessageFailureView
import com.intellij.air.shared.session.vcs.AgentCommitMessageSessionRef
import com.intellij.air.shared.worktree.AirWorktreeChangeLists
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.air.shared.worktree.AirWorktreeCommitPreview
import com.intellij.air.shared.worktree.worktreeCommitError

/**
 * normalMessage and normalOptions hold the values kept aside while amending; leavingAmend reads
 * only the author fields of normalOptions and then clears both.
 */
internal data class AirWorktreeRemoteCommitData(
  val preview: AirWorktreeCommitPreview? = null,
  val message: String = "",
  val busy: Boolean = false,
  val uiId: String? = null,
  val cherryPickAfterCommit: Boolean = false,
  val previewError: String? = null,
  val operationError: String? = null,
  val waitingSession: AgentCommitMessageSessionRef? = null,
  val generationFailure: AgentCommitMessageFailureView? = null,
  val included: Set<String> = emptySet(),
  val initialized: Boolean = false,
  val options: AirWorktreeCommitOptions = AirWorktreeCommitOptions(),
  val normalMessage: String? = null,
  val normalOptions: AirWorktreeCommitOptions? = null,
  val changeLists: AirWorktreeChangeLists = AirWorktreeChangeLists(),
  val branchOpened: Boolean = false,
  val generation: AirWorktreeCommitGeneration? = null,
) {
  val error: String? get() = worktreeCommitError(previewError, operationError)

  /**
   * A null uiId or a true busy flag blocks committing, and blocks generation unless a generation
   * is already running.
   */
  val canOperate: Boolean get() = uiId != null && !busy

  /**
   * Example: with amend on and nothing included, committing is still allowed when the message is
   * non-blank and the preview has both an id and a preparation token.
   */
  val canCommit: Boolean
    get() = canOperate && preview?.id != null && preview.preparation.token != null && message.isNotBlank() &&
            (included.isNotEmpty() || options.amend)

  val generating: Boolean get() = generation != null

  // Stays true while a generation is running.
  val canGenerate: Boolean get() = generating || (canOperate && preview?.id != null && included.isNotEmpty())

  // Turns amend off and restores the author data of the non-amend options.
  fun leavingAmend(message: String): AirWorktreeRemoteCommitData =
    copy(message = message,
         options = options.copy(amend = false, amendedCommit = null, author = normalOptions?.author,
                                authorDate = normalOptions?.authorDate),
         normalMessage = null,
         normalOptions = null)
}
