/*
 * Extension-point contract for starting promo and quick-start sessions; the top-level start
 * helpers use only the first implementation registered under this name.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentPromoSessionStarter {
  /**
   * The Boolean result is passed straight back to callers of startAgentPromoSession.
   */
  suspend fun startSession(
    project: Project,
    agentId: String,
    entryPoint: AgentEntryPoint,
    model: AgentPromoLaunchModel? = null,
  ): Boolean

  suspend fun startQuickStartSession(
    project: Project,
    entryPoint: AgentEntryPoint,
  ): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<AgentPromoSessionStarter> =
      ExtensionPointName("com.intellij.air.promoSessionStarter")
  }
}
