package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink

import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isContentType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.mimeType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.stringValue
import com.intellij.air.frontend.session.view.gui.mcp.render.common.ThreadGuiMcpRenderBundle
import com.intellij.air.frontend.session.view.gui.mcp.render.components.info.McpInfoView
import com.intellij.air.frontend.session.view.gui.mcp.render.renderers.image.McpImageEditorNavigation
import com.intellij.air.frontend.session.view.gui.mcp.render.renderers.image.McpImageView
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.AppExecutorUtil

import javax.swing.JComponent

import kotlinx.serialization.json.JsonObject

/**
 * Renders MCP `resource_link` items as info text (title/uri/mime/description). If
 * the link references a supported local image, the image is read on a background
 * thread and, on success, shown in the image view. Any failure leaves info as the
 * fallback.
 */
internal class ResourceLinkMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    val root = context.jsonElement as? JsonObject ?: return null
    // Any other item type returns null, leaving it to a different renderer.
    if (!root.isContentType("resource_link")) return null

    // The title comes from `name`, then `title`, then the bundle's default label.
    val title = root.stringValue("name") ?: root.stringValue("title") ?: ThreadGuiMcpRenderBundle.message("mcp.render.resource.link.title")
    val bodyText = listOfNotNull(
      root.stringValue("uri"),
      root.stringValue("mimeType"),
      root.stringValue("description"),
    )
      .joinToString("  ")
      .takeIf { it.isNotBlank() }
    val info = McpInfoView(title, bodyText)

    val uri = root.stringValue("uri") ?: return info
    val mimeType = root.mimeType()
    // Unsupported links show only the info view, and no background work is started.
    if (!LocalImageResourceLoader.supports(uri, mimeType)) return info

    // Use the explicit `name` field; fall back to the URI only when no name is provided.
    val displayName = root.stringValue("name") ?: uri
    // Captured by `onOpenFull` inside the constructor-supplied lambda; populated
    // once the loaded bytes are known.
    var fileToOpen: VirtualFile? = null

    val imageView = McpImageView(
      info = info, displayName = displayName,
      onOpenFull = { owner -> fileToOpen?.let { file -> McpImageEditorNavigation.open(owner, file) } },
    )
    // Captured on the calling thread so the later UI update runs under the modality current at
    // render time.
    val modality = ModalityState.defaultModalityState()
    val task = AppExecutorUtil.getAppExecutorService().submit {
      // A failed load schedules nothing, so the info view remains.
      val loaded = LocalImageResourceLoader.loadWithContent(uri, mimeType) ?: return@submit
      val application = ApplicationManager.getApplication()
      if (!application.isDisposed) {
        // Both writes happen on the UI thread. Until they do, `onOpenFull` does nothing because
        // `fileToOpen` is still null.
        application.invokeLater({
          fileToOpen = McpImageEditorNavigation.inMemoryFile(loaded.bytes, mimeType, displayName)
          imageView.showImage(loaded.image)
        }, modality)
      }
    }
    imageView.loadingTask = task
    return imageView
  }
}
