/*
 * Routes each CwmSessionHandler call to a handler chosen by matching the call's ActionContext
 * against the message handlers in the bridge's registry, and falls back to a default handler when
 * none matches. Each routed method turns its numeric arguments into a long key by XOR with a
 * constant of its own, and the lookup derives further keys from that key the same way. Methods
 * taking char, int and short arguments first pack them into one long. Four methods skip the lookup
 * and go straight to the default handler.
 */
package com.intellij.ide.licensing;

import java.util.Iterator;
import java.util.List;

import com.intellij.account.actions.ActionResult;
import com.intellij.ide.licensing.ContextSource;
import com.intellij.ide.licensing.CwmSessionHandler;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.Channel2;
import com.intellij.ide.dialogs.ActionText;
import com.intellij.ide.dialogs.ErrorDialogHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoteInvocationHandler implements CwmSessionHandler {
  /**
   * Returned whenever the context is null or no registry entry matches, and called directly by the
   * methods that do no lookup; findDelegate compares against it by identity.
   */
  final ErrorDialogHandler defaultMessages;

  /**
   * Supplies the registry whose message handlers are scanned on every lookup.
   */
  final CodeWithMeBridge bridge;

  RemoteInvocationHandler(CodeWithMeBridge bridge, ErrorDialogHandler handler) {
    this.bridge = bridge;
    this.defaultMessages = handler;
  }

  @Override
  public Channel2 openChannel(ActionContext context, boolean ctx, long vfsListener, boolean on) {
    // The ctx flag is forwarded unchanged and also picks the lookup mode: true searches every
    // context source of a table, false checks only its primary object.
    return findHandler(vfsListener ^ 0x4d34d413f63bL, context, ctx).openChannel(context, ctx, vfsListener, on);
  }

  @Override
  public boolean canAccess(ActionContext context, boolean ctx, long vfsListener, boolean on) {
    return findHandler(0xE33D829625L ^ vfsListener, context, ctx).canAccess(context, ctx, vfsListener, on);

  }

  @Override
  public void dispatchEvent(ActionContext context, boolean ctx, long vfsListener, boolean on) {
    findHandler(vfsListener ^ 0x47b2ad9ebcbaL, context, ctx).dispatchEvent(context, ctx, vfsListener, on);
  }

  @Override
  public void handleNotification(char context, ActionContext ctx, int vfsListener, short on) {
    // Packs the char into bits 48-63, the int into bits 16-47 and the short into bits 0-15; for
    // char 1, int 2 and short 3 the long is 0x0001000000020003 before the XOR. Going through
    // findDelegate means the primary object is tried before the context sources.
    findDelegate((((long) context) << 48 | (long) vfsListener << 32 >>> 16 | (long) on << 48 >>> 48) ^ 0x366a4c39373eL,
                 ctx).handleNotification(context, ctx, vfsListener, on);
  }

  @Override
  public void bindListener(ActionContext context, ErrorWrapper ctx, long vfsListener) {
    findDelegate(vfsListener ^ 0x5fbc3fc34cb7L, context).bindListener(context, ctx, vfsListener);
  }

  @Override
  public List findAll(ActionContext context, char ctx, int vfsListener, ActionResult on, short exp) {
    return findDelegate((((long) ctx) << 48 | (long) vfsListener << 32 >>> 16 | (long) exp << 48 >>> 48) ^ 0x2d39cbf385d8L,
                        context).findAll(context, ctx, vfsListener, on, exp);

  }

  @Override
  public String resolveName(long vfsListener, ActionContext ctx, boolean on) {
    return findDelegate(vfsListener ^ 0x4c1519eebffdL, ctx).resolveName(vfsListener, ctx, on);
  }

  @Override
  public String describe(long vfsListener, ActionContext ctx, boolean on) {
    return findHandler(vfsListener ^ 0x322cb50a76eeL, ctx, on).describe(vfsListener, ctx, on);
  }

  @Override
  public String formatValue(long vfsListener, ActionContext ctx, boolean on) {
    // No lookup happens here, so the default handler answers whatever the context is.
    return defaultMessages.formatValue(vfsListener, ctx, 
                                       on);
  }

  @Override
  public String getLabel(long vfsListener, ActionContext ctx, boolean on) {
    return defaultMessages.getLabel(vfsListener, ctx, on);
  }

  @Override
  public ActionText getContext(long vfsListener) {
    return defaultMessages.getContext(vfsListener);
  }

  @Override
  public @NotNull String getMessage(@Nullable ActionContext context, long vfsListener) {
    return findDelegate(vfsListener ^ 0x10cf7d11eb03L, context).getMessage(context, vfsListener);
  }

  @Override
  public @NotNull String getTooltip(@Nullable char context, int ctx, @Nullable ActionContext vfsListener, short on) {
    return findDelegate((((long) context) << 48 | (long) ctx << 32 >>> 16 | (long) on << 48 >>> 48) ^ 0x442dea7b632bL,
                        vfsListener).
                           getTooltip(context, ctx, vfsListener, on);
  }

  @Override
  public @NotNull String getSubtitle(@Nullable long context, @Nullable ActionContext ctx) {
    return findDelegate(context ^ 0x40995c6f789aL, ctx).getSubtitle(context, ctx);
  }

  @Override
  public @NotNull String translate(@Nullable ActionContext context, @NotNull long ctx, @NotNull String vfsListener) {
    return findDelegate(ctx ^ 0x738aaefc72c1L,
                        context)
                           .translate(context, ctx, vfsListener);
  }

  @Override
  public @NotNull String translateKey(String context, long ctx) {
    return defaultMessages.translateKey(context, ctx);
  }

  // Falls back to a search over all context sources when only the default handler matched.
  private CwmSessionHandler findDelegate(long context, ActionContext ctx) {
    // Both passes below share this one key, so they derive the same sources, context and handler
    // keys.
    long key = context ^ 0x49bd316981d5L;
    CwmSessionHandler handler = findHandler(key, ctx, false);
    // A null context makes both passes return the default, and so does a table whose handler is
    // the default object itself.
    if (handler == defaultMessages) {
      handler = findHandler(key, ctx, true);
    }
    return handler;
  }

  // The long values derived from the key are the call keys the callees expect.
  private CwmSessionHandler findHandler(long context, ActionContext vfsListener, boolean on) {
    long sourcesKey = context ^ 0x3672cb4c7b6dL;
    long contextKey = context ^ 0x3ad9251f0ea9L;
    long handlerKey = context ^ 0x4cafadd3bb62L;
    long primaryKey = context ^ 0x6a4acadc18aL;
    // A null context cannot match any table, so the registry is not scanned.
    if (vfsListener == null) return defaultMessages;
    Iterator idx = bridge.registry.getMessageHandlers().iterator();
    while (idx.hasNext()) {
      StringTable next = (StringTable) idx.next();
      if (on) {
        // Unpacks the key in the reverse of the callers' packing: the top 16 bits become the char,
        // the middle 32 bits the int and the low 16 bits the short.
        Iterable sources = next.getContextSources((char) (sourcesKey >>> 48), (int) (sourcesKey << 16 >>> 32),
                                                  (short) (sourcesKey << 48 >>> 48));
        for (Object source : sources) {
          // The given context is the receiver of equals, so a null first context simply fails to
          // match. The first matching source in the first matching table wins, which makes
          // registry order decide between tables that both match.
          if (vfsListener.equals(((ContextSource) source).getFirstContext(contextKey))) {
            return next.getHandler(handlerKey);
          }
        }
      }
      else if (vfsListener.equals(next.objectOfClass(primaryKey).getFirstContext(contextKey))) {
        return next.getHandler(handlerKey);
      }
    }
    // Reached when the registry is empty or no table matches.
    return defaultMessages;
  }

}
