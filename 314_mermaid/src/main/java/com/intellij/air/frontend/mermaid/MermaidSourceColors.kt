/*
 * Rewrites literal colors in Mermaid diagram source so they suit a theme, one line at a time.
 * adaptMermaidSourceColors reads the diagram keyword through styleStatements and diagramKeyword,
 * then passes each line to either the style-statement or the sequence-background method of
 * MermaidSourceColorAdapter. It strips a trailing '\r' from each line first and puts it back
 * afterwards. The regexes and splitDeclarations are internal so other code in the package can
 * parse statements and declaration lists.
 */
package com.intellij.air.frontend.mermaid

import java.awt.Color

import org.jetbrains.annotations.ApiStatus

/**
 * Matched exactly and case-sensitively against the first word, so "flowchart TD" qualifies but
 * "Flowchart" does not.
 */
private val STYLE_DIAGRAMS =
  setOf(
    "flowchart",
    "flowchart-elk",
    "graph",
    "classDiagram",
    "classDiagram-v2",
    "stateDiagram",
    "stateDiagram-v2",
    "erDiagram",
    "block",
    "block-beta",
    "requirementDiagram",
  )

private const val SEQUENCE_DIAGRAM = "sequenceDiagram"
private const val FRONTMATTER_FENCE = "---"
private const val DIRECTIVE_START = "%%{"
private const val DIRECTIVE_END = "}%%"
private const val COMMENT = "%%"

/**
 * Ends the keyword at whitespace or ';', so "graph;" yields "graph".
 */
private val KEYWORD_END = Regex("[\\s;]")

/**
 * Group 3 holds the declarations up to the first ';' and group 4 the rest, e.g. "style A
 * fill:#f00;x" gives "fill:#f00" and ";x".
 */
internal val STYLE_STATEMENT = Regex("(\\s*(style|classDef|linkStyle)\\s+\\S+\\s+)([^;]*)(.*)")

internal val RECT_STATEMENT = Regex("(\\s*rect\\s+)(.*?)(\\s*)")

/**
 * An rgb()/rgba() value is taken whole even if it contains spaces; otherwise the first non-space
 * token is taken.
 */
internal val BOX_STATEMENT = Regex("(\\s*box\\s+)(rgba?\\([^()]*\\)|\\S+)(.*)", RegexOption.IGNORE_CASE)

private const val LINK_STYLE = "linkStyle"

/**
 * For " fill : #fff !important", the name is "fill", the value is "#fff" and "!important" stays
 * separate in group 5.
 */
internal val DECLARATION = Regex("(\\s*)([\\w-]+)(\\s*:\\s*)(.*?)(\\s*!important)?(\\s*)", RegexOption.IGNORE_CASE)

private const val NAME_GROUP = 2

private const val VALUE_GROUP = 4

private const val RGB_PREFIX = "rgb"

internal val FILL_PROPERTIES = setOf("fill", "background", "background-color")

private const val STROKE_PROPERTY = "stroke"

private const val COLOR_PROPERTY = "color"

private const val TEXT_CONTRAST = 4.5

private const val LINE_CONTRAST = 3.0

private const val FILL_LIFT = 0.06

private const val LIGHTNESS_STEP = 0.005

private const val LIGHTNESS_STEPS = 200

/** Which statement shapes carry author colors in a given diagram type. */
private enum class MermaidStyleStatements {
  STYLE,
  SEQUENCE_BACKGROUND,
}

/**
 * Adapts literal colors in Mermaid's authoring syntax to the IDE theme.
 *
 * Only `style`/`classDef`/`linkStyle` statements of style-capable diagrams and the
 * `rect`/`box` backgrounds of sequence diagrams are adapted; other sources are returned as is.
 */
@ApiStatus.Internal
fun adaptMermaidSourceColors(source: String, theme: MermaidTheme): String {
  // Splitting on '\n' alone leaves '\r' on CRLF lines; it is removed per line below.
  val lines = source.split('\n')
  // Unrecognized diagram types return the source untouched, without building an adapter.
  val statements = styleStatements(lines) ?: return source
  val adapter = MermaidSourceColorAdapter(theme)
  return lines.joinToString("\n") { line ->
    val body = line.removeSuffix("\r")
    val adapted =
      when (statements) {
        MermaidStyleStatements.STYLE -> adapter.adaptStyleStatement(body)
        MermaidStyleStatements.SEQUENCE_BACKGROUND -> adapter.adaptSequenceBackground(body)
      }
    // Restores the stripped '\r' so the original line endings survive.
    adapted + line.substring(body.length)
  }
}

private fun styleStatements(lines: List<String>): MermaidStyleStatements? {
  val keyword = diagramKeyword(lines)
  return when {
    keyword in STYLE_DIAGRAMS -> MermaidStyleStatements.STYLE
    keyword == SEQUENCE_DIAGRAM -> MermaidStyleStatements.SEQUENCE_BACKGROUND
    else -> null
  }
}

/** The keyword of the diagram's first statement, past leading blank lines, frontmatter, directives, and comments. */
private fun diagramKeyword(lines: List<String>): String? {
  var start = lines.indexOfFirst { it.isNotBlank() }
  if (start < 0) return null
  if (lines[start].trim() == FRONTMATTER_FENCE) {
    // Unclosed frontmatter yields null, which disables adaptation.
    val end = (start + 1 until lines.size).firstOrNull { lines[it].trim() == FRONTMATTER_FENCE } ?: return null
    start = end + 1
  }
  var directive = false
  for (line in lines.subList(start, lines.size)) {
    val text = line.trim()
    // Skips the lines of a multi-line directive until one contains "}%%".
    if (directive) {
      directive = DIRECTIVE_END !in text
      continue
    }
    if (text.isEmpty()) continue
    if (text.startsWith(DIRECTIVE_START)) {
      directive = DIRECTIVE_END !in text
      continue
    }
    // The directive check runs first, so "%%{" is not mistaken for a plain comment.
    if (!text.startsWith(COMMENT)) return text.split(KEYWORD_END, limit = 2).first()
  }
  return null
}

/** Splits declarations on commas that are outside a parenthesized color value. */
internal fun splitDeclarations(declarations: String): List<String> {
  val parts = mutableListOf<String>()
  var depth = 0
  var start = 0
  declarations.forEachIndexed { index, c ->
    when (c) {
      '(' -> {
        depth++
      }

      ')' -> {
        // Clamped so a stray ')' cannot push depth below zero and block later splits.
        depth = maxOf(0, depth - 1)
      }

      ',' -> {
        if (depth == 0) {
          parts += declarations.substring(start, index)
          start = index + 1
        }
      }
    }
  }
  // The tail is always added: "fill:rgb(1,2,3),stroke:#000" gives two parts, and "" gives [""].
  parts += declarations.substring(start)
  return parts
}

/** Opaque CSS `rgb()` color. */
internal fun rgbValue(color: Color): String = "rgb(${color.red}, ${color.green}, ${color.blue})"
