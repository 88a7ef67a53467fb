package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.frontend.core.navigation.AirFilePosition
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatFileKind
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTargetView
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.chatFileKindOf
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.LinkOpenTarget
import com.intellij.air.frontend.session.view.gui.ui.settings.AirRemoteMediaOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = logger<AirTargetDispatcher>()

/**
 * Turns a resolved chat target into an open effect: directories are revealed,
 * media files open in the system application or go through the remote media
 * handling, everything else opens in an editor.
 */
internal class AirTargetDispatcher(private val effects: AirOpenEffects) {

  suspend fun openFile(
    file: VirtualFile,
    position: AirFilePosition?,
    placement: LinkOpenTarget,
    view: ChatTargetView?,
    requestFocus: Boolean,
    media: AirMediaOrigin,
  ) {
    // A directory is revealed rather than opened.
    if (file.isDirectory) {
      // The media and directory effects are plain calls that must run on the EDT; openInEditor is
      // a suspend call left on the caller's context.
      withContext(Dispatchers.EDT) {
        effects.revealDirectory(file)
      }
      return
    }
    // The kind is decided by the file name alone, not its content.
    when (chatFileKindOf(file.name)) {
      ChatFileKind.MEDIA -> withContext(Dispatchers.EDT) {
        openMedia(file, media)
      }
      else -> effects.openInEditor(placement, file, position, view, requestFocus)
    }
  }

  /** Opens a page at [placement]. */
  suspend fun openPage(url: String, placement: LinkOpenTarget, requestFocus: Boolean) {
    effects.openPage(placement, url, requestFocus)
  }

  private fun openMedia(file: VirtualFile, media: AirMediaOrigin) {
    // Local media opens directly in the system application.
    if (file.isInLocalFileSystem) {
      effects.openInSystemApp(file)
      return
    }
    val mode = AirThreadGuiSettings.getInstance().remoteMediaOpenMode
    val session = media.session
    // Without a session no local copy can be made.
    if (session == null && mode != AirRemoteMediaOpenMode.NEVER) {
      // Under NEVER no copy is ever made, so only the other modes log the missing session.
      LOG.info("The media file ${file.presentableUrl} of a remote backend opens from no session, so no copy can be made")
    }
    // Resolved here, on the EDT, and before the branch, because the popup and the message both
    // need it.
    val anchor = media.anchor()
    when {
      // Order matters: a missing session or NEVER wins, DOWNLOAD needs no anchor, and any other
      // mode asks in a popup, which needs an anchor.
      session == null || mode == AirRemoteMediaOpenMode.NEVER -> effects.showMediaNotLocal(anchor, file.name)
      mode == AirRemoteMediaOpenMode.DOWNLOAD -> effects.downloadAndOpenMedia(session, file, anchor)
      anchor == null -> effects.showMediaNotLocal(null, file.name)
      else -> effects.askToDownloadMedia(session, file, anchor)
    }
  }
}
