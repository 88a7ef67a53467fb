package com.intellij.air.acp.trace

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionOutputReader
import com.intellij.air.backend.session.log.SessionProjectionChange
import com.intellij.air.backend.session.log.SessionProjectionChangeObserver
import com.intellij.air.backend.session.log.SessionProjectionChangeOrigin
import com.intellij.air.backend.session.log.SessionProjectionStoreService
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionOutputReadDirection
import com.intellij.air.shared.session.events.SessionOutputReadRequest
import com.intellij.air.shared.session.events.SessionToolCallEventCodec
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Live subscription that records the session's projection changes for the trajectory trace.
 *
 * The change callback only queues the live batches of this session, in arrival order. A single
 * consumer, started once the configuration is ready and the session projection has been appended,
 * forwards each batch to the observer together with a reader for the batch's tool outputs. The
 * consumer ends when the scope is cancelled.
 */
internal class AcpTrajectoryTraceSubscription private constructor(
  private val session: SessionRef,
  private val observer: AcpTrajectoryTraceObserver,
  scope: CoroutineScope,
  configurationReady: Flow<Boolean>,
) : SessionProjectionChangeObserver {
  /** Live event batches, queued in arrival order for the consumer. */
  private val steps = Channel<List<SessionEvent>>(Channel.UNLIMITED)

  init {
    scope.launch(Dispatchers.IO) {
      try {
        // Nothing is recorded before the configuration is ready.
        configurationReady.first { it }
        // Batches arriving while this waits stay queued and are forwarded once the projection is
        // appended.
        session.sessionProjection.awaitAppended(session.sessionId)
        for (events in steps) {
          observer.eventsApplied(events, ::readOutput)
        }
      } finally {
        // Closing first makes later trySend calls fail, so batches arriving from now on are
        // dropped rather than queued.
        steps.close()
        // Only one leftover batch is checked, just to warn that queued events were never recorded.
        val unwritten = steps.tryReceive().getOrNull()
        if (unwritten != null) {
          LOG.warn("TRACE stopped with unrecorded events for ${session.sessionId}")
        }
        // Discards whatever is still queued.
        steps.cancel()
      }
    }
  }

  /**
   * Only hands the live batch of this session over, without reading any output, so the consumer
   * sees the batches in arrival order.
   */
  override fun onChange(change: SessionProjectionChange) {
    // Batches of other threads and non-live batches are ignored.
    if (change.threadId != session.sessionId || change.origin != SessionProjectionChangeOrigin.Live) {
      return
    }
    if (change.events.isEmpty()) {
      return
    }
    // The channel is unlimited, so sending only fails once the consumer has closed it, and that
    // result is ignored.
    steps.trySend(change.events)
  }

  private fun readOutput(event: SessionEvent, page: (String) -> Unit) {
    if (event.type != SessionEventType.ToolCallOutput) {
      return
    }
    // Reads the referenced tool output page by page, from the chunk's offset to its end.
    val chunk = SessionToolCallEventCodec.decodeOutputChunk(event.payload) ?: return
    val ref = chunk.ref()
    var offset = chunk.offset
    // Reading from offset 0 with a byteLength of 300000 takes about three requests of up to 131072
    // bytes each. A chunk whose offset is already at byteLength reads nothing.
    while (offset < ref.byteLength) {
      val read = SessionOutputReader.getInstance().readOutput(
        session.pathKey,
        session.sessionId,
        listOf(ref),
        SessionOutputReadRequest(SessionOutputReadDirection.After, offset, PAGE_BYTES, Int.MAX_VALUE)
      )
      if (read == null) {
        LOG.warn("The output of the trajectory step '${event.type}' of thread ${event.threadId} is not readable")
        return
      }
      // An empty page is not passed on.
      if (read.text.isNotEmpty()) {
        page(read.text)
      }
      // A page that does not move past the current offset ends the read, so the loop cannot spin
      // on the same offset.
      if (read.endOffset <= offset) {
        return
      }
      offset = read.endOffset
    }
  }

  companion object {
    /** The size of one output page read from the archive. */
    private const val PAGE_BYTES = 128 * 1024
    private val LOG = Logger.getInstance(AcpTrajectoryTraceSubscription::class.java)

    /**
     * @param configurationReady recording starts once it emits `true`.
     */
    fun subscribe(
      session: SessionRef,
      observer: AcpTrajectoryTraceObserver,
      scope: CoroutineScope,
      configurationReady: Flow<Boolean>,
    ) {
      // Nothing is subscribed without recording consent.
      if (!observer.recordingConsented()) {
        return
      }
      val store = SessionProjectionStoreService.getInstance().projectionStore(session.pathKey)
      val registration = store.addProjectionChangeObserver(
        AcpTrajectoryTraceSubscription(session, observer, scope, configurationReady)
      )
      // Detach the observer once the scope completes.
      scope.coroutineContext.job.invokeOnCompletion { registration.close() }
    }
  }
}
