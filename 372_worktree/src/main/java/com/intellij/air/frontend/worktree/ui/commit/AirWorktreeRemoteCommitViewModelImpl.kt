/*
 * A view model that passes commit-panel requests (message, change lists, inclusion, options,
 * amend, commit, push, review) straight to a shared state object and exposes that state's data
 * flow unchanged. Actions offered for a commit-message generation result are handled in one place:
 * retry goes to the state, and agent settings and agents go to the generation-actions helper.
 * Opening a session and requesting project trust run as coroutines on the supplied scope. Their
 * failures, other than control-flow exceptions, are logged and shown on the state as one generic
 * generation-failed message.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.session.vcs.AgentCommitMessageActionKind
import com.intellij.air.shared.worktree.AirWorktreeChangeLists
import com.intellij.air.shared.worktree.AirWorktreeCommitFileOperation
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class AirWorktreeRemoteCommitViewModelImpl(
  private val state: AirWorktreeRemoteCommitState,
  private val generationActions: AirWorktreeCommitGenerationActions,
  private val scope: CoroutineScope,
  override val project: Project,
  override val lifetime: Disposable,
) : AirWorktreeRemoteCommitViewModel {
  /**
   * Reads through to the state on each access, so observers see every update the state publishes.
   */
  override val data: StateFlow<AirWorktreeRemoteCommitData>
    get() = state.data

  /**
   * Read from the generation actions on each access rather than cached here.
   */
  override val canOpenSession: Boolean
    get() = generationActions.canOpenSession

  override val canOpenAgentSettings: Boolean
    get() = generationActions.canOpenAgentSettings

  override fun setMessage(value: String) = state.setMessage(value)

  override fun setCherryPickAfterCommit(value: Boolean) = state.setCherryPickAfterCommit(value)

  override fun editLists(edit: (AirWorktreeChangeLists) -> AirWorktreeChangeLists) = state.editLists(edit)

  override fun refresh() = state.refresh()

  override fun sessionOperationCompleted() = state.sessionOperationCompleted()

  override fun commit(pushAfterCommit: Boolean) = state.commit(pushAfterCommit)

  override fun review(paths: Set<String>) = state.review(paths)

  override fun push() = state.push()

  override fun openBranch() = state.openBranch()

  override fun setInclusion(paths: Set<String>) = state.setInclusion(paths)

  override fun changeFiles(
    paths: Set<String>,
    operation: AirWorktreeCommitFileOperation,
    confirm: suspend () -> Boolean,
  ) = state.changeFiles(paths, operation, confirm)

  override fun moveToList(paths: Set<String>, target: String, previewId: String?) = state.moveToList(paths, target, previewId)

  override fun setOptions(options: AirWorktreeCommitOptions) = state.setOptions(options)

  override fun toggleAmend(enabled: Boolean, confirm: suspend () -> Boolean) = state.toggleAmend(enabled, confirm)

  override fun generateMessage() = state.generateMessage()

  override fun stopGeneration() = state.stopGeneration()

  override fun performGenerationAction(kind: AgentCommitMessageActionKind) {
    when (kind) {
      AgentCommitMessageActionKind.RETRY -> state.startGeneration()
      AgentCommitMessageActionKind.OPEN_SESSION -> openSession()
      AgentCommitMessageActionKind.CHOOSE_AGENT -> generationActions.openAgentSettings()
      AgentCommitMessageActionKind.OPEN_AGENTS -> generationActions.openAgents()
      AgentCommitMessageActionKind.TRUST_PROJECT -> requestTrust()
    }
  }

  private fun openSession() {
    val currentData = data.value
    // The data is read once, before the launch, so later updates do not change which session
    // opens. A waiting session is preferred over the one recorded with a generation failure; if
    // neither exists, nothing is launched.
    val session = currentData.waitingSession ?: currentData.generationFailure?.session ?: return
    scope.launch {
      try {
        // A non-null result is an error message to show on the state, not an exception.
        val error = generationActions.openSession(session)
        if (error != null) state.showGenerationActionError(error)
      }
      catch (t: Throwable) {
        // Lets cancellation and other control-flow exceptions propagate, so cancelling the scope
        // is not logged or shown as a generation failure.
        rethrowControlFlowException(t)
        LOG.warn("Cannot open the commit message session", t)
        state.showGenerationActionError(AirWorktreeBundle.message("worktree.commit.remote.generation.failed"))
      }
    }
  }

  private fun requestTrust() {
    scope.launch {
      try {
        // Generation restarts only when trust is granted; a false result leaves the state
        // untouched.
        if (generationActions.requestTrust()) state.startGeneration()
      }
      catch (t: Throwable) {
        rethrowControlFlowException(t)
        LOG.warn("Cannot request project trust for commit message generation", t)
        state.showGenerationActionError(AirWorktreeBundle.message("worktree.commit.remote.generation.failed"))
      }
    }
  }

  private companion object {
    private val LOG: Logger = logger<AirWorktreeRemoteCommitViewModelImpl>()
  }
}
