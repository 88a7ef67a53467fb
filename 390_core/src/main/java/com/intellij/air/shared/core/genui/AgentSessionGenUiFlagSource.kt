/*
 * Lets an application service supply generated-UI flag values; a null answer means no override.
 */
package com.intellij.air.shared.core.genui

import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionGenUiFlagSource {
  fun swingRenderer(): Boolean?
  fun defaultOn(): Boolean?
  val changes: Flow<Unit>
}
