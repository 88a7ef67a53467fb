/*
 * Defines a contract for types that expose a name as a string.
 */
package com.intellij.platform.split.connection.retry

interface Named {
  val name: String
}
