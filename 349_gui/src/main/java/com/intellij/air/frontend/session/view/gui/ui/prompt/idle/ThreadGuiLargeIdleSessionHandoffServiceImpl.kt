/*
 * Hands a large idle session over to a new session, either by opening a new session with composer
 * state built from a brief or by starting one directly with a handoff message built from a draft.
 * Both paths build the brief from the source model's current state and the session's transcript
 * path, which is left out when the API lookup fails.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.session.view.gui.services.ThreadGuiNewSessionService
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ThreadGuiLargeIdleSessionHandoffServiceImpl(
  private val ref: ThreadGuiRef,
  private val source: ThreadGuiLargeIdleSessionSourceModel,
  private val newSession: ThreadGuiNewSessionService,
  private val scope: CoroutineScope,
  private val api: suspend () -> ThreadGuiApi = { ThreadGuiApi.getInstance() },
) : ThreadGuiLargeIdleSessionHandoffService {

  override fun openNewSession() {
    scope.launch {
      val brief = brief()
      // The brief, which may call the API, is computed first in the scope's own context; only the
      // opening of the new session runs on the EDT.
      withContext(Dispatchers.EDT) {
        newSession.openNewSession(largeIdleSessionBriefComposerState(source.state.value, brief))
      }
    }
  }

  override suspend fun sendInNewSession(draft: String): Boolean {
    return newSession.startWithMessage(
      largeIdleSessionHandoffMessage(draft, brief()),
      draft,
    )
  }

  private suspend fun brief(): String = largeIdleSessionBrief(source.state.value, transcriptPath())

  private suspend fun transcriptPath(): String? = try {
    api().sessionTranscriptPath(ref)
  }
  catch (t: Throwable) {
    // Cancellation and other control-flow exceptions are rethrown first, so only real failures are
    // logged and turned into null.
    rethrowControlFlowException(t)
    LOG.warn("[${ref.localSessionId}] the transcript file of the session is unknown, so the brief names none", t)
    null
  }
}

private val LOG: Logger = logger<ThreadGuiLargeIdleSessionHandoffServiceImpl>()
