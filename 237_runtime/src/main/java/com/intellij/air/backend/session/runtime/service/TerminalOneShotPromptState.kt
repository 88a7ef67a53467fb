/*
 * Holds shared state for one terminal one-shot prompt. Only a single reader may collect events,
 * and text is gathered from them. The deferreds signal preparation, start, launch failure and the
 * final result.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.air.backend.session.api.AgentOneShotPromptResult
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.api.AgentTerminalOneShotPromptRun
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

internal class TerminalOneShotPromptState {
  val prepared = CompletableDeferred<AgentTerminalOneShotPromptRun>()
  /**
   * Returns null unless prepared finished without cancellation, so this await never suspends.
   */
  suspend fun preparedRun(): AgentTerminalOneShotPromptRun? =
    prepared.takeIf { it.isCompleted && !it.isCancelled }?.await()
  val begin = CompletableDeferred<Unit>()
  val result = CompletableDeferred<AgentOneShotPromptResult>()
  val launchFailure = CompletableDeferred<Throwable>()

  private val closing = AtomicBoolean()
  private val collected = AtomicBoolean()
  private val text = StringBuilder()

  fun start() {
    // A second call throws before it can complete begin again.
    check(collected.compareAndSet(false, true)) { "The one-shot stream has one reader" }
    begin.complete(Unit)
  }

  fun accept(event: AgentOneShotPromptEvent) {
    when (event) {
      AgentOneShotPromptEvent.UserInputRequested,
      AgentOneShotPromptEvent.UserInputResolved,
        -> Unit

      is AgentOneShotPromptEvent.MessageText -> text.append(event.text)

      // For example, MessageText "a", then SegmentBreak, then MessageText "b" yields "a\nb".
      AgentOneShotPromptEvent.SegmentBreak -> text.append('\n')
    }
  }

  fun complete(session: AgentOneShotSession) {
    result.complete(AgentOneShotPromptResult(session, text.toString(), "completed", null))
  }

  fun reportLaunchFailure(error: Throwable) {
    // Failures reported after beginClosing are dropped, so they can no longer abort a reader that
    // is still collecting.
    if (!closing.get()) launchFailure.complete(error)
  }

  fun beginClosing() {
    closing.set(true)
  }
}
