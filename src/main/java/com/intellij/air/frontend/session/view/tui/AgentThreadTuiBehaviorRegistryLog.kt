/*
 * Empty class whose type names the logger behind BEHAVIOR_LOG.
 */
package com.intellij.air.frontend.session.view.tui

internal class AgentThreadTuiBehaviorRegistryLog
