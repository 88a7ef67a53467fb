/*
 * Gives UI tests the localized consent and grants strings, a grants table test id, and calls into
 * the LocalLaunchServer and LocalLaunchGrants application services. start makes sure the server is
 * started and returns its instance file, or null if it is not serving. grants and revokeAll read
 * the current grant list through the server's consent object. requestAsSignedPeer passes one
 * request line to the server's handler with a fixed signed peer identity for this process, and
 * only works once start has made the server serve.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.localPeer.CodeSignature
import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.serviceAsync
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

/**
 * The surface a UI test needs to exercise consent and grants for real.
 *
 * Requests on the launch path are made as a signed peer.
 */
@ApiStatus.Internal
object LocalLaunchUiTestAccess {

  /**
   * These are getters, so each read looks the message up in the bundle again instead of caching
   * it.
   */
  val consentTitle: String get() = LocalLaunchBundle.message("local.launch.consent.title")
  val allowButton: String get() = LocalLaunchBundle.message("local.launch.consent.allow")
  val allowOnceButton: String get() = LocalLaunchBundle.message("local.launch.consent.allow.once")
  val denyButton: String get() = LocalLaunchBundle.message("local.launch.consent.deny")
  val grantsPageName: String get() = LocalLaunchBundle.message("local.launch.grants.page")
  val thisRunText: String get() = LocalLaunchBundle.message("local.launch.grants.this.run")

  /** The grants table's stable identity. */
  const val GRANTS_TABLE_TEST_ID: String = "air-local-launch-grants"

  /**
   * ensureStarted alone does not show whether the socket serves; a null result here means the
   * server is not serving.
   */
  suspend fun start(): Path? {
    val app = ApplicationManager.getApplication() as ComponentManagerEx
    val server = app.serviceAsync<LocalLaunchServer>()
    server.ensureStarted()
    return server.instanceFileIfServing()
  }

  suspend fun grants(): List<LocalLaunchUiTestGrant> {
    val app = ApplicationManager.getApplication() as ComponentManagerEx
    val consent = app.serviceAsync<LocalLaunchServer>().consent
    val grants = app.serviceAsync<LocalLaunchGrants>()
    return consent.localLaunchGrantList(grants)
      .map { LocalLaunchUiTestGrant(program = it.program, thisRunOnly = it.thisRunOnly) }
  }

  /**
   * signedPeer always sets executablePath to a non-null literal, so the `!!` cannot throw.
   */
  val signedPeerProgram: String get() = signedPeer().executablePath!!

  suspend fun requestAsSignedPeer(
    line: String,
    isConnected: () -> Boolean,
    send: suspend (String) -> Boolean,
  ): String {
    val app = ApplicationManager.getApplication() as ComponentManagerEx
    val server = app.serviceAsync<LocalLaunchServer>()
    // Throws IllegalStateException when the socket is not serving, so a test must call start
    // first.
    check(server.instanceFileIfServing() != null) { "the local launch socket does not serve" }
    // The peer is passed as a function reference, so the handler decides when, and whether, to
    // build the identity.
    return server.handler.handle(line = line, peer = ::signedPeer, isConnected = isConnected, send = send)
  }

  suspend fun revokeAll() {
    val app = ApplicationManager.getApplication() as ComponentManagerEx
    val consent = app.serviceAsync<LocalLaunchServer>().consent
    val grants = app.serviceAsync<LocalLaunchGrants>()
    // Each grant listed at this moment is revoked by key, and then recorded denials are cleared as
    // well.
    consent.localLaunchGrantList(grants).forEach { consent.revoke(it.key) }
    consent.forgetDenials()
  }
}

/**
 * Uses the current process's pid and the same CodeSignature for both signature and
 * signatureMatches.
 */
private fun signedPeer(): PeerIdentity {
  // A stand-in for a signed Air Lane peer running as the current process.
  val signature = CodeSignature(identifier = "com.jetbrains.air.lane.localApp", teamId = "AIRLANETEST")
  return PeerIdentity(
    pid = ProcessHandle.current().pid(),
    executablePath = "/Applications/Air Lane Local App.app/Contents/MacOS/air-lane-local-app",
    executableName = "air-lane-local-app",
    signature = signature,
    signatureMatches = signature,
  )
}
