/*
 * Contract for chat link targets that can be revealed in the project or the system file manager.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project

interface ChatRevealableTarget {
  /**
   * By default, reveal is allowed in every project and context.
   */
  fun canRevealInProject(project: Project, dataContext: DataContext): Boolean = true

  fun revealInProject(project: Project)

  fun openInFileManager(project: Project)
}
