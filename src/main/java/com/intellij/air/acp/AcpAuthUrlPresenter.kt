/*
 * Suspending callback given a message and URL; a lambda can implement it.
 */
package com.intellij.air.acp

internal fun interface AcpAuthUrlPresenter {
  suspend fun showUrl(message: String, url: String)
}
