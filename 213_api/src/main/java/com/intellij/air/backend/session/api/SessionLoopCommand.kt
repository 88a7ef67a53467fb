/*
 * Command type whose done deferred stays null unless an implementation overrides it.
 */
package com.intellij.air.backend.session.api

import kotlinx.coroutines.CompletableDeferred

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionLoopCommand {
  val done: CompletableDeferred<Unit>? get() = null
}
