/*
 * The contract between the markup UI and its state holder. The UI reads the image and an
 * observable snapshot, and it reports tool choices, pointer gestures, text edits and history
 * commands back through calls.
 */
package com.intellij.air.frontend.prompt.image.markup

import java.awt.image.BufferedImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface ImageMarkupViewModel {
  /**
   * ImageMarkupView launches its toolbar refresh coroutine in this scope on the EDT.
   */
  val scope: CoroutineScope
  val title: String
  val image: BufferedImage
  val snapshot: StateFlow<ImageMarkupSnapshot>
  val opensOnAttach: StateFlow<Boolean>

  fun selectTool(tool: ImageMarkupTool)

  fun selectColor(color: ImageMarkupColor)

  fun selectTextSize(size: ImageMarkupTextSize)

  fun selectTextStyle(style: ImageMarkupTextStyle)

  fun press(point: ImageMarkupPoint)

  fun drag(point: ImageMarkupPoint)

  fun release()

  fun editText(text: String)

  fun finishText()

  fun undo()

  fun redo()

  fun clear()

  fun setOpensOnAttach(opens: Boolean)
}
