/*
 * Backs the popup for plain markdown links. Copying yields the raw href. Opening goes either
 * through a page-open request run under the click's modality, or to the external browser.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project

/** Popup target for an ordinary markdown hyperlink. */
class MarkdownHyperlinkTarget(private val link: MarkdownHyperlink) : ChatHyperlinkTarget {
  override val copyActionText: String = ThreadGuiBundle.message("thread.gui.markdown.link.copy")
  override val textToCopy: String get() = link.href
  /**
   * A blank href, including an empty or whitespace-only one, disables opening.
   */
  override val canBeOpened: Boolean get() = link.href.isNotBlank()

  override fun openIn(gesture: AirOpenGesture, project: Project, view: ChatTargetView?) {
    // The gesture wraps the href page target into a request, which is handed to the file-open
    // service inside launchInClickModality.
    val request = gesture.request(AirOpenTarget.Page(link.href))
    launchInClickModality(project, gesture) { AirFileOpenService.getInstance(project).open(request) }
  }

  override fun openInExternalBrowser(project: Project?) = BrowserUtil.browse(link.href)
}
