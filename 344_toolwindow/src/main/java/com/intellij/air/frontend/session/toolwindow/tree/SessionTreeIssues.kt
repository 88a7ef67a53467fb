/*
 * Bundles session issue rows with a flag for an unavailable GitHub CLI.
 */
package com.intellij.air.frontend.session.toolwindow.tree

internal data class SessionTreeIssues(
  val issues: List<SessionTreeIssue>,
  val gitHubCliUnavailable: Boolean = false,
)
