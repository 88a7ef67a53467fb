/*
 * Creates renderers for a session owner at a given place under a parent Disposable, and reports as
 * flows whether that owner has a document and when draw mode changes.
 */
package com.intellij.air.frontend.genui

import com.intellij.air.shared.session.genui.AgentSessionGenUiOwner
import com.intellij.openapi.Disposable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public interface AgentSessionGenUiRendererService {
  /** By default never emits and only completes on cancellation. */
  public val drawModeChanges: Flow<Unit>
    get() = flow { awaitCancellation() }

  public fun hasDocument(owner: AgentSessionGenUiOwner): Flow<Boolean>

  public fun create(owner: AgentSessionGenUiOwner, place: AgentSessionGenUiPlaceSource, parent: Disposable): AgentSessionGenUiRenderer
}
