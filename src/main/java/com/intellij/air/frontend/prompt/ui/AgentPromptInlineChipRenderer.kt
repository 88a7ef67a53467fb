/*
 * Empty interface declaring no members, so implementers share only this type.
 */
package com.intellij.air.frontend.prompt.ui

internal interface AgentPromptInlineChipRenderer
