/*
 * Closed set of outcomes for a request to focus a Figma node.
 */
package com.intellij.figma.frontend.model

sealed interface FigmaFocusNodeResponse {
  data object Focused : FigmaFocusNodeResponse
  data object NotFound : FigmaFocusNodeResponse
  data object NotOnCurrentPage : FigmaFocusNodeResponse
  data object Failed : FigmaFocusNodeResponse
  data object Unsupported : FigmaFocusNodeResponse
  /**
   * Also returned for any outcome name that figmaFocusNodeResponseOf does not recognise.
   */
  data object Unanswered : FigmaFocusNodeResponse
}
