package com.intellij.air.backend.session.runtime.automation

import com.intellij.air.backend.machine.AgentMachineLeaseService
import com.intellij.air.backend.session.api.mayTouchMachineOf
import com.intellij.air.backend.session.runtime.service.agentLaunchProjectDirectory
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.toAirVfsPath
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Keeps the automation prompts that this project can reach observed, and gives the prompts it
 * reads to the application-level automation state.
 */
@Service(Service.Level.PROJECT)
internal class AgentAutomationProjectService(project: Project, cs: CoroutineScope) {
  // Completes with the project path once the prompts are first read, and with null instead when
  // observing ends or cannot start, so that reporting the start of the IDE never waits forever.
  private val promptsRead = CompletableDeferred<String?>()

  init {
    cs.launch {
      try {
        observe(project)
      }
      finally {
        // If the path was already set after the first read, this complete has no effect. Otherwise
        // it unblocks reportIdeStart with null, including when observing fails or is cancelled.
        promptsRead.complete(null)
      }
    }
  }

  /**
   * Reports the start of the IDE to the automation state once the prompts have been read.
   */
  suspend fun reportIdeStart() {
    val projectPath = promptsRead.await() ?: return
    val state = serviceAsync<AgentAutomationState>()
    state.trigger(AutomationTrigger(AutomationTriggerKind.IDE_STARTED, projectPath))
  }

  private suspend fun observe(project: Project) {
    // The launch directory is preferred over the base path. With neither, observing ends, and the
    // finally block completes with null.
    val projectPath = (agentLaunchProjectDirectory(project)?.toString()
                       ?: airProjectBasePath(project)
                       ?: return)
      .normalizeAirPath()
    val state = serviceAsync<AgentAutomationState>()
    // Make sure the trigger service is initialized before the first refresh.
    serviceAsync<AgentAutomationTriggerService>()

    AUTOMATION_LOG.debug { "Air watches the automation prompts that $projectPath can reach" }
    refreshPrompts(state, projectPath)
    // The path is published only after the first refresh, so the IDE start is reported against
    // prompts that have been read.
    promptsRead.complete(projectPath)
    // Paths are passed as a function so that each event is checked against the current observed
    // set, which can grow after the flow starts.
    promptChanges(project, projectPath) { watchedPaths(state, projectPath) }
      .debounce(200)
      .collect {
        refreshPrompts(state, projectPath)
      }
  }

  /**
   * The project paths observed by the state, together with the path of this project.
   */
  private fun watchedPaths(state: AgentAutomationState, projectPath: String): Set<String> {
    return state.observedProjectPaths() + projectPath
  }

  private suspend fun refreshPrompts(state: AgentAutomationState, projectPath: String) {
    val observedPaths = watchedPaths(state, projectPath)
    AUTOMATION_LOG.trace { "The observer of $projectPath reads the prompts of ${observedPaths.joinToString()}" }
    val machine = AgentMachineLeaseService.getInstance()
    for (observedPath in observedPaths) {
      // Paths whose machine may not be touched yet are skipped until a later refresh.
      if (!mayTouchMachineOf(machine, observedPath)) {
        AUTOMATION_LOG.debug { "The automation prompts of $observedPath wait for a lease of its machine" }
        continue
      }
      try {
        val prompts = AgentAutomationFiles.list(observedPath)
        state.promptsChanged(observedPath, prompts)
      }
      catch (e: Throwable) {
        // Cancellation still propagates. Any other failure for one path is logged, and the loop
        // goes on with the next path.
        rethrowControlFlowException(e)
        AUTOMATION_LOG.warn("Cannot read the automation prompts of $observedPath", e)
      }
    }
  }

  /**
   * Reports every change of a prompt of this project: changes seen through the virtual file
   * system, unsaved document changes, and changes seen by the prompt watch of the backend machine.
   */
  private fun promptChanges(project: Project, projectPath: String, paths: () -> Set<String>): Flow<Unit> = callbackFlow {
    val disposable = Disposer.newDisposable("Air automation prompts")
    project.messageBus.connect(disposable).subscribe(
      VirtualFileManager.VFS_CHANGES,
      object : BulkFileListener {
        override fun after(events: List<VFileEvent>) {
          if (events.any { isPrompt(paths, it.path) }) {
            // trySend never blocks the listener. If the buffer is full, a signal is already
            // pending, and that signal triggers a full refresh.
            trySend(Unit)
          }
        }
      },
    )
    EditorFactory.getInstance().eventMulticaster.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        val file = FileDocumentManager.getInstance().getFile(event.document) ?: return
        // This listener runs for every edit in any document, so a cheap substring check runs
        // before the path conversion.
        if (!file.path.contains(AUTOMATION_DIRECTORY_LAST_SEGMENT)) return
        val filePath = file.toAirVfsPath()
        if (!isPrompt(paths, filePath)) return

        AUTOMATION_LOG.trace { "An unsaved change reached $filePath" }
        trySend(Unit)
      }
    }, disposable)
    val watch = promptWatchOfBackendMachine(projectPath, this) {
      AUTOMATION_LOG.trace { "A change outside the IDE reached the prompts of $projectPath" }
      trySend(Unit)
    }
    // Cover whatever changed before this flow started collecting.
    trySend(Unit)
    // Listeners and the backend watch stay active only while the flow is collected.
    awaitClose {
      Disposer.dispose(disposable)
      watch?.close()
    }
  }

  private fun isPrompt(paths: () -> Set<String>, filePath: String): Boolean {
    if (!filePath.contains(AUTOMATION_DIRECTORY_LAST_SEGMENT)) return false

    val normalized = filePath.normalizeAirPath()
    // Matches the automation directory itself or anything below it. The trailing slash keeps a
    // sibling such as "automationsOld" from matching.
    return paths().any { projectPath ->
      normalized == "$projectPath/.agents/automations" || normalized.startsWith("$projectPath/.agents/automations/")
    }
  }
}
