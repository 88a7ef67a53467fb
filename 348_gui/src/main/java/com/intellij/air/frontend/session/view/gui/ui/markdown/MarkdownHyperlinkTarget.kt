/*
 * Generic transcript link whose copy, open and browse actions all use the link's href.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project

/**
 * Generic authored transcript link.
 */
internal class MarkdownHyperlinkTarget(private val link: MarkdownHyperlink) : ChatHyperlinkTarget {
  override val copyActionText: String = ThreadGuiInterfaceBundle.message("thread.gui.markdown.link.copy")

  override val textToCopy: String
    get() = link.href

  /**
   * A blank href cannot be opened.
   */
  override val canBeOpened: Boolean
    get() = link.href.isNotBlank()

  override fun openIn(placement: LinkOpenTarget, project: Project, view: ChatTargetView?) {
    openHyperlinkIn(placement, project, link.href)
  }

  /**
   * The project argument is ignored; the href goes straight to the system browser.
   */
  override fun openInExternalBrowser(project: Project?) {
    BrowserUtil.browse(link.href)
  }
}
