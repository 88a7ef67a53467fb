/*
 * Shows MCP audio content as an info panel with its media type and decoded byte count, without
 * playing it. It accepts an object of content type "audio", or a resource whose MIME type starts
 * with "audio/"; for anything else, or for non-object JSON, render returns null.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.audio

import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.common.ThreadGuiMcpRenderBundle
import com.intellij.air.frontend.session.view.gui.mcp.render.common.decodeBase64
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isContentType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.mimeType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.resourceValue
import com.intellij.air.frontend.session.view.gui.mcp.render.common.stringValue
import com.intellij.air.frontend.session.view.gui.mcp.render.components.info.McpInfoView
import kotlinx.serialization.json.JsonObject
import javax.swing.JComponent

internal class AudioMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    val audio = (context.jsonElement as? JsonObject)?.audioObject() ?: return null
    // Uses "audio" when no MIME type is present.
    val mediaType = audio.mimeType() ?: "audio"
    // The "data" field is used first, then "blob".
    val encodedData = audio.stringValue("data") ?: audio.stringValue("blob")
    // The size is the decoded byte length, or 0 when neither field is present.
    val sizeBytes = encodedData?.decodeBase64()?.size ?: 0
    return McpInfoView(
      ThreadGuiMcpRenderBundle.message("mcp.render.audio.title"),
      ThreadGuiMcpRenderBundle.message("mcp.render.audio.description", mediaType, sizeBytes),
    )
  }

  private fun JsonObject.audioObject(): JsonObject? {
    // The object's own content type is checked before any nested resource.
    if (isContentType("audio")) {
      return this
    }
    val resource = resourceValue() ?: return null
    return resource.takeIf { it.mimeType()?.startsWith("audio/") == true }
  }
}
