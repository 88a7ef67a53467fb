/*
 * Serializable choice among three kinds: config option, session mode, session model.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
public enum class SessionPromptPreferenceTransportKind {
  ConfigOption,
  SessionMode,
  SessionModel,
}
