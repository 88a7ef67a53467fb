/*
 * Keeps the anchors of code notes in step with edits to documents that are open in editors. Editor
 * creation and release events count viewers per document. The first viewer creates a
 * TrackedDocument, whose coroutine waits for readiness, loads the file's findings, places a range
 * marker for each maintainable anchor, and then turns debounced edits into maintenance rounds.
 * Each round compares the current text with a stored baseline, asks Anchors.maintain for new
 * anchors, and pushes the updated ones through the facade, dropping any records the facade
 * refuses. Suppression ids pause rounds without losing pending edits, and the records and baseline
 * of each document are guarded by its own mutex.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.AnchorMaintenancePolicy
import com.intellij.air.codeNotes.api.AnchorMaintenanceResult
import com.intellij.air.codeNotes.api.Anchors
import com.intellij.air.codeNotes.api.CodeNoteProblem
import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.api.DocumentAnchorChange
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.getPointer
import com.intellij.air.codeNotes.api.getUserInvolved
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.anchor.placeIn
import com.intellij.air.codeNotes.data.backend.api.CodeNoteAnchorUpdate
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNoteResultingRange
import com.intellij.air.codeNotes.data.backend.api.CodeNotesAnchorTracker
import com.intellij.air.codeNotes.data.backend.api.CodeNotesDataBackendApiBundle
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.codeNotes.data.backend.api.updateAnchors
import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.minutes

/**
 * Keeps the anchors of code notes up to date while their documents are edited.
 *
 * One [TrackedDocument] per open editor document, started by [EditorTracking] when the first editor
 * opens and stopped when the last one closes.
 */
class CodeNotesAnchorTrackerImpl(
  private val project: Project,
  private val scope: CoroutineScope,
) : CodeNotesAnchorTracker {

  /**
   * Test entry point: the given facade and parents service are stored in the override fields, and
   * the facade and parents getters return these instead of the project services.
   */
  @NonInjectable
  @TestOnly
  constructor(
    project: Project,
    scope: CoroutineScope,
    facade: CodeNotesFacade,
    parents: CodeNoteParentsService,
  ) : this(project, scope) {
    this.facadeOverride = facade
    this.parentsOverride = parents
  }

  /** tracked documents, each counting its open editors */
  private val tracked = ConcurrentHashMap<Document, TrackedDocument>()

  /** suppression ids per document, kept apart from [tracked] so they outlive a detach */
  private val suppressions = ConcurrentHashMap<Document, MutableSet<String>>()

  /**
   * Makes the viewer count and the map entry change together. Without it, two editors opening at
   * once could each build a TrackedDocument, and each one launches its own job.
   */
  private val trackedLock = Any()

  /**
   * Evaluated on every access, so a set override always wins; otherwise the project service is
   * looked up each time.
   */
  private val facade: CodeNotesFacade
    get() = facadeOverride ?: CodeNotesFacade.getInstance(project)

  private val parents: CodeNoteParentsService
    get() = parentsOverride ?: CodeNoteParentsService.getInstance(project)

  private var facadeOverride: CodeNotesFacade? = null
  private var parentsOverride: CodeNoteParentsService? = null

  /**
   * Ids form a set, so suppressing twice with the same id adds one entry. Closing twice is a no-op
   * because the second remove returns false. Only when the last id leaves does the document get a
   * maintenance signal.
   */
  override fun suppress(document: Document, suppressionId: String): AutoCloseable {
    suppressions.computeIfAbsent(document) { ConcurrentHashMap.newKeySet() }.add(suppressionId)
    return AutoCloseable {
      val set = suppressions[document] ?: return@AutoCloseable
      if (!set.remove(suppressionId)) return@AutoCloseable
      if (set.isEmpty()) {
        // drop the empty set only while it is still the one mapped to the document
        suppressions.remove(document, set)
        // edits typed while suppressed stay pending — maintain once on release
        tracked[document]?.requestMaintenance()
      }
    }
  }

  /**
   * A tracked document handles the call itself. An untracked one only logs and reports every given
   * pointer as an invalid action, pushing nothing.
   */
  override suspend fun applyResultingRanges(
    document: Document,
    documentModificationStamp: Long,
    ranges: List<CodeNoteResultingRange>,
  ): Map<FindingPointer, CodeNoteProblem> = tracked[document]?.applyResultingRanges(documentModificationStamp, ranges)
  ?: run {
    LOG.warn("applyResultingRanges for a document code notes do not track: ${FileDocumentManager.getInstance().getFile(document)}")
    ranges.associate { it.pointer to CodeNoteProblem.InvalidAction("document is not tracked by code notes") }
  }

  /**
   * An empty set that is still mapped counts as not suppressed.
   */
  private fun isSuppressed(document: Document): Boolean = suppressions[document]?.isNotEmpty() == true

  /**
   * Disposed projects, documents without a file, invalid files and directories are ignored. The
   * first attach creates the TrackedDocument, which starts its job on construction; later attaches
   * only raise viewers.
   */
  private fun attach(document: Document) {
    if (project.isDisposed) return
    val file = FileDocumentManager.getInstance().getFile(document) ?: return
    if (!file.isValid || file.isDirectory) return
    synchronized(trackedLock) {
      val entry = tracked.getOrPut(document) { TrackedDocument(document, file) }
      entry.viewers++
    }
  }

  /**
   * The returns inside synchronized leave the method for unknown documents or while other viewers
   * remain. Only the call that brings viewers to zero removes the entry and stops its job.
   */
  private fun detach(document: Document) {
    val stopped = synchronized(trackedLock) {
      val entry = tracked[document] ?: return
      if (--entry.viewers > 0) return
      tracked.remove(document, entry)
      entry
    }
    // stopped outside of the attach/detach lock
    stopped.stop()
  }

  @TestOnly
  internal fun trackForTest(document: Document) = attach(document)

  @TestOnly
  internal fun untrackForTest(document: Document) = detach(document)

  @TestOnly
  internal fun isTracking(document: Document): Boolean = tracked.containsKey(document)

  @TestOnly
  internal suspend fun trackedAnchorsForTest(document: Document): Map<FindingPointer, Anchor> =
    tracked[document]?.trackedAnchors() ?: emptyMap()

  @TestOnly
  internal suspend fun maintainForTest(document: Document) {
    tracked.getValue(document).maintainNow()
  }

  /**
   * One maintained anchor: the anchor as last confirmed, a marker that follows edits, the flag
   * passed to the maintenance policy, and the range from the previous round, which becomes
   * previousRange in the next change.
   */
  private class AnchorRecord(
    var anchor: Anchor,
    val marker: RangeMarker,
    var userInvolved: Boolean,
    var previousRange: TextRange?,
  ) {
    /** the last anchor pushed to the backend for this record */
    var sentAnchor: Anchor? = null
  }

  /**
   * Tracking state of one document. Its [job] listens to the document's edits and maintains the
   * anchors of the notes placed in it.
   */
  internal inner class TrackedDocument(private val document: Document, val file: VirtualFile) {
    /** anchor records by finding */
    private val records = LinkedHashMap<FindingPointer, AnchorRecord>()

    /**
     * Guards records and baseline across snapshot rebuilds, maintenance rounds and the dropping of
     * refused records.
     */
    internal val mutex = Mutex()

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never fails. A burst of edits collapses into a
     * single signal, and the debounce then waits for a quiet interval.
     */
    internal val edits = MutableSharedFlow<Unit>(
      replay = 0,
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Changed only under trackedLock by attach and detach.
     */
    var viewers: Int = 0

    /**
     * Set by the listener, and by the collector while suppressed. maintain clears it before a
     * round, so edits arriving during the round flag another.
     */
    @Volatile
    var pendingEdits: Boolean = false

    /** text at the last maintenance round — the baseline the next change diffs against */
    private var baseline: String? = null

    /**
     * Launched in the tracker's scope as soon as the object is built, which happens inside
     * attach's lock.
     */
    private val job = scope.launch(Dispatchers.Default) { run() }

    /**
     * Cancelling the job runs the finally block of run, which removes the listener and disposes
     * every marker.
     */
    fun stop() = job.cancel()

    /**
     * Sends a signal without setting pendingEdits, so the resulting maintain call runs a round
     * only if edits were already flagged.
     */
    fun requestMaintenance() {
      edits.tryEmit(Unit)
    }

    /**
     * The listener is registered before anything is loaded, so edits made during the initial fetch
     * are still flagged. After that: readiness, the fetch, the first rebuild, and only then edit
     * collection.
     */
    internal suspend fun run() {
      val listening = Disposer.newDisposable("code notes anchor tracking")
      document.addDocumentListener(object : DocumentListener {
        override fun documentChanged(event: DocumentEvent) {
          pendingEdits = true
          edits.tryEmit(Unit)
        }
      }, listening)
      try {
        coroutineScope {
          val ready = CompletableDeferred<Unit>()

          // Runs until the tracking job ends, or is cancelled below when the initial snapshot fails;
          // the message bus connection is tied to this job and ends with it.
          val onSnapshot = launch { listenSnapshots(filePathFrom(file), ready) }

          if (project.getService(Airy::class.java).isIdeReady()) {
            ready.complete(Unit)
          }
          else {
            try {
              project.messageBus.connect(onSnapshot).subscribe(CodeNotesStateStarter.TOPIC, Runnable {
                ready.complete(Unit)
              })
              // Checked again after subscribing, in case readiness arrived between the first check
              // and the subscription.
              if (project.getService(Airy::class.java).isIdeReady()) ready.complete(Unit)
            }
            catch (e: Throwable) {
              // A failed subscription also fails ready, and the rethrow ends the coroutineScope
              // together with the snapshot listener.
              ready.completeExceptionally(e)
              throw e
            }
          }

          ready.await()

          // The fetch is bounded to one minute. On timeout the coroutine parks until cancelled, so
          // the edit collector below is never started.
          val values = try {
            withTimeout(1.minutes) {
              facade.fetchAllFindings(FindingFilter(filePath = filePathFrom(file))).values
            }
          }
          catch (e: TimeoutCancellationException) {
            LOG.warn("Initial code notes load for '${file.name}' did not finish within a minute; anchor tracking stays dormant")
            awaitCancellation()
          }
          try {
            // If the first rebuild fails, the snapshot listener is cancelled before rethrowing, so
            // the scope ends instead of waiting on that child.
            onSnapshot(CodeNotesSnapshot(values))
          }
          catch (e: Throwable) {
            onSnapshot.cancel()
            throw e
          }

          launch {
            edits.debounce(MAINTENANCE_DEBOUNCE_INTERVAL).collect {
              // While suppressed, the signal only keeps the edits pending; they are handled by the
              // round that follows the release.
              if (isSuppressed(document)) {
                pendingEdits = true
              }
              else {
                maintain()
              }
            }
          }
        }
      }
      finally {
        // Removes the listener first so no new signals arrive while the records are being torn
        // down.
        Disposer.dispose(listening)
        // the job may already be cancelled; NonCancellable lets the records be dropped under the mutex
        withContext(NonCancellable) {
          mutex.withLock {
            dropAllRecords()
          }
        }
      }
    }

    /**
     * Rebuilds the anchor records from a backend snapshot, placing new anchors against the live [document].
     */
    internal suspend fun onSnapshot(snapshot: CodeNotesSnapshot): Unit = mutex.withLock {
      // Run in a read action so reading the text and creating markers both see the same document
      // version.
      readAction { rebuildRecords(snapshot) }
    }

    /**
     * An existing record is kept when its anchor is unchanged, or when it equals the anchor last
     * pushed, because the marker already follows that place. Otherwise the record is dropped and
     * placed again from the current text. If the new anchor no longer fits, the finding is left
     * without a record. The baseline resets to this text.
     */
    private fun rebuildRecords(snapshot: CodeNotesSnapshot) {
      val text = document.immutableCharSequence
      // Lazy, so the text snapshot is built only when at least one anchor needs placing.
      val textSnapshot by lazy(LazyThreadSafetyMode.NONE) { CodeNoteTextSnapshot(text) }
      val present = HashSet<FindingPointer>()
      for (owned in snapshot.findings) {
        val anchor = owned.finding.anchor
        // Skipped findings never enter present, so any existing record for them is dropped by the
        // sweep below.
        if (!Anchors.isMaintainable(anchor)) continue
        val pointer: FindingPointer = owned.getPointer()
        present.add(pointer)
        val existing = records[pointer]
        if (existing != null) {
          existing.userInvolved = owned.finding.getUserInvolved()
          if (existing.anchor == anchor) continue // anchor unchanged
          if (anchor == existing.sentAnchor) {
            // the backend now holds the anchor we pushed; the marker already follows it
            existing.anchor = anchor
            continue
          }
          // the anchor changed elsewhere — place it anew
          dropRecord(pointer)
        }
        val place = anchor.placeIn(textSnapshot) ?: continue // anchor no longer fits this version of the file
        val marker = document.createRangeMarker(place.startOffset, place.endOffset)
        records[pointer] = AnchorRecord(anchor, marker, owned.finding.getUserInvolved(), TextRange(place.startOffset, place.endOffset))
      }
      // findings gone from the snapshot — their markers leave the document with them
      for (pointer in records.keys.toList()) {
        if (pointer !in present) dropRecord(pointer)
      }
      baseline = text.toString()
    }

    /** maintains the anchors when edits are pending and nothing suppresses the document */
    suspend fun maintain() {
      // Returns without touching the flag while suppressed, so pending edits survive until
      // release.
      if (isSuppressed(document) || !pendingEdits) return
      pendingEdits = false
      maintainNow()
    }

    /**
     * The mutex is released before pushing, and pushUpdates takes it again only to drop refused
     * records.
     */
    suspend fun maintainNow() {
      val updates = mutex.withLock {
        readAction { prepareUpdates() }
      }
      if (updates.isEmpty()) return
      pushUpdates(updates)
    }

    /**
     * Every record gets the same previous and current text plus its marker's live range.
     * previousRange and baseline advance even when no update results, so the next round covers
     * only newer edits. Example: baseline "ab", text "xab", previousRange 0..1, marker now 1..2.
     */
    private fun prepareUpdates(): List<CodeNoteAnchorUpdate> {
      if (records.isEmpty()) return emptyList()
      val text = document.immutableCharSequence.toString()
      // Before any rebuild has set a baseline, the previous text equals the current text.
      val previous = baseline ?: text
      val updates = ArrayList<CodeNoteAnchorUpdate>()
      for ((pointer, record) in records) {
        val resultingRange = liveRange(record.marker)
        collectUpdate(pointer, record, previous, text, resultingRange)?.let { updates.add(it) }
        record.previousRange = resultingRange
      }
      baseline = text
      return updates
    }

    // without an anchor context for the parent there is nothing to maintain
    private fun collectUpdate(
      pointer: FindingPointer,
      record: AnchorRecord,
      previous: String,
      text: String,
      resultingRange: TextRange,
    ): CodeNoteAnchorUpdate? {
      // When the parent has no anchor context, no update is made, but the caller still advances
      // previousRange and the baseline.
      val context = parents.getAnchorContext(pointer.parent) ?: return null
      val change = DocumentAnchorChange(
        previousText = previous,
        text = text,
        previousRange = record.previousRange,
        resultingRange = resultingRange,
      )
      val result = Anchors.maintain(context, record.anchor, change,
                                    AnchorMaintenancePolicy(userInvolved = record.userInvolved))
      // sentAnchor is set right away while record.anchor stays as it was; a later snapshot
      // carrying the sent anchor then keeps the marker instead of placing it again.
      if (result is AnchorMaintenanceResult.Updated) {
        record.sentAnchor = result.anchor
        return CodeNoteAnchorUpdate(pointer, result.anchor)
      }
      return null
    }

    /**
     * The stamp check and the preparation share one read action, so the document cannot change
     * between them. A stale stamp marks every pointer as stale and pushes nothing.
     */
    suspend fun applyResultingRanges(
      documentModificationStamp: Long,
      ranges: List<CodeNoteResultingRange>,
    ): Map<FindingPointer, CodeNoteProblem> {
      val problems = LinkedHashMap<FindingPointer, CodeNoteProblem>()
      val updates = mutex.withLock {
        readAction {
          if (document.modificationStamp != documentModificationStamp) {
            // the ranges describe a document version that is gone
            return@readAction null
          }
          return@readAction prepareUpdatesFor(ranges, problems)
        }
      }
      if (updates == null) {
        return ranges.associate { it.pointer to CodeNoteProblem.Stale(CodeNotesDataBackendApiBundle.message("codeNotes.anchor.documentMovedOn")) }
      }
      // Refusals from the facade are added to the problems for pointers without a record.
      problems.putAll(pushUpdates(updates))
      return problems
    }

    /** like [prepareUpdates], but maintains from the given ranges instead of the range markers */
    private fun prepareUpdatesFor(
      ranges: List<CodeNoteResultingRange>,
      problems: MutableMap<FindingPointer, CodeNoteProblem>,
    ): List<CodeNoteAnchorUpdate> {
      val text = document.immutableCharSequence.toString()
      val previous = baseline ?: text
      val updates = ArrayList<CodeNoteAnchorUpdate>()
      // Only records named in ranges advance their previousRange, while the baseline below moves
      // to the current text regardless.
      for (resulting in ranges) {
        val record = records[resulting.pointer]
        if (record == null) {
          problems[resulting.pointer] = CodeNoteProblem.InvalidAction(
            "no anchor of ${resulting.pointer.findingId} is tracked in this document")
          continue
        }
        collectUpdate(resulting.pointer, record, previous, text, resulting.range)?.let { updates.add(it) }
        record.previousRange = resulting.range
      }
      baseline = text
      return updates
    }

    /** Returns the refusals of the anchor update. */
    internal suspend fun pushUpdates(updates: List<CodeNoteAnchorUpdate>): Map<FindingPointer, CodeNoteProblem> {
      // Refused pointers lose their record and marker, so those notes are not maintained until a
      // snapshot places them again.
      val rejected = facade.updateAnchors(updates)
      if (rejected.isEmpty()) return rejected
      if (LOG.isDebugEnabled) LOG.debug("Code note anchor maintenance refused for ${rejected.size} of ${updates.size} notes: $rejected")
      // forget the refused records
      mutex.withLock {
        for (pointer in rejected.keys) dropRecord(pointer)
      }
      return rejected
    }

    @TestOnly
    suspend fun trackedAnchors(): Map<FindingPointer, Anchor> = mutex.withLock {
      records.mapValues { it.value.anchor }
    }

    private fun dropRecord(pointer: FindingPointer) {
      // Disposing the marker detaches it from the document. An unknown pointer is a no-op.
      records.remove(pointer)?.marker?.dispose()
    }

    private fun dropAllRecords() {
      for (record in records.values) record.marker.dispose()
      records.clear()
    }
  }

  /**
   * Each created editor attaches its document and each released one detaches it. A document open
   * in two editors has two viewers and stays tracked until both close.
   */
  class EditorTracking : EditorFactoryListener {
    override fun editorCreated(event: EditorFactoryEvent) = withTracker(event) { it.attach(event.editor.document) }
    override fun editorReleased(event: EditorFactoryEvent) = withTracker(event) { it.detach(event.editor.document) }

    private inline fun withTracker(event: EditorFactoryEvent, action: (CodeNotesAnchorTrackerImpl) -> Unit) {
      // Editors without a project, or with a disposed one, are ignored.
      val project = event.editor.project ?: return
      if (project.isDisposed) return
      action(CodeNotesAnchorTracker.getInstance(project) as CodeNotesAnchorTrackerImpl)
    }
  }
}
