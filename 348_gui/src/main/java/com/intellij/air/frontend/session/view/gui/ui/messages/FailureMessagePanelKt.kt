/*
 * Helpers for failure messages: turning plain text into HTML whose URLs become links, and choosing
 * an icon from a failure category or severity.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureCategory
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureSeverity
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.util.io.URLUtil

import javax.swing.Icon

internal fun linkifiedHtml(text: String): String =
  HtmlBuilder()
    .also { body ->
      val matcher = URLUtil.URL_PATTERN.matcher(text)
      // lastEnd marks where the previous match ended; the text between matches goes in as text
      // chunks, so "see URL now" becomes "see ", a link, then " now".
      var lastEnd = 0
      while (matcher.find()) {
        body.append(HtmlChunk.text(text.substring(lastEnd, matcher.start())))
        body.append(
          HtmlChunk.link(matcher.group(), matcher.group())
        )
        lastEnd = matcher.end()
      }
      // Appends the text after the last match; with no match, the whole input becomes one text
      // chunk.
      body.append(HtmlChunk.text(text.substring(lastEnd)))
    }
    .wrapWith(HtmlChunk.body().style("margin:0"))
    .wrapWith(HtmlChunk.html())
    .toString()

/**
 * Each known category maps to a fixed icon; only Unknown falls back to the icon for the severity.
 */
internal fun icon(category: ThreadGuiSessionFailureCategory, severity: ThreadGuiSessionFailureSeverity): Icon = when (category) {
  ThreadGuiSessionFailureCategory.Connection -> AllIcons.General.BalloonWarning
  ThreadGuiSessionFailureCategory.Access -> AllIcons.General.LockedUltimate
  ThreadGuiSessionFailureCategory.Limit -> AllIcons.General.Warning
  ThreadGuiSessionFailureCategory.Request -> AllIcons.General.Error
  ThreadGuiSessionFailureCategory.Service -> AllIcons.General.BalloonError
  ThreadGuiSessionFailureCategory.Unknown -> icon(severity)
}

/**
 * Maps a warning to the warning icon and an error to the error icon.
 */
internal fun icon(severity: ThreadGuiSessionFailureSeverity): Icon = when (severity) {
  ThreadGuiSessionFailureSeverity.Warning -> AllIcons.General.Warning
  ThreadGuiSessionFailureSeverity.Error -> AllIcons.General.Error
}
