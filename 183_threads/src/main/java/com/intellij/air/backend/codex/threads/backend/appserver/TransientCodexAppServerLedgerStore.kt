package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexAppServerLaunchOwner
import com.intellij.air.backend.codex.common.CodexAppServerRuntime

/**
 * Ledger store that persists nothing: it always loads an empty ledger, ignores saves
 * and cannot turn daemon records into runtimes.
 */
internal object TransientCodexAppServerLedgerStore : CodexAppServerLedgerStore {
  override fun load() = CodexAppServerLedger()

  override fun save(ledger: CodexAppServerLedger) = Unit

  /**
   * There is never legacy data to import.
   */
  override fun importLegacy(): List<CodexDaemonRecord> = emptyList()

  override fun finishImport() = Unit

  /**
   * Nothing is stored, so there is nothing to prune and the ledger is returned unchanged.
   */
  override suspend fun retainSurvivors(ledger: CodexAppServerLedger) = ledger

  /**
   * Always throws, so no record ever becomes a runtime.
   */
  override fun runtime(
    record: CodexDaemonRecord,
    adoptOnly: Boolean,
    launchOwner: CodexAppServerLaunchOwner,
  ): CodexAppServerRuntime = throw IllegalStateException("Remote Codex daemon records are not supported")
}
