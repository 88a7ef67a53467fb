/*
 * Backs the menu of a URL image preview by exposing a fixed list of menu items and routing each
 * chosen action to the preview manager or the item. Opening in an editor tab first reads the image
 * in the preview's rendering scope, then switches to the EDT to open it or show an error.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.Messages
import javax.swing.JComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * [PreviewMenuViewModel] of a [UrlImagePreviewItem]: the menu carries the image menu items.
 */
@ApiStatus.Internal
internal class UrlImageMenuViewModelImpl(
  private val preview: ImagePreviewManager,
  private val item: UrlImagePreviewItem,
  private val owner: JComponent,
) : PreviewMenuViewModel {
  /**
   * The flow is never updated, so collectors only ever see this initial list.
   */
  override val menu: StateFlow<List<PreviewMenuItem>> = MutableStateFlow(imageMenuItems()).asStateFlow()

  override fun perform(action: PreviewAction) {
    when (action) {
      // These actions throw IllegalStateException instead of being silently ignored.
      PreviewAction.COPY_CODE, PreviewAction.SHOW_SOURCE, PreviewAction.SHOW_DIAGRAM -> error("The image menu has no action: $action")
      PreviewAction.EXPAND -> preview.open()
      PreviewAction.OPEN_IN_EDITOR -> openInEditor()
      PreviewAction.COPY_IMAGE -> preview.copyImage()
      PreviewAction.DOWNLOAD_IMAGE -> preview.downloadImage()
    }
  }

  /**
   * Opens the image at an editor tab: reads it in the rendering scope, then on the EDT opens it or shows an error.
   */
  private fun openInEditor() {
    preview.renderingScope.launch {
      // A null source also counts as unreadable.
      val readable = try {
        item.readSource() != null
      }
      catch (cause: Exception) {
        // Cancellation and other control-flow exceptions propagate; only genuine read failures are
        // logged and mapped to false.
        rethrowControlFlowException(cause)
        LOG.warn("Cannot read the image for Open in Editor Tab", cause)
        false
      }
      // The dialog and editor opening are UI calls, so they run on the EDT.
      withContext(Dispatchers.EDT) {
        if (readable) {
          item.openInEditor(owner)
        }
        else {
          Messages.showErrorDialog(owner, imagePreviewMessage("load.failed"), imagePreviewMessage("preview"))
        }
      }
    }
  }
}

private val LOG = Logger.getInstance(UrlImageMenuViewModelImpl::class.java)
