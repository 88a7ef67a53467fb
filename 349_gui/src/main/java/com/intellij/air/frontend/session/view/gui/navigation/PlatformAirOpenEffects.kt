/*
 * Implements the Air open effects with IDE services: revealing a directory in the project view,
 * launching the OS-associated app, and fetching remote media after a size question. Background
 * work runs in the project's AirNavigationScope, and blocking file calls move to the IO
 * dispatcher. A remote file goes from askToDownloadMedia through downloadAndOpenMedia into
 * openInSystemApp, and a failed download ends in showBalloon. Editor and web links are handed to
 * the shared markdown link helpers along with the project.
 */
package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirFilePosition
import com.intellij.air.frontend.prompt.api.AgentPromptContextNavigation
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.references.askToDownloadRemoteMedia
import com.intellij.air.frontend.session.view.gui.references.RemoteMediaDownloadService
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTargetView
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.LinkOpenTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.openFileAt
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.openHyperlinkIn
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.showCodeSpanBalloon
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileTypes.NativeFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.ui.awt.RelativePoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = logger<PlatformAirOpenEffects>()

/**
 * [AirOpenEffects] backed by the IDE: the project-view selection, the system app,
 * and the remote-media download with its size-confirmation question.
 */
internal class PlatformAirOpenEffects(
  private val project: Project,
) : AirOpenEffects {

  override fun revealDirectory(file: VirtualFile) {
    AgentPromptContextNavigation.getInstance().revealFileInProjectView(project, file)
  }

  override fun openInSystemApp(file: VirtualFile) {
    // Runs in a launched coroutine so the caller returns at once. A false result from
    // openAssociatedApplication is only logged, so the user gets no balloon here.
    project.service<AirNavigationScope>().launch {
      val opened = withContext(Dispatchers.IO) { NativeFileType.openAssociatedApplication(file) }
      if (!opened) {
        LOG.warn("No system app opened the Air media file ${file.presentableUrl}")
      }
    }
  }

  override fun askToDownloadMedia(session: ThreadGuiRef, file: VirtualFile, anchor: RelativePoint) {
    // Turns the byte length into readable text for the question title. The trailing lambda is
    // given to askToDownloadRemoteMedia to start the download, and it keeps the same anchor so a
    // failure balloon appears where the user clicked.
    val size = StringUtil.formatFileSize(file.length)
    askToDownloadRemoteMedia(
      title = ThreadGuiBundle.message("popup.title.media.file.remote", file.name, size),
      anchor = anchor,
    ) { downloadAndOpenMedia(session, file, anchor) }
  }

  override fun downloadAndOpenMedia(session: ThreadGuiRef, file: VirtualFile, anchor: RelativePoint?) {
    project.service<AirNavigationScope>().launch {
      // Any download error becomes null, so a thrown error and a file that is not found both reach
      // the same failure balloon below.
      val local = try {
        withBackgroundProgress(project, ThreadGuiBundle.message("progress.title.media.file.download", file.name)) {
          RemoteMediaDownloadService.getInstance().download(session, file)
        }
      }
      catch (e: Throwable) {
        // Lets cancellation and other control-flow exceptions escape instead of logging them as a
        // failed download.
        rethrowControlFlowException(e)
        LOG.warn("Cannot download the Air media file ${file.presentableUrl}", e)
        null
      }
      // Refreshes the virtual file system so it can see the newly written file. It can still
      // return null, which counts as a failure.
      val downloaded = local?.let { withContext(Dispatchers.IO) { LocalFileSystem.getInstance().refreshAndFindFileByNioFile(it) } }
      if (downloaded != null) openInSystemApp(downloaded)
      else withContext(Dispatchers.EDT) {
        showBalloon(anchor, ThreadGuiBundle.message("popup.content.media.file.download.failed", file.name))
      }
    }
  }

  override fun showMediaNotLocal(anchor: RelativePoint?, name: String) {
    showBalloon(anchor, ThreadGuiBundle.message("popup.content.media.file.not.local", name))
  }

  override suspend fun openInEditor(
    placement: LinkOpenTarget,
    file: VirtualFile,
    position: AirFilePosition?,
    view: ChatTargetView?,
    requestFocus: Boolean,
  ) {
    openFileAt(placement, project, file, position, view, requestFocus)
  }

  override suspend fun openPage(placement: LinkOpenTarget, url: String, requestFocus: Boolean) {
    openHyperlinkIn(placement, project, url, requestFocus = requestFocus)
  }

  /** Shows the message in a code-span balloon at [anchor], or logs it when there is no anchor. */
  private fun showBalloon(anchor: RelativePoint?, message: String) {
    // A null anchor means there is no on-screen point for the balloon, so the message goes only to
    // the log.
    if (anchor == null) LOG.warn("An Air surface without a gesture could not open a media file: $message")
    else showCodeSpanBalloon(anchor, message)
  }
}
