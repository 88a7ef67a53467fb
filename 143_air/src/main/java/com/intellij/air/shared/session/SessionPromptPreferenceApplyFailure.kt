/*
 * Lists the two serializable reasons a preference failed to apply.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
public enum class SessionPromptPreferenceApplyFailure {
  Rejected,
  Unsupported,
}
