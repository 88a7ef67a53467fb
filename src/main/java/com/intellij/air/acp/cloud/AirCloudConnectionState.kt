package com.intellij.air.acp.cloud

/**
 * Producer-side connection lifecycle for a Cloud ACP tab.
 */
sealed interface AirCloudConnectionState {
  data object Connecting : AirCloudConnectionState
  data object Attached : AirCloudConnectionState
  /**
   * Only the retrying and failed states carry a reason; the others carry none.
   */
  data class Reconnecting(val reason: String) : AirCloudConnectionState
  data class Failed(val reason: String) : AirCloudConnectionState
}
