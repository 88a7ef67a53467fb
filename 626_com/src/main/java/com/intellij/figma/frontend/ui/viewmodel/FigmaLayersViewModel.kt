package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.FigmaAiAvailabilityService
import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.cache.FigmaImageKey
import com.intellij.figma.frontend.cache.FigmaThumbnailRepository
import com.intellij.figma.frontend.getCurrentPageChildrenFlow
import com.intellij.figma.frontend.getCurrentSelectionFlow
import com.intellij.figma.frontend.getSession
import com.intellij.figma.frontend.model.FigmaPageChildren
import com.intellij.figma.frontend.model.FigmaPageChildrenResponse
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.frontend.ui.FigmaRefreshHandler
import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.FigmaNodeDescriptor
import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.figma.shared.FigmaSelection
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the Figma Layers panel.
 * Holds the panel state and handles user interactions.
 *
 * Selection is tracked separately from the page children shown in the layout tree.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FigmaLayersViewModel(
    private val project: Project,
    private val scope: CoroutineScope
) : FigmaRefreshHandler {

  companion object {
    private val LOG = Logger.getInstance(FigmaLayersViewModel::class.java)
    /**
     * Long enough to fold rapid clicks through the tree into one send to Figma.
     */
    private val SELECTION_SEND_DEBOUNCE = 150.milliseconds
  }

  private val figmaService = FigmaService.getInstance()
  private val thumbnailRepository = FigmaThumbnailRepository.getInstance()

  /**
   * Availability of the AI chat for the "Add to Chat" action, as reported by
   * [FigmaAiAvailabilityService].
   */
  val aiAvailability: StateFlow<FigmaAiAvailability> =
      FigmaAiAvailabilityService.getInstance(project).availability

  /**
   * Guards against the selection echo loop: when the user clicks a node in the panel we send it
   * to Figma, Figma selects it, and Figma's own selection-changed event comes back carrying those
   * same ids. The guard recognizes such echoes so they are filtered out of [selection].
   */
  private val echoGuard = FigmaSelectionEchoGuard()

  /**
   * Emits once an explicit [refresh] has finished, whether or not the page could be re-read.
   */
  private val _refreshSignal = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
  /**
   * With one extra buffer slot, tryEmit can hand a subscriber that is still busy one pending
   * signal. A second signal while that slot is full is dropped, and with no subscribers the signal
   * is simply lost.
   */
  val refreshSignal: SharedFlow<Unit> = _refreshSignal.asSharedFlow()

  /**
   * Explicit refresh requests, conflated so a burst of presses is kept as one pending request.
   */
  private val refreshRequests = Channel<Unit>(Channel.CONFLATED)

  /**
   * Node ids to select in Figma, consumed by a sequential loop (see `init`). Conflation lives in
   * the channel; the debounce then quiets rapid-fire selections into one send, and distinctness
   * drops a repeat of the same ids.
   */
  private val selectionRequests = Channel<List<String>>(Channel.CONFLATED)

  init {
    // Sends queued selections to Figma one at a time for as long as the scope lives.
    scope.launch {
      // A list is sent only after 150 ms pass with no newer request. distinctUntilChanged compares
      // lists by equality, so the same ids in a different order count as a new selection.
      selectionRequests
          .receiveAsFlow()
          .debounce(SELECTION_SEND_DEBOUNCE)
          .distinctUntilChanged()
          .collect { descriptorIds -> sendSelectionToFigma(descriptorIds) }
    }

    // Explicit refreshes are collected with [collectLatest]: a press that lands while a re-read is
    // still in flight cancels it and starts a new one.
    scope.launch(CoroutineName("Figma Layers refresh")) {
      // Fed by a conflated channel, so presses made during a re-read collapse into a single
      // follow-up.
      refreshRequests.receiveAsFlow().collectLatest { rereadPage() }
    }
  }

  /** UI state of the Layers panel. */
  sealed interface UiState {
    /** No page children to show. */
    data object Empty : UiState
    /** Root children of the active page. */
    data class HasChildren(val pageChildren: FigmaPageChildren) : UiState
  }

  /** Current panel state; re-read with the page via an explicit [refresh]. */
  val uiState: StateFlow<UiState> = figmaService.getCurrentPageChildrenFlow()
      .map { pageChildren -> if (pageChildren == null) UiState.Empty else UiState.HasChildren(pageChildren) }
      .stateIn(scope, SharingStarted.Eagerly, UiState.Empty)

  /**
   * Current selection in Figma as node selection paths, with echoes of this panel's own
   * selection sends filtered out.
   */
  val selection: StateFlow<List<FigmaNodeSelectionPath>> =
      figmaService.getCurrentSelectionFlow()
          .filter { selection -> !echoGuard.isEcho(selection.selectedIds()) }
          .map { selection -> selection.toNodeSelectionPaths() }
          .stateIn(scope, SharingStarted.Eagerly, emptyList())

  /**
   * Adds a node from the Layers tree to the chat context.
   *
   * No-op once the active Figma file is gone: a node without its file has nothing to resolve on.
   */
  fun addToContext(descriptor: FigmaNodeDescriptor) {
    // Reads uiState, so while the panel is Empty the action does nothing.
    val file = getCurrentFile() ?: return
    val node = FigmaNodeRef(
        id = descriptor.id,
        name = descriptor.name,
        type = descriptor.type,
        file = file
    )

    FigmaConnectUsagesCollector.logAddToContextClicked(FigmaConnectUsagesCollector.AddToContextSource.LAYER_TREE)

    launchAddToChat(
        scope = scope,
        project = project,
        selection = FigmaSelection(file = file, nodes = listOf(node))
    )
  }

  /**
   * Selects the node in Figma and starts loading its thumbnail and preview image.
   */
  fun focusInFigma(descriptor: FigmaNodeDescriptor) {
    // A single node skips the queue, the debounce and the distinctness check, and is sent at once.
    sendSelectionToFigma(listOf(descriptor.id))

    getCurrentFile()?.let { file ->
      val key = FigmaImageKey.of(file.key, file.name, descriptor.id)
      // Both loads are started without waiting; the key pairs the file's key and name with the
      // node id, e.g. file "abc" and node "1:2".
      thumbnailRepository.getThumbnailAsync(key)
      thumbnailRepository.getPreviewImageAsync(key)
    }
  }

  /** Queues the ids of the given nodes to be selected in Figma. */
  fun focusInFigma(descriptors: List<FigmaNodeDescriptor>) {
    // An empty list would replace a pending non-empty request in the conflated channel, so it is
    // dropped here.
    if (descriptors.isEmpty()) return
    // The channel is conflated, so trySend does not suspend; a newer list replaces one still
    // waiting, and only the latest survives the debounce.
    selectionRequests.trySend(descriptors.map { it.id })
  }

  private fun sendSelectionToFigma(ids: List<String>) {
    if (ids.isEmpty()) return

    // Recorded before the send is launched, so Figma's selection-changed event for these ids is
    // already known as an echo when it arrives and never reaches selection.
    echoGuard.recordSent(ids)

    // Tells the user the outcome of the focus request.
    launchFocusNodes(scope, ids) { response ->
      project.notifyFigmaNavigationOutcome(response)
    }
  }

  /** The active Figma file backing the Layers panel, or `null` while no page children are displayed. */
  private fun getCurrentFile(): FigmaFileRef? = (uiState.value as? UiState.HasChildren)?.pageChildren?.file

  /**
   * Requests a re-read of the active page's layer tree from Figma.
   */
  override fun refresh() {
    // Never suspends: a request already pending absorbs this one.
    refreshRequests.trySend(Unit)
  }

  /**
   * Re-reads the active page from Figma and then emits [refreshSignal].
   * Errors are logged rather than thrown.
   */
  private suspend fun rereadPage() {
    val session = figmaService.getSession()
    // Collectors still wait for refreshSignal, so it is emitted even when there is nothing to
    // re-read.
    if (session == null) {
      // No session to query; still signal that the refresh has finished.
      _refreshSignal.tryEmit(Unit)
      return
    }

    try {
      // Every branch only logs; this method does not change uiState.
      when (val response = session.requestPageChildren()) {
        is FigmaPageChildrenResponse.Delivered ->
          LOG.debug { "Refresh re-read ${response.pageChildren.nodes.size} top-level node(s)" }
        is FigmaPageChildrenResponse.Superseded ->
          LOG.debug { "Refresh answer discarded: a newer page arrived while it was in flight" }
        FigmaPageChildrenResponse.Unsupported ->
          LOG.debug { "The connected Figma plugin cannot re-read the page; rebuilding what the IDE holds" }
        FigmaPageChildrenResponse.Unanswered ->
          LOG.debug { "The page re-read was not answered; keeping what the IDE holds" }
      }
    } catch (e: CancellationException) {
      // Rethrown so that collectLatest can cancel a stale re-read; the catch below would otherwise
      // swallow the cancellation and emit refreshSignal for a re-read that was abandoned.
      throw e
    } catch (e: Exception) {
      LOG.warn("Failed to re-read the Figma page", e)
    }

    // Signal the finished refresh whatever its outcome.
    _refreshSignal.tryEmit(Unit)
  }
}
