package com.intellij.air.shared.threads

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/** Outcome of opening the source of a session link. */
@Serializable
@ApiStatus.Internal
enum class SessionLinkSourceOpen {
  /**
   * Serialized by name, so renaming an entry breaks previously encoded values.
   */
  OPENED,
  PROJECT_REFUSED,
  TARGET_GONE,
}
