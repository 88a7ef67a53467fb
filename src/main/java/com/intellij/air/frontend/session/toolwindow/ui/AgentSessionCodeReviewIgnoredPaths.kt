/*
 * Models fetching ignored paths in three states: still loading, loaded with its rows, or
 * unavailable.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal sealed interface AgentSessionCodeReviewIgnoredPaths {
  data object Loading : AgentSessionCodeReviewIgnoredPaths

  data class Loaded(val paths: List<AgentSessionCodeReviewIgnoredFileRow>) : AgentSessionCodeReviewIgnoredPaths

  data object Unavailable : AgentSessionCodeReviewIgnoredPaths
}
