/*
 * Singleton exposing one logger obtained for the SessionLogSource class, created on first access.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.diagnostic.Logger

object SessionLogHolder {
    val logger: Logger = Logger.getInstance(SessionLogSource::class.java)
}
