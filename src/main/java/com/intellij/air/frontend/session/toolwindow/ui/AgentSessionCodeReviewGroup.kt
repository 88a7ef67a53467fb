/*
 * Groups of review rows, each tagged with a path prefix string.
 */
package com.intellij.air.frontend.session.toolwindow.ui

enum class AgentSessionCodeReviewGroup(val path: String) {
  UNVERSIONED("unversioned:"),
  IGNORED("ignored:"),
}
