/*
 * Sealed marker interface with no members; Kind is one sub-interface of it.
 */
package com.jetbrains.rdserver.session

sealed interface Variant
