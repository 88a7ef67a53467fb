/*
 * Holds plan items and an optional agent id, counting finished items.
 */
package com.intellij.air.frontend.session.view.gui.model

import com.intellij.air.shared.session.view.gui.ThreadGuiItemStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiStickyPlanItem

internal data class StickyPlanState(
  val plan: List<ThreadGuiStickyPlanItem>,
  val agentId: String? = null,
) {
  /**
   * Fixed at construction: two DONE items out of four give 2.
   */
  val completed: Int = plan.count { it.status == ThreadGuiItemStatus.DONE }
}
