package com.intellij.air.frontend.session.toolwindow.codeflight

import java.awt.event.KeyEvent

/**
 * The hotkeys. Arrow keys and WASD both steer: the arrows turn, A and D strafe, E/Q and Page Up/Down rise and sink, Shift boosts.
 */
internal fun codeFlightControlOf(keyCode: Int): CodeFlightControl? {
  // Unlisted keys map to null, which leaves the event unconsumed. Shift is not among the modifiers
  // the key input ignores, so boost combines with any other flight key.
  return when (keyCode) {
    KeyEvent.VK_UP, KeyEvent.VK_W -> CodeFlightControl.FORWARD
    KeyEvent.VK_DOWN, KeyEvent.VK_S -> CodeFlightControl.BACKWARD
    KeyEvent.VK_LEFT -> CodeFlightControl.TURN_LEFT
    KeyEvent.VK_RIGHT -> CodeFlightControl.TURN_RIGHT
    KeyEvent.VK_A -> CodeFlightControl.STRAFE_LEFT
    KeyEvent.VK_D -> CodeFlightControl.STRAFE_RIGHT
    KeyEvent.VK_E, KeyEvent.VK_PAGE_UP -> CodeFlightControl.RISE
    KeyEvent.VK_Q, KeyEvent.VK_PAGE_DOWN -> CodeFlightControl.SINK
    KeyEvent.VK_SHIFT -> CodeFlightControl.BOOST
    else -> null
  }
}
