/*
 * Models an autonomous turn's start marker as one of two serializable states: Running, with no
 * data, or Ended, which holds a WorkingGroupOutcome.
 */
package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.session.events.WorkingGroupOutcome
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionMessagePresentation.AutonomousTurnStart")
@ApiStatus.Internal
sealed interface SessionAutonomousTurnStart : SessionMessagePresentation {
  /**
   * kotlinx.serialization writes each subtype's SerialName as the polymorphic type discriminator,
   * so changing these strings breaks decoding of data encoded earlier.
   */
  @Serializable
  @SerialName("com.intellij.air.backend.session.log.SessionMessagePresentation.AutonomousTurnStart.Running")
  data object Running : SessionAutonomousTurnStart

  @Serializable
  @SerialName("com.intellij.air.backend.session.log.SessionMessagePresentation.AutonomousTurnStart.Ended")
  data class Ended(val outcome: WorkingGroupOutcome) : SessionAutonomousTurnStart
}
