/*
 * Declares a class with an empty companion object, which companion extension functions can target.
 */
package com.intellij.platform.split.connection.retry

class UtilityHolder {
  companion object
}
