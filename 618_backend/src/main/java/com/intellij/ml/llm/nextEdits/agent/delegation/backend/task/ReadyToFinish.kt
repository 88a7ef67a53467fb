/*
 * Reports whether a session may finish: its state is Idle and no input is pending.
 */
package com.intellij.ml.llm.nextEdits.agent.delegation.backend.task

import com.intellij.ml.llm.core.chat.session.ChatSessionState

internal fun isReadyToFinish(state: ChatSessionState, pendingInput: Boolean): Boolean {
  return state == ChatSessionState.Idle && !pendingInput
}
