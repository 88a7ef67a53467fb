package com.intellij.platform.split.connection.network.turn

/**
 * Error raised by the TURN client.
 */
class TurnError : Error {
  constructor(message: String?, cause: Throwable? = null) : super(message, cause)
}
