/*
 * Pairs a showcase component with the coroutine scope and the optional disposable behind it, and
 * tears both down when disposed.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public class AirUiShowcasePreview(
  private val scope: CoroutineScope,
  public val component: JComponent,
  private val componentDisposable: Disposable? = null,
  /**
   * Whether the preview component fills the preview area.
   */
  public val fillsPreviewArea: Boolean = false,
) : Disposable {
  override fun dispose() {
    // The component's disposable is disposed first and the scope is cancelled after it; a null
    // disposable skips only the first step.
    componentDisposable?.let(Disposer::dispose)
    scope.cancel()
  }
}
