/*
 * Same test as the other AttachmentsPanel filters here: true for AttachmentsPanel instances, false
 * otherwise.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.components.AttachmentsPanel

private object MountedVisibleAttachmentNamesFilter : (Any?) -> Boolean {
  override fun invoke(item: Any?): Boolean {
    return item is AttachmentsPanel
  }
}
