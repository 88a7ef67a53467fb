/*
 * Extension bean that names an agent by id and holds two class names: one for the full
 * AgentDescriptor, which the base class loads lazily, and one for a lighter declaration singleton.
 * declaration() can thus load the declaration alone and caches it.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.DefaultPluginDescriptor
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.extensions.RequiredElement
import com.intellij.serviceContainer.BaseKeyedLazyInstance
import com.intellij.util.xmlb.annotations.Attribute
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Extension-point bean carrying an [AgentDescriptor].
 *
 * The container resolves [implementation] lazily; [declaration] loads the declaration object
 * through its `INSTANCE` field.
 */
@ApiStatus.Internal
class AgentDescriptorBean : BaseKeyedLazyInstance<AgentDescriptor> {
  constructor()

  /**
   * Test-only: the descriptor is given to the superclass and pre-cached as the declaration, so
   * declaration() returns it without class loading or an INSTANCE lookup.
   */
  @TestOnly
  constructor(descriptor: AgentDescriptor) : super(descriptor) {
    id = descriptor.agentId
    declaration = descriptor.javaClass.name
    implementation = descriptor.javaClass.name
    loadedDeclaration = descriptor
    pluginDescriptor = DefaultPluginDescriptor(PluginId.getId("com.intellij.air.agent.test"))
  }

  @Attribute("id")
  @RequiredElement
  @JvmField
  var id: String = ""

  @Attribute("declaration")
  @RequiredElement
  @JvmField
  var declaration: String = ""

  /** Fully-qualified class name of the agent implementation. */
  @Attribute("implementation")
  @RequiredElement
  @JvmField
  var implementation: String = ""

  /**
   * Volatile so a cached declaration is seen across threads; concurrent first calls may each load
   * the class before one write wins.
   */
  @Volatile
  private var loadedDeclaration: AgentDeclaration? = null

  /**
   * The lazy instance comes from implementation, not declaration, so the two class names may
   * differ.
   */
  override fun getImplementationClassName(): String = implementation

  /** Loads only the declaration object, caching it. */
  fun declaration(): AgentDeclaration {
    loadedDeclaration?.let { return it }
    val declarationClass = ApplicationManager.getApplication().loadClass<AgentDeclaration>(
      declaration,
      pluginDescriptor,
    )
    // The static field is read with a null receiver; a class without INSTANCE, or one holding a
    // non-declaration value, makes this call throw.
    val instance = declarationClass.getField("INSTANCE")[null] as AgentDeclaration
    loadedDeclaration = instance
    return instance
  }
}
