/*
 * Declares a module-internal class with no members, whose private constructor prevents
 * instantiation from outside it.
 */
package com.intellij.cwm.execution

internal class Util private constructor()
