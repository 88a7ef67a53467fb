/*
 * Turns a web payload's remapped patch-edit ranges into PatchEditRangeUpdate values and applies
 * them through callbacks, so the edits' state lives with the owner. The flow is decode, then
 * hasMeaningfulChanges, then applyDecodedWebData. That last step snapshots the affected edits,
 * applies the updates stamped with the document's modification stamp, and snapshots again. An
 * undo/redo pair is registered only when the snapshots differ.
 */
package com.intellij.air.sdd.wysiwyg.suggestions

import com.intellij.air.sdd.wysiwyg.WebDataSyncParticipant
import com.intellij.air.sdd.wysiwyg.WysApplyMarkdownWriteContext
import com.intellij.openapi.editor.Document
import kotlinx.serialization.json.JsonObject

internal class WysMdPatchEditRangeSyncParticipant(
  private val document: Document,
  private val applyRangeUpdates: (List<PatchEditRangeUpdate>, Long) -> Unit,
  private val getRangeSnapshotsByIds: (Set<String>) -> List<AgentSuggestionPatchEdit>,
  private val restoreRangeSnapshots: (List<AgentSuggestionPatchEdit>) -> Unit,
) : WebDataSyncParticipant {
  /**
   * Reads the "remappedPatchEdits" key; a null result from decodeRemappedRanges stays null instead
   * of becoming an empty list.
   */
  override fun decodeApplyMarkdownData(payloadObject: JsonObject): List<PatchEditRangeUpdate>? {
    return decodeRemappedRanges(payloadObject, "remappedPatchEdits")
      ?.map { range ->
        PatchEditRangeUpdate(
          range.id,
          range.startOffset,
          range.endOffset,
          range.textEditedByUser,
        )
      }
  }

  /**
   * Only a non-empty list counts; null or any other type is reported as no change.
   */
  override fun hasMeaningfulChanges(decodedData: Any?): Boolean =
    (decodedData as? List<*>)?.isNotEmpty() == true

  override fun applyDecodedWebData(context: WysApplyMarkdownWriteContext, decodedData: Any?) {
    // Data that is not a list ends the call with no effect.
    val updates = decodedData as? List<PatchEditRangeUpdate> ?: return
    if (updates.isEmpty()) return

    // A set collapses duplicate ids, so each affected edit is snapshotted once.
    val affectedIds = updates.mapTo(HashSet(), PatchEditRangeUpdate::id)
    val previousSnapshots = getRangeSnapshotsByIds(affectedIds)
    applyRangeUpdates(updates, document.modificationStamp)
    val nextSnapshots = getRangeSnapshotsByIds(affectedIds)

    // Equal snapshots mean the updates changed nothing, so no undo step is added; the lambdas
    // capture both lists, so undo and redo restore exact states.
    if (previousSnapshots != nextSnapshots) {
      context.registerUndoableParticipantStateChange(
        undo = { restoreRangeSnapshots(previousSnapshots) },
        redo = { restoreRangeSnapshots(nextSnapshots) },
      )
    }
  }
}
