/*
 * Publishes the JCP gateway for the environment chosen by the "air.jcp.environment" registry
 * option. A registry listener writes the chosen environment into a state flow, and each change is
 * turned into a gateway. For environments that take their URL from the account, the gateway is
 * built only after the account lookup finishes. Until the first value arrives, the published state
 * is null.
 */
package com.intellij.air.frontend.llm.impl.jcp.transport

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import java.util.MissingResourceException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withTimeoutOrNull

class AirJcpGatewayServiceImpl internal constructor(
  coroutineScope: CoroutineScope,
  private val accountJcpUrl: suspend () -> String?,
) : AirJcpGatewayService, Disposable {
  /**
   * The internal constructor accepts any URL lookup in place of defaultAccountJcpUrl.
   */
  constructor(coroutineScope: CoroutineScope) : this(coroutineScope, accountJcpUrl = ::defaultAccountJcpUrl)

  private val environment = MutableStateFlow(selectedEnvironment())

  /**
   * For account environments, null is emitted first so the previous gateway is not kept during the
   * lookup; transformLatest cancels an unfinished lookup when the environment changes again.
   */
  override val state: StateFlow<AirJcpGateway?> = environment.transformLatest { selected: AirJcpEnvironment ->
    emit(
      if (selected.takesJcpUrlFromAccount) null
      else selected.gateway(selected.jcpUrl)
    )
    if (selected.takesJcpUrlFromAccount) {
      emit(selected.gateway(resolveAccountJcpUrl(selected)))
    }
  }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

  init {
    // Passing this as the parent disposable removes the listener on disposal.
    Registry.get("air.jcp.environment").addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        environment.value = selectedEnvironment()
      }
    }, this)
  }

  override fun dispose() = Unit

  /**
   * The JCP URL named by the JetBrains Account configuration, with a fall-back to the
   * environment's own URL when the configuration names none or does not arrive in time.
   */
  private suspend fun resolveAccountJcpUrl(environment: AirJcpEnvironment): String {
    // A timeout yields null, the same as a missing URL.
    val accountUrl = withTimeoutOrNull(ACCOUNT_CONFIGURATION_TIMEOUT) { accountJcpUrl() }
    return when (accountUrl) {
      null -> environment.jcpUrl.also { logger.warn("The JetBrains Account configuration names no JCP URL; using $it") }
      // A URL equal to the environment's own is returned without logging.
      environment.jcpUrl -> accountUrl
      else -> accountUrl.also { logger.info("The JetBrains Account configuration names the JCP URL $it") }
    }
  }

  private fun selectedEnvironment(): AirJcpEnvironment {
    // A missing option selects Production without a warning.
    val selected = selectedRegistryOption() ?: return AirJcpEnvironment.Production
    // Matching ignores case, so "PRODUCTION" selects Production.
    return AirJcpEnvironment.entries.firstOrNull { it.name.equals(selected, ignoreCase = true) }
           ?: AirJcpEnvironment.Production
             .also { logger.warn("Unknown 'air.jcp.environment' value '$selected'; using $it") }
  }

  // The option may be missing from the registry.
  private fun selectedRegistryOption(): String? = try {
    Registry.get("air.jcp.environment").selectedOption
  }
  catch (_: MissingResourceException) {
    null
  }
}
