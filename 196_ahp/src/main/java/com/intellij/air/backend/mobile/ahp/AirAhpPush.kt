package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.ActionEnvelope

/**
 * One frame headed for the device, tagged with the channel it speaks for.
 *
 * [replayable] tells whether the frame may be re-sent; [envelope] is the action envelope the frame carries, if any.
 */
internal class AirAhpPush(
  val channel: String,
  val frame: AirAhpOutgoing,
  val replayable: Boolean,
  val envelope: ActionEnvelope? = null,
)
