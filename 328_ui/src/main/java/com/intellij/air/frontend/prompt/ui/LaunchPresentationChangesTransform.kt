package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesHostViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge

// the merge fans in every signal as an Any? marker for the collector to re-read as one coherent view
internal suspend fun FlowCollector<Any?>.launchPresentationChangesTransform(binding: Pair<AirSessionPreferencesHostViewModel, AirSessionPreferencesViewModel>?) = emitAll(
  binding?.let { (host, preferences) ->
    merge(
      host.preferencesState,
      combine(preferences.promptMutationVersionState, preferences.promptMutationsIdleState) { version, idle -> version.takeIf { idle } }
        .filterNotNull()
        .filter { version -> version > 0 }
        .distinctUntilChanged(),
    )
  } ?: emptyFlow(),
)
