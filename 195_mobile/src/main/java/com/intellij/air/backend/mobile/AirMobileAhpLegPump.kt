package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpFailure
import com.intellij.air.backend.mobile.ahp.AirAhpListedSession
import com.intellij.air.backend.mobile.ahp.AirAhpServedSession
import com.intellij.air.backend.mobile.ahp.AirAhpServer
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.backend.mobile.ahp.refs
import com.intellij.air.backend.mobile.e2ee.AirMobileE2eeAlert
import com.intellij.air.backend.mobile.e2ee.AirMobileE2eeFrames
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionProjectionEvents
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.withIndex
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.seconds

/**
 * One AHP leg end to end: the WebSocket, the framing codec, the leg's redraw
 * channel, and the reader/writer jobs that move frames.
 */
private class AirMobileAhpLegPump(
  private val scope: CoroutineScope,
  private val session: WebSocketSession,
  private val framesFactory: AirMobileFramesFactory,
  private val grant: AirMobileRelaySession,
  private val connectee: AirMobileConnectee,
  private val host: AirAhpServer.Host,
  private val sessions: AirMobileServedSessions,
  private val maxFrameBytes: Int,
  private val onEnded: (AirMobileRelayLegEnd) -> Unit,
  private val factsChanges: () -> Flow<Set<LocalSessionIdentity>>,
  private val renameOfferChanges: () -> Flow<Unit>,
  private val summaryChanges: () -> Flow<Unit>,
  private val attentionSeen: SendChannel<AirMobileAttentionConfirmation>,
) : AirMobileLegGoodbye, AirMobileLegEnding, AirMobileLegRootState {

  /**
   * A frame headed for the wire, taken exactly once by the writer.
   *
   * @property written when non-null, completed once the frame is written and the socket flushed; [send] suspends on it.
   * @property closeCode set for the one frame closing the leg: it is sent as a close with this code.
   */
  private class Queued(private var bytes: ByteArray?, val written: CompletableDeferred<Unit>? = null, val closeCode: AirMobileE2eeAlert? = null) {
    /**
     * Nulling the bytes both frees them once written and makes a second take fail instead of
     * writing the frame twice.
     */
    fun take(): ByteArray = bytes.also { bytes = null } ?: error("a queued frame is written once")
  }

  /** How far the leg has got in closing. */
  private sealed interface LegPhase {
    /** The leg serves: nothing has asked to close it. */
    data object Open : LegPhase

    /**
     * A close was asked for: the last queued frames flush under a deadline
     * before [closeWith] runs.
     */
    class Closing(val end: AirMobileRelayLegEnd) : LegPhase

    /** Release has run, or is about to. */
    data object Closed : LegPhase
  }

  /** Frames queued for the writer. */
  private val outgoing = Channel<Queued>(
    capacity = Channel.UNLIMITED,
    // A frame that never reaches the writer still releases the sender waiting on it.
    onUndeliveredElement = { queued -> queued.written?.complete(Unit) },
  )

  /** Conflated: any number of redraws while the push loop is busy collapse into one. */
  private val wakeUps = Channel<Unit>(Channel.CONFLATED)

  /** Wakes the terminal loop; conflated like [wakeUps]. */
  private val terminalWakeUps = Channel<Unit>(Channel.CONFLATED)

  /** Completes once the socket work started by [release] has finished. */
  override val goodbye: CompletableJob = Job()

  /** Where the leg is in its closing. */
  private val phase = AtomicReference<LegPhase>(LegPhase.Open)

  private val sid: String = grant.sid

  /** The codec, once installed; [release] closes it. */
  @Volatile private var frames: AirMobileFrames? = null

  /** Waited on by [closeAfter] while the last frames flush. */
  @Volatile private var writer: Job? = null

  @Volatile private var leg: AirAhpServer.Leg? = null

  private val catalogue = AirMobileCatalogueSource(sessions)
  private val advanced = ConcurrentHashMap.newKeySet<SessionRef>()
  private val readStateChanged = ConcurrentHashMap.newKeySet<SessionRef>()
  /**
   * Read and written only from the push loop.
   */
  private var lastListed: List<AirAhpListedSession> = emptyList()

  /** Followed sessions already logged as advancing while unexposed; a ref leaves once it is exposed again. */
  private val unexposedLogged = HashSet<SessionRef>()

  fun start() {
    launchLegJob("start") {
      val installed = try {
        framesFactory.open(scope, session, grant, connectee)
      }
      catch (t: Throwable) {
        // A failed install is reported with the peer's close reason when the socket has already
        // ended.
        val failure = t.failureUnlessCallerCancelled()
        LOG.warn("AHP leg ${sid} could not install its codec: ${failure.cause.message}")
        closeWith(endOfSocket(AirMobileRelayLegEnd.Lost("its codec could not be installed")))
        return@launchLegJob
      }

      // Set before openLeg so that release closes the codec even if opening the leg throws.
      frames = installed
      val opened = host.openLeg(
        device = installed.device,
        legId = sid,
        retire = ::retire,
        scope = scope,
        touched = { wakeUps.trySend(Unit) },
        completionChanged = { wakeUps.trySend(Unit) },
        pushKeys = installed.pushKeys,
        attentionSeen = AirMobileLegAttentionSeen(connectee.deviceId, attentionSeen),
        advertised = { metaKeys ->
          val codec = if (installed is AirMobileE2eeFrames) grant.protocol.name else "ahp"
          LOG.info("AHP leg $sid for device ${connectee.deviceId} ($codec) advertises: ${metaKeys.joinToString(", ")}")
        },
        maxFrameBytes = maxFrameBytes,
        holdAdmissionEnded = { terminalWakeUps.trySend(Unit) },
        watchSessionTerminals = { ref ->
          advanced += ref
          wakeUps.trySend(Unit)
        },
      )
      leg = opened

      // The writer is stored before the other jobs start, so closeAfter can wait on it as soon as
      // one of them asks to close.
      val writerJob = launchLegJob("writer") { writeLoop(installed) }
      writer = writerJob
      launchLegJob("reader") { readLoop(installed, opened) }
      launchLegJob("push loop") { pushLoop(opened) }
      launchLegJob("terminal loop") { terminalLoop(opened) }
      launchLegJob("hold loop") { holdLoop(opened) }
      // Connected with the leg scope, so the subscription ends when the scope is cancelled.
      ApplicationManager.getApplication().messageBus
        .connect(scope)
        .subscribe(SessionProjectionEvents.TOPIC, SessionProjectionEvents { ref ->
          readStateChanged += ref
          wakeUps.trySend(Unit)
        })
      launchLegJob("desktop read state collector") { collectDesktopReadStates() }
      launchLegJob("listed row collector") { sessions.listedRowChanges().collect { wakeUps.trySend(Unit) } }
      launchLegJob("list window") { sessions.listWindowChanges().collect { wakeUps.trySend(Unit) } }
      launchLegJob("facts collector") { factsChanges().collect { offerEveryServedSessionAsMoved() } }
      launchLegJob("rename offer collector") { renameOfferChanges().collect { offerEveryServedSessionAsMoved() } }
      launchLegJob("summary collector") { summaryChanges().collect { wakeUps.trySend(Unit) } }
    }
  }

  private suspend fun collectDesktopReadStates() {
    // The first emission is the baseline; later ones mark the sessions whose unread state flipped.
    var shown = emptySet<SessionRef>()
    sessions.desktopUnreadChanges().withIndex().collect { (index, unread) ->
      val changed = (unread - shown) + (shown - unread)
      shown = unread
      // The first emission only sets the baseline and pushes nothing.
      if (index == 0 || changed.isEmpty()) {
        return@collect
      }
      readStateChanged += changed
      wakeUps.trySend(Unit)
    }
  }

  private fun offerEveryServedSessionAsMoved() {
    // Marking every exposed session as read-changed makes the next batch re-push each one the leg
    // follows.
    readStateChanged += refs(sessions.exposedSessions())
    wakeUps.trySend(Unit)
  }

  /**
   * Every job runs in the leg scope, so release's cancel stops them all.
   */
  private fun launchLegJob(job: String, body: suspend () -> Unit): Job = scope.launch { runLegJob(job, body) }

  /**
   * A leg job that throws closes the leg. Cancellation propagates.
   */
  private suspend fun runLegJob(job: String, body: suspend () -> Unit) {
    try {
      body()
    }
    catch (t: Throwable) {
      val failure = t.failureUnlessCallerCancelled()
      val ended = when (failure) {
        is AirAhpFailure.Interrupted -> "its $job was interrupted"
        is AirAhpFailure.Thrown -> "its $job failed"
      }
      closeWith(AirMobileRelayLegEnd.Lost("$ended: ${failure.summary}"))
      reportLegJobFailure(ended, failure)
    }
  }

  private fun reportLegJobFailure(ended: String, failure: AirAhpFailure) {
    when (failure) {
      // No throwable to carry: the stack is logged instead.
      is AirAhpFailure.Interrupted -> LOG.warn("AHP leg $sid ends because $ended: ${failure.stack}")
      is AirAhpFailure.Thrown -> LOG.error("AHP leg $sid ends because $ended", failure.cause)
    }
  }

  /** Reads until the codec stops, then closes the leg with why it ended. */
  private suspend fun readLoop(frames: AirMobileFrames, leg: AirAhpServer.Leg) {
    // Kept when the scope is cancelled before an end is assigned; the finally block still reports
    // it.
    var end: AirMobileRelayLegEnd = AirMobileRelayLegEnd.ClosedByHost("the leg's scope was cancelled")
    try {
      end = try {
        // The scope waits for handleInOrder to finish every line already received before the end
        // is taken.
        coroutineScope {
          // Unlimited so the socket keeps being read while a slow message is handled.
          val ordered = Channel<String>(Channel.UNLIMITED)
          launch { handleInOrder(leg, ordered) }
          while (true) {
            val text = frames.receive() ?: break
            ordered.send(text)
          }
          // Closing lets handleInOrder's loop end once the queued lines are handled.
          ordered.close()
        }
        endOfSocket(AirMobileRelayLegEnd.Lost("its codec read no further message"))
      }
      catch (t: Throwable) {
        AirMobileRelayLegEnd.Lost(t.failureUnlessCallerCancelled().summary)
      }
    }
    finally {
      closeWith(end)
    }
  }

  /**
   * The end to report: [ifStillOpen] while the socket still receives, otherwise
   * the peer's close reason, waited on for at most [CLOSE_REASON_WAIT].
   */
  private suspend fun endOfSocket(ifStillOpen: AirMobileRelayLegEnd): AirMobileRelayLegEnd {
    // The socket still receives, so the codec stopped for another reason and no close reason is
    // waited for.
    if (!session.incoming.isClosedForReceive) {
      return ifStillOpen
    }
    // Only a DefaultWebSocketSession exposes a close reason.
    val closing = session as? DefaultWebSocketSession ?: return AirMobileRelayLegEnd.Lost("the socket ended")
    val reason = withTimeoutOrNull(CLOSE_REASON_WAIT) { closing.closeReason.await() }
    return if (reason == null) AirMobileRelayLegEnd.Lost("the socket ended with no close reason")
    else AirMobileRelayLegEnd.of(reason)
  }

  /** Handles incoming messages one at a time, in the order they arrived. */
  private suspend fun handleInOrder(leg: AirAhpServer.Leg, ordered: Channel<String>) {
    for (line in ordered) {
      if (leg.mustClose) {
        continue // Dropped: the leg is closing.
      }
      leg.handle(line, ::send)
      if (leg.mustClose) {
        // May run for several lines; only the first close goes on.
        closeAsTheLegAsks(leg)
      }
    }
  }

  /**
   * Writes queued frames in order. A bulk frame's sender is released only after
   * the socket is flushed; a failed write stops the writer.
   */
  private suspend fun writeLoop(frames: AirMobileFrames) {
    for (queued in outgoing) {
      val written = queued.written
      val sent = runCatching {
        val bytes = queued.take()
        val closeCode = queued.closeCode
        if (closeCode != null) {
          // The close detail travels as bytes in the queue and is decoded back to text for the
          // close frame.
          frames.sendClose(closeCode, bytes.decodeToString())
        }
        else {
          frames.send(bytes)
          // Only data frames are reported to the leg; the closing frame is not.
          leg?.written(bytes)
        }
        // Only frames with a waiting sender are flushed here, so only bulk sends wait on the
        // socket.
        if (written != null) {
          session.flush()
          session.flush()
        }
      }
      // Completed even when the write failed, so a sender waiting in send never hangs on a dead
      // writer.
      written?.complete(Unit)
      val failure = sent.exceptionOrNull() ?: continue
      // Cancellation propagates; any other failure ends the writer.
      LOG.info("AHP leg $sid could not write a frame: ${failure.failureUnlessCallerCancelled().cause.message}")
      // Cancelling drops every frame still queued; onUndeliveredElement completes their waiters,
      // and later trySend calls report the channel closed.
      outgoing.cancel()
      return
    }
  }

  /** Runs a terminal pass in emission order each time the loop is woken. */
  private suspend fun terminalLoop(leg: AirAhpServer.Leg) {
    for (event in terminalWakeUps) {
      leg.inEmissionOrder {
        leg.terminalsChanged().forEach { send(it) }
      }
    }
  }

  /** Every 500 ms, wakes the terminal loop while the leg holds entries back or watches task terminals. */
  private suspend fun holdLoop(leg: AirAhpServer.Leg) {
    while (true) {
      delay(500)
      // Polled every 500 ms as long as either condition holds.
      if (leg.holdsEntriesBack() || leg.watchesTaskTerminals()) {
        terminalWakeUps.trySend(Unit)
      }
    }
  }

  /** The host moved a root's state; conflation collapses any number of these since the loop last looked. */
  override fun rootStateChanged() {
    wakeUps.trySend(Unit)
  }

  /**
   * Pushes a batch in emission order each time the loop is woken, and closes
   * the leg once it asks to be closed.
   */
  private suspend fun pushLoop(leg: AirAhpServer.Leg) {
    for (ignored in wakeUps) {
      leg.inEmissionOrder {
        pushBatch(leg)
      }
      if (leg.mustClose) {
        closeAsTheLegAsks(leg)
        return
      }
    }
  }

  /**
   * No closing frame is queued: only the frames already queued are flushed.
   */
  private fun closeAsTheLegAsks(leg: AirAhpServer.Leg) =
    closeAfter(null, AirMobileRelayLegEnd.ClosedByHost(leg.closeReason ?: "the host side of the leg asked for it"))

  /**
   * Each element is removed as it is taken, so a mark added during the drain is either taken now
   * or left for the next batch, never lost.
   */
  private fun <T> drain(recorded: MutableSet<T>): Set<T> {
    val seen = HashSet<T>()
    val iterator = recorded.iterator()
    while (iterator.hasNext()) {
      seen += iterator.next()
      iterator.remove()
    }
    return seen
  }

  private suspend fun pushBatch(leg: AirAhpServer.Leg) {
    leg.queuedElsewhere().forEach { send(it) }

    val listed = readListing()
    // Sessions are pushed before the catalogue.
    val exposed = sessions.exposedSessions()
    pushSessionChanges(leg, refs(exposed))
    pushCatalogue(leg, exposed, listed)
  }

  /** The listed sessions, or the last ones read when reading them fails. */
  private suspend fun readListing(): List<AirAhpListedSession> {
    return try {
      val listed = sessions.listedSessions().also { lastListed = it }
      listed
    }
    catch (t: Throwable) {
      val failure = t.failureUnlessCallerCancelled()
      LOG.warn("AHP leg $sid could not read the listed sessions: ${failure.summary}")
      lastListed
    }
  }

  /** Pushes the followed sessions whose feed advanced or whose read state changed since the last batch. */
  private suspend fun pushSessionChanges(leg: AirAhpServer.Leg, refs: List<SessionRef>) {
    val readFlipped = drain(readStateChanged)
    val advancedFeeds = drain(advanced)
    val followed = leg.followedSessions()
    // Marks for sessions that are not followed or not exposed are dropped with the drain, not kept
    // for a later batch.
    val pushed = refs.filter { it in followed && (it in advancedFeeds || it in readFlipped) }
    pushed.forEach { pushSessionChange(leg, it) }
    logUnexposed(advancedFeeds, followed, refs)
  }

  /** Logs, once per session, followed sessions whose feed advanced while they were not exposed. */
  private fun logUnexposed(advancedFeeds: Set<SessionRef>, followed: Set<SessionRef>, exposed: List<SessionRef>) {
    // A session that is exposed again leaves the set, so it is logged afresh if it later advances
    // while unexposed.
    unexposedLogged.removeAll(exposed)
    // add returns false for a ref already logged, which keeps it to one line per session.
    val newlyUnexposed = advancedFeeds.filter { it in followed && it !in exposed && unexposedLogged.add(it) }
    if (newlyUnexposed.isNotEmpty()) {
      LOG.info("AHP leg $sid pushes nothing for $newlyUnexposed: their feeds advanced while they were not exposed")
    }
  }

  private suspend fun pushCatalogue(leg: AirAhpServer.Leg, exposed: List<AirAhpServedSession>, listed: List<AirAhpListedSession>) {
    val reads = catalogue.catalogueReadsOf(exposed)
    leg.catalogueChanged(reads.rows, reads.unreadable, listed).forEach { send(it) }
    leg.rootChanged().forEach { send(it) }
  }

  private suspend fun pushSessionChange(leg: AirAhpServer.Leg, ref: SessionRef) {
    val projection = try {
      host.projectionOf(ref)
    }
    catch (t: Throwable) {
      val failure = t.failureUnlessCallerCancelled()
      LOG.warn("AHP leg $sid could not read the session ${ref.localSessionId.value}: ${failure.summary}")
      return
    }
    leg.sessionChanged(host.sessionUriOf(ref), host.chatUriOf(ref), projection).forEach { send(it) }
  }

  private suspend fun send(frame: AirAhpServer.Frame) {
    val bytes = frame.bytes
    // An oversized frame is dropped and its sender returns without waiting.
    if (bytes.size > maxFrameBytes) {
      LOG.error("AHP leg $sid dropped a ${bytes.size} byte frame, over the $maxFrameBytes byte cap")
      return
    }
    if (LOG.isDebugEnabled) {
      LOG.debug("AHP leg $sid sends ${methodAndChannelOf(frame)}")
    }
    // Only bulk frames make the sender wait until the frame is written and flushed.
    val written = if (frame.bulk) CompletableDeferred<Unit>() else null
    // A closed channel drops the frame: the leg is going away.
    if (outgoing.trySend(Queued(bytes, written)).isClosed) {
      if (LOG.isDebugEnabled) {
        LOG.debug("AHP leg $sid is closing; ${methodAndChannelOf(frame)} is not sent")
      }
      return
    }
    // Returns once the frame is written, the write fails, or the queue drops it.
    written?.await()
  }

  /** Describes a frame for the debug log: what it answers, or its method, action type and channel. */
  private fun methodAndChannelOf(frame: AirAhpServer.Frame): String {
    frame.answerTo?.let { return "an answer to ${it.content}" }
    val bytes = frame.bytes
    // 1,048,576 bytes is 1 MiB: larger frames are not parsed just for a debug line.
    if (bytes.size > 1_048_576) {
      return "a ${bytes.size} byte notification"
    }
    val wire = runCatching { Json.parseToJsonElement(bytes.decodeToString()).jsonObject }.getOrNull()
                 ?: return "an unparsable frame"
    wire["method"]?.jsonPrimitive?.contentOrNull?.let { method ->
      val params = wire["params"] as? JsonObject
      val type = (params?.get("action") as? JsonObject)?.get("type")?.jsonPrimitive?.contentOrNull
      val channel = params?.get("channel")?.jsonPrimitive?.contentOrNull ?: "no channel"
      return "${type?.let { "$method $it" } ?: method} on $channel"
    }
    return "an answer to ${wire["id"]?.jsonPrimitive?.contentOrNull ?: "an unnamed request"}"
  }

  /** Closes this leg for a newer leg of the same device, sending a superseded close first. */
  private fun retire() =
    closeAfter(Queued(SUPERSEDED_DETAIL.encodeToByteArray(), closeCode = AirMobileE2eeAlert.SUPERSEDED),
               AirMobileRelayLegEnd.ClosedByHost("its client re-brokered onto a newer leg"))

  /**
   * Closes the leg after its last frames, flushing them for at most
   * [LAST_FRAMES_FLUSH]. Never blocks its caller.
   *
   * @param lastClose the one frame queued after everything else, or null when there is none.
   */
  private fun closeAfter(lastClose: Queued?, end: AirMobileRelayLegEnd.ClosedByHost) {
    // Only the first close asked for goes on.
    if (!phase.compareAndSet(LegPhase.Open, LegPhase.Closing(end))) {
      return
    }
    // trySend on the unlimited queue fails only once it is closed or cancelled, that is when the
    // writer has stopped or the leg has been released.
    if (lastClose != null && !outgoing.trySend(lastClose).isSuccess) {
      // The close frame could not be queued: close at once.
      closeWith(end)
      return
    }
    // Closing lets the writer drain what is queued and leave its loop, which ends the join below;
    // frames sent from now on are dropped.
    outgoing.close()
    scope.launch {
      // Null when the close comes before the writer was launched; a writer still busy after
      // LAST_FRAMES_FLUSH is cut off by the release.
      withTimeoutOrNull(LAST_FRAMES_FLUSH) { writer?.join() }
      closeWith(end)
    }
  }

  override fun close() {
    close("its owner closed it")
  }

  override fun close(reason: String) = closeWith(AirMobileRelayLegEnd.ClosedByHost(reason))

  /**
   * Ends the leg once: a closing leg reports the end its close recorded, an
   * open one the end given here.
   */
  private fun closeWith(end: AirMobileRelayLegEnd) {
    // Retried because the phase can move from Open to Closing between the read and the
    // compare-and-set.
    while (true) {
      when (val current = phase.get()) {
        LegPhase.Closed -> return
        else -> if (phase.compareAndSet(current, LegPhase.Closed)) {
          // A close already under way keeps the end it recorded, so a superseded close is not
          // reported as the reader's later Lost.
          val decided = if (current is LegPhase.Closing) current.end else end
          // Release runs before onEnded, so the owner hears of the end only after the jobs are
          // cancelled and the socket close has started.
          release()
          onEnded(decided)
          return
        }
      }
    }
  }

  /**
   * Cancels the leg's jobs, closes the codec and the socket, and completes
   * [goodbye] once the socket work is done.
   */
  private fun release() {
    // This may cancel the job calling it; the rest of release does not suspend, so it still runs
    // to the end.
    scope.cancel("the AHP leg $sid was closed")
    leg?.closed()
    // Failures closing the codec are ignored.
    runCatching { frames?.close() }
    // Launched in the socket's own scope and made non-cancellable so the close frame gets up to
    // CLOSE_FRAME_FLUSH after the leg scope is gone.
    val released = session.launch {
      withContext(NonCancellable) {
        runCatching { withTimeoutOrNull(CLOSE_FRAME_FLUSH) { session.close() } }
      }
    }
    // Completes whether the socket closed, timed out or failed.
    released.invokeOnCompletion { goodbye.complete() }
    outgoing.close()
    wakeUps.close()
    terminalWakeUps.close()
  }

  private companion object {
    private val LOG = logger<AirMobileAhpLegPump>()

    /** How long a closing leg flushes its last frames. */
    private val LAST_FRAMES_FLUSH = 5.seconds

    /**
     * Sent as the detail text of the superseded close frame.
     */
    private const val SUPERSEDED_DETAIL = "a newer leg of this device took over"

    /** How long the closing socket gets to send its close frame. */
    private val CLOSE_FRAME_FLUSH = 2.seconds

    /** How long a socket that ended is waited on for its close reason. */
    private val CLOSE_REASON_WAIT = 2.seconds
  }
}
