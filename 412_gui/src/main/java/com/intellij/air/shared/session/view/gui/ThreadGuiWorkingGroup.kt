package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Represents one working interval for a thread.
 */
@Serializable
@ApiStatus.Internal
data class ThreadGuiWorkingGroup(
  val id: String,
  val startedAt: Long,
  val finishedAt: Long? = null,
  val outcome: ThreadGuiWorkingGroupOutcome? = null,
  val hasFinalMessage: Boolean = false,
  val hasReliableDuration: Boolean = true,
  val pausedDurationMillis: Long = 0,
  val firstBlockId: String? = null,
)
