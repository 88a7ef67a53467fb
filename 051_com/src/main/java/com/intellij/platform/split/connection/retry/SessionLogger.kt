/*
 * Provides a shared top-level logger named after the ReconnectManager class.
 */
package com.intellij.platform.split.connection.retry

import com.intellij.openapi.diagnostic.Logger

val reconnectManagerLog: Logger = Logger.getInstance(ReconnectManager::class.java)
