package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesHostViewModel

/** Refresh the presentation whenever the host's preferences state changes */
internal suspend fun AirSessionPreferencesHostViewModel.bindPreferencesHost4(controller: AgentPromptLaunchSettingsController): Nothing = preferencesState.collect(BindPreferencesHost4Collector(controller))
