/*
 * Declares a member-less singleton object, visible only within this module.
 */
package com.intellij.platform.split.connection.socket

internal object SharedInstance
