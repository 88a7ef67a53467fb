/*
 * Renders one file-edit tool block from EditFileViewModel state by installing a header view and an
 * expandable body view once, then pushing every state value into both through update. The first
 * render runs synchronously at construction, and later emissions are collected on the EDT in a
 * coroutine launched when the component is shown. Expansion toggles by the user flow back to the
 * view model. The class also acts as the edit-file action context: each property reads the current
 * state value on every query, and the open, diff and patch operations are delegated to the view
 * model.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.edit.file

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.actions.EditFileActionContext
import com.intellij.air.frontend.session.view.gui.ui.actions.GuiMessageDataKeys
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileViewModel
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditFileView(viewModel: EditFileViewModel) : ToolBasedBlockView<EditFileViewModel>(viewModel), UiDataProvider, EditFileActionContext {
  private val headerView = EditFileHeaderView(viewModel)
  private val expandBlockView = EditFileExpandBlockView(this)

  init {
    setHeaderContent(headerView)
    setCollapsibleContent(expandBlockView)
    // The first render happens here so the block has content before it is shown and collection
    // starts.
    update(viewModel.state.value)

    launchOnShow(javaClass.simpleName) {
      launch { collectState() }
    }
  }

  // Re-renders the view on the EDT for every state change.
  internal suspend fun collectState() {
    withContext(Dispatchers.EDT) {
      viewModel.state.collect(::update)
    }
  }

  private fun update(state: EditFileModelState) {
    val accessibleName = headerView.update(state, forceHeaderShimmer)
    setHeaderContent(headerView, accessibleName)
    // A block with a diff stays non-expandable once the edit is reverted.
    isExpandable = state.hasDiff && !state.reverted
    isExpanded = state.expanded
    expandBlockView.update(state)
    // This runs after the body update so the collapsible area reflects the new content.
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
    get() = viewModel.state.value.name.substringBeforeLast('.', viewModel.state.value.name) + ".patch"

  override val canShowDiff: Boolean
    get() = viewModel.state.value.canShowFullDiff

  override val fullDiffDisabledReason: String?
    get() = viewModel.state.value.let {
      // The unavailable case is checked first, so it wins when both flags are set; null means the
      // action is enabled.
      when {
        it.fullDiffUnavailable -> ThreadGuiBundle.message("thread.gui.edit.full.diff.unavailable")
        it.fullDiffPending -> ThreadGuiBundle.message("thread.gui.edit.full.diff.pending")
        else -> null
      }
    }

  override val patchDisabledReason: String?
    get() = viewModel.state.value.let {
      when {
        it.fullDiffUnavailable -> ThreadGuiBundle.message("thread.gui.edit.patch.unavailable")
        it.fullDiffPending -> ThreadGuiBundle.message("thread.gui.edit.patch.pending")
        else -> null
      }
    }

  override var useSoftWraps: Boolean
    get() = expandBlockView.useSoftWraps
    set(value) {
      expandBlockView.useSoftWraps = value
      // The collapsible content is refreshed so the wrap change takes effect right away.
      refreshCollapsibleContent()
    }

  override fun openFile() {
    viewModel.openFile()
  }

  override suspend fun showFullDiff(): Boolean {
    return viewModel.showFullDiff()
  }

  override suspend fun createPatch(): String? {
    return viewModel.createPatch()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[GuiMessageDataKeys.MESSAGE_COMPONENT] = this
    sink[GuiMessageDataKeys.EDIT_FILE_CONTEXT] = this
    // The editor key is published only while the body actually holds an editor.
    expandBlockView.editor?.let { sink[CommonDataKeys.EDITOR] = it }
  }
}
