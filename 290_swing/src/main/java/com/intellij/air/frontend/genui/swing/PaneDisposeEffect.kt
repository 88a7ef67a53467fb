/*
 * Returned from a Compose DisposableEffect so that leaving composition disposes the wrapped
 * Disposable through Disposer.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.DisposableEffectResult
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer

class PaneDisposeEffect(private val disposable: Disposable) : DisposableEffectResult {
  override fun dispose() {
    Disposer.dispose(disposable)
  }
}
