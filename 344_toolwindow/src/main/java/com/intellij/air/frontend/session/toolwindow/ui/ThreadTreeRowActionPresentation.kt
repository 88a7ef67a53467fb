/*
 * Describes which actions a thread tree row shows and derives from those flags the width the row
 * reserves on its right for actions and the number of per-thread action buttons.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.actionSystem.AnAction

data class ThreadTreeRowActionPresentation(
  @JvmField val showLoadingAction: Boolean,
  @JvmField val showNewThreadAction: Boolean,
  @JvmField val showMoreAction: Boolean = false,
  @JvmField val showActionError: Boolean = false,
  @JvmField val showHideWarningAction: Boolean = false,
  @JvmField val showProjectToolbar: Boolean = false,
  @JvmField val keepsStatusChip: Boolean = false,
  @JvmField val customGroupActions: List<AnAction> = emptyList(),
  @JvmField val customSessionActions: List<AnAction> = emptyList(),
  @JvmField val groupButton: ThreadTreeRowGroupButton? = null,
) {
  val reservedWidth: Int
    get() {
      val actionRightPadding = threadTreeRowActionRightPadding(
        showLoadingAction = showLoadingAction,
        showNewThreadAction = showNewThreadAction,
      )
      // A group button takes precedence, so customGroupActions add no width whenever groupButton
      // is set.
      if (groupButton != null) {
        return actionRightPadding + threadTreeActionRightGap() + groupButton.width
      }
      // With neither a group button nor custom group actions, no gap is added and only the padding
      // is reserved.
      if (customGroupActions.isEmpty()) return actionRightPadding
      return actionRightPadding +
        threadTreeActionRightGap() +
        threadTreeThreadHoverActionsWidth(customGroupActions.size)
    }

  /**
   * Sums buttonCount for the error, more and hide-warning flags, plus one per custom session
   * action.
   */
  val threadActionCount: Int
    get() = buttonCount(showActionError) +
      buttonCount(showMoreAction) +
      buttonCount(showHideWarningAction) +
      customSessionActions.size
}
