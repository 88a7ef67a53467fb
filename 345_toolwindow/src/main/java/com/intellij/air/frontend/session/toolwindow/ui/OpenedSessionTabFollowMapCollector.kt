/*
 * Maps each settings state to its always-select-opened-session flag and forwards that Boolean
 * downstream, so the settings can be observed as a single flag.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.alwaysSelectOpenedSessionValue

import kotlinx.coroutines.flow.FlowCollector

class OpenedSessionTabFollowMapCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: the upstream must emit AgentSettings.SettingsState, and any other value
        // throws ClassCastException here.
        downstream.emit((value as AgentSettings.SettingsState).alwaysSelectOpenedSessionValue())
    }
}
