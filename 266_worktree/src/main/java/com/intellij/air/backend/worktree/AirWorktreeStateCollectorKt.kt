/*
 * Defines the worktree-state statistics group and its events, and turns a settings snapshot plus
 * an optional worktree list into metric events. Settings are compared against a
 * default-constructed State, so untouched settings produce no events. When an event fires, it
 * carries both the enabled flag and the value. The parent location counts as custom only when it
 * is non-empty and differs from the default root after normalization.
 */
@file:JvmName("AirWorktreeStateCollectorKt")

package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeSettingsNew
import com.intellij.air.shared.worktree.defaultAirWorktreesRoot
import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.util.SystemProperties
import java.nio.file.InvalidPathException
import java.nio.file.Path

/**
 * Changing any registered event or field shape requires bumping this group version.
 */
internal val GROUP: EventLogGroup = EventLogGroup("agent.workbench.worktree.state", 1)

private val limitField = EventFields.LimitedInt("limit", AirWorktreeSettingsNew.State.LIMIT_RANGE)

private val daysField = EventFields.LimitedInt("days", AirWorktreeSettingsNew.State.INACTIVITY_DAYS_RANGE)

private val countField = EventFields.RoundedInt("count")

private val limitEvent = GROUP.registerEvent(
  eventId = "limit",
  EventFields.Enabled,
  limitField,
)

private val autoDeleteEvent = GROUP.registerEvent(
  eventId = "auto_delete",
  EventFields.Enabled,
  daysField,
)

private val customParentLocationEvent = GROUP.registerEvent(eventId = "parent_location.custom")

private val worktreesEvent = GROUP.registerEvent(eventId = "worktrees", countField)

internal fun airWorktreeStateMetrics(
  settings: AirWorktreeSettingsNew.State,
  worktrees: List<ManagedWorktreeEntry>?,
  defaultParentLocation: Path = defaultAirWorktreesRoot(Path.of(SystemProperties.getUserHome())),
): Set<MetricEvent> {
  return buildSet {
    val defaults = AirWorktreeSettingsNew.State()
    // Either field differing triggers the event. For example, if the limit stays enabled as by
    // default but its number changed, the event still reports both current values.
    if (settings.maxTemporaryWorktreeLimitEnabled != defaults.maxTemporaryWorktreeLimitEnabled ||
        settings.maxTemporaryWorktreeLimit != defaults.maxTemporaryWorktreeLimit) {
      add(limitEvent.metric(settings.maxTemporaryWorktreeLimitEnabled, settings.maxTemporaryWorktreeLimit))
    }

    if (settings.autoDeleteDaysOfInactivityEnabled != defaults.autoDeleteDaysOfInactivityEnabled ||
        settings.autoDeleteDaysOfInactivity != defaults.autoDeleteDaysOfInactivity) {
      add(autoDeleteEvent.metric(settings.autoDeleteDaysOfInactivityEnabled, settings.autoDeleteDaysOfInactivity))
    }

    if (isCustomParentLocation(settings.worktreeParentLocation, defaultParentLocation)) {
      add(customParentLocationEvent.metric())
    }

    // Null worktrees omits the event, while an empty list still reports a count of 0. Only entries
    // in a materialized lifecycle state that are not marked removed are counted.
    worktrees?.let { worktrees ->
      add(worktreesEvent.metric(worktrees.count { it.lifecycle in MATERIALIZED_STATES && !it.worktreeRemoved }))
    }
  }
}

private fun isCustomParentLocation(location: String, defaultParentLocation: Path): Boolean {
  // An empty location means the default is in use, so no event is sent.
  if (location.isEmpty()) return false
  val normalized = try {
    Path.of(location).normalize()
  }
  catch (e: InvalidPathException) {
    // A location that cannot be parsed as a path is reported as custom, because it cannot equal
    // the default.
    return true
  }
  // Path equality here is a structural comparison without filesystem resolution. A relative
  // location never equals an absolute default, and a path like "root/./x" matches "root/x" only
  // after normalize.
  return normalized != defaultParentLocation
}
