/*
 * Shows each async task's output of a thread GUI in an editor tab and keeps that tab's text in
 * step with the task's events. `open` either opens an attached output file directly or creates an
 * in-memory virtual file. That file is registered in a concurrent map, and a lazily started
 * coroutine is launched that collects thread GUI events and rewrites the file. When no editor
 * shows the file any more, the listener removes the entry and cancels its coroutine; `dispose`
 * cancels every remaining one.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class AsyncTaskOutputEditorSync(
  private val project: Project,
  private val serviceScope: CoroutineScope,
) : Disposable {
  /**
   * Holds one entry per thread ref and task id, and only for in-memory output files; attached
   * output files are never stored here.
   */
  private val editors = ConcurrentHashMap<AsyncTaskEditorKey, AsyncTaskEditorEntry>()

  init {
    project.messageBus.connect(this).subscribe(
      FileEditorManagerListener.FILE_EDITOR_MANAGER,
      object : FileEditorManagerListener {
        override fun fileClosed(source: FileEditorManager, file: VirtualFile) {
          // `fileClosed` also fires when other editors still show the file, so the entry is kept
          // until the file is fully closed.
          if (source.isFileOpen(file)) return
          val matchingEntry = editors.entries.firstOrNull { it.value.file == file } ?: return
          // Two-argument `remove` succeeds only if the key still maps to this exact entry, so a
          // replacement entry's coroutine is never cancelled here.
          if (editors.remove(matchingEntry.key, matchingEntry.value)) {
            matchingEntry.value.subscription.cancel()
          }
        }
      },
    )
  }

  suspend fun open(ref: ThreadGuiRef, task: ThreadGuiAsyncTask): Boolean {
    if (project.isDisposed || task.id.isBlank()) return false
    val attachedOutput = findAttachedAsyncTaskOutputFile(task.outputFilePath)
    if (attachedOutput == null && !hasTransientOutput(task)) return false
    // The key drops `asyncTaskId`, so refs that differ only in that field share one tab for the
    // same task id.
    val key = AsyncTaskEditorKey(ref.copy(asyncTaskId = null), task.id)
    return withContext(Dispatchers.EDT) {
      val fileEditorManager = FileEditorManager.getInstance(project)
      if (attachedOutput != null) {
        fileEditorManager.openFile(attachedOutput, true)
        return@withContext true
      }
      val existing = editors[key]
      if (existing != null) {
        fileEditorManager.openFile(existing.file, true)
        return@withContext true
      }
      val file = AsyncTaskOutputVirtualFile(task)
      // Started lazily, only once this entry has been registered for the key.
      val subscription = serviceScope.launch(start = CoroutineStart.LAZY) {
        synchronize(ref.copy(asyncTaskId = task.id), file)
      }
      val entry = AsyncTaskEditorEntry(file = file, subscription = subscription)
      // If another call registered the key first, this call cancels its own never-started
      // coroutine and opens the existing file instead.
      val previous = editors.putIfAbsent(key, entry)
      if (previous != null) {
        subscription.cancel()
        fileEditorManager.openFile(previous.file, true)
      } else {
        fileEditorManager.openFile(file, true)
        // Starting the coroutine only after the entry won the race means at most one coroutine per
        // key ever writes to the file.
        subscription.start()
      }
      true
    }
  }

  override fun dispose() {
    editors.values.forEach { it.subscription.cancel() }
    editors.clear()
  }

  private suspend fun synchronize(ref: ThreadGuiRef, file: AsyncTaskOutputVirtualFile) {
    try {
      // Updates only when an event carries exactly one async task; events with zero or several
      // tasks are ignored.
      ThreadGuiApi.getInstance().events(ref).toThreadGuiEvents(ref)
        .collect { event ->
          when (event) {
            is ThreadGuiEvent.Reload -> event.snapshot.asyncTasks.singleOrNull()?.let { updateFile(file, it) }
            is ThreadGuiEvent.Incremental -> event.asyncTasks?.singleOrNull()?.let { updateFile(file, it) }
          }
        }
    } catch (e: CancellationException) {
      // Rethrown so that cancellation from closing or disposal ends the coroutine instead of being
      // logged as a failure.
      throw e
    } catch (e: Throwable) {
      LOG.warn("[${ref.threadId}] Async task output subscription failed: task=${ref.asyncTaskId}", e)
    }
  }

  private suspend fun updateFile(file: AsyncTaskOutputVirtualFile, task: ThreadGuiAsyncTask) {
    val content = task.renderAsyncTaskOutput()
    edtWriteAction {
      // The validity check skips files that were already invalidated, and the text comparison
      // skips writes that would not change anything.
      if (file.isValid && file.content.toString() != content) {
        file.setContent(this@AsyncTaskOutputEditorSync, content, true)
      }
    }
  }
}
