package com.intellij.platform.split.connection.network.turn

import kotlinx.coroutines.future.await
import org.ice4j.message.Message
import java.util.concurrent.CompletableFuture

/**
 * @param responseFuture Future of the response.
 * @return The response message that is related to the given request.
 */
internal suspend fun awaitResponse(responseFuture: CompletableFuture<Message>): Message {
  return responseFuture.await()
}
