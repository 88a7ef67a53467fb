package com.intellij.air.frontend.prompt.image

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwners
import com.intellij.openapi.command.undo.BasicUndoableAction
import com.intellij.openapi.command.undo.DocumentReferenceManager
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import java.awt.image.BufferedImage

/**
 * Undo step bound to [document] that reports the [earlier] image of [item] to its owners on
 * undo and the [marked] image on redo.
 */
internal class OwnedImageMarkupUndoStep(
  project: Project,
  document: Document,
  private val owners: AgentPromptContextOwners,
  private val item: AgentPromptContextItem,
  private val earlier: BufferedImage,
  private val marked: BufferedImage,
) : BasicUndoableAction(DocumentReferenceManager.getInstance().create(document)) {

  /**
   * The action is bound to the document's reference, so this step is undone and redone together
   * with that document's history.
   */
  private val project = project

  override fun undo() {
    // Undo reports the image from before the markup, and redo reports the marked one.
    owners.reportImageMarkedUp(project, item, earlier)
  }

  override fun redo() {
    owners.reportImageMarkedUp(project, item, marked)
  }
}
