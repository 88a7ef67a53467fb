/*
 * Snapshots the values that markdown font rendering depends on; as a data class, two snapshots are
 * equal only when the pane font, default font, scheme modification count and pixel scale all
 * match.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.ui.scale.DerivedScaleType
import com.intellij.ui.scale.ScaleContext
import java.awt.Component
import java.awt.Font

data class MarkdownFontEnvironment(
  val paneFont: Font?,
  val defaultFont: Font?,
  val colorSchemeModifications: Long,
  val pixelScale: Double,
) {
  companion object {
    fun of(paneFont: Font?, component: Component?): MarkdownFontEnvironment = MarkdownFontEnvironment(
      paneFont = paneFont,
      defaultFont = defaultMarkdownPaneFont(),
      colorSchemeModifications = EditorColorsManager.getInstance().schemeModificationCounter,
      pixelScale = ScaleContext.create(component).getScale(DerivedScaleType.PIX_SCALE),
    )
  }
}
