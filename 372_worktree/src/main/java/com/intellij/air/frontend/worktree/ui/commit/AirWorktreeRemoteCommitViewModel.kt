/*
 * Declares the commit view model contract: a state flow of commit data, the project and a
 * disposable lifetime, plus commands that edit the message, change lists, file inclusion and
 * options, run commit, push and review, and drive message generation.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.shared.session.vcs.AgentCommitMessageActionKind
import com.intellij.air.shared.worktree.AirWorktreeChangeLists
import com.intellij.air.shared.worktree.AirWorktreeCommitFileOperation
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow

interface AirWorktreeRemoteCommitViewModel {
  val data: StateFlow<AirWorktreeRemoteCommitData>
  val project: Project
  val lifetime: Disposable
  val canOpenSession: Boolean
  val canOpenAgentSettings: Boolean
  fun setMessage(value: String)
  fun setCherryPickAfterCommit(value: Boolean)

  fun editLists(edit: (AirWorktreeChangeLists) -> AirWorktreeChangeLists)
  fun refresh()
  fun sessionOperationCompleted()
  /**
   * With no argument, commit does not push afterwards.
   */
  fun commit(pushAfterCommit: Boolean = false)
  fun review(paths: Set<String>)
  fun push()

  fun openBranch()

  fun setInclusion(paths: Set<String>)
  /**
   * The default confirm returns true without asking anything, so callers that pass none proceed
   * directly.
   */
  fun changeFiles(paths: Set<String>, operation: AirWorktreeCommitFileOperation, confirm: suspend () -> Boolean = { true })
  fun moveToList(paths: Set<String>, target: String, previewId: String?)
  fun setOptions(options: AirWorktreeCommitOptions)
  fun toggleAmend(enabled: Boolean, confirm: suspend () -> Boolean)
  fun generateMessage()

  fun stopGeneration()
  fun performGenerationAction(kind: AgentCommitMessageActionKind)
}
