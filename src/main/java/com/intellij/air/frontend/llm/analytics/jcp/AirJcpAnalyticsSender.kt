package com.intellij.air.frontend.llm.analytics.jcp

/**
 * Transport used to deliver JCP analytics events.
 */
public interface AirJcpAnalyticsSender {
  /** Whether a credential for sending is available. */
  val hasCredential: Boolean

  /**
   * Sends a batch of events serialized as one JSON object.
   */
  suspend fun send(eventsJson: String): Boolean?
}
