/*
 * Two sync modes for launch profiles: NONE or FOLLOW_DEFAULT.
 */
package com.intellij.air.frontend.prompt.ui

enum class AgentPromptLaunchProfileSyncPolicy {
  NONE,
  FOLLOW_DEFAULT,
}
