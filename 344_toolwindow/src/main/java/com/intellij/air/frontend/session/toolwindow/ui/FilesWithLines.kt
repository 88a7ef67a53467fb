/*
 * Pairs a reviewed scope with the file set that `withLines` returns for the given line counts,
 * which are keyed by string.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts

private fun pairWithLines(
  reviewed: AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope,
  files: AgentSessionCodeReviewFiles,
  lines: Map<String, AgentSessionChangedFileLineCounts>,
) = reviewed to files.withLines(lines)
