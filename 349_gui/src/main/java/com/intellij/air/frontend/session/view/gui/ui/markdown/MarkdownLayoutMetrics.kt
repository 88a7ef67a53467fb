package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.ui.JBColor
import com.intellij.util.concurrency.ThreadingAssertions
import java.awt.Font

// Layout figures of the markdown renderer, measured by rendering small probe documents once per font environment
// and pane style and cached in a small LRU.
class MarkdownLayoutMetrics private constructor(
  /** Height of an empty document. */
  val emptyHeight: Int,
  val paragraph: BlockLayout,
  /** `<h1>`..`<h6>`. */
  val headings: List<BlockLayout>,
  /** The `<ul>` box. */
  val listBox: Int,
  val listItem: BlockLayout,
  /** One loose `<p>` inside a `<li>`, over the tight item. */
  val listParagraphExtra: Int,
  /** The outer `<div class="code-block">`. */
  val codeBlock: BlockLayout,
  /** A bare `<pre>`. */
  val preformatted: BlockLayout,
  val quoteBox: Int,
  val tableBox: Int,
  /** See `markdownTableScrollBarHeight`. */
  val tableScrollBarHeight: Int,
  val tableRow: BlockLayout,
  /** A header row of `<th>` cells (bold). */
  val tableHeaderRow: BlockLayout,
  val ruleHeight: Int,
  /** `<ul>` `<li>` start, relative to the paragraph's left edge. */
  val listIndent: Int,
  /** `<ol>` `<li>` start, likewise. */
  val orderedListIndent: Int,
  /** Quote `<p>` start, likewise. */
  val quoteIndent: Int,
  val codeBlockInsets: Int,
  val preformattedInsets: Int,
  val cellInsets: Int,
  val headerCellInsets: Int,
  /** Horizontal space around one inline `<code>` beyond its glyphs. */
  val inlineCodeInsets: Int,
  /** Horizontal space around one mention chip beyond its glyphs. */
  val mentionChipInsets: Int,
  /** Extra height of a line containing inline `<code>` over a plain paragraph row. */
  val codeRowExtra: Int,
  val fonts: MarkdownFonts,
) {
  companion object {
    /** Measured once per font environment and pane style; must be called on the EDT. */
    fun of(font: Font?): MarkdownLayoutMetrics {
      ThreadingAssertions.assertEventDispatchThread()
      // The key takes the current panel background and foreground, so a theme change gives a new
      // key and a fresh measurement rather than a stale hit.
      val key = StyleKey(MarkdownFontEnvironment.of(font, null), MarkdownPaneStyle.of(JBColor.PanelBackground, JBColor.foreground()))
      // The map is access-ordered, so even a lookup reorders it and has to run under the lock. The
      // lock is released while probing, so a miss costs one full probe run before the result is
      // stored.
      synchronized(measured) { measured[key]?.let { return it } }
      val metrics = probe(font) // probed outside the lock
      synchronized(measured) { measured[key] = metrics }
      return metrics
    }

    fun of(pane: MarkdownHtmlPane): MarkdownLayoutMetrics = of(pane.font)

    /** Access-ordered LRU capped at [MAX_MEASURED_STYLES] entries. */
    private const val MAX_MEASURED_STYLES = 8
    /**
     * Access order (third argument true) plus removeEldestEntry evicts the least recently used
     * style once a put makes the size exceed 8.
     */
    private val measured = object : LinkedHashMap<StyleKey, MarkdownLayoutMetrics>(8, 0.75f, true) {
      override fun removeEldestEntry(eldest: MutableMap.MutableEntry<StyleKey, MarkdownLayoutMetrics>): Boolean =
        size > MAX_MEASURED_STYLES
    }

    private fun probe(font: Font?): MarkdownLayoutMetrics {
      val probe = MarkdownProbe(font)
      val h0 = probe.height("")
      // Structural height and per-row height from a one-row and a two-row variant.
      fun block(one: String, two: String): BlockLayout {
        val first = probe.height(one)
        val row = probe.height(two) - first
        // The one-row height is h0 plus structure plus one row, so structure is first - h0 - row.
        // With h0 = 10, first = 40 and two = 58: row = 18 and structure = 12.
        return BlockLayout(first - h0 - row, row)
      }
      val paragraph = block("<p>x</p>", "<p>x<br>x</p>")
      val headings = (1..6).map { level -> block("<h$level>x</h$level>", "<h$level>x<br>x</h$level>") }
      val ul1 = probe.height("<ul><li>x</li></ul>")
      val item = probe.height("<ul><li>x</li><li>x</li></ul>") - ul1
      val itemRow = probe.height("<ul><li>x<br>x</li></ul>") - ul1
      // A second item adds structure plus one row, and a line break adds only a row, so their
      // difference is the per-item structure.
      val listItem = BlockLayout(item - itemRow, itemRow)
      val codeBlock = block(codeBlockHtml("x"), codeBlockHtml("x\nx"))
      val preformatted = block("<pre><code>x</code></pre>", "<pre><code>x\nx</code></pre>")
      val t1 = probe.height(tableHtml(listOf("x")))
      val rowDelta = probe.height(tableHtml(listOf("x", "x"))) - t1
      val cellRow = probe.height(tableHtml(listOf("x<br>x"))) - t1
      // This is the same split as for list items: an added row minus an added line gives the
      // per-row structure.
      val tableRow = BlockLayout(rowDelta - cellRow, cellRow)
      val th1 = probe.height(tableHtml(listOf("x"), header = "x"))
      val headerCellRow = probe.height(tableHtml(listOf("x"), header = "x<br>x")) - th1
      // Adding the header to a one-row table adds header structure plus one header line, so that
      // line is subtracted.
      val tableHeaderRow = BlockLayout(th1 - t1 - headerCellRow, headerCellRow)
      val pOne = probe.height("<p>x</p>")

      // One combined document for every measurement that only needs horizontal positions.
      val xs = probe.positions("<p>a</p><ul><li>b</li></ul><ol><li>c</li></ol>" +
        "<blockquote><p>d</p></blockquote>" + codeBlockHtml("e") +
        "<table><tr><td>f</td><td>g</td></tr></table><p>h<code>i</code>j</p>" +
        "<pre><code>k</code></pre>" +
        // A header row of two bold cells.
        "<table><thead><tr><th>l</th><th>m</th></tr></thead></table>" +
        // A mention chip between two plain letters.
        "<p>n<a class=\"air-mention\" href=\"o.kt\">o</a>q</p>")

      // Resolved fonts of body, bold, italic, inline code, code block and each heading level.
      val fnProbe = probe.fonts(
        "<p>a<b>b</b><i>c</i><code>d</code></p>" + codeBlockHtml("e") +
          (1..6).joinToString("") { level -> "<h$level>" + ('f' + level - 1) + "</h$level>" })
      // Each font is looked up by its probe letter, with h1..h6 mapped to 'f'..'k'. getValue
      // throws if a letter was not found in the probe output.
      val fonts = MarkdownFonts(
        body = fnProbe.getValue('a'), bold = fnProbe.getValue('b'), italic = fnProbe.getValue('c'),
        inlineCode = fnProbe.getValue('d'), preformatted = fnProbe.getValue('e'),
        headings = (0 until 6).map { fnProbe.getValue('f' + it) },
        fallbackSize = probe::fallbackFont,
      )
      // Every indent is measured from the plain paragraph's 'a', the left edge the property docs
      // refer to.
      val left = xs.getValue('a')
      // Each inset is the gap between two glyph starts minus the widths of the glyphs in between.
      return MarkdownLayoutMetrics(
        emptyHeight = h0,
        paragraph = paragraph,
        headings = headings,
        listBox = ul1 - h0 - item,
        listItem = listItem,
        listParagraphExtra = probe.height("<ul><li><p>x</p></li></ul>") - ul1,
        codeBlock = codeBlock,
        preformatted = preformatted,
        quoteBox = probe.height("<blockquote><p>x</p></blockquote>") - pOne,
        tableBox = t1 - h0 - rowDelta,
        tableScrollBarHeight = markdownTableScrollBarHeight(),
        tableRow = tableRow,
        tableHeaderRow = tableHeaderRow,
        ruleHeight = probe.height("<hr>") - h0,
        listIndent = xs.getValue('b') - left,
        orderedListIndent = xs.getValue('c') - left,
        quoteIndent = xs.getValue('d') - left,
        // Left and right insets, assumed symmetric.
        codeBlockInsets = 2 * (xs.getValue('e') - left),
        preformattedInsets = 2 * (xs.getValue('k') - left),
        cellInsets = xs.getValue('g') - xs.getValue('f') - fonts.body.width("f"),
        headerCellInsets = xs.getValue('m') - xs.getValue('l') - fonts.bold.width("l"),
        inlineCodeInsets = xs.getValue('j') - xs.getValue('h') - fonts.body.width("h") - fonts.inlineCode.width("i"),
        mentionChipInsets = xs.getValue('q') - xs.getValue('n') - fonts.body.width("n") - fonts.body.width("o"),
        codeRowExtra = probe.height("<p>x<code>x</code><br>x<code>x</code></p>") - probe.height("<p>x<code>x</code></p>") - paragraph.row,
        fonts = fonts,
      )
    }

    private fun codeBlockHtml(code: String) = """<div class="code-block"><pre><code>$code</code></pre></div>"""

    private fun tableHtml(rows: List<String>, header: String? = null): String {
      val head = if (header != null) "<thead><tr><th>$header</th></tr></thead>" else ""
      return "<table>$head<tbody>${rows.joinToString("") { "<tr><td>$it</td></tr>" }}</tbody></table>"
    }
  }

  private data class StyleKey(val fonts: MarkdownFontEnvironment, val paneStyle: MarkdownPaneStyle)
}
