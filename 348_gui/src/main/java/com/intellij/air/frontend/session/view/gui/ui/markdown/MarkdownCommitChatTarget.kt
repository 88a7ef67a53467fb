/*
 * Lets a commit hash in chat be copied as plain text or opened in the project's commit log.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.util.ChatLinkAnchor
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.project.Project
import java.awt.Component

internal class MarkdownCommitChatTarget(
  private val component: Component,
  private val hash: String,
) : ChatCommitTarget {
  override val copyActionText: String = ThreadGuiInterfaceBundle.message("thread.gui.commit.copy.hash")

  override val textToCopy: String
    get() = hash

  override fun open(project: Project) {
    // The component becomes the anchor for the balloon shown when the commit cannot be found.
    navigateToMarkdownCommit(project, hash, ChatLinkAnchor.forComponent(component))
  }
}
