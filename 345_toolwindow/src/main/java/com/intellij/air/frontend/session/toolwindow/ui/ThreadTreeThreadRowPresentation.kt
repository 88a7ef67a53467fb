/*
 * Bundles the precomputed texts, colour and status of one thread tree row, so code that draws the
 * row reads fields instead of deriving them.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import java.awt.Color
import kotlin.jvm.JvmField

internal data class ThreadTreeThreadRowPresentation(
  @JvmField val statusColor: Color?,
  @JvmField val fullTitle: String,
  @JvmField val title: String,
  @JvmField val timeLabel: String,
  @JvmField val statusLabel: String,
  @JvmField val costLabel: String?,
  @JvmField val statusKind: ThreadTreeThreadStatusKind?,
  @JvmField val secondaryMetadataSegments: List<ThreadTreeThreadMetadataSegment>,
  @JvmField val branchMismatchMessage: String?,
  @JvmField val actionErrorLabel: String?,
  @JvmField val actionErrorMessage: String?,
  @JvmField val accessibleStatusText: String?,
  @JvmField val dependencyExplanation: String? = null,
  @JvmField val waitingOnPredecessors: Boolean = dependencyExplanation != null,
) {
  /**
   * Recomputed from the segments on every read rather than stored.
   */
  val secondaryMetadataLabel: String
    get() = threadTreeThreadSecondaryMetadataLabel(secondaryMetadataSegments)
}
