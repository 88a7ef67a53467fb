/*
 * Forwards an updated note to the frontend mirror and returns the mirror's Boolean result.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto

suspend fun updateMirrorNote(mirror: TodoCodeNotesFrontendMirror, updatedNote: TodoCodeNoteDto): Boolean = mirror.updateNote(updatedNote)
