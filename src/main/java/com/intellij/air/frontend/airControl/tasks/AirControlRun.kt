/*
 * Equal issue and runId make equal runs, so distinct and the seen set treat them as repeats.
 */
package com.intellij.air.frontend.airControl.tasks

data class AirControlRun(val issue: String, val runId: String)
