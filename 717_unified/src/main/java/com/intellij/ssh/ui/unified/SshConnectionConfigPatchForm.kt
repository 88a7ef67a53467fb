/*
 * Turns the proxy type, proxy authentication type and strict host key checking enum values into
 * localized SshBundle text for list cell renderers. Each renderer shows an empty string for a null
 * value.
 */
package com.intellij.ssh.ui.unified

import com.intellij.remote.SshConnectionConfigPatch.HostKeyVerifier.StrictHostKeyChecking
import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.ProxyAuthData.ProxyAuthType
import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.Type
import com.intellij.ssh.SshBundle
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer

internal fun proxyTypeRenderer() = textListCellRenderer<Type?> { type ->
  when (type) {
    null -> ""
    Type.NO_PROXY -> SshBundle.message("ssh.editor.connection.parameters.proxy.type.no.proxy")
    // IDE_WIDE_PROXY renders as empty text, the same as null.
    Type.IDE_WIDE_PROXY -> ""
    Type.HTTP -> SshBundle.message("ssh.editor.connection.parameters.proxy.type.http")
    Type.SOCKS -> SshBundle.message("ssh.editor.connection.parameters.proxy.type.socks")
  }
}

internal fun proxyAuthTypeRenderer() = textListCellRenderer<ProxyAuthType?> { type ->
  when (type) {
    null -> ""
    ProxyAuthType.NO_AUTHORIZATION -> SshBundle.message("ssh.editor.connection.parameters.proxy.auth.type.no.authentication")
    ProxyAuthType.USER_AND_PASSWORD -> SshBundle.message("ssh.editor.connection.parameters.proxy.auth.type.user.and.password")
  }
}

/**
 * Unlike the two text renderers, this one also sets a tooltip per entry. Here value is the item
 * being drawn.
 */
internal fun strictHostKeyCheckingRenderer() = listCellRenderer<StrictHostKeyChecking?> {
  val (text, tooltip) = when (value) {
    null -> "" to ""
    StrictHostKeyChecking.YES -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.yes") to SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.yes.tooltip")
    StrictHostKeyChecking.ACCEPT_NEW -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.accept-new") to SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.accept-new.tooltip")
    StrictHostKeyChecking.NO -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.no") to SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.no.tooltip")
    StrictHostKeyChecking.ASK -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.ask") to SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.ask.tooltip")
  }
  text(text)
  // A null item gets an empty tooltip, matching its empty text.
  toolTipText = tooltip
}
