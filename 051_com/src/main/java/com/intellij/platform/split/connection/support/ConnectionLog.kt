package com.intellij.platform.split.connection.support

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(ConnectionSession::class.java)

/**
 * Provides access to the shared connection logger.
 */
val logger: Logger
  get() = LOG
