package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirByokCatalogModel
import com.intellij.air.shared.llm.AirProviderCatalogException
import com.intellij.air.shared.llm.AirProviderCatalogFailure

/** Fails the governed catalog lookup. */
private class GovernedCatalogUnavailable {
  /** Always throws an unavailable catalog failure. */
  suspend operator fun invoke(snapshot: AirAiGovernanceSnapshot): List<AirByokCatalogModel> =
    throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)

}
