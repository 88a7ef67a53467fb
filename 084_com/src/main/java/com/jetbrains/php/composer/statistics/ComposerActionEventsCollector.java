/*
 * Declares the statistics event group for Composer actions and registers one event, actionInvoked,
 * which records a place string and an Action. ComposerActionStatistics logs through
 * ACTION_INVOKED, and getGroup hands this group to the platform.
 */
package com.jetbrains.php.composer.statistics;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EnumEventField;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.jetbrains.php.composer.statistics.ComposerActionStatistics.Action;

import org.jetbrains.annotations.ApiStatus;

/**
 * Reports composer action invocations.
 */
@ApiStatus.Internal
public final class ComposerActionEventsCollector extends CounterUsagesCollector {
  static final EventLogGroup GROUP = new EventLogGroup("php.composer.events", 3);

  /**
   * Each Action is recorded by its getText string, so UPDATE_ALL is logged as updateAll.
   */
  static final EnumEventField<Action> ACTION = EventFields.Enum("action", Action.class, Action::getText);
  /**
   * The cast makes ActionPlace fit the String first type argument, so log calls pass the place
   * before the action.
   */
  static final EventId2<String, Action> ACTION_INVOKED = GROUP.registerEvent("actionInvoked", (EventField<String>)EventFields.ActionPlace, ACTION);

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }
}
