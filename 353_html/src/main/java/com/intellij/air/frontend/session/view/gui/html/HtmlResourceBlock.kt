/*
 * Models four sources of HTML and turns an MCP JSON content object into one of them. parse prefers
 * an embedded resource and then, within it, inline text, a blob reference and base64 blob data, in
 * that order; otherwise it accepts only an HTML resource_link whose URI resolves to a local path.
 * Each variant's read loads content under a byte cap and yields null when too large or unreadable.
 * openInEditor then opens a per-block tab, given the read result in every variant except
 * InlineText, which uses its own html.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpMediaReader
import com.intellij.air.frontend.session.view.gui.mcp.render.common.blobByteLength
import com.intellij.air.frontend.session.view.gui.mcp.render.common.blobRef
import com.intellij.air.frontend.session.view.gui.mcp.render.common.decodeBase64
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isContentType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.mimeType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.resourceValue
import com.intellij.air.frontend.session.view.gui.mcp.render.common.stringValue
import com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink.McpLocalResourcePath
import com.intellij.air.shared.core.machine.AgentMachine
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger

import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale

import javax.swing.JComponent

import kotlinx.serialization.json.JsonObject

/**
 * Callers are expected to call read first and pass its result to openInEditor.
 */
sealed interface HtmlResourceBlock {
  val name: String

  fun read(mediaReader: McpMediaReader): InlineHtmlContent?

  fun openInEditor(owner: JComponent, content: InlineHtmlContent?)

  data class InlineText(val html: String, override val name: String,
                        val localOnly: Boolean = false) : HtmlResourceBlock {
    // Declared in the body, so it is left out of equals, hashCode and copy; a copy gets a fresh
    // tab.
    private val tab = DocumentEditorTab(name)
    override fun read(mediaReader: McpMediaReader): InlineHtmlContent {
      // Only this variant passes localOnly through; the others use the Document default.
      return InlineHtmlContent.Document(html, name, localOnly)
    }

    override fun openInEditor(owner: JComponent, content: InlineHtmlContent?) {
      tab.open(owner, html)
    }
  }

  data class Blob(val blobRef: String, val byteLength: Long, override val name: String) : HtmlResourceBlock {
    private val tab = DocumentEditorTab(name)

    override fun read(mediaReader: McpMediaReader): InlineHtmlContent? {
      // The declared length is checked before fetching: 9,437,184 bytes exceeds 8,388,608 and
      // returns null. A length of 0 from parse always passes.
      if (byteLength > MAX_HTML_BYTES) {
        LOG.warn("the HTML blob $blobRef is $byteLength bytes, over the limit of $MAX_HTML_BYTES")
        return null
      }
      return mediaReader.read(blobRef, byteLength)?.let {
        InlineHtmlContent.Document(it.decodeToString(), name)
      }
    }

    override fun openInEditor(owner: JComponent, content: InlineHtmlContent?) {
      tab.open(owner, content)
    }
  }

  data class LocalFile(val path: Path, override val name: String) : HtmlResourceBlock {
    private val tab = DocumentEditorTab(name)

    override fun read(mediaReader: McpMediaReader): InlineHtmlContent? {
      return readText(path, MAX_HTML_BYTES)?.let {
        InlineHtmlContent.Document(it, name)
      }
    }

    override fun openInEditor(owner: JComponent, content: InlineHtmlContent?) {
      tab.open(owner, content)
    }
  }

  data class VisualizeFragment(val path: Path, override val name: String) : HtmlResourceBlock {
    private val tab = DocumentEditorTab(name)

    override fun read(mediaReader: McpMediaReader): InlineHtmlContent? {
      // Fragments become Visualization content and use the smaller 1 MiB cap.
      return readText(path, MAX_FRAGMENT_BYTES)?.let {
        InlineHtmlContent.Visualization(it, name)
      }
    }

    override fun openInEditor(owner: JComponent, content: InlineHtmlContent?) {
      tab.open(owner, content)
    }
  }

  companion object {
    const val MAX_HTML_BYTES: Int = 8 * 1024 * 1024
    const val MAX_FRAGMENT_BYTES: Int = 1024 * 1024
    private const val DEFAULT_NAME = "document.html"

    fun parse(obj: JsonObject, agentMachine: AgentMachine?): HtmlResourceBlock? {
      val resource = resourceValue(obj)
      if (resource != null) {
        val uri = resource.stringValue("uri")
        if (!isHtml(resource.mimeType(), uri)) return null
        val name = nameOf(obj.stringValue("name"), uri)
        resource.stringValue("text")?.let {
          return InlineText(it, name)
        }
        resource.blobRef()?.let {
          // A missing length becomes 0L, so Blob.read skips its size check.
          return Blob(it, resource.blobByteLength() ?: 0L, name)
        }
        // If this base64 field is absent or does not decode, the resource yields no block.
        resource.stringValue("blob")
          ?.decodeBase64()
          ?.let {
            return InlineText(it.decodeToString(), name)
          }
        return null
      }
      // Without an embedded resource, only a resource_link content type is accepted.
      if (!obj.isContentType("resource_link")) return null
      val uri = obj.stringValue("uri") ?: return null
      if (!isHtml(obj.mimeType(), uri)) return null
      val name = nameOf(obj.stringValue("name"), uri)
      // A URI that does not resolve to a local path for this machine drops the block.
      val path = McpLocalResourcePath.resolve(uri, agentMachine) ?: return null
      return LocalFile(path, name)
    }

    private fun isHtml(mimeType: String?, uri: String?): Boolean {
      // Parameters are stripped first, so "text/html; charset=utf-8" matches.
      if (mimeType?.substringBefore(';')?.trim().equals("text/html", ignoreCase = true)) return true
      // Fallback on the extension: "a/Page.HTM?x=1#top" becomes "a/page.htm" and passes.
      val path = uri
                   ?.substringBefore('?')
                   ?.substringBefore('#')
                   ?.lowercase(Locale.ROOT)
                 ?: return false
      return path.endsWith(".html") || path.endsWith(".htm")
    }

    private fun nameOf(name: String?, uri: String?): String {
      // Takes the last path segment after both slash kinds: "dir/report.html/?v=2" gives
      // "report.html".
      val fromUri = uri
        ?.substringBefore('?')
        ?.substringBefore('#')
        ?.trimEnd('/')
        ?.substringAfterLast('/')
        ?.substringAfterLast('\\')
      // Blank names fall through to the URI segment, then to "document.html".
      return name?.takeIf { it.isNotBlank() }
             ?: fromUri?.takeIf { it.isNotBlank() }
             ?: DEFAULT_NAME
    }
  }
}

private val LOG: Logger = Logger.getInstance(HtmlResourceBlock::class.java)

private fun readText(path: Path, limit: Int): String? {
  return try {
    val size = Files.size(path)
    // The size is checked before opening, so oversized files are never read.
    if (size > limit) {
      LOG.warn("the HTML file $path is $size bytes, over the limit of $limit")
      return null
    }
    // Reading limit + 1 bytes detects a file that grew after the size check: getting limit + 1
    // bytes back means over the limit, and the result is null.
    Files.newInputStream(path).use { input -> input.readNBytes(limit + 1) }
      .takeIf { it.size <= limit }
      ?.decodeToString()
      .also { if (it == null) LOG.warn("the HTML file $path grew over the limit of $limit bytes during the read") }
  }
  catch (e: Throwable) {
    // Control-flow exceptions propagate; any other failure is logged and yields null.
    rethrowControlFlowException(e)
    LOG.warn("cannot read the HTML file $path", e)
    null
  }
}
