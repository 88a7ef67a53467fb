package com.intellij.air.backend.mobile.ahp

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

/** Holds the current AHP session list shape and applies choices to it. */
@ApiStatus.Internal
interface AirAhpSessionListSettings {
  /**
   * As a StateFlow it always holds a value, even before any apply.
   */
  val state: StateFlow<AirAhpSessionList>
  fun apply(choices: List<AirAhpSessionListChoice>)
}
