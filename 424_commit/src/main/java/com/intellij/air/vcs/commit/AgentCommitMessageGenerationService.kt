/*
 * Defines how agent commit messages are generated, through a suspending run that writes to a
 * GenerationOutput or an event-thread entry point that works on a CommitMessage.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.vcs.ui.CommitMessage
import com.intellij.util.concurrency.annotations.RequiresEdt

internal interface AgentCommitMessageGenerationService {
  fun isGenerationInProgress(owner: Disposable): Boolean

  suspend fun runGeneration(
    source: AgentCommitMessageSource,
    output: GenerationOutput,
    modal: Boolean,
    uiKind: AgentCommitMessageUiKind,
  )

  /**
   * Must be called on the event dispatch thread, and the toolbar anchor may be null.
   */
  @RequiresEdt
  fun generateOrCancel(
    source: AgentCommitMessageSource,
    message: CommitMessage,
    anchor: ActionToolbar?,
    uiKind: AgentCommitMessageUiKind,
  )
}
