@file:JvmName("FigmaFocusNodeResponseKt")

package com.intellij.figma.frontend.model

import com.intellij.openapi.diagnostic.logger

private val LOG = logger<FigmaFocusNodeResponse>()

// Maps a focus outcome name to a response; any other name is logged and treated as no answer.
fun figmaFocusNodeResponseOf(outcome: String): FigmaFocusNodeResponse = when (outcome) {
  "FOCUSED" -> FigmaFocusNodeResponse.Focused
  "NOT_FOUND" -> FigmaFocusNodeResponse.NotFound
  "NOT_ON_CURRENT_PAGE" -> FigmaFocusNodeResponse.NotOnCurrentPage
  "FAILED" -> FigmaFocusNodeResponse.Failed
  else -> {
    // Matching is exact and case-sensitive, so "focused" also lands here; an unknown name is
    // logged, never thrown.
    LOG.warn("Unknown Figma focus outcome '$outcome'; treating it as no answer")
    FigmaFocusNodeResponse.Unanswered
  }
}
