/*
 * Declares a sealed marker type with no members of its own.
 */
package com.intellij.air.frontend.session.toolwindow.ui

/**
 * Being sealed, all implementations must sit in this module and package.
 */
sealed interface AgentSessionsTreeTooltipModel
