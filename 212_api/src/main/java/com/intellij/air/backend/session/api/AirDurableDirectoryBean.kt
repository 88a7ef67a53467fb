/*
 * Declares the bean for the com.intellij.air.durableDirectory extension point. Plugin XML fills
 * the required name and ownerClassName attributes, and the platform passes in the declaring
 * plugin's descriptor. directory() combines both attributes with that plugin's class loader.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.extensions.PluginAware
import com.intellij.openapi.extensions.PluginDescriptor
import com.intellij.openapi.extensions.RequiredElement
import com.intellij.util.xmlb.annotations.Attribute
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirDurableDirectoryBean : PluginAware {
  /**
   * This is lateinit, so calling directory() before setPluginDescriptor throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var pluginDescriptor: PluginDescriptor

  override fun setPluginDescriptor(pluginDescriptor: PluginDescriptor) {
    this.pluginDescriptor = pluginDescriptor
  }

  @Attribute("name")
  @RequiredElement
  @JvmField
  var name: String = ""

  @Attribute("ownerClassName")
  @RequiredElement
  @JvmField
  var ownerClassName: String = ""

  /**
   * Builds a new AirDurableDirectory on every call.
   */
  fun directory(): AirDurableDirectory = AirDurableDirectory(
    name,
    ownerClassName,
    pluginDescriptor.pluginClassLoader,
  )

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<AirDurableDirectoryBean> = ExtensionPointName("com.intellij.air.durableDirectory")
  }
}
