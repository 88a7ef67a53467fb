/*
 * Turns file text into a CodeFlightSource: each character becomes one glyph byte, tabs expand to
 * spaces, lines are cut at CODE_FLIGHT_MAX_COLUMNS and reading stops after CODE_FLIGHT_MAX_LINES
 * lines, while line offsets and the widest kept width are recorded.
 */
@file:JvmName("CodeFlightSourceKt")

package com.intellij.air.frontend.session.toolwindow.codeflight

import it.unimi.dsi.fastutil.bytes.ByteArrayList
import it.unimi.dsi.fastutil.ints.IntArrayList

const val CODE_FLIGHT_MAX_COLUMNS = 100
const val CODE_FLIGHT_MAX_LINES = 1_600

/** The byte for any character outside printable ASCII (DEL). */
const val CODE_FLIGHT_UNKNOWN_CHAR: Byte = 127

fun codeFlightSource(path: String, relativePath: String, content: CharSequence): CodeFlightSource {
  val text = ByteArrayList(minOf(content.length, CODE_FLIGHT_MAX_LINES * CODE_FLIGHT_MAX_COLUMNS))
  val lineStarts = IntArrayList().apply { add(0) }
  var column = 0
  var widest = 0
  var lineOpen = false
  for (charAt in content) {
    // After 1,600 newlines the list holds 1,601 entries, so reading stops with lineOpen false and
    // no extra entry is added.
    if (lineStarts.size > CODE_FLIGHT_MAX_LINES) break
    when (charAt) {
      '\n' -> {
        lineStarts.add(text.size)
        column = 0
        lineOpen = false
      }
      '\r' -> Unit
      '\t' -> {
        lineOpen = true
        // Moves to the next multiple of TAB_WIDTH: column 5 goes to 8, column 8 to 12.
        val next = column + TAB_WIDTH - column % TAB_WIDTH
        while (column < next) {
          // Columns past the cap still advance but store nothing, which truncates the line.
          if (column < CODE_FLIGHT_MAX_COLUMNS) text.add(SPACE)
          column++
        }
      }
      else -> {
        lineOpen = true
        if (column < CODE_FLIGHT_MAX_COLUMNS) text.add(codeFlightChar(charAt))
        column++
      }
    }
    widest = maxOf(widest, column.coerceAtMost(CODE_FLIGHT_MAX_COLUMNS))
  }
  // Closes a last line that has no trailing newline; empty text leaves only the 0 entry, so
  // lineCount is 0.
  if (lineOpen) lineStarts.add(text.size)
  val name = relativePath.substringAfterLast('/')
  val kind = CodeFlightFileKind.of(name)
  return CodeFlightSource(
    path = path,
    relativePath = relativePath,
    kind = kind,
    text = text.toByteArray(),
    lineStarts = lineStarts.toIntArray(),
    widestLine = widest,
    name = codeFlightBytes(name),
  )
}

/** One glyph byte per character. */
fun codeFlightBytes(text: String): ByteArray = ByteArray(text.length) { index -> codeFlightChar(text[index]) }

/**
 * Keeps codes 32 through 126; every other character becomes CODE_FLIGHT_UNKNOWN_CHAR.
 */
private fun codeFlightChar(char: Char): Byte = if (char in ' ' until 127.toChar()) char.code.toByte() else CODE_FLIGHT_UNKNOWN_CHAR

private const val TAB_WIDTH = 4

private const val SPACE = 0x20.toByte()
