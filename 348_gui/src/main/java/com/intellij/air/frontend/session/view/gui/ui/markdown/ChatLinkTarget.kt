/*
 * Contract for openable chat link targets: by default every target can be opened as a plain file.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.project.Project

internal interface ChatLinkTarget : ChatLinkPopupTarget {
  val canBeOpened: Boolean
    get() = true

  val fileKind: ChatFileKind
    get() = ChatFileKind.PLAIN

  fun openIn(placement: LinkOpenTarget, project: Project, view: ChatTargetView? = null)
}
