/*
 * Gives the view model held by a Ready state or by a Deferred state's cached value, and null for
 * any other state.
 */
package com.intellij.air.frontend.session.preferences

import org.jetbrains.annotations.ApiStatus

@get:ApiStatus.Internal
val AirSessionPreferencesState.childViewModel: AirSessionPreferencesViewModel?
  get() = when (this) {
    is AirSessionPreferencesState.Ready -> viewModel
    is AirSessionPreferencesState.Deferred -> cached.viewModel
    else -> null
  }
