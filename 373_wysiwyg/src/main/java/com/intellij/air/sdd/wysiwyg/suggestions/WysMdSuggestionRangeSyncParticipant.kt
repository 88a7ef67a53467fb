/*
 * Applies remapped suggestion ranges from a web payload through AgentSuggestionService for one
 * file. The flow is decode "remappedSuggestions", check for a non-empty list, then apply. Applying
 * snapshots the affected suggestions, updates their ranges with the document's modification stamp,
 * and snapshots again. When the two snapshots differ, it registers undo and redo actions that
 * restore them. Each service call that changes ranges runs inside runBlocking, so it finishes
 * before the caller continues.
 */
package com.intellij.air.sdd.wysiwyg.suggestions

import com.intellij.air.sdd.wysiwyg.WebDataSyncParticipant
import com.intellij.air.sdd.wysiwyg.WysApplyMarkdownWriteContext
import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject

internal class WysMdSuggestionRangeSyncParticipant(
  private val file: VirtualFile,
  private val document: Document,
  private val suggestionService: AgentSuggestionService,
) : WebDataSyncParticipant {
  override fun decodeApplyMarkdownData(payloadObject: JsonObject): List<SuggestionRangeUpdate>? =
    decodeRemappedRanges(payloadObject, "remappedSuggestions")
      ?.map { range ->
        SuggestionRangeUpdate(
          id = range.id,
          startOffset = range.startOffset,
          endOffset = range.endOffset,
          textEditedByUser = range.textEditedByUser,
        )
      }

  /**
   * Null, a non-list, or an empty list all report no change.
   */
  override fun hasMeaningfulChanges(decodedData: Any?): Boolean =
    (decodedData as? List<*>)?.isNotEmpty() == true

  override fun applyDecodedWebData(context: WysApplyMarkdownWriteContext, decodedData: Any?) {
    // Anything other than a list is ignored.
    val updates = decodedData as? List<SuggestionRangeUpdate> ?: return
    if (updates.isEmpty()) return

    val affectedIds = updates.mapTo(HashSet(), SuggestionRangeUpdate::id)
    val previousSnapshots = suggestionService.getSuggestionSnapshotsByIds(affectedIds)
    // Blocks the calling thread until the update completes, so the next snapshot sees the new
    // ranges.
    runBlocking {
      suggestionService.updateSuggestionRanges(file, updates, document.modificationStamp)
    }
    val nextSnapshots = suggestionService.getSuggestionSnapshotsByIds(affectedIds)

    // With no real change no undo entry is made; the undo and redo lambdas also block while
    // restoring.
    if (previousSnapshots != nextSnapshots) {
      context.registerUndoableParticipantStateChange(
        undo = {
          runBlocking {
            suggestionService.restoreSuggestionSnapshots(file, previousSnapshots)
          }
        },
        redo = {
          runBlocking {
            suggestionService.restoreSuggestionSnapshots(file, nextSnapshots)
          }
        },
      )
    }
  }
}
