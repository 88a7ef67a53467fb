/*
 * Network endpoint giving its socket address, host and validity; Envelope relies on its equals and
 * hashCode.
 */
package com.intellij.thinclient.transport;

import java.net.InetSocketAddress;

public interface Endpoint {

  InetSocketAddress getAddress(long key);

  String getHost(long key);

  boolean isValid(long key);

  @Override
  boolean equals(Object other);

  @Override
  int hashCode();
}
