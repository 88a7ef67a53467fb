package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexSkillRootsClient
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Tracks the skill roots registered per thread and keeps each
 * [CodexSkillRootsClient] supplied with the union of the roots of all threads
 * that use it (see [CodexSkillRootsClient.setSkillsExtraRoots]).
 */
internal class CodexSessionSkillRoots(private val sendTimeout: Duration = SKILL_ROOTS_SEND_TIMEOUT) {
  private val lock = Mutex()
  // threadId → its client, roots and a reference count of puts: removal drops
  // the entry only when the count reaches zero.
  private val threads = mutableMapOf<String, ThreadRoots>()
  /**
   * Last union each client took; sorted so [b, a] and [a, b] compare equal.
   */
  private val sent = mutableMapOf<CodexSkillRootsClient, List<Path>>()
  /**
   * Clients whose live roots became uncertain after a cancelled send. Their
   * next send skips the dedup guard.
   */
  private val unknown = mutableSetOf<CodexSkillRootsClient>()

  suspend fun put(threadId: String, client: CodexSkillRootsClient, roots: List<Path>) {
    lock.withLock {
      val prev = threads[threadId]
      threads[threadId] = ThreadRoots(client, roots, prev?.puts?.plus(1) ?: 1)
      // On cancellation the client's live roots are unknown: restore the
      // previous entry, mark the client and re-send the union best-effort
      // without being cancelled.
      try { sendUnion(client) }
      catch (e: CancellationException) {
        if (prev == null) threads.remove(threadId) else threads[threadId] = prev
        unknown.add(client)
        // The coroutine is already cancelled, so without NonCancellable this suspending send would
        // throw at once.
        withContext(NonCancellable) {
          runCatching { sendUnion(client) } // `unknown` stays set if this send fails too
        }
        // Rethrown so the caller still sees the cancellation after the rollback.
        throw e
      }
    }
  }

  suspend fun remove(threadId: String) {
    lock.withLock {
      val prev = threads[threadId] ?: return
      // Extra puts only lower the count; the roots from the latest put stay and nothing is sent.
      if (prev.puts > 1) { threads[threadId] = prev.copy(puts = prev.puts - 1); return }
      threads.remove(threadId)
      // Last reference gone: send the client's remaining union.
      sendUnion(prev.client)
    }
  }

  private suspend fun sendUnion(client: CodexSkillRootsClient) {
    // Called under `lock`. `sent` and `unknown` are only updated after the
    // send completed, so a failed or timed-out send leaves the old record.
    val next = threads.values
      .filter { it.client === client }
      .flatMap { it.roots }
      .distinct()
      .sorted()
    // Skip the send when the last completed union is unchanged, unless the
    // client's state is unknown.
    if (client !in unknown && sent[client].orEmpty() == next) return
    val timeout = sendTimeout
    // A timeout raises IllegalStateException, not CancellationException, so put keeps the new
    // entry; `sent` still differs from it, so the next send for this client retries.
    if (withTimeoutOrNull(timeout) { client.setSkillsExtraRoots(next) } == null)
      error("The Codex app-server did not take the skill roots within $timeout")
    unknown.remove(client)
    // A missing entry reads as empty in the dedup check, so dropping empty unions loses nothing.
    if (next.isEmpty()) sent.remove(client) else sent[client] = next
  }

  private data class ThreadRoots(val client: CodexSkillRootsClient, val roots: List<Path>, val puts: Int)
}
