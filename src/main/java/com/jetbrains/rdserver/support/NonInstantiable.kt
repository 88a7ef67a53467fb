/*
 * Declares a class whose only constructor is private and which has no members.
 */
package com.jetbrains.rdserver.support

public class NonInstantiable private constructor()
