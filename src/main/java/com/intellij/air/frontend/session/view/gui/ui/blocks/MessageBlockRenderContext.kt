package com.intellij.air.frontend.session.view.gui.ui.blocks

/** Message-block context passed by the transcript so reusable tool views can adapt their chrome. */
internal enum class MessageBlockRenderContext {
  Transcript,
  /**
   * In this context tool blocks drop their leading icon.
   */
  WorkflowDetail,
  Confirmation,
}
