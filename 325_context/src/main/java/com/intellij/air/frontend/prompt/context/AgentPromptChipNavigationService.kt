package com.intellij.air.frontend.prompt.context

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirDeclarationTarget
import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirFilePosition
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenOrigin
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.shared.core.airProcessStaysDumb
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

/**
 * Opens or reveals whatever a context chip points at. Every navigation is launched on the
 * [AirNavigationScope] and tracked until it completes.
 */
@Service(Service.Level.PROJECT)
internal class AgentPromptChipNavigationService(private val project: Project, private val fileOpener: suspend () -> AirFileOpenService) {
  /**
   * The platform creates the service through this constructor; the primary one lets the file
   * opener be supplied directly.
   */
  @Suppress("unused")
  constructor(project: Project) : this(
      project,
      fileOpener = { project.serviceAsync<AirFileOpenService>() },
  )

  // Navigations launched and not yet completed.
  private val navigations: MutableSet<Job> = ConcurrentHashMap.newKeySet()

  /**
   * Opens [path] and, when [startLine] is set, places it there. [startLine] and [endLine] are one-based,
   * while [AirFilePosition] lines are zero-based.
   */
  fun openPath(path: String, startLine: Int?, endLine: Int?, gesture: AirOpenGesture?): Job = launchNavigation {
    // A missing file ends the navigation with only a debug log.
    val file = resolveFileOrLogMiss(path) ?: return@launchNavigation
    openInEditor(file, startLine, endLine, gesture)
  }

  /**
   * Opens an already resolved [file] the same way [openPath] opens a path.
   */
  fun openFile(file: VirtualFile, startLine: Int?, endLine: Int?, gesture: AirOpenGesture?): Job = launchNavigation {
    openInEditor(file, startLine, endLine, gesture)
  }

  private suspend fun openInEditor(file: VirtualFile, startLine: Int?, endLine: Int?, gesture: AirOpenGesture?) {
    val position = startLine?.let { start ->
      val first = (start - 1).coerceAtLeast(0)
      if (endLine != null && endLine > start) AirFilePosition.LineRange(first, endLine - 1)
      else AirFilePosition.LineColumn(first)
    }
    val target = AirOpenTarget.File(file, position)
    fileOpener().open(AirOpenRequest.of(gesture, target, true))
  }

  /**
   * Reveals a file or directory in the Project tool window instead of opening it.
   */
  fun revealPath(path: String): Job = launchNavigation {
    val file = resolveFileOrLogMiss(path) ?: return@launchNavigation
    onEdt { AgentPromptContextChipNavigation.revealFileInProjectView(project, file) }
  }

  /**
   * Navigates to [symbolName], optionally narrowed to [filePath]. The index is only used when the
   * process has one.
   */
  fun navigateToSymbol(symbolName: String, filePath: String?, gesture: AirOpenGesture?): Job = launchNavigation {
    // A file path that resolves to nothing does not stop the navigation; the symbol is then
    // resolved without narrowing to a file.
    val file = filePath?.let { resolveFile(it) }
    val useIndex = !airProcessStaysDumb()
    val declaration = AgentPromptContextChipNavigation.resolveSymbolNavigation(project, file, symbolName, useIndex)
    navigate(declaration, gesture, target = "symbol '$symbolName'")
  }

  /**
   * Navigates to [qualifiedName], or to [memberName] within it when set.
   */
  fun navigateToDeclaration(qualifiedName: String, memberName: String?, gesture: AirOpenGesture?): Job = launchNavigation {
    // A process without an index has no declaration to navigate to.
    if (airProcessStaysDumb()) {
      LOG.info("A declaration chip opens nothing in a process without an index: '$qualifiedName'")
      return@launchNavigation
    }
    val declaration = AgentPromptContextChipNavigation.resolveDeclarationNavigation(project, qualifiedName, memberName)
    navigate(declaration, gesture, target = "declaration '$qualifiedName'")
  }

  /**
   * Waits for every navigation the service has launched and that has not completed yet.
   */
  @TestOnly
  suspend fun awaitNavigations() {
    // Joins a snapshot, because completing jobs remove themselves from the set while it is being
    // awaited.
    navigations.toList().joinAll()
  }

  /** Launches [block] on the navigation scope and tracks the job until it completes. */
  private fun launchNavigation(block: suspend CoroutineScope.() -> Unit): Job = project.service<AirNavigationScope>().launch(block).also { job ->
    navigations.add(job)
    // Runs on normal completion, failure and cancellation alike, so the set only ever holds jobs
    // that are still running.
    job.invokeOnCompletion { navigations.remove(job) }
  }

  /**
   * Resolves [path], logging when there is no file at it.
   */
  private suspend fun resolveFileOrLogMiss(path: String): VirtualFile? = resolveFile(path).also {
    if (it == null) LOG.debug("No file at '$path' for a context chip")
  }

  /**
   * Resolves [path] on the IO dispatcher.
   */
  private suspend fun resolveFile(path: String): VirtualFile? = withContext(Dispatchers.IO) {
    // File lookup runs on the IO dispatcher, off the EDT.
    AgentPromptContextChipNavigation.resolveFileLookup(path)
  }

  private suspend fun navigate(declaration: AirDeclarationTarget?, gesture: AirOpenGesture?, target: String) {
    when (declaration) {
      null -> LOG.debug("No target for context chip $target")
      is AirDeclarationTarget.InFile -> fileOpener().open(AirOpenRequest.of(gesture, declaration.target, true))
      // The platform decides where this declaration is shown.
      is AirDeclarationTarget.ByPlatform -> {
        LOG.debug("Context chip $target has no ${declaration.missing} to place, navigating where the platform puts it: ${declaration.targetClass}")
        // Without a gesture, the navigation is treated as a focus open.
        declaration.navigate(project, gesture?.origin ?: AirOpenOrigin.Focus)
      }
    }
  }

  /**
   * Runs [block] on the EDT in any modality, unless the project is already disposed.
   */
  private suspend fun onEdt(block: () -> Unit) = withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    // Checked after the switch to the EDT, since the project can be disposed while the file was
    // being resolved.
    if (project.isDisposed) return@withContext
    block()
  }
}
