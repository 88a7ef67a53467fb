package com.jetbrains.dap.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
sealed interface ProtocolMessage {
  // Sequence number of the message (also known as message ID).
  val seq: MessageId

  val type: String

  // A client or debug adapter initiated request.
  @Serializable
  @SerialName("request")
  data class Request(
    override val seq: MessageId,
    // The command to execute.
    val command: String,
    // Object containing arguments for the command.
    val arguments: JsonElement? = null,
    override val type: String = "request",
  ) : ProtocolMessage

  // A debug adapter initiated event.
  @Serializable
  @SerialName("event")
  data class Event(
    override val seq: MessageId,
    // Type of event.
    val event: String,
    // Event-specific information.
    val body: JsonElement? = null,
    override val type: String = "event",
  ) : ProtocolMessage

  // Response for a request.
  @Serializable
  @SerialName("response")
  data class Response(
    override val seq: MessageId = MessageId(0),
    // Sequence number of the corresponding request.
    @SerialName("request_seq")
    val requestSeq: MessageId,
    // Outcome of the request.
    val success: Boolean,
    // The command requested.
    val command: String,
    // Contains error message if success == false.
    val message: String? = null,
    // Contains request result if success is true and optional error details if success is false.
    val body: JsonElement? = null,
    override val type: String = "response",
  ) : ProtocolMessage {

    /**
     * String constants, named as message values.
     */
    companion object {
      const val NOT_STOPPED_MESSAGE: String = "notStopped"
      /**
       * Both spellings are defined as separate constants, so a check against one does not match
       * the other.
       */
      const val CANCELED_MESSAGE: String = "canceled"
      const val CANCELLED_MESSAGE: String = "cancelled"
    }
  }
}
