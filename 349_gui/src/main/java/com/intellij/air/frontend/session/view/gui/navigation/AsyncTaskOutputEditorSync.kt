/*
 * Opens the output of one async task of a thread in an editor, either as the file the task
 * attached inside the project directory or as an in-memory file whose text follows live thread
 * events. Each in-memory file is registered in a concurrent map together with a coroutine that
 * streams the task's events and rewrites the file. That coroutine is cancelled when the last
 * editor on the file closes, when opening fails, or when the project service is disposed.
 */
package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.frontend.session.view.gui.projection.toThreadGuiEvents
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.settings.thoughtTextModeUpdates
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val LOG = logger<AsyncTaskOutputEditorSync>()

@Service(Service.Level.PROJECT)
internal class AsyncTaskOutputEditorSync(
  private val project: Project,
  private val serviceScope: CoroutineScope,
  private val fileOpener: suspend () -> AirFileOpenService,
) : Disposable {
  // Builds the opener so that it fetches the file-open service asynchronously on every call.
  @Suppress("unused")
  constructor(project: Project, serviceScope: CoroutineScope) : this(
    project,
    serviceScope,
    { (project as ComponentManagerEx).getServiceAsync(AirFileOpenService::class.java) },
  )

  // Keyed by the thread ref with its async task id cleared plus the task id, so each task of a
  // thread has at most one in-memory file and one subscription.
  private val editors = ConcurrentHashMap<AsyncTaskEditorKey, AsyncTaskEditorEntry>()

  // The connection is tied to this service's lifetime, so the listener goes away on dispose.
  init {
    project.messageBus.connect(this).apply {
      subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
        override fun fileClosed(source: FileEditorManager, file: VirtualFile) {
          release(file)
        }
      })
    }
  }

  suspend fun open(ref: ThreadGuiRef, task: ThreadGuiAsyncTask, gesture: AirOpenGesture): AsyncTaskOutputOpenResult {
    if (project.isDisposed) return AsyncTaskOutputOpenResult.Failed("the project is disposed")
    if (task.id.isBlank()) return AsyncTaskOutputOpenResult.Failed("the task has no id")
    // An attached output file takes precedence, and only then is an in-memory file created or
    // reused.
    val file = findAttachedAsyncTaskOutputFile(task.outputFilePath, Path.of(ref.projectDirectory))
               ?: transientOutputFile(ref, task)
    val result = try {
      fileOpener().open(gesture.request(AirOpenTarget.File(file)))
      withContext(Dispatchers.EDT) {
        // The open request alone does not prove an editor appeared, so success is judged by
        // whether the file is actually open afterwards.
        if (FileEditorManager.getInstance(project).isFileOpen(file)) {
          AsyncTaskOutputOpenResult.Opened
        }
        else {
          AsyncTaskOutputOpenResult.Failed("no editor opened ${file.name}")
        }
      }
    }
    catch (error: Throwable) {
      // Control-flow exceptions propagate; every other error becomes a failed result.
      rethrowControlFlowException(error)
      AsyncTaskOutputOpenResult.Failed("the editor failed to open ${file.name}", error)
    }
    // Without this release, a failed open would leave a subscription running for a file no editor
    // shows.
    if (result is AsyncTaskOutputOpenResult.Failed) {
      withContext(Dispatchers.EDT) { release(file) }
    }
    return result
  }

  private fun transientOutputFile(ref: ThreadGuiRef, task: ThreadGuiAsyncTask): AsyncTaskOutputVirtualFile {
    // Two refs that differ only in asyncTaskId produce the same key, so opening the same task from
    // either one reuses one file.
    val key = AsyncTaskEditorKey(ref.copy(asyncTaskId = null), task.id)
    editors[key]?.let { return it.file }

    val file = AsyncTaskOutputVirtualFile(task)
    // The coroutine starts lazily so that a caller who loses the putIfAbsent race never runs a
    // second subscription.
    val subscription = serviceScope.launch(start = CoroutineStart.LAZY) {
      // Setting asyncTaskId narrows the event stream to this task.
      synchronize(ref.copy(asyncTaskId = task.id), file)
    }
    // Another caller registered this task first: drop the unstarted subscription and reuse its file.
    editors.putIfAbsent(key, AsyncTaskEditorEntry(file, subscription))?.let { existing ->
      subscription.cancel()
      return existing.file
    }
    subscription.start()
    return file
  }

  private fun release(file: VirtualFile) {
    // The file may still be open in another editor window, and then its subscription keeps
    // running.
    if (FileEditorManager.getInstance(project).isFileOpen(file)) return
    val entry = editors.entries.firstOrNull { it.value.file == file } ?: return
    // Removing by both key and value means only the entry that was found gets cancelled, even if
    // the map changed meanwhile.
    if (editors.remove(entry.key, entry.value)) {
      entry.value.subscription.cancel()
    }
  }

  override fun dispose() {
    editors.values.forEach { it.subscription.cancel() }
    editors.clear()
  }

  // lastContent is local, so a restarted subscription always writes its first render.
  private suspend fun synchronize(ref: ThreadGuiRef, file: AsyncTaskOutputVirtualFile) {
    var lastContent: String? = null
    try {
      // With collectLatest, a change of thought text mode cancels the current event stream and
      // resubscribes with the new mode.
      AirThreadGuiSettings.getInstance().thoughtTextModeUpdates.collectLatest { thoughtTextMode ->
        ThreadGuiApi.getInstance().events(ref, thoughtTextMode).toThreadGuiEvents(ref).collect { event ->
          val task = when (event) {
            is ThreadGuiEvent.Reload -> event.snapshot.asyncTasks.singleOrNull()
            is ThreadGuiEvent.Incremental -> event.asyncTasks?.singleOrNull()
          } ?: return@collect
          val content = renderAsyncTaskOutput(task)
          // Events that render to the same text are skipped, which avoids a write action for them.
          if (content == lastContent) return@collect
          lastContent = content
          file.updateFile(content)
        }
      }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("[${ref.localSessionId}] Async task output subscription failed: task=${ref.asyncTaskId}", error)
    }
  }

  private suspend fun AsyncTaskOutputVirtualFile.updateFile(content: String) {
    edtWriteAction {
      // Writing is skipped if the file was invalidated or already holds this text.
      if (isValid && getContent().toString() != content) {
        setContent(this@AsyncTaskOutputEditorSync, content, true)
      }
    }
  }
}
