package com.intellij.air.backend.session.log.storage

/** The quoted JSON string that starts at [start], ending after its closing quote. */
private class JsonStringRange(private val line: String, val start: Int, val end: Int) {

  /** Whether the string's content consists only of whitespace, escaped whitespace included. */
  fun isBlank(): Boolean {
    // These bounds exclude both quotes.
    var index = start + 1
    while (index < end - 1) {
      when (line[index]) {
        '\\' -> {
          val escaped = when (line[index + 1]) {
            'n' -> '\n'
            't' -> '\t'
            'r' -> '\r'
            'f' -> '\u000C'
            'u' -> line.substring(index + 2, minOf(index + 6, end))
              .toIntOrNull(radix = 16)?.toChar()
              ?: return false
            else -> return false
          }
          if (!escaped.isWhitespace()) return false
          // A \u escape takes six characters, every other escape only two.
          index += if (line[index + 1] == 'u') 6 else 2
        }
        else -> if (!line[index].isWhitespace()) return false else index++
      }
    }
    return true
  }

  companion object {
    /** The string starting at [start], or null when no string starts there or no closing quote terminates it. */
    fun at(line: String, start: Long): JsonStringRange? {
      // Checking the Long range before toInt stops a large offset from wrapping into a valid
      // index.
      if (start !in line.indices || line[start.toInt()] != '"') return null
      var quote = start.toInt()
      do {
        quote = line.indexOf('"', quote + 1)
        if (quote < 0) return null
        var backslashes = 0
        // The scan stops at the opening quote at the latest, so it never reads before start.
        while (line[quote - 1 - backslashes] == '\\') backslashes += 1
        // A quote is escaped when an odd number of backslashes precede it.
      } while (backslashes % 2 != 0)
      // end is one past the closing quote: "ab" starting at 0 gives end 4.
      return JsonStringRange(line, start.toInt(), quote + 1)
    }
  }
}
