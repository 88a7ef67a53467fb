/*
 * Records usage statistics for the Symfony project wizard in one event log group: an event when
 * the wizard opens, and one after generation carrying the project type, a version string and
 * whether a git repository was created.
 */
package com.intellij.symfony.new_.php.project.wizard

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields

internal val GROUP = EventLogGroup("symfony.project.generator", 1)

private val OPENED = GROUP.registerEvent("opened")

/**
 * Accepts "latest", a dev branch such as "v5.4.x-dev", or a three-part release such as "6.2.1".
 */
private val VERSION = EventFields.StringValidatedByInlineRegexp("version", "(latest|(v?[0-9]+\\.([0-9]+\\.x-dev|[0-9]+\\.[0-9]+)))")

private val GENERATED = GROUP.registerEvent("generated",
                                            EventFields.Enum<SymfonyProjectType>("type"),
                                            VERSION,
                                            EventFields.Boolean("git_created"))

fun logOpenEvent() {
    OPENED.log()
}

/**
 * Arguments follow the field order registered for GENERATED.
 */
fun logGeneratedEvent(projectType: SymfonyProjectType, version: String, gitCreated: Boolean) {
    GENERATED.log(projectType, version, gitCreated)
}
