/*
 * Listens on an application-level remote topic for LLM proxy requests and, on each event, looks up
 * the proxy state publisher service through the application, throwing when no instance is
 * returned.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AIR_LLM_PROXY_REQUESTED_TOPIC
import com.intellij.air.shared.llm.AirLlmProxyRequested
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.rpc.topics.ApplicationRemoteTopic
import com.intellij.platform.rpc.topics.ApplicationRemoteTopicListener

/**
 * Obtains the [AirLlmProxyStatePublisherService] when an LLM proxy is requested, and fails if the
 * service cannot be found.
 */
internal class AirLlmProxyRequestedRemoteTopicListener : ApplicationRemoteTopicListener<AirLlmProxyRequested> {
  override fun getTopic(): ApplicationRemoteTopic<AirLlmProxyRequested> {
    // The listener receives only events published to this shared topic; handleEvent does not read
    // the event payload.
    return AIR_LLM_PROXY_REQUESTED_TOPIC
  }

  override fun handleEvent(event: AirLlmProxyRequested) {
    val publisher = ApplicationManager.getApplication().getService(AirLlmProxyStatePublisherService::class.java)
    if (publisher == null) {
      val serviceClass = AirLlmProxyStatePublisherService::class.java
      // The message includes the service's class loader and the current client ID, which may be
      // null, so a failure shows which loader and client context the lookup ran in.
      throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    }
  }
}
