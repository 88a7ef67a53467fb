package com.intellij.air.shared.session

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Source-specific data attached to an agent session imported from an Air cloud run.
 */
@Serializable
@SerialName("air-cloud")
@ApiStatus.Internal
data class AirCloudSessionData(
  /**
   * Cloud task id of the run that produced this session.
   */
  val taskId: AirCloudTaskId? = null,
  /**
   * Whether the originating run has been observed in a terminal state.
   */
  val runConcluded: Boolean = false,
  /**
   * Path of the workspace directory the run ran in.
   */
  val remoteCwd: String? = null,
) : AgentSessionSourceData
