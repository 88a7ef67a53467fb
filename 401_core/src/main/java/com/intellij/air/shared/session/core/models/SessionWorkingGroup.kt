/*
 * Holds one session working group as an immutable serializable value: id, start time and optional
 * finish details.
 */
package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.session.events.WorkingGroupOutcome
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The serial name fixes the type name kotlinx.serialization uses, whatever the Kotlin package;
 * only id and startedAt lack defaults.
 */
@Serializable
@ApiStatus.Internal
@SerialName("com.intellij.air.backend.session.log.SessionWorkingGroup")
data class SessionWorkingGroup(
  val id: String,
  val startedAt: Long,
  val finishedAt: Long? = null,
  val outcome: WorkingGroupOutcome? = null,
  val hasFinalMessage: Boolean = false,
  val hasReliableDuration: Boolean = true,
  val pausedDurationMillis: Long = 0,
  val firstEntryId: String? = null,
)
