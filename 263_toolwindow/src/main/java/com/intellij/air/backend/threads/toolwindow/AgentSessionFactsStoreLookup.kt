/*
 * Supplies AgentSessionFactsStore as a no-argument function, calling getInstance afresh on every
 * invocation.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.AgentSessionFactsStore

internal class AgentSessionFactsStoreLookup : () -> AgentSessionFactsStore {
    override fun invoke(): AgentSessionFactsStore = AgentSessionFactsStore.getInstance()
}
