package com.intellij.air.backend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.air.shared.sdd.comments.TodoCodeNoteRangeDto
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.nio.file.Path
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
@State(name = "TodoCodeNotesService", storages = [Storage("todoCodeNotes.xml")])
@ApiStatus.Internal
class TodoCodeNotesService(project: Project) : PersistentStateComponent<TodoCodeNotesService.State> {
	/**
	 * Serialized container; the order of notes here is the order that listNotes and snapshots
	 * return.
	 */
	class State {
		var notes: MutableList<NoteState> = mutableListOf()
	}

	/**
	 * The no-argument primary constructor lets a record be created empty and filled property by
	 * property; each fresh record gets a random id.
	 */
	class NoteState() {
		var id: String = UUID.randomUUID().toString()
		var filePath: String = ""
		var startOffset: Int = 0
		var endOffset: Int = 0
		var text: String = ""
		/**
		 * A blank parentId or parentType gives the note no parent key, so it is indexed only by id
		 * and never returned by getNotes.
		 */
		var parentId: String = ""
		var parentType: String = ""

		constructor(
			id: String,
			filePath: String,
			startOffset: Int,
			endOffset: Int,
			text: String,
			parentId: String,
			parentType: String,
		) : this() {
			this.id = id
			this.filePath = filePath
			this.startOffset = startOffset
			this.endOffset = endOffset
			this.text = text
			this.parentId = parentId
			this.parentType = parentType
		}
	}

	/**
	 * Each default instance gets a random token, so two cookies are equal only when they share a
	 * token; this lets a caller recognize events caused by its own edits.
	 */
	data class ModificationCookie(val token: UUID = UUID.randomUUID())

	sealed interface TodoCodeNoteChange {
		/**
		 * Null when the change was emitted outside runWithModificationCookie.
		 */
		val modificationCookie: ModificationCookie?

		data class Added(
			val note: TodoCodeNote,
			override val modificationCookie: ModificationCookie? = null,
		) : TodoCodeNoteChange

		/**
		 * Carries only the id and path because the removed note has already left the indexes.
		 */
		data class Removed(
			val id: UUID,
			val filePath: Path,
			override val modificationCookie: ModificationCookie? = null,
		) : TodoCodeNoteChange

		data class Updated(
			val note: TodoCodeNote,
			override val modificationCookie: ModificationCookie? = null,
		) : TodoCodeNoteChange
	}

	private var state: State = State()
	/**
	 * Maps ids to the live model objects; its size is compared with state.notes by
	 * ensureNotesIndex.
	 */
	private val notesById = LinkedHashMap<UUID, TodoCodeNote>()
	/**
	 * Keys hold normalized parent ids, and lists are removed as soon as they become empty.
	 */
	private val notesByParent = LinkedHashMap<ParentNotesKey, MutableList<TodoCodeNote>>()
	/**
	 * Thread-local, so a cookie tags only the events emitted on the thread running the action.
	 */
	private val activeModificationCookie = ThreadLocal<ModificationCookie?>()

	/**
	 * tryEmit never suspends; if a slow subscriber leaves 64 events buffered, later events are
	 * dropped instead of delivered.
	 */
	private val _changes: MutableSharedFlow<TodoCodeNoteChange> = MutableSharedFlow(extraBufferCapacity = 64)
	/**
	 * Replaced wholesale on every change with a full list of DTOs.
	 */
	private val _snapshots: MutableStateFlow<List<TodoCodeNoteDto>> = MutableStateFlow(emptyList())

	val changes: SharedFlow<TodoCodeNoteChange> = _changes.asSharedFlow()
	val snapshots: StateFlow<List<TodoCodeNoteDto>> = _snapshots.asStateFlow()

	override fun getState(): State = state

	/**
	 * Replaces the persisted list, rebuilds both indexes and publishes a snapshot, but emits no
	 * change events.
	 */
	override fun loadState(state: State) {
		this.state = state
		restoreParentLinks()
		publishSnapshot()
	}

	/**
	 * Persisted records whose id has no model in the index are skipped.
	 */
	fun listNotes(): List<TodoCodeNote> {
		ensureNotesIndex()
		return state.notes.mapNotNull { notesById[it.id.let(UUID::fromString)] }
	}

	/**
	 * The id is normalized through parentNotesKey, so for spec files "a/./b.md" finds notes stored
	 * under "a/b.md"; the result is a copy.
	 */
	fun getNotes(parentId: String, parentType: String): List<TodoCodeNote> {
		ensureNotesIndex()
		val key = parentNotesKey(parentId, parentType) ?: return emptyList()
		return notesByParent[key]?.toList() ?: emptyList()
	}

	/**
	 * Creates fresh model objects and writes the normalized parent id back into each record, so
	 * model references obtained earlier are no longer the indexed ones.
	 */
	fun restoreParentLinks() {
		notesById.clear()
		notesByParent.clear()
		state.notes.forEach { noteState ->
			noteState.parentId = normalizeParentId(noteState.parentId, noteState.parentType)
			registerNote(noteState.toModel())
		}
	}

	/**
	 * Performs no duplicate check; the DTO overload does. The parent id is normalized on the model
	 * before copying, so record and model agree, and the record is added before indexing so the
	 * index sizes stay equal.
	 */
	fun addNote(note: TodoCodeNote): TodoCodeNote {
		ensureNotesIndex()
		note.updateState(parentId = normalizeParentId(note.parentId, note.parentType))
		state.notes.add(note.toState())
		registerNote(note)
		notifyOnNoteAdded(note)
		return note
	}

	/**
	 * Returns null for a malformed id or path, or when the id already exists.
	 */
	fun addNote(note: TodoCodeNoteDto): TodoCodeNote? {
		val id = runCatching { UUID.fromString(note.id) }.getOrNull() ?: return null
		val filePath = runCatching { java.nio.file.Path.of(note.filePath) }.getOrNull() ?: return null
		ensureNotesIndex()
		if (notesById.containsKey(id)) return null
		return addNote(TodoCodeNote(this, id, filePath, note.startOffset, note.endOffset, note.text, note.parentId, note.parentType))
	}

	/**
	 * The model is changed first, and notifyOnNoteChanged then copies its fields back into the
	 * persisted record and moves it between parent lists.
	 */
	fun updateNote(note: TodoCodeNoteDto): Boolean {
		ensureNotesIndex()
		val id = runCatching { UUID.fromString(note.id) }.getOrNull() ?: return false
		val existing = notesById[id] ?: return false
		existing.updateState(java.nio.file.Path.of(note.filePath), note.startOffset, note.endOffset, note.text, normalizeParentId(note.parentId, note.parentType), note.parentType)
		notifyOnNoteChanged(existing)
		return true
	}

	fun removeNote(note: TodoCodeNote): Boolean = removeNote(note.id)

	/**
	 * Uses the removed record's parent fields to find the parent list to clean up.
	 */
	fun removeNote(id: UUID): Boolean {
		ensureNotesIndex()
		val index = state.notes.indexOfFirst { it.id == id.toString() }
		if (index >= 0) {
			val removed = state.notes.removeAt(index)
			unregisterNote(id, removed.parentId, removed.parentType)
			notifyOnNoteRemoved(id, java.nio.file.Path.of(removed.filePath))
			return true
		}
		return false
	}

	/**
	 * Nested calls restore the outer cookie on exit: with A active, running B leaves A active
	 * afterwards, and with nothing active the thread-local is cleared.
	 */
	fun <T> runWithModificationCookie(cookie: ModificationCookie, action: () -> T): T {
		val previous = activeModificationCookie.get()
		activeModificationCookie.set(cookie)
		try {
			return action()
		} finally {
			if (previous == null) {
				activeModificationCookie.remove()
			} else {
				activeModificationCookie.set(previous)
			}
		}
	}

	/**
	 * Only emits the event; it changes neither the persisted list nor the indexes.
	 */
	fun notifyOnNoteAdded(note: TodoCodeNote) {
		emitChange { cookie -> TodoCodeNoteChange.Added(note, cookie) }
	}

	fun notifyOnNoteRemoved(id: UUID, filePath: Path) {
		emitChange { cookie -> TodoCodeNoteChange.Removed(id, filePath, cookie) }
	}

	/**
	 * Returns silently if the note is not persisted. The old parent key is read before the record
	 * is overwritten, and notesById is reassigned so the passed instance becomes the indexed one.
	 */
	fun notifyOnNoteChanged(note: TodoCodeNote) {
		ensureNotesIndex()
		val noteState = state.notes.firstOrNull { it.id == note.id.toString() } ?: return
		val oldParentKey = parentNotesKey(noteState.parentId, noteState.parentType)
		noteState.filePath = note.filePath.toString()
		noteState.startOffset = note.startOffset
		noteState.endOffset = note.endOffset
		noteState.text = note.text
		noteState.parentId = normalizeParentId(note.parentId, note.parentType)
		noteState.parentType = note.parentType
		notesById[note.id] = note
		moveNoteBetweenParents(note, oldParentKey, parentNotesKey(noteState.parentId, noteState.parentType))
		emitChange { cookie -> TodoCodeNoteChange.Updated(note, cookie) }
	}

	/**
	 * Shifts the ranges of the notes in [filePath] after [oldLength] characters at [changeOffset]
	 * were replaced by [newLength] characters, clamping the results to [docLengthAfter].
	 *
	 * Before : [ prev, changeOffset ] [ changeOffset, changeOffset + oldLength ] [ changeOffset + oldLength, current ]
	 * After  : [ prev, changeOffset ] [ changeOffset, changeOffset + newLength ] [ changeOffset + newLength, current ]
	 */
	@ApiStatus.Internal
	fun applyDocumentChange(
		filePath: Path,
		changeOffset: Int,
		oldLength: Int,
		newLength: Int,
		docLengthAfter: Int,
	) {
		// A zero-length replacement changes no offsets.
		if (oldLength == 0 && newLength == 0) return
		ensureNotesIndex()
		// Example: replacing 3 characters at 12 with 5 gives changeEnd 15 and delta 2, so a note
		// at [10,20] becomes [10,22], and a note starting at 13 moves to 12.
		val changeEnd = changeOffset + oldLength
		val delta = newLength - oldLength
		val filePathString = filePath.toString()
		for (noteState in state.notes) {
			if (noteState.filePath != filePathString) continue
			var newStart = noteState.startOffset
			var newEnd = noteState.endOffset
			val oldStart = newStart
			val oldEnd = newEnd
			// at or before changeOffset           --> unchanged
			// inside the replaced range           --> moved to the boundary of the replacement
			// at or after changeOffset + oldLength --> shifted by delta
			newStart = when {
				// Because "<=" is used, inserting at a note's start (oldLength 0) grows the note;
				// inserting exactly at its end leaves it unchanged.
				newStart <= changeOffset -> newStart
				newStart >= changeEnd -> newStart + delta
				else -> changeOffset
			}
			newEnd = when {
				newEnd <= changeOffset -> newEnd
				newEnd >= changeEnd -> newEnd + delta
				else -> changeOffset + newLength
			}
			// clamp to document bounds
			newStart = newStart.coerceIn(0, docLengthAfter)
			newEnd = newEnd.coerceIn(0, docLengthAfter)
			// If clamping inverts the range, it collapses to an empty range at the start.
			if (newEnd < newStart) newEnd = newStart
			// Only notes whose range actually moved emit an Updated event.
			if (newStart == oldStart && newEnd == oldEnd) continue
			noteState.startOffset = newStart
			noteState.endOffset = newEnd
			val noteId = UUID.fromString(noteState.id)
			// The persisted offsets are already written even if no model exists for the id.
			val model = notesById[noteId] ?: continue
			model.updateState(startOffset = newStart, endOffset = newEnd)
			emitChange { cookie -> TodoCodeNoteChange.Updated(model, cookie) }
		}
	}

	/**
	 * Returns false without touching anything if any id fails to parse or if ids repeat, because
	 * toMap then shrinks below the input size. Updates for ids not in this file are ignored.
	 */
	fun applyAuthoritativeRanges(
		filePath: Path,
		noteUpdates: Collection<TodoCodeNoteRangeDto>,
	): Boolean {
		if (noteUpdates.isEmpty()) return true
		ensureNotesIndex()
		val updatesById = noteUpdates.mapNotNull { update ->
			runCatching { UUID.fromString(update.id) }.getOrNull()?.let { id -> id to update }
		}.toMap()
		if (updatesById.size != noteUpdates.size) return false

		// Matches only records whose stored path equals the normalized form of filePath.
		val normalizedFilePath = filePath.normalize().toString()
		for (noteState in state.notes) {
			if (noteState.filePath != normalizedFilePath) continue
			val noteId = UUID.fromString(noteState.id)
			val update = updatesById[noteId] ?: continue
			// Offsets get no upper bound here: a negative start becomes 0, and an end below the
			// start is raised to it, e.g. (-3,-1) becomes (0,0).
			val newStart = update.startOffset.coerceAtLeast(0)
			val newEnd = update.endOffset.coerceAtLeast(newStart)
			if (noteState.startOffset == newStart && noteState.endOffset == newEnd) continue
			noteState.startOffset = newStart
			noteState.endOffset = newEnd
			val model = notesById[noteId] ?: continue
			model.updateState(startOffset = newStart, endOffset = newEnd)
			emitChange { cookie -> TodoCodeNoteChange.Updated(model, cookie) }
		}
		return true
	}

	/**
	 * Rewrites every persisted note pointing at the file [oldPath] so it now points at [newPath].
	 * Spec-file parent IDs derived from the path are rewritten accordingly.
	 */
	@ApiStatus.Internal
	fun renameFilePath(oldPath: Path, newPath: Path) {
		ensureNotesIndex()
		val oldPathString = oldPath.toString()
		// Spec-file parent ids are stored normalized, so the old and new paths are normalized
		// before comparing.
		val oldSpecParentId = normalizeParentId(oldPathString, "spec-file")
		val newSpecParentId = normalizeParentId(newPath.toString(), "spec-file")
		for (noteState in state.notes) {
			if (noteState.filePath != oldPathString) continue
			val oldParentKey = parentNotesKey(noteState.parentId, noteState.parentType)
			noteState.filePath = newPath.toString()
			// Only notes whose parent is this same spec file are re-pointed; other parents are
			// kept as they are.
			if (noteState.parentType == SPEC_FILE_PARENT_TYPE && noteState.parentId == oldSpecParentId) {
				noteState.parentId = newSpecParentId
			}
			val noteId = UUID.fromString(noteState.id)
			val model = notesById[noteId] ?: continue
			model.updateState(filePath = newPath, parentId = noteState.parentId, parentType = noteState.parentType)
			moveNoteBetweenParents(model, oldParentKey, parentNotesKey(noteState.parentId, noteState.parentType))
			emitChange { cookie -> TodoCodeNoteChange.Updated(model, cookie) }
		}
	}

	/**
	 * Rewrites every persisted note under the parent identified by [parentType] and [oldParentId] so that
	 * it is re-pointed at [newParentId].
	 */
	@ApiStatus.Internal
	fun renameParentId(parentType: String, oldParentId: String, newParentId: String) {
		// parentType must match exactly, while both ids are normalized for that type before
		// comparing.
		ensureNotesIndex()
		val normalizedOldParentId = normalizeParentId(oldParentId, parentType)
		val normalizedNewParentId = normalizeParentId(newParentId, parentType)
		for (noteState in state.notes) {
			if (noteState.parentType != parentType || noteState.parentId != normalizedOldParentId) continue
			val oldParentKey = parentNotesKey(noteState.parentId, noteState.parentType)
			noteState.parentId = normalizedNewParentId
			val newParentKey = parentNotesKey(noteState.parentId, noteState.parentType)
			val noteId = UUID.fromString(noteState.id)
			val model = notesById[noteId] ?: continue
			model.updateState(parentId = normalizedNewParentId, parentType = noteState.parentType)
			moveNoteBetweenParents(model, oldParentKey, newParentKey)
			emitChange { cookie -> TodoCodeNoteChange.Updated(model, cookie) }
		}
	}

	@ApiStatus.Internal
	fun deleteFilePath(path: Path) {
		ensureNotesIndex()
		val pathString = path.toString()
		// The matching records are captured before removal so each one can still be unregistered
		// and reported.
		val toRemove = state.notes.filter { it.filePath == pathString }
		if (toRemove.isEmpty()) return
		state.notes.removeAll { it.filePath == pathString }
		toRemove.forEach { noteState ->
			unregisterNote(UUID.fromString(noteState.id), noteState.parentId, noteState.parentType)
			// Every event publishes a snapshot that already excludes all of the deleted notes.
			emitChange { cookie -> TodoCodeNoteChange.Removed(UUID.fromString(noteState.id), path, cookie) }
		}
	}

	/**
	 * The snapshot is published before the event, so a subscriber reading snapshots on receipt
	 * sees the state after the change. The cookie is read at emit time on the current thread.
	 */
	private fun emitChange(createChange: (ModificationCookie?) -> TodoCodeNoteChange) {
		publishSnapshot()
		_changes.tryEmit(createChange(activeModificationCookie.get()))
	}

	/**
	 * Records with malformed ids or with no indexed model are left out of the snapshot.
	 */
	private fun publishSnapshot() {
		ensureNotesIndex()
		_snapshots.value = state.notes.mapNotNull { noteState ->
			val note = runCatching { UUID.fromString(noteState.id) }.getOrNull()?.let(notesById::get)
			note?.toDto()
		}
	}

	private fun NoteState.toModel(): TodoCodeNote = TodoCodeNote(
		this@TodoCodeNotesService,
		UUID.fromString(id),
		java.nio.file.Path.of(filePath),
		startOffset, endOffset, text, parentId, parentType,
	)

	private fun TodoCodeNote.toState() = NoteState(
		id.toString(),
		filePath.toString(),
		startOffset, endOffset, text, parentId, parentType,
	)

	/**
	 * Rebuilds the indexes only when the counts differ, as after loadState.
	 */
	private fun ensureNotesIndex() {
		if (notesById.size != state.notes.size) {
			restoreParentLinks()
		}
	}

	/**
	 * Adds to the parent list without checking for duplicates; callers make sure the id is new.
	 */
	private fun registerNote(note: TodoCodeNote) {
		notesById[note.id] = note
		val key = parentNotesKey(note.parentId, note.parentType) ?: return
		notesByParent.getOrPut(key) { ArrayList() }.add(note)
	}

	/**
	 * Drops the parent list once it is empty, so getNotes and the map never hold empty entries.
	 */
	private fun unregisterNote(id: UUID, parentId: String, parentType: String) {
		notesById.remove(id)
		val key = parentNotesKey(parentId, parentType) ?: return
		val notesForParent = notesByParent[key] ?: return
		notesForParent.removeIf { it.id == id }
		if (notesForParent.isEmpty()) {
			notesByParent.remove(key)
		}
	}

	/**
	 * A no-op when the keys are equal; the id check keeps a note from being listed twice under its
	 * new parent.
	 */
	private fun moveNoteBetweenParents(note: TodoCodeNote, oldKey: ParentNotesKey?, newKey: ParentNotesKey?) {
		if (oldKey == newKey) return
		if (oldKey != null) {
			notesByParent[oldKey]?.removeIf { it.id == note.id }
			if (notesByParent[oldKey].isNullOrEmpty()) {
				notesByParent.remove(oldKey)
			}
		}
		if (newKey != null) {
			val notesForParent = notesByParent.getOrPut(newKey) { ArrayList() }
			if (notesForParent.none { it.id == note.id }) {
				notesForParent.add(note)
			}
		}
	}

	/**
	 * Returns null when either part is blank, which keeps parentless notes out of the parent
	 * index.
	 */
	private fun parentNotesKey(parentId: String, parentType: String): ParentNotesKey? {
		if (parentId.isBlank() || parentType.isBlank()) {
			return null
		}
		return ParentNotesKey(parentId = normalizeParentId(parentId, parentType), parentType = parentType)
	}

	/**
	 * Only spec-file ids are normalized, e.g. "specs/../specs/a.md" becomes "specs/a.md"; a string
	 * that is not a valid path is kept as given.
	 */
	private fun normalizeParentId(parentId: String, parentType: String): String {
		if (parentType == SPEC_FILE_PARENT_TYPE && parentId.isNotBlank()) {
			return runCatching { java.nio.file.Path.of(parentId).normalize().toString() }.getOrElse { parentId }
		}
		return parentId
	}

	private data class ParentNotesKey(val parentId: String, val parentType: String)

	companion object {
		const val SPEC_FILE_PARENT_TYPE: String = "spec-file"

		/**
		 * Returns the project-level instance of this service.
		 */
		fun getInstance(project: Project): TodoCodeNotesService = project.service()
	}
}
