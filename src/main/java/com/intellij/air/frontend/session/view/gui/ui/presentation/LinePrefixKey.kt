/*
 * Compares and hashes by both the font and its render context, through data-class equality.
 */
package com.intellij.air.frontend.session.view.gui.ui.presentation

import java.awt.Font
import java.awt.font.FontRenderContext

internal data class LinePrefixKey(
  val font: Font,
  val renderContext: FontRenderContext,
)
