/*
 * A suspend lambda that reports a connection, passing linkLifetime as the death timeout and
 * allowForever as the public flag; it never uses the scope.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope

internal class ReportConnectionLambda(
    val lifetime: ConnectionLifetime,
    val linkLifetime: Long,
    val allowForever: Boolean,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    ConnectionReporter.reportConnection(lifetime = lifetime, deathTimeout = linkLifetime, isPublic = allowForever)
  }
}
