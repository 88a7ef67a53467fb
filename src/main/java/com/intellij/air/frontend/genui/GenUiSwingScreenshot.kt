/*
 * Image bytes with their MIME type, width, height and whether the image was cropped.
 */
package com.intellij.air.frontend.genui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public class GenUiSwingScreenshot(
  public val bytes: ByteArray,
  public val mimeType: String,
  public val width: Int,
  public val height: Int,
  public val cropped: Boolean,
)
