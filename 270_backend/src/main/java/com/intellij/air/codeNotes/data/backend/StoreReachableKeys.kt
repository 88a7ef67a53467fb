package com.intellij.air.codeNotes.data.backend

import java.nio.file.Path

/**
 * The aggregates the store knows by name: the keys of the candidate files together with the
 * keys of the known store files.
 */
internal fun storeReachableKeys(
    candidates: Map<CodeNoteAggregateKey, Path>,
    known: Map<CodeNoteAggregateKey, JsonCodeNotesStore.KnownStoreFile>,
): Set<CodeNoteAggregateKey> = candidates.keys + known.keys
