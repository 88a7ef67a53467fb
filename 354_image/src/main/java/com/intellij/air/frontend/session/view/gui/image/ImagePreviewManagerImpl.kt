package com.intellij.air.frontend.session.view.gui.image

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.WindowStateService
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil

import javax.swing.JComponent
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val LOG = logger<ImagePreviewManagerImpl>()

/**
 * Owns the image preview popup and every action performed on the image shown in it.
 *
 * @property operationsScope every action of the preview runs in it,
 * so that a preview closed while an action is still running does not cancel that action.
 */
class ImagePreviewManagerImpl(
  private val owner: JComponent,
  private val selection: ImagePreviewSelection,
  private val actions: ImageActionsService,
  private val operationsScope: CoroutineScope,
) : ImagePreviewManager {
  private var popup: JBPopup? = null
  private var scope: CoroutineScope? = null

  // A repeated call while the preview is open does nothing; it must not open a second one.
  override fun open() {
    // Returns after dispose() has cancelled the operations scope, and while a popup that is not
    // yet disposed is shown.
    if (!operationsScope.isActive || popup?.isDisposed == false) return
    // A child of the operations scope: closed() cancels it with the preview, while actions
    // launched in the operations scope keep running.
    val lifetime = operationsScope.childScope("Air image preview")
    scope = lifetime
    val viewModel = ImagePreviewViewModelImpl(
      lifetime,
      selection.items,
      selection.index,
      actions,
      project(),
      UIUtil.getBgFillColor(owner)
    )
    val popupContent = ImagePreviewView(viewModel)
    val frame = SwingUtilities.getWindowAncestor(owner)
    val sizes = WindowStateService.getInstance()
    val minimum = previewDialogMinimum(popupContent.minimumSize)
    popupContent.preferredSize = previewDialogSize(
      frame?.size,
      owner.graphicsConfiguration?.bounds?.size,
      sizes.getSize("Air.ImagePreview.Size"),
      minimum
    )
    val preview = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(popupContent, popupContent)
      .setMovable(true)
      .setResizable(true)
      .setRequestFocus(true)
      .setMinSize(minimum)
      .setCancelOnClickOutside(true)
      // The preview stays open when its window loses focus.
      .setCancelOnWindowDeactivation(false)
      .setMayBeParent(true)
      .addListener(ImagePreviewCloseListener(this))
      .createPopup()
    popup = preview
    // The view is disposed together with the popup.
    Disposer.register(preview, popupContent)
    // Remembers the size the user gives the preview.
    val resizable = preview as? AbstractPopup
    if (resizable != null) {
      // The listener is registered with the popup as parent, so it goes away when the popup is
      // disposed.
      resizable.addResizeListener({ sizes.putSize("Air.ImagePreview.Size", popupContent.size) }, preview)
    }
    else {
      LOG.warn("The image preview cannot remember its size: ${preview.javaClass.name} reports no resize by the user")
    }
    // Closes the preview or opens the shown item in the editor, as the model asks.
    lifetime.launch(Dispatchers.EDT) {
      viewModel.dismissal.collect { dismissal ->
        when (dismissal) {
          // Null means no request, so nothing happens.
          null -> {}
          ImagePreviewDismissal.CLOSE -> preview.cancel()
          ImagePreviewDismissal.OPEN_IN_EDITOR -> {
            // The item this very popup shows, captured before the window starts to close.
            val shown = selection.items[viewModel.state.value.index]
            // Launched in the operations scope, not in lifetime, because closed() cancels
            // lifetime, and the editor must still open once the preview is closing.
            operationsScope.launch(Dispatchers.EDT) {
              preview.cancel()
              shown.openInEditor(owner)
            }
          }
        }
      }
    }
    popupContent.bind()
    // Centered on the root pane of the owner's window, or on the owner if it has no window.
    preview.showInCenterOf(((frame as? RootPaneContainer)?.rootPane ?: frame ?: owner))
  }

  override fun dispose() {
    // Skips a popup that is already disposed, so it is never disposed twice.
    popup?.takeUnless { it.isDisposed }?.let(Disposer::dispose)
    // Runs even when no popup was opened, so scope and popup are always cleared.
    closed()
    // Actions still running are cancelled.
    operationsScope.cancel()
  }

  override fun copyImage() = action("copy.failed") {
    actions.copyImage(item().readClipboardImage()
                      ?: error("The item of the thumbnail gives no image"))
  }

  @RequiresEdt
  override fun downloadImage() {
    ThreadingAssertions.softAssertEventDispatchThread()
    // The project is read from the owner's data context here, on the EDT, before the action is
    // launched.
    val project = project()
    action("download.failed") {
      val item = item()
      actions.downloadImage(project, item.readSource() ?: error("The item of the thumbnail gives no file"), item.name)
    }
  }

  override fun copyCode(code: String) = action("copy.failed") {
    actions.copyCode(code)
  }

  @RequiresEdt
  override fun openInEditor() {
    ThreadingAssertions.softAssertEventDispatchThread()
    item().openInEditor(owner)
  }

  /**
   * Throws if the index is outside the items; inside action() that failure ends in the error
   * dialog.
   */
  private fun item() = selection.items[selection.index]

  // Runs the action in the operations scope and reports a failure in an error dialog.
  private fun action(errorKey: String, action: suspend () -> Unit) {
    operationsScope.launch {
      try {
        action()
      }
      catch (e: Exception) {
        // Cancellation and other control-flow exceptions propagate, so a cancelled action shows no
        // error dialog.
        rethrowControlFlowException(e)
        LOG.warn("Cannot perform the image action", e)
        withContext(Dispatchers.EDT) {
          Messages.showErrorDialog(owner, imagePreviewMessage(errorKey), imagePreviewMessage("preview"))
        }
      }
    }
  }

  private fun project(): Project? = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(owner))

  internal fun closed() {
    // A null popup lets the next open() create a new preview.
    popup = null
    scope?.cancel()
    scope = null
  }

  override val renderingScope: CoroutineScope
    get() = operationsScope
}
