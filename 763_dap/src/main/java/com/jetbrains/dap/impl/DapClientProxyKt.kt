/*
 * Public factory that wraps a remote client endpoint in the internal DapClient implementation.
 */
@file:JvmName("DapClientProxyKt")

package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapClient
import com.jetbrains.dap.protocol.DapRemoteClientEndpoint

fun DapClientProxy(rawClient: DapRemoteClientEndpoint): DapClient = DapClientProxyImpl(rawClient)
