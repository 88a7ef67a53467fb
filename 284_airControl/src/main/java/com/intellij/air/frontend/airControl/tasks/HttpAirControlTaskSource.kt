package com.intellij.air.frontend.airControl.tasks

import com.intellij.air.shared.airControl.newAirControlHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlin.text.Charsets

/**
 * The list of Air Control tasks received over the `HTTP` connection.
 *
 * [send] makes the request, and [closeClient] runs when the source is closed.
 */
internal class HttpAirControlTaskSource(
  private val send: suspend (HttpRequest) -> AirControlHttpAnswer,
  private val closeClient: () -> Unit = {},
) : AirControlTaskSource {
  override suspend fun tasks(server: URI, projectId: String): List<AirControlTask> {
    val request = HttpRequest
      .newBuilder(server.resolve("/api/tasks?project=${URLEncoder.encode(projectId, Charsets.UTF_8)}"))
      .header("Accept", "application/json")
      .timeout(TASKS_TIMEOUT)
      .GET()
      .build()
    val answer = send(request)
    // Any status but 200, including other 2xx codes, fails before the body is parsed.
    if (answer.status != 200) {
      throw IOException("The Air Control server answered ${answer.status} to the list of tasks")
    }
    return parseAirControlTasks(answer.body)
  }

  override fun close() {
    closeClient()
  }

  internal companion object {
    /**
     * Creates a source with its own client.
     *
     * The client is created when it is first needed by a request, and it is
     * shut down on closing only if it was created.
     */
    fun create(): HttpAirControlTaskSource {
      val client = lazy { newAirControlHttpClient() }
      return HttpAirControlTaskSource(
        send = { request ->
          val response = runInterruptible(Dispatchers.IO) {
            // runInterruptible lets cancelling the coroutine interrupt this blocking send.
            client.value.send(request, HttpResponse.BodyHandlers.ofString())
          }
          AirControlHttpAnswer(response.statusCode(), response.body())
        },
        closeClient = {
          if (client.isInitialized()) {
            // shutdownNow comes before close, so close does not wait on requests still running.
            client.value.shutdownNow()
            client.value.close()
          }
        },
      )
    }
  }
}
