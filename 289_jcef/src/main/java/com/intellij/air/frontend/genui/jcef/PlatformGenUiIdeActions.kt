package com.intellij.air.frontend.genui.jcef

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirFilePosition
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunManager
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path
import javax.swing.JComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The platform implementation of [GenUiIdeActions]. Every call returns a [GenUiIdeOutcome] saying what
 * happened: "no project", "not found", "no base revision" or "done".
 *
 * The frame's project is read on the UI dispatcher, so a call whose project is gone or disposed comes back
 * [GenUiIdeOutcome.NO_PROJECT]. Files are looked up on the IO dispatcher; open requests are built, the diff
 * action is performed and run configurations are started on the EDT.
 */
class PlatformGenUiIdeActions(
  private val frameProject: () -> Project?,
  /**
   * The frame's UI component, resolved at the moment of use; file open requests are built against it.
   */
  private val page: () -> JComponent,
) : GenUiIdeActions {

  override fun browse(url: String) = BrowserUtil.browse(url)

  override suspend fun openFile(file: Path, line: Int?): GenUiIdeOutcome {
    // The project is checked first, so a missing project wins over a missing file.
    val project = project() ?: return GenUiIdeOutcome.NO_PROJECT
    val vFile = findFile(file) ?: return GenUiIdeOutcome.NOT_FOUND
    // The requested line is 1-based, the editor position 0-based.
    val target = AirOpenTarget.File(vFile, line?.let { AirFilePosition.LineColumn((it - 1).coerceAtLeast(0)) })
    // The request is built on the EDT because it is built against the frame's UI component.
    val request = withContext(Dispatchers.EDT) { genUiOpenRequest(target, page()) }
    AirFileOpenService.getInstance(project).open(request)
    return GenUiIdeOutcome.DONE
  }

  override suspend fun showDiff(file: Path): GenUiIdeOutcome {
    val project = project() ?: return GenUiIdeOutcome.NO_PROJECT
    val vFile = findFile(file) ?: return GenUiIdeOutcome.NOT_FOUND
    val action = ActionManager.getInstance().getAction(COMPARE_WITH_BASE_REVISION_ACTION)
    if (action == null) {
      LOG.warn("the action $COMPARE_WITH_BASE_REVISION_ACTION is not registered, so this IDE shows no diff against a base revision")
      return GenUiIdeOutcome.NO_BASE_REVISION
    }
    // The context holds only this project and file, built on an empty context, so the action sees
    // the requested file and not whatever the IDE has focused.
    val context = CustomizedDataContext.withSnapshot(DataContext.EMPTY_CONTEXT) { sink ->
      sink[CommonDataKeys.PROJECT] = project
      sink[CommonDataKeys.VIRTUAL_FILE] = vFile
      // The file is set both singly and as a one-element array, so the action finds it whichever
      // key it reads.
      sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = arrayOf(vFile)
    }
    // No input event and no UI kind, so the action is not tied to a menu, toolbar or key press.
    val event = AnActionEvent.createEvent(action, context, null, ACTION_PLACE, ActionUiKind.NONE, null)
    // The action is updated on the thread it asks for; a disabled or hidden action means the file has no base revision.
    when (action.actionUpdateThread) {
      ActionUpdateThread.BGT -> readAction { ActionUtil.updateAction(action, event) }
      ActionUpdateThread.EDT -> withContext(Dispatchers.EDT) { ActionUtil.updateAction(action, event) }
    }
    // Updating first means a file without a base revision comes back NO_BASE_REVISION instead of
    // running the action.
    if (!event.presentation.isEnabledAndVisible) return GenUiIdeOutcome.NO_BASE_REVISION
    withContext(Dispatchers.EDT) { ActionUtil.performAction(action, event) }
    return GenUiIdeOutcome.DONE
  }

  override suspend fun runConfiguration(name: String): GenUiIdeOutcome {
    val project = project() ?: return GenUiIdeOutcome.NO_PROJECT
    // The configuration is looked up off the EDT and started on it.
    val settings = RunManager.getInstanceAsync(project).findConfigurationByName(name)
                   ?: return GenUiIdeOutcome.NOT_FOUND
    // Always starts with the default Run executor, never Debug.
    withContext(Dispatchers.EDT) { ProgramRunnerUtil.executeConfiguration(settings, DefaultRunExecutor.getRunExecutorInstance()) }
    return GenUiIdeOutcome.DONE
  }

  /** The project the frame belongs to, or `null` once the frame is gone or the project is disposed. */
  private suspend fun project(): Project? =
    withContext(Dispatchers.UI) { frameProject() }?.takeUnless { it.isDisposed }

  /** Finds the file in the local VFS off the EDT, refreshing it if the IDE has not seen it yet. */
  private suspend fun findFile(file: Path): VirtualFile? = withContext(Dispatchers.IO) {
    // Refreshing may touch the disk, hence the IO dispatcher; a path with no file behind it gives
    // null.
    val vFile = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file)
    if (vFile == null) LOG.warn("the IDE knows nothing about $file, so it cannot be opened or diffed")
    vFile
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(PlatformGenUiIdeActions::class.java)

    const val COMPARE_WITH_BASE_REVISION_ACTION = "Compare.SameVersion"
    const val ACTION_PLACE = "AgentSessionGenUi.AppTool"
  }
}
