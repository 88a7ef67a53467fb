/*
 * Describes an asset served at requestPath, with its file name and MIME type.
 */
package com.intellij.air.frontend.openui.jcef

internal data class OpenUiAsset(
  val requestPath: String,
  val fileName: String,
  val mimeType: String,
)
