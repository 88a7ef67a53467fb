@file:JvmName("SessionTreeIssuesKt")

package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.session.toolwindow.SessionIssueStates

/**
 * Null when issue states are disabled or there are no links, so an empty issue list is never
 * returned.
 */
internal fun sessionTreeIssues(
  links: List<SessionIssueLink>,
  states: SessionIssueStates,
): SessionTreeIssues? =
  if (!states.enabled || links.isEmpty()) {
    null
  } else {
    // A link with no entry in the states map gets a null state.
    SessionTreeIssues(
      issues = links.map { link ->
        SessionTreeIssue(link = link, state = states.states[link.url])
      },
      // Only when the CLI is known to be unavailable; an unknown (null)
      // availability stays quiet.
      gitHubCliUnavailable = states.gitHubCliAvailable == false &&
        links.any { it.github != null },
    )
  }
