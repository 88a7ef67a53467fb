package com.intellij.air.frontend.llm.impl.support

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.api.AirLlmToken
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement

/**
 * Base for credentials whose token can be refreshed. [withRetry] hands the current token and the
 * refresh callback to [AirLlmRetryExecutor], which owns the retry rules.
 */
internal abstract class AirLlmRefreshableAuthData : AirLlmAuthData {

    /** The current token, or `null` if there is none. */
    protected abstract suspend fun token(): AirLlmToken?

    /** Returns a new token after [rejected] was refused. */
    protected abstract suspend fun refresh(rejected: AirLlmToken?): AirLlmToken?

    final override suspend fun <T> withRetry(
        request: suspend (AirLlmToken) -> HttpStatement,
        consume: suspend (HttpResponse) -> T,
    ): T? = AirLlmRetryExecutor.DEFAULT.execute(
        currentToken = { token() },
        refreshAfter = { rejected -> refresh(rejected) },
        request = request,
        consume = consume,
    )
}
