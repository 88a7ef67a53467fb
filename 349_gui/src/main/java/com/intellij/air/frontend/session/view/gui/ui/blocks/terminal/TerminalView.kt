/*
 * Shows a terminal tool call as a collapsible block whose header and lazily built output view
 * follow the view model's state. A coroutine on the EDT collects that state. Each state refreshes
 * the header at once. The content is updated at once when expansion flips, and otherwise coalesced
 * to at most one update per frame delay. The `expandBlockView` and `state` fields are shared by
 * the lazy content factory, its dispose hook, the collector and the soft-wrap listener. Identity
 * checks on `expandBlockView` keep deferred work from touching a view that has been replaced or
 * disposed.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.terminal

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageFacts
import com.intellij.air.frontend.session.view.gui.ui.blocks.CollapsibleContent
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.messages.OpenInEditorMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.messages.TextMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.util.toolVerb
import com.intellij.air.frontend.session.view.gui.viewmodels.createOpenInEditorAction
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalViewModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import javax.swing.SwingUtilities
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TerminalView(
  viewModel: TerminalViewModel,
  parentScope: CoroutineScope,
) : ToolBasedBlockView<TerminalViewModel>(viewModel, parentScope),
    UiDataProvider,
    TextMessageComponent,
    OpenInEditorMessageComponent {
  /**
   * Used both by the expanded output view and by openInEditor.
   */
  private val fallbackOpenAction =
    createOpenInEditorAction { viewModel.openTerminalOutputInEditor() }
  private val headerView = TerminalHeaderView()
  private val settings = AirThreadGuiSettings.getInstance()
  /**
   * Null until the collapsible content is first built, and reset to null when that content is
   * disposed.
   */
  private var expandBlockView: TerminalExpandBlockView? = null
  /**
   * The last collected state, read by the text, editor and render-context members.
   */
  private var state: TerminalModelState? = null

  init {
    setHeaderContent(headerView)
    // The factory runs only when the content is actually needed, and it is tied to the disposable
    // it receives.
    setLazyCollapsibleContent { contentDisposable ->
      val view = TerminalExpandBlockView(
        viewModel.chatSessionContext.project,
        settings,
        fallbackOpenAction,
        viewModel::openTerminalOutput,
        viewModel::openAsyncTaskOutput,
      )
      Disposer.register(contentDisposable, view)
      // Clears the field only if it still holds this view, so disposing an older view cannot wipe
      // a newer one.
      Disposer.register(contentDisposable, Disposable { if (expandBlockView === view) expandBlockView = null })
      expandBlockView = view
      // Applies the latest known state after the content is installed. This is skipped if the view
      // was replaced or disposed in the meantime.
      SwingUtilities.invokeLater {
        if (expandBlockView === view) {
          state?.let(::updateContent)
        }
      }
      CollapsibleContent(view, view.previewFooter)
    }
    setExpandable(true)
    // UNDISPATCHED starts collecting right away in the caller, up to the first suspension.
    lifeScope.launch(Dispatchers.EDT, CoroutineStart.UNDISPATCHED) { collectState() }
    // A soft-wrap change is applied only when content exists.
    lifeScope.renderEach(settings.terminalOutputSoftWrapsUpdates, Dispatchers.EDT) { useSoftWraps ->
      expandBlockView?.let {
        it.useSoftWraps = useSoftWraps
        refreshCollapsibleContent()
      }
    }
  }

  override fun getMessageText(): String? {
    // Collapsed blocks, or a block that has no state yet, expose no text.
    val state = state?.takeIf { it.isExpanded } ?: return null
    return buildString {
      append(headerView.presentableCommand(state))
      // For async tasks only the command is returned, without any output.
      if (state.asyncTaskId == null) {
        state.output?.takeIf(String::isNotBlank)?.let { output ->
          append("\n\n")
          append(output)
        }
      }
    }
  }

  override val canOpenInEditor: Boolean
    get() {
      val state = state
      return state?.isExpanded == true && state.asyncTaskId == null
    }

  private suspend fun collectState() {
    coroutineScope {
      // Refs let the collector and the launched frame job share the pending state and the current
      // job.
      val pendingContentState = Ref.ObjectRef<TerminalModelState>()
      val contentFrameJob = Ref.ObjectRef<Job>()
      viewModel.state.collect { state ->
        if (updateHeader(state)) {
          contentFrameJob.element?.cancel()
          contentFrameJob.element = null
          pendingContentState.element = null
          updateContent(state)
        } else {
          // Coalesce content updates into one per frame
          pendingContentState.element = state
          val frame = contentFrameJob.element
          // At most one frame job is active at a time. Example: states A, B and C arrive within 16
          // ms, so one job is launched and only C is applied.
          if (frame == null || !frame.isActive) {
            contentFrameJob.element = launch {
              delay(CONTENT_FRAME_DELAY_MS)
              // The pending state is null if it was already applied or cleared by an expansion
              // flip.
              val pending = pendingContentState.element ?: return@launch
              pendingContentState.element = null
              updateContent(pending)
            }
          }
        }
      }
    }
  }

  // Returns true for the first state or when the expanded state changed.
  private fun updateHeader(state: TerminalModelState): Boolean {
    val previousState = this.state
    this.state = state
    // Keeps the block's expanded flag in line with the model and skips the set when they already
    // match.
    if (isExpanded != state.isExpanded) isExpanded = state.isExpanded

    val headerChanged = previousState == null || !state.hasSameHeader(previousState)
    // The header text is refreshed on every state, but the verb is passed only for group rows.
    val accessibleName = headerView.update(state, verb = if (isGroupRow) toolVerb(toolType) else null)
    if (headerChanged) {
      setHeaderContent(headerView, accessibleName)
      refreshCollapsibleContent()
      revalidate()
      repaint()
    }
    // For the first state, previousState is null, so the comparison is null != Boolean and yields
    // true.
    return previousState?.isExpanded != state.isExpanded
  }

  private fun updateContent(state: TerminalModelState) {
    val view = expandBlockView ?: return
    // `view.update` reports whether anything visible changed, and nothing is refreshed when it did
    // not.
    val contentChanged = view.update(state)
    if (contentChanged) {
      refreshCollapsibleContent()
      revalidate()
      // The refresh runs again on the next event-queue pass, unless the view has since been
      // replaced.
      SwingUtilities.invokeLater {
        if (expandBlockView === view) {
          refreshCollapsibleContent()
          revalidate()
        }
      }
    }
  }

  override fun onExpandedChanged(expanded: Boolean) {
    // The new expanded value reaches this view again through the state collector.
    viewModel.setExpanded(expanded)
  }

  override fun onRenderContextChanged() {
    // Re-applies the header only; the return value is ignored, so content is not refreshed here.
    state?.let(::updateHeader)
  }

  override fun openInEditor(gesture: AirOpenGesture) {
    fallbackOpenAction.execute()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
    // The facts reflect the same expanded, non-async condition used by canOpenInEditor.
    sink[GuiMessageDataKeys.MESSAGE_FACTS] = GuiMessageFacts(this, 0L, canOpenInEditor = canOpenInEditor)
  }

  private companion object {
    /**
     * This delay is roughly one frame at 60 Hz.
     */
    const val CONTENT_FRAME_DELAY_MS = 16L
  }
}
