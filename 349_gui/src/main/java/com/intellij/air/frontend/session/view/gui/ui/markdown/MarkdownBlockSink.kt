package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbed

/**
 * The block-structure consumer side of markdown export.
 */
internal interface MarkdownBlockSink {
  /** Kind of the last block opened through [openBlock], if any. */
  val lastBlockKind: MarkdownBlockKind?

  fun openBlock(kind: MarkdownBlockKind, level: Int = 0)
  fun closeBlock()
  fun openPreformatted()
  fun closePreformatted()

  fun openBold()
  fun closeBold()
  fun openItalic()
  fun closeItalic()
  fun openInlineCode()
  fun closeInlineCode()

  fun mentionChip()

  fun rule()
  fun lineBreak()
  fun breakOpportunity()
  fun diagram()

  fun embed(embed: TranscriptEmbed)
  fun gallery(count: Int)

  fun nonBreakingSpace()

  fun openTable()
  fun startTableRow()
  fun openCell(header: Boolean)
  fun closeCell()
  fun closeTable()

  /**
   * Text is delivered one character per call.
   */
  fun text(character: Char)
}
