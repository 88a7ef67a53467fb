/*
 * Turns a token into an access or throws, and stamps a view with that access's owner fields.
 */
@file:JvmName("AgentSessionUiServiceImplKt")

package com.intellij.air.backend.session.ui

import com.intellij.air.backend.session.api.AgentLaunchAccess
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.shared.session.openui.AgentSessionUiView
import kotlin.io.path.invariantSeparatorsPathString

internal fun authenticate(service: AgentLaunchAccessService, token: String): AgentLaunchAccess {
  return checkNotNull(service.authenticate(token)) { AirSessionUiBundle.message("access.invalid") }
}

/**
 * The agent and thread ids are replaced. The project path gets forward slashes, so C:\p becomes
 * C:/p, and the view's own path is kept when the access has none.
 */
internal fun AgentSessionUiView.ownedBy(access: AgentLaunchAccess): AgentSessionUiView = copy(
  agentId = access.agentId,
  threadId = access.threadId,
  projectDirectory = access.projectDirectory?.invariantSeparatorsPathString ?: projectDirectory,
)
