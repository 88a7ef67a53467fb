package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * This is an optional capability on top of AgentSessionSource. A null result must be handled.
 */
@ApiStatus.Internal
public interface AgentSessionTelemetryIdSource : AgentSessionSource {
  /**
   * Returns a telemetry id for [threadId] at [path], or `null` when the
   * source has none.
   */
  public fun telemetryId(path: String, threadId: String): String?
}
