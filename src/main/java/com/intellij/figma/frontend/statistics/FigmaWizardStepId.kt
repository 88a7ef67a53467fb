/*
 * Wizard steps named in funnel events: start, completion, back and abandonment.
 */
package com.intellij.figma.frontend.statistics

enum class FigmaWizardStepId {
   AI_ASSISTANT,
   INSTALL_DESKTOP,
   ENABLE_DESKTOP_MCP,
   CONFIGURE_MCP_CLIENT,
   OPEN_PLUGIN,
   ALLOW,
}
