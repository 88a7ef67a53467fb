/*
 * Turns each incoming session-metadata value into an agent id and cwd pair, emitting one pair per
 * value.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata

import kotlinx.coroutines.flow.FlowCollector

internal class AgentCwdCollector<T>(
    private val downstream: FlowCollector<Pair<String, String>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not session metadata fails this cast.
        val session = value as ThreadGuiSessionMetadata
        downstream.emit(session.agentId to session.cwd)
    }
}
