/*
 * Returns true when the map of known store files holds any entry.
 */
package com.intellij.air.codeNotes.data.backend

private suspend fun Map<CodeNoteAggregateKey, JsonCodeNotesStore.KnownStoreFile>.knownFilesNotEmpty(): Boolean = isNotEmpty()
