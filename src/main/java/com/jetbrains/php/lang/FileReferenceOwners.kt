/*
 * Holds the lowercased names of functions, methods and constructor classes that have
 * FileReference-attributed parameters, plus a closure flag.
 */
package com.jetbrains.php.lang

internal data class FileReferenceOwners(
  val methodNames: Set<String>,
  val functionNames: Set<String>,
  val constructorClassNames: Set<String>,
  val hasAnonymousOwner: Boolean,
) {
  /**
   * True only when no owner of any kind was found.
   */
  val isEmpty: Boolean
    get() = methodNames.isEmpty() &&
            functionNames.isEmpty() &&
            constructorClassNames.isEmpty() &&
            !hasAnonymousOwner
}
