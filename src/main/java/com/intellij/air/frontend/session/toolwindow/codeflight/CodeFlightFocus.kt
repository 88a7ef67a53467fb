package com.intellij.air.frontend.session.toolwindow.codeflight

/** [wall] is [CODE_FLIGHT_ROOF] for a hit on the rooftop, otherwise the index of the wall that was hit. */
data class CodeFlightFocus(val building: CodeFlightBuilding, val wall: Int, val row: Int) {
  /**
   * A rooftop hit has no line, so it reports -1.
   */
  val line: Int get() = if (wall == CODE_FLIGHT_ROOF) -1 else building.lineAt(wall, row)
}
