/*
 * Wraps code in two kinds of startup measurement: StartUpMeasurer activities and instant events,
 * and OpenTelemetry spans from a tracer under the "startup" scope nested in "air". Activity
 * helpers run the action with no activity when measurement is off. Span helpers make the span
 * current for the action, mark it ERROR when the action throws anything but a control-flow
 * exception, and end the span on every exit.
 */
package com.intellij.air.shared.core.diagnostic

import com.intellij.diagnostic.StartUpMeasurer
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.platform.diagnostic.telemetry.IJTracer
import com.intellij.platform.diagnostic.telemetry.Scope
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.util.concurrency.SynchronizedClearableLazy
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AirScope: Scope = Scope("air")

@ApiStatus.Internal
@Suppress("CROSS_MODULE_NON_STABLE_TELEMETRY_IDENTIFIER")
inline fun <T> airStartupActivity(name: String, action: () -> T): T {
  // When measurement is off, no activity object is created and the action runs with no wrapping.
  if (!StartUpMeasurer.isEnabled()) {
    return action()
  }

  val activity = StartUpMeasurer.startActivity(name)
  // The finally block ends the activity even when the action throws, and the exception still
  // propagates to the caller.
  try {
    return action()
  }
  finally {
    activity.end()
  }
}

@ApiStatus.Internal
@Suppress("CROSS_MODULE_NON_STABLE_TELEMETRY_IDENTIFIER")
suspend fun <T> airStartupActivitySuspend(name: String, action: suspend () -> T): T {
  // Same rules as airStartupActivity, but the action may suspend, and the activity covers its
  // whole duration.
  if (!StartUpMeasurer.isEnabled()) {
    return action()
  }

  val activity = StartUpMeasurer.startActivity(name)
  try {
    return action()
  }
  finally {
    activity.end()
  }
}

@ApiStatus.Internal
@Suppress("CROSS_MODULE_NON_STABLE_TELEMETRY_IDENTIFIER")
fun airStartupEvent(name: String) {
  // Records a point in time with no duration, and unlike the activity helpers it does not check
  // isEnabled first.
  StartUpMeasurer.addInstantEvent(name)
}

/**
 * A child of AirScope, so this tracer's spans are grouped under "air".
 */
@ApiStatus.Internal
@Suppress("CROSS_MODULE_NON_STABLE_TELEMETRY_IDENTIFIER")
val AirStartupScope: Scope = Scope("startup", AirScope)

// Tracer for the startup scope, created on first use.
private val startupTracer = SynchronizedClearableLazy { TelemetryManager.getInstance().getTracer(AirStartupScope) }

@ApiStatus.Internal
@Suppress("CROSS_MODULE_NON_STABLE_TELEMETRY_IDENTIFIER")
fun airStartupTracer(): IJTracer = startupTracer.value

@ApiStatus.Internal
@Suppress("CROSS_MODULE_NON_STABLE_TELEMETRY_IDENTIFIER")
inline fun <T> airStartupSpan(name: String, action: () -> T): T {
  // The span starts before try, so finally can always end it, and its parent is whatever span is
  // current at this point.
  val span = airStartupTracer()
    .spanBuilder(name)
    .startSpan()
  try {
    // The scope returned by makeCurrent is closed by use, which restores the previous current span
    // once the action returns or throws.
    return span.makeCurrent().use { action() }
  }
  catch (@Suppress("IncorrectCancellationExceptionHandling") t: Throwable) {
    // Cancellation and other control-flow exceptions leave here unchanged, so they are not
    // reported as span errors.
    rethrowControlFlowException(t)
    span.setStatus(StatusCode.ERROR)
    throw t
  }
  finally {
    span.end()
  }
}

@ApiStatus.Internal
@Suppress("CROSS_MODULE_NON_STABLE_TELEMETRY_IDENTIFIER")
suspend fun <T> airStartupSpanSuspend(name: String, action: suspend () -> T): T {
  val span = airStartupTracer()
    .spanBuilder(name)
    .startSpan()
  try {
    // A thread-local current span would not follow the coroutine across suspensions, so the span
    // travels as a coroutine context element instead.
    return withContext(EmptyCoroutineContext + span.asContextElement()) { action() }
  }
  catch (@Suppress("IncorrectCancellationExceptionHandling") t: Throwable) {
    rethrowControlFlowException(t)
    span.setStatus(StatusCode.ERROR)
    throw t
  }
  finally {
    span.end()
  }
}
