/*
 * Defines the "code" anchor kind, which ties a note to a line range and the quoted code inside a
 * file under the session root. validate checks the fields' shapes, and normalize turns the path
 * into one relative to the root that must exist. resolve locates the quoted code in the file's
 * current text and builds a navigation request. maintain follows document edits, either
 * re-capturing the fragment or only shifting its line numbers. A live tracked range is preferred
 * over a text search whenever it still fits the new text.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.CodeAnchor
import com.intellij.air.codeNotes.api.anchor.CodeAnchorMatchQuality
import com.intellij.air.codeNotes.api.anchor.anchorTextEqualsIgnoringTrailingSpaces
import com.intellij.air.codeNotes.api.anchor.findCodeAnchorMatch
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.navigation.NavigationRequest
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

internal class CodeAnchorType : PathAnchorType<CodeAnchor>, MaintainableAnchorType<CodeAnchor> {
  override val type: String = "code"

  override val anchorClass: KClass<CodeAnchor> = CodeAnchor::class

  override val serializer: KSerializer<CodeAnchor> = CodeAnchor.serializer()

  /**
   * Checks only the fields' shapes, never the file itself; for example startLine 3 with endLine 2
   * is rejected, while a one-line anchor has endLine equal to startLine.
   */
  override suspend fun validate(project: Project, context: AnchorContext, anchor: CodeAnchor): ValidationResult {
    if (anchor.file.isBlank()) {
      return ValidationResult.Invalid("code anchor requires non-blank `file`")
    }
    if (anchor.startLine < 1) {
      return ValidationResult.Invalid("code anchor requires a 1-based `startLine`, got ${anchor.startLine}")
    }
    if (anchor.endLine < anchor.startLine) {
      return ValidationResult.Invalid(
        "code anchor requires `endLine` >= `startLine`, got ${anchor.endLine} < ${anchor.startLine}",
      )
    }
    return ValidationResult.Ok
  }

  override suspend fun normalize(project: Project, context: AnchorContext, anchor: CodeAnchor): CodeAnchor {
    // A failed relativization is rethrown as AnchorNormalizationException with both a technical
    // message and a localized one, and the same happens when the relative path is absent under the
    // root.
    val relative = try {
      CodeNoteFilePaths.relativizeUnderRoot(context.root, anchor.file, label = "anchor.file")
    }
    catch (e: IllegalArgumentException) {
      throw AnchorNormalizationException(
        e.message ?: "anchor.file '${anchor.file}' cannot be relativized against the session root",
        CodeNotesApiBundle.message("codeNotes.anchor.file.outsideSource", anchor.file),
      )
    }
    if (!hasAnchorFile(context, relative)) {
      throw AnchorNormalizationException(
        "anchor.file '$relative' does not exist under the session root",
        CodeNotesApiBundle.message("codeNotes.anchor.file.missing", relative),
      )
    }
    // The stored anchor keeps its lines and code and only swaps in the root-relative path.
    return anchor.copy(file = relative)
  }

  /**
   * A missing file, unreadable text or null navigation request each yield Stale; otherwise
   * navigation targets the best match's start offset, whatever its quality.
   */
  override suspend fun resolve(project: Project, context: AnchorContext, anchor: CodeAnchor): AnchorResolution {
    val file = anchorFile(context.root, anchor.file) ?: return AnchorResolution.Stale
    val text = anchorFileText(file) ?: return AnchorResolution.Stale
    val match = findCodeAnchorMatch(text, anchor)
    val request = readAction {
      NavigationRequest.sourceNavigationRequest(project, file, match.startOffset)
    } ?: return AnchorResolution.Stale
    return AnchorResolution.Located(request)
  }

  override fun maintain(
    context: AnchorContext,
    anchor: CodeAnchor,
    change: DocumentAnchorChange,
    policy: AnchorMaintenancePolicy,
  ): AnchorMaintenanceResult<CodeAnchor> {
    val text = CodeNoteTextSnapshot(change.afterText)
    // The tracked range is used only if it lies inside the new text; for example, start 5 and end
    // 3, or an end past text.length, drops it to null.
    val live = change.resultingRange?.takeIf {
      it.startOffset in 0..text.length && it.endOffset in it.startOffset..text.length
    }
    // The tracked range held the quoted code before the change: follow it to its new offsets.
    if (live != null && !live.isEmpty && change.heldTheQuotedCode(anchor)) {
      return recapture(anchor, text, live.startOffset, live.endOffset, policy)
    }
    val match = findCodeAnchorMatch(text, anchor)
    // A match found only through surrounding context counts just when a user is involved; && binds
    // tighter than ||, so this is holdsQuotedCode or (CONTEXT and userInvolved).
    val holdsTheFragment = match.quality.holdsQuotedCode ||
                           match.quality == CodeAnchorMatchQuality.CONTEXT && policy.userInvolved
    if (holdsTheFragment) {
      return recapture(anchor, text, match.startOffset, match.endOffset, policy)
    }
    // Otherwise only the line numbers are updated, preferring the live range over the match.
    val located = if (live != null) {
      text.locationForOffsets(live.startOffset, live.endOffset)
    }
    else {
      text.locationForOffsets(match.startOffset, match.endOffset)
    }
    // locationForOffsets reports 0-based lines, so one is added to match the 1-based lines that
    // validate requires.
    return movedTo(anchor, located.startLine + 1, located.endLine + 1)
  }

  /**
   * True only when the previous range was non-empty, lay within the old text, and its text equals
   * the anchor's code apart from trailing spaces.
   */
  private fun DocumentAnchorChange.heldTheQuotedCode(anchor: CodeAnchor): Boolean {
    val range = previousRange ?: return false
    if (!range.isEmpty && range.startOffset >= 0 && range.endOffset <= beforeText.length) {
      val was = beforeText.substring(range.startOffset, range.endOffset)
      return anchorTextEqualsIgnoringTrailingSpaces(was, anchor.code)
    }
    return false
  }

  /**
   * Re-captures the anchor from the given offsets. Without user involvement, a fragment whose code
   * differs from the recorded code only moves the anchor's lines.
   */
  private fun recapture(
    anchor: CodeAnchor,
    text: CodeNoteTextSnapshot,
    startOffset: Int,
    endOffset: Int,
    policy: AnchorMaintenancePolicy,
  ): AnchorMaintenanceResult<CodeAnchor> {
    // A fragment that cannot be created from these offsets makes the anchor Lost rather than
    // moved.
    return when (val result = createCodeAnchorFragment(text, startOffset, endOffset)) {
      is CodeNoteAnchorFragmentResult.Created -> {
        val fragment = result.fragment
        if (!policy.userInvolved &&
            !anchorTextEqualsIgnoringTrailingSpaces(fragment.code, anchor.code)) {
          return movedTo(anchor, fragment.startLine, fragment.endLine)
        }
        // CodeAnchor is compared structurally, so re-capturing an identical fragment reports
        // Unchanged instead of Updated.
        val updated = fragment.toAnchor(anchor.file)
        if (updated == anchor) AnchorMaintenanceResult.Unchanged
        else AnchorMaintenanceResult.Updated(updated)
      }
      is CodeNoteAnchorFragmentResult.Invalid -> AnchorMaintenanceResult.Lost
    }
  }

  /**
   * Replaces only the two line fields, so the file and recorded code survive a move.
   */
  private fun movedTo(anchor: CodeAnchor, startLine: Int, endLine: Int): AnchorMaintenanceResult<CodeAnchor> {
    val updated = anchor.copy(startLine = startLine, endLine = endLine)
    return if (updated == anchor) AnchorMaintenanceResult.Unchanged
    else AnchorMaintenanceResult.Updated(updated)
  }

  /**
   * After normalize this is the path relative to the session root.
   */
  override fun path(anchor: CodeAnchor): String = anchor.file
}
