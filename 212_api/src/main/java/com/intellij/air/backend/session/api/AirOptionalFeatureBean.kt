/*
 * Holds one required name attribute from plugin XML, which the registry matches against
 * AirOptionalFeature entry names.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.extensions.RequiredElement
import com.intellij.util.xmlb.annotations.Attribute
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirOptionalFeatureBean {
  @Attribute("name")
  @RequiredElement
  @JvmField
  var name: String = ""
}
