/*
 * Wraps a pair of streams as a DBGp debug connection: incoming messages are parsed from the input
 * stream by DbgpUtil, and outgoing messages are serialized as US-ASCII text, each followed by a
 * zero character. init must run before the getters are used, since it reads the first message and,
 * when that message is an InitNotification, keeps its session id and file URI. A
 * break-at-first-line flag is stored here for other code to set and read.
 */
package com.jetbrains.php.debug.xdebug.connection;

import com.jetbrains.php.debug.connection.InputReader;
import com.jetbrains.php.debug.connection.OutputWriter;
import com.jetbrains.php.debug.connection.PhpDebugConnection;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpInputMessage;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpOutputMessage;
import com.jetbrains.php.debug.xdebug.dbgp.messages.InitNotification;
import com.jetbrains.php.debug.xdebug.debugger.PhpXDebugConnectionDetacher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

public class PhpXDebugConnection extends PhpDebugConnection<DbgpInputMessage, DbgpOutputMessage> {
  private String mySessionId;
  private String myFileName;

  private boolean myBreakAtFirstLine = false;

  public boolean isBreakAtFirstLine() {
    return myBreakAtFirstLine;
  }

  public void setBreakAtFirstLine(boolean breakAtFirstLine) {
    myBreakAtFirstLine = breakAtFirstLine;
  }

  public PhpXDebugConnection(@NotNull InputStream inputStream, @NotNull OutputStream outputStream) {
    super(inputStream, outputStream);
  }

  public void init() throws IOException {
    // Reads exactly one message and logs it with "<-" as the incoming direction.
    DbgpInputMessage message = myInputReader.read();
    logMessage(message, "<-");
    // If the first message is of any other type, the session id and file name stay unset.
    if (message instanceof InitNotification) {
      InitNotification initNotification = (InitNotification)message;

      mySessionId = initNotification.getSessionId();
      myFileName = initNotification.getFileUri();
    }
  }

  @NotNull
  public String getSessionId() {
    return mySessionId;
  }

  @NotNull
  public String getFilePath() {
    return myFileName;
  }

  @Override
  public void startDetach() {
    // Detaching is handed to a new PhpXDebugConnectionDetacher built around this connection, and
    // this method keeps no reference to it.
    new PhpXDebugConnectionDetacher(this);
  }

  @NotNull
  @Override
  protected InputReader<DbgpInputMessage> createInputReader(InputStream inputStream) {
    return new MyInputReader(inputStream);
  }

  @Override
  @NotNull
  protected OutputWriter<DbgpOutputMessage> createOutputWriter(OutputStream outputStream) {
    return new MyOutputWriter(outputStream);
  }

  private static class MyInputReader implements InputReader<DbgpInputMessage> {

    private final InputStream myInputStream;

    private MyInputReader(InputStream inputStream) {
      myInputStream = inputStream;
    }

    @Override
    @NotNull
    public DbgpInputMessage read() throws IOException {
      return DbgpUtil.readMessage(myInputStream);
    }
  }

  /**
   * Each write serializes one message, ends it with a terminator and flushes the stream.
   */
  private static class MyOutputWriter implements OutputWriter<DbgpOutputMessage> {
    private final Writer myWriter;

    private MyOutputWriter(OutputStream outputStream) {
      Writer writer = null;
      try {
        // The text is encoded as US-ASCII, so characters outside that range cannot be represented
        // as themselves.
        writer = new OutputStreamWriter(outputStream, "US-ASCII");
      }
      catch (UnsupportedEncodingException ignored) {
      }
      myWriter = writer;
    }

    @Override
    public void write(DbgpOutputMessage output) throws IOException {
      output.serialize(myWriter);
      // The zero character marks the end of one message in the stream, and the flush that follows
      // sends it right away instead of leaving it buffered.
      myWriter.write(0);
      myWriter.flush();
    }
  }
}
