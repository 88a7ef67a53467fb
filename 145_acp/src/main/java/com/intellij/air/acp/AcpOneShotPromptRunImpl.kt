package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentOneShotModelChoice
import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * Holds the session ref, the model selection service, the session registry and the request that
 * the inner Turn reads while running a single one-shot prompt.
 */
internal class AcpOneShotPromptRunImpl(
  private val ref: SessionRef,
  private val selection: AcpOneShotModelSelectionService,
  private val sessions: AirAcpSessions,
  private val request: AgentOneShotPromptRequest,
) {
  private inner class Turn {
    suspend fun connect(presentation: StateFlow<SessionRuntimePresentationState>): SessionRuntimePresentationState {
      // Connection or sign-in finishes before any model configuration or proxy check, and its
      // resulting state is what connect returns.
      val settled = suspend { connectOrSignIn() }.invoke()

      // Applies the requested model choice, then refuses to prompt while the LLM proxy blocks access.
      suspend {
        // Each kind of model choice is handled: Families must be configured, Profile needs no work
        // here, and AgentDefault only applies its effort policy.
        when (val modelChoice = request.modelChoice) {
          is AgentOneShotModelChoice.Families ->
            if (!selection.configure(ref, modelChoice)) {
              // A false result from configure ends the run as MODEL_UNAVAILABLE before the proxy
              // access state is read.
              throw failure(AgentOneShotPromptFailureReason.MODEL_UNAVAILABLE)
            }
          is AgentOneShotModelChoice.Profile -> Unit
          is AgentOneShotModelChoice.AgentDefault ->
            selection.applyEffort(ref, modelChoice.effortPolicy)
        }

        // takeUnless yields null when prompts are allowed, so the let block and its throw run only
        // for a state that blocks prompting.
        adapter.llmProxyAccessState(ref)
          .takeUnless { it.allowsPrompts }
          ?.let { access ->
            val detail = when (access) {
              // Ready carries no message, so the exception detail is null in that case.
              AirLlmProxyAccessState.Ready -> null
              is AirLlmProxyAccessState.Restricted -> access.message
              is AirLlmProxyAccessState.Recovering -> access.message
              is AirLlmProxyAccessState.Unavailable -> access.message
            }
            throw AgentOneShotPromptException(
              AgentOneShotPromptFailureReason.PROXY_ACCESS_BLOCKED,
              session,
              detail,
              access,
            )
          }
      }.invoke()

      return settled
    }

    /** Suspends until the session is connected or its surface has been closed. */
    suspend fun awaitSignIn(presentation: StateFlow<SessionRuntimePresentationState>): SessionRuntimePresentationState {
      // StateFlow hands its current value to first at once, so this returns immediately if the
      // session is already connected or closed.
      val state = suspend { presentation.first { it.isConnected || it.isSurfaceClosed } }.invoke()
      return state
    }

    suspend fun FlowCollector<AgentOneShotPromptEvent>.collectEvents() {
      // Text chunks are joined here, with a newline added for each segment break.
      val text = StringBuilder()
      sessions.promptOutput.collect { event ->
        when (event) {
          is AgentOneShotPromptEvent.MessageText -> text.append(event.text)
          AgentOneShotPromptEvent.SegmentBreak -> text.append('\n')
          // User-input events leave the accumulated text unchanged.
          AgentOneShotPromptEvent.UserInputRequested,
          AgentOneShotPromptEvent.UserInputResolved,
            -> Unit
        }
        // Every event is forwarded unchanged after the text has been updated.
        emit(event)
      }
    }
  }
}
