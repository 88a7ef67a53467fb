package com.intellij.air.codeNotes.ui.frontend.api

import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * FUS collector for Code Notes: usage counters only.
 *
 * [noteIdField] is an anonymized field holding a salted hash of the note id,
 * used only to correlate events for the same note.
 */
@ApiStatus.Internal
object CodeNotesFusCollector : CounterUsagesCollector() {
  /**
   * Group id and version identify the event scheme; bump the version whenever events or fields
   * change.
   */
  private val GROUP = EventLogGroup("ij.air.code.notes", 2)

  override fun getGroup(): EventLogGroup = GROUP

  // --- enum EventFields ---
  private val modeField = EventFields.Enum<CodeNoteDraftMode>("mode")
  private val entryPointField = EventFields.Enum<CodeNoteDraftEntryPoint>("entry_point")
  private val surfaceField = EventFields.Enum<CodeNoteUsageSurface>("surface")
  private val operationField = EventFields.Enum<CodeNoteWriteOperation>("operation")
  private val sessionChoiceField = EventFields.Enum<CodeNoteSessionChoice>("session_choice")
  /**
   * Three fields share the name "action"; each is registered on a different event, so they never
   * collide.
   */
  private val cardActionField = EventFields.Enum<CodeNoteCardAction>("action")
  private val treeActionField = EventFields.Enum<CodeNoteTreeAction>("action")
  private val suggestionField = EventFields.Enum<CodeNoteSuggestionKind>("suggestion")
  private val suggestionActionField = EventFields.Enum<CodeNoteSuggestionAction>("action")
  /**
   * Counts are rounded before sending, so only an approximate note count is recorded.
   */
  private val noteCountField = EventFields.RoundedInt("note_count")
  private val reviewActionField = EventFields.Enum<CodeNoteReviewAction>("action")

  /** Anonymized salted hash of a note id. */
  private val noteIdField = EventFields.ShortAnonymizedField("note_id", "Salted hash of the id of the note")

  // --- events ---
  private val draftOpened = GROUP.registerEvent("draft.opened", modeField, entryPointField, surfaceField)
  private val draftCancelled = GROUP.registerEvent("draft.cancelled", modeField, surfaceField)
  /**
   * Registered as vararg because session_choice and note_id may be omitted.
   */
  private val writeFinished = GROUP.registerVarargEvent(
    "write.finished",
    operationField, surfaceField, sessionChoiceField, noteIdField,
  )
  private val cardActionPerformed = GROUP.registerEvent("card.action", cardActionField, surfaceField, noteIdField)
  /**
   * Vararg so that note_count can be left out when no count is given.
   */
  private val treeActionPerformed = GROUP.registerVarargEvent("tree.action", treeActionField, noteCountField)
  private val suggestionActionPerformed =
    GROUP.registerEvent("suggestion.action", suggestionField, suggestionActionField, noteCountField)
  private val reviewFinished = GROUP.registerEvent("review.finished", reviewActionField, noteCountField)

  // --- emit points (each wraps its log in report() so a failure never breaks the feature) ---

  /** A draft was opened. */
  fun logDraftOpened(
    project: Project, mode: CodeNoteDraftMode, entryPoint: CodeNoteDraftEntryPoint, surface: CodeNoteUsageSurface,
  ) = report { draftOpened.log(project, mode, entryPoint, surface) }

  /** A draft was cancelled. */
  fun logDraftCancelled(project: Project, mode: CodeNoteDraftMode, surface: CodeNoteUsageSurface) =
    report { draftCancelled.log(project, mode, surface) }

  /** A write finished. session_choice and note_id are only logged when given. */
  fun logWriteFinished(
    project: Project,
    operation: CodeNoteWriteOperation,
    surface: CodeNoteUsageSurface,
    sessionChoice: CodeNoteSessionChoice? = null,
    noteId: CodeNoteId? = null,
  ) = report {
    // Optional fields are left out of the list entirely rather than sent empty.
    writeFinished.log(project, buildList {
      add(operationField.with(operation))
      add(surfaceField.with(surface))
      sessionChoice?.let { add(sessionChoiceField.with(it)) }
      // The raw id goes in; the anonymized field hashes it before it is recorded.
      noteId?.let { add(noteIdField.with(it.value)) }
    })
  }

  /** A card affordance was used. */
  fun logCardAction(project: Project, action: CodeNoteCardAction, surface: CodeNoteUsageSurface, noteId: CodeNoteId) =
    report { cardActionPerformed.log(project, action, surface, noteId.value) }

  /** A project-tree action was used. */
  fun logTreeAction(project: Project, action: CodeNoteTreeAction, noteCount: Int? = null) =
    report { treeActionPerformed.log(project, buildList {
      add(treeActionField.with(action))
      noteCount?.let { add(noteCountField.with(it)) }
    }) }

  /** A suggestion action was used. */
  fun logSuggestionAction(
    project: Project, suggestion: CodeNoteSuggestionKind, action: CodeNoteSuggestionAction, noteCount: Int,
  ) = report { suggestionActionPerformed.log(project, suggestion, action, noteCount) }

  /** A review was finished. */
  fun logReviewFinished(project: Project, action: CodeNoteReviewAction, noteCount: Int) =
    report { reviewFinished.log(project, action, noteCount) }

  /**
   * Inline, so each call site's lambda is inlined and no wrapper object is allocated.
   */
  private inline fun report(block: () -> Unit) {
    try {
      block()
    } catch (t: Throwable) {
      // Control-flow exceptions such as cancellation must propagate; only other failures are
      // swallowed and logged.
      rethrowControlFlowException(t)
      LOG.warn("Cannot log a code notes usage event", t)
    }
  }
}
