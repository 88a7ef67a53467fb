/*
 * Pairs a requested string value with its target; resolution and applyFailure stay null unless a
 * caller supplies them.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
public data class SessionPromptPreference(
  public val target: SessionPromptPreferenceTarget,
  public val requestedValue: String,
  public val resolution: SessionPromptPreferenceResolution? = null,
  public val applyFailure: SessionPromptPreferenceApplyFailure? = null,
)
