/*
 * A predicate object that accepts any value that is an AgentSessionCostSource instance.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionCostSource

private object IsAgentSessionCostSource : (Any) -> Boolean {
  override fun invoke(value: Any): Boolean = value is AgentSessionCostSource
}
