/*
 * Routes each Handle call to the handler of the provider whose item belongs to the given channel.
 * When no provider matches, or the channel is null, it falls back to the ErrorReportDialogs passed
 * in. Lookup walks the providers of the bridge service's registry in order and compares the
 * channel with either each provider's primary item or all of its items; the first match supplies
 * the handler. Calls taking a split key pack it into one long and unpack it before forwarding.
 * Each lookup uses keys derived from the call's key by XOR with fixed constants, and a few calls
 * skip lookup and go straight to the fallback.
 */
package com.intellij.ide.remote;

import java.util.Iterator;
import java.util.List;

import com.intellij.account.session.SessionEvent;
import com.intellij.ide.remote.Channel;
import com.intellij.ide.remote.Handle;
import com.intellij.ide.remote.RemoteItem;
import com.intellij.ide.remote.RemoteResult;
import com.intellij.ide.consent.ErrorReportDialogs;
import com.intellij.ide.consent.MessagePool;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoteServiceProxy implements Handle {

  /**
   * Fallback handler, returned whenever no provider matches; it also answers getLabel, getSummary,
   * getMessagePool and formatValue directly.
   */
  final ErrorReportDialogs defaultMessages;
  /**
   * Source of the provider registry, which resolveFactory reads on every routed call, so registry
   * changes take effect on the next call.
   */
  final BridgeService bridgeService;

  RemoteServiceProxy(BridgeService bridgeService, ErrorReportDialogs defaultMessages) {
    this.bridgeService = bridgeService;
    this.defaultMessages = defaultMessages;
  }

  @Override
  public RemoteResult invokeForResult(int keyHigh, Channel channel, short keyMid, boolean duplex, int keyLow, boolean async) {
    // the three key parts are packed into one long: high int, middle 16 bits, low 16 bits
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Here duplex also selects the lookup mode: true compares against all items of each provider,
    // false only against each primary item, with no retry as findFactory would do.
    Handle handler = resolveFactory(channel, key ^ 0x73f8f5450adfL, duplex);
    // Unpacking returns keyHigh and keyMid unchanged but keeps only the low 16 bits of keyLow,
    // zero-extended: keyHigh 1, keyMid -1, keyLow 0x12345 pack to 0x1FFFF2345 and arrive as 1, -1,
    // 0x2345.
    return handler.invokeForResult((int) (key >>> 32), channel, (short) (key << 32 >>> 48), duplex, (int) (key << 48 >>> 48), async);
  }

  @Override
  public boolean isAllowed(Channel channel, boolean duplex, long key, boolean error) {
    // The error flag is only forwarded; duplex picks the lookup mode as in invokeForResult.
    Handle handler = resolveFactory(channel, key ^ 0x67167f45438cL, duplex);
    return handler.isAllowed(channel, duplex, key, error);
  }

  @Override
  public void notifyChange(Channel channel, long key, boolean notify, boolean validated) {
    // The notify flag doubles as the lookup mode, so a notification with notify false is matched
    // only against primary items.
    Handle handler = resolveFactory(channel, key ^ 0x1840b39c32b3L, notify);
    handler.notifyChange(channel, key, notify, validated);
  }

  @Override
  public void dispatchEvent(int keyHigh, Channel channel, short keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // findFactory tries primary items first and then all items, so this reaches a provider whose
    // channel appears only among its non-primary items.
    Handle handler = findFactory(key ^ 0x354bdad69217L, channel);
    handler.dispatchEvent((int) (key >>> 32), channel, (short) (key << 32 >>> 48), (int) (key << 48 >>> 48));
  }

  @Override
  public void dispatchWithContext(int keyHigh, short keyMid, Channel channel, CallContext context, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    Handle handler = findFactory(key ^ 0x2076de075fc9L, channel);
    handler.dispatchWithContext((int) (key >>> 32), (short) (key << 32 >>> 48), channel, context, (int) (key << 48 >>> 48));
  }

  @Override
  public List collectItems(Channel channel, SessionEvent sessionEvent, int keyHigh, short keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    Handle handler = findFactory(key ^ 0x572e8229c538L, channel);
    return handler.collectItems(channel, sessionEvent, (int) (key >>> 32), (short) (key << 32 >>> 48), (int) (key << 48 >>> 48));
  }

  @Override
  public String describeTarget(int keyHigh, short keyMid, int keyLow, Channel channel, boolean duplex) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    Handle handler = findFactory(key ^ 0xccff7152423L, channel);
    return handler.describeTarget((int) (key >>> 32), (short) (key << 32 >>> 48), (int) (key << 48 >>> 48), channel, duplex);
  }

  @Override
  public String getDisplayName(Channel channel, long key, boolean flag) {
    Handle handler = resolveFactory(channel, key ^ 0x47903b75beefL, flag);
    return handler.getDisplayName(channel, key, flag);
  }

  @Override
  public String getTitle(Channel channel, boolean flag, long key) {
    Handle handler = resolveFactory(channel, key ^ 0xb1410190ba0L, flag);
    return handler.getTitle(channel, flag, key);
  }

  @Override
  public String getLabel(Channel channel, boolean flag, long key) {
    // Answered by the fallback without any provider lookup, unlike getDisplayName and getTitle.
    return defaultMessages.getLabel(channel, flag, key);
  }

  @Override
  public String getSummary(int keyHigh, Channel channel, short keyMid, boolean flag, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Same key repacking as the routed calls, so keyLow is cut to 16 bits before it reaches the
    // fallback.
    return defaultMessages.getSummary((int) (key >>> 32), channel, (short) (key << 32 >>> 48), flag, (int) (key << 48 >>> 48));
  }

  @Override
  public MessagePool getMessagePool(long key) {
    return defaultMessages.getMessagePool(key);
  }

  @Override
  @NotNull
  public String lookupName(@Nullable long key, @Nullable Channel channel) {
    // A null channel short-circuits to the fallback in resolveFactory, so the retry in findFactory
    // runs but also returns the fallback.
    Handle handler = findFactory(key ^ 0x5877d7b1db42L, channel);
    return handler.lookupName(key, channel);
  }

  @Override
  @NotNull
  public String lookupTitle(@Nullable Channel channel, long key) {
    Handle handler = findFactory(key ^ 0x20fc261d77b0L, channel);
    return handler.lookupTitle(channel, key);
  }

  @Override
  @NotNull
  public String lookupDescription(@Nullable long key, @Nullable Channel channel) {
    Handle handler = findFactory(key ^ 0x6f135f8103b1L, channel);
    return handler.lookupDescription(key, channel);
  }

  @Override
  @NotNull
  public String resolveValue(@Nullable Channel channel, @NotNull String label, long key) {
    Handle handler = findFactory(key ^ 0x51844734207dL, channel);
    return handler.resolveValue(channel, label, key);
  }

  @Override
  @NotNull
  public String formatValue(int keyHigh, short keyMid, int keyLow, String text) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    return defaultMessages.formatValue((int) (key >>> 32), (short) (key << 32 >>> 48), (int) (key << 48 >>> 48), text);
  }

  private Handle findFactory(long key, Channel channel) {
    // Both attempts use the same derived key, so only the matching mode differs between them.
    long lookupKey = key ^ 0x6e01aa4fd2d7L;
    Handle handler = resolveFactory(channel, lookupKey, false);
    // when only the primary items gave no match, retry against all items of each provider
    if (handler == defaultMessages) {
      return resolveFactory(channel, lookupKey, true);
    }
    return handler;
  }

  private Handle resolveFactory(Channel channel, long key, boolean matchAllItems) {
    // Four keys are derived from one, each passed to a different provider call; the same
    // channelKey serves both matching modes.
    long itemsKey = key ^ 0x203cdf53b3e3L;
    long channelKey = key ^ 0x6dd88dc1d731L;
    long handlerKey = key ^ 0x7539d5d69e7aL;
    long primaryKey = key ^ 0x2d6558f96f5bL;

    // Checked before the registry is touched, so a null channel never reaches channel.equals.
    if (channel == null) {
      return defaultMessages;
    }

    // Providers are tried in registry order and the first match wins, so a channel claimed by two
    // providers always goes to the earlier one.
    Iterator iterator = bridgeService.providerRegistry.getProviders().iterator();
    while (iterator.hasNext()) {
      HandlerProvider provider = (HandlerProvider) iterator.next();
      if (matchAllItems) {
        // Within one provider, items are checked in order and the loop stops at the first item
        // whose channel equals the argument.
        Iterable items = provider.getItems((int) (itemsKey >>> 32), (short) (itemsKey << 32 >>> 48), (int) (itemsKey << 48 >>> 48));
        Iterator itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
          RemoteItem item = (RemoteItem) itemIterator.next();
          if (channel.equals(item.getChannel(channelKey))) {
            return provider.getHandler(handlerKey);
          }
        }
      } else {
        RemoteItem primary = provider.getPrimaryItem((int) (primaryKey >>> 32), (short) (primaryKey << 32 >>> 48), (int) (primaryKey << 48 >>> 48));
        // equals is called on the argument, so a primary item reporting a null channel simply
        // fails to match.
        if (channel.equals(primary.getChannel(channelKey))) {
          return provider.getHandler(handlerKey);
        }
      }
    }

    // Reached when no provider matches, including when the registry is empty.
    return defaultMessages;
  }
}
