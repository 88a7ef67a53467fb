/*
 * Sets the Cloud section's read time limits, and maps a listed project directory string to a
 * normalized path and the open, undisposed project whose base path matches it.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.sessionList.AgentSessionRowReadTimings
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

private val LOG: Logger = Logger.getInstance(AirCloudSessionRowProvider::class.java)
/**
 * Row reads may take 15 seconds, longer than the 10-second first-read answer limit below.
 */
internal val AIR_CLOUD_ROW_READ_TIMINGS: AgentSessionRowReadTimings =
    AgentSessionRowReadTimings(timeout = 15.seconds)

/**
 * How long the first read of the Cloud section may take to answer before it is
 * treated as failed.
 */
internal val AIR_CLOUD_FIRST_READ_ANSWER_TIMEOUT: Duration = 10.seconds

/**
 * Returns null when the string cannot be normalized or parsed, and normalizes the result so it
 * compares equal to project paths.
 */
internal fun listedDirectoryOrNull(projectDirectory: String): Path? =
    normalizeAgentThreadProjectPath(projectDirectory)?.parseAirPathOrNull()?.normalize()

/**
 * Returns null when no ProjectManager exists yet, and otherwise picks the first match in
 * open-project order.
 */
internal fun openProjectOfDirectory(directory: Path): Project? =
    ProjectManager.getInstanceIfCreated()?.openProjects?.firstOrNull { project ->
        !project.isDisposed && project.airProjectBasePath()?.parseAirPathOrNull()?.normalize() == directory
    }
