package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.catalog.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.projection.subagentTabOfRun
import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkOpener
import com.intellij.air.frontend.session.view.gui.services.ThreadGuiOutputActions
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatLinkAnchor
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionTranscriptAddress
import com.intellij.air.shared.session.SessionForkOrigin
import com.intellij.air.shared.session.SessionForkSource
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.thread.view.AgentSessionForkFrontendService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.swing.JComponent

private val LOG = logger<ThreadGuiSessionNavigationService>()

/**
 * Navigation actions of one thread GUI: opens subagent transcripts, async
 * task outputs, files, output copies in an editor and fork origins, and
 * stops async tasks.
 */
class ThreadGuiSessionNavigationService(
  private val project: Project,
  private val scope: CoroutineScope,
  private val ref: ThreadGuiRef,
  private val viewModel: ChatSessionViewModel,
  private val outputActions: ThreadGuiOutputActions,
  private val fileReferenceLinkOpener: FileReferenceLinkOpener,
  /**
   * Opens a subagent transcript in an editor. Returns whether the open
   * succeeded; a failure is logged.
   */
  private val openSubagentEditor: suspend (subagentId: String, name: String) -> Boolean,
  /** Host-provided destination for async task editor opens, when the host has one. */
  private val openAsyncTaskEditor: (suspend (ThreadGuiAsyncTask) -> AsyncTaskOutputOpenResult)?,
  /** Shows a status message. */
  private val showStatus: (String) -> Unit,
  /** Component that file-open popups are anchored to. */
  private val anchorComponent: JComponent,
  /**
   * Backend access for stopping async tasks; when absent,
   * [ThreadGuiApi.getInstance] is used.
   */
  private val threadGuiApi: ThreadGuiApi? = null,
) {
  /**
   * Opens the transcript of a subagent of this run. An id that does not match a subagent tab of
   * this session opens nothing and logs nothing.
   */
  fun openSubagent(subagentId: String) {
    val tab =
      subagentTabOfRun(ref.localSessionId, viewModel.subagents.value, subagentId)
        ?: return
    val toOpen = tab
    scope.launch {
      val opened = openSubagentEditor(toOpen.id, toOpen.name)
      if (!opened) {
        LOG.warn("[${ref.localSessionId}] Could not open subagent editor: subagent=${toOpen.id}")
      }
    }
  }

  /**
   * Opens the output of an async task in an editor. When the task is not in
   * the view, a warning is logged and a status is shown. Tasks owned by a
   * subagent are opened through a [ThreadGuiRef] scoped to that subagent,
   * other tasks through [ref]. The host's editor opener is tried first, then
   * `AsyncTaskOutputEditorSync`.
   */
  fun openAsyncTask(asyncTaskId: String, gesture: AirOpenGesture) {
    val located = viewModel.findAsyncTask(asyncTaskId)
    if (located == null) {
      LOG.warn(
        "[${ref.localSessionId}] Async task to open is not in the view: task=${asyncTaskId}",
      )
      showStatus(ThreadGuiBundle.message("chat.async.task.open.failed"))
      return
    }
    val (task, ownerId) = located
    // A task owned by a subagent gets a copy of [ref] with that subagentId. Any other task keeps
    // [ref].
    val taskRef = ownerId?.let { ref.copy(subagentId = it) } ?: ref
    // A disposed project launches nothing. An unknown task id has already returned with a status
    // message.
    if (project.isDisposed) return
    scope.launch {
      // The fallback sync service is used only when the host provides no opener. A host opener's
      // result, including Failed, is used as it is.
      val opened =
        openAsyncTaskEditor?.invoke(task)
          ?: project.serviceAsync<AsyncTaskOutputEditorSync>().open(taskRef, task, gesture)
      if (opened is AsyncTaskOutputOpenResult.Failed) {
        LOG.warn(
          "[${ref.localSessionId}] Could not open async task output editor: task=${task.id}, reason=${opened.reason}",
          opened.cause,
        )
        // The status is shown on the EDT because this coroutine runs on [scope]'s dispatcher,
        // which need not be the EDT.
        withContext(Dispatchers.EDT) { showAsyncTaskOpenFailed(viewModel) }
      }
    }
  }

  /**
   * Marks the async task as requested to stop and sends the stop request. If
   * the request fails or is not accepted, the local request is withdrawn and
   * the failure is reported.
   */
  fun stopAsyncTask(asyncTaskId: String) {
    // The stop is marked in the view model before the request is sent. It is withdrawn below if
    // the request throws or returns false.
    viewModel.requestAsyncTaskStop(asyncTaskId)
    scope.launch {
      val stopped =
        try {
          (threadGuiApi ?: ThreadGuiApi.getInstance()).stopAsyncTask(ref, asyncTaskId)
        }
        catch (error: Throwable) {
          // Control-flow exceptions such as cancellation propagate instead of counting as a failed
          // stop. In that case the local stop request is not withdrawn.
          rethrowControlFlowException(error)
          LOG.warn("[${ref.localSessionId}] Async task stop request failed: task=$asyncTaskId", error)
          // A thrown error is handled like a rejected stop.
          false
        }
      if (!stopped) {
        LOG.warn("[${ref.localSessionId}] Could not stop async task: task=$asyncTaskId")
        viewModel.withdrawAsyncTaskStopRequest(asyncTaskId)
        withContext(Dispatchers.EDT) { showAsyncTaskStopFailed(viewModel) }
      }
    }
  }

  /** Opens the given content in an editor under [fileName]. */
  fun openInEditor(fileName: String, content: String) {
    scope.launch {
      // This always uses the application-level ThreadGuiApi instance, not [threadGuiApi].
      runCatching { ThreadGuiApi.getInstance().openInEditor(ref, fileName, content) }
        .onFailure { failure ->
          rethrowControlFlowException(failure)
          LOG.warn("[${ref.localSessionId}] Thread GUI open in editor failed: fileName=$fileName", failure)
          withContext(Dispatchers.EDT) { showOpenInEditorFailed(viewModel, fileName) }
        }
    }
  }

  /**
   * Opens a file reference at [path]. A null [line] carries no line into the reference. A missing
   * file is reported through reportMissingFile.
   */
  fun openFile(path: String, line: Int? = null, gesture: AirOpenGesture) {
    if (project.isDisposed) return
    // The anchor is taken from [anchorComponent] on the calling thread, before the coroutine
    // starts.
    val anchor = ChatLinkAnchor.forComponent(anchorComponent)
    // The open runs in the project's AirNavigationScope instead of [scope].
    val filesScope = project.service<AirNavigationScope>()
    filesScope.launch {
      fileReferenceLinkOpener.open(
        project = project,
        ref = ref,
        reference = AirFileReference.structured(path, line),
        navigationEntry = null,
        gesture = gesture,
        anchor = anchor,
        onMissing = ::reportMissingFile,
      )
    }
  }

  /** Opens the output of a terminal command in an editor. */
  fun openTerminalOutputInEditor_zgSINVo(
    eventId: String,
    outputRef: ThreadGuiOutputRef?,
    command: String,
  ) {
    outputActions.openTerminalOutputInEditor_zgSINVo(eventId, outputRef, command)
  }

  /**
   * Opens the session a fork came from. When the origin names a message, a
   * navigation to that message is requested first. A
   * [SessionForkSource.Unlocated] source opens nothing and is logged.
   */
  fun openForkOrigin(origin: SessionForkOrigin) {
    val identity = when (val source = origin.source) {
      is SessionForkSource.Located -> source.identity
      is SessionForkSource.Unlocated -> {
        LOG.warn("[${ref.localSessionId}] The fork source $source names no directory, so it opens nothing")
        return
      }
    }
    val messageId = origin.messageId
    // Without a message id, only the session opens. Otherwise the message navigation is requested
    // before the session open below.
    if (messageId != null) {
      service<ThreadGuiMessageNavigationService>()
        .request(SessionTranscriptAddress.Session(identity.localSessionId), messageId)
    }
    // Falls back to this thread's workspace when the source directory has no backend workspace id.
    service<AgentSessionForkFrontendService>().open(
      SessionRowId(identity.projectDirectory.toBackendSessionWorkspaceIdOrNull() ?: ref.sessionWorkspaceId, identity),
      project,
    )
  }

  /** Logs a missing file at DEBUG and shows a status message for it. */
  private fun reportMissingFile(path: String) {
    LOG.debug("[${ref.localSessionId}] Thread GUI file no longer exists: path=$path")
    showStatus(ThreadGuiBundle.message("thread.gui.open.file.not.found", path))
  }
}
