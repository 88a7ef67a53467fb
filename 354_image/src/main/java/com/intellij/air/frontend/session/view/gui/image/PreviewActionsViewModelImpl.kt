/*
 * Adapts an ImagePreviewManager to PreviewActionsViewModel for an image thumbnail: a fixed
 * four-item menu, no zoom, and clicks that open the preview. perform maps each menu action to one
 * manager call, and coroutine work runs in the manager's rendering scope.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class PreviewActionsViewModelImpl(
  private val preview: ImagePreviewManager,
) : PreviewActionsViewModel {
  override val scope: CoroutineScope = preview.renderingScope

  /**
   * Nothing keeps the mutable flow, so the menu stays the list imageMenuItems builds.
   */
  override val menu: StateFlow<List<PreviewMenuItem>> = MutableStateFlow(imageMenuItems()).asStateFlow()

  // An image has no zoom, so there is no percentage label.
  override val percentage: StateFlow<Int?> = menu.mapState { null }

  override val inset: Int = 4

  override val clickOpensPreview: Boolean = true

  override val canExpand: Boolean = true

  override val canZoom: Boolean = false

  /**
   * Tied to clickOpensPreview, so a press that opens the preview also hides the floating actions.
   */
  override val interaction: PreviewInteractionViewModelImpl =
    PreviewInteractionViewModelImpl(pressHidesActions = clickOpensPreview)

  override fun perform(action: PreviewAction) = when (action) {
    PreviewAction.COPY_IMAGE -> preview.copyImage()
    PreviewAction.DOWNLOAD_IMAGE -> preview.downloadImage()
    PreviewAction.OPEN_IN_EDITOR -> preview.openInEditor()
    PreviewAction.EXPAND -> preview.open()
    // imageMenuItems offers none of these, so reaching here throws IllegalStateException.
    PreviewAction.COPY_CODE, PreviewAction.SHOW_SOURCE, PreviewAction.SHOW_DIAGRAM ->
      error("The image thumbnail has no action: $action")
  }

  override fun actualSize(): Unit = error("The image thumbnail has no zoom")
}
