/*
 * Resolves the transcript file path that the thread GUI shows for a session. It reads the
 * session's runtime binding. When the agent id, working directory and agent session id are all
 * present, it asks the registered thread sources that can produce transcript files, narrowed by
 * launch target when one is bound. If that yields nothing, it falls back to the session's own
 * transcript lookup on the IO dispatcher. Any other failure is logged and returned as null.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionTranscriptFileSource
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.session.canonicalAgentIdOrNull
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackendThreadGuiApi : ThreadGuiApi {
  companion object {
    private val LOG: Logger = logger<BackendThreadGuiApi>()
  }

  override suspend fun sessionTranscriptPath(ref: ThreadGuiRef): String? {
    val session = ref.sessionRefOrNull()
    return try {
      val binding = session.sessionProjection.projection(session.sessionId)
        .runtimeBinding
      val agentId = binding?.agentId?.canonicalAgentIdOrNull()
      val workspacePath = binding?.cwd
      val agentSessionId = binding?.agentSessionId?.value
      val preferredLaunchTargetId = binding?.launchTargetId
      // If any of the three binding values is missing, the source lookup is skipped and the
      // fallback decides the result.
      val preferredSource = if (agentId == null || workspacePath == null || agentSessionId == null) {
        null
      }
      else if (preferredLaunchTargetId == null) {
        // Without a launch target, matching sources are tried in registry order, and the first
        // non-null transcript file wins.
        Agents.threadSources()
          .filter { it.agentId == agentId }
          .filterIsInstance<AgentSessionTranscriptFileSource>()
          .firstNotNullOfOrNull { source ->
            source.transcriptFile(
              workspacePath = workspacePath,
              agentSessionId = agentSessionId,
            )
          }
      }
      else {
        val sources = Agents.threadSources()
          .filter { source ->
            source.agentId == agentId &&
            source.sourceKey.launchTargetId == preferredLaunchTargetId
          }
          .filterIsInstance<AgentSessionTranscriptFileSource>()
        // Several matches: take the only one not discovered from the ACP inventory
        val source = if (sources.size > 1) {
          // If no non-ACP source matches, or more than one does, this gives null and the fallback
          // is used; for example, three matches with two non-ACP sources yield null.
          sources.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
        }
        else {
          // No match also gives null here.
          sources.singleOrNull()
        }
        source?.transcriptFile(
          workspacePath = workspacePath,
          agentSessionId = agentSessionId,
        )
      }
      (preferredSource ?: withContext(Dispatchers.IO) { session.transcriptFileOf() })?.toString()
    }
    catch (e: Throwable) {
      // Rethrowing first lets cancellation and other control-flow exceptions propagate instead of
      // being logged and swallowed.
      rethrowControlFlowException(e)
      LOG.warn("[${ref.localSessionId}] Thread GUI RPC cannot find the transcript file of the session", e)
      null
    }
  }

}
