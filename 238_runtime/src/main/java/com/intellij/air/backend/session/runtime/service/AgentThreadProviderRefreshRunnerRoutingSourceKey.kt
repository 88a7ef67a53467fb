/*
 * A session source's routing key is its sourceKey, so routing uses the same key that identifies
 * the source.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey

internal val AgentSessionSource.routingSourceKey: AgentThreadSourceKey
  get() = sourceKey
