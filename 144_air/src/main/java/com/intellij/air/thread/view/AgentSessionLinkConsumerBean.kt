/*
 * Declares an extension bean that names an agent and an implementation class, which the
 * lazy-instance base class resolves through getImplementationClassName. The no-argument
 * constructor lets the platform fill both attributes from XML. The test constructor supplies a
 * ready consumer instance and a test plugin descriptor.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.extensions.DefaultPluginDescriptor
import com.intellij.openapi.extensions.RequiredElement
import com.intellij.serviceContainer.BaseKeyedLazyInstance
import com.intellij.util.xmlb.annotations.Attribute

import kotlin.jvm.JvmField

import org.jetbrains.annotations.TestOnly

/**
 * Extension point contribution for resolving a provider session owned by another supported agent.
 */
internal class AgentSessionLinkConsumerBean : BaseKeyedLazyInstance<AgentSessionLinkConsumer> {
  @Suppress("unused")
  constructor()

  @TestOnly
  internal constructor(agentId: AgentId, consumer: AgentSessionLinkConsumer) : super(consumer) {
    this.agentId = agentId.value
    implementation = consumer.javaClass.name
    pluginDescriptor = DefaultPluginDescriptor("com.intellij.air.session.linkConsumer.test")
  }

  @Attribute("agentId")
  @RequiredElement
  @JvmField
  var agentId: String = ""

  @Attribute("implementation")
  @RequiredElement
  @JvmField
  var implementation: String = ""

  override fun getImplementationClassName(): String = implementation

  /**
   * Returns null and logs a warning when AgentId.fromOrNull rejects the id, so the snapshot
   * builder can skip the bean.
   */
  fun agentIdOrNull(): AgentId? =
    AgentId.fromOrNull(agentId).also {
      if (it == null) {
        CONSUMER_LOG.warn("Ignoring agent session link consumer with invalid agentId '$agentId': $implementation")
      }
    }
}
