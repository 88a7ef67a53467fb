/*
 * Renders an MCP `resource_link` JSON object as a Swing component: an info view with a title and
 * joined metadata, wrapped in an image thumbnail when LocalImageResourceLoader supports the URI
 * for the agent machine. The thumbnail reads its bytes through the loader. It opens them as an
 * in-memory file in an editor, built on first open and reused after.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink

import com.intellij.air.frontend.session.view.gui.image.EditorNavigation
import com.intellij.air.frontend.session.view.gui.image.ImageEditorNavigation
import com.intellij.air.frontend.session.view.gui.image.ImageThumbnailView
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpContentRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.common.ThreadGuiMcpRenderBundle
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isContentType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.mimeType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.stringValue
import com.intellij.air.frontend.session.view.gui.mcp.render.components.info.McpInfoView
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.JComponent
import kotlinx.serialization.json.JsonObject

class ResourceLinkMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    val obj = context.jsonElement as? JsonObject ?: return null
    if (!obj.isContentType("resource_link")) return null
    // The title comes from `name`, then `title`, then the bundle's default text.
    val title = obj.stringValue("name") ?: obj.stringValue("title") ?: ThreadGuiMcpRenderBundle.message("mcp.render.resource.link.title")
    val description = listOfNotNull(obj.stringValue("uri"), obj.stringValue("mimeType"), obj.stringValue("description"))
      .joinToString("  ")
      .ifBlank { null }
    val fallback = McpInfoView(title, description)
    // Without a uri, only the metadata view is shown.
    val uri = obj.stringValue("uri") ?: return fallback
    val mimeType = obj.mimeType()
    val agentMachine = context.mediaReader.agentMachine
    // Render inline only when the loader supports the URI; anything else keeps the metadata fallback.
    if (!LocalImageResourceLoader.supports(uri, mimeType, agentMachine)) return fallback
    val fileName = obj.stringValue("name") ?: uri
    // Holds the in-memory file across editor opens from this thumbnail.
    var lazyFile: VirtualFile? = null
    return ImageThumbnailView(fallback, openEditor = { owner, source ->
      val file = lazyFile ?: ImageEditorNavigation.inMemoryFile(source.bytes, mimeType, fileName).also { lazyFile = it }
      EditorNavigation.open(owner, file)
    }, placeholderText = ThreadGuiMcpRenderBundle.message("mcp.render.image.accessible.name"),
      sizing = ImageThumbnailView.standaloneSizing(),
      fileName = fileName, lazyContent = context.lazyContent).apply {
      // Reads with the same uri, mimeType and agentMachine that passed `supports`.
      load { LocalImageResourceLoader.read(uri, mimeType, agentMachine) }
    }
  }
}
