/*
 * Runs as a coroutine body that hands the tracker's mutable state flow to a KindCollector, with
 * the same null-message guard as ChangeCollectionLambda.
 */
package com.intellij.platform.split.connection.state

import kotlinx.coroutines.CoroutineScope

internal class KindCollectionLambda(private val tracker: ConnectionStateTracker) {
  suspend operator fun invoke(scope: CoroutineScope): Nothing {
    if (ConnectionStateTracker.message == null) throw KotlinNothingValueException()
    tracker.getMutableStateFlow().collect(KindCollector(tracker))
  }
}
