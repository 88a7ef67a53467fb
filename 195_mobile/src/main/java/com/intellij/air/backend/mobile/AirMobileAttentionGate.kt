/*
 * Holds each raised attention event per session for a grace period counted from when it occurred,
 * then drops it if the machine slept, the session was viewed, the IDE saw input or a participant
 * device confirmed the condition; otherwise it queues the event for the spawner when the IDE is
 * inactive, or keeps waiting until it is. Public methods only post commands to one unlimited
 * channel; the run loop applies them one by one, then publishes a state snapshot. The spawner
 * long-polls next() for the queue head and reports delivered() to remove it, which records the
 * push per device and kind. Later views or cleared conditions queue Resolved frames that recall
 * those pushes.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import com.intellij.openapi.diagnostic.Logger
import java.time.Instant
import kotlin.time.ComparableTimeMark
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toJavaDuration
import kotlin.time.toKotlinDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Decides when a raised attention event is pushed and hands released events to the spawner.
 *
 * All state is mutated on the gate's single actor coroutine, which handles [Command]s one at a time.
 */
class AirMobileAttentionGate(
  scope: CoroutineScope,
  private val source: AirMobileAttentionSource,
  private val ide: StateFlow<AirMobileIdeActivity>,
  private val views: Flow<String>,
  /** A device tells which session's attention condition it has handled. */
  private val confirmations: Flow<AirMobileAttentionConfirmation>,
  override val clocks: AirMobileClocks = AirMobileClocks.SYSTEM,
  private val thresholds: AirMobilePresenceThresholds = AirMobilePresenceThresholds.DEFAULT,
  private val queueLimit: Int = QUEUE_LIMIT,
) : AirMobileGateDebugTarget {

  /**
   * Unlimited capacity lets the non-suspending entry points use trySend without it failing for
   * lack of room.
   */
  private val commands = Channel<Command>(Channel.UNLIMITED)

  /** Raises [events], each marked on the monotonic clock at the moment it occurred. */
  override fun raised(events: List<AirMobileAttentionPayload>) {
    for (event in events) {
      // markOf places the wall-clock occurrence on the monotonic clock; Instant.parse throws on a
      // malformed occurredAt in the caller's thread, before anything is queued.
      commands.trySend(Command.Raised(AirMobileRaisedAttention(event, clocks.markOf(Instant.parse(event.occurredAt)))))
    }
  }

  /** The spawner's handoff long-poll: suspends until a frame is queued. */
  suspend fun next(): AirMobileAttentionOutgoing {
    // Parenting the reply to the caller's job cancels it with the caller; serve later prunes such
    // cancelled replies.
    val reply = CompletableDeferred<AirMobileAttentionOutgoing>(currentCoroutineContext().job)
    commands.send(Command.Next(reply))
    // The head is handed out but stays queued, so every call gets the same frame until delivered()
    // removes it.
    return reply.await()
  }

  /** Raises [event] [delay] from now ([AirMobileGateDebugTarget]). */
  override fun raiseLater(event: AirMobileAttentionPayload, delay: Duration) {
    commands.trySend(Command.RaiseLater(event, delay))
  }

  override fun reportView(sessionId: String) {
    commands.trySend(Command.Viewed(sessionId))
  }

  override fun reportCleared(sessionId: String, kinds: Set<AirMobileAttentionKind>) {
    commands.trySend(Command.ConditionsCleared(sessionId, kinds))
  }

  /** The serving pump delivered [frame]; the actor takes it off the queue and records the push. */
  fun delivered(frame: AirMobileAttentionOutgoing) {
    commands.trySend(Command.Delivered(frame))
  }

  /**
   * At most one held attention per session, keyed by session id.
   */
  private val waiting = HashMap<String, Waiting>()
  // Device-delivered frames recalled when their session is viewed or its condition clears.
  private val pushed = HashMap<String, Pushed>()
  // Engagement is remembered only while both bounds of the decision can still apply (grace + no-input).
  private val lastViews = HashMap<String, Moment>()
  /**
   * Keyed by session, device and condition; each value is when that confirmation arrived.
   */
  private val lastSeen = HashMap<SeenKey, Moment>()
  /**
   * Insertion order keeps the snapshot listing test raises in the order they were scheduled.
   */
  private val pendingTestRaises = LinkedHashMap<String, AirMobilePendingTestRaise>()
  /**
   * Previous clock sample; noteSleep compares each new sample against it.
   */
  private var lastSample = clocks.sample()
  /**
   * Instant.MIN means no sleep was seen, so no occurrence is older than it and snapshot reports
   * None.
   */
  private var lastWake: Instant = Instant.MIN
  private val queue = ArrayDeque<AirMobileAttentionOutgoing>()
  private val receivers = mutableListOf<CompletableDeferred<AirMobileAttentionOutgoing>>()
  private val mutableState = MutableStateFlow(AirMobileGateState.EMPTY)
  override val state = mutableState.asStateFlow()

  init {
    // The actor starts at construction; commands sent before it runs wait in the channel.
    scope.launch { run() }
  }

  /**
   * Polls the source once and enqueues its left sessions, cleared conditions and raised events
   * as commands, in that order.
   */
  fun poll() {
    // Commands are queued in this order, so a session's departure is handled before its clears and
    // raises from the same poll.
    val polled = source.poll()
    for (sessionId in polled.left) commands.trySend(Command.Left(sessionId))
    for (cleared in polled.cleared) commands.trySend(Command.ConditionsCleared(cleared.sessionId, cleared.kinds))
    for (event in polled.raised) commands.trySend(Command.Raised(event))
  }

  private suspend fun run() {
    // Collectors, tickers and the timers launched later through this scope are children, so they
    // end with the actor.
    coroutineScope {
      launch {
        // Any IDE activity change re-decides attentions held until inactive; collect never
        // returns, so this child keeps running for the actor's lifetime.
        ide.collect { commands.send(Command.PresenceChanged) }
      }
      launch {
        views.collect { commands.send(Command.Viewed(it)) }
      }
      launch {
        confirmations.collect { commands.send(Command.Seen(it)) }
      }
      launch {
        while (true) {
          // Ticks keep forgetOldEngagements and noteSleep running even when no other command
          // arrives.
          delay(CLOCK_SAMPLE_INTERVAL.inWholeMilliseconds)
          commands.trySend(Command.ClockTick)
        }
      }
      for (command in commands) {
        // Sleep is noted before handling, so verdicts and queue pruning see the current lastWake.
        noteSleep()
        handle(command, this)
        mutableState.value = snapshot()
      }
    }
  }

  private fun handle(command: Command, scope: CoroutineScope) {
    when (command) {
      is Command.Raised -> hold(command.raised, scope)
      is Command.GraceOver -> graceOver(command.eventId, command.sessionId)
      Command.PresenceChanged -> presenceChanged()
      is Command.Viewed -> viewed(command.sessionId)
      is Command.Seen -> seen(command.confirmation)
      is Command.ConditionsCleared -> conditionsCleared(command.sessionId, command.kinds)
      is Command.Left -> forget(command.sessionId)
      is Command.Next -> serve(command.reply)
      is Command.Delivered -> recordDelivery(command.frame)
      Command.ClockTick -> forgetOldEngagements()
      is Command.RaiseLater -> scheduleTestRaise(command.event, command.delay, scope)
      is Command.TestRaiseDue -> raiseTestEvent(command.eventId, scope)
    }
  }

  /** Bounds in-memory engagement by the longest span its verdict can remain relevant. */
  private fun forgetOldEngagements() {
    // For example, with a grace of one minute and a no-input span of five minutes, entries older
    // than six minutes are removed.
    val retention = thresholds.grace + thresholds.noInput
    lastViews.values.removeAll { it.mark.elapsedNow() > retention }
    lastSeen.values.removeAll { it.mark.elapsedNow() > retention }
  }

  /**
   * Forgets [sessionId] from the gate's queue and delivered/engagement bookkeeping when it
   * leaves the source's served set.
   */
  private fun forget(sessionId: String) {
    val reason = "the session left the served set"
    // Every held, queued and recorded trace of the session goes; Resolved frames already queued
    // stay.
    waiting.remove(sessionId)?.let { drop(it, reason) }
    takeQueuedPushes(sessionId, reason) { true }
    pushed.remove(sessionId)
    lastViews.remove(sessionId)
    lastSeen.keys.removeAll { it.sessionId == sessionId }
  }

  /**
   * Removes only Attention frames of the session that match taken; Resolved frames are never
   * removed here.
   */
  private fun takeQueuedPushes(
    sessionId: String,
    reason: String,
    taken: (AirMobileAttentionOutgoing.Attention) -> Boolean,
  ) {
    val pushes = queue.filterIsInstance<AirMobileAttentionOutgoing.Attention>()
      .filter { it.payload.sessionId == sessionId && taken(it) }
    if (pushes.isEmpty()) return
    // The queue is not empty here because pushes came from it.
    val head = queue.first()
    for (frame in pushes) {
      LOG.info("${frame.description} dropped from the queue: $reason")
      // Recording the removed head as pushed keeps a later view or clear able to recall it from
      // devices.
      if (frame === head) recordPush(frame) // the head may already have reached the spawner
    }
    queue.removeAll(pushes.toSet())
  }

  private fun recordDelivery(frame: AirMobileAttentionOutgoing) {
    // A frame already trimmed or forgotten is not in the queue and is ignored; such a head was
    // already recorded when it was removed.
    if (!queue.remove(frame)) return
    if (frame is AirMobileAttentionOutgoing.Attention) recordPush(frame)
  }

  /**
   * Compares the gate's monotonic time with the wall clock. A sleep longer than
   * [SLEEP_TOLERANCE] moves [lastWake] to the moment the machine woke, so events that
   * occurred before it are not pushed.
   */
  private fun noteSleep() {
    val sample = clocks.sample()
    // Example: 10 s passed on the monotonic clock but 130 s on the wall clock, so slept is 120 s;
    // that exceeds the tolerance, and lastWake becomes the current wall time minus 10 s.
    val elapsed = sample.mark - lastSample.mark
    val wallElapsed = java.time.Duration.between(lastSample.wallTime, sample.wallTime)
      .toKotlinDuration()
    val slept = wallElapsed - elapsed
    lastSample = sample
    if (slept <= SLEEP_TOLERANCE) return
    lastWake = sample.wallTime.minus(elapsed.toJavaDuration())
    LOG.info("attention: the machine slept for about $slept; an event that occurred before $lastWake is not pushed")
  }

  private fun scheduleTestRaise(event: AirMobileAttentionPayload, delay: Duration, scope: CoroutineScope) {
    val eventId = event.eventId
    // Wall time of the planned raise, kept only for the snapshot.
    val raisedAt = clocks.now().plus(delay.toJavaDuration())
    // Scheduling an existing eventId again replaces its entry; whichever timer fires first raises
    // the stored event and the other finds nothing.
    pendingTestRaises[eventId] = AirMobilePendingTestRaise(event, raisedAt)
    scope.launch {
      delay(delay)
      commands.send(Command.TestRaiseDue(eventId))
    }
  }

  private fun raiseTestEvent(eventId: String, scope: CoroutineScope) {
    val pending = pendingTestRaises.remove(eventId) ?: return
    LOG.info("debug attention $eventId raised after its delay")
    val event = pending.event
    val occurredAt = clocks.now().toString()
    // The event is restamped as occurring now, and its condition start is the current monotonic
    // mark.
    hold(AirMobileRaisedAttention(event.copy(occurredAt = occurredAt), clocks.monotonic.markNow()), scope)
  }

  private fun hold(raised: AirMobileRaisedAttention, scope: CoroutineScope) {
    val event = raised.payload
    // A newer event for the session replaces the held one and cancels its grace timer.
    waiting.remove(event.sessionId)?.let { drop(it, "replaced by attention ${event.eventId}") }
    val occurredAt = Instant.parse(event.occurredAt)
    val raisedAt = AirMobileStamp(clocks.markOf(occurredAt), occurredAt)
    // Grace counts from occurrence, not from arrival: a 60 s grace for an event that occurred 20 s
    // ago waits 40 s; if it occurred 90 s ago, wait is negative and the timer fires at once.
    val wait = thresholds.grace - raisedAt.mark.elapsedNow()
    val timer = scope.launch {
      delay(wait)
      commands.send(Command.GraceOver(event.eventId, event.sessionId))
    }
    waiting[event.sessionId] = Waiting(event, raisedAt, raised.conditionStart, WaitPhase.Grace(timer))
    LOG.info("attention ${event.eventId} held: waiting ${wait.coerceAtLeast(Duration.ZERO)} to see whether the user is away (session ${event.sessionId}, occurred at $occurredAt)")
  }

  /** Decides a held attention once its grace period ends. */
  private fun graceOver(eventId: String, sessionId: String) {
    // A timer for an event that was since replaced, decided or forgotten finds no match and does
    // nothing.
    val held = waiting[sessionId] ?: return
    if (held.event.eventId != eventId) return
    decide(held)
  }

  /** Re-decides every attention held until the IDE is inactive once the IDE activity changes. */
  private fun presenceChanged() {
    // Events still in their grace period are left for their timers.
    waiting.values.filter { it.phase == WaitPhase.UntilInactive }.forEach { decide(it) }
  }

  private fun decide(held: Waiting) {
    val sessionId = held.event.sessionId
    when (val verdict = verdictOf(held)) {
      is Verdict.Send -> release(held, verdict.reason)
      is Verdict.Drop -> {
        waiting.remove(sessionId)
        drop(held, verdict.reason)
      }
      // Moving to UntilInactive needs no timer cancel because the grace timer has already fired;
      // an event already waiting stays unchanged.
      Verdict.Wait -> if (held.phase is WaitPhase.Grace) {
        waiting[sessionId] = Waiting(held.event, held.raisedAt, held.conditionStart, WaitPhase.UntilInactive)
        LOG.info("attention ${held.event.eventId} still held: the user is in the IDE but did not engage; it is sent once the IDE is inactive")
      }
    }
  }

  private fun verdictOf(held: Waiting): Verdict {
    // Checks run in this order, so the first matching reason is logged; IDE activity is consulted
    // only after every drop reason fails.
    if (held.raisedAt.occurredAt < lastWake) return Verdict.Drop("the machine slept after it occurred")
    val raisedAt = held.raisedAt.mark
    // A view at exactly the occurrence mark also counts as after it.
    if (lastViews[held.event.sessionId]?.mark?.let { it >= raisedAt } == true) {
      return Verdict.Drop("the session was viewed in the IDE after it occurred")
    }
    val activity = ide.value
    if (activity.lastInput > raisedAt) return Verdict.Drop("the user was active in the IDE after it occurred")
    confirmingDeviceOf(held)?.let { device ->
      return Verdict.Drop("device $device confirmed that its open app handled it")
    }
    return when (activity) {
      is AirMobileIdeActivity.Inactive -> Verdict.Send("the user is away (${activity.reason.description})")
      is AirMobileIdeActivity.Active -> Verdict.Wait
    }
  }

  /**
   * Returns the first participant that confirmed this event's condition at or after the condition
   * started; an older confirmation belongs to an earlier instance and is ignored.
   */
  private fun confirmingDeviceOf(held: Waiting): String? {
    val event = held.event
    return event.participantDeviceIds.firstOrNull { deviceId ->
      val seen = lastSeen[SeenKey(event.sessionId, deviceId, event.kind.condition)] ?: return@firstOrNull false
      seen.mark >= held.conditionStart
    }
  }

  private fun seen(confirmation: AirMobileAttentionConfirmation) {
    lastSeen[SeenKey(confirmation.sessionId, confirmation.deviceId, confirmation.condition)] =
      Moment(clocks.monotonic.markNow(), clocks.now())
    val held = waiting[confirmation.sessionId] ?: return
    // A held event still in grace is not decided here; its grace timer's verdict will see this
    // confirmation.
    if (held.phase == WaitPhase.UntilInactive) decide(held)
  }

  /**
   * Forgets [sessionId]'s held, queued, and pushed attention once it is viewed in the IDE.
   * A viewed session's device push is recalled too.
   */
  private fun viewed(sessionId: String) {
    lastViews[sessionId] = Moment(clocks.monotonic.markNow(), clocks.now())
    val reason = "it was viewed in the IDE"
    waiting.remove(sessionId)?.let { drop(it, reason) }
    takeQueuedPushes(sessionId, reason) { true }
    // The recall time is the later of now and the newest pushed occurrence, so it never precedes a
    // pushed event's own timestamp; occurredAtByKind is never empty because conditionsCleared
    // removes a session's entry once no kinds remain.
    pushed.remove(sessionId)?.let { recall(sessionId, it.deviceIds, maxOf(clocks.now(), it.occurredAtByKind.values.max()), reason) }
  }

  private fun conditionsCleared(sessionId: String, kinds: Set<AirMobileAttentionKind>) {
    val reason = "its ${kinds.joinToString { it.wireValue }} condition cleared"
    waiting[sessionId]?.let {
      if (it.event.kind in kinds) {
        waiting.remove(sessionId)
        drop(it, reason)
      }
    }
    takeQueuedPushes(sessionId, reason) { it.payload.kind in kinds }
    val delivered = pushed[sessionId] ?: return
    // If none of the cleared kinds was pushed to devices, nothing is recalled.
    val clearedAt = delivered.occurredAtByKind.filterKeys { it in kinds }.values.maxOrNull()
        ?: return
    // Kinds that stay open keep their record, while the recall goes to all devices recorded for
    // the session.
    val remaining = delivered.occurredAtByKind - kinds
    if (remaining.isEmpty()) pushed.remove(sessionId)
    else pushed[sessionId] = Pushed(delivered.deviceIds, remaining)
    recall(sessionId, delivered.deviceIds, clearedAt, reason)
  }

  private fun recall(sessionId: String, deviceIds: Set<String>, resolvedAt: Instant, reason: String) {
    LOG.info("attention for session $sessionId resolved: $reason; recalling the push on ${deviceIds.size} devices")
    enqueue(
      AirMobileAttentionOutgoing.Resolved(
        AirMobileAttentionResolvedPayload(sessionId, deviceIds.sorted(), resolvedAt.toString()),
      ),
    )
  }

  private fun recordPush(frame: AirMobileAttentionOutgoing.Attention) {
    val event = frame.payload
    val devices = event.participantDeviceIds.toSet()
    // With no participant devices nothing is recorded, so no recall follows for this frame.
    if (devices.isEmpty()) return
    val current = pushed[event.sessionId]
    val frameUpdatedAt = frame.raisedAt.occurredAt
    if (current == null) {
      pushed[event.sessionId] = Pushed(devices, mapOf(event.kind to frameUpdatedAt))
    } else {
      val existingUpdatedAt = current.occurredAtByKind[event.kind]
      val kindUpdatedAt = if (existingUpdatedAt == null) {
        frameUpdatedAt
      } else {
        // Device sets merge and each kind keeps its latest occurrence: a record of {d1} with kind
        // A at 10:00 plus a frame for {d2} with kind A at 10:05 yields {d1, d2} with A at 10:05.
        maxOf(existingUpdatedAt, frameUpdatedAt)
      }
      pushed[event.sessionId] = Pushed(
        current.deviceIds + devices,
        current.occurredAtByKind + (event.kind to kindUpdatedAt),
      )
    }
  }

  private fun trimQueue() {
    val reason = "the queue is full at $queueLimit"
    while (queue.size > queueLimit) {
      // Only Attention frames are trimmed, oldest first; if only Resolved frames remain, the queue
      // may stay above the limit.
      val oldest = queue.firstOrNull { it is AirMobileAttentionOutgoing.Attention } ?: return
      // The head may already have been handed out, so it goes through dropHead to be recorded;
      // other frames were never handed out.
      if (oldest === queue.first()) dropHead(reason) else {
        queue.remove(oldest)
        LOG.info("${oldest.description} dropped: $reason")
      }
    }
  }

  private fun dropHead(reason: String) {
    val removed = queue.removeFirst()
    LOG.info("${removed.description} dropped: $reason")
    if (removed is AirMobileAttentionOutgoing.Attention) recordPush(removed)
  }

  private fun release(held: Waiting, reason: String) {
    val event = held.event
    waiting.remove(event.sessionId)
    LOG.info("attention ${event.eventId} released: $reason; queued for the spawner")
    enqueue(AirMobileAttentionOutgoing.Attention(event, held.raisedAt))
  }

  private fun drop(held: Waiting, reason: String) {
    (held.phase as? WaitPhase.Grace)?.timer?.cancel()
    LOG.info("attention ${held.event.eventId} dropped: $reason")
  }

  private fun enqueue(frame: AirMobileAttentionOutgoing) {
    queue.addLast(frame)
    // Trimming before serving means waiting receivers get the head as it stands after trimming.
    trimQueue()
    serveReceivers()
  }

  private fun serve(reply: CompletableDeferred<AirMobileAttentionOutgoing>) {
    // Stale pushes are pruned before a receiver can be handed one.
    dropSleptPushes()
    receivers.removeAll { it.isCancelled }
    receivers.add(reply)
    // A receiver is completed at once if the queue has a head; otherwise it waits for the next
    // enqueue.
    serveReceivers()
  }

  /**
   * Drops pushes that occurred before the last observed wake. The head may already have been
   * handed to the spawner, so dropping it records it as pushed.
   */
  private fun dropSleptPushes() {
    val reason = "the machine slept after it occurred"
    // The head is dropped via dropHead so a possibly handed-out push is recorded.
    if (queue.firstOrNull()?.let { it is AirMobileAttentionOutgoing.Attention && it.raisedAt.occurredAt < lastWake } == true) {
      dropHead(reason)
    }
    // The remaining stale frames were never handed out, so they are removed without being
    // recorded.
    val stale = queue.filter { it is AirMobileAttentionOutgoing.Attention && it.raisedAt.occurredAt < lastWake }
    for (frame in stale) LOG.info("${frame.description} dropped: $reason")
    queue.removeAll(stale.toSet())
  }

  private fun serveReceivers() {
    val head = queue.firstOrNull() ?: return
    // Every waiting receiver gets the same head; it stays queued until delivered() removes it.
    for (receiver in receivers) receiver.complete(head)
    receivers.clear()
  }

  private fun snapshot(): AirMobileGateState = AirMobileGateState(
    waiting = waiting.values
      .sortedBy { it.event.sessionId }
      .map { held ->
        AirMobileWaitingAttention(
          event = held.event,
          phase = when (val phase = held.phase) {
            is WaitPhase.Grace -> AirMobileWaitingPhase.Grace(held.raisedAt.occurredAt.plus(thresholds.grace.toJavaDuration()))
            // A grace entry shows its deadline as occurrence time plus grace; entries are sorted
            // so snapshots are stable.
            WaitPhase.UntilInactive -> AirMobileWaitingPhase.UntilInactive
          },
        )
      },
    pushed = pushed.entries.sortedBy { it.key }
      .map { AirMobilePushedSession(it.key, it.value.deviceIds, it.value.occurredAtByKind) },
    lastViews = lastViews.entries.sortedBy { it.key }.map { AirMobileSessionView(it.key, it.value.at) },
    lastSeen = lastSeen.entries.map { AirMobileSeenAttention(it.key.sessionId, it.key.deviceId, it.key.condition, it.value.at) }
      .sortedWith(compareBy({ it.sessionId }, { it.deviceId }, { it.condition })),
    queue = queue.toList(),
    lastWake = if (lastWake == Instant.MIN) AirMobileLastWake.None else AirMobileLastWake.At(lastWake),
    pendingTestRaises = pendingTestRaises.values.toList(),
  )

  private class Waiting(
    val event: AirMobileAttentionPayload,
    val raisedAt: AirMobileStamp,
    val conditionStart: ComparableTimeMark,
    val phase: WaitPhase,
  )

  /**
   * The mark is used for ordering against event marks; the instant is only for the snapshot.
   */
  private class Moment(val mark: ComparableTimeMark, val at: Instant)

  /**
   * A data class, so equal triples find the same lastSeen entry.
   */
  private data class SeenKey(
    val sessionId: String,
    val deviceId: String,
    val condition: AirAhpServer.AttentionCondition,
  )

  /**
   * Devices reached for a session and, per kind, the newest occurrence pushed to them.
   */
  private class Pushed(
    val deviceIds: Set<String>,
    val occurredAtByKind: Map<AirMobileAttentionKind, Instant>,
  )

  private sealed interface WaitPhase {
    // The timer posts GraceOver when the grace period ends; drop cancels it.
    class Grace(val timer: Job) : WaitPhase

    data object UntilInactive : WaitPhase
  }

  private sealed interface Verdict {
    /**
     * Reasons are used only in log messages.
     */
    class Drop(val reason: String) : Verdict

    class Send(val reason: String) : Verdict

    data object Wait : Verdict
  }

  private sealed interface Command {
    class Raised(val raised: AirMobileRaisedAttention) : Command

    class GraceOver(val eventId: String, val sessionId: String) : Command

    data object PresenceChanged : Command

    class Viewed(val sessionId: String) : Command

    class Seen(val confirmation: AirMobileAttentionConfirmation) : Command

    class ConditionsCleared(val sessionId: String, val kinds: Set<AirMobileAttentionKind>) : Command

    class Left(val sessionId: String) : Command

    class Next(val reply: CompletableDeferred<AirMobileAttentionOutgoing>) : Command

    class Delivered(val frame: AirMobileAttentionOutgoing) : Command

    data object ClockTick : Command

    class RaiseLater(val event: AirMobileAttentionPayload, val delay: Duration) : Command

    class TestRaiseDue(val eventId: String) : Command
  }

  private companion object {
    private val LOG: Logger = Logger.getInstance(AirMobileAttentionGate::class.java)
    /**
     * Default bound on queued frames; only Attention frames are trimmed to keep it.
     */
    const val QUEUE_LIMIT = 100
    /**
     * Smaller gaps between wall and monotonic elapsed time are not treated as sleep.
     */
    val SLEEP_TOLERANCE = 30.seconds
    /**
     * Period of the ClockTick command, which expires old engagement and lets noteSleep sample the
     * clocks.
     */
    val CLOCK_SAMPLE_INTERVAL = 10.seconds
  }
}
