package com.intellij.air.frontend.session.view.gui.image

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Model for a preview's overlay actions: the right-click menu ([PreviewMenuViewModel])
 * plus the hover plate (zoom percentage, more, expand).
 */
@ApiStatus.Internal
interface PreviewActionsViewModel : PreviewMenuViewModel {
  /** Lifetime scope of the preview; UI bindings are launched in it. */
  val scope: CoroutineScope

  /** Viewer's zoom percentage, or `null` when it can't be determined (plate percentage button hidden). */
  val percentage: StateFlow<Int?>

  /** Per-preview plate-visibility state (hover/focus/drag/menu). */
  val interaction: PreviewInteractionViewModel

  /** Inset (px, unscaled) between the plate and the component edges. */
  val inset: Int

  /** Whether a plain click also opens the preview. */
  val clickOpensPreview: Boolean

  /** Whether the plate shows the expand action. */
  val canExpand: Boolean

  /** Whether the plate shows the zoom percentage button. */
  val canZoom: Boolean

  /** Resets the viewer zoom to actual size. */
  fun actualSize()
}
