/*
 * Shows the diff for one producer at a time from a list, tracking the selected position in index.
 * The replace overloads swap in a new list, clamp the selection, drop cached requests and refresh
 * the viewer. Next, previous and the go-to popup do not move index themselves; they pass the
 * target to the editor state's selectFile. Only a later replace changes which request is shown.
 * The viewer coroutine scope backs the scope selector action and is cancelled when the processor
 * is disposed.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.diff.actions.impl.LinkAction
import com.intellij.diff.chains.DiffRequestProducer
import com.intellij.diff.impl.CacheDiffRequestProcessor
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diff.DiffBundle
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class AgentSessionDiffRequestProcessor(
  project: Project,
  private val state: AgentSessionDiffEditorState,
  private val viewerScope: CoroutineScope,
) : CacheDiffRequestProcessor.Simple(project) {
  private var producers: List<DiffRequestProducer> = emptyList()
  private var itemDescriptors: List<AgentSessionDiffItemDescriptorDto> = emptyList()
  private var index: Int = 0
  /**
   * The action is created lazily, so it is only built once the scope selector is actually shown.
   */
  private val scopeAction by lazy { AgentSessionDiffScopeAction(state, viewerScope) }

  /** Replaces the producers without item descriptors. */
  fun replace(producers: List<DiffRequestProducer>, selectedIndex: Int) {
    replace(producers, selectedIndex, emptyList())
  }

  fun replace(
    producers: List<DiffRequestProducer>,
    selectedIndex: Int,
    itemDescriptors: List<AgentSessionDiffItemDescriptorDto>,
  ) {
    // Descriptors are either absent or given one per producer, so that popup positions line up
    // with producer indices.
    require(itemDescriptors.isEmpty() || producers.size == itemDescriptors.size) { "Each diff request producer must have a matching item descriptor" }
    this.producers = producers
    this.itemDescriptors = itemDescriptors
    // For example, selectedIndex 5 with 3 producers becomes 2, and with no producers it becomes 0,
    // where getOrNull then yields no request.
    index = selectedIndex.coerceIn(0, (producers.size - 1).coerceAtLeast(0))
    // Cached requests are discarded before updateRequest(true), so the viewer rebuilds from the
    // new producers.
    dropCaches()
    updateRequest(true)
  }

  override fun getCurrentRequestProvider(): DiffRequestProducer? = producers.getOrNull(index)

  /**
   * With an empty list, lastIndex is -1, so this returns false.
   */
  override fun hasNextChange(fromUpdate: Boolean): Boolean = index < producers.lastIndex

  override fun hasPrevChange(fromUpdate: Boolean): Boolean = index > 0

  override fun isNavigationEnabled(): Boolean = producers.size > 1

  override fun goToNextChange(fromDifferences: Boolean) = goToChange(index + 1)

  override fun goToPrevChange(fromDifferences: Boolean) = goToChange(index - 1)

  override fun getNavigationActions(): List<AnAction> = buildList {
    // The scope selector is placed ahead of the inherited navigation actions.
    if (state.showsScopeSelector) add(scopeAction)
    addAll(super.getNavigationActions())
  }

  /** Ignores indices outside the producer list. */
  @RequiresEdt(generateAssertion = false)
  internal fun goToChange(newIndex: Int) {
    // Out-of-range targets are ignored, which also guards index + 1 and index - 1 at the ends of
    // the list.
    if (newIndex !in producers.indices) return
    state.selectFile(newIndex)
  }

  override fun createGoToChangeAction(): AnAction = PresentableGoToChangeAction()

  private inner class PresentableGoToChangeAction : LinkAction(), DumbAware {
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

    override fun update(event: AnActionEvent) {
      event.presentation.isEnabled = producers.size > 1
      event.presentation.icon = null
      // The counter passes the total count first and the one-based position second, so index 0 of
      // 4 producers reads as 1 of 4.
      event.presentation.text = DiffBundle.message("diff.files.count.progress", producers.size, index + 1)
    }

    override fun actionPerformed(event: AnActionEvent) {
      // The descriptor list is empty when the overload without descriptors was used.
      AgentSessionDiffGoToChangePopup.show(project, itemDescriptors, index, ::goToChange, event.dataContext)
    }
  }

  override fun onDispose() {
    // Cancelling the scope before base disposal stops coroutines launched in it, including any
    // launched by the scope action.
    viewerScope.cancel()
    super.onDispose()
  }
}
