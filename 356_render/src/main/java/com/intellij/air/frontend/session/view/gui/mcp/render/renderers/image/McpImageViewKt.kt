/*
 * Shrinks an image to fit the given limits with smooth scaling, keeping its aspect ratio.
 */
@file:JvmName("McpImageViewKt")

package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.image

import java.awt.Image

fun Image.scaleToFit(maxWidth: Int, maxHeight: Int): Image {
    val width = getWidth(null)
    val height = getHeight(null)
    // If the size is unknown or the image already fits, the same instance is returned.
    if (width <= 0 || height <= 0) return this

    val fittedSize = McpImageView.fittedImageSize(width, height, maxWidth, maxHeight)
    if (fittedSize.width == width && fittedSize.height == height) return this

    return getScaledInstance(fittedSize.width, fittedSize.height, Image.SCALE_SMOOTH)
}
