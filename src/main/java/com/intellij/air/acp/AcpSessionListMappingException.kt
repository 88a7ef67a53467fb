/*
 * Raised when a session/list row cannot be converted into a listed session.
 */
package com.intellij.air.acp

class AcpSessionListMappingException(message: String) : IllegalArgumentException(message)
