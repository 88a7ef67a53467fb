/*
 * Records selected editor edits into a project-wide recent-history store. beforeDocumentChange
 * hashes the document and stores that hash with the event in the editor's user data.
 * documentChanged takes the stored pair back, checks it belongs to the same event, hashes the
 * document again and builds one history entry. Both callbacks skip bulk updates. Each entry
 * carries a window of two lines of context, computed by getContext.
 */
package com.intellij.code.provenance.core.llm.nes

import com.intellij.code.provenance.DocumentChangesKind
import com.intellij.code.provenance.core.ProvenanceEntry
import com.intellij.code.provenance.core.events.detection.DocumentChangeKindDetector
import com.intellij.code.provenance.core.events.utils.contentHash
import com.intellij.code.provenance.core.llm.nes.events.RecentHistoryDocumentChanges
import com.intellij.code.provenance.core.llm.nes.events.RecentHistoryEventsImpl
import com.intellij.openapi.editor.event.BulkAwareDocumentListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Clock
import com.intellij.openapi.util.removeUserData
import com.intellij.openapi.vfs.VirtualFile

class RecentHistoryDocumentListener(
	val editor: EditorImpl,
	val project: Project,
	val virtualFile: VirtualFile?
) : BulkAwareDocumentListener {

	/**
	 * Looked up on first use, so the project service is only fetched once an edit is actually
	 * recorded.
	 */
	private val events: RecentHistoryEventsImpl by lazy {
		RecentHistoryEventsImpl.getInstance(project)
	}

	override fun beforeDocumentChange(event: DocumentEvent) {
		if (event.document.isInBulkUpdate) return

		with(editor) {
			val previousCodeHash =
				document.immutableCharSequence.contentHash()

			// Kept on the editor so documentChanged can read the pre-change hash; a later
			// beforeDocumentChange overwrites an entry that was never consumed.
			editor.putUserData(
				EDITOR_BEFORE_CHANGE_INFO_KEY,
				BeforeDocumentChangeInfo(previousCodeHash, event)
			)
		}
	}

	override fun documentChanged(event: DocumentEvent) {
		if (event.document.isInBulkUpdate) return

		// Removing instead of reading means each stored entry serves at most one documentChanged;
		// with nothing stored, the edit is dropped.
		val previousInfo = editor.removeUserData(EDITOR_BEFORE_CHANGE_INFO_KEY)
			?: return

		val (previousCodeHash, previousEvent) = previousInfo
		// Stored info taken for a different event is discarded without recording anything.
		if (previousEvent != event) {
			return
		}

		val detectedKind = DocumentChangeKindDetector.detect(
			project,
			editor,
			virtualFile,
			event
		)

		val singleDocumentChange = ProvenanceEntry.SingleDocumentChange(
			offset = event.offset,
			oldLength = event.oldLength,
			newFragment = event.newFragment,
		)

		val afterEventCodeHash =
			editor.document.immutableCharSequence.contentHash()

		// Equal hashes mean the text is unchanged overall, for example text replaced by identical
		// text, so nothing is recorded.
		if (previousCodeHash == afterEventCodeHash) {
			return
		}

		val filePath = virtualFile?.path ?: "Unknown"

		val recentHistoryChanges: RecentHistoryDocumentChanges? = when (detectedKind) {
			DocumentChangesKind.TYPING,
			DocumentChangesKind.PASTE,
			DocumentChangesKind.AI_APPLY_SNIPPET,
			DocumentChangesKind.AI_CODE_GENERATION -> RecentHistoryDocumentChanges(
				change = singleDocumentChange,
				beforeEventCodeHash = previousCodeHash,
				afterEventCodeHash = afterEventCodeHash,
				changedFragment = event.oldFragment,
				filePath = filePath,
				eventTimeMillis = Clock.getTime(),
				context = getContext(event, 2),
				changesKind = detectedKind,
			)

			// other kinds are not tracked
			else -> null
		}

		if (recentHistoryChanges != null) {
			events.add(recentHistoryChanges)
		}
	}

	/**
	 * This function returns info about N lines of context, start offset and end offset of this context and content before the event and after the event inside the context
	 */
	private fun getContext(
		event: DocumentEvent,
		contextLinesNumber: Int
	): ContextInfo {
		val document = editor.document
		val eventStartOffset = event.offset
		val eventNumberOfAddedChars = event.newFragment.length

		val startLineNumber = document.getLineNumber(eventStartOffset)
		// Uses the offset just past the inserted text, so an insertion ending in a newline reaches
		// into the following line.
		val endLineNumber = document.getLineNumber(eventStartOffset + eventNumberOfAddedChars)

		val startContextLineNumber =
			(startLineNumber - contextLinesNumber).coerceAtLeast(0)
		// The final clamp handles an empty document, where lineCount - 1 is -1.
		val endContextLineNumber =
			(endLineNumber + contextLinesNumber).coerceAtMost(document.lineCount - 1).coerceAtLeast(0)

		val startContextOffset = document.getLineStartOffset(startContextLineNumber)
		val endContextOffset =
			document.getLineEndOffset(endContextLineNumber)

		val content =
			document.immutableCharSequence.subSequence(startContextOffset, endContextOffset)

		val contentBefore =
			content.take(eventStartOffset - startContextOffset)

		val eventEndOffset = eventStartOffset + eventNumberOfAddedChars
		val contentAfter =
			content.takeLast(endContextOffset - eventEndOffset)

		return ContextInfo(
			contextStartLine = startContextLineNumber,
			contextStartOffset = startContextOffset,
			contextEndOffset = endContextOffset,
			contextBefore = contentBefore,
			contextAfter = contentAfter,
		)
	}

	/**
	 * Pairs the pre-change hash with the event it was captured for, so documentChanged can match
	 * the two.
	 */
	data class BeforeDocumentChangeInfo(
		val beforeHash: Long,
		val documentEvent: DocumentEvent
	)

	/**
	 * Offsets refer to the document after the change; contextBefore and contextAfter exclude the
	 * inserted text.
	 */
	data class ContextInfo(
		val contextStartLine: Int,
		val contextStartOffset: Int,
		val contextEndOffset: Int,
		val contextBefore: CharSequence,
		val contextAfter: CharSequence,
	)
}
