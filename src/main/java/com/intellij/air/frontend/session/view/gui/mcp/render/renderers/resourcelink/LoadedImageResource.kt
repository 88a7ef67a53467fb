/*
 * Pairs a decoded image with the raw bytes it came from.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink

import java.awt.Image

internal data class LoadedImageResource(
  val image: Image,
  val bytes: ByteArray,
)
