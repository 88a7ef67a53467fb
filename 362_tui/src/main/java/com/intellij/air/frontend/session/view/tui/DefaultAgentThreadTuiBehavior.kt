/*
 * Defines a file-private singleton that uses AgentThreadTuiBehavior's defaults without overriding
 * any member.
 */
package com.intellij.air.frontend.session.view.tui

private object DefaultAgentThreadTuiBehavior : AgentThreadTuiBehavior
