/*
 * Renders a terminal tool call as a collapsible block, with a command header above and a
 * collapsible output area. While the block is showing, it activates the output area's editor
 * resources and collects two streams: view-model states and soft-wrap setting changes. States that
 * change expansion, and the first state, are applied at once. All other states are coalesced and
 * drawn after a short delay. Editor resources are released when the block is hidden, detached,
 * removed or its coroutine ends.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.terminal

import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.OpenInEditorMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.TextMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.util.createOpenInEditorAction
import com.intellij.air.frontend.session.view.gui.ui.util.toolVerb
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalViewModel
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.ui.ComponentUtil
import com.intellij.util.ui.launchOnShow
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TerminalView(
  viewModel: TerminalViewModel,
) : ToolBasedBlockView<TerminalViewModel>(viewModel), UiDataProvider, TextMessageComponent, OpenInEditorMessageComponent {
  private val fallbackOpenAction = createOpenInEditorAction { viewModel.openTerminalOutputInEditor() }
  private val headerView = TerminalHeaderView()
  private val settings = AirThreadGuiSettings.getInstance()

  private val expandBlockView = TerminalExpandBlockView(
    viewModel.chatSessionContext.project,
    settings,
    fallbackOpenAction,
    onCopy = viewModel::copyOutput,
    onOpenAsyncOutput = viewModel::openAsyncTaskOutput,
  )
  /**
   * Last state passed through updateHeader. It is null until the first state is applied, and while
   * null the block reports no message text and cannot open in the editor.
   */
  private var state: TerminalModelState? = null

  init {
    setHeaderContent(headerView)
    setHeaderActions(headerView.actions)
    setCollapsibleContent(expandBlockView, expandBlockView.previewFooter)
    setExpandable(true)

    // Releases editor resources as soon as the block stops showing or loses its parent, in
    // addition to the release in removeNotify.
    addHierarchyListener { event ->
      val hierarchyHidden = event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L &&
                            !ComponentUtil.isShowing(this, false)
      val parentRemoved = event.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong() != 0L &&
                          parent == null
      if (hierarchyHidden || parentRemoved) {
        expandBlockView.deactivateEditorResources()
      }
    }

    // Editor resources are activated on the EDT before either collector starts, so the first state
    // finds them ready.
    launchOnShow("${this::class.java.simpleName}") {
      withContext(Dispatchers.EDT) {
        activateEditorResources()
      }
      launch { collectState() }
      launch {
        // Infinite flow
        settings.terminalOutputSoftWrapsUpdates.collect {
          withContext(Dispatchers.EDT) {
            // Soft-wrap changes that arrive while the block is hidden are dropped and not replayed
            // later.
            if (canApplyContent()) {
              expandBlockView.useSoftWraps = it
              refreshCollapsibleContent()
            }
          }
        }
      }
      try {
        // Keep the collectors alive until disposal.
        awaitCancellation()
      }
      catch (e: Throwable) {
        // NonCancellable lets the EDT switch run inside an already-cancelled coroutine. The
        // exception is then rethrown so the cancellation still propagates.
        withContext(NonCancellable + Dispatchers.EDT) {
          expandBlockView.deactivateEditorResources()
        }
        throw e
      }
    }
  }

  override val messageText: String?
    get() = state?.takeIf { it.isExpanded }?.let { collectedState ->
      buildString {
        append(headerView.presentableCommand(collectedState))

        // Output of an async task is left out, so the text is just the command.
        val output = if (collectedState.asyncTaskId == null) collectedState.output else null
        if (!output.isNullOrBlank()) {
          append("\n\n")
          append(output)
        }
      }
    }

  override val canOpenInEditor: Boolean
    get() = state?.let { it.isExpanded && it.asyncTaskId == null } ?: false

  internal fun activateEditorResources() {
    expandBlockView.activateEditorResources()
  }

  /**
   * Throttles rendering. If three non-expansion states arrive within 16 ms, one delayed job is
   * launched, and when it runs only the third state is drawn.
   */
  internal suspend fun collectState(): Unit = withContext(Dispatchers.EDT) {
    var queuedState: TerminalModelState? = null
    var frameUpdate: Job? = null
    viewModel.state.collect { newState ->
      val updateImmediately = canApplyContent() && updateHeader(newState)
      if (updateImmediately) {
        frameUpdate?.cancel()
        frameUpdate = null
        queuedState = null
        if (canApplyContent()) {
          updateContent(newState)
        }
        return@collect
      }

      queuedState = newState
      // While a delayed job is pending, a newer state just replaces the queued one.
      if (frameUpdate?.isActive == true) return@collect

      // The job runs in the collector's EDT scope and rechecks visibility after the delay, because
      // the block may have been hidden meanwhile.
      frameUpdate = launch {
        delay(CONTENT_FRAME_DELAY_MS)
        val latestState = queuedState
        queuedState = null

        if (!canApplyContent()) return@launch

        latestState?.let(::updateContent)
      }
    }
  }

  override fun removeNotify() {
    expandBlockView.deactivateEditorResources()
    super.removeNotify()
  }

  private fun updateHeader(newState: TerminalModelState): Boolean {
    val prevState = this.state
    // The stored state must be updated before the header.
    if (isExpanded != newState.isExpanded) {
      isExpanded = newState.isExpanded
    }
    this.state = newState

    val headerChanged = prevState == null || !newState.hasSameHeader(prevState)
    // headerView.update always runs, since its return value supplies the accessible name. The
    // header is re-set only when hasSameHeader reports a change.
    val accessibleName = headerView.update(newState, if (isGroupRow) toolVerb(toolType) else null)
    if (headerChanged) {
      setHeaderContent(headerView, accessibleName)
      refreshCollapsibleContent()
      revalidate()
      repaint()
    }

    // True on the first state or an expansion change, which makes collectState draw content
    // immediately.
    return prevState == null || prevState.isExpanded != newState.isExpanded
  }

  private fun updateContent(newState: TerminalModelState) {
    // Reactivates resources in case a hide released them earlier.
    expandBlockView.activateEditorResources()

    // Layout is refreshed only when update reports a change.
    val contentChanged = expandBlockView.update(newState)
    if (!contentChanged) return

    refreshCollapsibleContent()
    revalidate()

    // Refresh once more after the pending layout pass has run.
    SwingUtilities.invokeLater {
      // The block may have been hidden or removed before this deferred call runs.
      if (canApplyContent()) {
        refreshCollapsibleContent()
        revalidate()
      }
    }
  }

  private fun canApplyContent(): Boolean {
    return parent != null && ComponentUtil.isShowing(this, false)
  }

  override fun onExpandedChanged(expanded: Boolean) {
    viewModel.setExpanded(expanded)
  }

  override fun onRenderContextChanged() {
    // The boolean returned here is ignored, so only the header is refreshed.
    state?.let { updateHeader(it) }
  }

  override fun openInEditor() {
    fallbackOpenAction.execute()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
  }

  private companion object {
    /**
     * About one frame at 60 Hz (1000 / 60 ≈ 16.7 ms).
     */
    const val CONTENT_FRAME_DELAY_MS = 16L
  }
}
