/*
 * Loads the persisted ledger on the IO dispatcher and merges in legacy records. It then builds a
 * binding per record, restores manager state from those snapshots and starts collecting each
 * binding's notifications.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun CodexAppServerManager.loadAndRestore() {
  val ledger = withContext(Dispatchers.IO) {
    val current = store.load()
    // Legacy records whose id is already in the current ledger are dropped, so an id never appears
    // twice.
    val imported = store.importLegacy().filterNot { legacy -> current.records.any { it.id == legacy.id } }
    val loaded = current.copy(records = current.records + imported)
    // Writes only when something was actually imported.
    if (imported.isNotEmpty()) store.save(loaded)
    store.finishImport()
    loaded
  }
  val snapshots = ledger.records.map { record ->
    CodexAppServerGenerationSnapshot(CodexAppServerBinding(record.id, factory.create(record, true, this), record.identity, record.agentVersion), record)
  }
  loop.state { restoreState(snapshots, ledger) }
  snapshots.forEach { collectNotifications(it.binding) }
}
