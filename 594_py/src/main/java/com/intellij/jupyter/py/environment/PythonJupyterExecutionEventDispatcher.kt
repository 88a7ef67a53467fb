/*
 * Keeps one JupyterEnvironmentStateManager per Python notebook in sync with that notebook's kernel
 * lifecycle. On session creation, the Python helpers are initialized first. A manager is
 * registered only after that initialization finishes successfully, in the injected coroutine
 * scope. Later task, debug, session-deletion and editor events look the manager up in the
 * project's store and forward to it. If no manager was registered, those lookups return null and
 * the event is dropped.
 */
package com.intellij.jupyter.py.environment

import com.intellij.jupyter.core.editor.NotebookEditorCreatedCallback
import com.intellij.jupyter.core.executor.JupyterExecutionListener
import com.intellij.jupyter.core.executor.cell.JupyterCellTask
import com.intellij.jupyter.core.executor.task.JupyterExecutionTask
import com.intellij.jupyter.core.jupyter.actions.utils.JupyterDebugger
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult
import com.intellij.jupyter.core.jupyter.connections.execution.core.JupyterNotebookSession
import com.intellij.jupyter.py.debugger.JupyterDebugCellTask
import com.intellij.jupyter.py.environment.stores.JupyterEnvironmentStateManagersStore
import com.intellij.jupyter.py.helper.isPyNotebook
import com.intellij.jupyter.py.helpers.JupyterPyHelpersInitializer
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.util.cancelOnDispose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Creates and removes [JupyterEnvironmentStateManager]s for Python notebook sessions and forwards execution events to them.
 */
class PythonJupyterExecutionEventDispatcher(private val cs: CoroutineScope) : JupyterExecutionListener, NotebookEditorCreatedCallback {
  override suspend fun sessionCreated(session: JupyterNotebookSession) {
    val project = session.project
    val backedNotebookVirtualFile = session.virtualFile
    if (!backedNotebookVirtualFile.isPyNotebook()) {
      return
    }
    // Helper initialization is started here synchronously. If it throws, the error is logged and
    // no manager is ever created for this session.
    val pyHelpersInitDeferred = try {
      JupyterPyHelpersInitializer.initializeOnSessionCreated(project, backedNotebookVirtualFile)
    }
    catch (t: Throwable) {
      // Exceptions the platform marks for rethrow, such as cancellation, propagate instead of
      // being logged.
      if (Logger.shouldRethrow(t)) {
        throw t
      }
      thisLogger().error("Failed to init Jupyter Python utils libs. JupyterEnvironmentStateManager were not created. ", t)
      return
    }

    // Awaiting in a separate coroutine lets sessionCreated return at once; cancelOnDispose stops
    // the wait if the session is disposed first.
    cs.launch {
      val pyHelpersInitResult = pyHelpersInitDeferred.await()
      // Any other result leaves the notebook without a manager.
      if (pyHelpersInitResult == JupyterTaskExecutorResult.FinishedSuccessfully) {
        JupyterEnvironmentStateManagersStore.getInstance(project).addEnvironmentStateManager(backedNotebookVirtualFile)
      }
    }.cancelOnDispose(session)
  }

  override suspend fun sessionDeleted(session: JupyterNotebookSession) {
    val project = session.project
    val backedNotebookVirtualFile = session.virtualFile
    val stateManagersStore = JupyterEnvironmentStateManagersStore.getInstance(project)
    // The manager is notified before removal because after removeEnvironmentStateManager the
    // lookup would find nothing.
    stateManagersStore.getEnvironmentStateManager(backedNotebookVirtualFile)?.onKernelSessionDeleted()
    stateManagersStore.removeEnvironmentStateManager(backedNotebookVirtualFile)
  }

  override suspend fun taskStarted(task: JupyterExecutionTask) {
    val project = task.project ?: return
    val backedNotebookVirtualFile = task.notebookVirtualFile

    // A debug session counts as started either for a debug cell task or when the notebook is
    // already under the debugger.
    val isUnderDebugger = task is JupyterDebugCellTask || JupyterDebugger.isUnderDebugger(project, backedNotebookVirtualFile)
    if (!isUnderDebugger) {
      return
    }
    JupyterEnvironmentStateManagersStore.getInstance(project).getEnvironmentStateManager(backedNotebookVirtualFile)?.onDebugSessionStarted()
  }

  override suspend fun taskStopped(task: JupyterExecutionTask, executorResult: JupyterTaskExecutorResult) {
    val project = task.project ?: return
    val backedNotebookVirtualFile = task.notebookVirtualFile

    // Only cell tasks reach the manager; other execution tasks are ignored.
    if (task !is JupyterCellTask) return

    val environmentStateManager = JupyterEnvironmentStateManagersStore.getInstance(project).getEnvironmentStateManager(backedNotebookVirtualFile)

    if (task is JupyterDebugCellTask) {
      // The debug-ended notice comes before onTaskStopped, so the manager has left debug mode when
      // it handles the result.
      environmentStateManager?.onDebugSessionEnded()
    }
    environmentStateManager?.onTaskStopped(executorResult)
  }

  override fun editorCreated(editor: Editor) {
    // Only EditorImpl instances with a project are forwarded, and the manager is found by editor
    // rather than by file.
    if (editor !is EditorImpl) return
    val project = editor.project ?: return
    val environmentStyleDocumentManager = JupyterEnvironmentStateManagersStore.getInstance(project).getEnvironmentStateManager(editor)
    environmentStyleDocumentManager?.onEditorCreated(editor)
  }
}
