/*
 * Wraps a requested session tree selection so it can be passed as a single value.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.RequestedSessionTreeSelection

internal class AgentThreadsTreeSelectionRequest(val selection: RequestedSessionTreeSelection)
