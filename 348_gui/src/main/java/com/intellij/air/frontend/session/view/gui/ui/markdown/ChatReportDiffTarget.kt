package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.project.Project

/** Chat link target that can show a diff. */
interface ChatReportDiffTarget : ChatLinkPopupTarget {
  /**
   * Kept separate from showDiff so callers can check before showing anything.
   */
  val canShowDiff: Boolean

  fun showDiff(project: Project)
}
