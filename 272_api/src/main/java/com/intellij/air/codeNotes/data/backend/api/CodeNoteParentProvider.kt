/*
 * Extension point through which plugins describe a kind of note parent: its identity, policy, fix
 * handling, anchoring and presentation. Apart from the identity properties and getPresentation,
 * every method has a default: the permissive default policy, no hiding, unsupported fix state and
 * outcomes, a project-root anchor context and no opening.
 */
package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.AnchorContext
import com.intellij.air.codeNotes.api.CodeNoteFixState
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.DefaultAnchorContext
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.api.model.Fix
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil

interface CodeNoteParentProvider {
  val typeId: String
  val repositoryId: String
  val shortDisplayName: String

  fun getPolicy(project: Project, parent: CodeNoteParentRef): CodeNoteParentPolicy = CodeNoteParentPolicy.default

  fun isHiddenByOwner(project: Project, parent: CodeNoteParentRef, finding: Finding): Boolean = false

  fun getFixState(project: Project, parent: CodeNoteParentRef, finding: Finding, fix: Fix): CodeNoteFixState = CodeNoteFixState.Unsupported

  /**
   * Both fix defaults return a Rejected outcome carrying the unsupported-by-parent problem.
   */
  suspend fun applyFix(project: Project, parent: CodeNoteParentRef, finding: Finding, fix: Fix): CodeNoteFixOutcome = CodeNoteFixOutcome.unsupportedByParent()

  suspend fun cancelFix(project: Project, parent: CodeNoteParentRef, finding: Finding, fix: Fix): CodeNoteFixOutcome = CodeNoteFixOutcome.unsupportedByParent()

  fun getAnchorContext(project: Project, parent: CodeNoteParentRef): AnchorContext? {
    // Returns null, and so no anchor context, when the project directory cannot be guessed.
    val rootPath = ProjectUtil.guessProjectDir(project)?.path ?: return null
    return DefaultAnchorContext(parent = parent, defaultResourcePath = rootPath)
  }

  /**
   * Abstract, so each provider must supply it; null is allowed.
   */
  fun getPresentation(project: Project, parent: CodeNoteParentRef): CodeNoteParentPresentation?

  suspend fun openParent(project: Project, parent: CodeNoteParentRef): Boolean = false

  companion object {
    /**
     * Implementations are registered under this extension point name.
     */
    val EP_NAME: ExtensionPointName<CodeNoteParentProvider> =
      ExtensionPointName.create("com.intellij.air.codeNotes.parentProvider")
  }
}
