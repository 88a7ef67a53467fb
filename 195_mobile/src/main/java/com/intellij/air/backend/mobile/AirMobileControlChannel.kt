package com.intellij.air.backend.mobile

/**
 * One open mobile-control channel.
 */
internal interface AirMobileControlChannel : AutoCloseable {
  /**
   * Messages are text only; close() ends abruptly, unlike the deliberate farewell.
   */
  suspend fun send(text: String)
  suspend fun receive(): String

  /**
   * Deliberate shutdown: sends [bye] and returns how the connection was closed.
   */
  suspend fun farewell(bye: String): AirMobileControlClose

  /** How the connection was closed, or null if no close information is available. */
  val closeInfo: AirMobileControlClose?
}
