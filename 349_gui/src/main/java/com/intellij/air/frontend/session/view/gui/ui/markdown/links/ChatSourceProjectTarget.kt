package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.openapi.project.Project

/**
 * A link target that can also open itself in its source project.
 */
interface ChatSourceProjectTarget {
  /**
   * Kept apart from openIn, so only targets with a source project need to implement it.
   */
  fun openInSourceProject(project: Project)
}
