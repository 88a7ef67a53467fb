package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.project.Project

/**
 * Something a user can open in an external app or browser.
 */
interface ChatBrowsableTarget {
  /**
   * Opens this target externally, for example in the default browser.
   *
   * @param project project used to resolve the target
   */
  fun openInExternalBrowser(project: Project?)
}
