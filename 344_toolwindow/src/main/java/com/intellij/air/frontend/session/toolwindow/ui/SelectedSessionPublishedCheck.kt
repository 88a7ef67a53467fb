/*
 * Reports whether the tab fixed at construction resolves to a tree id in the given model state; a
 * null resolution yields false.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.frontend.session.toolwindow.tree.resolveSelectedSessionTreeId

internal class SelectedSessionPublishedCheck(
  private val selectedTab: SelectedSessionViewTab,
) {
  suspend operator fun invoke(state: AgentThreadsTreeModelState): Boolean {
    return resolveSelectedSessionTreeId(state.model, selectedTab) != null
  }
}
