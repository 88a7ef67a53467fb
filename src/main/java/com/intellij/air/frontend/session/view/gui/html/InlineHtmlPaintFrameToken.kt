package com.intellij.air.frontend.session.view.gui.html

/**
 * A token decoded from a painted page frame: the layout, frame and scroll sequence numbers and the
 * scroll offset the frame was painted at.
 */
data class InlineHtmlPaintFrameToken(
  val layoutSeq: Int,
  val frameSeq: Int,
  val scrollSeq: Int,
  val scrollY: Int,
)
