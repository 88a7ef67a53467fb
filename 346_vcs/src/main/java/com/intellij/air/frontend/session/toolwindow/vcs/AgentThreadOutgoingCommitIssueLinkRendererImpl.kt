/*
 * Splits commit text into plain runs and issue references found by the project's issue navigation
 * patterns, passing each run to the caller's append callback. Plain runs keep the given attributes
 * with a null target; link runs get link styling derived from those attributes and carry their
 * target URL.
 */
package com.intellij.air.frontend.session.toolwindow.vcs

import com.intellij.air.frontend.session.ui.AgentSessionOutgoingCommitIssueLinkRenderer
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.IssueNavigationConfiguration
import com.intellij.openapi.vcs.changes.issueLinks.IssueLinkRenderer
import com.intellij.ui.SimpleTextAttributes
import java.util.function.BiConsumer
import java.util.function.Consumer

internal class AgentThreadOutgoingCommitIssueLinkRendererImpl : AgentSessionOutgoingCommitIssueLinkRenderer {
  override fun appendTextWithLinks(
    project: Project,
    text: String,
    attributes: SimpleTextAttributes,
    append: (String, SimpleTextAttributes, String?) -> Unit,
  ): Boolean {
    val issueLinks = IssueNavigationConfiguration.getInstance(project)
    val linkAttributes = IssueLinkRenderer.getLinkAttributes(attributes)
    val links = issueLinks.findIssueLinks(text)
    val appendPlain = Consumer { plainText: String ->
      append(plainText, attributes, null)
    }
    val appendLink = BiConsumer { issueLink: String, targetUrl: String ->
      append(issueLink, linkAttributes, targetUrl)
    }
    // Interleaves plain and link runs in text order.
    IssueNavigationConfiguration.processTextWithLinks(text, links, appendPlain, appendLink)
    // Returns true whether or not any issue link was found.
    return true
  }
}
