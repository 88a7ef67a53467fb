/*
 * Reports project-level usage statistics for PHP framework integrations. It asks every provider
 * registered on the framework usage extension point whether it is enabled for the project. For
 * each enabled provider it emits one integration.enabled event, carrying the framework name
 * followed by the event pairs that provider adds.
 */
package com.jetbrains.php.frameworks;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventPair;
import com.intellij.internal.statistic.eventLog.events.StringEventField;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpFrameworkFeatureUsageCollector extends ProjectUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("php.frameworks", 2);

  /**
   * The framework field accepts only these three names as allowed values, so a provider whose name
   * is not listed is not logged under its own name.
   */
  private static final StringEventField FRAMEWORK = EventFields.String("framework", List.of("Drupal", "Joomla", "WordPress"));
  /**
   * Each event carries the framework field and a version taken from an object; providers supply
   * the actual values through registerData.
   */
  private static final VarargEventId INTEGRATION_ENABLED = GROUP.registerVarargEvent("integration.enabled",
                                                                                     new EventField[]{FRAMEWORK,
                                                                                       EventFields.VersionByObject});

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @Override
  public @NotNull Set<MetricEvent> getMetrics(@NotNull Project project) {
    // The default project and disposed projects produce an empty set, so no provider is queried
    // for them.
    if (project.isDefault() || project.isDisposed()) return Collections.emptySet();

    Set<MetricEvent> metrics = new HashSet<>();
    for (PhpFrameworkUsageProvider provider : PhpFrameworkUsageProvider.EP_NAME.getExtensionList()) {
      if (provider.isEnabled(project)) {
        List<EventPair<?>> data = new ArrayList<>();
        // The framework name goes first, and the provider's own pairs follow it in the same event.
        data.add(FRAMEWORK.with(provider.getName()));
        data.addAll(provider.registerData(project));
        metrics.add(INTEGRATION_ENABLED.metric(data));
      }
    }
    return metrics;
  }
}
