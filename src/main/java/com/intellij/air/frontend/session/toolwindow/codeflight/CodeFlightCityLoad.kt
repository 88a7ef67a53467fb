package com.intellij.air.frontend.session.toolwindow.codeflight

/** What the city has, between asking and the answer. */
sealed interface CodeFlightCityLoad {
  /**
   * This is null only while Loading.
   */
  val loaded: CodeFlightCity?

  data object Loading : CodeFlightCityLoad {
    override val loaded: CodeFlightCity? = null
  }

  class Ready(override val loaded: CodeFlightCity) : CodeFlightCityLoad
}
