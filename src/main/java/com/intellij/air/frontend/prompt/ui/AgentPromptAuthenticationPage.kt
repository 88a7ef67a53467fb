/*
 * Declares two page values, PRIMARY and OPTIONS, visible only in this file.
 */
package com.intellij.air.frontend.prompt.ui

private enum class AgentPromptAuthenticationPage {
  PRIMARY,
  OPTIONS,
}
