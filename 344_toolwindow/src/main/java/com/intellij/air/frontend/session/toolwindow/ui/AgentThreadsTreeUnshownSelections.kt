/*
 * Groups up to three selections that the tree has not shown yet. isEmpty is true only when all
 * three are null, so an empty pending list still counts as non-empty.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.RequestedSessionTreeSelection
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId

internal data class AgentThreadsTreeUnshownSelections(
  val requested: RequestedSessionTreeSelection?,
  val pending: List<SessionTreeId>?,
  val unanswered: RequestedSessionTreeSelection?,
) {
  val isEmpty: Boolean
    get() = requested == null && pending == null && unanswered == null
}
