/*
 * Narrows ConsoleTxMode to non-transparent modes: Auto commits automatically, Manual does not, and
 * of maps a boolean auto-commit flag onto one of them.
 */
package com.intellij.database.run.actions

/**
 * @see [Auto]
 * @see [Manual]
 */
sealed class TxMode(nameKey: String, descriptionKey: String, autoCommit: Boolean) : ConsoleTxMode(nameKey, descriptionKey, autoCommit, false) {

  companion object {
    /**
     * Lets Java callers write TxMode.of directly instead of going through Companion.
     */
    @JvmStatic
    fun of(autoCommit: Boolean): TxMode = if (autoCommit) Auto else Manual
  }

  data object Auto : TxMode("transaction.mode.auto", "transaction.mode.auto.description", true)
  data object Manual : TxMode("transaction.mode.manual", "transaction.mode.manual.description", false)
}
