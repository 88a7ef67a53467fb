/*
 * Defines console transaction modes, each resolving its name and description keys through
 * DatabaseBundle and carrying autoCommit and transparent flags; Transparent sets transparent true
 * and autoCommit false.
 */
package com.intellij.database.run.actions

import com.intellij.database.DatabaseBundle

/**
 * @see [TxMode]
 * @see [Transparent]
 */
sealed class ConsoleTxMode(private val nameKey: String, private val descriptionKey: String, val autoCommit: Boolean, val transparent: Boolean) {
  /**
   * Looked up on every read rather than cached.
   */
  val displayName: String get() = DatabaseBundle.message(nameKey)
  val description: String get() = DatabaseBundle.message(descriptionKey)

  data object Transparent : ConsoleTxMode("transaction.mode.transparent", "transaction.mode.transparent.description", false, true)
}
