/*
 * Issues random launch tokens for an agent thread, optionally tied to a project directory, and
 * keeps them valid while leases hold them. Tokens are found by value in one map and by thread key
 * in another, and every change to either happens under a single lock. Leases are
 * reference-counted: when the last one is released, or the thread is invalidated, the token is
 * dropped and the callbacks registered through attachments run outside the lock. A separate table
 * holds one-shot, time-limited authorizations for session folder launches. Collectors of `changes`
 * are signalled after a rebind or an invalidation.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentLaunchAccess
import com.intellij.air.backend.session.api.AgentLaunchAccessAttachment
import com.intellij.air.backend.session.api.AgentLaunchAccessLease
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.util.io.DigestUtil
import java.nio.file.Path
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentLaunchAccessServiceImpl : AgentLaunchAccessService() {
  /**
   * Guards both indexes, the pending authorizations and both id counters; every read and write of
   * them happens inside `synchronized(lock)`.
   */
  private val lock = Any()
  private val accessByToken = HashMap<String, Entry>()
  /**
   * Secondary index from thread key to the tokens issued for it, in insertion order. A token is
   * removed from its set whenever it leaves `accessByToken` or changes key, and an emptied set is
   * removed too.
   */
  private val tokensByThread = HashMap<AgentLaunchThreadKey, LinkedHashSet<String>>()
  /**
   * Deadline of each pending authorization as a `System.nanoTime()` value.
   */
  private val pendingSessionFolderLaunches = HashMap<AgentLaunchThreadKey, Long>()
  private var nextLeaseId = 0L
  private var nextAttachmentId = 0L
  // Replays the latest signal, so every new collector starts with one; the seed below
  // makes sure there is always something to replay.
  private val changeSignal = MutableSharedFlow<Unit>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  ).also { it.tryEmit(Unit) }

  override val changes: Flow<Unit> = changeSignal.asSharedFlow()

  override fun acquire(
    agentId: AgentId,
    threadId: String,
    projectDirectory: Path?,
    reuseExisting: Boolean,
    explicitSessionFolderConsent: Boolean,
  ): AgentLaunchAccessLease? {
    // A blank thread id yields no lease, and " t1 " and "t1" map to the same key.
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return null
    val normalizedProjectDirectory = projectDirectory.validOrNull()
    val threadKey = AgentLaunchThreadKey(agentId, normalizedThreadId, normalizedProjectDirectory)
    synchronized(lock) {
      if (reuseExisting) {
        // When reuse is requested, an existing live token for the key gets one more lease instead
        // of a new token being issued.
        findEntry(threadKey)?.let { entry ->
          if (explicitSessionFolderConsent && !entry.access.explicitSessionFolderConsent) {
            entry.access = entry.access.copy(explicitSessionFolderConsent = true)
          }
          return createLease(entry)
        }
      }

      val token = DigestUtil.randomToken()
      val access = AgentLaunchAccess(
        token = token,
        agentId = agentId,
        threadId = normalizedThreadId,
        projectDirectory = normalizedProjectDirectory,
        explicitSessionFolderConsent = explicitSessionFolderConsent,
      )
      val entry = Entry(access)
      accessByToken[token] = entry
      // Without reuse, several tokens can pile up under one key; `findEntry` then returns the
      // oldest one still live.
      tokensByThread.getOrPut(threadKey) { LinkedHashSet() }.add(token)
      return createLease(entry)
    }
  }

  override fun authenticate(token: String?): AgentLaunchAccess? {
    // A null, empty or whitespace token authenticates nothing.
    val normalized = token?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    synchronized(lock) {
      return accessByToken[normalized]?.access
    }
  }

  override fun find(agentId: AgentId, threadId: String, projectDirectory: Path?): AgentLaunchAccess? {
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return null
    val normalizedProjectDirectory = projectDirectory.validOrNull()
    synchronized(lock) {
      return findEntry(
        AgentLaunchThreadKey(
          agentId = agentId,
          threadId = normalizedThreadId,
          projectDirectory = normalizedProjectDirectory,
        )
      )?.access
    }
  }

  override fun bindProjectDirectory(token: String, projectDirectory: Path): AgentLaunchAccess? {
    val normalizedToken = token.trim().takeIf { it.isNotEmpty() } ?: return null
    val normalizedProjectDirectory = projectDirectory.validOrNull() ?: return null
    synchronized(lock) {
      val entry = accessByToken[normalizedToken] ?: return null
      val current = entry.access
      // A directory binds only once. A second call with the same directory returns the access
      // unchanged; a different directory returns null and leaves the binding as it was.
      if (current.projectDirectory != null) {
        return current.takeIf { it.projectDirectory == normalizedProjectDirectory }
      }
      // The token is indexed by a key that includes the directory, so it is unindexed under the
      // old key before the copy and re-indexed under the new one.
      removeThreadIndex(current, normalizedToken)
      entry.access = current.copy(projectDirectory = normalizedProjectDirectory)
      addThreadIndex(entry.access, normalizedToken)
      return entry.access
    }
  }

  override fun grantExplicitSessionFolderConsent(token: String): AgentLaunchAccess? {
    val normalizedToken = token.trim().takeIf { it.isNotEmpty() } ?: return null
    synchronized(lock) {
      val entry = accessByToken[normalizedToken] ?: return null
      if (!entry.access.explicitSessionFolderConsent) {
        entry.access = entry.access.copy(explicitSessionFolderConsent = true)
      }
      return entry.access
    }
  }

  override fun authorizeSessionFolderLaunch(agentId: AgentId, threadId: String, projectDirectory: Path): Boolean {
    val key = normalizedThreadKey(agentId, threadId, projectDirectory) ?: return false
    // `nanoTime` is monotonic, so wall-clock changes cannot stretch or shorten an authorization.
    val now = System.nanoTime()
    synchronized(lock) {
      // Expired entries are purged here so keys that are never claimed do not pile up.
      removeExpiredSessionFolderLaunches(now)
      pendingSessionFolderLaunches[key] = now + SESSION_FOLDER_LAUNCH_AUTHORIZATION_TTL.inWholeNanoseconds
    }
    return true
  }

  override fun claimSessionFolderLaunchAuthorization(agentId: AgentId, threadId: String, projectDirectory: Path): Boolean {
    val key = normalizedThreadKey(agentId, threadId, projectDirectory) ?: return false
    val now = System.nanoTime()
    synchronized(lock) {
      // Claiming always consumes the entry, so each authorization works at most once. For example,
      // with a deadline of 100 and now at 150, the entry is removed and the call returns false.
      val expiresAt = pendingSessionFolderLaunches.remove(key) ?: return false
      return expiresAt > now
    }
  }

  override fun attach(token: String, onInvalidate: () -> Unit): AgentLaunchAccessAttachment? {
    val normalizedToken = token.trim().takeIf { it.isNotEmpty() } ?: return null
    synchronized(lock) {
      val entry = accessByToken[normalizedToken] ?: return null
      // Attachment ids are unique across all tokens, so detaching one callback cannot remove
      // another.
      val attachmentId = ++nextAttachmentId
      entry.invalidationCallbacks[attachmentId] = onInvalidate
      // Detaching after the token is gone does nothing.
      return AgentLaunchAccessAttachment {
        detach(normalizedToken, attachmentId)
      }
    }
  }

  override fun rebind(
    token: String,
    previousThreadId: String,
    threadId: String,
    projectDirectory: Path?,
    requireExactPreviousThreadId: Boolean,
  ): Boolean {
    val normalizedToken = token.trim().takeIf { it.isNotEmpty() } ?: return false
    val normalizedPreviousThreadId = previousThreadId.trim().takeIf { it.isNotEmpty() } ?: return false
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return false
    val normalizedProjectDirectory = projectDirectory.validOrNull()
    val accepted = synchronized(lock) {
      val entry = accessByToken[normalizedToken] ?: return false
      val current = entry.access
      // If the token already moved away from the previous thread, a non-exact call still succeeds
      // when it is already on the target thread. For example, current "t2", previous "t1", target
      // "t2" returns true with no change, which makes a repeated rebind harmless.
      if (current.threadId != normalizedPreviousThreadId) {
        !requireExactPreviousThreadId && current.threadId == normalizedThreadId
      }
      else if (normalizedProjectDirectory != null
          && current.projectDirectory != null
          && normalizedProjectDirectory != current.projectDirectory
      ) {
        // A rebind may not move a token from one bound directory to a different one.
        false
      }
      else {
        // A null directory argument keeps the current directory, so only the thread part of the
        // key may change.
        removeThreadIndex(current, normalizedToken)
        entry.access = current.copy(
          threadId = normalizedThreadId,
          projectDirectory = normalizedProjectDirectory ?: current.projectDirectory,
        )
        addThreadIndex(entry.access, normalizedToken)
        true
      }
    }
    // Listeners are signalled only when the binding was accepted; the emit happens after the lock
    // is released.
    if (accepted) {
      changeSignal.tryEmit(Unit)
    }
    return accepted
  }

  override fun invalidate(agentId: AgentId, threadId: String): Set<String> {
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return emptySet()
    val (tokens, callbacks) = synchronized(lock) {
      // Pending authorizations for the thread are dropped for every project directory, not just
      // one.
      pendingSessionFolderLaunches.keys.removeIf { it.agentId == agentId && it.threadId == normalizedThreadId }
      // Keys are copied before removal so the map is not changed while it is being iterated.
      val keys = tokensByThread.keys.filter { it.agentId == agentId && it.threadId == normalizedThreadId }
      val invalidated = LinkedHashSet<String>()
      for (key in keys) {
        invalidated.addAll(tokensByThread.remove(key).orEmpty())
      }
      val callbacks = invalidated.flatMap { token ->
        accessByToken.remove(token)?.invalidationCallbacks?.values.orEmpty()
      }
      RemovedEntries(invalidated, callbacks)
    }
    // Callbacks run after the lock is released and are wrapped by `runInvalidationCallback`, so
    // one failing callback does not stop the rest.
    callbacks.forEach(::runInvalidationCallback)
    if (tokens.isNotEmpty()) {
      changeSignal.tryEmit(Unit)
    }
    return tokens
  }

  private fun release(token: String, leaseId: Long) {
    val callbacks = synchronized(lock) {
      val entry = accessByToken[token] ?: return
      // Releasing an unknown or already released lease id does nothing, and a token with other
      // leases left stays alive. For example, with leases {1, 2}, releasing 1 keeps the token and
      // releasing 2 then removes it.
      if (!entry.leaseIds.remove(leaseId) || entry.leaseIds.isNotEmpty()) {
        return
      }
      accessByToken.remove(token)
      removeThreadIndex(entry.access, token)
      // The callbacks are copied to a list so they can run outside the lock.
      entry.invalidationCallbacks.values.toList()
    }
    callbacks.forEach(::runInvalidationCallback)
  }

  private fun detach(token: String, attachmentId: Long) {
    synchronized(lock) {
      accessByToken[token]?.invalidationCallbacks?.remove(attachmentId)
    }
  }

  private fun findEntry(key: AgentLaunchThreadKey): Entry? {
    // Stale tokens found in the set are pruned while scanning, and a set left empty is dropped
    // along with its key.
    val tokens = tokensByThread[key] ?: return null
    val iterator = tokens.iterator()
    while (iterator.hasNext()) {
      accessByToken[iterator.next()]?.let { return it }
      iterator.remove()
    }
    tokensByThread.remove(key)
    return null
  }

  private fun createLease(entry: Entry): AgentLaunchAccessLease {
    val leaseId = ++nextLeaseId
    entry.leaseIds.add(leaseId)
    // The release closure captures this lease id, so each lease can drop only its own count.
    return AgentLaunchAccessLease(entry.access.token) {
      release(entry.access.token, leaseId)
    }
  }

  private fun removeThreadIndex(access: AgentLaunchAccess, token: String) {
    val key = access.threadKey()
    val tokens = tokensByThread[key] ?: return
    tokens.remove(token)
    if (tokens.isEmpty()) {
      tokensByThread.remove(key)
    }
  }

  private fun addThreadIndex(access: AgentLaunchAccess, token: String) {
    tokensByThread.getOrPut(access.threadKey()) { LinkedHashSet() }.add(token)
  }

  private fun removeExpiredSessionFolderLaunches(now: Long) {
    // A deadline equal to `now` already counts as expired, matching the strict `>` check used when
    // claiming.
    pendingSessionFolderLaunches.values.removeIf { expiresAt -> expiresAt <= now }
  }

  private fun runInvalidationCallback(callback: () -> Unit) {
    // Exceptions from a callback are swallowed.
    runCatching { callback() }
  }

  /**
   * Mutable holder for one token: `access` is replaced by copies as its binding changes,
   * `leaseIds` counts the live leases, and `invalidationCallbacks` holds the callbacks keyed by
   * attachment id.
   */
  private class Entry(
    var access: AgentLaunchAccess,
    val leaseIds: MutableSet<Long> = LinkedHashSet(),
    val invalidationCallbacks: MutableMap<Long, () -> Unit> = LinkedHashMap(),
  )

  /**
   * Carries the removed tokens and their callbacks out of the synchronized block.
   */
  private data class RemovedEntries(
    val tokens: Set<String>,
    val callbacks: List<() -> Unit>,
  )
}
