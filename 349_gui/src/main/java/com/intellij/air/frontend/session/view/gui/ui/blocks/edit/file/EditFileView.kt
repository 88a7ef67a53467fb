/*
 * Shows one file edit as a collapsible block: an EditFileHeaderView on top and, created lazily on
 * first expansion, an EditFileExpandBlockView. Each view-model state is rendered on the EDT by
 * update, which drives the header, expandability, expansion and any live expand view. The class
 * also acts as the action context and UI data provider, so actions reach it to open the file, show
 * the full diff, create a patch or toggle soft wraps. expandBlockView points to the expand view
 * only while that view's content disposable is alive.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.edit.file

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.actions.EditFileActionContext
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.blocks.CollapsibleContent
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileViewModel
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class EditFileView(
  viewModel: EditFileViewModel,
  parentScope: CoroutineScope
) : ToolBasedBlockView<EditFileViewModel>(viewModel, parentScope),
    UiDataProvider,
    EditFileActionContext {
  private val headerView = EditFileHeaderView(viewModel)
  /**
   * Set when lazy content is built, and reset to null when that content is disposed.
   */
  private var expandBlockView: EditFileExpandBlockView? = null
  /**
   * Remembers the soft-wrap choice while no expand view exists, so the next one is created with
   * it.
   */
  private var softWraps = true

  init {
    setHeaderContent(headerView)
    // Disposing the content disposes the view too. The field is cleared only if it still refers to
    // this view, so a newer replacement is never dropped.
    setLazyCollapsibleContent { contentDisposable ->
      val view = EditFileExpandBlockView(
        this@EditFileView,
        lifeScope,
        softWraps,
        ::refreshCollapsibleContent
      )
      Disposer.register(contentDisposable, view)
      Disposer.register(contentDisposable) {
        if (expandBlockView === view) {
          expandBlockView = null
        }
      }
      expandBlockView = view
      // The content may have been disposed or replaced before this runs
      SwingUtilities.invokeLater {
        if (expandBlockView === view) {
          view.update(viewModel.state.value)
          refreshCollapsibleContent()
        }
      }
      CollapsibleContent(view)
    }
    // Each emitted state is passed to update on the EDT for as long as lifeScope lives.
    lifeScope.renderEach(viewModel.state, Dispatchers.EDT, ::update)
  }

  private fun update(state: EditFileModelState) {
    // The header's returned text becomes the accessibility context of the block header.
    val accessibleName = headerView.update(state, forceHeaderShimmer)
    setHeaderContent(
      content = headerView,
      headerA11yContextText = accessibleName
    )
    // A block with no diff, or one whose change was reverted, cannot be expanded.
    setExpandable(state.hasDiff && !state.reverted)
    setExpanded(state.expanded)
    expandBlockView?.update(state)
    refreshCollapsibleContent()
  }

  override fun onRenderContextChanged() {
    update(viewModel.state.value)
  }

  override fun onExpandedChanged(expanded: Boolean) {
    viewModel.setExpanded(expanded)
  }

  override val canOpenFile: Boolean
    get() = viewModel.state.value.path != null

  override val suggestedPatchFileName: String
    get() {
      val fileName = viewModel.state.value.name
      // Replaces the last extension with ".patch". substringBeforeLast falls back to the whole
      // name, so "Main.kt" gives "Main.patch", "a.b.kt" gives "a.b.patch" and "Makefile" gives
      // "Makefile.patch".
      return "${fileName.substringBeforeLast('.', fileName)}.patch"
    }

  override val canShowDiff: Boolean
    get() = viewModel.state.value.canShowFullDiff

  override val fullDiffDisabledReason: String?
    get() {
      val state = viewModel.state.value
      // Unavailable is checked before pending, so a state flagged both reports the unavailable
      // message.
      return when {
        state.fullDiffUnavailable -> ThreadGuiBundle.message("thread.gui.edit.full.diff.unavailable")
        state.fullDiffPending -> ThreadGuiBundle.message("thread.gui.edit.full.diff.pending")
        else -> null
      }
    }

  override val patchDisabledReason: String?
    get() {
      val state = viewModel.state.value
      // A missing VCS patch capability wins over the diff availability messages.
      return when {
        !state.change.canCreatePatch -> ThreadGuiBundle.message("thread.gui.edit.patch.no.vcs")
        state.fullDiffUnavailable -> ThreadGuiBundle.message("thread.gui.edit.patch.unavailable")
        state.fullDiffPending -> ThreadGuiBundle.message("thread.gui.edit.patch.pending")
        else -> null
      }
    }

  override var useSoftWraps: Boolean
    get() = expandBlockView?.useSoftWraps ?: softWraps
    set(value) {
      softWraps = value
      expandBlockView?.useSoftWraps = value
      // The value is stored even without an expand view, and the collapsible content is refreshed
      // afterwards.
      refreshCollapsibleContent()
    }

  override fun openFile(gesture: AirOpenGesture) {
    viewModel.openFile(gesture)
  }

  override suspend fun showFullDiff(): Boolean {
    return viewModel.showFullDiff()
  }

  override suspend fun createPatch(): String? {
    return viewModel.createPatch()
  }

  /**
   * Exposes this block as both the message component and the edit context. An editor is published
   * only while an expand view exists and has one.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
    sink[GuiMessageDataKeys.EDIT_FILE_CONTEXT] = this
    expandBlockView?.editor?.let { editor ->
      sink[CommonDataKeys.EDITOR] = editor
    }
  }
}
