/*
 * Yields true only for a non-null tree model state that has at least one root id.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal class SelectSessionRestorationCheck {
  suspend operator fun invoke(state: AgentThreadsTreeModelState?): Boolean {
    return state != null && state.model.rootIds.isNotEmpty()
  }
}
