@file:JvmName("AirControlIdeChannelKt")

package com.intellij.air.backend.airControl

import com.intellij.air.shared.airControl.AirControlChannel
import com.intellij.air.shared.airControl.HttpAirControlStream
import com.intellij.air.shared.airControl.discoverAirControlServer
import com.intellij.air.shared.airControl.isAirControlChannelEnabled
import kotlinx.coroutines.CoroutineScope

/**
 * An [AirControlChannel] on the IDE command stream: each `command` event is
 * parsed and passed to [run]; events that don't parse to a command are ignored.
 */
fun commandChannel(
  scope: CoroutineScope,
  run: suspend (AirControlCommand.OpenDiff) -> Unit,
): AirControlChannel = AirControlChannel(
  scope,
  ::isAirControlChannelEnabled,
  { discoverAirControlServer() },
  HttpAirControlStream.Companion::create,
  COMMAND_STREAM_PATH,
  "command",
  { event ->
    when (val command = event.toAirControlCommand()) {
      // Events that don't parse are dropped without calling run. A new AirControlCommand subtype
      // makes this when non-exhaustive and fails to compile until it is handled.
      null -> Unit
      is AirControlCommand.OpenDiff -> run(command)
    }
  },
)

const val COMMAND_STREAM_PATH = "/api/ide/commands"
