/*
 * Provides one shared Jackson mapper with Kotlin support for reading and writing JSON across the
 * package.
 */
package com.intellij.packageChecker.util

import tools.jackson.databind.DeserializationFeature
import tools.jackson.databind.MapperFeature
import tools.jackson.databind.ObjectMapper
import tools.jackson.databind.json.JsonMapper
import tools.jackson.module.kotlin.jacksonMapperBuilder

object SerializationUtils {
  /**
   * Unknown JSON fields are ignored instead of failing deserialization, and serialized properties
   * are not sorted alphabetically.
   */
  val om: ObjectMapper = jacksonMapperBuilder()
    .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
    .disable(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY)
    .build()
}
