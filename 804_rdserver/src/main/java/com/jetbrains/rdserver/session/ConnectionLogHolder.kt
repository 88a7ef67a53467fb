/*
 * Singleton exposing one logger obtained for the LogSource class, created on first access.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.diagnostic.Logger

object ConnectionLogHolder {
    val logger: Logger = Logger.getInstance(LogSource::class.java)
}
