/*
 * Serves the page and assets of an embedded HTML editor from classpath resources, and answers only
 * go-features URIs whose host is empty or localhost. /index.html is read from a path that
 * goFeaturesHtmlResourcePath derives from the Go version, with its theme placeholder replaced.
 * Every other path is looked up under /html. A resource that cannot be found yields NotFound
 * instead of an error.
 */
package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider
import com.intellij.util.HtmlVisionHelper
import com.intellij.util.ui.StartupUiUtil
import java.io.InputStream
import java.nio.file.Paths
import kotlin.io.path.extension

internal class GoFeaturesResourceHandler(
  private val goVersion: String
) : HTMLEditorProvider.ResourceHandler {

  override fun shouldInterceptRequest(request: HTMLEditorProvider.ResourceHandler.ResourceRequest): Boolean {
    val uri = request.uri
    return uri.scheme.equals("go-features", ignoreCase = true) &&
           (uri.host.isNullOrEmpty() || uri.host == "localhost")
  }

  override suspend fun handleResourceRequest(request: HTMLEditorProvider.ResourceHandler.ResourceRequest): HTMLEditorProvider.ResourceHandler.ResourceResponse {
    val path = request.uri.path
    return when {
      // An empty or root path gets no default page; only /index.html is treated as the entry page.
      path.isNullOrEmpty() || path == "/" -> HTMLEditorProvider.ResourceHandler.ResourceResponse.NotFound
      path == "/index.html" -> serveHtml()
      else -> serveResource("/html$path")
    }
  }

  private fun serveHtml(): HTMLEditorProvider.ResourceHandler.ResourceResponse {
    val stream = javaClass.getResourceAsStream(goFeaturesHtmlResourcePath(goVersion))
      ?: return HTMLEditorProvider.ResourceHandler.ResourceResponse.NotFound

    val html = stream.bufferedReader().use { it.readText() }

    val darkTheme = if (StartupUiUtil.isDarkTheme) "dark" else "light"
    // The placeholder is replaced as literal text, and the escaped dollars stop Kotlin from
    // reading it as a template. The theme is checked each time the page is served.
    val modifiedHtml = html.replace("\$__VISION_PAGE_SETTINGS_THEME__\$", darkTheme)

    return HTMLEditorProvider.ResourceHandler.ResourceResponse.HandleResource(object : HTMLEditorProvider.ResourceHandler.Resource {
      override val mimeType: String = "text/html"
      override suspend fun getResourceStream(): InputStream = modifiedHtml.byteInputStream()
    })
  }

  private fun serveResource(resourcePath: String): HTMLEditorProvider.ResourceHandler.ResourceResponse {
    val stream = javaClass.getResourceAsStream(resourcePath)
      ?: return HTMLEditorProvider.ResourceHandler.ResourceResponse.NotFound

    // Example: /html/app.js has the extension js. If getMIMEType returns an empty result, the type
    // falls back to application/octet-stream.
    val ext = Paths.get(resourcePath).extension
    val mime = HtmlVisionHelper.getMIMEType(ext).takeIf { it.isNotEmpty() } ?: "application/octet-stream"

    return HTMLEditorProvider.ResourceHandler.ResourceResponse.HandleResource(object : HTMLEditorProvider.ResourceHandler.Resource {
      override val mimeType: String = mime
      // This returns the stream opened above, so a missing file has already been reported as
      // NotFound before any response is built.
      override suspend fun getResourceStream(): InputStream = stream
    })
  }

}
