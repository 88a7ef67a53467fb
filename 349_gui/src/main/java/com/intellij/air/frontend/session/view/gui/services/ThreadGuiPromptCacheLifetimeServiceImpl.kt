/*
 * Asks the thread GUI API for the prompt cache state of one session, given an optional context
 * token count, and turns ordinary failures into a logged warning and a null result, so null means
 * the cache lifetime is unknown.
 */
package com.intellij.air.frontend.session.view.gui.services

import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptCache
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger

internal class ThreadGuiPromptCacheLifetimeServiceImpl(
  private val ref: ThreadGuiRef,
  private val api: suspend () -> ThreadGuiApi = { ThreadGuiApi.getInstance() },
) : ThreadGuiPromptCacheLifetimeService {
  override suspend fun lastCacheWrite(contextTokens: Long?): ThreadGuiPromptCache? {
    return try {
      api().promptCache(ref, contextTokens)
    } catch (e: Throwable) {
      // Control-flow exceptions are rethrown here, so only other failures reach the warning and
      // the null return.
      rethrowControlFlowException(e)
      LOG.warn("[${ref.localSessionId}] the prompt cache lifetime of the session is unknown", e)
      return null
    }
  }
}

private val LOG = Logger.getInstance(ThreadGuiPromptCacheLifetimeServiceImpl::class.java)
