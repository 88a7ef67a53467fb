/*
 * Sealed set of actions on a finding, so a `when` over FindingAction can cover every variant
 * without an else branch.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.model.Facet
import com.intellij.air.codeNotes.api.model.Fix
import org.jetbrains.annotations.ApiStatus

/** Internal CodeNotes API. */
@ApiStatus.Internal
sealed interface FindingAction {
  data class Reply(val text: String, val anchor: Anchor? = null) : FindingAction
  /**
   * Every field defaults to null, so one Update can carry any subset of text, severity, fixes,
   * anchor and facets.
   */
  data class Update(
    val text: String? = null,
    val severity: String? = null,
    val quickFixes: List<Fix>? = null,
    val anchor: Anchor? = null,
    val facets: List<Facet>? = null,
  ) : FindingAction
  data class ApplyFix(val fixId: String, val anchor: Anchor? = null) : FindingAction
  data class RequestFix(val fixId: String) : FindingAction
  /**
   * A reason is always required, while supersededBy is optional and defaults to null.
   */
  data class SkipFix(val fixId: String, val reason: String, val supersededBy: String? = null) : FindingAction
  data class UpdateStatus(val status: String) : FindingAction
  data class EditEntry(val entryId: String, val text: String) : FindingAction
}
