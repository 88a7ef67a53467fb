/*
 * Lazily renders and memoizes typing-animation frames for the current theme brightness, pixel
 * scale and system scale. getIcon builds that key from the live UI state. Under a lock, it then
 * reuses the frame array or replaces it, and renders any empty slot once through
 * createThreadStatusTypingFrameIcon.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ui.JBColor
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import javax.swing.Icon

// Rendered frames are kept only for the current theme and scale; any change drops the whole set.
internal object ThreadStatusTypingFrameCache {
  private var cache: Cache? = null

  fun getIcon(frameIndex: Int): Icon {
    val key = CacheKey(
      dark = !JBColor.isBright(),
      pixelScale = JBUI.pixScale(),
      systemScale = JBUIScale.sysScale(),
    )

    // The key check, the array swap and the slot write all happen under one lock, so a caller
    // never stores a frame into an array another caller has just discarded.
    synchronized(this) {
      val currentCache = cache
      val effectiveCache = if (currentCache != null && currentCache.key == key) {
        currentCache
      }
      else {
        Cache(key = key, icons = arrayOfNulls(threadStatusTypingFrameCount)).also { cache = it }
      }
      // An out-of-range frameIndex throws on the array access before any rendering happens.
      return effectiveCache.icons[frameIndex] ?: createThreadStatusTypingFrameIcon(
        frameIndex = frameIndex,
        dark = key.dark,
        pixelScale = key.pixelScale,
        systemScale = key.systemScale,
      ).also { effectiveCache.icons[frameIndex] = it }
    }
  }

  private data class CacheKey(
    @JvmField val dark: Boolean,
    @JvmField val pixelScale: Float,
    @JvmField val systemScale: Float,
  )

  private class Cache(
    @JvmField val key: CacheKey,
    @JvmField val icons: Array<Icon?>,
  )
}
