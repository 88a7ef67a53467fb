package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.AnchorContext
import com.intellij.air.codeNotes.api.CodeNoteFixState
import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.api.model.Fix
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow

/**
 * Resolves opaque parent refs into executable parent contracts.
 */
interface CodeNoteParentsService {
  /**
   * A null result means this ref has no provider to execute its contract.
   */
  fun getParentProvider(parent: CodeNoteParentRef): CodeNoteParentProvider?
  fun getAnchorContext(parent: CodeNoteParentRef): AnchorContext?

  /** UI metadata supplied by the parent's contract-owning plugin. */
  fun getParentPresentation(parent: CodeNoteParentRef): CodeNoteParentPresentation

  /** True when the parent's contract-owning plugin hides this finding. */
  fun isHiddenByOwner(parent: CodeNoteParentRef, finding: Finding): Boolean

  /**
   * Not suspending, so fix state can be read synchronously, unlike applyFix and cancelFix.
   */
  fun getFixState(parent: CodeNoteParentRef, finding: Finding, fix: Fix): CodeNoteFixState

  /**
   * Executes the parent-owned side effect of the fix.
   */
  suspend fun applyFix(parent: CodeNoteParentRef, finding: Finding, fix: Fix): CodeNoteFixOutcome?

  /**
   * Cancels the parent-owned side effect of the fix.
   */
  suspend fun cancelFix(parent: CodeNoteParentRef, finding: Finding, fix: Fix): CodeNoteFixOutcome?
  fun getPolicy(parent: CodeNoteParentRef): CodeNoteParentPolicy
  /**
   * False means the parent could not be opened.
   */
  suspend fun openParent(parent: CodeNoteParentRef): Boolean
  /**
   * Returned as a Flow so the menu can change while shown. A null emission means no selection for
   * this context.
   */
  fun getParentSelection(context: CodeNoteParentSelectionContext): Flow<CodeNoteParentSelection?>
  /**
   * Turns a chosen menu option into a parent. Null means the option did not resolve.
   */
  suspend fun resolveParentOption(option: CodeNoteParentOptionRef): CodeNoteParentResolution?

  companion object {
    // Project-level service, so each project gets its own instance.
    fun getInstance(project: Project): CodeNoteParentsService = project.service()
  }
}
