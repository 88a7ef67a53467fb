package com.intellij.air.frontend.session.toolwindow.ui

/**
 * Builds a Pair with the reviewed scope first and the ignored flag second.
 */
private fun ignoredPair(
  reviewed: AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope,
  ignored: Boolean,
) = reviewed to ignored
