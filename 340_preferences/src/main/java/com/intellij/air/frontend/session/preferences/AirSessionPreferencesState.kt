/*
 * Models the preferences lifecycle as a sealed set of states, so a `when` over them must handle
 * every case. Every state except Unavailable and Progressing carries the context key it belongs
 * to.
 */
package com.intellij.air.frontend.session.preferences

import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AirSessionPreferencesState {
  data object Unavailable : AirSessionPreferencesState
  data object Progressing : AirSessionPreferencesState

  /**
   * Holds a cached child rather than a live view model. awaitingStart is true unless the caller
   * passes false.
   */
  data class Deferred(
    val key: AirSessionPreferencesContextKey,
    val cached: AirSessionPreferencesCachedChild,
    val awaitingStart: Boolean = true,
  ) : AirSessionPreferencesState

  /**
   * Only this state holds a view model, paired with a coroutine scope.
   */
  data class Ready(
    val key: AirSessionPreferencesContextKey,
    val viewModel: AirSessionPreferencesViewModel,
    val scope: CoroutineScope,
  ) : AirSessionPreferencesState

  data class NoOptions(val key: AirSessionPreferencesContextKey) : AirSessionPreferencesState
  data class Failed(val key: AirSessionPreferencesContextKey) : AirSessionPreferencesState
}
