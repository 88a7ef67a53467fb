/*
 * Packs a block's workflow state, optional phase and optional working group into one
 * BlockPresentationState and does nothing else. Because it is an object implementing a
 * three-argument suspend function type, it can be passed directly wherever such a function is
 * expected.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.shared.session.view.gui.ThreadGuiAgentMessagePhase
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroup

internal object PresentationStateFactory : suspend (
  MessageBlocksRouter.BlockWorkflowState,
  ThreadGuiAgentMessagePhase?,
  ThreadGuiWorkingGroup?,
) -> MessageBlocksRouter.BlockPresentationState {
  override suspend operator fun invoke(
    workflowState: MessageBlocksRouter.BlockWorkflowState,
    phase: ThreadGuiAgentMessagePhase?,
    workingGroup: ThreadGuiWorkingGroup?,
  ): MessageBlocksRouter.BlockPresentationState {
    return MessageBlocksRouter.BlockPresentationState(
      workflow = workflowState,
      phase = phase,
      workingGroup = workingGroup,
    )
  }
}
