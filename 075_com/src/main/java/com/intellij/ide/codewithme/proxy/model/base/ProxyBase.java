/*
 * Wraps a remote model and forwards each Remote call to it, so subclasses can override single
 * operations while the rest pass through unchanged. The invoke method and the byte-based create
 * overload pack their byte, int and int arguments into one 64-bit value and unpack them before
 * forwarding. Event classification either asks the wrapped model for its link settings, or walks
 * through session, API and handle wrappers to the model each delegates to. A static string array
 * is shared by every instance.
 */
package com.intellij.ide.codewithme.proxy.model.base;

import com.intellij.ide.dialogs.LinkSettings;
import com.intellij.ide.codewithme.proxy.ClientHandler;
import com.intellij.ide.codewithme.proxy.model.Deferred;
import com.intellij.ide.codewithme.proxy.model.Gateway;
import com.intellij.ide.codewithme.proxy.Handle;
import com.intellij.ide.codewithme.proxy.LinkProvider;
import com.intellij.ide.codewithme.proxy.ModelKey;
import com.intellij.ide.codewithme.proxy.model.Registry;
import com.intellij.ide.codewithme.proxy.model.Remote;
import com.intellij.ide.codewithme.proxy.RemoteApi;
import com.intellij.ide.codewithme.proxy.model.Session;
import com.intellij.ide.stats.eventlog.EventContext;
import com.intellij.ide.stats.eventlog.EventGroup;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ProxyBase<M extends Remote> implements Remote {

  /**
   * The wrapped model that every forwarding method calls; the constructor sets it once.
   */
  protected final M target;

  /**
   * Shared by all instances; the static initializer installs a one-element array, and setStrings
   * later replaces it.
   */
  private static String[] strings;

  static {
    setStrings(new String[1]);
  }

  protected ProxyBase(M m) {
    this.target = m;
  }

  /**
   * Reads the event the AWT queue is dispatching right now; returns null when there is none or it
   * is not an ActionEvent.
   */
  protected @Nullable ActionEvent currentActionEvent(long time) {
    AWTEvent event = EventQueue.getCurrentEvent();
    if (!(event instanceof ActionEvent)) return null;
    return (ActionEvent) event;
  }

  @Override
  public @NotNull LinkSettings settings(long timeout) {
    return target.settings(timeout);
  }

  protected @NotNull EventGroup eventGroup(byte opCode, int modelId, int methodId) {
    // the three parameters carry one packed 64-bit key
    long timestamp =
        ((long) opCode) << 56 | ((long) modelId) << 32 >>> 8 | ((long) methodId) << 40 >>> 40;
    // The group follows the wrapped model's settings: TASK maps to TASK, and every other value
    // maps to GENERAL.
    switch (settings(timestamp ^ 0x7e66d7257d1eL)) {
      case TASK -> {
        return EventGroup.TASK;
      }
      default -> {
        return EventGroup.GENERAL;
      }
    }
  }

  public @Nullable EventContext eventContext(long head) {
    // Resolves against the wrapped model, not this proxy, so the proxy's own type plays no part.
    return resolveContext(target, head ^ 0x3d3af476b329L);
  }

  /**
   * The type checks run in order and the first match wins, so a target implementing several of
   * these interfaces gets the earliest context. Wrappers recurse on their delegate, read with a
   * key derived from head; a null or unrecognised target ends the walk with null.
   */
  protected static @Nullable EventContext resolveContext(@Nullable Remote target, long head) {
    long tail = head ^ 0x78252a78ff30L;
    if (target instanceof ClientHandler) {
      return EventContext.CLIENT_HANDLER;
    }
    if (target instanceof LinkProvider) {
      return EventContext.LINK_PROVIDER;
    }
    if (target instanceof Registry) {
      return EventContext.REGISTRY;
    }
    if (target instanceof Gateway) {
      return EventContext.GATEWAY;
    }
    // wrappers: resolve the context of the model they hold
    if (target instanceof Session) {
      return resolveContext((Remote) target.get(tail, ModelKey.SESSION_DELEGATE), head);
    }
    if (target instanceof RemoteApi) {
      return resolveContext((Remote) target.get(tail, ModelKey.REMOTE_API_DELEGATE), head);
    }
    if (target instanceof Handle) {
      return resolveContext((Remote) target.get(tail, ModelKey.HANDLE_DELEGATE), head);
    }
    return null;
  }

  @Override
  public void invoke(ModelKey model, byte depth, int breadth, Object payload, int $) {
    // Bits 56-63 hold depth, bits 24-55 hold breadth, and bits 0-23 hold the low 24 bits of $; for
    // example, depth 1, breadth 2 and $ 3 pack to 0x0100000002000003.
    long bits =
        ((long) depth) << 56 | ((long) breadth) << 32 >>> 8 | ((long) $) << 40 >>> 40;

    // unpack the key parts
    int ccid = (int) (bits >>> 56);
    int ctrl = (int) (bits << 8 >>> 32);
    // Depth and breadth come back exactly, but call keeps only the low 24 bits of $, so -1 arrives
    // as 16777215.
    int call = (int) (bits << 40 >>> 40);

    target.invoke(model, (byte) ccid, ctrl, payload, call);
  }

  @Override
  public Object get(long time, ModelKey key) {
    return target.get(time, key);
  }

  @Override
  public Deferred create(long ctrl,
        ModelKey childKey, ModelKey boundKey, Function f) {
    return target.create(ctrl, childKey, boundKey, f);
  }

  @Override
  public Deferred create(
                      byte ccid, int ctrl, ModelKey ck, ModelKey m, int ic,
                      ModelKey type, BiFunction f) {
    // Uses the same packing as invoke: ccid and ctrl come back unchanged, while ic is cut to its
    // low 24 bits before forwarding.
    long bits =
            ((long) ccid) << 56 | ((long) ctrl) << 32 >>> 8 | ((long) ic) << 40 >>> 40;

    // unpack the key parts
    ccid = (byte) (bits >>> 56);
    ctrl = (int) (bits << 8 >>> 32);
    ic = (int) (bits << 40 >>> 40);

    return target.create(ccid, ctrl, ck, m, ic, type, f);
  }

  @Override
  public Deferred register(ModelKey homeKey, final long timeout, Consumer e) {
    return target.register(homeKey, timeout, e);
  }

  @Override
  public Deferred register(ModelKey bindKey, ModelKey e, Consumer handler, long timeout) {
    return target.register(bindKey, e, handler, timeout);
  }

  /**
   * Stores the given array reference without copying, so later edits to the caller's array show
   * through getStrings.
   */
  public static void setStrings(String[] ss) { strings = ss; }

  public static String[] getStrings() { return strings; }
}
