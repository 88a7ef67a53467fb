/*
 * Keeps a pixel width per metadata column; only columns with a positive width count, taken in enum
 * order.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.util.ui.JBUI
import kotlin.jvm.JvmField

internal data class ThreadTreeThreadMetadataTableLayout(
  @JvmField val columnWidths: Map<ThreadTreeThreadMetadataColumn, Int>,
) {
  val columns: List<ThreadTreeThreadMetadataColumn>
    get() = ThreadTreeThreadMetadataColumn.entries.filter { column -> (columnWidths[column] ?: 0) > 0 }

  fun width(columns: List<ThreadTreeThreadMetadataColumn> = this.columns): Int {
    // A gap goes before every column except the first, so widths 40 and 60 give 40 + JBUI.scale(8)
    // + 60, and an empty list gives 0.
    return columns.foldIndexed(0) { index, width, column ->
      val gap = if (index == 0) 0 else JBUI.scale(8)
      width + gap + (columnWidths[column] ?: 0)
    }
  }
}
