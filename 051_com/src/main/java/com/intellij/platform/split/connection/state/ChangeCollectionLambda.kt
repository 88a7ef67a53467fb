/*
 * Runs as a coroutine body that hands the tracker's event flow to a ChangeCollector, throwing
 * KotlinNothingValueException first when ConnectionStateTracker.message is null.
 */
package com.intellij.platform.split.connection.state

import kotlinx.coroutines.CoroutineScope

internal class ChangeCollectionLambda(private val tracker: ConnectionStateTracker) {
  suspend operator fun invoke(scope: CoroutineScope): Nothing {
    if (ConnectionStateTracker.message == null) throw KotlinNothingValueException()
    ConnectionStateTracker.getEventFlow(tracker).collect(ChangeCollector(tracker))
  }
}
