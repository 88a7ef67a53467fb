/*
 * Runs a remote command over one JSch channel and exposes it as a local process, so callers can
 * read and write it, poll it, wait for it and stop it. Subclasses supply the channel and call
 * setupStreams to fill the shared input and output stream fields. Whether the process is still
 * running is read from the channel's exit status and connection state. sendCtrlC starts a timer
 * that waitFor checks, so a process that ignores the interrupt is disconnected after about five
 * seconds.
 */
package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remotesdk.RemoteInterpreterException;
import com.intellij.remotesdk.RemoteSshProcess;
import com.jcraft.jsch.Channel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class JschProcess extends RemoteSshProcess {
    private static final Logger LOG = Logger.getInstance(JschProcess.class);

    protected final SshRemoteSession mySession;
    /**
     * Milliseconds waitFor allows after a successful sendCtrlC before it disconnects the channel.
     */
    private static final long WAITFOR_TIMEOUT = 5000;
    protected InputStream myInputStream;
    protected OutputStream myOutputStream;
    /**
     * Set only by a successful sendCtrlC and never reset, so the timeout stays armed for the rest
     * of this object's life.
     */
    private boolean myCtrlCSent = false;
    private long myCtrlCSentMillis;

    public abstract Channel getChannel();

    public JschProcess(SshRemoteSession session) {
        mySession = session;
    }

    @Override
    public InputStream getInputStream() {
        return myInputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return myOutputStream;
    }

    public SshRemoteSession getSession() {
        return mySession;
    }

    @Override
    public int exitValue() {
        // Throws while running, in the same way as java.lang.Process, so callers must wait for the
        // process or check it first.
        if (isRunning()) {
            throw new IllegalThreadStateException();
        }
        return getChannel().getExitStatus();
    }

    private boolean isRunning() {
        // A negative exit status means none has arrived yet; a disconnected channel counts as
        // stopped even without one.
        return getChannel().getExitStatus() < 0 && getChannel().isConnected();
    }

    @Override
    public void destroy() {
        if (getChannel().isConnected()) {
            getChannel().disconnect();
        }
    }

    @Override
    public int waitFor() throws InterruptedException {
        // Polls every 100 ms. Once destroy disconnects the channel, isRunning turns false and the
        // loop ends. exitValue may then report a negative status if none ever arrived.
        while (isRunning()) {
            Thread.sleep(100);
            // With Ctrl+C sent at t=1000 ms, a check at t=6100 gives 5100 > 5000, so the channel
            // is disconnected.
            if (myCtrlCSent && System.currentTimeMillis() - myCtrlCSentMillis > WAITFOR_TIMEOUT) {
                LOG.warn("Remote process wasn't closed within timeout after Ctrl+C. Disconnecting.");
                destroy();
            }
        }
        return exitValue();
    }

    /**
     * Tunnels belong to the shared session, not to this channel, so they work on every process
     * that uses the same session.
     */
    public void addRemoteTunnel(int remotePort, String host, int localPort) throws RemoteInterpreterException {
        mySession.addRemoteTunnel(remotePort, host, localPort);
    }

    public void addLocalTunnel(int localPort, String host, int remotePort) throws RemoteInterpreterException {
        mySession.addLocalTunnel(localPort, host, remotePort);
    }

    protected void setupStreams() throws IOException {
        // Clears any input source set on the channel before taking its streams; the shell subclass
        // calls this before it connects the channel.
        getChannel().setInputStream(null);
        myInputStream = getChannel().getInputStream();
        myOutputStream = getChannel().getOutputStream();
    }

    /**
     * Returns false if the write fails, and in that case the waitFor timeout is not armed.
     */
    public boolean sendCtrlC() {
        try {
            // ETX character, what a terminal sends for Ctrl+C
            myOutputStream.write(3);
            myOutputStream.flush();
            myCtrlCSent = true;
            myCtrlCSentMillis = System.currentTimeMillis();
            return true;
        }
        catch (IOException e) {
            return false;
        }
    }
}
