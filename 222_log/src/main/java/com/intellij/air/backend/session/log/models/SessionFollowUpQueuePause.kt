/*
 * Lists the reasons a follow-up queue can be paused, serialized under a fixed type name.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * Entries serialize by their constant names, so renaming one changes the stored value.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFollowUpQueuePause")
@ApiStatus.Internal
enum class SessionFollowUpQueuePause {
  User,
  Disconnected,
  RuntimeRefused,
}
