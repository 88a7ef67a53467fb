/*
 * Adds a StateFlow mirror to a serializable persistent state component, so observers see each
 * state it takes. Loaded state passes normalizeLoadedState first, and that normalized value goes
 * both to the base component and to the flow. Subclasses should change state through
 * updateStateAndEmit, since a plain updateState leaves the flow behind.
 */
package com.intellij.air.settings

import com.intellij.openapi.components.SerializablePersistentStateComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ObservablePersistentStateComponent<S : Any>(
  defaultState: S,
) : SerializablePersistentStateComponent<S>(defaultState) {
  /**
   * Starts at the default state, so collectors get a value before any load.
   */
  private val mutableState = MutableStateFlow(defaultState)

  val stateFlow: StateFlow<S> = mutableState.asStateFlow()

  final override fun loadState(state: S) {
    val loadedState = normalizeLoadedState(state)
    super.loadState(loadedState)
    mutableState.value = loadedState
  }

  protected open fun normalizeLoadedState(state: S): S = state

  protected fun updateStateAndEmit(updateFunction: (S) -> S): S {
    return updateState(updateFunction).also { updatedState ->
      mutableState.value = updatedState
    }
  }
}
