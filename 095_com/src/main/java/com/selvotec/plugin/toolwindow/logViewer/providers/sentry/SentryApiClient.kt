package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.logViewer.settings.SentrySettingsState
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/**
 * HTTP client for Sentry's REST API.
 *
 * The [token] is `@Volatile` because it may be replaced from any calling thread: when a call sees
 * a 401 it refreshes the token via [tokenRefresher] and retries.
 */
class SentryApiClient(
    private val configuration: SentrySettingsState,
    private val baseUrl: String,
    @Volatile private var token: String,
    private val environments: Set<String> = emptySet(),
    private val tokenRefresher: ((rejectedToken: String) -> String?)? = null,
) {

    /**
     * Lists unresolved issues for the configured project/period/environments, capped at 100
     * (no pagination).
     */
    fun fetchIssues(): List<SentryIssueDto> {
        val url = "$baseUrl/api/0/organizations/${configuration.organizationSlug}" +
            "/issues/?project=${configuration.projectId}&limit=100&query=is:unresolved" +
            "&statsPeriod=${configuration.period}" + environmentQuery(environments)

        return gson.fromJson(get(url), object : TypeToken<List<SentryIssueDto>>() {}.type)
    }

    /** Lists up to [SentrySettingsState.eventsLimit] events for [issueId] (`full=true` includes stack traces). */
    fun fetchEvents(issueId: String): List<SentryEventDto> {
        val url = "$baseUrl/api/0/organizations/${configuration.organizationSlug}" +
            "/issues/$issueId/events/?full=true&statsPeriod=${configuration.period}" +
            "&limit=${configuration.eventsLimit}" + environmentQuery(environments)

        return gson.fromJson(get(url), object : TypeToken<List<SentryEventDto>>() {}.type)
    }

    /**
     * Fetches the single latest event for [issueId] — the endpoint returns one event,
     * not a list.
     */
    fun fetchLatestEvent(issueId: String): SentryEventDto {
        val url = "$baseUrl/api/0/organizations/${configuration.organizationSlug}/issues/$issueId" +
            "/events/latest/?full=true" + environmentQuery(environments)

        return gson.fromJson(get(url), SentryEventDto::class.java)
    }

    /** Lists the names of the organization's environments for the configured project. */
    fun fetchEnvironments(): List<String> {
        val url = "$baseUrl/api/0/organizations/${configuration.organizationSlug}" +
            "/environments/?project=${configuration.projectId}"

        return gson.fromJson<List<SentryEnvironmentDto>>(get(url), object : TypeToken<List<SentryEnvironmentDto>>() {}.type)
            .map { it.name }
    }

    /** Lists the organizations the configured auth can see. */
    fun fetchOrganizations(): List<SentryOrganizationDto> =
        gson.fromJson(get("$baseUrl/api/0/organizations/"), object : TypeToken<List<SentryOrganizationDto>>() {}.type)

    /** Lists one organization's projects. */
    fun fetchProjects(orgSlug: String): List<SentryProjectDto> =
        gson.fromJson(
            get("$baseUrl/api/0/organizations/$orgSlug/projects/"),
            object : TypeToken<List<SentryProjectDto>>() {}.type,
        )

    private fun get(url: String): String {
        // The volatile is read once, so the token sent is the one reported as rejected, even if
        // another thread replaces it meanwhile.
        val usedToken = token
        var response = send(url, usedToken)

        // Without a refresher, a 401 skips this block and surfaces as a plain SentryApiException
        // below.
        if (response.statusCode() == 401 && tokenRefresher != null) {
            // When the refresher returns null, no retry happens, and the original 401 raises
            // SentryAuthExpiredException.
            tokenRefresher.invoke(usedToken)?.let {
                token = it
                // Only one retry is made per call. The new token is stored first, so later calls
                // use it too.
                response = send(url, it)
            }

            if (response.statusCode() == 401) {
                throw SentryAuthExpiredException(
                    LaravelBundle.get("toolwindow.logViewer.sentry.oauth.refreshFailed")
                )
            }
        }

        // Any non-2xx status fails. The default HttpClient doesn't follow redirects, so a 3xx also
        // throws here.
        if (response.statusCode() !in 200..299) {
            throw SentryApiException(
                LaravelBundle.get("toolwindow.logViewer.sentry.apiError", response.statusCode(), url)
            )
        }

        return response.body()
    }

    private fun send(url: String, apiToken: String): HttpResponse<String> {
        val request = HttpRequest.newBuilder()
            .uri(URI.create(url))
            .header("Authorization", "Bearer $apiToken")
            .header("Content-Type", "application/json")
            .timeout(Duration.ofSeconds(10))
            .GET()
            .build()

        // This blocks the calling thread. IOException and InterruptedException propagate as they
        // are, not as SentryApiException.
        return httpClient.send(request, HttpResponse.BodyHandlers.ofString())
    }

    companion object {
        /**
         * These are shared by all instances; Gson and HttpClient are both safe for concurrent use.
         */
        private val gson = Gson()
        private val httpClient = HttpClient.newHttpClient()

        /** Renders the per-environment `&environment=` query fragment (empty when none selected). */
        fun environmentQuery(environments: Collection<String>): String =
            environments.joinToString("") {
                "&environment=" + URLEncoder.encode(it, Charsets.UTF_8)
            }
    }
}
