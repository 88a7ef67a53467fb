/*
 * Describes the color entry of the markup row. Its icon shows the current color, and its swatches
 * are one action per preset in enum order, followed by the custom color action last.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.openapi.actionSystem.AnAction
import javax.swing.Icon

internal class ImageMarkupColorChoice(private val viewModel: ImageMarkupViewModel) : ImageMarkupRowChoice {
  override val text: String get() = AirPromptComposerBundle.message("image.markup.color")
  override fun currentIcon(): Icon = ImageMarkupColorIcon(viewModel.snapshot.value.color.color)
  /**
   * Never shows as selected and does nothing on click, because choosing happens only through the
   * swatches.
   */
  override fun isSelected(): Boolean = false
  override fun clicked() = Unit
  override fun swatches(row: ImageMarkupRowView): List<AnAction> = buildList {
    ImageMarkupColor.Preset.entries.forEach { add(ImageMarkupColorAction(viewModel, it, row)) }
    add(ImageMarkupCustomColorAction(viewModel, row))
  }
}
