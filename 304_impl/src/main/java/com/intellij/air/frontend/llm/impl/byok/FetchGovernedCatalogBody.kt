/*
 * Fetches a provider's model catalog while racing the lookup against a governance chat denial.
 * Whichever finishes first decides the outcome: a denial is thrown and a catalog is returned.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.shared.llm.AirByokCatalogModel
import com.intellij.air.shared.llm.AirLlmApiType
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select

internal suspend fun AirByokCatalogServiceImpl.fetchGovernedCatalog(configuration: AirByokConfiguration, apiType: AirLlmApiType): List<AirByokCatalogModel> = coroutineScope {
  // UNDISPATCHED runs the check at once, so a denial already present completes it before the
  // lookup is launched.
  val deniedCheck = async(start = CoroutineStart.UNDISPATCHED) {
    governance.awaitChatDenial()
  }
  try {
    val catalog = async {
      lookupCatalog(configuration, apiType, governance)
    }
    // A governance denial wins over a catalog lookup that is still running.
    select {
      // Throwing here leaves coroutineScope, which cancels the still-running catalog lookup.
      deniedCheck.onAwait { throw it }
      catalog.onAwait { it }
    }
  }
  finally {
    // coroutineScope waits for its children, so without this cancel a won catalog would never be
    // returned.
    deniedCheck.cancelAndJoin()
  }
}
