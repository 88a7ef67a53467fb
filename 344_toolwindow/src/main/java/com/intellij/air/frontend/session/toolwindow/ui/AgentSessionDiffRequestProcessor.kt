/*
 * Shows a diff viewer over a list of request producers and keeps three pieces of state: the
 * current index, optional per-file descriptors, and a record of the manifest content and scroll
 * target last shown. Callers use replace or replaceManifest to swap in a whole list, which drops
 * caches and reloads the request. replaceFilesAroundShownFile instead keeps the file already on
 * screen and swaps only the files around it, with no reload. Navigation does not move the index;
 * it passes the target descriptor's id to state.selectFile, and index is reassigned only by
 * replaceAll and replaceFilesAroundShownFile. applyRequest binds live documents before the base
 * class shows each request, and onDispose releases them and cancels viewerScope.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.diff.actions.impl.LinkAction
import com.intellij.diff.chains.DiffRequestProducer
import com.intellij.diff.impl.CacheDiffRequestProcessor
import com.intellij.diff.requests.DiffRequest
import com.intellij.diff.util.DiffUserDataKeysEx
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diff.DiffBundle
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class AgentSessionDiffRequestProcessor(
  project: Project,
  private val state: AgentSessionDiffEditorState,
  private val viewerScope: CoroutineScope,
  private val scopePickerModel: AgentSessionDiffScopePickerModel = AgentSessionDiffTabScopePickerModelImpl(state),
) : CacheDiffRequestProcessor.Simple(project) {
  /**
   * Holds one producer per file, and index points into this list.
   */
  private var producers: List<DiffRequestProducer> = emptyList()
  /**
   * Stays empty after replace, so goToChange finds no descriptor and does nothing, and the
   * position link is hidden.
   */
  private var itemDescriptors: List<AgentSessionDiffItemDescriptorDto> = emptyList()
  /**
   * Kept within 0..lastIndex by coercedIndex, or 0 when the list is empty.
   */
  private var index: Int = 0
  /**
   * Lazy, so the action is built only once getNavigationActions needs it.
   */
  private val scopeAction: AgentSessionDiffScopeAction by lazy { AgentSessionDiffScopeAction(state, viewerScope, scopePickerModel) }
  private val openSessionAction: AgentSessionDiffOpenSessionAction by lazy { AgentSessionDiffOpenSessionAction(state) }
  private val liveDocumentBinding: AgentSessionDiffLiveDocumentBinding = AgentSessionDiffLiveDocumentBinding(project)
  /**
   * Null after replace and set by replaceManifest; showsManifest and replaceFilesAroundShownFile
   * both return false while it is null.
   */
  private var shownManifestContent: ShownManifestContent? = null

  /**
   * Clearing the manifest record first means a later manifest check cannot match a list that was
   * not shown as a manifest.
   */
  fun replace(producers: List<DiffRequestProducer>, selectedIndex: Int) {
    shownManifestContent = null
    replaceAll(producers, selectedIndex, itemDescriptors = emptyList())
  }

  fun showsManifest(
    itemDescriptors: List<AgentSessionDiffItemDescriptorDto>,
    selectedIndex: Int,
    content: AgentSessionDiffItemContentDto?,
    scrollTarget: AgentSessionDiffScrollTarget?,
  ): Boolean {
    // True only when the content, scroll target, coerced index and descriptor list all equal what
    // is shown, so a caller can skip the reload; for example, selectedIndex 7 with 3 descriptors
    // compares as 2.
    val shown = shownManifestContent ?: return false
    return shown.content == content
      && shown.scrollTarget == scrollTarget
      && index == coercedIndex(selectedIndex, itemDescriptors.size)
      && this.itemDescriptors == itemDescriptors
  }

  fun replaceFilesAroundShownFile(
    producers: List<DiffRequestProducer>,
    selectedIndex: Int,
    itemDescriptors: List<AgentSessionDiffItemDescriptorDto>,
    content: AgentSessionDiffItemContentDto?,
    scrollTarget: AgentSessionDiffScrollTarget?,
  ): Boolean {
    // Keeps the producer already on screen and swaps only the others, with no dropCaches or
    // updateRequest. It bails out when the content is null, the content or scroll target differ,
    // or the old and new selected descriptor ids differ.
    val shown = shownManifestContent ?: return false
    val shownProducer = this.producers.getOrNull(index) ?: return false
    if (content == null || shown.content != content || shown.scrollTarget != scrollTarget) return false
    if (this.itemDescriptors.getOrNull(index)?.id != itemDescriptors.getOrNull(selectedIndex)?.id) return false
    // selectedIndex must be a valid index into producers, because unlike replaceAll it is used
    // here without coercion.
    this.producers = producers.toMutableList().also { it[selectedIndex] = shownProducer }
    this.itemDescriptors = itemDescriptors
    index = selectedIndex
    return true
  }

  /** Replaces the files with a manifest and remembers the content and scroll target it was shown for. */
  fun replaceManifest(
    producers: List<DiffRequestProducer>,
    selectedIndex: Int,
    itemDescriptors: List<AgentSessionDiffItemDescriptorDto>,
    content: AgentSessionDiffItemContentDto?,
    scrollTarget: AgentSessionDiffScrollTarget?,
  ) {
    replaceAll(producers, selectedIndex, itemDescriptors)
    shownManifestContent = ShownManifestContent(content, scrollTarget)
  }

  private fun replaceAll(
    producers: List<DiffRequestProducer>,
    selectedIndex: Int,
    itemDescriptors: List<AgentSessionDiffItemDescriptorDto>,
  ) {
    // Descriptors may be empty, as in replace; otherwise a size mismatch throws
    // IllegalArgumentException.
    require(itemDescriptors.isEmpty() || producers.size == itemDescriptors.size) {
      "Each diff request producer must have a matching item descriptor"
    }
    this.producers = producers
    this.itemDescriptors = itemDescriptors
    index = coercedIndex(selectedIndex, producers.size)
    // Dropping caches before updateRequest(true) makes the processor load the new producer rather
    // than reuse a cached request for the same index.
    dropCaches()
    updateRequest(true)
  }

  @RequiresEdt(generateAssertion = false)
  fun rebuildRequest() {
    // Forces the current producer to be loaded again without changing the list or the index.
    dropCaches()
    updateRequest(true)
  }

  /**
   * For example, size 3 with selectedIndex -1 gives 0, and 5 gives 2; size 0 gives the range 0..0,
   * so the result is 0.
   */
  private fun coercedIndex(selectedIndex: Int, size: Int): Int =
    selectedIndex.coerceIn(0, (size - 1).coerceAtLeast(0))

  override fun getCurrentRequestProvider(): DiffRequestProducer? = producers.getOrNull(index)

  /**
   * False for an empty list, since lastIndex is then -1.
   */
  override fun hasNextChange(fromUpdate: Boolean): Boolean = index < producers.lastIndex

  override fun hasPrevChange(fromUpdate: Boolean): Boolean = index > 0

  override fun isNavigationEnabled(): Boolean = producers.size > 1

  override fun goToNextChange(fromDifferences: Boolean) {
    goToChange(index + 1)
  }

  override fun goToPrevChange(fromDifferences: Boolean) {
    goToChange(index - 1)
  }

  /**
   * Puts the open-session and scope actions, each followed by a separator, just before
   * Diff.PrevChange; if that action is missing, indexOf gives -1, which is coerced to 0, so they
   * go first.
   */
  override fun getNavigationActions(): List<AnAction> {
    val actionManager = ActionManager.getInstance()
    val actions = super.getNavigationActions().toMutableList()
    val popupActions = buildList {
      if (state.sessionKey != null) {
        add(openSessionAction)
        add(Separator.getInstance())
      }
      if (state.showsScopeSelector) {
        add(scopeAction)
        add(Separator.getInstance())
      }
    }
    val sessionActionsIndex = actions.indexOf(actionManager.getAction("Diff.PrevChange")).coerceAtLeast(0)
    actions.addAll(sessionActionsIndex, popupActions)
    return actions
  }

  @RequiresEdt
  private fun goToChange(newIndex: Int) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // An out-of-range index or empty descriptors make this a no-op.
    val descriptor = itemDescriptors.getOrNull(newIndex) ?: return
    showFile(descriptor)
  }

  @RequiresEdt
  internal fun showFile(descriptor: AgentSessionDiffItemDescriptorDto) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Selection goes through state; this method leaves index unchanged.
    state.selectFile(descriptor.id)
  }

  /** Shows the current file position and opens a popup to pick another file. */
  override fun createGoToChangeAction(): AnAction = PresentableGoToChangeAction()

  inner class PresentableGoToChangeAction : LinkAction(), DumbAware {
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

    override fun update(e: AnActionEvent) {
      // The text shows the 1-based position of the current file out of filesCount. The link is
      // visible once there is a file and enabled only when there are at least two.
      val filesCount = itemDescriptors.size
      e.presentation.setVisible(filesCount > 0)
      e.presentation.setEnabled(filesCount > 1)
      e.presentation.icon = null
      e.presentation.text = DiffBundle.message("diff.files.count.progress", filesCount, index + 1)
    }

    override fun actionPerformed(e: AnActionEvent) {
      // The popup passes the chosen index back to goToChange, which maps it through
      // itemDescriptors.
      AgentSessionDiffGoToChangePopup.show(
        project = project,
        files = itemDescriptors,
        currentIndex = index,
        onFileSelected = ::goToChange,
        dataContext = e.dataContext,
      )
    }
  }

  @RequiresEdt
  override fun applyRequest(request: DiffRequest, force: Boolean, scrollToChangePolicy: DiffUserDataKeysEx.ScrollToPolicy?) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Each request is bound to live documents before the base class applies it.
    liveDocumentBinding.bind(request)
    super.applyRequest(request, force, scrollToChangePolicy)
  }

  override fun onDispose() {
    // Cancelling viewerScope also ends work in that scope, which was passed to the scope action.
    liveDocumentBinding.release()
    viewerScope.cancel()
    super.onDispose()
  }
}
