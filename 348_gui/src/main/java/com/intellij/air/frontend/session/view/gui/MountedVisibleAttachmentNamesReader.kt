/*
 * Maps an AttachmentsPanel to the list its attachmentNames() returns, with no filtering or sorting
 * of its own.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.components.AttachmentsPanel

private object MountedVisibleAttachmentNamesReader : (AttachmentsPanel) -> List<String> {
  override fun invoke(panel: AttachmentsPanel): List<String> {
    return panel.attachmentNames()
  }
}
