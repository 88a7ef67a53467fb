/*
 * Extends RemoteSource with a check of whether a given time value counts as expired.
 */
package com.intellij.ide.recent;

public interface ExpiryCheck extends RemoteSource {
  boolean isExpired(long time);
}
