/*
 * Backs a diff editor tab for an agent session by forwarding open requests to a shared editor
 * state and rendering each view state it emits into a diff request processor. Each viewer gets a
 * child scope of the tab scope that collects the state flow, and close cancels the tab scope
 * together with those child scopes. Placeholder states show a single loading or message request.
 * Manifest states build one lazy producer per item, and only the producer matching the loaded
 * content yields a real diff. The tab title follows the selected item's file name.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestDto
import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.diff.impl.DiffRequestProcessor
import com.intellij.diff.requests.DiffRequest
import com.intellij.diff.requests.LoadingDiffRequest
import com.intellij.diff.requests.MessageDiffRequest
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.PathUtil
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AgentSessionDiffVirtualFile(
  private val state: AgentSessionDiffEditorState,
  private val tabScope: CoroutineScope,
) : DiffViewerVirtualFile(
  AgentThreadsBundle.message("session.diff.tab.title"),
) {
  /**
   * Volatile so a title written by updateTabTitle is visible to getName callers on other threads.
   */
  @Volatile
  private var tabTitle: String = AgentThreadsBundle.message("session.diff.tab.title")

  override fun getName(): String {
    return tabTitle
  }

  @RequiresEdt(generateAssertion = false)
  fun open(request: OpenAgentSessionDiffRequest) {
    state.open(request)
  }

  fun close() {
    // Viewer scopes made in createViewer are children of this scope, so cancelling it also stops
    // their state collection.
    tabScope.cancel()
  }

  @RequiresEdt(generateAssertion = false)
  override fun createViewer(project: Project): DiffRequestProcessor {
    val viewerScope = tabScope.childScope("Agent session diff viewer")
    val processor = AgentSessionDiffRequestProcessor(project, state, viewerScope)
    // UNDISPATCHED starts collecting on the calling thread right away, so an already available
    // state can be rendered before the processor is returned.
    viewerScope.launch(start = CoroutineStart.UNDISPATCHED) {
      state.state.collect { viewState ->
        renderSnapshot(project, processor, viewState)
      }
    }
    return processor
  }

  @RequiresEdt(generateAssertion = false)
  private fun renderSnapshot(project: Project, processor: AgentSessionDiffRequestProcessor, snapshot: AgentSessionDiffEditorViewState) {
    when (snapshot) {
      is AgentSessionDiffEditorViewState.Loading -> {
        showPlaceholder(processor) { LoadingDiffRequest() }
      }
      is AgentSessionDiffEditorViewState.Unavailable -> {
        showPlaceholder(processor) { MessageDiffRequest(AgentThreadsBundle.message("session.diff.unavailable")) }
      }
      is AgentSessionDiffEditorViewState.Empty -> {
        showPlaceholder(processor) { MessageDiffRequest(AgentThreadsBundle.message("session.diff.empty")) }
      }
      is AgentSessionDiffEditorViewState.ItemLoading -> {
        // Passing no content means every producer yields null until this item's content arrives,
        // while the list and selection are still shown.
        renderManifestSnapshot(
          project = project,
          processor = processor,
          manifest = snapshot.manifest,
          selectedIndex = snapshot.selectedIndex,
          content = null,
          scrollTarget = snapshot.scrollTarget,
        )
      }
      is AgentSessionDiffEditorViewState.Ready -> {
        renderReadySnapshot(project, processor, snapshot)
      }
    }
  }

  @RequiresEdt(generateAssertion = false)
  private fun renderReadySnapshot(project: Project, processor: AgentSessionDiffRequestProcessor, snapshot: AgentSessionDiffEditorViewState.Ready) {
    renderManifestSnapshot(
      project = project,
      processor = processor,
      manifest = snapshot.manifest,
      selectedIndex = snapshot.selectedIndex,
      content = snapshot.content,
      scrollTarget = snapshot.scrollTarget,
    )
  }

  @RequiresEdt(generateAssertion = false)
  private fun renderManifestSnapshot(
    project: Project,
    processor: AgentSessionDiffRequestProcessor,
    manifest: AgentSessionDiffManifestDto,
    selectedIndex: Int,
    content: AgentSessionDiffItemContentDto?,
    scrollTarget: AgentSessionDiffScrollTarget?,
  ) {
    // The title changes only for a valid index; for example, index 3 of a two-item manifest leaves
    // the old title.
    manifest.items.getOrNull(selectedIndex)?.id?.filePath?.let { path ->
      updateTabTitle(project, path)
    }
    // Two items for the same normalized path give a single sibling entry.
    val siblingPaths = manifest.items.map { normalizeAirPath(it.id.filePath) }.distinct()
    val producers = manifest.items.map { descriptor ->
      AgentSessionDiffRequestProducer(descriptor.id.filePath) {
        // Only the item whose id equals the loaded content's id gets a real request; all others
        // return null.
        if (descriptor.id != content?.id) {
          null
        } else {
          AgentSessionDiffRequestFactory.create(
            project = project,
            content = content,
            descriptor = descriptor,
            disposable = state.owner,
            siblingPaths = siblingPaths,
            requestedLine = scrollTarget?.let { it.lineIn(descriptor.id.filePath) },
          )
        }
      }
    }
    processor.replace(producers, selectedIndex, manifest.items)
  }

  private fun showPlaceholder(processor: AgentSessionDiffRequestProcessor, request: () -> DiffRequest) {
    // A placeholder replaces the whole list with one producer named by the tab title and selects
    // it at index 0.
    processor.replace(
      listOf(
        AgentSessionDiffRequestProducer(
          path = AgentThreadsBundle.message("session.diff.tab.title"),
          request = request,
        ),
      ),
      selectedIndex = 0,
    )
  }

  private fun updateTabTitle(project: Project, @NlsSafe path: String) {
    // For example, "src/Main.kt" gives "Main.kt"; if no file name can be extracted, the whole path
    // is kept.
    val fileName = PathUtil.getFileName(path).ifEmpty { path }
    // Returning early on an unchanged title avoids a presentation update on every render.
    if (tabTitle == fileName) return
    tabTitle = fileName
    FileEditorManager.getInstance(project).updateFilePresentation(this)
  }
}
