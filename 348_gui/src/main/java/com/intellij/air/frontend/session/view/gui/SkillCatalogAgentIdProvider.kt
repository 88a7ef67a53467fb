/*
 * Declares a no-argument function type returning an agent id, which may be null.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.core.thread.AgentId

private typealias SkillCatalogAgentIdProvider = () -> AgentId?
