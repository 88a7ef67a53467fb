/*
 * Suspending yes-or-no check on whether a steering dispatch is allowed.
 */
package com.intellij.air.acp

internal fun interface AcpSteeringDispatchAuthorizer {
  suspend fun authorize(): Boolean
}
