package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * Opens one issue link via [browse], labelled with the link's key.
 */
internal class OpenIssueLinkAction(
  private val link: SessionIssueLink,
  private val browse: (String) -> Unit,
) : DumbAwareAction(link.key) {
  override fun actionPerformed(e: AnActionEvent) {
    // Only the URL reaches browse; the link's key serves solely as the menu text.
    browse(link.url)
  }
}
