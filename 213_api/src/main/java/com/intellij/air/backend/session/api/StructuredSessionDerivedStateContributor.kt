/*
 * Extension point through which plugins supply stores of derived session state. createStore may
 * return null so that a contributor adds nothing for a given context.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface StructuredSessionDerivedStateContributor {
  fun createStore(context: StructuredSessionDerivedStateContext): StructuredSessionDerivedStateStore?

  companion object {
    val EP_NAME: ExtensionPointName<StructuredSessionDerivedStateContributor> =
      ExtensionPointName.create("com.intellij.air.structuredSessionDerivedStateContributor")
  }
}
