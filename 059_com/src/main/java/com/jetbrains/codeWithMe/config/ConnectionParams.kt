/*
 * Holds a required name plus optional domain, path, query, fragment and label strings.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Input may omit any optional field, which then decodes to null.
 */
@Serializable
data class ConnectionParams(
  val name: String,
  val domain: String? = null,
  val path: String? = null,
  val query: String? = null,
  val fragment: String? = null,
  val label: String? = null
)
