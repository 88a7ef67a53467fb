/*
 * Repeatedly receives an envelope and hands it on through Methods from d.d, invoked on objects
 * read through d.c with fixed keys. A receive timeout only restarts the inner loop, so the socket
 * timeout acts as a periodic wakeup. Any other failure, from either call, ends run.
 */
package com.intellij.thinclient.transport.errors;

import com.intellij.thinclient.transport.Envelope;
import com.intellij.thinclient.transport.MessageBus2;
import com.intellij.thinclient.transport.Session;
import com.jetbrains.codeWithMe.model.d;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReceiveLoop implements Runnable {
  private final MessageBus2 source;
  private final Session transport;

  public ReceiveLoop(MessageBus2 source, Session transport) {
    this.source = source;
    this.transport = transport;
  }

  @Override
  public void run() {
    // The base key and the two derived keys are fixed and reused on every pass.
    long key = 72182978412049L;
    long receiveKey = key ^ 0x23ea27b6911fL;
    long dispatchKey = key ^ 0xd8136b61afL;
    // A receive timeout restarts the loop; any other failure ends it.
    while (true) {
      try {
        while (true) {
          Object receiver = d.c(9034514634993583286L, key).get(this);
          Object[] receiveArgs = d.a(receiveKey);
          Method receiveMethod = d.d(9034783535069948108L, key);
          Envelope envelope;
          try {
            envelope = (Envelope) receiveMethod.invoke(receiver, receiveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object target = d.c(9034684293794627252L, key).get(this);
          // The dispatch arguments are built from the envelope just received together with the
          // dispatch key.
          Object[] dispatchArgs = d.a(envelope, dispatchKey);
          Method dispatchMethod = d.d(9034312912629672585L, key);
          try {
            dispatchMethod.invoke(target, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (ReceiveTimeoutException ignored) {
      } catch (Throwable e) {
        // The thread ends silently with nothing logged, and the failure is not passed on.
        return;
      }
    }
  }
}
