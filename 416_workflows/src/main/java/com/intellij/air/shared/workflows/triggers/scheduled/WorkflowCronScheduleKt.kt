/*
 * Expands a cron field entry into the integers it covers, and builds a localized failure from a
 * bundle message key.
 */
@file:JvmName("WorkflowCronScheduleKt")

package com.intellij.air.shared.workflows.triggers.scheduled

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.AirWorkflowsBundle

internal fun values(entry: CronEntry, kind: CronFieldKind): List<Int> {
    // A value yields itself, while a wildcard spans the kind's full range.
    val (first, last, step) = when (entry) {
        is CronValue -> return listOf(entry.value)
        is CronWildcard -> Triple(kind.minimum, kind.maximum, entry.step)
        is CronRange -> Triple(entry.first, entry.last, entry.step)
    }
    return buildList {
        var value = first
        while (value <= last) {
            add(value)
            // Stop before the next step would overflow past the end of the range.
            if (step > last - value) break
            value += step
        }
    }
}

internal fun failure(key: String, vararg params: Any): AirResult.Failure<String> =
    AirResult.Failure(AirWorkflowsBundle.message(key, *params))
