/*
 * Lets the user pick VCS commits for a prompt from a searchable popup. showPicker loads the first
 * page of commits in the request's coroutine scope and then builds the chooser on the EDT; if that
 * load fails, a warning is logged and no popup appears. showChooser connects the list, status
 * label, search field and a CommitPickerLoader, which fetches later pages and searches through
 * loadCommitPage. When the user confirms a non-empty selection, the popup closes and a single
 * context item built from the chosen commits goes to request.onSelected.
 */
package com.intellij.air.frontend.prompt.vcs.context

import com.intellij.air.frontend.prompt.api.AgentPromptManualContextPickerRequest
import com.intellij.air.frontend.prompt.api.AgentPromptManualContextSourceBridge
import com.intellij.air.frontend.prompt.vcs.AgentPromptVcsFrontendBundle
import com.intellij.air.shared.prompt.AgentPromptVcsCommitEntriesSnapshot
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.ScrollingUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import java.util.concurrent.CancellationException
import javax.swing.Icon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * entriesLoader receives the request, search query, offset and page size, and returns one snapshot
 * page of commits; by default it is loadEntriesViaRpc.
 */
internal class AgentPromptVcsCommitManualContextSource(
  private val entriesLoader: suspend (AgentPromptManualContextPickerRequest, String, Int, Int) -> AgentPromptVcsCommitEntriesSnapshot = ::loadEntriesViaRpc,
) : AgentPromptManualContextSourceBridge {
  override val sourceId: String
    get() = "manual.vcs.commits"

  override val order: Int
    get() = 50

  override fun isAvailable(project: Project): Boolean {
    // A disposed project is the only case that hides this source.
    return !project.isDisposed
  }

  override val displayName: String
    get() = AgentPromptVcsFrontendBundle.message("manual.context.vcs.display.name")

  override val displayIcon: Icon
    get() = AllIcons.Vcs.CommitNode

  override fun showPicker(request: AgentPromptManualContextPickerRequest) {
    request.coroutineScope.launch {
      val firstPage = loadCommitPage(request = request, query = "", offset = 0)
      withContext(Dispatchers.EDT) {
        // A null page means loadCommitPage failed and already logged the error, so nothing is
        // shown.
        if (firstPage != null) {
          showChooser(request, firstPage)
        }
      }
    }
  }

  private suspend fun loadCommitPage(
    request: AgentPromptManualContextPickerRequest,
    query: String,
    offset: Int,
  ): AgentPromptVcsCommitEntriesSnapshot? {
    // runCatching also catches CancellationException, so the handler rethrows it to keep coroutine
    // cancellation working; any other failure becomes null.
    return runCatching {
      // Each page asks for at most 100 commits, starting at the given offset.
      entriesLoader(request, query, offset, 100)
    }.getOrElse { throwable ->
      if (throwable is CancellationException) {
        throw throwable
      }
      LOG.warn(throwable)
      null
    }
  }

  private fun showChooser(
    request: AgentPromptManualContextPickerRequest,
    firstPage: AgentPromptVcsCommitEntriesSnapshot,
  ) {
    // The picker opens with nothing preselected, and restoreSelection reapplies this same empty
    // set after the loader changes the model.
    val selectedHashes = emptySet<String>()
    val entries = firstPage.entries.map { entry -> entry.toPickerEntry() }
    // Root names are only shown when the commits come from more than one root
    val showRootNames = entries.asSequence().mapNotNull { entry -> entry.rootName }.distinct().take(2).count() > 1
    val chooserList = createCommitPickerList(entries, selectedHashes)
    val model = commitPickerModel(chooserList)
    val statusLabel = createCommitPickerStatusLabel()
    val selectionFooter = createCommitPickerFooter(chooserList)
    val loader = CommitPickerLoader(
      request = request,
      entriesLoader = ::loadCommitPage,
      model = model,
      restoreSelection = { applyCommitPickerSelection(chooserList, selectedHashes) },
      refreshStatus = { status ->
        renderCommitPickerStatus(statusLabel, chooserList, model, status)
      },
    )
    // The loader takes over the page that is already loaded instead of fetching offset 0 again.
    loader.adoptFirstPage(firstPage)
    // The renderer reads loader.currentQuery each time it paints a cell, so it follows later
    // searches; showRootNames is fixed from the first page only.
    chooserList.cellRenderer = AgentPromptVcsCommitListCellRenderer(showRootNames = showRootNames) { loader.currentQuery }
    val searchField = createCommitPickerSearchField()
    val scrollPane = ScrollPaneFactory.createScrollPane(chooserList, true)

    val footer = BorderLayoutPanel().apply {
      isOpaque = false
      addToTop(statusLabel)
      addToBottom(selectionFooter)
    }
    val content = BorderLayoutPanel().apply {
      addToTop(searchField)
      addToCenter(scrollPane)
      addToBottom(footer)
    }

    // The search field's editor gets focus first, and the dimension key stores the popup size for
    // the host project.
    val popup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(content, searchField.textEditor)
      .setTitle(AgentPromptVcsFrontendBundle.message("manual.context.vcs.chooser.title"))
      .setMovable(true)
      .setResizable(true)
      .setRequestFocus(true)
      .setFocusable(true)
      .setCancelOnClickOutside(true)
      .setDimensionServiceKey(request.hostProject, "air.commit.picker", false)
      .createPopup()

    val chooseSelected: () -> Unit = {
      val selected = chooserList.selectedValuesList.toCollection(LinkedHashSet())
      if (selected.isNotEmpty()) {
        // Keep the selection in list order rather than in click order
        val orderedSelection = model.items.filter { entry -> selected.contains(entry) }
        // The popup is closed before the selection is delivered.
        popup.closeOk(null)
        request.onSelected(buildManualVcsContextItem(orderedSelection))
      }
    }

    wireCommitPickerInput(request.coroutineScope, searchField, scrollPane, chooserList, loader, chooseSelected)
    popup.showUnderneathOf(request.anchorComponent)
    // Scrolls to the first selected row, or to row 0 when nothing is selected.
    ScrollingUtil.ensureIndexIsVisible(chooserList, chooserList.selectedIndices.firstOrNull() ?: 0, 0)
    chooserList.trackCommitPickerViewportWidth()
  }

}
