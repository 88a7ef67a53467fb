/*
 * Empty class with a private constructor, so no outside code can instantiate it.
 */
package com.intellij.platform.split.connection.support

class ConnectionDefaults private constructor()
