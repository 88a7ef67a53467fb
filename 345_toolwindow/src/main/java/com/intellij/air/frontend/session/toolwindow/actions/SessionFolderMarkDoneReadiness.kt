/*
 * Holds a folder's assigned sessions and the blockers that prevent marking it done.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionFolderMarkDoneReadiness(
  @JvmField val assignedSessionIds: List<SessionId>,
  @JvmField val blockers: List<SessionFolderArchiveBlocker>,
) {
  /**
   * Depends on blockers alone, not on assignedSessionIds.
   */
  val isReady: Boolean
    get() = blockers.isEmpty()

  fun describeBlockers(): String {
    return blockers.joinToString(", ") { it.describe() }.ifEmpty { "<none>" }
  }
}
