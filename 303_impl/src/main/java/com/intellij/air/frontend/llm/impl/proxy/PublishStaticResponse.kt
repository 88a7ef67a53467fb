package com.intellij.air.frontend.llm.impl.proxy

/**
 * Closes every route lease, newest first; an empty list closes nothing.
 */
private suspend fun publishStaticResponse(provisioned: ProvisionedProxyResponse) {
  // Release route leases in the reverse order of their acquisition.
  provisioned.routeLeases.asReversed().forEach { routeLease ->
    routeLease.close()
  }
}
