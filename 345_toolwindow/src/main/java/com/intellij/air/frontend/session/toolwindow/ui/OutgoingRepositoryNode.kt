/*
 * A tree node for one outgoing repository, whose string form is the label the tree displays.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadOutgoingRepositoryResult
import com.intellij.util.ui.UIUtil

internal data class OutgoingRepositoryNode(
  @JvmField val repository: AgentThreadOutgoingRepositoryResult,
  @JvmField val showRepositoryName: Boolean,
) {
  /**
   * Joins source, arrow and target with single spaces. The repository name and its trailing space
   * come first only when showRepositoryName is set.
   */
  override fun toString(): String = buildString {
    if (showRepositoryName) {
      append(repository.repositoryName)
      append(' ')
    }
    append(repository.sourcePresentation)
    append(' ')
    append(UIUtil.rightArrow())
    append(' ')
    append(repository.targetPresentation)
  }
}
