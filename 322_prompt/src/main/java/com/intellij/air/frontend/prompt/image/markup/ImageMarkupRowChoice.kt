package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.AnAction
import javax.swing.Icon

// A choice offered by one row of the toolbar.
internal interface ImageMarkupRowChoice {
  val text: String
  fun currentIcon(): Icon
  val isSelected: Boolean

  /**
   * The row group calls this before it opens the row popup.
   */
  fun clicked()

  // The swatch actions shown for the given row.
  fun swatches(row: ImageMarkupRowView): List<AnAction>
}
