/*
 * Bundles the project, coroutine scope and session address that banner code needs, compared and
 * copied as a data class.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionBannerContext(
  val project: Project,
  val scope: CoroutineScope,
  val sessionAddress: AgentSessionAddress,
)
