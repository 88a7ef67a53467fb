/*
 * Describes one registration of the session link parser extension point, read from the agentId and
 * implementation XML attributes, with the parser created lazily from the implementation class
 * name. The test-only constructor instead wraps a ready parser instance.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.extensions.DefaultPluginDescriptor
import com.intellij.openapi.extensions.RequiredElement
import com.intellij.serviceContainer.BaseKeyedLazyInstance
import com.intellij.util.xmlb.annotations.Attribute

import kotlin.jvm.JvmField

import org.jetbrains.annotations.TestOnly

class AgentSessionLinkParserBean : BaseKeyedLazyInstance<AgentSessionLinkParser> {
  @TestOnly
  internal constructor(agentId: AgentId, parser: AgentSessionLinkParser) : super(parser) {
    this.agentId = agentId.value
    implementation = parser::class.java.name
    // Test registrations get a fixed synthetic plugin descriptor because no plugin XML supplies
    // one.
    setPluginDescriptor(DefaultPluginDescriptor("com.intellij.air.session.linkParser.test"))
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
   * Returns null and logs a warning when the attribute does not form a valid AgentId; the warning
   * repeats on every such call.
   */
  fun agentIdOrNull(): AgentId? = AgentId.fromOrNull(agentId).also {
    if (it == null) {
      PARSER_LOG.warn("Ignoring agent session link parser with invalid agentId '$agentId': $implementation")
    }
  }
}
