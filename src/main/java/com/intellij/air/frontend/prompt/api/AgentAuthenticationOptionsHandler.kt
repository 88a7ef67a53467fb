/*
 * Callback that receives the id of an authentication option to activate.
 */
package com.intellij.air.frontend.prompt.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentAuthenticationOptionsHandler {
  fun activate(id: String)
}
