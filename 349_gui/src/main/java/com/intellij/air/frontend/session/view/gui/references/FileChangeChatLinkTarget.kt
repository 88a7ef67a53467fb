/*
 * A chat link target for a changed file that routes opening through its diff entry and reports
 * that entry's canShowDiff.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatDiffEntry
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatDiffEntryTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTargetView
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.show
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.openapi.project.Project

import java.awt.Component

/**
 * The superclass is called without a link element.
 */
class FileChangeChatLinkTarget(
  component: Component,
  reference: AirFileReference,
  private val diffEntry: ChatDiffEntry,
) : FileReferenceChatLinkTarget(component, reference), ChatDiffEntryTarget {
  override val canShowDiff: Boolean
    get() = diffEntry.canShowDiff

  override fun openIn(gesture: AirOpenGesture, project: Project, view: ChatTargetView?) {
    // The lambda, run only if the diff entry's show calls it, opens the file through the
    // superclass with a null view rather than the given one.
    diffEntry.show(view) { super.openIn(gesture, project, null) }
  }
}
