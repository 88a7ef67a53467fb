package com.intellij.air.acp.pool

import com.agentclientprotocol.client.NegotiatedClient
import com.intellij.air.acp.toAcpAuthMethod
import com.intellij.openapi.components.Service
import java.nio.file.Path
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpAgentClientPool : AcpProcessTracker {

	/**
	 * Starts and initializes an agent process for key, wraps it in a client, then records its
	 * capabilities and facts under the pool's maps.
	 */
	private suspend fun buildClient(
		key: AcpClientKey,
		lifecycleListeners: List<AcpClientLifecycleListener>,
		initialThreadId: String?,
		progressHint: Path?,
		onTerminated: (AcpAgentClient) -> Unit,
	): AcpAgentClient {
		LOG.info("pool: building client for key=$key")
		// build the gate before the factory so an update during initialize lands on the gate the client adopts below
		val sessionUpdateGate = AcpSessionUpdateGate()
		// An initialize timeout is rethrown as AcpInitializeTimeoutException; other failures from
		// the factory propagate unchanged.
		val init = try {
			AcpInitializedClientFactory(
				launcherProvider = launcherProvider,
				lifecycleListeners = lifecycleListeners,
				processTracker = { this@AcpAgentClientPool },
			).create(
				agentId = key.agentId, config = key.startConfig, eelDescriptor = key.eelDescriptor,
				dispatcherHint = progressHint, scope = poolScope,
				environmentTimeout = 60.seconds, initializeTimeout = initializeTimeout,
				quarantineKey = "pool key=$key",
				sessionUpdateGate = sessionUpdateGate,
				protocolOffer = key.protocolOffer,
				resumeProxyThreadId = initialThreadId,
			)
		}
		catch (e: TimeoutCancellationException) {
			LOG.warn("pool: initialize timed out after $initializeTimeout for key=$key")
			// carry the timeout's suppressed failures over to the reported exception
			throw AcpInitializeTimeoutException(key, initializeTimeout).apply {
				e.suppressed.forEach(::addSuppressed)
			}
		}
		// Everything after a successful initialize sits in this try, so a failure while creating
		// the client or recording its capabilities and facts stops the process too.
		try {
			val client = AcpAgentClient.create(
				key = key,
				process = init.processHandler, selected = init.selected, supportedLlmApiTypes = init.supportedLlmApiTypes,
				pid = init.procId, transportClosed = init.transportClosed,
				authStatus = init.authStatus,
				sessionListChanges = init.sessionListChanges,
				traffic = init.traffic,
				sessionUpdateGate = sessionUpdateGate,
				scope = poolScope,
				idleTimeout = idleTimeout, onTerminated = onTerminated,
				llmProviderConfigurator = llmProviderConfigurator,
				callbacks = init.callbacks,
				diagnosticCapture = init.diagnosticCapture,
				accountEvents = accountEventBuffer,
			)
			// Facts come from the protocol version that was negotiated.
			val facts = when (val selected = init.selected) {
				is NegotiatedClient.V1 -> AcpClientFacts(
					providersAvailable = selected.agentInfo.capabilities.providers != null,
					forkAvailable = selected.agentInfo.capabilities.sessionCapabilities.fork != null,
					loadSessionAvailable = selected.agentInfo.capabilities.loadSession,
					authMethods = selected.agentInfo.authMethods.map { it.toAcpAuthMethod() },
					supportedLlmApiTypes = init.providerApiTypes?.toSet(),
				)
				is NegotiatedClient.V2 -> AcpClientFacts(
					providersAvailable = selected.agentInfo.capabilities.providers != null,
					forkAvailable = selected.agentInfo.capabilities.session?.fork != null,
					// V2 has no `loadSession` flag: the presence of the session capabilities stands for it
					loadSessionAvailable = selected.agentInfo.capabilities.session != null,
					authMethods = selected.agentInfo.authMethods.map { it.toAcpAuthMethod() },
					supportedLlmApiTypes = init.providerApiTypes?.toSet(),
				)
			}
			val capabilities = client.airCapabilities
			// the connection just built carries a fresh capability answer
			capabilitiesToAnswerAgain.remove(key.agentId)
			answerCapabilities(key.agentId, capabilities)
			// cache the answer under the agent, start config fingerprint and protocol offer of this build
			airCapabilitiesByClient[
				AcpAirCapabilitiesKey(
					agentId = key.agentId,
					startFingerprint = StartConfigFingerprint.of(key.startConfig),
					protocolOffer = key.protocolOffer,
				)
			] = capabilities
			// update retries the lambda on a concurrent change, so it must stay free of side
			// effects. A build that reports no API types keeps the earlier set: previous {A}, new
			// null gives {A}. An empty list becomes an empty set, which is not null, so it
			// replaces {A}.
			mutableClientFacts.update { current ->
				val previous = current[key]
				current + (key to when {
					// keep the previously known LLM API types when this build reported none
					facts.supportedLlmApiTypes == null && previous?.supportedLlmApiTypes != null -> facts.copy(supportedLlmApiTypes = previous.supportedLlmApiTypes)
					else -> facts
				})
			}
			// The client is returned only after the caches and facts hold this build.
			return client
		}
		catch (e: Throwable) {
			// stop the initialized process before the failure surfaces
			init.stopAndAwait()
			throw e
		}
	}
}
