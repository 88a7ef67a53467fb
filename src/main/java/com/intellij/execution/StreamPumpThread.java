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
   * Each byte read becomes one char with no charset decoding. What one read returns is appended
   * under the console's lock, so a line that the program wrote at once is not split by the other
   * stream's output. The loop ends at end of stream, or on an I/O error, which is logged.
   */
  public void run() {
    byte[] chunk = new byte[1024];
    int count;
    try {
      while ((count = stream.read(chunk)) != -1) {
        synchronized (consumer) {
          for (int i = 0; i < count; i++) consumer.appendChar((char) (chunk[i] & 0xff));
        }
      }
    } catch (IOException e) {
      ExecutionLog.logException(e);
    }
  }
}
