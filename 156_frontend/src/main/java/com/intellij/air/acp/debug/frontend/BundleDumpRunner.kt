/*
 * Gathers internal-only diagnostics for a chat thread, asks the backend to write a debug bundle,
 * and then reports where the bundle ended up. run is the single entry point. It collects a UI text
 * dump and a screenshot only in internal mode with a non-null thread id, and frontend lifecycle
 * diagnostics only in internal mode, then passes them to writeDebugBundle. On success it copies
 * the returned path to the clipboard before either revealing the file or showing a dialog.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.productMode.IdeProductMode
import fleet.rpc.core.Blob
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class BundleDumpRunner(
  private val threadId: String?,
  private val project: Project,
  private val activeChat: ActiveChatThread,
) {
  suspend fun run() {
    val isInternal = ApplicationManager.getApplication().isInternal

    // UI dump: collect the widget text snapshot for the thread from the local frontend
    val uiDump = threadId?.takeIf { isInternal }?.let {
      // A failed collection becomes null, so the bundle is still written, just without
      // serializedUiDump.
      runCatching { AcpDebugUiDumpContributor.collect(project, it) }.getOrNull()
    }

    // Screenshot: captured on the EDT
    val screenshot = threadId?.takeIf { isInternal }?.let {
      runCatching { withContext(Dispatchers.EDT) { captureScreenshot(project, it) } }.getOrNull()
    }

    val lifecycleDiagnostics = if (isInternal) AgentLifecycleDiagnosticStore.render(AgentLifecycleDiagnosticPlane.FRONTEND) else null

    val bundlePath = AcpDebugBackend.writeDebugBundle(
      project,
      activeChat,
      serializedUiDump = uiDump?.text,
      screenshot = screenshot?.let(::Blob),
      frontendLifecycleDiagnostics = lifecycleDiagnostics,
    )
    // A null path means the backend write failed, so the user sees a failure notice and nothing is
    // copied or revealed.
    if (bundlePath == null) {
      DumpAcpDebugBundleAction.LOG.warn("Failed to write ACP debug bundle")
      withContext(Dispatchers.EDT) { showBundleFailure(project) }
      return
    }
    DumpAcpDebugBundleAction.LOG.info("ACP debug bundle written to $bundlePath")
    withContext(Dispatchers.UI) { CopyBundlePathToClipboard(bundlePath).run() }
    val localBundlePath = Path.of(bundlePath)
    // The choice depends only on the frontend product mode and on whether revealing files is
    // supported here.
    if (shouldRevealBundleLocally(
        IdeProductMode.isFrontend,
        RevealFileAction.isSupported(),
      )
    ) {
      RevealFileAction.openFile(localBundlePath)
    }
    else {
      // Otherwise tell the user where the bundle was written
      withContext(Dispatchers.EDT) { ShowBundleWrittenDialog(project, bundlePath).run() }
    }
  }
}
