/*
 * Opens an interactive shell channel on a shared SSH session, with a pseudo-terminal and a UTF-8
 * locale, and wires its streams before it connects. The process reports no separate error output.
 */
package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.openapi.diagnostic.Logger;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;
import com.jetbrains.plugins.remotesdk.NullInputStream;

import java.io.IOException;
import java.io.InputStream;

public class JschShellProcess extends JschProcess {
    private static final Logger LOG = Logger.getInstance(JschShellProcess.class);
    private final ChannelShell myChannel;
    JschShellProcess(SshRemoteSession session, int timeoutMs) throws IOException, SshTransportException {
        super(session);
        LOG.info("Creating ssh shell channel for " + session.toString());
        try {
            myChannel = (ChannelShell)mySession.openChannel(JschChannelType.SHELL);
            // The pseudo-terminal uses the xterm type, and LANG is set before connecting so the
            // remote shell starts with a UTF-8 locale.
            myChannel.setPty(true);
            myChannel.setPtyType("xterm");
            myChannel.setEnv("LANG", "en_US.UTF-8");
            setupStreams();
            // Any non-positive timeout is passed as 0.
            myChannel.connect(timeoutMs > 0 ? timeoutMs : 0);
        }
        catch (JSchException e) {
            // JSch failures are rethrown as SshTransportException, which is the type
            // SshRemoteSession.createJschProcess catches to retry with a new session.
            throw new SshTransportException(e.getMessage(), e);
        }
    }

    @Override
    public ChannelShell getChannel() {
        return myChannel;
    }

    @Override
    public boolean hasPty() {
        return false;
    }

    @Override
    public InputStream getErrorStream() {
        // A new empty stream is returned on each call, so reading it finds no data at once.
        return new NullInputStream();
    }
}
