/*
 * Records usage statistics for a Terraform plugin promotion: three counter events are registered
 * in one event log group, and each log method records one occurrence of its event for the given
 * project, which may be null.
 */
package com.intellij.go.ide.terraformNotifier.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

@Suppress("UnstableApiUsage")
object GoTerraformUsageCollector : CounterUsagesCollector() {

    /**
     * Each event below is registered on this group, and getGroup returns it to the statistics
     * framework.
     */
    private val GROUP = EventLogGroup("go.terraform.promotion", 1)
    private val BADGE_SHOWN = GROUP.registerEvent("terraform.plugin.badge.shown")
    private val TOOLTIP_SHOWN = GROUP.registerEvent("terraform.plugin.tooltip.shown")
    private val TOOLTIP_LINK_CLICKED = GROUP.registerEvent("terraform.plugin.link.clicked")

    override fun getGroup(): EventLogGroup = GROUP

    fun logBadgeShown(project: Project?) {
        BADGE_SHOWN.log(project)
    }

    fun logTooltipShown(project: Project?) {
        TOOLTIP_SHOWN.log(project)
    }

    fun logTooltipLinkClicked(project: Project?) {
        TOOLTIP_LINK_CLICKED.log(project)
    }
}
