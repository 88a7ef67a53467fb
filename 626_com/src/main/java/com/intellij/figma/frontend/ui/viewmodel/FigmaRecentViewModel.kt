package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.FigmaAiAvailabilityService
import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.FigmaSession
import com.intellij.figma.frontend.documentChangesFlow
import com.intellij.figma.frontend.session
import com.intellij.figma.frontend.cache.FigmaImageKey
import com.intellij.figma.frontend.cache.FigmaThumbnailRepository
import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.frontend.ui.FigmaRefreshHandler
import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.figma.shared.FigmaRecentEntry
import com.intellij.figma.shared.matchesCurrentFile
import com.intellij.figma.shared.storage.FigmaProjectRecentFilesStorage
import com.intellij.figma.shared.toSelection
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import java.awt.image.BufferedImage
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Backs the recent Figma entries panel: shows up to [DISPLAY_LIMIT] stored entries with their
 * thumbnails, and implements [addToContext], [openInFigma] and [removeEntry].
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class FigmaRecentViewModel(
  private val project: Project,
  private val scope: CoroutineScope,
) : FigmaRefreshHandler {
  private val figmaService = FigmaService.getInstance()
  private val thumbnailRepository = FigmaThumbnailRepository.getInstance()
  private val recentFilesStorage = FigmaProjectRecentFilesStorage.getInstance(project)

  // Serializes revisits so that concurrent ones never process the same entries at once.
  private val revisits = Mutex()

  val aiAvailability: StateFlow<FigmaAiAvailability> = FigmaAiAvailabilityService.getInstance(project).availability

  data class UiState(val entries: List<RecentEntryState>)
  data class RecentEntryState(val entry: FigmaRecentEntry, val thumbnail: BufferedImage?)

  /**
   * flatMapLatest cancels the previous entry list's thumbnail collection whenever the stored
   * entries change. Eagerly starts sharing at construction, so the state begins as an empty list
   * until storage emits.
   */
  val uiState: StateFlow<UiState> = recentFilesStorage.entriesFlow
    .flatMapLatest { allEntries ->
      // Only the first DISPLAY_LIMIT stored entries are displayed.
      buildRecentStateFlow(allEntries.take(DISPLAY_LIMIT))
    }
    .stateIn(scope, SharingStarted.Eagerly, UiState(entries = emptyList()))

  init {
    // Revisit only the entries a design change can affect.
    scope.launch(CoroutineName("Figma Recent entry revisit")) {
      figmaService.documentChangesFlow.collect { change ->
        try {
          // The failure is caught inside the collector, so one failed revisit does not stop
          // revisits for later changes.
          revisitEntries(entriesAffectedBy(change))
        } catch (e: CancellationException) {
          // Rethrown so that cancelling the scope ends the coroutine instead of being logged as a
          // failure.
          throw e
        } catch (e: Exception) {
          LOG.warn("Failed to revisit Figma recent entries after a design change", e)
        }
      }
    }
  }

  override fun refresh() {
    // Invalidate the thumbnails of the displayed entries from the connected file, then revisit them.
    val staleKeys = uiState.value.entries
      .filter { isFileMatchingCurrentConnection(it.entry) }
      .mapNotNull { imageKey(it.entry) }
      .toSet()
    // Invalidation runs synchronously before the revisit is launched; with no matching keys it is
    // skipped.
    if (staleKeys.isNotEmpty()) thumbnailRepository.invalidateAndRefresh(staleKeys)
    // A failed query keeps every entry (see revisit).
    scope.launch(CoroutineName("Figma Recent entry revisit")) {
      try {
        revisitEntries(connectedFileEntries())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        LOG.warn("Failed to revisit Figma recent entries", e)
      }
    }
  }

  fun addToContext(entry: FigmaRecentEntry) {
    scope.launch {
      try {
        val selection = entry.toSelection()
        if (selection == null) {
          LOG.warn("Cannot add recent entry without a resolvable ref: ${entry.url}")
          return@launch
        }
        FigmaConnectUsagesCollector.logAddToContextClicked(FigmaConnectUsagesCollector.AddToContextSource.HISTORY)
        addSelectionToChat(
          project = project,
          selection = selection,
          thumbnailTimeout = RECENT_ENTRY_THUMBNAIL_TIMEOUT,
          isFileMatchingCurrentConnection = isFileMatchingCurrentConnection(entry),
        )
        // Record the entry again as recently used.
        recentFilesStorage.addEntry(entry)
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        LOG.warn("Failed to add Figma recent entry to context", e)
      }
    }
  }

  fun openInFigma(entry: FigmaRecentEntry) {
    // An entry without a URL opens nothing.
    val url = entry.url ?: return
    BrowserUtil.browse(url)
  }

  fun removeEntry(entry: FigmaRecentEntry) {
    recentFilesStorage.removeEntry(entry)
  }

  fun previewThumbnail(nodeId: String) {
    // Only displayed entries are searched, so an ID outside the first DISPLAY_LIMIT entries, or an
    // unknown ID, does nothing.
    val entry = uiState.value.entries.map { it.entry }.firstOrNull { it.nodeId == nodeId } ?: return
    val imageKey = imageKey(entry) ?: return
    thumbnailRepository.openPreview(project, imageKey, entry.getFileName(), entry.nodeName)
  }

  /**
   * The stored entries of the currently connected file that have a node ID.
   */
  private fun connectedFileEntries(): List<FigmaRecentEntry> = recentFilesStorage.entries
    // entries without a node ID have nothing to revisit in Figma
    .filter { it.nodeId != null && isFileMatchingCurrentConnection(it) }

  /**
   * Which connected entries a [change] can affect: all of them for an unlisted change, otherwise
   * those whose node was changed, deleted or created.
   */
  private fun entriesAffectedBy(change: FigmaDocumentChange): List<FigmaRecentEntry> =
    when (change) {
      is FigmaDocumentChange.Unlisted -> connectedFileEntries()
      is FigmaDocumentChange.Listed -> {
        // An entry is affected if its node ID appears in any of the three lists.
        val touchedNodeIds = change.changedNodeIds + change.deletedNodeIds + change.createdNodeIds
        connectedFileEntries().filter { it.nodeId in touchedNodeIds }
      }
    }

  /**
   * Revisits exactly [entries]: entries whose node no longer exists in Figma are dropped, the
   * rest get the current name and type from Figma. Nothing is dropped while Figma does not
   * answer.
   */
  private suspend fun revisitEntries(entries: List<FigmaRecentEntry>) {
    // An empty list or no session returns without taking the lock or querying Figma.
    if (entries.isEmpty()) return
    val session = figmaService.session ?: return
    // The lock is held for the whole query and update, so a second revisit waits for the first.
    revisits.withLock { revisit(session, entries) }
  }

  private suspend fun revisit(session: FigmaSession, entries: List<FigmaRecentEntry>) {
    // Duplicate node IDs are queried once; the loop still handles every entry that shares an ID.
    val nodeIds = entries.mapNotNull { it.nodeId }.distinct()
    // A null answer returns before any removal, so a silent Figma never drops entries.
    val result = session.requestNodeData(nodeIds = nodeIds) ?: run {
      LOG.debug { "Figma did not answer for ${nodeIds.size} recent entry node(s); keeping all of them" }
      return
    }
    val currentNodeById = result.nodes.associateBy { it.id }
    // A null missing list means no node was reported deleted.
    val missingNodeIds = result.missingNodeIds.orEmpty().toSet()

    // A set, so entries sharing a node produce one key; insertion order is kept.
    val deletedThumbnails = LinkedHashSet<FigmaImageKey>()
    for (entry in entries) {
      val nodeId = entry.nodeId ?: continue
      if (nodeId in missingNodeIds) {
        // The node was deleted in Figma: drop the entry now and its cached thumbnail after the loop.
        LOG.debug { "Dropping the recent entry for node $nodeId: the Figma plugin reports it no longer exists" }
        imageKey(entry)?.let(deletedThumbnails::add)
        recentFilesStorage.removeEntry(entry)
        continue
      }
      // A node that is neither reported missing nor returned leaves its entry unchanged.
      val currentNode = currentNodeById[nodeId] ?: continue
      // Only FigmaNodeRef refs carry a name and type to refresh; other refs are skipped.
      val ref = entry.ref as? FigmaNodeRef ?: continue
      // The entry is replaced only when the name or type differs, so an unchanged node causes no
      // storage write.
      if (ref.name != currentNode.name || ref.type != currentNode.type) {
        recentFilesStorage.replaceEntry(entry, entry.copy(ref = ref.copy(name = currentNode.name, type = currentNode.type)))
      }
    }
    if (deletedThumbnails.isNotEmpty()) thumbnailRepository.dropDeleted(deletedThumbnails)
  }

  private fun imageKey(entry: FigmaRecentEntry): FigmaImageKey? {
    val nodeId = entry.nodeId ?: return null
    return FigmaImageKey.of(fileKey = entry.getFileKey(), fileName = entry.getFileName(), nodeId = nodeId)
  }

  private fun isFileMatchingCurrentConnection(entry: FigmaRecentEntry): Boolean {
    val session = figmaService.session

    return entry.matchesCurrentFile(session?.file?.value)
  }

  // Emits the state once, then again whenever the thumbnail of one of the entries is updated.
  private fun buildRecentStateFlow(entries: List<FigmaRecentEntry>): Flow<UiState> {
    // Holds image keys, not raw node IDs; entries without a node ID contribute none.
    val nodeIds = entries.mapNotNull { imageKey(it) }.toSet()
    return flow {
      emit(createRecentState(entries))
      // With no keys the flow completes after one emission, and flatMapLatest keeps that state.
      if (nodeIds.isEmpty()) return@flow
      thumbnailRepository.thumbnailUpdated
        .collect { if (it in nodeIds) emit(createRecentState(entries)) }
    }
  }

  private fun createRecentState(entries: List<FigmaRecentEntry>): UiState =
    UiState(entries = entries.map { entry ->
      RecentEntryState(
        entry = entry,
        thumbnail = imageKey(entry)?.let(thumbnailRepository::getThumbnailAsync),
      )
    })

  companion object {
    private val LOG = logger<FigmaRecentViewModel>()

    // With 25 stored entries, only the first 10 are shown.
    private const val DISPLAY_LIMIT: Int = 10

    // Thumbnail timeout passed to addSelectionToChat when adding a recent entry to the chat.
    private val RECENT_ENTRY_THUMBNAIL_TIMEOUT = 5.seconds
  }
}
