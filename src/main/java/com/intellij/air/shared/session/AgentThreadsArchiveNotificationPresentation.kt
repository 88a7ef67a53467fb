/*
 * Display text for an archive notification, plus flags for failure styling and an undo action.
 */
package com.intellij.air.shared.session

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadsArchiveNotificationPresentation(
  @JvmField val title: String,
  @JvmField val body: String,
  @JvmField val isFailure: Boolean,
  @JvmField val showUndoAction: Boolean,
)
