/*
 * Holds a width and height as an immutable value pair.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

internal data class CodeFlightViewport(
  val width: Int,
  val height: Int,
)
