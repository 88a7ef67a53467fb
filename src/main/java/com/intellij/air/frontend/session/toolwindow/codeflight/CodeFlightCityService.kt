package com.intellij.air.frontend.session.toolwindow.codeflight

/**
 * The source of the city model.
 */
interface CodeFlightCityService {
  /**
   * Runs from a coroutine; a null result cannot become Ready.
   */
  suspend fun load(): CodeFlightCity?
}
