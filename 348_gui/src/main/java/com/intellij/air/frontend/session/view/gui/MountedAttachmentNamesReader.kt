/*
 * Function object that maps an AttachmentsPanel to whatever list its attachmentNames() call
 * returns.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.components.AttachmentsPanel

private object MountedAttachmentNamesReader : (AttachmentsPanel) -> List<String> {
  override fun invoke(panel: AttachmentsPanel): List<String> {
    return panel.attachmentNames()
  }
}
