/*
 * Looks up the project's ThreadGuiDebugRegistry on each call, passes thread id, title and path
 * unchanged, and returns its Boolean.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runAddPendingFileContext(threadId: String, title: String, path: String): Boolean =
    ThreadGuiDebugRegistry.getInstance(project).addPendingFileContext(threadId, title, path)
