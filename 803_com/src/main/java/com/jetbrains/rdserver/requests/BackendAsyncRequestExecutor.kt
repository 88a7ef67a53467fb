/*
 * Runs batches of client requests on the backend and sends their responses back over the protocol
 * model. bindWithModel subscribes to the model's request signal and passes each RdRequests batch,
 * under a mutex shared by all instances, to executeRequests. executeRequests sets up a
 * lifetime-bound context, notifies listeners, and runs each request through executeRequest.
 * executeRequest records each request inside an accumulating patch session and a tracing span,
 * then maps the outcome to a success, retry or failure response. It also publishes the last
 * handled request id in a state flow that awaitRequest suspends on.
 */
package com.jetbrains.rdserver.requests

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ActivityTracker
import com.intellij.ide.IdleTracker
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.adviseSuspendPreserveClientId
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.intellij.remoteDev.tracing.currentTimeWithAdjustment
import com.intellij.remoteDev.tracing.rdctTracer
import com.intellij.util.ExceptionUtil
import com.intellij.util.SmartList
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RdFailureResponse
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdRequests
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.ide.model.RdResponses
import com.jetbrains.rd.ide.model.RdRetryResponse
import com.jetbrains.rd.ide.model.RdSuccessResponse
import com.jetbrains.rd.ide.model.RequestResponseModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.PatchEngineFailedException
import com.jetbrains.rd.ide.requests.PatchEngineRetryException
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.protocol.AppExtListener
import com.jetbrains.rd.tracing.remoteContext
import com.jetbrains.rd.tracing.telemetryMap
import com.jetbrains.rd.tracing.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchContext
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchHandlerRegistry
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.context.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.invoke.MethodHandles
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * One instance exists per ClientAppSession, obtained as a session service through getInstance.
 */
class BackendAsyncRequestExecutor(private val session: ClientAppSession) {

	companion object {
		/**
		 * String table with 37 slots; the unpack calls fill slots in call order, and get later
		 * reads them by a computed index.
		 */
		private val strings = EncryptedStrings(37, 0xffffca07.toInt(), intArrayOf(
			236, 202, 98, 178, 145, 109, 153, 19, 152, 190, 99, 243, 107, 244, 41, 123,
			79, 2, 234, 213, 93, 149, 66, 68, 189, 128, 8, 70, 192, 185, 78, 191,
			218, 199, 210, 242, 113, 177, 44, 129, 92, 212, 84, 69, 250, 4, 25, 137,
			223, 12, 122, 225, 34, 20, 121, 227, 77, 5, 49, 16, 240, 196, 31, 179,
			176, 110, 108, 114, 81, 140, 24, 168, 120, 180, 141, 102, 45, 80, 169, 188,
			182, 193, 76, 57, 85, 222, 131, 187, 21, 58, 60, 174, 203, 13, 130, 217,
			51, 46, 233, 237, 229, 39, 139, 245, 0, 64, 241, 26, 87, 220, 40, 3,
			111, 65, 204, 119, 248, 163, 154, 214, 115, 38, 253, 158, 160, 33, 161, 94,
			164, 56, 71, 37, 184, 67, 205, 219, 165, 251, 53, 133, 231, 83, 55, 47,
			127, 215, 172, 32, 159, 9, 125, 171, 61, 1, 82, 211, 11, 246, 254, 90,
			144, 208, 183, 116, 135, 209, 181, 54, 226, 72, 63, 104, 15, 96, 14, 197,
			230, 74, 155, 50, 132, 35, 201, 59, 138, 10, 27, 252, 166, 173, 86, 6,
			30, 146, 117, 112, 62, 194, 186, 200, 36, 103, 195, 23, 18, 150, 239, 97,
			136, 167, 207, 151, 91, 29, 73, 7, 48, 22, 52, 156, 235, 88, 216, 28,
			157, 147, 106, 238, 232, 206, 124, 105, 228, 101, 43, 42, 118, 143, 89, 255,
			221, 162, 175, 134, 249, 126, 148, 247, 170, 100, 17, 95, 198, 75, 224, 142
		)).apply {
			unpack("", 7, 81, intArrayOf(125, 25, 71, 126, 27, 93, 122))
			unpack("", 29, 106, intArrayOf(125, 25, 71, 126, 27, 93, 122))
		}

		/**
		 * Second table with 2 slots, used only by companion code.
		 */
		private val companionStrings = EncryptedStrings(2, 0xffffabe9.toInt(), intArrayOf(
			27, 113, 255, 33, 55, 154, 206, 106, 242, 105, 239, 139, 12, 40, 122, 175,
			3, 164, 70, 74, 53, 192, 62, 182, 209, 39, 125, 144, 73, 151, 115, 43,
			163, 231, 31, 48, 117, 129, 211, 161, 32, 142, 133, 29, 71, 44, 4, 19,
			149, 42, 58, 114, 109, 77, 94, 174, 157, 167, 152, 216, 148, 132, 59, 240,
			254, 136, 82, 45, 252, 248, 80, 203, 250, 101, 227, 2, 226, 176, 99, 81,
			197, 98, 57, 165, 202, 229, 56, 193, 218, 23, 69, 201, 180, 178, 237, 236,
			67, 76, 8, 17, 233, 5, 124, 172, 24, 100, 14, 208, 87, 41, 37, 186,
			249, 15, 169, 61, 18, 246, 7, 217, 145, 224, 50, 126, 60, 97, 153, 96,
			205, 103, 13, 171, 127, 20, 160, 194, 173, 221, 28, 107, 156, 68, 235, 35,
			95, 1, 243, 36, 179, 177, 137, 223, 22, 232, 38, 75, 238, 51, 220, 79,
			72, 230, 234, 170, 63, 168, 141, 66, 244, 47, 120, 26, 85, 89, 88, 228,
			34, 10, 90, 25, 111, 65, 251, 0, 146, 214, 159, 143, 195, 187, 9, 213,
			112, 46, 185, 140, 121, 49, 131, 135, 102, 207, 138, 219, 86, 158, 116, 134,
			92, 188, 199, 245, 247, 11, 184, 91, 189, 123, 181, 93, 64, 200, 166, 210,
			6, 16, 190, 118, 241, 191, 84, 147, 198, 215, 30, 128, 155, 78, 119, 108,
			21, 130, 196, 183, 253, 110, 52, 83, 204, 212, 222, 225, 54, 162, 150, 104
		)).apply {
			unpack("", 7, 6, intArrayOf(21, 47, 50, 75, 51, 88, 40))
		}

		/**
		 * Lives in the companion, so batches from every session and executor are executed one at a
		 * time, not only those of one session.
		 */
		private val mutex = Mutex()

		/**
		 * Throws IllegalStateException through error when the session has no such service; the
		 * message ends with the session.
		 */
		fun getInstance(session: ClientAppSession): BackendAsyncRequestExecutor =
			session.getService(BackendAsyncRequestExecutor::class.java)
				?: error(companionStrings.get(-418244370 - 61077, -418244370 - 53717, 11974787105201L.toInt()) + session)
	}

	/**
	 * Starts at -1, so awaitRequest for any id of 0 or more suspends until a request has been
	 * handled. For example, with value 5, awaitRequest(3) returns at once and awaitRequest(7)
	 * waits.
	 */
	private val _lastProcessedRequest = MutableStateFlow(-1L)

	/**
	 * Turns one request into a response. Failures inside the try become responses rather than
	 * exceptions, but an exception from awaitNoPatches propagates to the caller.
	 * isOneOfMultipleRequests only changes how a retry exception is reported.
	 */
	private suspend fun executeRequest(requestExecutionContext: RequestExecutionContext, requestHolder: RdRequestHolder, isOneOfMultipleRequests: Boolean): RdResponse {
		// The same salt is passed to every get call in this method; toInt keeps only the low 32
		// bits of the literal.
		val salt = 71565595518801L.toInt()
		// Waits until the engine has no patch in progress, so the accumulating session opened
		// below is not nested in another one.
		requestExecutionContext.appSession.engine.awaitNoPatches()
		val debugString = requestHolder.debugString()
		logger.trace { strings.get(1444522470 + 17265, 1444522470 - 10177, salt) + debugString }
		val startTime = System.nanoTime()
		val telemetryData = requestExecutionContext.requestTelemetryData
		val remoteContext = requestHolder.remoteContext
		try {
			return try {
				// Counts the request as user activity. The idle timer is restarted only if the
				// IdleTracker service already exists, because getServiceIfCreated does not create
				// it.
				ActivityTracker.getInstance().inc()
				ApplicationManager.getApplication()?.getServiceIfCreated(IdleTracker::class.java)?.restartIdleTimer()
				// A missing delegate raises an error that the Throwable catch below turns into a
				// logged RdFailureResponse.
				val processor = BackendAsyncRequestDelegates.getDelegate(requestHolder.request)
					?: error(strings.get(1444522470 + 17262, 1444522470 + 12982, salt) + requestHolder::class.simpleName +
						strings.get(1444522470 + 17263, -1444522470 - 3082, salt) + requestHolder.requestId)
				val delta = telemetryData.delta
				// Adjusted by the batch's telemetry delta. The same delta is applied to the end
				// timestamp in the finally block, so the span's start and end share one time base.
				val startTimestamp = currentTimeWithAdjustment(delta)
				// The span's parent is the request's remote context, so the backend span nests
				// under the caller's trace.
				val span = rdctTracer().spanBuilder(strings.get(1444522470 + 17260, -1444522470 - 21385, salt) + processor.description)
					.setSpanKind(SpanKind.SERVER)
					.setParent(remoteContext)
					.setAttribute(strings.get(1444522470 + 17261, 1444522470 - 8664, salt), startTimestamp)
					.setStartTimestamp(startTimestamp, TimeUnit.NANOSECONDS)
					.startSpan()
				try {
					val engine = requestExecutionContext.appSession.engine
					val sessionName = strings.get(1444522470 + 17259, 1444522470 + 21435, salt) + debugString
					// An active patch at this point is only logged as an error, and the request
					// still runs.
					if (engine.hasActivePatch) {
						Logger.getInstance(PatchEngine::class.java).error(strings.get(1444522470 + 17273, 1444522470 + 4618, salt))
					}
					// The cast throws if the engine returns another token type, which ends as a
					// failure response. use closes the token when the block exits.
					val patch = try {
						(engine.openAccumulatingSession(false, sessionName) as RdPatchEngine.ChangeAccumulatingSessionToken).use { token ->
							val processorLogger = Logger.getInstance(MethodHandles.lookup().lookupClass())
							// Processor failures go through getOrLogException, so when it logs
							// instead of rethrowing, the patch accumulated so far is still read
							// and returned.
							runCatching {
								processor.execute(requestExecutionContext, token.session.changeScope, requestHolder.request)
							}.getOrLogException(processorLogger)
							token.session.patch
						}
					}
					finally {
						// Sessions left open by the processor are closed here
						if (engine.hasActivePatch) {
							// Runs on every exit path. The loop closes nested sessions one by one
							// until none is active, so the next request does not start while a
							// patch is still open.
							Logger.getInstance(PatchEngine::class.java).error(strings.get(1444522470 + 17271, -1444522470 - 21354, salt))
							while (engine.hasActivePatch) {
								engine.closeCurrentSession(strings.get(1444522470 + 17268, -1444522470 + 7209, salt) + sessionName)
							}
						}
					}
					// Telemetry is read from a context carrying this span and attached to the
					// success response.
					val telemetry = Context.current().with(span).telemetryMap.toModel()
					RdSuccessResponse(patch, requestHolder.requestId, telemetry)
				}
				finally {
					// Ends the span on success and on exceptions alike, and records the end
					// timestamp and the delta as attributes.
					val endTimestamp = currentTimeWithAdjustment(delta)
					span.setAttribute(strings.get(1444522470 + 17248, 1444522470 - 3005, salt), endTimestamp)
					span.setAttribute(strings.get(1444522470 + 17249, -1444522470 - 8805, salt), delta)
					span.end(endTimestamp, TimeUnit.NANOSECONDS)
				}
			}
			catch (e: PatchEngineRetryException) {
				// Inside a batch, a retry is reported as a success with no patch, so the other
				// responses in the batch still go out. A lone request gets RdRetryResponse with
				// the exception message.
				if (isOneOfMultipleRequests) RdSuccessResponse(null, requestHolder.requestId)
				else RdRetryResponse(e.message, null, requestHolder.requestId)
			}
			catch (e: PatchEngineFailedException) {
				RdFailureResponse(e.message, requestHolder.requestId)
			}
			catch (e: Throwable) {
				// Cancellation is logged only at trace level and answered with a retry. Any other
				// throwable is logged as an error and answered with a failure that carries the
				// full throwable text.
				if (e is ProcessCanceledException || e is CancellationException) {
					val throwableText = ExceptionUtil.getThrowableText(e)
					logger.trace {
						strings.get(1444522470 + 17255, 1444522470 + 4159, salt) + debugString +
						strings.get(1444522470 + 17252, 1444522470 - 3221, salt) + ClientId.current +
						strings.get(1444522470 + 17253, -1444522470 - 6131, salt) + throwableText
					}
					RdRetryResponse(throwableText, null, requestHolder.requestId)
				}
				else {
					val throwableText = ExceptionUtil.getThrowableText(e)
					logger.error(e)
					RdFailureResponse(throwableText, requestHolder.requestId)
				}
			}
		}
		finally {
			// Runs even after a failure, so waiters in awaitRequest are released for every handled
			// id. The duration is logged in milliseconds (nanoseconds divided by 1e6).
			_lastProcessedRequest.value = requestHolder.requestId
			logger.trace {
				strings.get(1444522470 + 17243, 1444522470 - 8719, salt) + debugString +
				strings.get(1444522470 + 17256, -1444522470 + 5291, salt) + (System.nanoTime() - startTime) / 1e6 +
				strings.get(1444522470 + 17257, -1444522470 - 12617, salt) + ClientId.current
			}
		}
	}

	/**
	 * Must run on the event dispatch thread, as asserted below. The lifetime created here is
	 * terminated in the outer finally, which ends the markup suppression and anything else bound
	 * to context.lifetime.
	 */
	private suspend fun executeRequests(reqList: RdRequests) {
		val salt = 50505067753838L.toInt()
		// Built from the batch's timestamp; deltaAdjustedTime is read again when the responses are
		// fired.
		val telemetryData = RequestTelemetryData(reqList.timestamp)
		val requests = reqList.requests
		ThreadingAssertions.assertEventDispatchThread()
		val lifetimeDef = LifetimeDefinition()
		try {
			val context = RequestExecutionContext(session, telemetryData, lifetimeDef.lifetime)
			// A batch of size 1 takes the single path. An empty batch makes single() throw
			// NoSuchElementException before beforeClientOperation is called.
			val isMultiple = requests.size > 1
			val commonDesc = if(isMultiple) strings.get(-547348320 + 39593, 547348320 - 25879, salt) else requests.single().debugString()
			val publisher = application.messageBus.syncPublisher(BackendClientOperationListener.TOPIC)
			try {
				// Paired with afterClientOperation in the finally block, so listeners see the end
				// of the operation even when execution throws.
				publisher.beforeClientOperation(session, commonDesc)
				// Markup suppression lasts until lifetimeDef is terminated at the end of this
				// method.
				BackendMarkupSuppressors.getInstance(context.appSession).globalSuppressor.suppress(context.lifetime, strings.get(-547348320 + 39592, -547348320 + 50624, salt))
				if (!isMultiple) {
					// Only this single-request path passes a success patch to the patch handler
					// registry, and it does so before the response is fired.
					val response = executeRequest(context, requests.single(), false)
					val patch = (response as? RdSuccessResponse)?.patch
					if (patch != null) {
						val patchContext = BackendRdPatchContext(session, patch)
						BackendRdPatchHandlerRegistry.getInstance().update(patch.expectedItemVersions, patchContext)
					}
					session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
						.fire(RdResponses(SmartList<RdResponse>(response), telemetryData.deltaAdjustedTime()))
				}
				else {
					val startTime = System.nanoTime()
					val responses = SmartList<RdResponse>()
					// Listeners get the batch lifetime before any request in the batch runs.
					application.messageBus.syncPublisher(BackendRequestsListener.TOPIC).requestExecuted(session, context.lifetime)
					// Requests run sequentially in list order, and responses keep that order.
					for (request in requests) {
						responses.add(executeRequest(context, request, true))
					}
					logger.trace {
						strings.get(-547348320 + 39595, -547348320 + 53323, salt) + requests.size +
						strings.get(-547348320 + 39594, -547348320 + 29964, salt) + (System.nanoTime() - startTime) / 1e6
					}
					// All responses of the batch are fired together, after the last request has
					// finished.
					session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
						.fire(RdResponses(responses, telemetryData.deltaAdjustedTime()))
				}
			}
			finally {
				publisher.afterClientOperation(session, commonDesc)
			}
		}
		finally {
			lifetimeDef.terminate()
		}
	}

	suspend fun awaitRequest(requestId: Long) {
		// Suspends until the state flow holds a value of at least requestId; it returns at once if
		// that has already happened.
		_lastProcessedRequest.first { it >= requestId }
	}

	/**
	 * When a session's RequestResponseModel extension is created, this binds that session's
	 * executor to it for the extension's lifetime.
	 */
	class MyModelListener : AppExtListener<DocumentsOperationModel, RequestResponseModel> {
		override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: DocumentsOperationModel, model: RequestResponseModel) {
			getInstance(session).bindWithModel(lifetime, model)
		}
	}

	private fun bindWithModel(lifetime: Lifetime, model: RequestResponseModel) {
		// Each incoming batch is handled in a suspending handler that keeps the client id.
		// withLock on the shared mutex prevents two batches from running at once.
		model.requestsWithTime.adviseSuspendPreserveClientId(lifetime) { requests ->
			mutex.withLock {
				executeRequests(requests)
			}
		}
		// Set after the handler is attached, so the flag is true only once incoming requests can
		// be received.
		model.backendBound.set(true)
	}

	// Holds string constants in scrambled form and unscrambles each one on first use.
	private class EncryptedStrings(size: Int, private val mask: Int, private val permutation: IntArray) {
		/**
		 * encoded is filled by unpack at position count. decoded caches results of get at the same
		 * index.
		 */
		private val encoded = arrayOfNulls<String>(size)
		private val decoded = arrayOfNulls<String>(size)
		private var count = 0

		/**
		 * Splits blob into entries: the first entry has firstLength chars, and each later entry is
		 * preceded by one char whose code is that entry's length. Each char is xored with base xor
		 * keys[i % 7], so keys needs at least 7 values. More entries than slots throws
		 * ArrayIndexOutOfBoundsException.
		 */
		fun unpack(blob: String, firstLength: Int, base: Int, keys: IntArray) {
			var position = 0
			var length = firstLength
			while (true) {
				val chars = blob.substring(position, position + length).toCharArray()
				for (i in chars.indices) {
					chars[i] = (chars[i].code xor (base xor keys[i % 7])).toChar()
				}
				encoded[count++] = String(chars).intern()
				position += length
				if (position >= blob.length) return
				length = blob[position].code
				position++
			}
		}

		/**
		 * The index is the low 16 bits of selector xor salt xor mask; for example, a combined
		 * value of 0x10005 gives index 5. A slot that is out of range or unfilled throws.
		 */
		fun get(selector: Int, seed: Int, salt: Int): String {
			val index = (selector xor salt xor mask) and 0xffff
			decoded[index]?.let { return it }
			val chars = encoded[index]!!.toCharArray()
			// The shift comes from the permutation table, indexed by the low byte of the entry's
			// first char.
			val shift = permutation[chars[0].code and 0xff]
			val mixed = seed xor salt
			// The even-position key is the low byte of seed xor salt and the odd-position key is
			// the next byte, each reduced by shift modulo 256; a byte of 10 with shift 20 becomes
			// 246.
			var even = (mixed and 0xff) - shift
			if (even < 0) even += 256
			var odd = ((mixed and 0xffff) ushr 8) - shift
			if (odd < 0) odd += 256
			for (i in chars.indices) {
				if (i % 2 == 0) {
					chars[i] = (chars[i].code xor even).toChar()
					// Rotates the 8-bit key right by 3 and mixes in the char just produced, so
					// each char depends on the earlier chars of the same parity. For example, key
					// 1 rotates to 32 before the xor.
					even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
				}
				else {
					chars[i] = (chars[i].code xor odd).toChar()
					odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
				}
			}
			// Cached by index, so later calls for that index return the first result whatever seed
			// or salt they pass.
			return String(chars).intern().also { decoded[index] = it }
		}
	}
}
