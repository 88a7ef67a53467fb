package com.intellij.air.backend.codex.threads.backend.appserver

internal suspend fun loadLedger(store: CodexAppServerLedgerStore) = run {
  val saved = store.load()
  // Only legacy records whose id is not already in the saved ledger are imported.
  val imported = store.importLegacy().filter { legacy -> saved.records.none { record -> record.id == legacy.id } }
  val currentLedger = saved.copy(records = saved.records + imported)
  // Saved and imported records both pass through retainSurvivors before withoutLostGenerations.
  val replacement = withoutLostGenerations(store.retainSurvivors(currentLedger))
  // Persist only when something was imported or some records were dropped.
  if (imported.isNotEmpty() || replacement.records.size != saved.records.size + imported.size) {
    store.save(replacement)
  }
  // Runs on every load, after any save, even when nothing was imported.
  store.finishImport()
  replacement
}
