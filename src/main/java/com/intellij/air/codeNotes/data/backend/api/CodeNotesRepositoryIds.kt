package com.intellij.air.codeNotes.data.backend.api

/** [CodeNotesRepositoryProvider.id]s of the built-in backends. */
object CodeNotesRepositoryIds {
  /** The built-in `codeNotes.json` backend. */
  const val JSON: String = "codeNotes.json"
}
