/*
 * Singles out the Megachat custom agent as the only id that owns an application session, and gives
 * it a fixed relative workspace path.
 */
@file:JvmName("AcpApplicationAgentKt")

package com.intellij.air.acp.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public val MEGACHAT_ACP_AGENT_ID: AcpCustomAgentId = AcpCustomAgentId.fromName("Megachat")

private const val MEGACHAT_APPLICATION_WORKSPACE: String = ".jetbrains/air/megachat/workspace"

@get:ApiStatus.Internal
public val AcpAgentId.ownsApplicationSession: Boolean get() = this == MEGACHAT_ACP_AGENT_ID

/**
 * Null for any other id; catalog entries default their applicationWorkspace to this value, which
 * in turn decides applicationSession.
 */
@get:ApiStatus.Internal
public val AcpAgentId.defaultApplicationWorkspace: String?
  get() = MEGACHAT_APPLICATION_WORKSPACE.takeIf { ownsApplicationSession }
