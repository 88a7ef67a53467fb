/*
 * Stores session events in a per-thread journal under a root directory and serializes the work for
 * each thread. Each thread id gets one lazily created StorageSessionState in a concurrent map.
 * That state object is the lock held by every sequence allocation, append and read for the thread,
 * so operations on one thread run one at a time while different threads proceed in parallel.
 * append builds an envelope with the next sequence and the clock's time. persist stores an
 * envelope built elsewhere after the state observes its sequence. close(threadId) releases one
 * thread, and close() releases all states and then the journal.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.EventId
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.storage.SessionEventJournal
import com.intellij.air.backend.session.log.storage.StorageSessionState
import java.nio.file.Path
import java.time.Clock
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
internal class JsonlSessionEventStore(
  root: Path,
  private val clock: Clock = Clock.systemUTC(),
) : SessionEventStore, AutoCloseable {
  private val journal = SessionEventJournal(root)
  /**
   * Keyed by the id's string value; entries stay until close(threadId) or close() removes them,
   * and the state objects double as per-thread locks.
   */
  private val states = ConcurrentHashMap<String, StorageSessionState>()

  val normalizedRoot: Path
    get() = journal.normalizedRoot

  @ApiStatus.Internal
  fun storageState(threadId: SessionId): StorageSessionState = states.computeIfAbsent(threadId.value) {
    StorageSessionState(threadId, journal)
  }

  @ApiStatus.Internal
  fun allocateSequence(threadId: SessionId): Long {
    val state = storageState(threadId)
    return synchronized(state) {
      state.allocateSequence()
    }
  }

  @ApiStatus.Internal
  fun observeSequence(threadId: SessionId, sequence: Long) {
    val state = storageState(threadId)
    synchronized(state) {
      state.observeSequence(sequence)
    }
  }

  @ApiStatus.Internal
  fun appendPrepared(envelope: SessionEventEnvelope): Long {
    val state = storageState(envelope.threadId)
    return synchronized(state) {
      state.append(envelope)
    }
  }

  /**
   * Appends a batch to the storage of the first envelope's thread; all envelopes must share the same thread.
   */
  @ApiStatus.Internal
  fun appendPrepared(envelopes: List<SessionEventEnvelope>) {
    // An empty batch returns without creating state for any thread.
    if (envelopes.isEmpty()) return
    // Only the first envelope's thread is looked up and locked, and the whole batch goes to that
    // thread's storage.
    val state = storageState(envelopes.first().threadId)
    synchronized(state) {
      state.append(envelopes)
    }
  }

  override fun append(
    threadId: SessionId,
    source: EventSource,
    type: SessionEventType,
    payload: JsonObject,
    visibility: EventVisibility,
    correlationId: String?,
    causationId: String?,
    rawRef: String?,
    turnId: String?,
  ): SessionEventEnvelope {
    val state = storageState(threadId)
    return synchronized(state) {
      // Allocation and append happen under one lock, so no other append can take the next number
      // in between; thread "abc" with sequence 7 gets event id "abc#7".
      val sequence = state.allocateSequence()
      val event = SessionEventEnvelope(
        eventId = EventId("${threadId.value}#$sequence"),
        threadId = threadId,
        seq = sequence,
        ts = clock.millis(),
        source = source,
        type = type,
        payload = payload,
        correlationId = correlationId,
        causationId = causationId,
        rawRef = rawRef,
        visibility = visibility,
        turnId = turnId,
      )
      // Re-enters the same monitor, which JVM locks allow, so this nested synchronized call does
      // not deadlock.
      appendPrepared(event)
      event
    }
  }

  override fun persist(envelope: SessionEventEnvelope) {
    val state = storageState(envelope.threadId)
    synchronized(state) {
      // Holding the lock across both calls makes them one step, so no allocateSequence through
      // this store can hand out a number between observing and appending.
      observeSequence(envelope.threadId, envelope.seq)
      appendPrepared(envelope)
    }
  }

  /**
   * Locking the thread's state means a read never overlaps an append or sequence update made
   * through this store for that thread.
   */
  override fun read(threadId: SessionId): List<SessionEventEnvelope> = synchronized(storageState(threadId)) {
    journal.read(threadId)
  }

  override fun readEvents(threadId: SessionId): List<SessionEvent> = synchronized(storageState(threadId)) {
    journal.readEvents(threadId)
  }

  /**
   * Lists threads straight from the journal without taking any per-thread lock.
   */
  override fun threadIds(): List<SessionId> = journal.threadIds()

  fun eventsFile(threadId: SessionId): Path = journal.eventsFile(threadId)

  @ApiStatus.Internal
  fun close(threadId: SessionId) {
    // Removes and closes the cached state when there is one; otherwise falls back to closing the
    // thread in the journal directly.
    states.remove(threadId.value)?.close() ?: journal.close(threadId)
  }

  @get:TestOnly
  @set:TestOnly
  var beforeAppendForTest: (() -> Unit)?
    get() = journal.beforeAppendForTest
    set(value) { journal.beforeAppendForTest = value }

  @get:TestOnly
  @set:TestOnly
  var onReadForTest: ((String) -> Unit)?
    get() = journal.onReadForTest
    set(value) { journal.onReadForTest = value }

  @get:TestOnly
  val channelOpenCountForTest: Int
    get() = journal.channelOpenCount

  @get:TestOnly
  val openChannelCountForTest: Int
    get() = journal.openChannelCount

  /**
   * States are closed before the journal they were built on.
   */
  override fun close() {
    states.values.forEach(StorageSessionState::close)
    states.clear()
    journal.close()
  }
}
