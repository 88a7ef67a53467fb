/*
 * Builds the settings of the local launch socket and the startup span of the IDE library load, and
 * holds the logger and registry keys that LocalLaunchServer reads. The span and the spec are both
 * built on demand from values passed in or fixed here.
 */
@file:JvmName("LocalLaunchServerKt")

package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.airIde.AirIdeLoadTiming
import com.intellij.air.shared.core.diagnostic.AirStartupActivityNames
import com.intellij.air.shared.core.diagnostic.AirStartupPastSpan
import com.intellij.air.shared.localPeer.LocalPeerSocketSpec
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Shared by the server's warnings, so all of them log under the LocalLaunchServer category.
 */
internal val LOG = logger<LocalLaunchServer>()

// The air.ide.load span, with one part per pair of consecutive load bounds.
internal fun airIdeLoadSpan(timing: AirIdeLoadTiming): AirStartupPastSpan {
  val name = "air.ide.load"
  // Four bounds in load order; the part names must number no more than three, one fewer than the
  // bounds.
  val bounds = listOf(timing.placeStart, timing.placeEnd, timing.bindEnd, timing.cleanupEnd)
  // Part i runs from bounds[i] to bounds[i + 1], so three names give placeStart–placeEnd,
  // placeEnd–bindEnd and bindEnd–cleanupEnd.
  val parts = AirStartupActivityNames.IDE_LIBRARY_LOAD_PARTS.mapIndexed { index, part ->
    AirStartupPastSpan("$name.$part", timing.epochNanos(bounds[index]), timing.epochNanos(bounds[index + 1]))
  }
  // The whole span runs from the first bound to the last, so it covers every part.
  return AirStartupPastSpan(name, timing.epochNanos(timing.placeStart), timing.epochNanos(timing.cleanupEnd), parts)
}

/**
 * Matches the "air-launch-" literal the server uses when it allocates and prunes socket paths; the
 * two must stay equal.
 */
private const val SOCKET_DIRECTORY_PREFIX = "air-launch-"

// The spec of the local launch socket; each refusal carries its reason and the next action.
internal fun localLaunchSocketSpec(): LocalPeerSocketSpec {
  // The most connections at once; more are refused with the busy reply.
  val maxConnections = 16
  // Five seconds, shown in the replies as 5 through inWholeSeconds.
  val readTimeout = 5.toDuration(DurationUnit.SECONDS)
  // Only a label for the reply texts; the limit itself is 1_048_576 bytes (1024 × 1024), so the
  // label and that number must change together.
  val maxRequest = "1 MiB"
  return LocalPeerSocketSpec(
    socketDirectoryPrefix = SOCKET_DIRECTORY_PREFIX,
    busyReply = LocalLaunchReplies.refused(LocalLaunchRefusal.BUSY, "too many connections",
                                           "Close a connection that you do not need, such as a watch, " +
                                           "or send the request again later.",
                                           buildJsonObject { put("maxConnections", maxConnections) }),
    badRequestReply = LocalLaunchReplies.refused(LocalLaunchRefusal.BAD_REQUEST,
                                                 "the opener or the envelope did not come within ${readTimeout.inWholeSeconds} s, " +
                                                 "the envelope has no request, or a line is over $maxRequest",
                                                 "Write the opener, then the envelope, each as one line that ends with \\n " +
                                                 "and within ${readTimeout.inWholeSeconds} seconds. Put the request in the " +
                                                 "\"request\" field of the envelope, and keep it at or under $maxRequest.",
                                                 buildJsonObject {
                                                   put("readTimeoutSeconds", readTimeout.inWholeSeconds)
                                                   put("maxRequestBytes", 1_048_576)
                                                 }),
    handshakeTimeoutReply = LocalLaunchReplies.noHandshake(),
    maxConnections = maxConnections,
    readTimeout = readTimeout,
    maxRequestBytes = 1_048_576,
  )
}

/**
 * The server reads this key with a default of true, so serving is on unless the key is turned off.
 */
internal const val LOCAL_LAUNCH_REGISTRY_KEY: String = "air.local.launch.socket"

// The registry key of the full access mode.
internal const val LOCAL_LAUNCH_FULL_ACCESS_REGISTRY_KEY: String = "air.local.launch.full.access"
