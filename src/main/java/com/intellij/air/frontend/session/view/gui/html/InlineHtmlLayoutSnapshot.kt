/*
 * Holds the bounds of each output from one page layout pass.
 */
package com.intellij.air.frontend.session.view.gui.html

internal data class InlineHtmlLayoutSnapshot(
  val layoutSeq: Int,
  val contentTop: Int,
  val viewportWidth: Int,
  val viewportHeight: Int,
  val bounds: List<InlineHtmlOutputBounds>,
)
