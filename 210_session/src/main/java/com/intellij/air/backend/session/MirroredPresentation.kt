/*
 * Pairs a mirrored row with user overrides and builds a fresh thread presentation on each access.
 * A manual title, when present, replaces the row title, while activity, timestamps and occurrence
 * always come from the row.
 */
package com.intellij.air.backend.session

import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.threads.model.AgentThreadPresentation

internal data class MirroredPresentation(
  @JvmField val row: MirroredRow,
  @JvmField val manualTitle: String?,
  @JvmField val userColor: AgentThreadUserColor?,
) {
  val presentation: AgentThreadPresentation
    get() = AgentThreadPresentation(
      title = manualTitle ?: row.title,
      activity = row.activity,
      updatedAt = row.updatedAt,
      userColor = userColor,
      activityOccurred = row.activityOccurrence,
    )
}
