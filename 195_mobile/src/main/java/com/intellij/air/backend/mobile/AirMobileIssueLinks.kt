package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpIssueLink
import com.intellij.air.backend.mobile.ahp.AirAhpIssueLinks
import com.intellij.air.backend.session.runtime.service.AgentSourceProjectRouting
import com.intellij.air.shared.session.vcs.AirIssueNavigationMatch
import com.intellij.air.shared.session.vcs.IssueNavigationLinkDetector
import com.intellij.openapi.project.Project

/** Finds and resolves issue links against the project of a task's source project directory. */
internal class AirMobileIssueLinks(private val projectDirectory: String) : AirAhpIssueLinks {
  /**
   * Without an open project for the directory, no links are found. The project is looked up again
   * on every call.
   */
  override fun findInText(text: String): List<AirAhpIssueLink> {
    val project = project() ?: return emptyList()
    return IssueNavigationLinkDetector.findInText(text, project).map { it.toAhpIssueLink() }
  }

  override fun detectCode(code: String): AirAhpIssueLink? {
    // Returns null before detection when no project is open for the directory.
    val match = IssueNavigationLinkDetector.detectCode(code, project() ?: return null)
    return match?.toAhpIssueLink()
  }

  /**
   * Keeps the match's range, text and target URL unchanged.
   */
  private fun AirIssueNavigationMatch.toAhpIssueLink(): AirAhpIssueLink =
    AirAhpIssueLink(range, text, targetUrl)

  /** The open project of the source project directory, if any. */
  private fun project(): Project? =
    AgentSourceProjectRouting.getInstance().findOpenSourceProjectForPath(projectDirectory)
}
