package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.prompt.api.AgentPromptVcsCommitNavigationService
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.shared.prompt.isVcsCommitHashShape
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

const val COMMIT_LINK_SCHEME: String = "idea://commit/"

private val LOG = fileLogger()

/**
 * True when [content] has the shape of a VCS commit hash and contains at least one letter,
 * so that plain numbers are not mistaken for a commit.
 */
fun isCommitHashContent(content: String): Boolean = isVcsCommitHashShape(content) && content.any(Char::isLetter)

internal fun detectCommitHref(href: String): String? {
  if (!href.startsWith(COMMIT_LINK_SCHEME)) return null
  val content = href.removePrefix(COMMIT_LINK_SCHEME)
  // Unlike isCommitHashContent, no letter is required here, so an explicit commit link is taken as
  // a hash even when it is all digits.
  return content.takeIf(::isVcsCommitHashShape)
}

fun navigateToMarkdownCommit(project: Project, hash: String, anchor: RelativePoint) {
  val commitNavigation = project.serviceOrNull<AgentPromptVcsCommitNavigationService>()
  if (commitNavigation == null) {
    // The VCS prompt module is not loaded, so the link has nowhere to go.
    LOG.warn("Commit links have nowhere to navigate: the VCS prompt module is not loaded")
    return
  }
  // The service is looked up before launching, so a missing module only logs a warning and starts
  // no coroutine.
  project.service<AirNavigationScope>().launch {
    if (!commitNavigation.showCommitInLog(hash, null)) {
      // Balloons must be shown on the EDT, and ModalityState.any() lets this one appear even while
      // a modal dialog is open.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        showCodeSpanBalloon(anchor, ThreadGuiBundle.message("popup.content.commit.not.found", hash))
      }
    }
  }
}

/**
 * The href is the scheme plus the hash, which detectCommitHref strips back to the hash.
 */
internal fun commitLinkHtml(content: String): String = codeReferenceLinkHtml(content, COMMIT_LINK_SCHEME + content)
