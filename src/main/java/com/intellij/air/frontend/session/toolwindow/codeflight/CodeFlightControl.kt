/*
 * Enumerates the flight inputs: forward/backward, strafing, turning, rising/sinking and boost.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

enum class CodeFlightControl {
  FORWARD,

  BACKWARD,

  STRAFE_LEFT,

  STRAFE_RIGHT,

  TURN_LEFT,

  TURN_RIGHT,

  RISE,

  SINK,

  BOOST,
}
