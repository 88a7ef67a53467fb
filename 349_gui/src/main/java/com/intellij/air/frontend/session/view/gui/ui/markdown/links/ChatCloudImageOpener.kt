package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.EditorNavigation
import com.intellij.air.frontend.session.view.gui.image.ImageEditorNavigation
import com.intellij.air.frontend.session.view.gui.references.CloudFileLink
import com.intellij.air.frontend.session.view.gui.references.askToDownloadRemoteMedia
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptCloudImageService
import com.intellij.air.frontend.session.view.gui.ui.settings.AirRemoteMediaOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.ui.awt.RelativePoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens a cloud run's image referenced by a chat link. No file is kept on disk — the image goes
 * from memory into an in-memory file opened in the editor.
 *
 * * Whether the image is fetched at all is governed by the `remoteMediaOpenMode` setting — `Never`
 *   is answered with a balloon, `Ask` with a confirmation;
 * * `Download` shows a progress task, after which the image opens in the editor;
 * * a failed download gets a balloon at the clicked link.
 */
class ChatCloudImageOpener(
  private val settings: AirThreadGuiSettings,
  private val cloudImages: TranscriptCloudImageService,
) {
  /**
   * Downloads and opens the image [file] of [href], unless the settings veto it. [anchor]
   * locates both the confirmation popup and the fallback balloons.
   */
  fun open(project: Project, ref: ThreadGuiRef, gesture: AirOpenGesture, href: String, file: CloudFileLink, anchor: RelativePoint) {
    when (settings.remoteMediaOpenMode) {
      AirRemoteMediaOpenMode.NEVER -> showCodeSpanBalloon(anchor, ThreadGuiBundle.message("popup.content.cloud.image.withheld", file.name))
      AirRemoteMediaOpenMode.DOWNLOAD -> download(project, ref, gesture, href, file, anchor)
      // Download runs only if the user confirms the popup at the anchor.
      AirRemoteMediaOpenMode.ASK -> askToDownloadRemoteMedia(ThreadGuiBundle.message("popup.title.cloud.image.download", file.name), anchor) {
        download(project, ref, gesture, href, file, anchor)
      }
    }
  }

  private fun download(project: Project, ref: ThreadGuiRef, gesture: AirOpenGesture, href: String, file: CloudFileLink, anchor: RelativePoint) {
    // The download runs as a coroutine in the navigation scope, so open returns at once.
    project.service<AirNavigationScope>().launch {
      val image = try {
        // The progress task covers only the fetch. The editor opens after it ends.
        withBackgroundProgress(project, ThreadGuiBundle.message("progress.title.cloud.image.download", file.name)) {
          cloudImages.download(ref, href, file)
        }
      }
      catch (t: Throwable) {
        // Control-flow exceptions such as cancelling the progress are rethrown. Only real failures
        // are logged and become null.
        rethrowControlFlowException(t)
        LOG.warn("Cannot download the image of a cloud run for a chat link: " + file.path, t)
        // A null image leads to the failure balloon below.
        null
      }
      // Balloons and editor opening happen on the EDT, after the download context has been left.
      withContext(Dispatchers.EDT) {
        if (image == null) {
          showCodeSpanBalloon(anchor, ThreadGuiBundle.message("popup.content.cloud.image.download.failed", file.name))
        }
        else {
          // The bytes go straight into an in-memory file named after the link.
          EditorNavigation.open(project, ImageEditorNavigation.inMemoryFile(image.bytes, extension = null, name = file.name), gesture)
        }
      }
    }
  }
}
