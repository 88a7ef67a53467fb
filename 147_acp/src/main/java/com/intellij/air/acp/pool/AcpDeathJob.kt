/*
 * Runs the client's deathJobBody when invoked inside a coroutine scope.
 */
package com.intellij.air.acp.pool

import kotlinx.coroutines.CoroutineScope

private class AcpDeathJob(private val client: AcpAgentClient) {
  suspend operator fun invoke(scope: CoroutineScope) = client.deathJobBody()
}
