/*
 * Returns the given catalog model list as the same instance, without filtering or copying.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.shared.llm.AirByokCatalogModel

private class GovernedCatalogPassThrough {
  suspend operator fun invoke(models: List<AirByokCatalogModel>): List<AirByokCatalogModel> = models
}
