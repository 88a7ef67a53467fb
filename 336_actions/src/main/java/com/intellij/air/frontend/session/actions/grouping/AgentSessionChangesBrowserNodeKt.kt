/*
 * Supplies the text styles for the line totals. Additions use the ADDED file status color, or grey
 * when it has none. Deletions use the theme's error label color.
 */
@file:JvmName("AgentSessionChangesBrowserNodeKt")

package com.intellij.air.frontend.session.actions.grouping

import com.intellij.openapi.vcs.FileStatus
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.JBUI

fun agentSessionAdditionAttributes(): SimpleTextAttributes =
  FileStatus.ADDED.color?.let { SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, it) }
    ?: SimpleTextAttributes.GRAYED_ATTRIBUTES

fun agentSessionDeletionAttributes(): SimpleTextAttributes =
  SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, JBUI.CurrentTheme.Label.errorForeground())
