/*
 * Shows a popup at the anchor that lists every RemoteMediaDownloadChoice entry. Picking any entry
 * calls onDownload and passes whether ALWAYS was chosen. Choosing ALWAYS first stores DOWNLOAD as
 * the remote media open mode in the GUI settings.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.session.view.gui.ui.settings.AirRemoteMediaOpenMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer

internal fun askToDownloadRemoteMedia(
  title: String,
  anchor: RelativePoint,
  onDownload: (alwaysDownload: Boolean) -> Unit,
) {
  JBPopupFactory.getInstance()
    .createPopupChooserBuilder(RemoteMediaDownloadChoice.entries)
    .setTitle(title)
    .setRenderer(textListCellRenderer { it.text() })
    .setItemChosenCallback { choice ->
      val alwaysDownload = choice == RemoteMediaDownloadChoice.ALWAYS
      // The setting is saved before the callback runs, so the callback already sees it.
      if (alwaysDownload) {
        AirThreadGuiSettings.getInstance().remoteMediaOpenMode = AirRemoteMediaOpenMode.DOWNLOAD
      }

      onDownload(alwaysDownload)
    }
    .createPopup()
    .show(anchor)
}
