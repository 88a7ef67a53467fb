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
   * Each byte read becomes one char with no charset decoding. The loop ends at end of stream, or
   * on an I/O error, which is logged.
   */
  public void run() {
    int ch;
    try {
      while ((ch = stream.read()) != -1) {
        consumer.appendChar((char) ch);
      }
    } catch (IOException e) {
      ExecutionLog.logException(e);
    }
  }
}
