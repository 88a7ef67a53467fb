package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.project.Project

/**
 * A commit referenced by an anchor in a transcript's markdown source.
 *
 * The commit can be opened via [open].
 */
interface ChatCommitTarget : ChatLinkPopupTarget {
  /**
   * Opens the commit.
   *
   * @param project project used to locate the commit
   */
  fun open(project: Project)
}
