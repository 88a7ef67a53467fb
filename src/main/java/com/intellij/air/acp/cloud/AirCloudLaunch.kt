package com.intellij.air.acp.cloud

import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

internal const val GIT_PLUGIN_DISABLED_MESSAGE: String =
  "Cloud runs need the Git plugin: it resolves the repository and branch the cloud environment clones. Enable Git4Idea and try again."

/** Timeout for resolving the cloud Git target during a launch. */
internal val CLOUD_GIT_TARGET_LAUNCH_TIMEOUT: Duration = 2.minutes

/** Timeout for discovering the cloud Git target. */
internal val CLOUD_GIT_TARGET_DISCOVERY_TIMEOUT: Duration = 15.seconds

/**
 * Quotes the directory so that empty paths or paths with spaces stay readable in the message.
 */
internal fun cloudGitTargetResolutionTimeoutMessage(projectDirectory: Path): String {
  return "Cloud Git target resolution timed out for '$projectDirectory'"
}
