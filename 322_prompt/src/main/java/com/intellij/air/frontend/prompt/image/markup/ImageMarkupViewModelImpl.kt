/*
 * Keeps one image's markup session in a single MutableStateFlow of ImageMarkupEditing and
 * publishes a read-only snapshot derived from it. Each user action swaps that state for the value
 * returned by the matching ImageMarkupEditing transition, so the editing rules live there and this
 * class only routes calls. The open-on-attach preference is read from and written to the shared
 * settings rather than held here.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.core.settings.AirComposerSettings
import com.intellij.air.frontend.core.settings.opensImageMarkupOnAttachValue
import com.intellij.air.shared.core.mapState
import java.awt.image.BufferedImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class ImageMarkupViewModelImpl(
  override val image: BufferedImage,
  override val title: String,
  override val scope: CoroutineScope,
  private val settings: AirComposerSettings,
) : ImageMarkupViewModel {
  /**
   * Starts with no marks and an area computed from the image; update applies each transition
   * atomically, so concurrent actions do not overwrite each other.
   */
  private val editing = MutableStateFlow(
    ImageMarkupEditing(
      marks = emptyList(),
      area = imageMarkupArea(image),
    ),
  )
  /**
   * Computed once per image and handed to every press, so the block size stays fixed for the whole
   * session.
   */
  private val blurBlock: Int = imageMarkupBlurBlock(image = image)

  /**
   * Callers observe only this derived view, never the mutable editing state.
   */
  override val snapshot: StateFlow<ImageMarkupSnapshot> = editing.mapState(ImageMarkupEditing::snapshot)
  override val opensOnAttach: StateFlow<Boolean> = settings.stateFlow.mapState(::opensImageMarkupOnAttachValue)

  override fun selectTool(tool: ImageMarkupTool) = editing.update { it.withTool(tool) }

  override fun selectColor(color: ImageMarkupColor) = editing.update { it.withColor(color) }

  override fun selectTextSize(size: ImageMarkupTextSize) = editing.update { it.withTextSize(size) }

  override fun selectTextStyle(style: ImageMarkupTextStyle) = editing.update { it.withTextStyle(style) }

  override fun press(point: ImageMarkupPoint) = editing.update { it.pressed(point = point, blurBlock = blurBlock) }

  override fun drag(point: ImageMarkupPoint) = editing.update { it.dragged(point) }

  override fun release() = editing.update { it.released() }

  override fun editText(text: String) = editing.update { it.withTypedText(text) }

  override fun finishText() = editing.update { it.withTextFinished() }

  override fun undo() = editing.update { it.undone() }

  override fun redo() = editing.update { it.redone() }

  override fun clear() = editing.update { it.cleared() }

  /**
   * Nothing changes locally; opensOnAttach reflects the new value once settings.stateFlow emits
   * it.
   */
  override fun setOpensOnAttach(opens: Boolean) {
    settings.setOpensImageMarkupOnAttach(opens)
  }
}

private const val MINIMUM_CROP_SIDE = 8
