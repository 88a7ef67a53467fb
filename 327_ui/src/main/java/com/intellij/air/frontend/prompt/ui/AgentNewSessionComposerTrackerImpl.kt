/*
 * Declares a file-private logger bound to the AgentNewSessionComposerTrackerImpl class.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AgentNewSessionComposerTrackerImpl::class.java)
