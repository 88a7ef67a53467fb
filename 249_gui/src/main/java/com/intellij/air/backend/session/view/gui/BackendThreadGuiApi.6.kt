/*
 * Serves the thread GUI's backend calls for one session: full-file diff requests and a
 * prompt-cache query. Diff calls switch to the IO dispatcher and hand off to a store that, by
 * default, is built on the same coroutine scope. The prompt-cache call reads the session's runtime
 * binding, picks an agent-specific reader and turns its latest cache write into a GUI value.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentPromptCacheLifetimeReader
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.runtime.service.FullFileDiffResolution
import com.intellij.air.shared.session.canonicalAgentIdOrNull
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptCache
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackendThreadGuiApi(
  private val scope: CoroutineScope,
  private val controller: SessionController,
  private val fullFileDiffStore: ThreadGuiFullFileDiffStore = ThreadGuiFullFileDiffStore(scope),
) : ThreadGuiApi {
  override suspend fun createFilePatch(ref: ThreadGuiRef, resolutionId: String): String? {
    return withContext(Dispatchers.IO) {
      // When no project is found for the ref, the call returns null and the store is never asked
      // for a patch.
      val project = project(ref) ?: return@withContext null
      fullFileDiffStore.createPatch(ref, project, resolutionId)
    }
  }

  override suspend fun resolveFullFileDiff(ref: ThreadGuiRef, resolutionId: String): Boolean {
    return withContext(Dispatchers.IO) {
      val diff = fullFileDiffStore.resolve(ref, resolutionId)
      // This is true only for an Available resolution, so a null diff or any other resolution
      // gives false.
      diff?.resolution is FullFileDiffResolution.Available
    }
  }

  override suspend fun showFullFileDiff(ref: ThreadGuiRef, resolutionId: String): Boolean {
    return withContext(Dispatchers.IO) {
      // A missing project gives false instead of asking the store to show anything.
      project(ref)?.let { project ->
        fullFileDiffStore.show(ref, project, resolutionId)
      } ?: false
    }
  }

  override suspend fun promptCache(ref: ThreadGuiRef, contextTokens: Long?): ThreadGuiPromptCache? {
    val sessionRef = sessionRefOrNull(ref)
    val binding = sessionRef.sessionProjection.projection(sessionRef.sessionId).runtimeBinding
      ?: return null
    // A missing agent id, or one that is not canonical, ends the query with null before any file
    // IO.
    val lifetimeReader = binding.agentId
      ?.let { canonicalAgentIdOrNull(it) }
      ?.let { AgentPromptCacheLifetimeReader.forAgent(it) }
      ?: return null
    val cwd = binding.cwd ?: return null
    val agentSessionId = binding.agentSessionId?.value ?: return null
    return try {
      // The reader runs on the IO dispatcher, and a null write ends the query with null.
      val write = withContext(Dispatchers.IO) {
        lifetimeReader.readPromptCacheWrite(
          cwd = cwd,
          sessionId = agentSessionId,
          contextTokens = contextTokens,
        )
      } ?: return null
      // The lifetime becomes whole milliseconds, so five minutes becomes 300000, and a null
      // lifetime stays null.
      ThreadGuiPromptCache(
        lifetimeMs = write.lifetime?.inWholeMilliseconds,
        contextTokens = write.contextTokens,
        nextPromptCostUsd = write.nextPromptCostUsd,
        lastActivityAtMs = write.lastActivityAtMs,
        newSessionCostUsd = write.newSessionCostUsd,
      )
    }
    catch (t: Throwable) {
      // Control-flow exceptions are rethrown first, so only other failures are logged and turned
      // into null.
      rethrowControlFlowException(t)
      LOG.warn("[${ref.localSessionId}] Thread GUI RPC cannot read the prompt cache lifetime of the session", t)
      null
    }
  }

  companion object {
    private val LOG = logger<BackendThreadGuiApi>()
  }
}
