/*
 * Runs a standalone relay between the Zend Debugger and the IDE. It accepts debugger connections
 * on one port and opens a matching connection to the IDE for each. Each accepted socket gets its
 * own Tunnel thread, which starts two copier threads, one per direction. Each copier reads
 * length-prefixed packets, prints their decoded form and forwards them unchanged. The Tunnel polls
 * the copiers and closes both sockets once either direction stops; decoding failures are
 * swallowed, so an unparsable packet is still forwarded.
 */
package com.jetbrains.php.debug.zend;

import com.intellij.util.TimeoutUtil;
import com.jetbrains.php.debug.zend.messages.GetScriptProfilerInfoResponse;
import com.jetbrains.php.debug.zend.messages.ZendDebugMessage;
import com.jetbrains.php.debug.zend.messages.ZendDebugOutputMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.jetbrains.annotations.NotNull;

/**
 * com.jetbrains.php.debug.zend.ZendProtocolDumperTool
 * is used to dump the messages between the debugger and the IDE.
 * The usage is to establish the connection between the debugger and that tool
 * instead of the debugger and IDE, dump the packages from the debugger and
 * pass them to IDE manually to analyze
 */
public final class ZendProtocolDumperTool {

  /**
   * Fixed endpoints: the port the debugger connects to here, and the IDE address and port that
   * each tunnel dials.
   */
  private final static int myDebuggerPort = 10137;
  private final static int myIDEPort = 10138;
  private final static String myIDEIPV4Address = "172.26.240.248";

  static void main(String[] args) {
    ServerSocket serverSocket;
    try {
      // A bind failure makes main return without printing anything.
      serverSocket = new ServerSocket(myDebuggerPort);
      System.out.println("start listening on port " + myDebuggerPort);
    }
    catch (IOException e) {
      return;
    }
    try {
      // The accept loop runs until accept throws, and each connection is served on its own thread
      // so several sessions can be relayed at once. The finally block closes the listener
      // whichever way the loop ends.
      while (true) {
        final Socket socket = serverSocket.accept();
        System.out.println("debugger socket created");
        new Tunnel(socket).start();
      }
    }
    catch (IOException e) {
      return;
    }
    finally {
      try {
        System.out.println("stop listening on port " + myDebuggerPort);
        serverSocket.close();
      }
      catch (IOException ignore) {
      }
    }
  }

  public static class Tunnel extends Thread {
    private final Socket myDebuggerSocket;

    public Tunnel(Socket debuggerSocket) {
      super("zend dumper");
      myDebuggerSocket = debuggerSocket;
    }

    @Override
    public void run() {
      // Declared outside the inner try so that the inner catch can close it if connecting or
      // reading its streams fails.
      Socket ideSocket = null;
      try {
        final InputStream fromDebugger = myDebuggerSocket.getInputStream();
        final OutputStream toDebugger = myDebuggerSocket.getOutputStream();
        try {
          ideSocket = new Socket(InetAddress.getByName(myIDEIPV4Address), myIDEPort);
          final InputStream fromIde = ideSocket.getInputStream();
          final OutputStream toIde = ideSocket.getOutputStream();
          System.out.println("ide socket created, port " + myIDEPort);
          Thread fromDebuggerToIde = new Thread(() -> {
            try {
              final DataInputStream dataFromDebugger = new DataInputStream(fromDebugger);
              final DataOutputStream dataToIde = new DataOutputStream(toIde);

              while (true) {
                // Each packet is a 4-byte big-endian length followed by that many bytes. For
                // example, a length of 12 means readFully reads 12 payload bytes, and then the
                // same length and bytes are written to the IDE.
                final int packetLength = dataFromDebugger.readInt();
                final byte[] packet = new byte[packetLength];
                dataFromDebugger.readFully(packet);
                // Analysis runs before forwarding, so each packet is printed before the IDE
                // receives it. Because IOExceptions are ignored inside, a parse failure does not
                // stop the forwarding.
                analyzePacketFromDebugger(packet);
                dataToIde.writeInt(packetLength);
                dataToIde.write(packet);
                dataToIde.flush();
              }
            }
            catch (IOException e2) {
              // Reached at end of stream or when a socket is closed. The thread then ends, which
              // the polling loop below detects.
              System.out.println("stop to write from debugger to ide");
            }
          }, "zend protocol dump");
          Thread fromIdeToDebugger = new Thread(() -> {
            try {
              final DataOutputStream dataToDebugger = new DataOutputStream(toDebugger);
              final DataInputStream dataFromIde = new DataInputStream(fromIde);

              while (true) {
                final int packetLength = dataFromIde.readInt();
                final byte[] packet = new byte[packetLength];
                dataFromIde.readFully(packet);
                analyzePacketFromIde(packet);
                dataToDebugger.writeInt(packetLength);
                dataToDebugger.write(packet);
                dataToDebugger.flush();
              }
            }
            catch (IOException e2) {
              System.out.println("stop to write from ide to debugger");
            }
          }, "zend proto2 dump");
          fromDebuggerToIde.start();
          fromIdeToDebugger.start();
          // Polls every ten seconds until either copier ends. Closing the IDE socket here, and the
          // debugger socket in finally, makes the other copier's blocked read throw, so that
          // copier exits too.
          while (fromDebuggerToIde.isAlive() && fromIdeToDebugger.isAlive()) {
            TimeoutUtil.sleep(10000L);
          }
          ideSocket.close();
        }
        catch (IOException e) {
          if (ideSocket != null) {
            ideSocket.close();
          }

          // Rethrown as a bare IOException so the outer handler prints its message and the finally
          // block still closes the debugger socket.
          throw new IOException();
        }
      }
      catch (IOException e) {
        System.out.println("socket closed");
      }
      finally {
        try {
          myDebuggerSocket.close();
        }
        catch (IOException ignore) {
        }
      }
    }

    public static void analyzePacketFromDebugger(byte[] packet) {
      try {
        // Decodes a debugger-to-IDE packet; when the decoder returns null, nothing is printed.
        final ZendDebugMessage message = ZendDebugUtil.readMessage(packet);
        if (message != null) {
          analyzeMessageFromDebugger(message);
        }
      }
      catch (IOException ignore) {
      }
    }

    private static void analyzeMessageFromDebugger(@NotNull ZendDebugMessage message) {
      // For profiler responses, the total time of each function is printed one per line, followed
      // by a blank line, before the general toString dump.
      if (message instanceof GetScriptProfilerInfoResponse) {
        final GetScriptProfilerInfoResponse scriptProfilerInfoResponse = (GetScriptProfilerInfoResponse)message;
        final GetScriptProfilerInfoResponse.FunctionInfo[] functionInfos = scriptProfilerInfoResponse.getFunctionInfos();
        for (GetScriptProfilerInfoResponse.FunctionInfo functionInfo : functionInfos) {
          System.out.println(functionInfo.getTotalTimeS());
        }
        System.out.println();
      }

      System.out.println(message.toString());
    }

    public static void analyzePacketFromIde(byte[] packet) {
      try {
        // Packets from the IDE go through the parser for debugger-bound messages, the reverse
        // direction of readMessage.
        final ZendDebugOutputMessage message = ZendDebugUtil.parsePacketToDebugger(packet);
        if (message != null) {
          analyzeMessageFromIDE(message);
        }
      }
      catch (IOException ignore) {
      }
    }

    private static void analyzeMessageFromIDE(@NotNull ZendDebugOutputMessage message) {
    }
  }
}
