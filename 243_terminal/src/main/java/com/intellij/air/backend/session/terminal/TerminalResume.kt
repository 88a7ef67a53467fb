/*
 * Keeps a prompt launch support together with one host resume request as a single private value.
 */
package com.intellij.air.backend.session.terminal

import com.intellij.air.backend.prompt.api.AgentHostLaunchRequest
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import kotlin.jvm.JvmField

private class TerminalResume(
  @JvmField val support: AgentPromptLaunchSupport,
  @JvmField val request: AgentHostLaunchRequest.Resume,
)
