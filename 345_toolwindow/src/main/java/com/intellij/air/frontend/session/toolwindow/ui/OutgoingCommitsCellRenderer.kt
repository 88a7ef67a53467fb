/*
 * Draws the rows of the outgoing-commits tree. The user object of each DefaultMutableTreeNode
 * picks the layout: a repository header, a commit subject with clickable issue links, or status
 * text in grey or in the error colour. Any other value renders an empty row.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.ui.AgentSessionOutgoingCommitIssueLinkRenderer
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.UIUtil
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

internal class OutgoingCommitsCellRenderer(private val project: Project) : ColoredTreeCellRenderer() {
  override fun customizeCellRenderer(
    tree: JTree,
    value: Any?,
    selected: Boolean,
    expanded: Boolean,
    leaf: Boolean,
    row: Int,
    hasFocus: Boolean,
  ) {
    // The renderer is reused for every row, so the icon is cleared first; otherwise a repository's
    // warning icon would carry over to later rows.
    icon = null
    when (val nodeObj = (value as? DefaultMutableTreeNode)?.userObject) {
      is OutgoingRepositoryNode -> renderRepository(nodeObj)
      is OutgoingCommitNode ->
        AgentSessionOutgoingCommitIssueLinkRenderer.appendTextWithLinks(
          project = project,
          text = nodeObj.commit.subject,
          attributes = SimpleTextAttributes.REGULAR_ATTRIBUTES,
        ) { text, attrs, targetUrl ->
          if (targetUrl == null) {
            append(text, attrs)
          }
          else {
            // Segments with a target URL get a BrowserLauncherTag, so clicking them opens that URL
            // in the browser.
            append(
              text,
              attrs,
              SimpleColoredComponent.BrowserLauncherTag(targetUrl),
            )
          }
        }
      is OutgoingStatusNode -> append(nodeObj.text, if (nodeObj.error) SimpleTextAttributes.ERROR_ATTRIBUTES else SimpleTextAttributes.GRAYED_ATTRIBUTES)
      else -> Unit
    }
  }

  private fun renderRepository(node: OutgoingRepositoryNode) {
    val repository = node.repository
    if (repositoryHasProblems(repository)) {
      icon = AllIcons.General.Warning
    }
    // When the name is shown, it is bold and followed by two spaces that separate it from the
    // branch text.
    if (node.showRepositoryName) {
      append(repository.repositoryName, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
      append("  ", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }
    // For example, source "main" and target "origin/main" give "main → origin/main" with the
    // target styled as a link. A blank target shows the source alone, and a blank source with a
    // hidden name falls back to the plain name so the row is not empty.
    if (repository.sourcePresentation.isNotBlank()) {
      append(repository.sourcePresentation, SimpleTextAttributes.REGULAR_ATTRIBUTES)
      if (repository.targetPresentation.isNotBlank()) {
        append(" ${UIUtil.rightArrow()} ", SimpleTextAttributes.REGULAR_ATTRIBUTES)
        append(repository.targetPresentation, SimpleTextAttributes.LINK_ATTRIBUTES)
      }
    }
    else if (!node.showRepositoryName) {
      append(repository.repositoryName, SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }
    // The accessible text is replaced only when the helper returns a value.
    outgoingRepositoryAccessibleStatusText(repository)?.let { accessibleStatusText = it }
  }
}
