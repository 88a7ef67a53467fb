/*
 * Link target for a changed-files report href: the href is parsed once at construction, copying
 * always yields the raw href, and a diff opens only when parsing succeeded.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.ui.AgentChangedFilesReportService
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.threads.model.AgentChangedFilesReportLink
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class MarkdownReportDiffTarget(
  private val href: String,
) : ChatReportDiffTarget {
  /**
   * Null when the href does not parse as a report link; canShowDiff and showDiff both depend on
   * it.
   */
  private val link = AgentChangedFilesReportLink.parse(href)

  override val copyActionText: String = ThreadGuiInterfaceBundle.message("thread.gui.markdown.link.copy")

  override val canShowDiff: Boolean
    get() = link != null

  override val textToCopy: String
    get() = href

  override fun showDiff(project: Project) {
    val link = this.link ?: return
    service<AgentChangedFilesReportService>().openDiff(project, link)
  }
}
