/*
 * Holds one file's change for a session thread's GUI: before and after paths and texts, diff
 * statistics with a pending flag, availability of the turn change and full diff, the file
 * operation, and whether a patch can be made.
 */
package com.intellij.air.shared.session.view.gui

import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.SessionFileOperation
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so kotlinx.serialization can decode input that omits any field,
 * and a bare instance starts with the full diff pending and patch creation allowed.
 */
@Serializable
@ApiStatus.Internal
data class ThreadGuiFileChange(
  val diffId: String? = null,
  val beforePath: String? = null,
  val afterPath: String? = null,
  val beforeChangeText: String? = null,
  val afterChangeText: String? = null,
  val turnFileChangeAvailability: ThreadGuiTurnFileChangeAvailability = ThreadGuiTurnFileChangeAvailability.AVAILABLE,
  val diffStats: DiffStatistics? = null,
  val diffStatsPending: Boolean = false,
  val fullDiffAvailability: ThreadGuiFullDiffAvailability = ThreadGuiFullDiffAvailability.PENDING,
  val fullDiffResolutionId: String? = null,
  val operation: SessionFileOperation = SessionFileOperation.Unspecified,
  val canCreatePatch: Boolean = true,
)
