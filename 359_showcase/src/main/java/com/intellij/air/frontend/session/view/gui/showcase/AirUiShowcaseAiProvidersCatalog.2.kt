package com.intellij.air.frontend.session.view.gui.showcase

import java.awt.Component
import java.awt.Container
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import javax.swing.JComponent

private const val PNG_EXTENSION = "png"

internal fun captureAiProvidersGalleryPng(galleryContent: JComponent): ByteArray? {
  if (galleryContent.width <= 0 || galleryContent.height <= 0) {
    //A component that has not been laid out yet has zero bounds — size it to its preferred size
    //and lay out the whole tree explicitly first.
    galleryContent.size = galleryContent.preferredSize
    layoutRecursively(galleryContent)
  }
  // Still empty after layout means the preferred size is zero, so there is nothing to paint and
  // the caller gets null.
  if (galleryContent.width <= 0 || galleryContent.height <= 0) {
    return null
  }
  val image = BufferedImage(galleryContent.width, galleryContent.height, BufferedImage.TYPE_INT_ARGB)
  val graphics = image.createGraphics()
  try {
    //printAll renders the component together with its whole subtree into the image.
    galleryContent.printAll(graphics)
  }
  finally {
    graphics.dispose()
  }
  // The PNG encoding is written to memory and returned as bytes.
  return ByteArrayOutputStream().use { output ->
    ImageIO.write(image, PNG_EXTENSION, output)
    output.toByteArray()
  }
}

/**
 * A parent lays itself out before its children, so each child already has its bounds when it lays
 * out its own subtree.
 */
private fun layoutRecursively(component: Component) {
  component.doLayout()
  if (component is Container) {
    for (child in component.components) {
      layoutRecursively(child)
    }
  }
}
