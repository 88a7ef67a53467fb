package com.intellij.air.frontend.session.view.gui.ui.components

/**
 * Keeps the complete HTML without rebuilding it on every append.
 *
 * Appended fragments accumulate in a builder and are placed before the closing body tag; the pending suffix
 * is replaced on each update.
 */
internal class CurrentHtmlText {
  private var prefix: String = ""
  private var appended = StringBuilder()
  private var pending: String = ""
  private var tail: String = ""

  var materializationCount: Int = 0
    private set

  fun replace(html: String, pendingHtml: String) {
    // Uses the last closing body tag, matched case-insensitively. Without one, tail stays empty
    // and appends go at the very end.
    val insertAt = html.lastIndexOf(BODY_END_TAG, ignoreCase = true)
    if (insertAt < 0) {
      prefix = html
      tail = ""
    }
    else {
      prefix = html.substring(0, insertAt)
      tail = html.substring(insertAt)
    }
    // Replacing the document discards everything appended earlier.
    appended = StringBuilder()
    pending = pendingHtml
  }

  fun append(htmlSuffix: String, pendingHtml: String) {
    appended.append(htmlSuffix)
    // Pending text is overwritten, not accumulated; it always sits after the appended fragments.
    pending = pendingHtml
  }

  fun materialize(): String {
    // Counts every call, including the fast path that returns prefix plus tail.
    materializationCount++
    if (appended.isEmpty() && pending.isEmpty()) return prefix + tail
    return StringBuilder(prefix.length + appended.length + pending.length + tail.length)
      .append(prefix)
      .append(appended)
      .append(pending)
      .append(tail)
      .toString()
  }

  private companion object {
    private const val BODY_END_TAG: String = "</body>"
  }
}
