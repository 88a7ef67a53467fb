/*
 * Wraps one shared DefaultCodeFenceRenderer as a code view whose create always builds a code
 * panel, skipping the diagram and math checks that render applies.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceCodeView
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext

import javax.swing.JComponent

object DefaultCodeFenceCodeView : AgentSessionMarkdownCodeFenceCodeView {
  private val renderer = DefaultCodeFenceRenderer()

  override fun create(context: AgentSessionMarkdownCodeFenceRenderContext): JComponent = renderer.createCodePanel(context)
}
