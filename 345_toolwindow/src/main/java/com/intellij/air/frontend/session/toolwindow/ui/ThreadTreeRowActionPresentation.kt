/*
 * Records which trailing actions a thread-tree row shows, and derives from them the right padding
 * to reserve and the count of thread buttons.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.jvm.JvmField

internal data class ThreadTreeRowActionPresentation(
  @JvmField val showLoadingAction: Boolean,
  @JvmField val showNewThreadAction: Boolean,
  @JvmField val showCreateChainedSessionAction: Boolean = false,
  @JvmField val showPinAction: Boolean = false,
  @JvmField val showDoneAction: Boolean = false,
  @JvmField val showMoreAction: Boolean = false,
  @JvmField val showProjectToolbar: Boolean = false,
) {
  /**
   * Only the loading and chained-session flags change this width, as
   * threadTreeRowActionRightPadding shows.
   */
  val reservedWidth: Int
    get() = threadTreeRowActionRightPadding(
      showLoadingAction = showLoadingAction,
      showNewThreadAction = showNewThreadAction,
      showCreateChainedSessionAction = showCreateChainedSessionAction,
    )

  /**
   * The loading, new-thread, chained-session and toolbar flags do not count here.
   */
  val threadActionCount: Int
    get() = showDoneAction.buttonCount() + showPinAction.buttonCount() + showMoreAction.buttonCount()
}
