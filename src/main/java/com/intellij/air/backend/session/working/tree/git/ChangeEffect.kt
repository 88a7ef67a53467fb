/*
 * Result of changeEffect: ALL for a .gitignore change, GONE for a vanished path.
 */
package com.intellij.air.backend.session.working.tree.git

internal enum class ChangeEffect { NONE, GONE, CHECK, ALL }
