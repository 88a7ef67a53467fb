/*
 * Shared logger, named after the diff editor feature object, for this package.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<AgentSessionDiffEditorFeature>()
