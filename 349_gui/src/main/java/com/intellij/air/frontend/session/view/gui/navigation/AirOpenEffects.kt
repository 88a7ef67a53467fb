package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.frontend.core.navigation.AirFilePosition
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTargetView
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.LinkOpenTarget
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.awt.RelativePoint

/**
 * The side effects of opening a chat target; [AirTargetDispatcher] decides
 * which one runs.
 */
internal interface AirOpenEffects {

  /** Reveals a directory. */
  fun revealDirectory(file: VirtualFile)

  /** Opens a local file in the system application. */
  fun openInSystemApp(file: VirtualFile)

  /** Downloads a remote media file on [session] and opens it in the system
   *  application. */
  fun downloadAndOpenMedia(session: ThreadGuiRef, file: VirtualFile, anchor: RelativePoint?)

  /** Asks at [anchor] whether to download the remote media [file] on [session]. */
  fun askToDownloadMedia(session: ThreadGuiRef, file: VirtualFile, anchor: RelativePoint)

  /** Tells that the media file [name] is not available locally, near [anchor]
   *  when there is one. */
  fun showMediaNotLocal(anchor: RelativePoint?, name: String)

  /** Opens [file] in the [placement] editor at [position], preselecting [view]
   *  when one is given. */
  suspend fun openInEditor(
    placement: LinkOpenTarget,
    file: VirtualFile,
    position: AirFilePosition?,
    view: ChatTargetView?,
    requestFocus: Boolean,
  )

  /** Opens [url] at [placement]. */
  suspend fun openPage(placement: LinkOpenTarget, url: String, requestFocus: Boolean)
}
