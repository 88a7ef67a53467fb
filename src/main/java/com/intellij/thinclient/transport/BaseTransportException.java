/*
 * Base for the transport exceptions; it skips stack-trace capture, so instances are cheap but
 * carry no trace.
 */
package com.intellij.thinclient.transport;

abstract class BaseTransportException extends Exception {

  protected BaseTransportException() {
  }

  protected BaseTransportException(String s) {
    super(s);
  }

  @Override
  public synchronized Throwable fillInStackTrace()
  {
    return this;
  }

}
