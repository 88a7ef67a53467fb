/*
 * Shared logger for the folder-state frontend service, named after that class.
 */
@file:JvmName("AgentSessionFolderStateRpcFrontendServiceKt")

package com.intellij.air.frontend.session.state.rpc

import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(AgentSessionFolderStateRpcFrontendService::class.java)
