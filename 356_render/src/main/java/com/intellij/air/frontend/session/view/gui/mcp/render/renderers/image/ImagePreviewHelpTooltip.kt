/*
 * A help tooltip whose panel wraps a component obtained from the provider each time the tip panel
 * is created, painted opaque in the tooltip background color.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.image

import com.intellij.ide.HelpTooltip
import com.intellij.ui.components.panels.Wrapper
import com.intellij.util.ui.UIUtil
import javax.swing.JComponent
import javax.swing.JPanel

private class ImagePreviewHelpTooltip(
  private val contentProvider: () -> JComponent,
) : HelpTooltip() {
  override fun createTipPanel(): JPanel {
    return Wrapper(contentProvider()).apply {
      isOpaque = true
      background = UIUtil.getToolTipBackground()
    }
  }
}
