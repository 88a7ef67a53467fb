package com.intellij.execution;

import java.io.IOException;
import java.io.InputStream;

class StreamPumpThread extends Thread {

  private InputStream stream;
  private ConsolePanel consumer;

  public StreamPumpThread(InputStream stream, ConsolePanel consumer) {
    this.stream = stream;
    this.consumer = consumer;
  }

  /**
   * Each byte read becomes one char with no charset decoding. The whole lines that have come in are
   * appended under the console's lock and the rest waits for its line end, so a line is not split
   * by the other stream's output. The loop ends at end of stream, or on an I/O error, which is
   * logged; what is left then is appended as it is.
   */
  public void run() {
    byte[] chunk = new byte[1024];
    StringBuffer rest = new StringBuffer();
    int count;
    try {
      while ((count = stream.read(chunk)) != -1) {
        for (int i = 0; i < count; i++) rest.append((char) (chunk[i] & 0xff));
        append(rest, rest.lastIndexOf("\n") + 1);
      }
    } catch (IOException e) {
      ExecutionLog.logException(e);
    }
    append(rest, rest.length());
  }

  /**
   * Appends the first end chars of text to the console under its lock and drops them from text.
   */
  private void append(StringBuffer text, int end) {
    synchronized (consumer) {
      for (int i = 0; i < end; i++) consumer.appendChar(text.charAt(i));
    }
    text.delete(0, end);
  }
}
