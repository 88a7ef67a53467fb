/*
 * Swing panel that lists recorded ACP logs from `AcpDebugBackend`, loads one page of a recording's
 * replay steps into a checkbox list, and drives a backend replay session with play, pause, step,
 * restart, open-chat and save-as-new controls. Selecting a recording resets state and calls
 * `loadPage`. Toggling a checkbox calls `rebuildSession`, which opens a session that skips the
 * unchecked steps and stores it through `applyProgress`. The control buttons then act on
 * `sessionId`. Backend calls run on `scope`, UI state is changed only inside
 * `withContext(Dispatchers.EDT)`, and results that arrive late are dropped by checking
 * `loadGeneration`, `replayRequestGate`, or whether `sessionId` still equals the id captured at
 * launch.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpRecordingDto
import com.intellij.air.acp.shared.AcpReplayProgressDto
import com.intellij.air.acp.shared.AcpReplaySpeedDto
import com.intellij.air.acp.shared.AcpReplayStepDto
import com.intellij.air.acp.shared.AcpReplayStepKind
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.CheckBoxList
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import fleet.rpc.core.Blob
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.io.File
import javax.swing.DefaultComboBoxModel
import javax.swing.DefaultListModel
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ListSelectionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Replay tab: browse recorded ACP logs and step or auto-replay them. */
internal class AcpDebugReplayPanel(
  private val project: Project,
  private val onShowThread: (String) -> Unit,
) : JPanel(BorderLayout()), Disposable {
  /**
   * `SupervisorJob` keeps one failed backend call from cancelling the others. The scope is
   * cancelled in `dispose`.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private val listModel = DefaultListModel<AcpRecordingDto>()
  /**
   * Each cell shows the metadata time or else the file name, then the entry count, the size in
   * whole KiB (integer division, so 1536 bytes shows as 1), and the thread id or an empty string.
   */
  private val recordingsList = JBList(listModel).apply {
    selectionMode = ListSelectionModel.SINGLE_SELECTION
    cellRenderer = listCellRenderer<AcpRecordingDto> {
      text(AirAcpDebugBundle.message(
        "replay.recording.cell",
        value.metadata?.time ?: value.fileName,
        value.entryCount,
        value.sizeBytes / 1024,
        value.metadata?.threadId.orEmpty(),
      ))
    }
  }

  /**
   * The listener runs on every checkbox toggle and rebuilds the replay session with the new
   * exclusions.
   */
  private val stepList = CheckBoxList<AcpReplayStepDto> { _, _ -> onStepsEdited() }

  private val openButton = JButton(AirAcpDebugBundle.message("replay.button.open"))
  private val refreshButton = JButton(AirAcpDebugBundle.message("replay.button.refresh"))
  private val loadNextPageButton = JButton(AirAcpDebugBundle.message("replay.button.loadNextPage"))
  private val playButton = JButton(AirAcpDebugBundle.message("replay.button.play"))
  private val pauseButton = JButton(AirAcpDebugBundle.message("replay.button.pause"))
  private val stepButton = JButton(AirAcpDebugBundle.message("replay.button.step"))
  private val restartButton = JButton(AirAcpDebugBundle.message("replay.button.restart"))
  private val openChatButton = JButton(AirAcpDebugBundle.message("replay.button.openChat"))
  private val saveAsNewButton = JButton(AirAcpDebugBundle.message("replay.button.saveAsNew"))

  private val speedCombo = JComboBox(DefaultComboBoxModel(AcpReplaySpeedDto.entries.toTypedArray()))

  private val progressLabel = JLabel()
  private val statusLabel = JLabel()
  private var presentationVisible = false
  // Steps of the currently loaded page; recordings are loaded in [PAGE_SIZE] pages.
  private var allSteps: List<AcpReplayStepDto> = emptyList()
  /**
   * Index of the first step of the loaded page, taken from the backend page response. "Load next
   * page" requests `pageOffset + PAGE_SIZE`, so 0 becomes 500.
   */
  private var pageOffset = 0
  private var selectedRecording: AcpRecordingDto? = null

  /**
   * Bumped on each selection and each page load. Page-load coroutines capture the value and
   * discard their result if it has changed by the time they reach the EDT.
   */
  private var loadGeneration = 0L
  /**
   * `rebuildSession` takes a token from `next()` and drops its result when `isCurrent` rejects
   * that token. `invalidate()` is called on selection change and in `dispose`.
   */
  private val replayRequestGate = AcpReplayRequestGate()
  private var sessionId: String? = null
  private var progress: AcpReplayProgressDto? = null
  /**
   * The recording path the current session was built from. `onStepsEdited` and `restart` use it
   * before the list selection. `applyProgress` sets it together with `sessionId` and `progress`.
   */
  private var sessionForPath: String? = null
  /**
   * Grows by one on each restart and feeds the salt string, so the first restart sends
   * "restart-1".
   */
  private var restartCounter = 0

  // Save-as-new is only offered when the backend reports an enabled transport.
  @Volatile private var transportEnabled = false

  /**
   * Layout and listeners are set up first, then the transport probe and the recording fetch start
   * in the background. `updateEnablement` disables the session buttons because no session exists
   * yet.
   */
  init {
    add(buildTopBar(), BorderLayout.NORTH)
    add(buildCenter(), BorderLayout.CENTER)
    add(buildControls(), BorderLayout.SOUTH)
    openButton.addActionListener { openExternal() }
    refreshButton.addActionListener { refreshRecordings() }
    loadNextPageButton.addActionListener { selectedRecording?.let { loadPage(it, pageOffset + PAGE_SIZE) } }
    playButton.addActionListener { play() }
    pauseButton.addActionListener { pause() }
    stepButton.addActionListener { stepOnce() }
    restartButton.addActionListener { restart(autoPlay = true) }
    openChatButton.addActionListener { openChat() }
    saveAsNewButton.addActionListener { saveAsNewRecording() }
    // Skipping events where `valueIsAdjusting` is true means a drag across the list starts only
    // one load.
    recordingsList.addListSelectionListener { event -> if (!event.valueIsAdjusting) onRecordingSelected() }
    // Written on a Default thread and read on the EDT by `updateEnablement`, which is why the
    // field is `@Volatile`.
    scope.launch { transportEnabled = AcpDebugBackend.isTransportEnabled() }
    refreshRecordings()
    updateEnablement()
  }

  private fun buildTopBar(): JPanel = JPanel(FlowLayout(FlowLayout.LEFT)).apply {
    add(openButton)
    add(refreshButton)
    add(loadNextPageButton)
    add(statusLabel)
  }

  fun setPresentationVisible(visible: Boolean) {
    presentationVisible = visible
    if (visible) updateProgress()
  }

  private fun buildCenter(): OnePixelSplitter = OnePixelSplitter(false, "acp.debug.replay.split", 0.4f).apply {
    firstComponent = JBScrollPane(recordingsList)
    secondComponent = JBScrollPane(stepList)
  }

  private fun buildControls(): JPanel = JPanel(FlowLayout(FlowLayout.LEFT)).apply {
    add(playButton)
    add(pauseButton)
    add(stepButton)
    add(restartButton)
    add(JLabel(AirAcpDebugBundle.message("replay.label.speed")))
    add(speedCombo)
    add(openChatButton)
    add(saveAsNewButton)
    add(progressLabel)
  }

  /**
   * Falls back to `X1` when the combo holds no speed entry.
   */
  private fun selectedSpeed(): AcpReplaySpeedDto = speedCombo.selectedItem as? AcpReplaySpeedDto ?: AcpReplaySpeedDto.X1

  private fun openExternal() {
    val descriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
      .withTitle(AirAcpDebugBundle.message("replay.open.dialog.title"))
    val file = FileChooser.chooseFile(descriptor, project, null) ?: return
    importVirtualFile(file)
  }

  private fun importVirtualFile(file: VirtualFile) {
    status(AirAcpDebugBundle.message("replay.status.importing", file.name))
    scope.launch { importVirtualFileImpl(file) }
  }

  /**
   * Returns true once the import has been launched, not when it succeeds. Only names ending in
   * ".acplog", in any letter case, are accepted.
   */
  internal fun importFile(file: File): Boolean {
    if (!file.name.endsWith(".acplog", ignoreCase = true)) return false
    // Any failure to resolve the file in the VFS means the file is not imported.
    val vf = runCatching { VfsUtil.findFileByIoFile(file, true) }.getOrNull() ?: return false
    scope.launch { importVirtualFileImpl(vf) }
    return true
  }

  private suspend fun importVirtualFileImpl(file: VirtualFile) {
    // The first read is capped at 64 MiB. If the file is larger, the user is asked on the UI
    // dispatcher, and after confirming the file is read again with no limit (`null`).
    // `confirmedLarge` is passed through to the backend import.
    var content = readAcpDebugFileImportPayload(file, 64 * 1024 * 1024)
    var confirmedLarge = false
    if (content is AcpDebugFileImportPayload.TooLarge) {
      confirmedLarge = withContext(Dispatchers.UI) {
        confirmLargeAcpRecordingImport(project)
      }
      if (confirmedLarge) {
        content = readAcpDebugFileImportPayload(file, null)
      }
    }
    // `TooLarge` can only remain here if the user declined. `Failed`, or a null result from the
    // backend import, shows the import-failed status.
    val recording = when (content) {
      is AcpDebugFileImportPayload.Ready ->
        AcpDebugBackend.importRecording(content.fileName, Blob(content.content), confirmedLarge)
      AcpDebugFileImportPayload.Failed -> null
      AcpDebugFileImportPayload.TooLarge -> {
        // Cancelled large-file import: keep the current tab unchanged.
        withContext(Dispatchers.EDT) {
          status(AirAcpDebugBundle.message("replay.status.importCancelled"))
        }
        return
      }
    }
    withContext(Dispatchers.EDT) {
      if (recording == null) {
        status(AirAcpDebugBundle.message("replay.status.importFailed"))
        return@withContext
      }
      // A successful import re-fetches the whole recording list so the new entry appears.
      refreshRecordings()
    }
  }

  private fun refreshRecordings() {
    scope.launch {
      val recordings = AcpDebugBackend.listRecordings()
      withContext(Dispatchers.EDT) {
        // Replaces the whole model with the backend's list instead of merging into it.
        listModel.removeAllElements()
        recordings.forEach(listModel::addElement)
      }
    }
  }

  private fun onRecordingSelected() {
    // Bumping the generation and invalidating the gate makes any in-flight page load or rebuild
    // for the previous recording drop its result. The session is then disposed before the new page
    // loads.
    loadGeneration++
    replayRequestGate.invalidate()
    disposeSession()
    allSteps = emptyList()
    stepList.clear()
    pageOffset = 0
    selectedRecording = recordingsList.selectedValue
    updateProgress()
    // A null selection, for example after the list is cleared, only updates the controls.
    val recording = selectedRecording ?: run {
      updateEnablement()
      return
    }
    status(AirAcpDebugBundle.message("replay.status.selectRecording"))
    loadPage(recording, 0)
  }

  /** Loads the [PAGE_SIZE] steps of [recording] starting at [offset]. */
  private fun loadPage(recording: AcpRecordingDto, offset: Int) {
    // The generation and the old session id are captured before launching, so the coroutine can
    // tell if a newer load started. When called from `onRecordingSelected`, `sessionId` is already
    // null and the dispose step is skipped.
    val generation = ++loadGeneration
    val oldSession = sessionId
    // Exclusions are read from the page that is still shown. On a fresh selection `allSteps` is
    // empty, so nothing is excluded.
    val excluded = excludedSequences()
    // Disabled so a second click cannot request the same page. `updateEnablement` re-enables it
    // when the load finishes or fails.
    loadNextPageButton.isEnabled = false
    scope.launch {
      val disposed = oldSession?.let { AcpDebugBackend.disposeReplay(it) } ?: true
      // If the backend fails to dispose the old session, the error is shown and the new page is
      // not requested.
      if (!disposed) {
        withContext(Dispatchers.EDT) {
          if (loadGeneration != generation) return@withContext
          status(AirAcpDebugBundle.message("replay.status.error", "failed to reset replay session"))
          updateEnablement()
        }
        return@launch
      }
      withContext(Dispatchers.EDT) {
        // The fields are cleared only if no other session was applied while the dispose call was
        // running.
        if (sessionId == oldSession) {
          sessionId = null
          progress = null
          sessionForPath = null
        }
      }
      val page = AcpDebugBackend.pageReplaySteps(
        path = recording.path,
        fromStep = offset,
        count = PAGE_SIZE,
        excluded = excluded,
      )
      withContext(Dispatchers.EDT) {
        if (loadGeneration != generation) return@withContext
        // `allSteps` and `pageOffset` are replaced even when the page carries an error. In that
        // case the checkbox list stays empty.
        allSteps = page.steps
        pageOffset = page.offset
        stepList.clear()
        if (page.error != null) {
          status(AirAcpDebugBundle.message("replay.status.error", page.error ?: ""))
          updateEnablement()
          return@withContext
        }
        // Every step starts checked, and the index is relative to the page, so each page restarts
        // at 0.
        allSteps.forEachIndexed { index, step ->
          stepList.addItemWithCheckBox(step, stepLabel(index, step), true)
        }
        // Shows the range as start, end, total. With offset 500, 120 steps and 620 in total this
        // is 500, 620, 620. `coerceAtMost` keeps the end from passing the total.
        status(AirAcpDebugBundle.message(
          "replay.status.stepCount",
          page.offset,
          (page.offset + allSteps.size).coerceAtMost(page.totalSteps),
          page.totalSteps,
        ))
        updateEnablement()
      }
    }
  }

  /** A step was checked/unchecked: rebuild the backend session excluding the now-unchecked steps. */
  private fun onStepsEdited() {
    val path = sessionForPath ?: recordingsList.selectedValue?.path ?: return
    rebuildSession(path, autoPlay = true)
  }

  /** Sequence numbers of the steps currently unchecked (excluded from replay) on the visible page. */
  private fun excludedSequences(): Set<Long> =
    allSteps.filterIndexed { i, _ -> !stepList.isItemSelected(i) }.mapTo(HashSet()) { it.sourceSequence }

  /**
   * Opens a fresh replay session for [path] honoring the current checkbox exclusions.
   * [then] runs once the new session is open.
   */
  private fun rebuildSession(path: String, autoPlay: Boolean, salt: String? = null, then: (() -> Unit)? = null) {
    // Exclusions are captured before the backend call. If the token is stale when `prepareReplay`
    // returns, the new session is disposed and nothing is applied. With `autoPlay`, it is played
    // at `INSTANT` speed, and a null result from that call counts as a failure.
    val excluded = excludedSequences()
    val request = replayRequestGate.next()
    scope.launch {
      val fresh = AcpDebugBackend.prepareReplay(project, path, excluded, salt)
      val started = if (!replayRequestGate.isCurrent(request)) {
        if (fresh != null) AcpDebugBackend.disposeReplay(fresh.sessionId)
        return@launch
      } else if (fresh != null && autoPlay) {
        AcpDebugBackend.playReplay(fresh.sessionId, AcpReplaySpeedDto.INSTANT)
      } else {
        fresh
      }
      withContext(Dispatchers.EDT) {
        if (!replayRequestGate.isCurrent(request)) return@withContext
        // This is applied before the null check, so a failed rebuild also clears `sessionId` and
        // disables the session buttons. `then` runs only after a successful rebuild that is still
        // current.
        applyProgress(started, path)
        if (started == null) {
          status(AirAcpDebugBundle.message("replay.status.error", "failed to prepare replay session"))
          updateEnablement()
          return@withContext
        }
        status(AirAcpDebugBundle.message(
          "replay.status.prepared",
          started.threadId,
          started.cursor,
          started.stepCount,
        ))
        then?.invoke()
      }
    }
  }

  /**
   * The path defaults to the current `sessionForPath`, so callers that only update progress keep
   * it. A null `p` clears all three fields.
   */
  private fun applyProgress(p: AcpReplayProgressDto?, path: String? = sessionForPath) {
    sessionId = p?.sessionId
    progress = p
    sessionForPath = if (p != null) path else null
    updateProgress()
  }

  private fun restart(autoPlay: Boolean, then: (() -> Unit)? = null) {
    val path = sessionForPath ?: recordingsList.selectedValue?.path ?: return
    // Each restart passes a distinct salt to the backend.
    restartCounter++
    status(AirAcpDebugBundle.message("replay.status.restarted"))
    // The session is always rebuilt without auto-play. `autoPlay` here decides whether `play()`
    // runs afterwards; otherwise `then` runs.
    rebuildSession(path, autoPlay = false, salt = "restart-$restartCounter") {
      if (autoPlay) play() else then?.invoke()
    }
  }

  private fun play() {
    val id = sessionId ?: return
    val p = progress ?: return
    if (p.stepCount == 0) {
      status(AirAcpDebugBundle.message("replay.status.nothingToReplay"))
      return
    }
    // After a restart with `autoPlay`, `play()` runs again on the rebuilt session.
    if (!p.hasNext) {
      // All steps already replayed — "Play" restarts from the beginning.
      restart(autoPlay = true)
      return
    }
    openChatAndPlay(id)
  }

  /** Opens the replay chat for [id] and auto-plays it; shows the thread via [onShowThread] if the chat was not opened. */
  private fun openChatAndPlay(id: String) {
    status(AirAcpDebugBundle.message("replay.status.playing"))
    scope.launch {
      val chatOpened = AcpDebugBackend.openReplayChat(id)
      val played = AcpDebugBackend.playReplay(id, selectedSpeed())
      withContext(Dispatchers.EDT) {
        if (sessionId != id) return@withContext // a restart replaced this session under us
        if (!chatOpened) progress?.let { onShowThread(it.threadId) }
        applyProgress(played)
        when (played?.hasNext) {
          false -> status(AirAcpDebugBundle.message("replay.status.completed"))
          true -> status(AirAcpDebugBundle.message("replay.status.paused"))
          null -> {}
        }
      }
    }
  }

  private fun pause() {
    val id = sessionId ?: return
    scope.launch {
      // Only a failure is reported; a successful pause leaves the status and progress as they are.
      if (!AcpDebugBackend.pauseReplay(id)) {
        withContext(Dispatchers.EDT) {
          if (sessionId != id) return@withContext
          status(AirAcpDebugBundle.message("replay.status.error", "failed to stop streaming"))
        }
      }
    }
  }

  private fun stepOnce() {
    val id = sessionId ?: return
    val p = progress ?: return
    if (p.stepCount == 0) {
      status(AirAcpDebugBundle.message("replay.status.nothingToReplay"))
      return
    }
    if (!p.hasNext) {
      // At the end of the replay, the session is rebuilt without auto-play and then one step is
      // taken on the new session.
      restart(autoPlay = false) { stepOnce() }
      return
    }
    scope.launch {
      val stepped = AcpDebugBackend.stepReplay(id)
      withContext(Dispatchers.EDT) {
        if (sessionId != id) return@withContext // a restart replaced this session under us
        // A null result from `stepReplay` clears the session and disables the controls.
        applyProgress(stepped)
        stepped?.let { status(AirAcpDebugBundle.message("replay.status.stepped", it.cursor, it.stepCount)) }
      }
    }
  }

  private fun openChat() {
    val id = sessionId ?: return
    scope.launch {
      // When the chat cannot be opened, the thread is shown through `onShowThread` instead,
      // provided a thread id is known.
      if (!AcpDebugBackend.openReplayChat(id)) {
        val threadId = progress?.threadId ?: return@launch
        withContext(Dispatchers.EDT) {
          if (sessionId != id) return@withContext // a restart replaced this session under us
          onShowThread(threadId)
        }
      }
    }
  }

  /** Saves the selected recording, without the unchecked steps, as a new recording. */
  private fun saveAsNewRecording() {
    val recording = selectedRecording ?: return
    val excluded = excludedSequences()
    if (recording.entryCount == 0) {
      status(AirAcpDebugBundle.message("replay.status.nothingToReplay"))
      return
    }
    // The thread title comes from the current progress and may be null.
    val title = progress?.threadId
    scope.launch {
      var sourceSession: String? = null
      withContext(Dispatchers.EDT) { status(AirAcpDebugBundle.message("replay.status.saveAsNew")) }
      val prepared = AcpDebugBackend.prepareRecordingForImport(recording.path)
      // The recording is saved only if `prepareRecordingForImport` succeeds. Otherwise
      // `restoreRecordingAfterImportPrepare` is called and the access-denied status is shown.
      val saved = if (prepared) {
        AcpDebugBackend.saveReplayAsNewRecording(
          path = recording.path,
          excluded = excluded,
          threadTitle = title,
          projectPath = project.basePath,
        ).also { sourceSession = it?.path }
      } else {
        AcpDebugBackend.restoreRecordingAfterImportPrepare(recording.path, projectPath = project.basePath)
        null
      }
      withContext(Dispatchers.EDT) {
        try {
          if (!prepared) {
            status(AirAcpDebugBundle.message("replay.status.accessProbeDenied"))
            return@withContext
          }
          if (saved == null) {
            status(AirAcpDebugBundle.message("replay.status.importFailed"))
            return@withContext
          }
          refreshRecordings()
          status(AirAcpDebugBundle.message("replay.status.savedAsNew", saved.entryCount))
        } finally {
          // `finally` makes sure the recording session is ended on every exit, including the early
          // returns.
          sourceSession?.let { AcpDebugBackend.endRecordingSession(it) }
        }
      }
    }
  }

  /**
   * `UPDATE` steps show the backend summary, and the other kinds show fixed text. `index` is the
   * page-relative position.
   */
  internal fun stepLabel(index: Int, step: AcpReplayStepDto): String {
    val what = when (step.kind) {
      AcpReplayStepKind.UPDATE -> step.summary
      AcpReplayStepKind.USER_PROMPT -> AirAcpDebugBundle.message("replay.step.userPrompt")
      AcpReplayStepKind.PROMPT_FINISHED -> AirAcpDebugBundle.message("replay.step.turnEnd")
    }
    return AirAcpDebugBundle.message("replay.step.cell", index, what)
  }

  private fun disposeSession() {
    val id = sessionId
    // Launched in its own scope rather than `scope`, so cancelling `scope` in `dispose` right
    // after this call does not cancel the backend dispose.
    if (id != null) CoroutineScope(Dispatchers.Default).launch { AcpDebugBackend.disposeReplay(id) }
    sessionId = null
    progress = null
    sessionForPath = null
  }

  private fun updateProgress() {
    val p = progress
    // Empty when no progress is known; otherwise shows cursor against step count.
    progressLabel.text = if (p == null) "" else AirAcpDebugBundle.message("replay.label.progress", p.cursor, p.stepCount)
  }

  private fun updateEnablement() {
    val hasSession = sessionId != null
    playButton.isEnabled = hasSession
    pauseButton.isEnabled = hasSession
    stepButton.isEnabled = hasSession
    restartButton.isEnabled = hasSession
    openChatButton.isEnabled = hasSession
    // Save-as-new needs both a session and an enabled transport.
    saveAsNewButton.isEnabled = transportEnabled && hasSession
    val recording = selectedRecording
    // With 1200 entries, the button is enabled at offset 500 (1000 < 1200) but disabled at offset
    // 1000 (1500 is not less than 1200).
    loadNextPageButton.isEnabled = recording != null && pageOffset + PAGE_SIZE < recording.entryCount
  }

  private fun status(text: String?) {
    statusLabel.text = text.orEmpty()
  }

  override fun dispose() {
    // The gate is invalidated and the session disposed before the scope is cancelled. This marks
    // any outstanding rebuild token as stale.
    replayRequestGate.invalidate()
    disposeSession()
    scope.cancel()
  }

  internal fun recordingNamesForTest(): List<String> =
    listModel.elements().iterator().asSequence().map(AcpRecordingDto::fileName).toList()

  internal fun selectFirstRecordingForTest(): Boolean {
    if (listModel.isEmpty) return false
    recordingsList.selectedIndex = 0
    return true
  }

  internal fun statusForTest(): String = statusLabel.text

  internal fun progressForTest(): String = progressLabel.text

  internal fun threadIdForTest(): String = progress?.threadId.orEmpty()

  /**
   * Only the three named roles are supported. A disabled button returns false, and `doClick` fires
   * the action listener synchronously.
   */
  internal fun clickControlForTest(role: String): Boolean {
    val button = when (role) {
      "REFRESH" -> refreshButton
      "PLAY" -> playButton
      "OPEN_CHAT" -> openChatButton
      else -> return false
    }
    if (!button.isEnabled) return false
    button.doClick()
    return true
  }

  companion object {
    /** Number of steps loaded per page. */
    private const val PAGE_SIZE = 500

    /** File name part of [path], accepting both '/' and '\' separators. */
    private fun fileName(path: String): String = path.substringAfterLast('/').substringAfterLast('\\')
  }
}
