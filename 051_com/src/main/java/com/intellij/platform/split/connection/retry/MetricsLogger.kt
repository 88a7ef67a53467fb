/*
 * Provides a shared top-level logger named after the ConnectionManager class.
 */
package com.intellij.platform.split.connection.retry

import com.intellij.openapi.diagnostic.Logger

val connectionManagerLog: Logger = Logger.getInstance(ConnectionManager::class.java)
