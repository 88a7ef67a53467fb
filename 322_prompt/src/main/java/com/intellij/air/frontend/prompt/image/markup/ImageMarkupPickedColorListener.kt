package com.intellij.air.frontend.prompt.image.markup

import com.intellij.ui.picker.ColorListener
import java.awt.Color

// Makes the colour chosen in the colour picker the current colour.
internal class ImageMarkupPickedColorListener(private val viewModel: ImageMarkupViewModel) : ColorListener {

  override fun colorChanged(color: Color, source: Any?) {
    // The source is ignored, so a change from anywhere selects the colour as a custom one.
    viewModel.selectColor(ImageMarkupColor.Custom.of(color))
  }
}
