/*
 * Tells the players whether the system is macOS 13 or newer and whether the hardware decodes AV1.
 * The AV1 answer comes from a single probe launched on the given scope and recorded as a native
 * step.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.util.system.OS

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TranscriptEmbedPlayerPlatformImpl(
  private val scope: CoroutineScope,
  private val steps: NativeMediaStepStore,
) : TranscriptEmbedPlayerPlatform {
  override val isMacOs13OrNewer: Boolean get() = IS_MACOS_13_OR_NEWER

  @Volatile
  private var hardwareDecodesAv1 = false

  override val decodesAv1 get() = hardwareDecodesAv1

  private val probed = AtomicBoolean()

  override fun probe() {
    // Only the first call on macOS 13 or newer launches the probe, and decodesAv1 reads false
    // until that probe ends.
    if (!isMacOs13OrNewer || !probed.compareAndSet(false, true)) return

    scope.launch {
      hardwareDecodesAv1 = steps.begin(NativeMediaStepKind.PROBE, null).use {
        askVideoToolboxForAv1()
      }
    }
  }

  companion object {
    val IS_MACOS_13_OR_NEWER: Boolean = OS.CURRENT == OS.macOS && OS.CURRENT.isAtLeast(13, 0)
  }
}
