/*
 * The strategy installs nothing itself. It asks the backend for the target OS, architecture and a
 * forwarded port, then returns a context that connects to that port over TCP. A process scope is
 * created under the parent scope, and when that scope's job completes, the mediator treats it as
 * the process exiting.
 */
package com.intellij.rd.eel.frontend

import com.intellij.platform.eel.EelPlatform
import com.intellij.platform.eel.SafeDeferred
import com.intellij.platform.ijent.ParentOfIjentScopes
import com.intellij.platform.ijent.spi.IjentConnectionContext
import com.intellij.platform.ijent.spi.IjentConnectionStrategy
import com.intellij.platform.ijent.spi.IjentSessionMediatorUtils
import com.intellij.platform.ijent.spi.IjentTcpSessionMediator
import com.intellij.platform.ijent.tcp.IjentIsolatedTcpDeployingStrategy
import com.intellij.platform.ijent.tcp.TcpDeployInfo
import com.intellij.rd.eel.rpc.IjentConnectionResult
import fleet.rpc.client.durable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.job

/**
 * Deploying strategy which obtains the platform and a forwarded TCP port from the backend, then connects over TCP.
 */
internal class RdIjentDeployingStrategy(
  private val parentScope: ParentOfIjentScopes,
) : IjentIsolatedTcpDeployingStrategy() {
  override suspend fun deploy(): IjentConnectionContext {
    val result: IjentConnectionResult = durable { deployResult() }

    // If EelPlatform cannot map the os and arch pair, deploy fails here, before any session scope
    // is created.
    val targetPlatform = EelPlatform.getFor(result.osFamily, result.arch)
                         ?: error("Unknown platform from backend: os=${result.osFamily}, arch=${result.arch}")

    val connectionInfo = TcpDeployInfo.localFixedPort(result.forwardedPort)

    val sessionScope = IjentSessionMediatorUtils.createProcessScope(parentScope, "IJent remote session (RD)", LOG)
    val processExitDeferred = CompletableDeferred<Unit>()
    // The deferred completes when the scope's job finishes, whether normally or by cancellation.
    // This way, shutting down the scope is reported to the mediator as process exit.
    sessionScope.s.coroutineContext.job.invokeOnCompletion {
      processExitDeferred.complete(Unit)
    }

    return IjentConnectionContext(
      IjentTcpSessionMediator(sessionScope, SafeDeferred(processExitDeferred)),
      targetPlatform,
      "remote-managed",
      IjentConnectionStrategy.Tcp(connectionInfo),
    )
  }
}
