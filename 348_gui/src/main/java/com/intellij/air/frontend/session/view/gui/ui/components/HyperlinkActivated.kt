/*
 * Handles an activated chat link by first trying to open the href as a project file, and browsing
 * it as an external link only when that attempt returns false.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatLinkPlacementMode
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import java.net.URL
import kotlinx.coroutines.withContext

internal suspend fun hyperlinkActivated(
  modality: ModalityState,
  panel: ChatTextPanel,
  href: String,
  forcedMode: ChatLinkPlacementMode,
  url: URL?,
) {
  // Both attempts run with the given modality state in the coroutine context.
  withContext(modality.asContextElement()) {
    if (!panel.openProjectFile(href, forcedMode)) {
      panel.browseExternalLink(url, href, forcedMode)
    }
  }
}
