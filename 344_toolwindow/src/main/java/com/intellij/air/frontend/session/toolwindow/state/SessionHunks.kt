/*
 * Pairs one hunks request with the hunk lists it produced, keyed by string.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.thread.view.AgentSessionCodeReviewHunk

private class SessionHunks(
  val request: SessionHunksRequest,
  val hunks: Map<String, List<AgentSessionCodeReviewHunk>>,
)
