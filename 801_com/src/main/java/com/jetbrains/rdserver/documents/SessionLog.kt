/*
 * Exposes one package-wide logger, named after the SessionLogCategory type, for session code.
 */
package com.jetbrains.rdserver.documents

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

val sessionLog: Logger = logger<SessionLogCategory>()
