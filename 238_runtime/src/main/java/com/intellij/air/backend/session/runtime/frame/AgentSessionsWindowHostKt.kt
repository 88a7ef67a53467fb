/*
 * Provides the logger that AgentScratchWorkspace and AgentSessionsWindowHost both write their info
 * and warnings to.
 */
@file:JvmName("AgentSessionsWindowHostKt")

package com.intellij.air.backend.session.runtime.frame

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<AgentSessionsWindowHost>()
