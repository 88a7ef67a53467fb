/*
 * Describes the text tool for a toolbar row, with its label, icon and selected state following the
 * view model's current tool. Its swatches are one toggle action per text size, a separator, then
 * one per text style, each bound to the given row so that a pick closes it.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import javax.swing.Icon

/** The text tool: text-size swatches and text-style swatches, separated, in the pop-over. */
internal class ImageMarkupTextToolChoice(private val viewModel: ImageMarkupViewModel) : ImageMarkupRowChoice {
  override val text: String get() = imageMarkupToolText(ImageMarkupTool.TEXT)
  override fun currentIcon(): Icon = imageMarkupToolIcon(ImageMarkupTool.TEXT)
  override val isSelected: Boolean get() = viewModel.snapshot.value.tool == ImageMarkupTool.TEXT
  override fun clicked() {
    // Switches only when another tool is active, so clicking the text tool while it is already
    // selected does nothing.
    if (!isSelected) viewModel.selectTool(ImageMarkupTool.TEXT)
  }

  override fun swatches(row: ImageMarkupRowView): List<AnAction> {
    return buildList {
      // Enum entry order sets button order, e.g. SMALL, MEDIUM, LARGE come before the separator.
      for (size in ImageMarkupTextSize.entries) {
        add(ImageMarkupTextSizeAction(viewModel, size, row))
      }
      add(Separator.create())
      for (style in ImageMarkupTextStyle.entries) {
        add(ImageMarkupTextStyleAction(viewModel, style, row))
      }
    }
  }
}
