package com.intellij.platform.frontend.split.clientsync

/**
 * An executable step within the connection flow.
 */
sealed interface ConnectionStep {
  suspend fun execute()
  fun describe(): String
}
