/*
 * Receives the events of one one-shot prompt run and applies them to the shared generation state,
 * attempt state and output. Each event first marks the source owner as generating. Input requests
 * are handed to the service, and message text and segment breaks go through the parser, whose
 * partial results update the output.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.air.backend.session.api.AgentOneShotPromptRun
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class TryTurnEventCollector(
  private val impl: AgentCommitMessageGenerationServiceImpl,
  private val source: AgentCommitMessageSource,
  private val output: GenerationOutput,
  private val modal: Boolean,
  private val attempt: CommitMessageAttemptState,
  private val run: AgentOneShotPromptRun,
  private val parser: AgentCommitMessageResponseParser,
) : FlowCollector<AgentOneShotPromptEvent> {
  override suspend fun emit(value: AgentOneShotPromptEvent) {
    impl.generationState.generating(source.owner)
    when (value) {
      AgentOneShotPromptEvent.UserInputRequested -> {
        impl.handleInputRequest(source, output, modal, attempt, run.session)
      }

      AgentOneShotPromptEvent.UserInputResolved -> {
        attempt.inputResolved()
        // The input request is closed on the EDT; progress is switched off only after it returns.
        withContext(Dispatchers.EDT) { attempt.closeInputRequest() }
        output.progress(false)
      }

      is AgentOneShotPromptEvent.MessageText -> {
        // Text is recorded before parsing, so the attempt knows text arrived even when the parser
        // returns nothing.
        attempt.textReceived(value.text)
        parser.accept(value)?.let { partialMessage ->
          output.update(partialMessage)
        }
      }

      // The parser may return a partial message on a break; null leaves the output unchanged.
      AgentOneShotPromptEvent.SegmentBreak -> {
        parser.accept(value)?.let { partialMessage ->
          output.update(partialMessage)
        }
      }
    }
  }
}
