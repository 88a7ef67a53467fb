/*
 * Pairs an issue link with an optional state that defaults to null.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.session.toolwindow.SessionIssueState

data class SessionTreeIssue(
  val link: SessionIssueLink,
  val state: SessionIssueState? = null,
)
