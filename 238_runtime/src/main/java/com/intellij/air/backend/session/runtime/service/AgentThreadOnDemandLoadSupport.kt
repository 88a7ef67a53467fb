/*
 * Declares a file-private logger keyed to the AgentThreadOnDemandLoadSupport class.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val LOG: Logger = logger<AgentThreadOnDemandLoadSupport>()
