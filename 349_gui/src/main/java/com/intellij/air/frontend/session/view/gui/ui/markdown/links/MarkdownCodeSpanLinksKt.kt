@file:JvmName("MarkdownCodeSpanLinksKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.references.FileReferenceCodeBlockRenderer
import com.intellij.air.frontend.session.view.gui.references.htmlTagEnd
import com.intellij.air.frontend.session.view.gui.references.htmlTagName
import com.intellij.air.shared.core.airProcessCanHaveIndex
import com.intellij.air.shared.session.vcs.IssueNavigationLinkDetector
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkScheme
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.BalloonImpl
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.UIUtil
import java.awt.Point
import kotlin.ranges.coerceAtLeast

/**
 * Class marker of the links that this rewriter wraps around code span content.
 */
internal const val CODE_REFERENCE_LINK_CLASS = "sym"

/**
 * Wraps the content of `<code>` spans that reference a project file location (`path:line[:column]`) or,
 * when [issueLinkProject] is supplied, a project issue id in a link, leaving all other code spans untouched.
 * Spans inside `<pre>` blocks are linkified by [FileReferenceCodeBlockRenderer] instead.
 *
 * The whole-content matchers are tried in order: file reference, issue id, bare symbol (e.g. `PsiElement`),
 * then commit hash (e.g. `3e3e12b8`).
 */
internal fun linkifyCodeSpanReferences(html: String, issueLinkProject: Project? = null): String {
  // Without a code tag there is nothing to rewrite, so the input is returned as is.
  if (html.isEmpty() || !html.contains("<code")) return html

  // Checked once per call rather than once per span.
  val canFindSymbolReferences = airProcessCanHaveIndex()

  val out = StringBuilder(html.length)
  var pos = 0
  // Counts open pre tags. Closing tags are clamped at zero so a stray one cannot make later spans
  // count as inside a block.
  var preDepth = 0
  while (pos < html.length) {
    val tagStart = html.indexOf('<', pos)
    if (tagStart < 0) {
      out.append(html, pos, html.length)
      break
    }
    out.append(html, pos, tagStart)
    val tagEnd = htmlTagEnd(html, tagStart)
    val tag = html.substring(tagStart, tagEnd)
    val isClosing = tag.startsWith("</")
    val name = htmlTagName(tag)
    when {
      // Self-closing pre tags do not change the depth.
      name == "pre" && !tag.endsWith("/>") -> {
        preDepth = if (isClosing) (preDepth - 1).coerceAtLeast(0) else preDepth + 1
        out.append(tag)
      }
      name == "code" && !isClosing && !tag.endsWith("/>") -> {
        // The first closing code tag after this one ends the content, even if other tags come in
        // between.
        val close = html.indexOf("</code>", startIndex = tagEnd)
        if (close < 0) {
          // Unclosed span: emit the tag as is.
          out.append(tag)
        }
        else {
          val content = html.substring(startIndex = tagEnd, endIndex = close)
          out.append(tag)
          val fileRef = FileReferenceLinkDetector.detectCode(content)
          // Issue ids are only detected when a project is given. A file reference is checked first
          // and wins over an issue id.
          val issueMatch = issueLinkProject?.let { IssueNavigationLinkDetector.detectCode(content, it) }
          when {
            // Inside pre the renderer linkifies parts of the content instead of matching the whole
            // span.
            preDepth > 0 -> out.append(FileReferenceCodeBlockRenderer.linkify(content, CODE_REFERENCE_LINK_CLASS))
            fileRef != null -> out.append(codeReferenceLinkHtml(content, FileReferenceLinkScheme.href(fileRef)))
            issueMatch != null -> out.append(codeReferenceLinkHtml(content, issueMatch.targetUrl))
            // Content shaped like a symbol never reaches the commit hash check, even when it is
            // emitted as plain text.
            isCodeSymbolContent(content) -> out.append(if (canFindSymbolReferences) symbolLinkHtml(content) else content)
            isCommitHashContent(content) -> out.append(commitLinkHtml(content))
            else -> out.append(content)
          }
          out.append("</code>")
          pos = close + "</code>".length
          // Skips the closing tag, which is already written, and bypasses the pos = tagEnd step
          // below.
          continue
        }
      }
      else -> out.append(tag)
    }
    pos = tagEnd
  }
  return out.toString()
}

internal fun codeReferenceLinkHtml(content: String, href: String): String {
  // `href` is a file reference or an issue navigation URL.
  return "<a class=\"$CODE_REFERENCE_LINK_CLASS\" href=\"${href}\">$content</a>"
}

internal fun showCodeSpanBalloon(anchor: RelativePoint, @NlsContexts.PopupContent message: String) {
  val balloon = JBPopupFactory.getInstance()
                  .createHtmlTextBalloonBuilder(message, null, UIUtil.getLabelInfoForeground(), MessageType.INFO.getPopupBackground(), null)
                  .setBorderColor(MessageType.INFO.getBorderColor())
                  .setFadeoutTime(1000)
                  .setShowCallout(false)
                  .setAnimationCycle(200)
                  .createBalloon()
  val balloonImpl = balloon as? BalloonImpl
  val shadowInsets = balloonImpl?.shadowBorderInsets
  val height = balloon.preferredSize.height
  // Example: height 60 with shadow insets top 5 and bottom 10 gives 45, so the target moves up by
  // 22.
  val visibleHeight = height - if (shadowInsets == null) 0 else shadowInsets.top + shadowInsets.bottom
  // Shift the target by half of the balloon height without its shadow.
  val point = anchor.point
  val target = RelativePoint(anchor.component, Point(point.x, point.y - visibleHeight / 2))
  balloon.show(target, Balloon.Position.above)
}
