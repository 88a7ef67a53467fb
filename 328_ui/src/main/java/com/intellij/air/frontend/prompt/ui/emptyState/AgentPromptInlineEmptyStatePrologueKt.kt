/*
 * Runs the inline empty-state prologue for a project under one startup span on the default
 * dispatcher. It also offers helpers that start child coroutines for named prologue steps, each
 * under its own nested span.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.shared.core.diagnostic.AirStartupActivityNames
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun prepareInlineEmptyStatePrologue(
  project: Project,
): AgentPromptInlinePrologue = airStartupSpanSuspend("air.emptyState.prologue") {
  withContext(Dispatchers.Default) {
    createInlinePrologue(project)
  }
}

private inline fun <T> CoroutineScope.tracedAsync(
  step: String,
  crossinline body: suspend () -> T,
): Deferred<T> {
  // A step not listed in PROLOGUE_STEPS throws IllegalArgumentException here, in the caller,
  // before any coroutine starts. For example, step "x" would get the span
  // "air.emptyState.prologue.x".
  require(step in AirStartupActivityNames.PROLOGUE_STEPS) { "undeclared prologue step: $step" }
  return async { airStartupSpanSuspend("air.emptyState.prologue.$step") { body() } }
}

private inline fun CoroutineScope.tracedLaunch(
  step: String,
  crossinline body: suspend () -> Unit,
): Job {
  require(step in AirStartupActivityNames.PROLOGUE_STEPS) { "undeclared prologue step: $step" }
  // Same check and span naming as tracedAsync, but it returns a Job with no result value.
  return launch { airStartupSpanSuspend("air.emptyState.prologue.$step") { body() } }
}
