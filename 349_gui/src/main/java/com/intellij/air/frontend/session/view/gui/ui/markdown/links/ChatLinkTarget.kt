package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.openapi.project.Project

/**
 * A resolved click target that knows how it opens within a supplied view.
 */
fun interface ChatLinkTarget : ChatLinkPopupTarget {
  /**
   * Whether clicking should open this target without asking first. A "we can't tell this is
   * safe" kind overrides it to `false` so the open site confirms before opening.
   */
  val canBeOpened: Boolean
    get() = true

  /**
   * A null view carries no explicit choice; viewChoice maps it to AirViewChoice.PREFERRED.
   */
  fun openIn(gesture: AirOpenGesture, project: Project, view: ChatTargetView? = null)

  /**
   * The kind the source-view choice dispatches on; see [ChatFileKind].
   */
  val fileKind: ChatFileKind
    get() = ChatFileKind.PLAIN
}
