/*
 * Serves a custom-scheme web page from classpath resources under /html to an HTML editor panel.
 * shouldInterceptRequest picks which URIs reach handleResourceRequest: only the go-features scheme
 * with no host, an empty host or localhost. For /index.html the page file is read whole, a theme
 * placeholder is replaced with "dark" or "light" from the current IDE theme, and the text is
 * served as UTF-8 HTML. Any other path maps to "/html" plus the path, with a MIME type taken from
 * its extension, and missing resources answer NotFound.
 */
package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider
import com.intellij.util.ui.StartupUiUtil
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.URLConnection

/**
 * Handles resource loading for the features page HTML
 * Serves the page, CSS/JS and images from plugin resources
 */
class Go126FeaturesResourceHandler : HTMLEditorProvider.ResourceHandler {
  override fun shouldInterceptRequest(request: HTMLEditorProvider.ResourceHandler.ResourceRequest): Boolean {
    val uri = request.uri
    val scheme = uri.scheme
    val host = uri.host

    val shouldIntercept = scheme.equals("go-features", ignoreCase = true) &&
                          (host == null || host == "localhost" || host.isEmpty())

    if (shouldIntercept) {
      Go126FeaturesWelcomeRightTabBannerProvider.LOG.debug("Intercepting request: $uri (scheme=$scheme, host=$host)")
    }
    else if (scheme != null && scheme.startsWith("go-")) {
      Go126FeaturesWelcomeRightTabBannerProvider.LOG.debug("Did NOT intercept request: $uri (scheme=$scheme, host=$host)")
    }

    return shouldIntercept
  }

  override suspend fun handleResourceRequest(
    request: HTMLEditorProvider.ResourceHandler.ResourceRequest
  ): HTMLEditorProvider.ResourceHandler.ResourceResponse {
    val uri = request.uri
    val path = uri.path

    Go126FeaturesWelcomeRightTabBannerProvider.LOG.debug("Handling resource request: $path (full URI: $uri)")

    // Empty and root paths are rejected before the index check, so the page has to be requested as
    // /index.html.
    if (path.isNullOrEmpty() || path == "/") {
      Go126FeaturesWelcomeRightTabBannerProvider.LOG.warn("Empty or root path requested: $path")
      return HTMLEditorProvider.ResourceHandler.ResourceResponse.NotFound
    }

    // Handle index.html specially - inject theme variables
    if (path == "/index.html") {
      // The page is stored as go126-features.html, so /index.html is remapped here rather than
      // through the generic "/html" plus path mapping below.
      val htmlStream = Go126FeaturesWelcomeRightTabBannerProvider::class.java.getResourceAsStream("/html/go126-features.html")
                       ?: run {
                         Go126FeaturesWelcomeRightTabBannerProvider.LOG.warn("Resource not found in classpath: /html/go126-features.html")
                         return HTMLEditorProvider.ResourceHandler.ResourceResponse.NotFound
                       }

      // The page is read fully into a string because the placeholder must be replaced before
      // serving; use closes the reader.
      var htmlContent = htmlStream.bufferedReader().use { it.readText() }

      // The theme is read on every request, so reloading the page picks up a theme change.
      val isDarkTheme = StartupUiUtil.isDarkTheme
      val theme = if (isDarkTheme) "dark" else "light"

      // replace swaps every occurrence of the placeholder, not just the first.
      htmlContent = htmlContent.replace("\$__VISION_PAGE_SETTINGS_THEME__\$", theme)

      Go126FeaturesWelcomeRightTabBannerProvider.LOG.debug("Serving /html/go126-features.html with theme: $theme")

      return HTMLEditorProvider.ResourceHandler.ResourceResponse.HandleResource(
        object : HTMLEditorProvider.ResourceHandler.Resource {
          override val mimeType: String = "text/html"

          override suspend fun getResourceStream(): InputStream {
            // Each call builds a fresh stream from the finished string.
            return ByteArrayInputStream(htmlContent.toByteArray(Charsets.UTF_8))
          }
        }
      )
    }

    // Checks run in order and ignore case, e.g. /img/logo.PNG becomes /html/img/logo.PNG with
    // image/png.
    val (resourcePath, fileMimeType) = when {
      path.endsWith(".png", ignoreCase = true) -> "/html${path}" to "image/png"
      path.endsWith(".jpg", ignoreCase = true) || path.endsWith(".jpeg", ignoreCase = true) -> "/html${path}" to "image/jpeg"
      path.endsWith(".gif", ignoreCase = true) -> "/html${path}" to "image/gif"
      path.endsWith(".svg", ignoreCase = true) -> "/html${path}" to "image/svg+xml"
      path.endsWith(".css", ignoreCase = true) -> "/html${path}" to "text/css"
      path.endsWith(".js", ignoreCase = true) -> "/html${path}" to "application/javascript"
      else -> {
        // Other extensions fall back to the JDK's name-based guess, then to
        // application/octet-stream.
        val mimeType = URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream"
        "/html${path}" to mimeType
      }
    }

    // The resource is opened here so a missing file becomes NotFound before any response is built.
    val inputStream = Go126FeaturesWelcomeRightTabBannerProvider::class.java.getResourceAsStream(resourcePath)
                      ?: run {
                        Go126FeaturesWelcomeRightTabBannerProvider.LOG.warn("Resource not found in classpath: $resourcePath")
                        return HTMLEditorProvider.ResourceHandler.ResourceResponse.NotFound
                      }

    Go126FeaturesWelcomeRightTabBannerProvider.LOG.debug("Serving resource: $resourcePath with mimeType: $fileMimeType")

    return HTMLEditorProvider.ResourceHandler.ResourceResponse.HandleResource(
      object : HTMLEditorProvider.ResourceHandler.Resource {
        override val mimeType: String = fileMimeType

        override suspend fun getResourceStream(): InputStream {
          return inputStream
        }
      }
    )
  }
}
