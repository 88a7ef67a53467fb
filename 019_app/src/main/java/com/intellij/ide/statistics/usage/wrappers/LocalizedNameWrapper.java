/*
 * Forwards display-name and description lookups to the wrapped sink, passing the group id through
 * and returning the delegate's result as is.
 */
package com.intellij.ide.statistics.usage.wrappers;

import com.intellij.ide.statistics.usage.events.LocalizedEventSink;

import org.jetbrains.annotations.Nls;

class LocalizedNameWrapper extends DelegatingBase<LocalizedEventSink> implements LocalizedEventSink {

  LocalizedNameWrapper(LocalizedEventSink delegate) {
    super(delegate);
  }

  @Override
  public String getDisplayName(long groupId) {
    // XOR with zero leaves the group id unchanged.
    return delegate.getDisplayName(groupId ^ 0);
  }

  @Override
  public @Nls String getDescription(long groupId) {
    return delegate.getDescription(groupId ^ 0);
  }
}
