/*
 * Distinguishes the three states an ignored files note can report.
 */
package com.intellij.air.frontend.session.toolwindow.ui

enum class AgentSessionCodeReviewIgnoredNote {
  LOADING,
  EMPTY,
  UNAVAILABLE,
}
