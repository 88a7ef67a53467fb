package com.intellij.air.frontend.airControl.tasks

import com.intellij.air.shared.airControl.AirControlChannel
import com.intellij.air.shared.airControl.AirControlDiscovery
import com.intellij.air.shared.airControl.AirControlLog
import com.intellij.air.shared.airControl.AirControlStream
import com.intellij.air.shared.airControl.HttpAirControlStream
import com.intellij.air.shared.airControl.IdeaAirControlLog
import com.intellij.air.shared.airControl.discoverAirControlServer
import com.intellij.air.shared.airControl.isAirControlChannelEnabled
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The stream endpoint that carries task-change events. */
const val TASK_EVENTS_PATH = "/api/events"

/**
 * Build the live task-change channel for a project.
 *
 * The seed and any change event feed the same [AirControlRefreshAsks], which asks [watch] to refresh the
 * tasks of the given server. Every settings read, discovery call and connection is injectable for tests.
 */
fun airControlTaskChannel(
  scope: CoroutineScope,
  watch: AirControlTaskWatch,
  isEnabled: () -> Boolean = ::isAirControlChannelEnabled,
  discover: suspend () -> AirControlDiscovery = { discoverAirControlServer() },
  openStream: () -> AirControlStream = HttpAirControlStream::create,
  pause: suspend (Duration) -> Unit = { delay(it) },
  log: AirControlLog = IdeaAirControlLog,
): AirControlChannel {
  // One AirControlRefreshAsks per channel, so the seed and every change event go through the same
  // refresh path into watch.refreshLogged for the given server address.
  val refreshAsks = AirControlRefreshAsks(scope) { address -> watch.refreshLogged(address) }
  // Only events named "change" ask for a refresh and other stream events are ignored; onSeeded
  // asks unconditionally with the seeded address.
  return AirControlChannel(
    scope = scope,
    isEnabled = isEnabled,
    discover = discover,
    openStream = openStream,
    streamPath = TASK_EVENTS_PATH,
    streamName = "event",
    onEvent = { event -> if (event.name == "change") refreshAsks.ask(event.address) },
    onSeeded = refreshAsks::ask,
    pause = pause,
    log = log,
  )
}
