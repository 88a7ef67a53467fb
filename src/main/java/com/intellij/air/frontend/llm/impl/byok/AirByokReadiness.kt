/*
 * Outcome categories that a BYOK readiness probe can report.
 */
package com.intellij.air.frontend.llm.impl.byok

public enum class AirByokReadiness { READY, NO_CREDITS, REJECTED, UNAVAILABLE }
