/*
 * Builds insertion-ordered maps of up to three named values, keeping only entries that are
 * non-null and not empty.
 */
package com.intellij.database.model.serialization

/**
 * For example, ("a", "", "b", listOf(1), "c", null) yields {b=[1]}.
 */
private fun mapOf(name1: String, value1: Any?, name2: String, value2: Any?, name3: String, value3: Any?): Map<String, Any> {
  val map = LinkedHashMap<String, Any>()
  if (value1 != null && hasSomething(value1)) map[name1] = value1
  if (value2 != null && hasSomething(value2)) map[name2] = value2
  if (value3 != null && hasSomething(value3)) map[name3] = value3
  return map
}

private fun mapOf(name1: String, value1: Any?, name2: String, value2: Any?): Map<String, Any> {
  val map = LinkedHashMap<String, Any>()
  if (value1 != null && hasSomething(value1)) map[name1] = value1
  if (value2 != null && hasSomething(value2)) map[name2] = value2
  return map
}

/**
 * Any other type, including 0 or false, counts as present.
 */
private fun hasSomething(value: Any): Boolean =
  when (value) {
    is String -> value.length != 0
    is Array<*> -> value.size != 0
    is Collection<*> -> !value.isEmpty()
    is Map<*, *> -> !value.isEmpty()
    else -> true
  }
