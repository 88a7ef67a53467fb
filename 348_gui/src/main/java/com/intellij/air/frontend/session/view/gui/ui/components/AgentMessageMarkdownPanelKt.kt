/*
 * Declares a file-private logger whose category is the AgentMessageMarkdownPanel class.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentMessageMarkdownPanel>()
