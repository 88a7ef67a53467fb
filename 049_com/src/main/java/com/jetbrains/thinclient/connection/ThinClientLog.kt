/*
 * Holds one shared logger, obtained for the ThinClientService class.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger

object ThinClientLog {
  val LOG: Logger = Logger.getInstance(ThinClientService::class.java)
}
