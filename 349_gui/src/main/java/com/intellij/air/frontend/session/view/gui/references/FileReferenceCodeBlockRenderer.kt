/*
 * Turns code-block text into HTML, line by line. A line whose trimmed text the detector sees as a
 * file reference is wrapped in an anchor. All other lines are copied unchanged.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkScheme

internal object FileReferenceCodeBlockRenderer {
  fun linkify(content: String, linkClass: String): String {
    val result = StringBuilder(content.length)
    var lineStart = 0
    while (lineStart < content.length) {
      val newlineIndex = content.indexOf('\n', lineStart)
      val lineEnd = if (newlineIndex < 0) content.length else newlineIndex
      val line = content.substring(lineStart, lineEnd)
      // On a line of only whitespace, leading becomes line.length and trailing becomes 0, so the
      // candidate is empty.
      val leading = line.indexOfFirst { !it.isWhitespace() }.let { if (it < 0) line.length else it }
      val trailing = line.indexOfLast { !it.isWhitespace() } + 1
      val candidate = if (trailing > leading) line.substring(leading, trailing) else ""
      val reference = FileReferenceLinkDetector.detectCode(candidate)
      if (reference == null) {
        result.append(line)
      }
      else {
        // For "  a.kt ", leading is 2 and trailing is 6. The spaces stay outside the anchor and
        // only "a.kt" becomes its text.
        result.append(line, 0, leading)
        result.append("<a class=\"").append(linkClass).append("\" href=\"")
          .append(FileReferenceLinkScheme.href(reference))
          .append("\">").append(candidate).append("</a>")
        result.append(line, trailing, line.length)
      }
      // A newline is written only where the input had one, so a final newline is kept and none is
      // added.
      if (lineEnd < content.length) result.append('\n')
      lineStart = lineEnd + 1
    }
    return result.toString()
  }
}
