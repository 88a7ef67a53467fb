/*
 * Caches the skill entries offered for prompt context, keyed by the current project path and agent
 * id. The snapshot moves from Empty to a Request holding a lazy fetch, then to Loaded, and any key
 * change or invalidate call replaces it. Only ensureLoaded, loadForPopup and warmUp start a load;
 * the other reads only inspect the cache.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntry
import com.intellij.air.shared.prompt.AgentPromptReusableSourceKind
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptSkillCatalogState(
  private val scope: CoroutineScope,
  private val client: AgentPromptReusableSourceClient = AgentPromptBackendReusableSourceClient,
  private val resolveProjectPath: () -> String?,
  private val resolveAgentId: () -> AgentId?,
) {
  private data class Key(
    val projectPath: String,
    val agentId: AgentId,
  )

  private sealed interface Snapshot

  private data object Empty : Snapshot

  /**
   * The lazy deferred starts on the first await, so creating a Request under the lock does no
   * work; it runs in the class scope, not the caller's.
   */
  private inner class Request(val key: Key) : Snapshot {
    val entries: Deferred<List<AgentPromptReusableSourceEntry>> = scope.async(start = CoroutineStart.LAZY) {
      fetch(this@Request)
    }
  }

  private class Loaded(
    @JvmField val key: Key,
    @JvmField val entries: List<AgentPromptReusableSourceEntry>,
  ) : Snapshot

  /**
   * Guards read-then-write on snapshot so two callers cannot both install a Request for the same
   * key.
   */
  private val lock = Any()
  private val snapshot = MutableStateFlow<Snapshot>(Empty)

  val isAvailable: Boolean
    get() = currentKey() != null

  fun cachedEntries(): List<AgentPromptReusableSourceEntry> {
    val key = currentKey() ?: return emptyList()
    return cached(key).orEmpty()
  }

  val isLoaded: Boolean
    get() {
      // No resolvable key means there is nothing to load, so this reports true.
      val key = currentKey() ?: return true
      return cached(key) != null
    }

  fun invalidate() {
    synchronized(lock) {
      snapshot.value = Empty
    }
  }

  suspend fun ensureLoaded(): List<AgentPromptReusableSourceEntry> {
    val key = currentKey() ?: return emptyList()
    val request = synchronized(lock) {
      // Example: Loaded for agent A while the agent now resolves to B takes the else branch, and a
      // new Request for B replaces the cache.
      when (val current = snapshot.value) {
        is Loaded if current.key == key -> return current.entries
        is Request if current.key == key -> current
        else -> Request(key).also { snapshot.value = it }
      }
    }
    request.entries.await()
    // Reads back through cached, so if the snapshot was invalidated or switched keys meanwhile,
    // this returns an empty list.
    return cached(key).orEmpty()
  }

  fun loadForPopup(onReady: () -> Unit): AgentPromptAddContextQuery {
    val job = scope.launch {
      ensureLoaded()
      // Any modality lets onReady run on the EDT even while a modal dialog is open.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        onReady()
      }
    }
    return AgentPromptAddContextQuery {
      // Cancels only the waiting job; the shared fetch keeps running and may still fill the cache.
      job.cancel()
    }
  }

  fun warmUp(onLoaded: () -> Unit) {
    loadForPopup(onLoaded)
  }

  private fun currentKey(): Key? {
    val projectPath = resolveProjectPath() ?: return null
    if (projectPath.isBlank()) return null
    val agentId = resolveAgentId() ?: return null
    return Key(projectPath = projectPath, agentId = agentId)
  }

  private fun cached(key: Key): List<AgentPromptReusableSourceEntry>? {
    val loaded = snapshot.value as? Loaded ?: return null
    return if (loaded.key == key) loaded.entries else null
  }

  private suspend fun fetch(request: Request): List<AgentPromptReusableSourceEntry> {
    try {
      val entries = try {
        client.listReusablePromptSourceEntries(
          request.key.projectPath,
          request.key.agentId,
        ).filter { entry ->
          entry.kind == AgentPromptReusableSourceKind.SKILL &&
          entry.insertText.trim().startsWith('$')
        }
      }
      catch (error: Throwable) {
        // Control-flow exceptions such as cancellation propagate; any other failure yields an
        // empty list that is still stored as Loaded.
        rethrowControlFlowException(error)
        emptyList()
      }

      synchronized(lock) {
        // This identity check drops the result if another snapshot replaced this request while it
        // ran.
        if (snapshot.value === request) {
          snapshot.value = Loaded(request.key, entries)
        }
      }
      return entries
    }
    finally {
      // a request that is still pending here failed or was cancelled, so the next call starts over
      synchronized(lock) {
        if (snapshot.value === request) {
          snapshot.value = Empty
        }
      }
    }
  }
}
