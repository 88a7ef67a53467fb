/*
 * Renders image content from a JSON object as a preview that opens the image in an editor when
 * activated. render pulls a payload from the object, base64-decodes it, decodes the bytes as an
 * image and wraps them in an in-memory file. A failure at any of these steps returns null. The
 * payload comes either from an image-typed object's own fields or from an embedded resource's
 * blob, and the MIME type falls back to a data: URI prefix.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.image

import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.common.decodeBase64
import com.intellij.air.frontend.session.view.gui.mcp.render.common.decodeImage
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isContentType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.mimeType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.resourceValue
import com.intellij.air.frontend.session.view.gui.mcp.render.common.stringValue
import javax.swing.JComponent
import kotlinx.serialization.json.JsonObject

internal class ImageMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    val element = context.jsonElement as? JsonObject ?: return null
    val payload = imagePayload(element) ?: return null
    val bytes = decodeBase64(payload.data) ?: return null
    val image = decodeImage(bytes) ?: return null
    // The file is built once per render and captured by the callback, so every activation opens
    // the same file object.
    val imageFile = McpImageEditorNavigation.inMemoryFile(
      bytes = bytes,
      mimeType = payload.mimeType,
      suggestedName = payload.name,
    )

    return McpImageView(image = image, altText = payload.name) { component ->
      McpImageEditorNavigation.open(component, imageFile)
    }
  }

  private fun imagePayload(element: JsonObject): ImagePayload? {
    return when {
      // An image-typed object takes its bytes from "data", or from "blob" when "data" is absent.
      element.isContentType("image") -> {
        val data = element.stringValue("data") ?: element.stringValue("blob") ?: return null
        ImagePayload(
          data = data,
          mimeType = element.mimeType() ?: dataUriMimeType(data),
          name = element.stringValue("name"),
        )
      }

      else -> {
        // Any other object qualifies only if it carries a resource with a "blob"; the resource's
        // "uri" becomes the suggested file name.
        val resource = element.resourceValue() ?: return null
        val blob = resource.stringValue("blob") ?: return null
        ImagePayload(
          data = blob,
          mimeType = resource.mimeType() ?: dataUriMimeType(blob),
          name = resource.stringValue("uri"),
        )
      }
    }
  }

  // Reads the MIME type from a "data:<type>;..." URI prefix.
  private fun dataUriMimeType(data: String): String? {
    if (!data.startsWith("data:")) return null
    // "data:image/png;base64,AAAA" gives "image/png"; "data:;base64,AAAA" gives a blank type and
    // so null.
    return data.substringAfter("data:").substringBefore(';').takeIf { it.isNotBlank() }
  }

  /**
   * name may be a full URI; inMemoryFile trims it down to a file name.
   */
  private data class ImagePayload(
    val data: String,
    val mimeType: String?,
    val name: String?,
  )
}
