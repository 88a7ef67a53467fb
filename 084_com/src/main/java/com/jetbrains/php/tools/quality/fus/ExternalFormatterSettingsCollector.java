/*
 * Reports, per project, which external formatter is configured, as one "type" event in the
 * "php.external.formatters" usage-statistics group. getMetrics reads the project's formatter
 * setting and wraps it in one metric, so each collection produces one event.
 */
package com.jetbrains.php.tools.quality.fus;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.tools.quality.QualityToolsExternalFormatterConfiguration;

import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class ExternalFormatterSettingsCollector extends ProjectUsagesCollector {
  /**
   * The second argument is the group's version number, which is sent along with the group's
   * events.
   */
  private static final EventLogGroup GROUP = new EventLogGroup("php.external.formatters", 2);
  /**
   * The enum field limits the recorded "value" to constants of ExternalFormatter.
   */
  private static final EventId1<QualityToolsExternalFormatterConfiguration.ExternalFormatter>
    EXTERNAL_FORMATTER_EVENT_ID_1 = GROUP.registerEvent("type", EventFields.Enum("value",
                                                                                 QualityToolsExternalFormatterConfiguration.ExternalFormatter.class));

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @Override
  protected @NotNull Set<MetricEvent> getMetrics(@NotNull Project project) {
    return Set.of(EXTERNAL_FORMATTER_EVENT_ID_1.metric(QualityToolsExternalFormatterConfiguration.getInstance(project).getExternalFormatter()));
  }
}
