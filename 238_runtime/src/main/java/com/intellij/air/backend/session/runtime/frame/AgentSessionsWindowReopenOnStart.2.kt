package com.intellij.air.backend.session.runtime.frame

import com.intellij.openapi.diagnostic.Logger

/**
 * Logger keyed to the activity class; being internal, messages from other files in this module
 * appear under that same category.
 */
internal val LOG = Logger.getInstance(AgentSessionsWindowReopenOnStartActivity::class.java)

/**
 * Whether the Agent Sessions window has to come back open on IDE start: the "open Sessions in the
 * Agent Sessions window" choice is on, the host can open such a window, the window was open when
 * the IDE last ran, it is not open yet, and the IDE is not a Remote Dev host.
 */
internal fun shouldReopenAgentSessionsWindowOnStart(
  choiceOn: Boolean,
  windowAvailable: Boolean,
  windowWasOpenAtExit: Boolean,
  windowIsOpen: Boolean,
  isRemoteDevHost: Boolean,
): Boolean = choiceOn && windowAvailable && windowWasOpenAtExit && !windowIsOpen && !isRemoteDevHost
