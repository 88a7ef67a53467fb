/*
 * Function object reporting an AttachmentsPanel's isAttachmentsListVisible property, read fresh on
 * every call rather than cached.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.components.AttachmentsPanel

private object MountedAttachmentsListVisible : (AttachmentsPanel) -> Boolean {
  override fun invoke(panel: AttachmentsPanel): Boolean {
    return panel.isAttachmentsListVisible
  }
}
