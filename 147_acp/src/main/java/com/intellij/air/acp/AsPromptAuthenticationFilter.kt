/*
 * A predicate object over AuthMethod that delegates each call to isSupportedAuthMethod.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod

private object AsPromptAuthenticationFilter : (AuthMethod) -> Boolean by ::isSupportedAuthMethod
