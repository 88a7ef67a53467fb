/*
 * Holds the JSON keys and envelope version shared by code that writes and reads persisted session
 * events.
 */
package com.intellij.air.backend.session.log

import org.jetbrains.annotations.ApiStatus

/**
 * JSON field names and envelope constants for persisted session events.
 */
@ApiStatus.Internal
object SessionEventFields {
  /**
   * Unlike the other keys, this one carries no annotation of its own and relies on the object's.
   */
  const val SESSION_THREAD_PUBLISHED_KEY: String = "published"

  @ApiStatus.Internal
  const val SESSION_EVENT_RECORDING_MODE_KEY: String = "recordingMode"

  @ApiStatus.Internal
  const val SESSION_THREAD_INITIAL_DISPLAY_ORDER_AT_KEY: String = "initialDisplayOrderAt"

  @ApiStatus.Internal
  const val SESSION_TELEMETRY_ID_KEY: String = "telemetryId"

  const val CURRENT_ENVELOPE_VERSION: Int = 1

  const val STALE_ACTIVE_TURN_RECOVERED: String = "staleActiveTurnRecovered"
}
