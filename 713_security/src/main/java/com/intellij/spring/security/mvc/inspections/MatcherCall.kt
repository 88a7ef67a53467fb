package com.intellij.spring.security.mvc.inspections

/** A `requestMatchers(...)` call: the optional `HttpMethod` it bound to and its patterns. */
internal class MatcherCall(val method: String?, val patterns: List<MatcherPattern>)
