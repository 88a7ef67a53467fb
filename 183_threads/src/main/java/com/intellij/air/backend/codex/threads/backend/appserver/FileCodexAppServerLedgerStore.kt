/*
 * Declares the file-level logger used by FileCodexAppServerLedgerStore.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(FileCodexAppServerLedgerStore::class.java)
