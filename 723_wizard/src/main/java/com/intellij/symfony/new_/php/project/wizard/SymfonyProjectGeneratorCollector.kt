/*
 * Declares the usage-statistics group for the wizard, with an "opened" event logged when the peer
 * is built and a "generated" event that carries project type, version and the git choice.
 */
package com.intellij.symfony.new_.php.project.wizard

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields

private val GROUP = EventLogGroup("symfony.project.generator", 1)

private val OPENED = GROUP.registerEvent("opened")

/**
 * Matches "latest", "6.4.x-dev", "v6.4.1" and similar.
 */
private val VERSION = EventFields.StringValidatedByInlineRegexp("version", "(latest|(v?[0-9]+\\.([0-9]+\\.x-dev|[0-9]+\\.[0-9]+)))")

private val GENERATED = GROUP.registerEvent("generated", EventFields.Enum<SymfonyProjectType>("type"), VERSION, EventFields.Boolean("git_created"))

fun logOpenEvent() {
    OPENED.log()
}

fun logGeneratedEvent(projectType: SymfonyProjectType, version: String, gitCreated: Boolean) {
    GENERATED.log(projectType, version, gitCreated)
}
