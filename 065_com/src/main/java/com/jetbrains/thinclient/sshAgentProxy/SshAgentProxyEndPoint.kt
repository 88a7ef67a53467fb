/*
 * Bridges SSH agent requests that arrive over the client protocol model to an agent on this
 * machine, gated by user settings and consent. When an app session starts, appSessionInitialized
 * installs identity-listing and signing handlers on a background scheduler and mirrors the
 * forwarding-enabled setting into the model, keeping it current through a message-bus subscription
 * tied to the session lifetime. Each request passes through
 * configureConnectionWithUserNotification, which reuses saved parameters that pass
 * isConnectionParametersValid or else shows a modal dialog. createConnectionFromParams then
 * connects either to the local agent or to an isolated agent loaded with one key file. Agent
 * failures become an empty list or a failure result plus a notification.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.getApplication
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * Session listener whose coroutine scope is used only to build the consent dialog; all per-session
 * wiring happens in appSessionInitialized.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
	/**
	 * Built once, on first use by a SpecifiedKey request, and reused for every later one. The MSYS
	 * directory is passed as a function rather than a value, so the locator runs only when the
	 * connector invokes it.
	 */
	private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
		val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
		val msysSshAgentDirectorySupplier = { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }

		IsolatedSshAgentConnector.createConnector(askPassSupport, msysSshAgentDirectorySupplier)
	}

	/**
	 * Wraps the first element of the factory pair in an AgentProxy and uses the second only in the
	 * trace log. With no factory it logs, shows an information notification and returns null,
	 * which the handlers treat like a declined request.
	 */
	private fun getSshAgentConnection(): SshAgentConnection? {
		// Each method derives its own key from a Long literal truncated to Int and passes it to
		// every decryptString call in that method.
		val stringKey = 45121076720114L.toInt()
		val factory = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
		return if (factory != null) {
			if (logger.isTraceEnabled) logger.trace(decryptString(-1849711798, -1849711218, stringKey) + factory.second)
			SshAgentConnectionOverProxy(AgentProxy(factory.first))
		}
		else {
			if (logger.isDebugEnabled) logger.debug(decryptString(-1849711799, -1849706068, stringKey), null)
			notify(PlatformFrontendSplitBundle.message(decryptString(-1849711800, -1849719602, stringKey)), NotificationType.INFORMATION)
			null
		}
	}

	override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
		// The handlers registered below run on this scheduler rather than the protocol thread,
		// which matters because configureConnectionWithUserNotification can block in invokeAndWait
		// until the user closes a dialog.
		val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
		val sshAgentProxyModel = session.protocol.sshAgentProxyModel

		initCallbacks(sshAgentProxyModel, scheduler)

		val initialValue = SshAgentForwardingSettings.getInstance().forwardingEnabled
		sshAgentProxyModel.enabled.set(initialValue)

		// The bus connection is disposed with a disposable nested in the session lifetime, so the
		// subscription ends with the session. Until then every settings change is pushed into the
		// model.
		getApplication().messageBus.connect(lifetime.createNestedDisposable())
			.subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
				override fun forwardingEnabledChanged(enabled: Boolean) {
					sshAgentProxyModel.enabled.set(enabled)
				}
			})
	}

	private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
		// Answers with an empty list in two cases: when no connection is obtained (forwarding
		// disabled, dialog declined or creation failed), and when the agent call throws. Only the
		// second case also adds a warning notification and a log entry here.
		sshAgentProxyModel.requestIdentities.set(null, scheduler) { bgLifetime, request ->
			val stringKey = 12017192113455L.toInt()
			if (logger.isTraceEnabled) logger.trace(decryptString(-126367861, 126374341, stringKey))

			val connection = configureConnectionWithUserNotification(decryptString(-126367864, 126386144, stringKey), request.requesterProcess)
			// closed/cancelled
				?: return@set RdTask.fromResult(emptyList())

			try {
				RdTask.fromResult(connection.requestIdentities(request))
			}
			catch (t: Throwable) {
				val errorMessage = t.message ?: decryptString(-126367868, 126367562, stringKey)
				notify(
					PlatformFrontendSplitBundle.message(decryptString(-126367863, -126368262, stringKey), errorMessage),
					NotificationType.WARNING
				)
				logger.warn(decryptString(-126367818, 126361863, stringKey), t)

				RdTask.fromResult(emptyList())
			}
		}

		// Same flow as the identity handler, but failures answer with a FailureSignRequestResult
		// instead of an empty list.
		sshAgentProxyModel.signRequest.set(null, scheduler) { bgLifetime, request ->
			val stringKey = 85531250908375L.toInt()
			if (logger.isTraceEnabled) logger.trace(decryptString(1272155725, -1272178949, stringKey) + request)

			val connection = configureConnectionWithUserNotification(decryptString(1272155722, -1272164033, stringKey), request.requesterProcess)
			// closed/cancelled
				?: return@set RdTask.fromResult(FailureSignRequestResult())

			try {
				// The trace is written only after sign returns, so a thrown exception skips it and
				// goes to the catch block.
				connection.sign(request).also {
					if (logger.isTraceEnabled) logger.trace(decryptString(1272155723, 1272177814, stringKey))
				}.let { RdTask.fromResult(it) }
			}
			catch (t: Throwable) {
				val errorMessage = t.message ?: decryptString(1272155772, -1272152398, stringKey)
				notify(
					PlatformFrontendSplitBundle.message(decryptString(1272155720, -1272179079, stringKey), errorMessage),
					NotificationType.WARNING
				)
				logger.warn(decryptString(1272155721, 1272162834, stringKey), t)

				RdTask.fromResult(FailureSignRequestResult())
			}
		}
	}

	/**
	 * Decision order: forwarding disabled returns null with no dialog; saved connectionParams that
	 * validate connect without asking; otherwise a modal dialog decides. Only a confirmed dialog
	 * updates lastDialogAuthState.
	 */
	private fun configureConnectionWithUserNotification(
		operationComment: String,
		requesterProcess: SshRequesterProcessInfo,
	): SshAgentConnection? {
		val stringKey = 25409020915511L.toInt()
		val settings = SshAgentForwardingSettings.getInstance()

		if (!settings.forwardingEnabled) {
			if (logger.isTraceEnabled) logger.trace(decryptString(-5620343, 5628368, stringKey))
			return null
		}

		var isDialogOk = false

		// A missing original URL only produces a trace entry and does not change the flow.
		if (ConnectionFlowService.getInstance().originalUrl == null) {
			if (logger.isTraceEnabled) logger.trace(decryptString(-5620346, 5607216, stringKey))
		}

		// The dialog edits this object, which is either the last saved state or a fresh default,
		// and applies its changes only on OK.
		val state = settings.lastDialogAuthState ?: AuthDialogState()

		val connectionParams = settings.connectionParams
		if (connectionParams != null && isConnectionParametersValid(connectionParams)) {
			if (logger.isTraceEnabled) logger.trace(decryptString(-5620345, 5619221, stringKey) + connectionParams)
			return createConnectionFromParams(connectionParams)
		}

		if (logger.isTraceEnabled) logger.trace(decryptString(-5620348, -5625602, stringKey))
		// invokeAndWait runs the dialog on the UI thread and blocks this background thread until
		// it closes. isDialogOk is a captured var so the result survives the lambda.
		getApplication().invokeAndWait {
			val dialog = SshAuthRequestDialog(coroutineScope, state, requesterProcess)
			// a zero result confirms the dialog
			isDialogOk = dialog.show() == 0
			if (isDialogOk) {
				dialog.applyChangesToState()
			}
		}

		// operationComment is used only as the prefix of this debug message.
		if (!isDialogOk) {
			if (logger.isDebugEnabled) logger.debug(operationComment + decryptString(-5620347, 5625339, stringKey), null)
			return null
		}

		settings.lastDialogAuthState = state

		// AllowForSession also stores the chosen parameters in currentSessionParams, while
		// AllowForThisRequest only traces. In both cases the connection is built from the dialog's
		// parameters.
		when (state.accessType) {
			ProvideAccessType.AllowForSession -> {
				settings.currentSessionParams = state.connectionParams
			}
			ProvideAccessType.AllowForThisRequest -> {
				if (logger.isTraceEnabled) logger.trace(decryptString(-5620350, 5631128, stringKey))
			}
		}

		return createConnectionFromParams(state.connectionParams)
	}

	/**
	 * Either branch catches any Throwable, logs a warning, shows an information notification with
	 * the message or a fallback text, and returns null.
	 */
	private fun createConnectionFromParams(connectionParameters: ConnectionParams): SshAgentConnection? {
		val stringKey = 121787346782467L.toInt()
		return when (connectionParameters.forwardingType) {
			ForwardingType.LocalAgent -> {
				try {
					getSshAgentConnection()
				}
				catch (t: Throwable) {
					logger.warn(decryptString(-745841737, 745840658, stringKey), t)
					notify(
						PlatformFrontendSplitBundle.message(decryptString(-745841740, 745842922, stringKey), t.message ?: decryptString(-745841739, -745847354, stringKey)),
						NotificationType.INFORMATION
					)
					null
				}
			}

			ForwardingType.SpecifiedKey -> {
				try {
					val connector = getIsolatedAgentConnector
					// The lazy connector is shared across requests, so old keys are cleared first
					// and only this request's key file is loaded.
					connector.clearKeys()
					val key = File(connectionParameters.resolvedKeyPath)
					connector.addSshKey(key)
					SshAgentConnectionOverProxy(AgentProxy(connector))
				}
				catch (t: Throwable) {
					logger.warn(decryptString(-745841750, 745832682, stringKey), t)
					notify(
						PlatformFrontendSplitBundle.message(decryptString(-745841749, -745836848, stringKey), t.message ?: decryptString(-745841752, 745843558, stringKey)),
						NotificationType.INFORMATION
					)
					null
				}
			}
		}
	}

	/**
	 * Posts a notification with no project; the group id and the title both come from the string
	 * table.
	 */
	private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
		val stringKey = 89508390581003L.toInt()
		Notification(
			decryptString(1272144289, -1272144413, stringKey),
			PlatformFrontendSplitBundle.message(decryptString(1272144294, 1272144739, stringKey)),
			message,
			notificationType,
		).notify(null)
	}

	/**
	 * LocalAgent parameters always pass. SpecifiedKey uses filePath unless nullize turns it into
	 * null (empty or only spaces), falling back to autodetectedKeyPath. For example, filePath "  "
	 * with a null autodetected path returns false. Files.notExists is false when existence cannot
	 * be determined, so such a path passes.
	 */
	private fun isConnectionParametersValid(connectionParameters: ConnectionParams): Boolean {
		val stringKey = 101195120901337L.toInt()
		if (logger.isTraceEnabled) logger.trace(decryptString(1396420213, 1396409944, stringKey) + connectionParameters)
		if (connectionParameters.forwardingType == ForwardingType.SpecifiedKey) {
			val keyFilePath = connectionParameters.filePath.nullize(nullizeSpaces = true)
				?: connectionParameters.autodetectedKeyPath

			if (keyFilePath.isNullOrBlank()) {
				if (logger.isTraceEnabled) logger.trace(decryptString(1396420214, -1396434396, stringKey) + connectionParameters)
				return false
			}
			val specifiedKeyPath = Path.of(keyFilePath)
			if (Files.notExists(specifiedKeyPath)) {
				if (logger.isTraceEnabled) logger.trace(decryptString(1396420216, 1396423861, stringKey) + keyFilePath)
				return false
			}
		}
		if (logger.isTraceEnabled) logger.trace(decryptString(1396420217, 1396408362, stringKey))
		return true
	}

	companion object {
		/**
		 * Both arrays must be initialized before the two properties below call decryptString, so
		 * their declaration order matters.
		 */
		private val encryptedStrings: Array<String?> = decodeStringTable()
		/**
		 * Cache with one slot per table entry; a slot stays null until its first lookup.
		 */
		private val decryptedStrings = arrayOfNulls<String>(43)
		private val notificationGroupId = decryptString(597159470, -597133191, 72177522556094L.toInt())
		private val unknownError = decryptString(597159469, -597162600, 72177522556094L.toInt())
		private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

		// unpacks two blobs of length-prefixed segments, each masked with its own value
		private fun decodeStringTable(): Array<String?> {
			val table = arrayOfNulls<String>(43)
			var count = 0
			for ((blob, blobMask) in listOf("" to 40, "" to 94)) {
				// The first segment has a fixed length of 14. After that, the code of the
				// character that follows each segment gives the next segment's length, and that
				// character is skipped by the position++ at the top of the loop.
				var segmentLength = 14
				var position = -1
				while (true) {
					position++
					val chars = blob.substring(position, position + segmentLength).toCharArray()
					for (index in chars.indices) {
						// Each character is XORed with the blob's own mask combined with a
						// position mask that repeats every seven characters.
						chars[index] = (chars[index].code xor (blobMask xor segmentMask(index))).toChar()
					}
					table[count++] = String(chars).intern()
					position += segmentLength
					if (position >= blob.length) break
					segmentLength = blob[position].code
				}
			}
			return table
		}

		/**
		 * Cycles by index mod 7. For example, index 9 gives 9 % 7 = 2, which maps to 14.
		 */
		private fun segmentMask(index: Int): Int = when (index % 7) {
			0 -> 39
			1 -> 41
			2 -> 14
			3 -> 125
			4 -> 77
			5 -> 51
			else -> 93
		}

		// lazily decrypts and caches a table entry selected by the slot and key arguments
		private fun decryptString(slotSeed: Int, keySeed: Int, key: Int): String {
			// Only the low 16 bits are kept. Callers must pass seed and key pairs whose slot falls
			// in 0..42, the size of both arrays.
			val slot = (slotSeed xor key xor 0x52b9) and 0xffff
			if (decryptedStrings[slot] == null) {
				val chars = encryptedStrings[slot]!!.toCharArray()
				// Both running keys start from bytes of keySeed xor key, lowered by a shift chosen
				// from the low byte of the first character. A negative result wraps by 256. For
				// example, a low byte of 52 with a shift of 100 gives -48, which becomes 208.
				val shift = keyShift(chars[0].code and 0xff)
				val mixed = keySeed xor key
				var evenKey = (mixed and 0xff) - shift
				if (evenKey < 0) {
					evenKey += 256
				}
				var oddKey = ((mixed and 0xffff) ushr 8) - shift
				if (oddKey < 0) {
					oddKey += 256
				}
				// Even and odd positions keep separate running keys. After each character is
				// decoded, its key is rotated right by 3 within eight bits and XORed with the
				// decoded character, so each output depends on all earlier characters of the same
				// parity.
				for (index in chars.indices) {
					if (index % 2 == 0) {
						chars[index] = (chars[index].code xor evenKey).toChar()
						evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
					}
					else {
						chars[index] = (chars[index].code xor oddKey).toChar()
						oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
					}
				}
				// The result is interned and cached, so later calls for the same slot skip the
				// decoding.
				decryptedStrings[slot] = String(chars).intern()
			}
			return decryptedStrings[slot]!!
		}

		/**
		 * Lookup over byte values. The caller masks its input to 0..255, so the else branch covers
		 * only 255.
		 */
		private fun keyShift(value: Int): Int = when (value) {
			0 -> 47
			1 -> 102
			2 -> 203
			3 -> 232
			4 -> 181
			5 -> 197
			6 -> 178
			7 -> 83
			8 -> 144
			9 -> 162
			10 -> 0
			11 -> 63
			12 -> 106
			13 -> 21
			14 -> 116
			15 -> 163
			16 -> 45
			17 -> 107
			18 -> 212
			19 -> 186
			20 -> 33
			21 -> 218
			22 -> 170
			23 -> 74
			24 -> 111
			25 -> 50
			26 -> 10
			27 -> 249
			28 -> 114
			29 -> 7
			30 -> 167
			31 -> 69
			32 -> 98
			33 -> 105
			34 -> 128
			35 -> 15
			36 -> 252
			37 -> 189
			38 -> 143
			39 -> 190
			40 -> 44
			41 -> 152
			42 -> 57
			43 -> 24
			44 -> 18
			45 -> 160
			46 -> 25
			47 -> 86
			48 -> 188
			49 -> 72
			50 -> 121
			51 -> 201
			52 -> 254
			53 -> 236
			54 -> 219
			55 -> 238
			56 -> 173
			57 -> 158
			58 -> 101
			59 -> 32
			60 -> 62
			61 -> 226
			62 -> 165
			63 -> 213
			64 -> 115
			65 -> 171
			66 -> 113
			67 -> 227
			68 -> 109
			69 -> 194
			70 -> 42
			71 -> 64
			72 -> 6
			73 -> 35
			74 -> 154
			75 -> 58
			76 -> 135
			77 -> 177
			78 -> 229
			79 -> 4
			80 -> 228
			81 -> 130
			82 -> 161
			83 -> 125
			84 -> 182
			85 -> 43
			86 -> 174
			87 -> 155
			88 -> 241
			89 -> 255
			90 -> 120
			91 -> 51
			92 -> 87
			93 -> 104
			94 -> 77
			95 -> 28
			96 -> 61
			97 -> 112
			98 -> 151
			99 -> 187
			100 -> 14
			101 -> 204
			102 -> 207
			103 -> 215
			104 -> 65
			105 -> 70
			106 -> 48
			107 -> 176
			108 -> 164
			109 -> 139
			110 -> 117
			111 -> 244
			112 -> 193
			113 -> 73
			114 -> 166
			115 -> 250
			116 -> 52
			117 -> 60
			118 -> 79
			119 -> 99
			120 -> 37
			121 -> 67
			122 -> 179
			123 -> 223
			124 -> 150
			125 -> 231
			126 -> 134
			127 -> 172
			128 -> 169
			129 -> 216
			130 -> 2
			131 -> 239
			132 -> 8
			133 -> 175
			134 -> 137
			135 -> 214
			136 -> 97
			137 -> 145
			138 -> 191
			139 -> 156
			140 -> 221
			141 -> 80
			142 -> 210
			143 -> 118
			144 -> 3
			145 -> 184
			146 -> 217
			147 -> 149
			148 -> 146
			149 -> 132
			150 -> 1
			151 -> 119
			152 -> 129
			153 -> 147
			154 -> 131
			155 -> 9
			156 -> 126
			157 -> 123
			158 -> 17
			159 -> 209
			160 -> 20
			161 -> 94
			162 -> 159
			163 -> 234
			164 -> 41
			165 -> 237
			166 -> 103
			167 -> 192
			168 -> 82
			169 -> 242
			170 -> 26
			171 -> 230
			172 -> 59
			173 -> 71
			174 -> 248
			175 -> 235
			176 -> 148
			177 -> 233
			178 -> 202
			179 -> 22
			180 -> 90
			181 -> 11
			182 -> 157
			183 -> 89
			184 -> 27
			185 -> 127
			186 -> 110
			187 -> 13
			188 -> 136
			189 -> 142
			190 -> 88
			191 -> 84
			192 -> 34
			193 -> 222
			194 -> 141
			195 -> 122
			196 -> 78
			197 -> 200
			198 -> 180
			199 -> 53
			200 -> 91
			201 -> 211
			202 -> 208
			203 -> 36
			204 -> 92
			205 -> 196
			206 -> 38
			207 -> 5
			208 -> 56
			209 -> 49
			210 -> 85
			211 -> 66
			212 -> 68
			213 -> 199
			214 -> 75
			215 -> 100
			216 -> 29
			217 -> 93
			218 -> 183
			219 -> 138
			220 -> 23
			221 -> 133
			222 -> 205
			223 -> 225
			224 -> 76
			225 -> 185
			226 -> 253
			227 -> 153
			228 -> 96
			229 -> 224
			230 -> 220
			231 -> 245
			232 -> 198
			233 -> 240
			234 -> 195
			235 -> 243
			236 -> 16
			237 -> 168
			238 -> 30
			239 -> 12
			240 -> 247
			241 -> 246
			242 -> 95
			243 -> 140
			244 -> 40
			245 -> 81
			246 -> 108
			247 -> 46
			248 -> 54
			249 -> 19
			250 -> 251
			251 -> 124
			252 -> 39
			253 -> 55
			254 -> 206
			else -> 31
		}
	}
}
