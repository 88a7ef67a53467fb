/*
 * Describes one registration of the session link provider extension point, read from the agentId
 * and implementation XML attributes, with the provider created lazily from the implementation
 * class name. The test-only constructor instead wraps a ready provider and supplies a fixed plugin
 * descriptor.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.extensions.DefaultPluginDescriptor
import com.intellij.openapi.extensions.RequiredElement
import com.intellij.serviceContainer.BaseKeyedLazyInstance
import com.intellij.util.xmlb.annotations.Attribute

import kotlin.jvm.JvmField

import org.jetbrains.annotations.TestOnly

class AgentSessionLinkProviderBean : BaseKeyedLazyInstance<AgentSessionLinkProvider> {
  @TestOnly
  internal constructor(agentId: AgentId, provider: AgentSessionLinkProvider) : super(provider) {
    this.agentId = agentId.value
    implementation = provider::class.java.name
    setPluginDescriptor(DefaultPluginDescriptor("com.intellij.air.session.linkProvider.test"))
  }

  constructor()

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
   * Invalid agentId values yield null plus a LINK_LOG warning, logged again on every call.
   */
  fun agentIdOrNull(): AgentId? = AgentId.fromOrNull(agentId).also {
    if (it == null) {
      LINK_LOG.warn("Ignoring agent session link provider with invalid agentId '$agentId': $implementation")
    }
  }
}
