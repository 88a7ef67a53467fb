/*
 * Bundles the JCP access-option state and selected-source state with the available API type sets,
 * and derives from them whether a source can be offered.
 */
package com.intellij.air.frontend.llm.impl.source

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.shared.llm.AirLlmApiType

data class AirJcpSourceFacts(
  val accessOptionsState: AirJcpApiState<List<AirJcpAiAccessOption>>,
  val selectedAiSourceState: AirJcpSelectedAiSourceState,
  val apiTypes: Set<AirLlmApiType>,
  val freePlanApiTypes: Set<AirLlmApiType>,
  val governanceFreePlanApiTypes: Set<AirLlmApiType>,
  val issue: String? = null,
  val accountContact: String? = null,
) {
  /**
   * True when an issue is set, or when apiTypes or governanceFreePlanApiTypes is non-empty;
   * freePlanApiTypes alone never makes this true.
   */
  val canOfferSource: Boolean = issue != null ||
                                apiTypes.isNotEmpty() ||
                                governanceFreePlanApiTypes.isNotEmpty()
}
