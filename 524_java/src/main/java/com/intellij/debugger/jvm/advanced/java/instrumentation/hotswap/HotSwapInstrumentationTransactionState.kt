/*
 * Wraps a HotSwap of the debugged JVM so that breakpoint instrumentation survives or gets
 * installed. performHotSwapForInstrumentation marks a class as requested and reloads it.
 * beforeHotSwap decides, for each class about to be reloaded, which breakpoints to instrument,
 * reusing previous instrumentation ids where it can. It writes the planned calls into the agent
 * and keeps a record per class. afterHotSwap reads the agent state back, installs what worked,
 * restores classic requests for the rest and refreshes pending breakpoints. The three mutable
 * collections carry state from beforeHotSwap to afterHotSwap, and afterHotSwap empties them, so
 * the two calls must come in pairs around each reload.
 */
package com.intellij.debugger.jvm.advanced.java.instrumentation.hotswap

import com.intellij.debugger.engine.DebugProcessImpl
import com.intellij.debugger.engine.DebuggerManagerThreadImpl
import com.intellij.debugger.impl.DebuggerSession
import com.intellij.debugger.impl.HotSwapClassFile
import com.intellij.debugger.impl.HotSwapManager
import com.intellij.debugger.jvm.advanced.java.instrumentation.InstrumentationBreakpointManager
import com.intellij.debugger.jvm.advanced.java.instrumentation.asAgentBreakpointInstrumentationCalls
import com.intellij.debugger.jvm.advanced.java.instrumentation.hasSameInstrumentationKindAndExpressions
import com.intellij.debugger.jvm.advanced.java.instrumentation.prepareForInstrumentationIfPossibleInternal
import com.intellij.debugger.jvm.advanced.java.instrumentation.prepareInstrumentationForClass
import com.intellij.debugger.jvm.advanced.java.instrumentation.restoreClassicBreakpointRequest
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.thisLogger

/**
 * Holds state only between a beforeHotSwap call and its matching afterHotSwap call, plus the
 * classes currently being reloaded by performHotSwapForInstrumentation.
 */
internal class HotSwapInstrumentationTransactionState(
    val instrumentationBreakpointManager: InstrumentationBreakpointManager,
) {
    /**
     * Read from the manager on every access rather than cached, so it always matches the manager's
     * current process.
     */
    private val debugProcess: DebugProcessImpl
        get() = instrumentationBreakpointManager.debugProcess

    // Classes for which a HotSwap installing breakpoint instrumentation is currently in progress.
    private val classesWithRequestedInstrumentation = mutableSetOf<String>()

    /**
     * Filled by beforeHotSwap only for classes whose agent table update succeeded, then read and
     * emptied by afterHotSwap.
     */
    private val preparedInstrumentationByClass = mutableMapOf<String, HotSwapInstrumentationTransactionStatePerClass>()

    /**
     * Classes that had pending breakpoints when beforeHotSwap ran, whether or not they were
     * installed; afterHotSwap intersects this with the reloaded classes to decide what to refresh.
     */
    private val classesToRefreshPendingBreakpointsAfterReload = mutableSetOf<String>()

    fun performHotSwapForInstrumentation(
        session: DebuggerSession,
        className: String,
        classesToReload: Map<String, HotSwapClassFile>,
    ) {
        DebuggerManagerThreadImpl.assertIsManagerThread()

        // add returns false when the class is already present, so a second request for a class
        // whose reload is still running logs an error and does not start another reload.
        if (!classesWithRequestedInstrumentation.add(className)) {
            thisLogger().error(
                "Incorrect state, new breakpoint for class $className was already added"
            )
            return
        }

        try {
            // While this reload runs, the class stays in classesWithRequestedInstrumentation, so
            // hasInstrumentationRequestFor returns true and any beforeHotSwap run meanwhile treats
            // the class as requested.
            HotSwapManager.reloadExistingClasses(
                session,
                classesToReload,
                InstrumentationHotSwapProgress(session.project),
            )
        } catch (t: Throwable) {
            // Control-flow exceptions are rethrown; any other failure is only logged, and the
            // finally block still runs.
            rethrowControlFlowException(t)
            fileLogger().warn("Cannot HotSwap $className to install breakpoint instrumentation", t)
        } finally {
            // Always removes the class, even after a failure, so a later request for the same
            // class is not rejected as a duplicate; it does nothing if beforeHotSwap already
            // consumed the entry.
            classesWithRequestedInstrumentation.remove(className)
        }
    }

    fun hasInstrumentationRequestFor(className: String): Boolean {
        return className in classesWithRequestedInstrumentation
    }

    fun beforeHotSwap(classesToReload: Set<String>) {
        // Drops leftovers from a transaction whose afterHotSwap never ran.
        preparedInstrumentationByClass.clear()
        classesToRefreshPendingBreakpointsAfterReload.clear()
        val requestedInstrumentationClasses =
            classesWithRequestedInstrumentation.intersect(classesToReload)
        // Requested classes that are part of this reload are consumed here; requested classes
        // outside classesToReload stay in the set.
        classesWithRequestedInstrumentation.removeAll(requestedInstrumentationClasses)
        // Two thresholds of one mode: installing new instrumentation needs
        // INSTALL_WHEN_TARGET_METHODS_NOT_ON_STACK, and considering pending breakpoints needs
        // WITH_INSTRUMENTATION_PENDING.
        val canInstallNewInstrumentation = isBreakpointInstrumentationHotSwapModeAtLeast(
            BreakpointInstrumentationHotSwapMode.INSTALL_WHEN_TARGET_METHODS_NOT_ON_STACK
        )
        val canInstallPendingInstrumentation = isBreakpointInstrumentationHotSwapModeAtLeast(
            BreakpointInstrumentationHotSwapMode.WITH_INSTRUMENTATION_PENDING
        )
        val pendingInstrumentationState =
            instrumentationBreakpointManager.pendingBreakpointInstrumentationState

        debugProcess.withEvaluationContext { evaluationContext ->
            for (className in classesToReload) {
                // A separate try for each class, so a failure in one class is logged and the loop
                // moves on to the next.
                try {
                    val needsRequestedInstrumentation =
                        className in requestedInstrumentationClasses
                    val pendingBreakpoints = if (canInstallPendingInstrumentation) {
                        pendingInstrumentationState.getPendingBreakpointsForClass(className)
                    } else {
                        emptyList()
                    }
                    if (pendingBreakpoints.isNotEmpty()) {
                        // Recorded even if none of these breakpoints ends up installed, so they
                        // are refreshed after the reload.
                        classesToRefreshPendingBreakpointsAfterReload += className
                    }
                    val suspendContext = evaluationContext.suspendContext

                    val debugProcess = debugProcess
                    val project = debugProcess.project
                    // Pending breakpoints are installed only for classes reloaded for another
                    // reason and only when new instrumentation is allowed; a class requested
                    // through performHotSwapForInstrumentation gets an empty list here.
                    val pendingBreakpointsToInstall = if (
                        !needsRequestedInstrumentation && canInstallNewInstrumentation
                    ) {
                        findPendingBreakpointsSafeForExternalHotSwap(
                            debugProcess,
                            suspendContext,
                            className,
                            pendingBreakpoints,
                        )
                    } else {
                        emptyList()
                    }
                    // A missing agent state is treated as empty, so the class counts as having no
                    // previous instrumentation.
                    val previousAgentState = debugProcess.getAgentInstrumentationState(
                        evaluationContext = evaluationContext,
                        className = className,
                    ) ?: emptyAgentInstrumentationState()

                    // Skips the class when there is nothing to keep, nothing requested and nothing
                    // pending to install; no record is stored, so afterHotSwap ignores it.
                    if (
                        !previousAgentState.hasInstrumentation &&
                        !needsRequestedInstrumentation &&
                        pendingBreakpointsToInstall.isEmpty()
                    ) {
                        continue
                    }

                    // Maps each JVM breakpoint to its instrumentation before the reload; onPrepare
                    // uses it to reuse ids and to restore classic requests.
                    val previousByJvmBreakpoint = debugProcess.collectInstalledInstrumentationStates(
                        state = previousAgentState,
                    )

                    val newState = prepareInstrumentationForClass(
                        project = project,
                        className = className,
                        suspendContext = suspendContext,
                        onPrepare = { xBreakpoint, jvmBreakpoint ->
                            val previous = previousByJvmBreakpoint[jvmBreakpoint]

                            try {
                                val hasPendingRequest = instrumentationBreakpointManager
                                    .pendingBreakpointInstrumentationState.hasPendingRequests(jvmBreakpoint)
                                // A breakpoint with a pending request that was not judged safe to
                                // install returns null, so it stays pending instead of being
                                // instrumented now.
                                if (hasPendingRequest && jvmBreakpoint !in pendingBreakpointsToInstall) {
                                    return@prepareInstrumentationForClass null
                                }

                                // When the kind and expressions have not changed, the breakpoint
                                // is prepared again under its old instrumentation id; if that
                                // preparation yields null, the breakpoint gets no instrumentation
                                // at all.
                                if (
                                    previous != null &&
                                    hasSameInstrumentationKindAndExpressions(xBreakpoint, previous)
                                ) {
                                    val reprepared = prepareForInstrumentationIfPossibleInternal(
                                        project = project,
                                        xBreakpoint = xBreakpoint,
                                        className = className,
                                        suspendContext = suspendContext,
                                        instrumentationId = previous.instrumentationId,
                                    ) ?: return@prepareInstrumentationForClass null

                                    // Keeps the prepared state only if it qualifies for reuse;
                                    // otherwise control falls through and may assign a new id.
                                    if (
                                        shouldReusePreviousInstrumentationStateAfterHotSwap(
                                            previousState = previous,
                                            preparedState = reprepared,
                                        )
                                    ) {
                                        return@prepareInstrumentationForClass reprepared
                                    }
                                }

                                // Unchanged breakpoints can still be reused below this mode level,
                                // but a fresh instrumentation needs the higher mode.
                                if (!canInstallNewInstrumentation) {
                                    return@prepareInstrumentationForClass null
                                }

                                // A null instrumentationId asks for a new id; the result may
                                // itself be null, which leaves the breakpoint uninstrumented.
                                prepareForInstrumentationIfPossibleInternal(
                                    project = project,
                                    xBreakpoint = xBreakpoint,
                                    className = className,
                                    suspendContext = suspendContext,
                                    instrumentationId = null,
                                )
                            } catch (e: Throwable) {
                                // The classic breakpoint request is restored before the exception
                                // is rethrown or logged, so the breakpoint keeps working without
                                // instrumentation.
                                debugProcess.restoreClassicBreakpointRequest(
                                    jvmBreakpoint = jvmBreakpoint,
                                    previousState = previous,
                                )
                                rethrowControlFlowException(e)
                                fileLogger().error(
                                    "Cannot prepare breakpoint instrumentation before HotSwap for $className",
                                    e
                                )
                                return@prepareInstrumentationForClass null
                            }
                        },
                    )

                    // Writes to the agent even when newState is empty if the class had
                    // instrumentation before, which replaces the old calls with an empty set.
                    if (newState.isNotEmpty() || previousAgentState.hasInstrumentation) {
                        val agentState = newState.asAgentBreakpointInstrumentationCalls()
                        val updatedSuccessfully = debugProcess.setAgentBreakpointInstrumentationCalls(
                            evaluationContext = evaluationContext,
                            className = className,
                            instrumentationCalls = agentState,
                        )

                        if (updatedSuccessfully) {
                            // The record keeps both the previous and the prepared states, so
                            // afterHotSwap can report, install or roll back.
                            HotSwapInstrumentationTransactionStatePerClass(
                                previousAgentState = previousAgentState,
                                preparedInstrumentationByJvmBreakpoint = newState,
                                previousInstrumentationByJvmBreakpoint = previousByJvmBreakpoint,
                                pendingBreakpointsToClear = pendingBreakpointsToInstall,
                            ).also {
                                preparedInstrumentationByClass[className] = it
                            }

                            // Instrumentation info for the previous breakpoints is deleted only
                            // after the agent accepted the new calls.
                            previousByJvmBreakpoint.keys.forEach(
                                debugProcess.requestsManager::deleteInstrumentationInfoFor
                            )
                        } else {
                            // No record is stored for this class, so afterHotSwap leaves it alone.
                            thisLogger().error(
                                "Cannot update breakpoint instrumentation info table before HotSwap for $className"
                            )
                        }
                    }
                } catch (t: Throwable) {
                    rethrowControlFlowException(t)
                    thisLogger().error("Cannot prepare breakpoint instrumentation before HotSwap for $className", t)
                }
            }
        }
    }

    fun afterHotSwap(reloadedClasses: Set<String>) {
        try {
            // With no prepared classes, the result is true without asking for an evaluation
            // context; a false result leads to the fallback branch, whose log message names a
            // missing evaluation context.
            val updatedSuccessfully = preparedInstrumentationByClass.isEmpty() ||
                debugProcess.withEvaluationContext { evaluationContext ->
                    preparedInstrumentationByClass.forEach { (className, state) ->
                        if (className !in reloadedClasses) {
                            // A class that was prepared but not reloaded gets its previous
                            // instrumentation back, undoing the agent update made in
                            // beforeHotSwap.
                            debugProcess.restorePreviousInstrumentation(evaluationContext, className, state)
                            return@forEach
                        }

                        val newAgentState = debugProcess.getAgentInstrumentationState(
                            evaluationContext = evaluationContext,
                            className = className,
                        )
                        // A null state only logs an error for this class; its pending requests are
                        // left in place.
                        if (newAgentState != null) {
                            // Failures are reported first, then instrumentation is installed, then
                            // classic requests are restored for previous states that were skipped,
                            // and finally the pending requests that were installed are cleared.
                            reportHotSwapInstrumentationFailures(
                                state = state,
                                newAgentState = newAgentState,
                            )

                            val suspendContext = evaluationContext.suspendContext
                            installHotSwapInstrumentation(
                                debugProcess = debugProcess,
                                suspendContext = suspendContext,
                                className = className,
                                state = state,
                                newAgentState = newAgentState,
                            )
                            debugProcess.restoreClassicBreakpointRequestsForSkippedPreviousStates(
                                state = state,
                                newAgentState = newAgentState,
                            )
                            state.pendingBreakpointsToClear.forEach { debugProcess.deletePendingInstrumentationRequests(it) }
                        } else {
                            thisLogger().error(
                                "Cannot read breakpoint instrumentation state after HotSwap for $className"
                            )
                        }
                    }
                }

            if (updatedSuccessfully) {
                // Only classes that were both reloaded and had pending breakpoints at
                // beforeHotSwap are refreshed.
                refreshPendingInstrumentationBreakpointsForReloadedClasses(
                    session = debugProcess.session,
                    reloadedClasses = reloadedClasses.intersect(
                        classesToRefreshPendingBreakpointsAfterReload
                    ),
                )
            } else {
                thisLogger().warn(
                    "Cannot update breakpoint instrumentation after HotSwap: " +
                            "evaluation context is not available, falling back to classic breakpoints"
                )
                // The whole prepared map is passed on before the finally block clears it.
                debugProcess.fallbackToClassicBreakpointsAfterFailedHotSwap(preparedInstrumentationByClass)
            }
        } finally {
            // Runs even when an exception escapes, so the next beforeHotSwap starts from empty
            // state.
            preparedInstrumentationByClass.clear()
            classesToRefreshPendingBreakpointsAfterReload.clear()
        }
    }
}
