/*
 * Declares a service that reports as a Boolean flow whether an owner has a document, and creates a
 * renderer for that owner under a parent Disposable.
 */
package com.intellij.air.frontend.openui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.openapi.Disposable

import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionOpenUiRendererService {
  fun hasDocument(owner: AgentSessionOpenUiOwner): Flow<Boolean>

  fun create(owner: AgentSessionOpenUiOwner, parent: Disposable): AgentSessionOpenUiRenderer
}
