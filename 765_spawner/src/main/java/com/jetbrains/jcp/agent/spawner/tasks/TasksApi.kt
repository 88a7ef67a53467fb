/*
 * Exposes the task endpoints of a remote HTTP service as suspend functions over a shared Ktor
 * HttpClient. Each endpoint method builds a request the same way: it substitutes encoded path
 * values into a path template, collects any query values, and sets the method, URL, headers and
 * body. It then tags the request with its path template under apiPathPrefix and the "bearerJwt"
 * auth scheme, executes it, and wraps the raw response with a TypedBodyProvider for the expected
 * body type. The companion's build runs a Builder through prepareUrl and createHttpClient and
 * marks the client as owned, so close shuts that client down.
 */
package com.jetbrains.jcp.agent.spawner.tasks

import cloud.jetbrains.sdk.http.runtime.client.auth.Authentication
import cloud.jetbrains.sdk.http.runtime.client.auth.requiredAuthKey
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.ApiClientBuilder
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.ApiClientConfig
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.ApiClientMarker
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.HttpResponse
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.TypedBodyProvider
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.buildRequestUrlUnsafe
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.createHttpClient
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.encodeHttpParam
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.encodePathParam
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.prepareUrl
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.requestPathTemplateKey
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.setHeadersAndRequestBody
import cloud.jetbrains.sdk.json.defaultKotlinxJson

import com.jetbrains.jcp.agent.spawner.tasks.model.CreateTaskRequest
import com.jetbrains.jcp.agent.spawner.tasks.model.GetTasksResponse
import com.jetbrains.jcp.agent.spawner.tasks.model.ShareTaskRequest
import com.jetbrains.jcp.agent.spawner.tasks.model.Task

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo

import java.util.UUID

import kotlinx.serialization.serializer

/**
 * Holds the resolved base URL, the path prefix used only in request templates, and the client;
 * managesClient decides whether close also closes httpClient, so a caller-supplied client with
 * managesClient false stays open.
 */
public class TasksApi(
    private val baseUrl: String,
    private val apiPathPrefix: String,
    private val httpClient: HttpClient,
    private val managesClient: Boolean,
) : ApiClientMarker {
    /**
     * Create a new task
     *
     * @param createTaskRequest request payload
     * @return response wrapping a [Task]
     */
    public suspend fun createTask(createTaskRequest: CreateTaskRequest): HttpResponse<Task> {
      val localVarBody = createTaskRequest
      // The query map and headers stay empty here, but buildRequestUrlUnsafe and
      // setHeadersAndRequestBody still take them, so every method passes the same shapes.
      val localVarQueryParams = mutableMapOf<String, List<String?>>()
      val localVarHeaders = mutableMapOf<String, String>()
      val localVarHttpMethod =  HttpMethod.parse("POST")
      val localVarPath = "/tasks"

      val localVarRequest = HttpRequestBuilder()
      localVarRequest.method = localVarHttpMethod
      localVarRequest.url {
        // The actual URL joins baseUrl with the concrete path; apiPathPrefix does not enter the
        // URL in this method and appears only in the template attribute below.
        buildRequestUrlUnsafe(this, baseUrl, localVarPath, localVarQueryParams)
      }
      // The method is passed along with the body, so the helper sees both when it writes the
      // payload and headers.
      localVarRequest.setHeadersAndRequestBody(localVarHttpMethod, localVarHeaders, localVarBody)

      // Stores the unsubstituted template rather than the concrete path, so requests to different
      // ids of the same endpoint carry an identical template string.
      localVarRequest.attributes.put(requestPathTemplateKey, "$apiPathPrefix/tasks")
      // Names the auth scheme this request needs; every endpoint method in this class lists the
      // same single scheme.
      localVarRequest.attributes.put(requiredAuthKey, listOf("bearerJwt"))
      // Suspends until the response arrives; failures from the client propagate out of this call
      // unchanged.
      val localVarResponse = HttpStatement(localVarRequest, httpClient).execute()
      // The body type is fixed here by typeInfo, so the wrapper knows to treat the payload as a
      // Task.
      return HttpResponse(localVarResponse, TypedBodyProvider(typeInfo<Task>()))
    }

    /**
     * Create a new task
     *
     * @param buildRequest Object to build request payload
     * @return response wrapping a [Task]
     */
    public suspend fun createTask(buildRequest: CreateTaskRequest.Builder.() -> Unit): HttpResponse<Task>
      = createTask(CreateTaskRequest(buildRequest))

    /**
     * Delete task by id
     *
     * @param id task id
     * @return response without a body
     */
    public suspend fun deleteTask(id: UUID): HttpResponse<Unit> {
      // DELETE sends no payload, so EmptyContent stands in for the body object that
      // setHeadersAndRequestBody expects.
      val localVarBody = EmptyContent
      val localVarQueryParams = mutableMapOf<String, List<String?>>()
      val localVarHeaders = mutableMapOf<String, String>()
      val localVarHttpMethod =  HttpMethod.parse("DELETE")
      // The id is first encoded with the UUID serializer from defaultKotlinxJson, then
      // path-encoded, and only then replaces the literal "{id}" built from the concatenated
      // pieces.
      val localVarPath = "/tasks/{id}".replace("{" + "id" + "}", "${encodePathParam(encodeHttpParam(id, defaultKotlinxJson.serializersModule.serializer<UUID>(), defaultKotlinxJson))}")

      val localVarRequest = HttpRequestBuilder()
      localVarRequest.method = localVarHttpMethod
      localVarRequest.url {
        buildRequestUrlUnsafe(this, baseUrl, localVarPath, localVarQueryParams)
      }
      localVarRequest.setHeadersAndRequestBody(localVarHttpMethod, localVarHeaders, localVarBody)

      localVarRequest.attributes.put(requestPathTemplateKey, "$apiPathPrefix/tasks/{id}")
      localVarRequest.attributes.put(requiredAuthKey, listOf("bearerJwt"))
      val localVarResponse = HttpStatement(localVarRequest, httpClient).execute()
      // Unit type info marks that no typed body is read from this response.
      return HttpResponse(localVarResponse, TypedBodyProvider(typeInfo<Unit>()))
    }

    /**
     * Return task by id
     *
     * @param id task id
     * @return response wrapping a [Task]
     */
    public suspend fun getTask(id: UUID): HttpResponse<Task> {
      val localVarBody = EmptyContent
      val localVarQueryParams = mutableMapOf<String, List<String?>>()
      val localVarHeaders = mutableMapOf<String, String>()
      val localVarHttpMethod =  HttpMethod.parse("GET")
      // Uses the same two-step id encoding as deleteTask, so both endpoints address a task by an
      // identical path segment.
      val localVarPath = "/tasks/{id}".replace("{" + "id" + "}", "${encodePathParam(encodeHttpParam(id, defaultKotlinxJson.serializersModule.serializer<UUID>(), defaultKotlinxJson))}")

      val localVarRequest = HttpRequestBuilder()
      localVarRequest.method = localVarHttpMethod
      localVarRequest.url {
        buildRequestUrlUnsafe(this, baseUrl, localVarPath, localVarQueryParams)
      }
      localVarRequest.setHeadersAndRequestBody(localVarHttpMethod, localVarHeaders, localVarBody)

      // The template keeps the "{id}" placeholder literally, while the URL above holds the
      // substituted value.
      localVarRequest.attributes.put(requestPathTemplateKey, "$apiPathPrefix/tasks/{id}")
      localVarRequest.attributes.put(requiredAuthKey, listOf("bearerJwt"))
      val localVarResponse = HttpStatement(localVarRequest, httpClient).execute()
      return HttpResponse(localVarResponse, TypedBodyProvider(typeInfo<Task>()))
    }

    /**
     * Get the list of tasks
     *
     * @param repositoryUrl a repository URL to filter tasks by (optional)
     * @param offset the offset of the first task to return (optional)
     * @param limit the maximum number of tasks to return (optional)
     * @return response wrapping a [GetTasksResponse]
     */
    public suspend fun getTasks(repositoryUrl: kotlin.String? = null, offset: kotlin.Int? = null, limit: kotlin.Int? = null): HttpResponse<GetTasksResponse> {
      val localVarBody = EmptyContent
      val localVarQueryParams = mutableMapOf<String, List<String?>>()
      // A null argument leaves its key out of the map entirely rather than sending an empty value;
      // each present value is JSON-encoded and wrapped in a one-element list. For example,
      // getTasks(limit = 20) yields only the "limit" key.
      repositoryUrl?.let { localVarQueryParams["repositoryUrl"] = listOf(encodeHttpParam(it, defaultKotlinxJson.serializersModule.serializer<kotlin.String>(), defaultKotlinxJson)) }
      offset?.let { localVarQueryParams["offset"] = listOf(encodeHttpParam(it, defaultKotlinxJson.serializersModule.serializer<kotlin.Int>(), defaultKotlinxJson)) }
      limit?.let { localVarQueryParams["limit"] = listOf(encodeHttpParam(it, defaultKotlinxJson.serializersModule.serializer<kotlin.Int>(), defaultKotlinxJson)) }
      val localVarHeaders = mutableMapOf<String, String>()
      val localVarHttpMethod =  HttpMethod.parse("GET")
      // Shares the "/tasks" path and template with createTask; only the GET method and the query
      // values distinguish the two calls.
      val localVarPath = "/tasks"

      val localVarRequest = HttpRequestBuilder()
      localVarRequest.method = localVarHttpMethod
      localVarRequest.url {
        buildRequestUrlUnsafe(this, baseUrl, localVarPath, localVarQueryParams)
      }
      localVarRequest.setHeadersAndRequestBody(localVarHttpMethod, localVarHeaders, localVarBody)

      localVarRequest.attributes.put(requestPathTemplateKey, "$apiPathPrefix/tasks")
      localVarRequest.attributes.put(requiredAuthKey, listOf("bearerJwt"))
      val localVarResponse = HttpStatement(localVarRequest, httpClient).execute()
      // The list endpoint decodes into GetTasksResponse rather than a bare collection of Task.
      return HttpResponse(localVarResponse, TypedBodyProvider(typeInfo<GetTasksResponse>()))
    }

    /**
     * Share a task
     *
     * @param id task id
     * @param shareTaskRequest request payload
     * @return response without a body
     */
    public suspend fun shareTask(id: UUID, shareTaskRequest: ShareTaskRequest): HttpResponse<Unit> {
      // The ShareTaskRequest object itself is the body; turning it into a payload is left to
      // setHeadersAndRequestBody.
      val localVarBody = shareTaskRequest
      val localVarQueryParams = mutableMapOf<String, List<String?>>()
      val localVarHeaders = mutableMapOf<String, String>()
      val localVarHttpMethod =  HttpMethod.parse("POST")
      // Substitution happens before the template attribute is set, so the URL gets the encoded id
      // while the attribute keeps "{id}".
      val localVarPath = "/tasks/{id}/share".replace("{" + "id" + "}", "${encodePathParam(encodeHttpParam(id, defaultKotlinxJson.serializersModule.serializer<UUID>(), defaultKotlinxJson))}")

      val localVarRequest = HttpRequestBuilder()
      localVarRequest.method = localVarHttpMethod
      localVarRequest.url {
        buildRequestUrlUnsafe(this, baseUrl, localVarPath, localVarQueryParams)
      }
      localVarRequest.setHeadersAndRequestBody(localVarHttpMethod, localVarHeaders, localVarBody)

      localVarRequest.attributes.put(requestPathTemplateKey, "$apiPathPrefix/tasks/{id}/share")
      localVarRequest.attributes.put(requiredAuthKey, listOf("bearerJwt"))
      val localVarResponse = HttpStatement(localVarRequest, httpClient).execute()
      // Like deleteTask, this returns no typed body, so callers should read only the status.
      return HttpResponse(localVarResponse, TypedBodyProvider(typeInfo<Unit>()))
    }

    /**
     * Share a task
     *
     * @param id task id
     * @param buildRequest Object to build request payload
     * @return response without a body
     */
    public suspend fun shareTask(id: UUID, buildRequest: ShareTaskRequest.Builder.() -> Unit): HttpResponse<Unit>
      = shareTask(id, ShareTaskRequest(buildRequest))

    /**
     * Collects the server URL, prefix choice and client settings that build turns into a TasksApi
     * with its own client.
     */
    public class Builder(
        override val serverUrl: String,
        private val gatewayPrefix: String,
        private val appendGatewayPrefix: Boolean,
    ) : ApiClientBuilder {
        // Both stay null unless the configuration block passed to the companion's build assigns
        // them before build runs.
        override var credentials: Map<String, Authentication>? = null
        override var httpClientEngine: HttpClientEngine? = null

        // An optional callback for configuring the HttpClient; it is null until the caller's block
        // sets it.
        override var httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null

        internal fun build(): TasksApi {
            // With appendGatewayPrefix false, an empty prefix replaces gatewayPrefix before
            // prepareUrl splits out the base URL and path prefix.
            val (baseUrl, apiPathPrefix) = prepareUrl(serverUrl, if (appendGatewayPrefix) gatewayPrefix else "")
            // managesClient is true because this builder created the client, so close on the
            // result will shut it down.
            return TasksApi(baseUrl, apiPathPrefix, createHttpClient(this), managesClient = true)
        }
    }

    public companion object : ApiClientConfig<TasksApi> {
        /**
         * The audience string is fixed for this client and exposed through ApiClientConfig.
         */
        override val audience: String = "jcp-agent-spawner"

        override val gatewayPrefix: String = "/agent-spawner"

        override fun build(
            serverUrl: String,
            appendGatewayPrefix: Boolean,
            block: ApiClientBuilder.() -> Unit,
        ): TasksApi {
            // apply(block) runs the caller's configuration first, so createHttpClient in build
            // sees the assigned credentials, engine and config.
            return Builder(serverUrl, gatewayPrefix, appendGatewayPrefix).apply(block).build()
        }
    }

    override fun close() {
        // Closing is skipped for a client this instance does not own, so a shared client outlives
        // this TasksApi.
        if (managesClient) httpClient.close()
    }
}
