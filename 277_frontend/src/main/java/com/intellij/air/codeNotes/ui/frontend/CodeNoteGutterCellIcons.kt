package com.intellij.air.codeNotes.ui.frontend

import com.intellij.ui.AnimatedIcon
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.IconUtil
import javax.swing.Icon
import kotlin.math.roundToInt

/**
 * Per-scale icon set and cell width for the code note gutter.
 */
class CodeNoteGutterCellIcons(private val scale: Float = JBUIScale.scale(1f)) {
  private val cloud: Icon = scaledToThis(codeNoteGutterCommentIcon)
  private val addCloud: Icon = scaledToThis(codeNoteGutterAddIcon)

  /**
   * Each side gets at least 1px of padding. At scale 2 this gives the icon width plus 4.
   */
  val cellWidth: Int = cloud.iconWidth + 2 * maxOf(1, scale.roundToInt())

  fun iconOf(cell: CodeNoteGutterCell): Icon = when (cell) {
    CodeNoteGutterCell.Add -> cloud
    is CodeNoteGutterCell.Notes -> when {
      cell.showsAdd -> addCloud
      else -> cloud
    }
    CodeNoteGutterCell.Draft -> cloud
    CodeNoteGutterCell.Busy -> AnimatedIcon.Default.INSTANCE
  }

  /**
   * Rescales [icon] from the IDE's default scale to this set's [scale].
   */
  private fun scaledToThis(icon: Icon): Icon {
    // The ratio is relative to the IDE scale: scale 2 at IDE scale 1.5 gives about 1.33. An exact
    // 1 reuses the icon unscaled.
    val r = scale / JBUIScale.scale(1f)
    return if (r == 1f) icon else IconUtil.scale(icon, null, r)
  }
}
