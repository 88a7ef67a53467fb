/*
 * Declares a memberless, module-internal class whose private constructor blocks instantiation from
 * outside it.
 */
package com.jetbrains.rdserver.handshake.util

internal class Utils private constructor()
