package com.intellij.air.frontend.session.toolwindow.codeflight

/**
 * Opens a building's file at the given line.
 */
interface CodeFlightLineOpenService {
  /**
   * The implementation hands line to OpenFileDescriptor, so it is zero-based.
   */
  fun open(path: String, line: Int)
}
