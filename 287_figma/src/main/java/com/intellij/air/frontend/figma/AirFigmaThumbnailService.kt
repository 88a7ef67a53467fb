/*
 * Abstracts thumbnail lookup by node key and repaint requests for components still waiting on one.
 */
package com.intellij.air.frontend.figma

import com.intellij.figma.frontend.cache.FigmaImageKey
import java.awt.Component
import java.awt.image.BufferedImage

interface AirFigmaThumbnailService {
  fun thumbnail(key: FigmaImageKey): BufferedImage?

  fun repaintWhenReady(key: FigmaImageKey, component: Component)
}
