/*
 * Exposes the structured session catalog companion's getInstance as a zero-argument function
 * returning a non-null StructuredSessionCatalogService, with the companion bound as receiver.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import kotlin.jvm.internal.FunctionReferenceImpl

private class StructuredSessionCatalogServiceReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  StructuredSessionCatalogService.Companion::class.java,
  "getInstance",
  "getInstance()Lcom/intellij/air/backend/session/api/StructuredSessionCatalogService;",
  0
), Function0<StructuredSessionCatalogService> {
  /**
   * Throws ClassCastException if the bound receiver is not that companion.
   */
  override fun invoke(): StructuredSessionCatalogService = (this.receiver as StructuredSessionCatalogService.Companion).getInstance()
}
