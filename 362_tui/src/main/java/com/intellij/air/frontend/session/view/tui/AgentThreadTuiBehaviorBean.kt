/*
 * Extension point bean that binds an agent id string to the class name of a behavior
 * implementation; the lazy-instance base creates the implementation from
 * getImplementationClassName. agentIdOrNull parses the id, and for an invalid one it logs a
 * warning and returns null, which lets the snapshot builder skip that bean.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.extensions.RequiredElement
import com.intellij.serviceContainer.BaseKeyedLazyInstance
import com.intellij.util.xmlb.annotations.Attribute
import kotlin.jvm.JvmField

/**
 * Per-Agent TUI behavior registration loaded lazily from the extension point.
 */
class AgentThreadTuiBehaviorBean : BaseKeyedLazyInstance<AgentThreadTuiBehavior>() {
    @Attribute("agentId")
    @RequiredElement
    @JvmField
    var agentId: String = ""

    @Attribute("implementation")
    @RequiredElement
    @JvmField
    var implementation: String = ""

    override fun getImplementationClassName(): String = implementation

    fun agentIdOrNull(): AgentId? {
        val parsedAgentId = AgentId.fromOrNull(agentId)
        if (parsedAgentId == null) {
            BEHAVIOR_LOG.warn("Ignoring Agent Thread TUI agentId behavior with invalid agentId '$agentId': $implementation")
        }
        return parsedAgentId
    }
}
