package com.jetbrains.rdserver.documents

import com.jetbrains.rdserver.portForwarding.utils.LsofInfoUtil

/** Coroutine body that lists the ids of the processes using the port. */
private class PortUsersQueryCoroutine(
  private val port: Int,
) {

  suspend fun query(): List<Int> = LsofInfoUtil.getPidsUsingPort(port)
}
