/*
 * Enumerates the outcomes a stop reply can report; each constant is serialized as the lowercase
 * string in its SerialName.
 */
package com.intellij.air.backend.airSession

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AirSessionStopResult {
  @SerialName("stopped") STOPPED,
  @SerialName("absent") ABSENT,
  @SerialName("child_survived") CHILD_SURVIVED,
}
