/*
 * Declares a member-less class whose private constructor prevents outside instantiation.
 */
package com.intellij.platform.split.connection.socket

internal class NonInstantiable private constructor()
