/*
 * Converts a tree of RangeNode values into Markdown text. blocks walks a node list, gathers runs
 * of inline nodes into paragraphs and renders each block by its HTML tag as a heading, list, block
 * quote, fenced code, table or rule, joining the results with blank lines. Inline content is
 * flattened into Segments that carry their mark stacks. marked then groups neighbouring segments
 * that share a mark at each depth, and wrap emits emphasis delimiters, code spans or links,
 * recursing one depth deeper. Paragraph lines are escaped so they are not read as block syntax.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import javax.swing.text.html.HTML

internal object MarkdownWriter {

  /**
   * Mark names mapped to their emphasis delimiters; any name other than code or a that is missing
   * here renders its text unwrapped.
   */
  private val DELIMITERS = mapOf("strong" to "**", "em" to "*", "s" to "~~")

  // Line starts that Markdown would read as a heading, list item or block quote.
  private val BLOCK_START = Regex("^ {0,3}(?:([#]{1,6}|[-+*])(?=\\s|$)|(>)|\\d{1,9}([.)])(?=\\s|$))")

  fun blocks(nodes: List<RangeNode>): String = blockList(nodes).joinToString("\n\n")

  /**
   * Consecutive inline nodes build up in inlineRun and become one paragraph when a block or rule
   * arrives, and again at the end. Blank output is dropped, so empty blocks add no extra
   * blank-line gaps.
   */
  private fun blockList(nodes: List<RangeNode>): List<String> {
    val blocks = ArrayList<String>()
    val inlineRun = ArrayList<RangeNode>()
    for (node in nodes) {
      when (node) {
        is RangeNode.Block -> {
          flushInline(inlineRun, blocks)
          block(node).takeIf(String::isNotBlank)?.let(blocks::add)
        }
        RangeNode.Rule -> {
          flushInline(inlineRun, blocks)
          blocks.add("---")
        }
        is RangeNode.Text, is RangeNode.TaskMarker, RangeNode.LineBreak -> inlineRun.add(node)
      }
    }
    flushInline(inlineRun, blocks)
    return blocks
  }

  private fun block(block: RangeNode.Block): String = when (block.tag) {
    HTML.Tag.H1, HTML.Tag.H2, HTML.Tag.H3, HTML.Tag.H4, HTML.Tag.H5, HTML.Tag.H6 -> {
      // A tag such as h3 gives level 3; hard breaks become spaces because a heading must stay on
      // one line.
      val level = block.tag.toString().removePrefix("h").toInt()
      "#".repeat(level) + " " + inline(block.children, " ")
    }
    HTML.Tag.UL, HTML.Tag.OL -> list(block)
    // Empty lines get a bare ">" so the blank lines between quoted blocks stay inside the quote.
    HTML.Tag.BLOCKQUOTE -> blocks(block.children).lines().joinToString("\n") { if (it.isEmpty()) ">" else "> $it" }
    // The trailing newline is removed so the closing fence follows the code directly.
    HTML.Tag.PRE -> fence(codeText(block.children).removeSuffix("\n"))
    HTML.Tag.TABLE -> table(block)
    else -> blocks(block.children)
  }

  private fun list(list: RangeNode.Block): String {
    val items = list.children.filterIsInstance<RangeNode.Block>()
    // The list counts as loose if any item holds a P block; then items, and the blocks inside each
    // item, are separated by blank lines.
    val loose = items.any { item -> item.children.any { it is RangeNode.Block && it.tag == HTML.Tag.P } }
    val separator = if (loose) "\n\n" else "\n"
    return items.mapIndexed { index, item ->
      val marker = if (list.tag == HTML.Tag.OL) "${list.number + index}. " else "- "
      blockList(item.children).joinToString(separator).lines().withIndex().joinToString("\n") { (line, text) ->
        when {
          line == 0 -> marker + text
          // Blank lines stay empty instead of becoming indentation-only lines.
          text.isEmpty() -> ""
          else -> " ".repeat(marker.length) + text // CommonMark needs a full marker-width of indent or the list splits
        }
      }
    }.joinToString(separator)
  }

  private fun table(table: RangeNode.Block): String {
    val captions = table.children.filter { it is RangeNode.Block && it.tag == HTML.Tag.CAPTION }
    // Each TR's block children become cells rendered inline, with pipes escaped so they don't
    // split columns.
    val rows = table.children.filterIsInstance<RangeNode.Block>()
      .filter { it.tag == HTML.Tag.TR }
      .map { row -> row.children.filterIsInstance<RangeNode.Block>().map { cell -> inline(cell.children, " ").replace("|", "\\|") } }
    // A table with no rows renders only its captions.
    if (rows.isEmpty()) return blocks(captions)
    val columns = rows.maxOf { it.size }
    // Short rows are padded to the widest row; with 3 columns, ["a"] becomes "| a |  |  |".
    fun row(cells: List<String>) = (cells + List(columns - cells.size) { "" }).joinToString(" | ", "| ", " |")
    val lines = buildList {
      // The first row serves as the header, followed by the separator row.
      add(row(rows.first()))
      add(row(List(columns) { "---" }))
      rows.drop(1).forEach { add(row(it)) }
    }
    val s = blocks(captions)
    return (listOfNotNull(s.takeIf { it.isNotEmpty() }) + lines.joinToString("\n"))
      .joinToString("\n\n")
  }

  fun fence(code: String): String {
    // The fence is one backtick longer than the longest run in the code, and at least three, so
    // the code cannot close it; code containing four backticks gets a five-backtick fence.
    val fence = "`".repeat(maxOf(3, longestBacktickRun(code) + 1))
    return fence + "\n" + code + "\n" + fence
  }

  /**
   * Collects raw text and line breaks without marks or escaping, as fenced code needs.
   */
  private fun codeText(nodes: List<RangeNode>): String = buildString {
    for (node in nodes) {
      when (node) {
        is RangeNode.Text -> append(node.text)
        is RangeNode.LineBreak -> append('\n')
        is RangeNode.Block -> append(codeText(node.children))
        is RangeNode.TaskMarker, RangeNode.Rule -> Unit
      }
    }
  }

  /**
   * Hard breaks become a backslash before the newline, and each resulting line is escaped
   * separately.
   */
  fun paragraph(nodes: List<RangeNode>): String = inline(nodes, "\\\n").lines().joinToString("\n", transform = ::escapeBlockStart)

  private fun inline(nodes: List<RangeNode>, lineBreak: String): String {
    val segments = ArrayList<Segment>()
    flattenInline(nodes, segments)
    return marked(segments, 0, lineBreak)
  }

  private fun flattenInline(nodes: List<RangeNode>, out: MutableList<Segment>) {
    for (node in nodes) {
      when (node) {
        is RangeNode.Text -> {
          val last = out.lastOrNull()
          // Neighbouring texts with equal mark lists merge so grouping sees them as one run.
          if (last != null && last.marks == node.marks) last.text.append(node.text)
          else out.add(Segment(StringBuilder(node.text), node.marks))
        }
        is RangeNode.TaskMarker -> out.add(Segment(StringBuilder(if (node.checked) "[x] " else "[ ] "), emptyList()))
        is RangeNode.LineBreak -> out.add(Segment(StringBuilder(), null)) // a null mark is a hard break
        is RangeNode.Block -> flattenInline(node.children, out)
        RangeNode.Rule -> Unit
      }
    }
  }

  private class Segment(val text: StringBuilder, val marks: List<InlineMark>?)

  private fun marked(segments: List<Segment>, depth: Int, lineBreak: String): String = buildString {
    var index = 0
    while (index < segments.size) {
      // A segment with no mark at this depth emits its text, or lineBreak when its marks are null.
      val mark = segments[index].marks?.getOrNull(depth)
      var end = index + 1
      // For example, segments marked [strong] and [strong, em] form one strong group at depth 0;
      // at depth 1 the first is plain and the second gets em.
      if (mark != null) while (end < segments.size && segments[end].marks?.getOrNull(depth) == mark) end++
      append(
        if (mark != null) wrap(mark, segments.subList(index, end), depth, lineBreak)
        else if (segments[index].marks == null) lineBreak else segments[index].text
      )
      index = end
    }
  }

  private fun wrap(mark: InlineMark, group: List<Segment>, depth: Int, lineBreak: String): String = when (mark.name) {
    "code" -> codeSpan(group.joinToString("") { it.text })
    "a" -> "[" + marked(group, depth + 1, lineBreak) + "](" + linkDestination(mark.href ?: "") + ")"
    else -> {
      val inner = marked(group, depth + 1, lineBreak)
      val delimiter = DELIMITERS[mark.name] ?: return inner
      val coreEnd = inner.trimEnd().length
      val coreStart = inner.length - inner.trimStart().length // a delimiter run with spaces inside doesn't render
      // Delimiters go inside the surrounding spaces, so " bold " becomes " **bold** ";
      // whitespace-only text stays bare.
      if (coreStart >= coreEnd) inner else inner.substring(0, coreStart) + delimiter + inner.substring(coreStart, coreEnd) + delimiter + inner.substring(coreEnd)
    }
  }

  private fun codeSpan(code: String): String {
    val fence = "`".repeat(longestBacktickRun(code) + 1)
    // A space pads code that starts or ends with a backtick so it doesn't merge with the fence;
    // "a``b" becomes "```a``b```".
    val padding = if (code.startsWith('`') || code.endsWith('`')) " " else ""
    return "$fence$padding$code$padding$fence"
  }

  // The angle-bracket form for destinations with chars ordinary link syntax can't take.
  private fun linkDestination(href: String): String =
    if (href.any { it.isWhitespace() || it == '(' || it == ')' || it == '<' || it == '>' }) "<" + href.replace("<", "%3C").replace(">", "%3E") + ">" else href

  private fun longestBacktickRun(text: String): Int {
    var longest = 0
    var current = 0
    for (c in text) {
      current = if (c == '`') current + 1 else 0
      longest = maxOf(longest, current)
    }
    return longest
  }

  internal fun escapeBlockStart(line: String): String {
    // The first captured group is the marker character, so "1. x" becomes "1\. x" and "  # x"
    // becomes "  \# x".
    val marker = BLOCK_START.find(line)?.groups?.drop(1)?.firstNotNullOf { it }?.range?.first ?: return line
    return line.substring(0, marker) + "\\" + line.substring(marker)
  }

  private fun flushInline(inlineRun: ArrayList<RangeNode>, blocks: ArrayList<String>) {
    if (inlineRun.isEmpty()) return
    paragraph(inlineRun).takeIf(String::isNotBlank)?.let(blocks::add)
    // Clearing the run lets the caller keep reusing the same list.
    inlineRun.clear()
  }
}
