/*
 * Declares an interface for any type that exposes a readable and writable delay.
 */
package com.intellij.platform.split.connection.channel

interface DelayHolder {
  var delay: Long
}
