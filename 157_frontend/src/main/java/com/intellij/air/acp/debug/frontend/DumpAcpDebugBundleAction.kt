/*
 * Builds an ACP debug bundle in a coroutine. It gathers a UI text dump and a screenshot of the
 * active chat thread when one exists, renders the frontend lifecycle diagnostics, and passes all
 * of it to the backend writer. On success, the returned path goes to the clipboard and is then
 * revealed in the file manager or shown in a dialog. On failure, an error dialog appears. Dialogs
 * run on the EDT.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.Messages
import com.intellij.platform.ide.productMode.IdeProductMode

import fleet.rpc.core.Blob

import java.awt.datatransfer.StringSelection
import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Frontend action: collects Swing UI dump and screenshot from the active
 * thread component, then delegates to backend for full bundle assembly.
 */
class DumpAcpDebugBundleAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val activeChat = activeChatThread(e, project)
    val threadId = activeChat?.threadId

    e.coroutineScope.launch {
      // Each capture is wrapped in runCatching, so a failed dump or screenshot becomes null and
      // the bundle is still written without it.
      val uiDump = threadId?.let {
        runCatching { AcpDebugUiDumpContributor.collect(project, it) }.getOrNull()
      }
      val screenshot = threadId?.let {
        // The screenshot is taken on the EDT because it reads live Swing components.
        runCatching { withContext(Dispatchers.EDT) { AcpDebugUiDumpContributor.capture(project, it) } }.getOrNull()
      }
      val lifecycleDiagnostics = AgentLifecycleDiagnosticStore.render(AgentLifecycleDiagnosticPlane.FRONTEND)

      // A null result means the backend did not write the bundle, which leads to the error branch.
      val bundlePath = AcpDebugBackend.writeDebugBundle(
        project,
        activeChat,
        uiDump?.text,
        screenshot?.let(::Blob),
        lifecycleDiagnostics,
      )
      if (bundlePath != null) {
        LOG.info("ACP debug bundle written to $bundlePath")
        // The path is copied before either branch runs, so it can be pasted even when the file
        // cannot be revealed.
        CopyPasteManager.getInstance().setContents(StringSelection(bundlePath))
        val bundle = Path.of(bundlePath)
        // When shouldRevealBundleLocally returns false, the path is passed to showBundleLocation
        // on the EDT.
        if (
          shouldRevealBundleLocally(
            isFrontendProductMode = IdeProductMode.isFrontend(),
            isRevealSupported = RevealFileAction.isSupported(),
          )
        ) {
          RevealFileAction.openFile(bundle)
        }
        else {
          withContext(Dispatchers.EDT) {
            showBundleLocation(project, bundlePath)
          }
        }
      }
      else {
        LOG.warn("Failed to write ACP debug bundle")
        withContext(Dispatchers.EDT) {
          Messages.showErrorDialog(
            project,
            AirAcpDebugBundle.message("error.failed.to.write.acp.debug.bundle", ""),
            AirAcpDebugBundle.message("dialog.title.acp.debug.bundle")
          )
        }
      }
    }
  }

  companion object {
    private val LOG: Logger = Logger.getInstance(DumpAcpDebugBundleAction::class.java)
  }
}
