/*
 * Builds a readable debug snapshot of the mobile gate from its state, the IDE's activity and
 * observation, a clock pair and the known choices. The public function fills a Running snapshot,
 * and ideOf and sessionsOf supply its IDE and per-session parts. Monotonic time marks become
 * wall-clock instants through instantOf. Every instant is printed through shown, so all times
 * share one second-precision format.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileGateDebugFrame
import com.intellij.air.shared.mobile.AirMobileGateDebugIde
import com.intellij.air.shared.mobile.AirMobileGateDebugPendingRaise
import com.intellij.air.shared.mobile.AirMobileGateDebugSession
import com.intellij.air.shared.mobile.AirMobileGateDebugSnapshot
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.time.ComparableTimeMark

/**
 * Maps the gate's internal state to the wire snapshot. Instants are rendered truncated to whole
 * seconds.
 */
internal fun airMobileGateDebugSnapshot(
  state: AirMobileGateState,
  activity: AirMobileIdeActivity,
  observation: AirMobileIdeObservation,
  clocks: AirMobileClocks,
  choices: AirMobileGateDebugChoices,
): AirMobileGateDebugSnapshot = AirMobileGateDebugSnapshot.Running(
  ide = ideOf(activity, observation, clocks),
  sessions = sessionsOf(state),
  intents = state.queue.mapIndexed { index, frame ->
    AirMobileGateDebugFrame(description = frame.description, isCurrent = index == 0)
  },
  pendingRaises = state.pendingTestRaises.map {
    AirMobileGateDebugPendingRaise(
      eventId = it.event.eventId,
      sessionId = it.event.sessionId,
      kind = it.event.kind.wireValue,
      raisesAt = it.raisesAt.shown(),
    )
  },
  lastWake = when (val wake = state.lastWake) {
    // A gate that has never woken reports null rather than a formatted time.
    AirMobileLastWake.None -> null
    is AirMobileLastWake.At -> wake.wake.shown()
  },
  knownSessions = choices.sessions,
  knownKinds = AirMobileAttentionKind.entries.map { it.wireValue },
  knownDevices = choices.deviceIds,
)

private fun ideOf(
  activity: AirMobileIdeActivity,
  observation: AirMobileIdeObservation,
  clocks: AirMobileClocks,
): AirMobileGateDebugIde {
  // Copying focus into a local lets the when below smart-cast it, and lastGain is read from the
  // same value.
  val focus = observation.focus
  return AirMobileGateDebugIde(
    activity = when (activity) {
      is AirMobileIdeActivity.Active -> "Active"
      is AirMobileIdeActivity.Inactive -> "Inactive (${activity.reason.description})"
    },
    lastInput = clocks.instantOf(activity.lastInput).shown(),
    focus = when (focus) {
      is AirMobileIdeFocus.Focused -> "focused"
      is AirMobileIdeFocus.Unfocused -> "not focused since ${clocks.instantOf(focus.since).shown()}"
    },
    lastFocusGain = clocks.instantOf(focus.lastGain).shown(),
    screenLocked = observation.screenLocked,
  )
}

private fun sessionsOf(state: AirMobileGateState): List<AirMobileGateDebugSession> {
  // associateBy keeps only the last entry for a repeated session id, so each row shows at most one
  // waiting event, push and view; seen uses groupBy so that every confirmation is kept.
  val waiting = state.waiting.associateBy { it.event.sessionId }
  val pushed = state.pushed.associateBy { it.sessionId }
  val views = state.lastViews.associateBy { it.sessionId }
  val seen = state.seen.groupBy { it.sessionId }
  // Union of every session id the gate state mentions, sorted.
  val sessionIds = (waiting.keys + pushed.keys + views.keys + seen.keys).sorted()
  // A field in a row stays null when its map has no entry for that session id.
  return sessionIds.map { sessionId ->
    val waitingEvent = waiting[sessionId]
    val push = pushed[sessionId]
    val view = views[sessionId]
    val confirmations = seen[sessionId]
    AirMobileGateDebugSession(
      sessionId = sessionId,
      waiting = waitingEvent?.let { waitingText(it) },
      pushed = push?.let { pushedText(it) },
      lastView = view?.at?.shown(),
      seen = confirmations?.let { seenText(it) },
    )
  }
}

/**
 * Confirmations are joined with the default ", " separator, in list order.
 */
private fun seenText(confirmations: List<AirMobileSeenAttention>): String =
  confirmations.joinToString { "${it.condition.wireValue} by ${it.deviceId} at ${it.at.shown()}" }

private fun waitingText(waiting: AirMobileWaitingAttention): String {
  val event = waiting.event
  val phase = when (val current = waiting.phase) {
    is AirMobileWaitingPhase.Grace -> "grace until ${current.endsAt.shown()}"
    AirMobileWaitingPhase.UntilInactive -> "until the IDE is inactive"
  }
  // Instant.parse expects occurredAt in ISO-8601 form and throws DateTimeParseException otherwise,
  // which fails the whole snapshot.
  return "${event.eventId} ${event.kind.wireValue}, occurred ${Instant.parse(event.occurredAt).shown()}, $phase"
}

private fun pushedText(pushed: AirMobilePushedSession): String {
  // Kinds sort in enum declaration order and device ids sort alphabetically, which keeps the text
  // stable between snapshots.
  val kinds = pushed.occurredAtByKind.entries.sortedBy { it.key }.joinToString { (kind, at) ->
    "${kind.wireValue} ${at.shown()}"
  }
  return "to ${pushed.deviceIds.sorted().joinToString()}; latest $kinds"
}

/**
 * Subtracts the time elapsed since the mark from now(): a mark taken 90.5 seconds ago gives now
 * minus PT1M30.5S.
 */
private fun AirMobileClocks.instantOf(mark: ComparableTimeMark): Instant =
  now().minus(mark.elapsedNow().toComponents { seconds, nanoseconds -> Duration.ofSeconds(seconds, nanoseconds.toLong()) })

/**
 * Drops the fractional second, so 05.9 seconds prints as 05, in ISO-8601 form with a Z suffix.
 */
private fun Instant.shown(): String = truncatedTo(ChronoUnit.SECONDS).toString()
