/*
 * Shuts down the running IDE application without forcing, with exit already confirmed and no
 * restart.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.ApplicationManager

internal suspend fun exitApplicationLambda() {
  ApplicationManager.getApplication().exit(false, true, false)
}
