/*
 * Declares an application-level remote topic whose messages serialize as the field-less
 * AirLlmProxyRequested singleton.
 */
package com.intellij.air.shared.llm

import com.intellij.platform.rpc.topics.ApplicationRemoteTopic
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AIR_LLM_PROXY_REQUESTED_TOPIC = ApplicationRemoteTopic("com.intellij.air.shared.llm.proxyRequested", AirLlmProxyRequested.serializer())
