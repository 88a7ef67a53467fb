package com.intellij.air.acp.runtime.diagnostic

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.Registry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Instant
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.jetbrains.annotations.ApiStatus

/**
 * In-memory per-process (and per-thread) ring buffer of ACP transport traffic.
 * Only records anything when [isEnabled] is true.
 *
 * Entries are capped per process so a chatty session never eats unbounded memory.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpTransportDebugBus {

  private val buffers = ConcurrentHashMap<String, ProcBuffer>()

  // procId -> threadId mapping
  private val procToThread = ConcurrentHashMap<String, String>()

  private val sequence = AtomicLong()

  // Live updates for subscribers: no replay, oldest entries are dropped when the buffer is full.
  private val _flow = MutableSharedFlow<AcpTransportEntry>(
    replay = 0,
    extraBufferCapacity = 1024,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )
  val flow: SharedFlow<AcpTransportEntry> get() = _flow.asSharedFlow()

  val isEnabled: Boolean get() = Registry.`is`("air.acp.debug.enabled", false)

  /** Cheap, lock-free marker of how many entries have been recorded. */
  fun currentSequence(): Long = sequence.get()

  fun associate(procId: String, threadId: String) {
    procToThread[procId] = threadId
  }

  fun threadFor(procId: String): String? = procToThread[procId]

  fun record(procId: String, direction: AcpTransportDirection, line: String) {
    // The registry is checked on every call, so toggling it takes effect immediately.
    if (!isEnabled) return
    val entry = AcpTransportEntry(
      timestamp = Instant.fromEpochMilliseconds(System.currentTimeMillis()),
      direction = direction,
      procId = procId,
      threadId = procToThread[procId],
      line = line,
      sequence = sequence.incrementAndGet(),
    )
    buffers.computeIfAbsent(procId) { ProcBuffer() }.add(entry)
    offerToCapture(entry)
    // tryEmit never suspends. With DROP_OLDEST and spare capacity it never blocks the caller. With
    // no subscribers and replay 0, the entry is not kept in the flow.
    _flow.tryEmit(entry)
  }

  // Best-effort: also hand a copy to the thread-keyed persistent capture.
  // Guarded against the service not being registered (no app context): any
  // failure here must never affect the live entry capture.
  private fun offerToCapture(entry: AcpTransportEntry) {
    // runCatching swallows any exception thrown by the lookup or by offer.
    runCatching {
      ApplicationManager.getApplication()?.getService(AcpTransportCapture::class.java)?.offer(entry)
    }
  }

  fun entries(procId: String): List<AcpTransportEntry> = buffers[procId]?.snapshot() ?: emptyList()

  fun procIds(): Set<String> = buffers.keys.toSet()

  /** Drop all buffered traffic for a process. */
  fun forget(procId: String) {
    // A record for this procId after this call starts a new, empty buffer.
    buffers.remove(procId)
    procToThread.remove(procId)
  }

  /** All currently buffered entries across every process, oldest→newest by [AcpTransportEntry.sequence]. */
  fun allEntries(): List<AcpTransportEntry> = buffers.values.flatMap { it.snapshot() }.sortedBy { it.sequence }

  /** Entries belonging to a thread (across every process associated with that thread). */
  fun entriesForThread(threadId: String): List<AcpTransportEntry> = allEntries().filter { it.threadId == threadId }

  /** Drop everything buffered for every process. */
  fun clear() {
    // The sequence counter is not reset, so numbering stays increasing after a clear.
    buffers.clear()
    procToThread.clear()
  }

  companion object {
    /** Default per-process char budget for [AcpTransportDebugBus]'s rolling ring buffer. */
    const val DEFAULT_MAX_CHARS_PER_PROC: Int = 5_000_000

    @JvmStatic
    fun getInstance(): AcpTransportDebugBus = service()
  }

  private class ProcBuffer(private val maxChars: Int = DEFAULT_MAX_CHARS_PER_PROC) {
    private val entries = ArrayDeque<AcpTransportEntry>()
    private var totalChars = 0

    @Synchronized
    fun add(entry: AcpTransportEntry) {
      entries.addLast(entry)
      totalChars += entry.line.length
      // The size check always keeps the newest entry, even one longer than maxChars. With maxChars
      // 10, lines of 6 then 7 chars give 13, so the first is dropped, leaving 7.
      while (totalChars > maxChars && entries.size > 1) {
        val removed = entries.removeFirst()
        totalChars -= removed.line.length
      }
    }

    @Synchronized
    fun snapshot(): List<AcpTransportEntry> = entries.toList()
  }

}
