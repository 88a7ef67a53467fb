/*
 * Describes storage for the app-server ledger: loading and saving it, importing legacy daemon
 * records and then finishing that import, trimming a ledger to its survivors, and building a
 * runtime for each record.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexAppServerLaunchOwner
import com.intellij.air.backend.codex.common.CodexAppServerRuntime

internal interface CodexAppServerLedgerStore {
  fun load(): CodexAppServerLedger
  fun save(ledger: CodexAppServerLedger)
  fun importLegacy(): List<CodexDaemonRecord>
  fun finishImport()
  suspend fun retainSurvivors(ledger: CodexAppServerLedger): CodexAppServerLedger
  fun runtime(
    record: CodexDaemonRecord,
    adoptOnly: Boolean,
    launchOwner: CodexAppServerLaunchOwner,
  ): CodexAppServerRuntime
}
