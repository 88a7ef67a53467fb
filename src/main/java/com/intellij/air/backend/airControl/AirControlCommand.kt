package com.intellij.air.backend.airControl

/**
 * A control-command pushed to the IDE over the control channel.
 */
sealed interface AirControlCommand {
  /** Open a diff of the file at `path`: the current state against `base`. */
  data class OpenDiff(val path: String, val base: String) : AirControlCommand
}
