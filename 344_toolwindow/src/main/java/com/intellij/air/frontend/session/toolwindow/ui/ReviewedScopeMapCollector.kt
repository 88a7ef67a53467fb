package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentSessionCodeReviewDto
import kotlinx.coroutines.flow.FlowCollector

internal class ReviewedScopeMapCollector<T>(
  private val downstream: FlowCollector<AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope?>,
) : FlowCollector<T> {
  // Maps each review to its session and scope; a missing review maps to null.
  override suspend fun emit(value: T) {
    // T is not checked when the collector is built, so a value that is neither a review nor null
    // throws ClassCastException here.
    val review = value as AgentSessionCodeReviewDto?
    downstream.emit(review?.let { AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope(it.session, it.scope) })
  }
}
