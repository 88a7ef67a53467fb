/*
 * Serves the tool window model API by delegating all its members to the object that create()
 * returns.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

internal class AgentThreadsToolWindowModelApiService :
  AgentThreadsToolWindowModelApi by AgentThreadsToolWindowModelRemoteApiCompositionRoot.create()
