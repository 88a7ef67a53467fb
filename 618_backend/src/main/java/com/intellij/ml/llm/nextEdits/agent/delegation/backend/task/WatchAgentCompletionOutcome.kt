/*
 * Races three outcome sources for one delegated task while a child coroutine broadcasts attention
 * for it. The value returned is whichever outcome any source emits first.
 */
package com.intellij.ml.llm.nextEdits.agent.delegation.backend.task

import com.intellij.ml.llm.chat.session.FrontendSession
import com.intellij.ml.llm.core.chat.session.ChatSessionState
import com.intellij.ml.llm.nextEdits.agent.delegation.common.NextEditAgentDelegationTaskOutcome
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

// Returns the first outcome among completion, cancellation and failure; attention broadcasts run until then.
internal suspend fun CoroutineScope.watchAgentCompletionOutcome(
  session: FrontendSession,
  failureLatch: Flow<NextEditAgentDelegationTaskOutcome>,
  manager: NextEditAgentDelegationTaskManager,
  taskId: String,
  states: StateFlow<ChatSessionState>,
  readyToFinish: Flow<Boolean>,
  failureMessage: AtomicReference<String>,
): NextEditAgentDelegationTaskOutcome {
  // This job is launched in the caller's scope, so it would keep running after return unless the
  // finally block cancels it.
  val attentionBroadcasts = launch { manager.broadcastAttention(taskId, session) }
  try {
    // first() takes one value and then cancels collection of all the merged flows.
    return merge(
      flow {
        // collectFailureMessages runs inside this flow builder, so any outcome it emits competes
        // with the other two sources.
        collectFailureMessages(
          manager = manager,
          states = states,
          readyToFinish = readyToFinish,
          failureMessage = failureMessage,
        )
      },
      session.cancellationSignal().map { NextEditAgentDelegationTaskOutcome.Cancelled },
      failureLatch,
    ).first()
  }
  finally {
    attentionBroadcasts.cancel()
  }
}
