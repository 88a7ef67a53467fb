package com.intellij.air.frontend.openui.jcef

import java.net.URI

/**
 * Maps the wrapper's fixed HTTPS origin onto the renderer files.
 */
internal object OpenUiAssets {
  const val PROTOCOL: String = "https"
  const val HOST: String = "air-openui.local"
  const val INDEX_PATH: String = "index.html"
  const val INDEX_URL: String = "$PROTOCOL://$HOST/$INDEX_PATH"

  val ASSETS: List<OpenUiAsset> = listOf(
    OpenUiAsset(INDEX_PATH, INDEX_PATH, "text/html"),
    OpenUiAsset("openui-bundle.js", "openui-bundle.js", "text/javascript"),
    OpenUiAsset("openui-bundle.css", "openui-bundle.css", "text/css"),
  )

  /**
   * requestPath values must be unique; on a duplicate the later asset would win.
   */
  private val byPath: Map<String, OpenUiAsset> = ASSETS.associateBy(OpenUiAsset::requestPath)

  fun isOwnOrigin(url: String): Boolean {
    val uri = url.toUriOrNull() ?: return false
    // An explicit port is rejected, even ":443".
    return uri.scheme.equals(PROTOCOL, ignoreCase = true) &&
           uri.host.equals(HOST, ignoreCase = true) &&
           uri.port == -1
  }

  /** Returns the listed asset the URL points to, or null for unknown paths and foreign origins. */
  fun assetFor(url: String): OpenUiAsset? {
    if (!isOwnOrigin(url)) return null
    // Slashes are trimmed and the query is not part of the path, so "/index.html/?x=1" maps to
    // "index.html". A nested path like "a/openui-bundle.js" matches nothing.
    val path = url.toUriOrNull()?.path?.trim('/')
              ?: return null
    return byPath[path.ifEmpty { INDEX_PATH }]
  }

  /** `URI` is lenient about relative and file URLs; accept only URLs with a host here. */
  private fun String.toUriOrNull(): URI? =
    runCatching { URI(this) }.getOrNull()?.takeUnless { it.host == null }
}
