/*
 * Bundles the city, camera, optional focus and viewport; data-class equality compares all four.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

internal data class CodeFlightScene(
  val city: CodeFlightCityLoad,
  val camera: CodeFlightCamera,
  val focus: CodeFlightFocus?,
  val viewport: CodeFlightViewport,
)
