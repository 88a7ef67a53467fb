/*
 * Declares a disposable controller for the image preview that exposes a rendering coroutine scope
 * and the user actions on the shown image.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.Disposable
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface ImagePreviewManager : Disposable {
  val renderingScope: CoroutineScope

  fun open()
  fun copyImage()
  fun copyCode(code: String)
  fun downloadImage()
  fun openInEditor()
}
