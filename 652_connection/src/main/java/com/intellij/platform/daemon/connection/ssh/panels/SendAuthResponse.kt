/*
 * Sends an SSH prompt answer back to the daemon over the launch request channel.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.platform.daemon.connection.ssh.prompts.fromSshEvent
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeRequest
import com.jetbrains.app.daemon.endpoints.ssh.shared.ws.PromptResponse
import kotlinx.coroutines.channels.SendChannel

private suspend fun SendChannel<RemDevPrepareAndLaunchIdeRequest>.sendAuthResponse(it: PromptResponse) {
  // fromSshEvent converts the prompt response before it is wrapped as an auth response; send
  // suspends until the channel accepts it.
  send(RemDevPrepareAndLaunchIdeRequest.RemDevPrepareAndLaunchAuthResponse(it.fromSshEvent()))
}
