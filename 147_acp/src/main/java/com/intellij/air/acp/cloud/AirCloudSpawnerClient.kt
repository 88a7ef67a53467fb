/*
 * Wraps the spawner's task, session and log-archive HTTP calls behind suspend methods that return
 * parsed models or throw. Each public task or session call goes through requestTasks or
 * requestSessions. These fetch a token, run the request on a client built for that one call, and
 * turn the response into an AirCloudSpawnerHttpResult. Only on a 401 do they repeat the same call
 * with a forced token refresh. unwrap is the single place where status codes become results or
 * typed exceptions. The log archive takes a separate path: a hand-built POST whose body is
 * streamed as a Flow of byte chunks, with the same single 401 retry.
 */
package com.intellij.air.acp.cloud

import cloud.jetbrains.sdk.http.runtime.client.auth.HttpBearerAuth
import cloud.jetbrains.sdk.http.runtime.client.auth.requiredAuthKey
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.HttpResponse
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.buildRequestUrlUnsafe
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.createHttpClient
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.encodeHttpParam
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.encodePathParam
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.prepareUrl
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.requestPathTemplateKey
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.setHeadersAndRequestBody
import cloud.jetbrains.sdk.json.defaultKotlinxJson
import com.jetbrains.jcp.agent.spawner.debug.mpp.model.CollectLogsArchiveRequest
import com.jetbrains.jcp.agent.spawner.sessions.SessionsApi
import com.jetbrains.jcp.agent.spawner.sessions.model.AgentStatus
import com.jetbrains.jcp.agent.spawner.tasks.TasksApi
import com.jetbrains.jcp.agent.spawner.tasks.model.GetTasksResponse
import com.jetbrains.jcp.agent.spawner.tasks.model.Task
import io.ktor.client.engine.java.Java
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.serialization.kotlinx.json.json
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.serializer

/**
 * Thin client for `jcp-agent-spawner`'s task, session and debug
 * log archive endpoints.
 *
 * Task and session calls auto-re-mint on 401: the provider is asked with
 * `forceRefresh = false` first; on a 401 the provider is called again
 * with `forceRefresh = true`, and the call is retried once.
 *
 * The HTTP engine is Java with retries disabled. Each call creates
 * (and closes) a fresh SDK client. Non-2xx responses are surfaced as
 * [AirCloudSpawnerException] carrying the status code and error kind.
 */
class AirCloudSpawnerClient(
  private val credentials: AirCloudCredentials,
  private val baseUrl: String = credentials.spawnerHttpUrl,
  private val tokenProvider: suspend (forceRefresh: Boolean) -> String = { force ->
    AirCloudCredentialManager.getIdeBearer(credentials = credentials, forceRefresh = force)
      .token
      .ifBlank { error("OAuth Air refresh succeeded but returned no bearer token") }
  },
) {
  // Bad offset or limit values fail with IllegalArgumentException before any token is fetched or
  // request is sent.
  suspend fun getTasks(
    repositoryUrl: String? = null,
    offset: Int = 0,
    limit: Int = 50,
  ): GetTasksResponse {
    require(offset >= 0) { "Task list offset must be non-negative: $offset" }
    require(limit in 1..100) { "Task list limit must be between 1 and 100: $limit" }
    return requestTasks("GET /tasks") { it.getTasks(repositoryUrl, offset, limit) }
  }

  // Pages use the default limit of 50, and the offset moves by the number of items actually
  // received, not by the limit. For total 120, pages start at offsets 0, 50 and 100, and the loop
  // stops once 120 tasks are collected.
  suspend fun getAllTasks(repositoryUrl: String? = null): List<Task> {
    val tasks = mutableListOf<Task>()
    var offset = 0
    do {
      val page = getTasks(repositoryUrl = repositoryUrl, offset = offset)
      // An empty page would leave the offset unchanged, so without this check a total the server
      // never reaches would repeat the same request forever.
      if (page.items.isEmpty() && page.total > tasks.size) {
        throw AirCloudException(
          "GET /tasks pagination stopped before all tasks were returned: ${tasks.size}/${page.total}"
        )
      }
      tasks += page.items
      offset += page.items.size
    } while (tasks.size < page.total)
    return tasks
  }

  /**
   * GET `/tasks/{id}`. A 404 surfaces as [AirCloudSpawnerException]
   * with `kind == GONE`.
   */
  suspend fun getTask(taskId: String): Task =
    requestTasks("GET /tasks/$taskId") { it.getTask(UUID.fromString(taskId)) }

  // A malformed id makes UUID.fromString throw inside the request lambda. That happens after the
  // token is fetched and the client is built, but before anything is sent.
  suspend fun getSessionStatus(sessionId: String): AgentStatus =
    requestSessions("GET /sessions/$sessionId/status") { it.getSessionStatus(UUID.fromString(sessionId)) }

  // The flow is cold: no token or request happens until it is collected, and each collection
  // starts the download again. flowOn moves the token fetch, HTTP call and chunk reading onto the
  // IO dispatcher.
  fun downloadSessionLogsArchive(sessionId: String): Flow<ByteArray> {
    require(sessionId.isNotBlank()) { "Session id must not be blank" }
    return flow {
      // Chunks reach the collector as they are read, from inside the HTTP call. A non-2xx response
      // emits nothing, so retrying after a 401 never duplicates bytes.
      val first = executeSessionLogsArchive(
        token = tokenProvider(false),
        sessionId = sessionId,
        emitChunk = { emit(it) },
      )
      // For any status other than 401, unwrap either returns for a 2xx or throws with the mapped
      // kind. Either way, no second request is made.
      if (first.statusCode != 401) {
        first.unwrap("POST /debug/{id}/logs/archive")
        return@flow
      }
      // If this refreshed attempt also gets a 401, unwrap throws with kind UNAUTHORIZED.
      val retry = executeSessionLogsArchive(
        token = tokenProvider(true),
        sessionId = sessionId,
        emitChunk = { emit(it) },
      )
      retry.unwrap("POST /debug/{id}/logs/archive")
    }.flowOn(Dispatchers.IO)
  }

  suspend fun deleteSession(sessionId: String) {
    requestSessions("DELETE /sessions/$sessionId") { it.deleteSession(UUID.fromString(sessionId)) }
  }

  // At most two requests are made. For example, an expired cached token gives a 401, a refreshed
  // token follows, and the second result is final whatever its status.
  private suspend fun <T> requestTasks(
    operation: String,
    request: suspend (TasksApi) -> HttpResponse<T>,
  ): T {
    val first = executeTasks(tokenProvider(false), request)
    if (first.statusCode != 401) return first.unwrap(operation)

    val retry = executeTasks(tokenProvider(true), request)
    return retry.unwrap(operation)
  }

  private suspend fun <T> requestSessions(
    operation: String,
    request: suspend (SessionsApi) -> HttpResponse<T>,
  ): T {
    val first = executeSessions(tokenProvider(false), request)
    if (first.statusCode != 401) return first.unwrap(operation)

    val retry = executeSessions(tokenProvider(true), request)
    return retry.unwrap(operation)
  }

  private suspend fun <T> executeTasks(
    token: String,
    request: suspend (TasksApi) -> HttpResponse<T>,
  ): AirCloudSpawnerHttpResult<T> {
    // The client is built for this call only, and use closes it even when the request throws. The
    // return inside use leaves executeTasks after the close.
    TasksApi(baseUrl, false) {
      credentials = mapOf("bearerJwt" to HttpBearerAuth(token))
      httpClientEngine = Java.create()
      httpClientConfig = { clientConfig ->
        clientConfig.install(HttpRequestRetry) { noRetry() }
        clientConfig.installOrReplace(ContentNegotiation) { json(SPAWNER_JSON) }
      }
    }.use { api ->
      return request(api).toSpawnerResult()
    }
  }

  private suspend fun <T> executeSessions(
    token: String,
    request: suspend (SessionsApi) -> HttpResponse<T>,
  ): AirCloudSpawnerHttpResult<T> {
    // Same per-call setup as executeTasks, typed to the sessions API.
    SessionsApi(baseUrl, false) {
      credentials = mapOf("bearerJwt" to HttpBearerAuth(token))
      httpClientEngine = Java.create()
      httpClientConfig = { clientConfig ->
        clientConfig.install(HttpRequestRetry) { noRetry() }
        clientConfig.installOrReplace(ContentNegotiation) { json(SPAWNER_JSON) }
      }
    }.use { api ->
      return request(api).toSpawnerResult()
    }
  }

  private suspend fun executeSessionLogsArchive(
    token: String,
    sessionId: String,
    emitChunk: suspend (ByteArray) -> Unit,
  ): AirCloudSpawnerHttpResult<Unit> {
    // apiPathPrefix is the path part that prepareUrl takes from baseUrl. It is reused below so the
    // recorded path template includes it.
    val (url, apiPathPrefix) = prepareUrl(baseUrl, "")
    val httpClient = SpawnerHttpClientBuilder(baseUrl).apply {
      credentials = mapOf("bearerJwt" to HttpBearerAuth(token))
      httpClientEngine = Java.create()
      httpClientConfig = {
        it.install(HttpRequestRetry) { noRetry() }
        it.installOrReplace(ContentNegotiation) { json(SPAWNER_JSON) }
        it.installOrReplace(HttpTimeout) {
          // Only connecting is time-limited. Request and socket timeouts are set to null so a
          // large or slow archive download is not cut off partway.
          connectTimeoutMillis = 5_000
          requestTimeoutMillis = null
          socketTimeoutMillis = null
        }
      }
    }.createHttpClient()
    val json = defaultKotlinxJson
    // The session id is serialized as a String parameter and then path-encoded before it replaces
    // the {id} placeholder, so characters such as '/' cannot change the path.
    val path = "/debug/{id}/logs/archive".replace(
      "{" + "id" + "}",
      encodePathParam(
        encodeHttpParam(
          sessionId,
          json.serializersModule.serializer<String>(),
          json,
        ),
      ),
    )
    httpClient.use { client ->
      val networkRequest = HttpRequestBuilder().also { networkRequest ->
        networkRequest.method = HttpMethod.Post
        networkRequest.url {
          buildRequestUrlUnsafe(url, path)
        }
        networkRequest.setHeadersAndRequestBody(
          HttpMethod.Post,
          emptyMap(),
          CollectLogsArchiveRequest {},
        )
        // The attribute stores the template with {id} unfilled, not the concrete path.
        networkRequest.attributes.put(requestPathTemplateKey, "$apiPathPrefix/debug/{id}/logs/archive")
        // The request names the bearerJwt scheme, which matches the credentials key configured
        // above.
        networkRequest.attributes.put(requiredAuthKey, listOf("bearerJwt"))
      }
      // The execute block keeps the response open while the body is streamed. The result built
      // inside it is what this method returns.
      return HttpStatement(networkRequest, client).execute { response ->
        val status = response.status.value
        if (status in 200..299) {
          emitChunks(response.bodyAsChannel(), emitChunk)
          AirCloudSpawnerHttpResult(status, Unit)
        } else {
          AirCloudSpawnerHttpResult(status, errorBody = response.bodyAsText())
        }
      }
    }
  }

  // One 64 KiB buffer is reused for every read. copyOf(read) gives each emitted chunk its own
  // array, so the next read cannot overwrite bytes the collector still holds. Reading stops at the
  // first non-positive count.
  private suspend fun emitChunks(channel: ByteReadChannel, emitChunk: suspend (ByteArray) -> Unit) {
    val buffer = ByteArray(64 * 1024)
    while (true) {
      val read = channel.readAvailable(buffer, 0, buffer.size)
      if (read <= 0) break
      emitChunk(buffer.copyOf(read))
    }
  }

  // The body is deserialized only for a 2xx. Otherwise the raw text is kept for the error message.
  private suspend fun <T> HttpResponse<T>.toSpawnerResult(): AirCloudSpawnerHttpResult<T> {
    val statusCode = status
    return if (statusCode in 200..299) {
      AirCloudSpawnerHttpResult(statusCode, body())
    } else {
      AirCloudSpawnerHttpResult(statusCode, errorBody = response.bodyAsText())
    }
  }

  // A 2xx with a null body fails checkNotNull with IllegalStateException instead of returning
  // null.
  private fun <T> AirCloudSpawnerHttpResult<T>.unwrap(operation: String): T {
    if (statusCode in 200..299) return checkNotNull(body)
    // 401, 403 and 404 get specific kinds. Any other non-2xx status, such as 500, becomes HTTP.
    val kind = when (statusCode) {
      401 -> AirCloudSpawnerErrorKind.UNAUTHORIZED
      403 -> AirCloudSpawnerErrorKind.ENTITLEMENT
      404 -> AirCloudSpawnerErrorKind.GONE
      else -> AirCloudSpawnerErrorKind.HTTP
    }
    val message = when (kind) {
      AirCloudSpawnerErrorKind.UNAUTHORIZED ->
        "$operation rejected the credential after one re-mint (401) — is 'jcp-agent-spawner' a switch_audience target of this login's OAuth client?"
      AirCloudSpawnerErrorKind.ENTITLEMENT ->
        "$operation denied (403) — the organization is not entitled to cloud tasks (org flag agentic-core/cloud-tasks + AI Management allowCloudAgentsRun)"
      AirCloudSpawnerErrorKind.GONE ->
        "$operation returned 404 — the task or session is gone"
      // A missing error body counts as empty, and only the first 500 characters are kept, to bound
      // the message length.
      AirCloudSpawnerErrorKind.HTTP ->
        "$operation failed: HTTP $statusCode: ${errorBody.orEmpty().take(500)}"
    }
    throw AirCloudSpawnerException(operation, statusCode, kind, message)
  }
}
