/*
 * Flattens a Markdown parse into plain text from sink callbacks. Structural events only ensure a
 * line break, and inline formatting callbacks write nothing. Runs of whitespace collapse to one
 * space unless inside preformatted sections. Call result() after the parse.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbed

/**
 * Writes the semantic parse of a Markdown document as plain text, starting a new line
 * at every block boundary.
 */
internal class MarkdownPlainTextSink : MarkdownBlockSink {
  private val text = StringBuilder()
  private val blocks = ArrayList<MarkdownBlockKind>()
  /**
   * Nesting depth of preformatted sections; while above zero, characters are copied verbatim,
   * whitespace included.
   */
  private var preformatted = 0
  /**
   * Set by whitespace that follows visible text; the space is written only before the next visible
   * character, so a space before a line break is dropped.
   */
  private var pendingSpace = false

  override val lastBlockKind: MarkdownBlockKind?
    get() = blocks.lastOrNull()

  /**
   * Trailing newlines are trimmed, e.g. "a\n\n" gives "a".
   */
  fun result(): String = text.toString().trimEnd('\n')

  override fun openBlock(kind: MarkdownBlockKind, level: Int) {
    newLine()
    blocks += kind
  }

  override fun closeBlock() {
    newLine()
    if (blocks.isNotEmpty()) blocks.removeAt(blocks.lastIndex)
  }

  override fun openPreformatted() {
    newLine()
    preformatted++
  }

  override fun closePreformatted() {
    // Clamped so an unmatched close cannot make the depth negative.
    preformatted = (preformatted - 1).coerceAtLeast(0)
    newLine()
  }

  override fun openBold() = Unit

  override fun closeBold() = Unit

  override fun openItalic() = Unit

  override fun closeItalic() = Unit

  override fun openInlineCode() = Unit

  override fun closeInlineCode() = Unit

  override fun mentionChip() = Unit

  override fun rule() {
    newLine()
  }

  override fun diagram() {
    newLine()
  }

  override fun embed(embed: TranscriptEmbed) {
    newLine()
  }

  override fun gallery(count: Int) {
    newLine()
  }

  override fun lineBreak() {
    pendingSpace = false
    text.append('\n')
  }

  override fun breakOpportunity() = Unit

  override fun nonBreakingSpace() {
    // A pending collapsed space is written first, then the non-breaking space itself is always
    // written.
    if (pendingSpace) text.append(' ')
    pendingSpace = false
    text.append(' ')
  }

  override fun openTable() {
    newLine()
  }

  override fun startTableRow() {
    newLine()
  }

  override fun openCell(header: Boolean) {
    newLine()
  }

  override fun closeCell() {
    newLine()
  }

  override fun closeTable() {
    newLine()
  }

  override fun text(character: Char) {
    if (preformatted > 0) {
      text.append(character)
      return
    }
    if (character.isWhitespace()) {
      // Whitespace at the start or right after a newline is ignored, e.g. "  a   b" yields "a b".
      if (text.isNotEmpty() && text[text.lastIndex] != '\n') pendingSpace = true
      return
    }
    if (pendingSpace) text.append(' ')
    pendingSpace = false
    text.append(character)
  }

  private fun newLine() {
    pendingSpace = false
    // Appends only if the text doesn't already end in a newline, so nested boundaries give one
    // line break.
    if (text.isNotEmpty() && text[text.lastIndex] != '\n') text.append('\n')
  }
}
