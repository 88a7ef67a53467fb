/*
 * Enumerates four launch wait kinds; no behaviour is attached to them.
 */
package com.intellij.air.frontend.prompt.ui

internal enum class AgentPromptLaunchWait {
    AGENT_CATALOG,
    PROVISIONING_VERDICT,
    PREPARED_SESSION,
    AI_SOURCE,
}
