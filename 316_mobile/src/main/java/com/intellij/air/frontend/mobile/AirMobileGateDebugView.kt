/*
 * Turns a push-gate diagnostic snapshot into multi-line display text. A stopped gate yields one
 * line with its problem. A running gate yields IDE presence lines, then the sessions,
 * pending-raises and queue sections, then the last wake time. Every block after the presence lines
 * starts with a blank line.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.shared.mobile.AirMobileGateDebugSession
import com.intellij.air.shared.mobile.AirMobileGateDebugSnapshot

/** Maps a push-system diagnostic snapshot to its display text; every label comes from [AirMobileControlBundle]. */
internal fun airMobileGateDebugText(snapshot: AirMobileGateDebugSnapshot): String =
  when (snapshot) {
    is AirMobileGateDebugSnapshot.Down ->
      AirMobileControlBundle.message("pushDebug.notRunning", snapshot.problem)
    is AirMobileGateDebugSnapshot.Running -> runningText(snapshot)
  }

private fun runningText(snapshot: AirMobileGateDebugSnapshot.Running): String = buildList {
  addAll(presenceLines(snapshot))
  // Each session gives its id line plus indented details, and section adds two more spaces to
  // each, so details sit four spaces in, under their id.
  section(AirMobileControlBundle.message("gateDebug.sessions"), snapshot.sessions.flatMap(::sessionLines))
  section(
    AirMobileControlBundle.message("gateDebug.pending"),
    snapshot.pendingRaises.map { AirMobileControlBundle.message("gateDebug.pending.raise", it.kind, it.sessionId, it.raisesAt, it.eventId) },
  )
  // Only the entry flagged as head is wrapped in the head label; the others show their description
  // unchanged.
  section(
    AirMobileControlBundle.message("gateDebug.queue"),
    snapshot.queue.map { if (it.head) AirMobileControlBundle.message("gateDebug.queue.head", it.description) else it.description },
  )
  add("")
  // When lastWakeAt is null, this uses the same "nothing" label that empty sections show.
  add(AirMobileControlBundle.message("gateDebug.lastWake", snapshot.lastWakeAt ?: AirMobileControlBundle.message("gateDebug.nothing")))
}.joinToString("\n")

private fun presenceLines(snapshot: AirMobileGateDebugSnapshot.Running): List<String> {
  val ide = snapshot.ide
  // The lock flag becomes a localized yes or no before it is formatted.
  val locked = AirMobileControlBundle.message(if (ide.screenLocked) "gateDebug.yes" else "gateDebug.no")
  return listOf(
    AirMobileControlBundle.message("gateDebug.presence", ide.activity),
    "  " + AirMobileControlBundle.message("gateDebug.presence.input", ide.lastInputAt),
    "  " + AirMobileControlBundle.message("gateDebug.presence.focus", ide.focus, ide.lastFocusGainAt),
    "  " + AirMobileControlBundle.message("gateDebug.presence.locked", locked),
  )
}

private fun MutableList<String>.section(title: String, entries: List<String>) {
  add("")
  add(title)
  // An empty list still gets one placeholder line, so no title stands alone.
  if (entries.isEmpty()) add("  " + AirMobileControlBundle.message("gateDebug.nothing"))
  for (entry in entries) add("  $entry")
}

private fun sessionLines(session: AirMobileGateDebugSession): List<String> = buildList {
  add(AirMobileControlBundle.message("gateDebug.session.id", session.sessionId))
  // Null fields are skipped, so a session whose fields are all null shows only its id line.
  session.waiting?.let { add("  " + AirMobileControlBundle.message("gateDebug.session.waiting", it)) }
  session.pushed?.let { add("  " + AirMobileControlBundle.message("gateDebug.session.pushed", it)) }
  session.lastViewAt?.let { add("  " + AirMobileControlBundle.message("gateDebug.session.view", it)) }
  session.seen?.let { add("  " + AirMobileControlBundle.message("gateDebug.session.seen", it)) }
}
