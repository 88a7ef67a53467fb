/*
 * Tracks which code-notes sidecar files agent sessions currently need and feeds them to a JSON
 * code-notes engine. Callers register a set of bindings under a token, and updates pass through a
 * command loop that merges every token's bindings, publishes the result as candidate paths, tells
 * the engine to forget dropped keys and discover new ones, then publishes the accepted keys. Each
 * key is derived only from its sidecar path, so the same session and root always give the same
 * key.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.api.SessionCommandLoop
import com.intellij.air.backend.session.api.SessionCommandLoopOwner
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionLoopCommand
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionStoreLayout
import com.intellij.air.codeNotes.data.backend.CodeNoteAggregateKey
import com.intellij.air.codeNotes.data.backend.CodeNotesStorePaths
import com.intellij.air.codeNotes.data.backend.JsonCodeNotesRepositoryFactory
import com.intellij.air.codeNotes.data.backend.JsonCodeNotesStore
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import java.nio.file.Path
import java.util.Base64

@Service(Service.Level.APP)
class AgentSessionCodeNotesStore(scope: CoroutineScope) : CodeNotesStorePaths {
  companion object {
    private val LOG: Logger = logger<AgentSessionCodeNotesStore>()

    fun binding(target: AgentSessionNoteTarget): AgentSessionNoteStorageBinding =
      binding(target.address, target.root)

    /**
     * Places the sidecar as code-notes.json in the session's thread directory, which is resolved
     * from the project root and session id.
     */
    fun binding(address: AgentSessionAddress, root: String): AgentSessionNoteStorageBinding {
      val ref = SessionRef(
        logPathKey = SessionLogPathKey.ofProjectDirectory(root),
        sessionId = address.sessionId,
      )
      val path: Path = SessionStoreLayout.threadDirectory(ref).resolve("code-notes.json")
      // The aggregate key is the URL-safe Base64 form of the sidecar path
      val key = Base64.getUrlEncoder().withoutPadding().encodeToString(path.toString().toByteArray(Charsets.UTF_8))
      return AgentSessionNoteStorageBinding(CodeNoteAggregateKey(key), path)
    }
  }

  private val candidates = MutableStateFlow<Map<CodeNoteAggregateKey, Path>>(emptyMap())
  private val accepted = MutableStateFlow<Set<CodeNoteAggregateKey>>(emptySet())
  /**
   * Read and written only inside the loop handler below.
   */
  private val interests = HashMap<AgentSessionNoteInterestToken, Set<AgentSessionNoteStorageBinding>>()
  override val retainRemovedKeys: Boolean get() = false
  override val restrictsCandidates: Boolean get() = true

  override fun pathOf(key: CodeNoteAggregateKey): Path? = candidates.value[key]

  override fun candidatePaths(): Flow<Map<CodeNoteAggregateKey, Path>> = candidates

  /**
   * The candidates and accepted flows are declared above, so they are already initialized if the
   * factory reads them while building the engine.
   */
  val engine: JsonCodeNotesStore = JsonCodeNotesRepositoryFactory.createStore(scope, this)

  val available: StateFlow<Set<CodeNoteAggregateKey>> get() = accepted

  /**
   * Suspends until the loop has applied the update; an empty set removes the token's interest.
   */
  suspend fun updateInterest(token: AgentSessionNoteInterestToken, bindings: Set<AgentSessionNoteStorageBinding>) {
    val command = Update(token, bindings)
    if (!loop.tryEnqueue(command)) error("The session code notes store is closed")
    command.done.await()
  }

  private class Update(
    val token: AgentSessionNoteInterestToken,
    val bindings: Set<AgentSessionNoteStorageBinding>,
    override val done: CompletableDeferred<Unit> = CompletableDeferred(),
  ) : SessionLoopCommand

  private val loop = SessionCommandLoop(scope, "Session code notes", object : SessionCommandLoopOwner<Update> {
    override suspend fun handle(command: Update) {
      val previousKeys = candidates.value.keys
      if (command.bindings.isEmpty()) interests.remove(command.token) else interests[command.token] = command.bindings
      // If two tokens map one key to different paths, the later entry in iteration order wins.
      val paths = interests.values.asSequence().flatten().associate { it.key to it.path }
      // Distinct keys sharing one path mean several parents would write the same file, so they are
      // only logged, not rejected.
      val destination = paths.entries.groupBy({ (_, path) -> path }, { (key) -> key })
      destination.forEach { (path, keys) ->
        if (keys.size > 1) LOG.warn("Multiple session parents claim the same code notes sidecar at $path: $keys")
      }
      // Both differences use the old candidate keys, so they must be computed before the
      // candidates are replaced.
      val removed = previousKeys - paths.keys
      val added = paths.keys - candidates.value.keys
      // Publishing first lets pathOf resolve the new keys when discover runs.
      candidates.value = paths
      removed.forEach { engine.forget(it) }
      withContext(Dispatchers.IO) { added.forEach { engine.discover(it) } }
      // Published after discovery, so consumers see a key only after the engine has loaded it.
      accepted.value = paths.keys
      if (LOG.isDebugEnabled) LOG.debug("Updated interest for ${command.token}: removed=$removed, added=$added")
    }

    // A redelivered update fails the same way as an abandoned one, so callers never wait forever.
    override fun redeliver(command: Update) = abandon(command)

    override fun abandon(command: Update) {
      command.done.completeExceptionally(IllegalStateException("The session code notes store is closed"))
    }
  })
}
