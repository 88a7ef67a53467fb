/*
 * Pairs a chip menu label with the callback it runs.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.Nls

class AgentPromptChipMenuAction(@JvmField val text: @Nls String, @JvmField val perform: () -> Unit)
