/*
 * Lets a file-reference chat link open a diff of the referenced file's change. Whether a diff can
 * be shown is read from the wrapped diff entry. Opening goes through the entry's show, with the
 * parent's file-opening behavior passed in as the alternative.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatDiffEntry
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatDiffEntryTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatTargetView
import com.intellij.air.frontend.session.view.gui.ui.markdown.LinkOpenTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.show
import com.intellij.openapi.project.Project
import java.awt.Component

class FileChangeChatLinkTarget(
  component: Component,
  reference: AirFileReference,
  private val diffEntry: ChatDiffEntry,
) : FileReferenceChatLinkTarget(component, reference), ChatDiffEntryTarget {
  /**
   * Read on every access, so it follows the entry's current state.
   */
  override val canShowDiff: Boolean
    get() = diffEntry.canShowDiff

  override fun openIn(placement: LinkOpenTarget, project: Project, view: ChatTargetView?) {
    // Falls back to opening the file itself when the diff cannot be shown in the view
    diffEntry.show(view) {
      // Passes null for the view rather than forwarding the caller's view.
      super.openIn(placement, project, null)
    }
  }
}
