/*
 * Routes ComponentHandle calls to the handle of a registered BrowserFilter whose entry context
 * equals the caller's context, and otherwise to an ErrorDialogs default. Most public methods
 * derive a lookup key from their key argument, pick a provider through findProvider or
 * findProviderOrDefault, and pass their original arguments on to that provider. getText,
 * getSuffix, getState and lookupMessage always go straight to the default. Filters are reached
 * reflectively through the shared state object, and the global BrowserFilter enabled and strict
 * flags decide which filters and entries are compared.
 */
package com.intellij.ide.reflect;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import com.intellij.account.assets.Asset;
import com.intellij.ide.base.ActionContext;
import com.intellij.ide.base.ComponentHandle;
import com.intellij.ide.base.ContextEntry;
import com.intellij.ide.base.DialogResult;
import com.intellij.ide.dialogs.DialogOwner;
import com.intellij.ide.dialogs.ErrorDialogs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps no mutable state of its own and reads the filter registry again on every lookup, so a
 * filter registered later is seen by the next call.
 */
class DelegatingMessages implements ComponentHandle {

  /**
   * Returned whenever no filter matches or the context is null. findProvider compares against this
   * exact instance to decide whether to widen the search.
   */
  final ErrorDialogs defaultMessages;
  /**
   * Read only by reflection in findProviderOrDefault, to reach the filter registry.
   */
  final ObfuscationState state;

  DelegatingMessages(final ObfuscationState state, final ErrorDialogs defaultMessages) {
    this.state = state;
    this.defaultMessages = defaultMessages;
  }

  @Override
  public DialogResult resolveNode(final long key, final ActionContext context, final boolean includeAll, final boolean option) {
    // The key XORed with a per-method constant selects the provider, but the provider still
    // receives the unmodified key.
    final ComponentHandle provider = this.findProviderOrDefault(key ^ 0x6f3aca79d3acL, context, includeAll);
    return provider.resolveNode(key, context, includeAll, option);
  }

  @Override
  public boolean isMatch(final char keyHigh, final int keyMiddle, final ActionContext context, final char keyLow, final boolean includeAll, final boolean option) {
    // Packs the three parts into one long, with high in bits 48 to 63, middle in bits 16 to 47 and
    // low in bits 0 to 15. For example, high 1, middle 2 and low 3 give 0x0001000000020003, and a
    // negative middle cannot spill into the high bits.
    final long key = ((long)keyHigh << 48) | ((long)keyMiddle << 32) >>> 16 | ((long)keyLow << 48) >>> 48;
    final long providerKey = key ^ 0x5ce35a1d016dL;
    // Unpacking reverses the packing exactly, so the provider receives the same high, middle and
    // low that were passed in.
    final char high = (char)(key >>> 48);
    final int middle = (int)((key << 16) >>> 32);
    final char low = (char)((key << 48) >>> 48);
    // This method, applyChange and formatText pass the caller's includeAll straight to the lookup.
    // describe uses the two-step findProvider search instead.
    final ComponentHandle provider = this.findProviderOrDefault(providerKey, context, includeAll);
    return provider.isMatch(high, middle, context, low, includeAll, option);
  }

  @Override
  public void applyChange(final char keyHigh, final ActionContext context, final boolean includeAll, final int keyMiddle, final char keyLow, final boolean option) {
    final long key = ((long)keyHigh << 48) | ((long)keyMiddle << 32) >>> 16 | ((long)keyLow << 48) >>> 48;
    final long providerKey = key ^ 0x4526c8a315a1L;
    final char high = (char)(key >>> 48);
    final int middle = (int)((key << 16) >>> 32);
    final char low = (char)((key << 48) >>> 48);
    final ComponentHandle provider = this.findProviderOrDefault(providerKey, context, includeAll);
    provider.applyChange(high, context, includeAll, middle, low, option);
  }

  @Override
  public void resetState(final long key, final ActionContext context) {
    // findProvider ignores any includeAll choice. It decides for itself whether to search every
    // entry.
    final ComponentHandle provider = this.findProvider(context, key ^ 0x13581e7521b3L);
    provider.resetState(key, context);
  }

  @Override
  public void registerHandler(final ActionContext context, final long key, final AssetException exception) {
    final ComponentHandle provider = this.findProvider(context, key ^ 0x19214f9b39fL);
    provider.registerHandler(context, key, exception);
  }

  @Override
  public List collectItems(final ActionContext context, final Asset asset, final long key) {
    final ComponentHandle provider = this.findProvider(context, key ^ 0x7b85c0da105cL);
    return provider.collectItems(context, asset, key);
  }

  @Override
  public String describe(final char keyHigh, final ActionContext context, final boolean includeAll, final int keyMiddle, final char keyLow) {
    final long key = ((long)keyHigh << 48) | ((long)keyMiddle << 32) >>> 16 | ((long)keyLow << 48) >>> 48;
    final long providerKey = key ^ 0x2d3b25e54b8aL;
    final char high = (char)(key >>> 48);
    final int middle = (int)((key << 16) >>> 32);
    final char low = (char)((key << 48) >>> 48);
    final ComponentHandle provider = this.findProvider(context, providerKey);
    return provider.describe(high, context, includeAll, middle, low);
  }

  @Override
  public String formatText(final char keyHigh, final ActionContext context, final int keyMiddle, final char keyLow, final boolean includeAll) {
    final long key = ((long)keyHigh << 48) | ((long)keyMiddle << 32) >>> 16 | ((long)keyLow << 48) >>> 48;
    final long providerKey = key ^ 0x76e69b57f551L;
    final char high = (char)(key >>> 48);
    final int middle = (int)((key << 16) >>> 32);
    final char low = (char)((key << 48) >>> 48);
    final ComponentHandle provider = this.findProviderOrDefault(providerKey, context, includeAll);
    return provider.formatText(high, context, middle, low, includeAll);
  }

  @Override
  public String lookupText(final ActionContext context, final boolean includeAll, final long key) {
    final ComponentHandle provider = this.findProviderOrDefault(key ^ 0x3ccb90bf987dL, context, includeAll);
    return provider.lookupText(context, includeAll, key);
  }

  @Override
  public String getText(final long key, final ActionContext context, final boolean includeAll) {
    // Bypasses the filter lookup entirely, so a filter's handle is never asked for this text.
    return this.defaultMessages.getText(key, context, includeAll);
  }

  @Override
  public String getSuffix(final long key, final ActionContext context, final boolean includeAll) {
    return this.defaultMessages.getSuffix(key, context, includeAll);
  }

  @Override
  public DialogOwner getState(final long key) {
    return this.defaultMessages.getState(key);
  }

  @Override
  @NotNull
  public String getTitle(@Nullable final ActionContext context, final long key) {
    final ComponentHandle provider = this.findProvider(context, key ^ 0x651c55cae4aaL);
    return provider.getTitle(context, key);
  }

  @Override
  @NotNull
  public String getMessage(@Nullable final long key, @Nullable final ActionContext context) {
    final ComponentHandle provider = this.findProvider(context, key ^ 0x78f3ee140489L);
    return provider.getMessage(key, context);
  }

  @Override
  @NotNull
  public String getHint(@Nullable final ActionContext context, final long key) {
    final ComponentHandle provider = this.findProvider(context, key ^ 0x67a83d366a71L);
    return provider.getHint(context, key);
  }

  @Override
  @NotNull
  public String resolveMessage(@Nullable final ActionContext context, @NotNull final String text, final long key) {
    final boolean enabled = BrowserFilter.isEnabled();
    // When filtering is disabled, the text comes back unchanged and no provider is consulted.
    if (!enabled) {
      return text;
    }
    final ComponentHandle provider = this.findProvider(context, key ^ 0x57779e489e0bL);
    return provider.resolveMessage(context, text, key);
  }

  @Override
  @NotNull
  public String lookupMessage(final String text, final long key) {
    return this.defaultMessages.lookupMessage(text, key);
  }

  // Looks up a provider for the context's primary entry first and, if only the default was found,
  // searches all entries of every filter.
  private ComponentHandle findProvider(final ActionContext context, final long key) {
    // Both passes use the same derived key, so they resolve identical reflective members.
    final long lookupKey = key ^ 0x5adc85f4d623L;
    final boolean strict = BrowserFilter.isStrict();
    final ComponentHandle provider = this.findProviderOrDefault(lookupKey, context, false);
    // The comparison is by identity, so only the exact default instance triggers the wider search.
    // Strict mode never widens it.
    if (strict || provider != this.defaultMessages) {
      return provider;
    }
    return this.findProviderOrDefault(lookupKey, context, true);
  }

  private ComponentHandle findProviderOrDefault(final long key, final ActionContext context, final boolean includeAll) {
    try {
      final long entriesKey = key ^ 0x5d350f88fd86L;
      final long contextKey = key ^ 0x348fac990317L;
      final long handleKey = key ^ 0x5bb9d8812b96L;
      final long primaryKey = key ^ 0x6bd51b530603L;
      final boolean enabled = BrowserFilter.isEnabled();
      // A null context matches nothing, so the default is returned before the registry is touched.
      // This also guarantees that the later context.equals calls never run on null.
      if (context == null) {
        return this.defaultMessages;
      }
      // the registered filters are held by the owning state and reached reflectively
      final Object registry = MemberLookup.field(-2024141170057473319L, key).get(this.state);
      final Object filters;
      try {
        // Reflective failures are unwrapped to the underlying exception, and the outer catch
        // rethrows that exception unchecked. Callers therefore see the original failure, not an
        // InvocationTargetException.
        filters = MemberLookup.method(-2023976160894964621L, key).invoke(registry, MemberLookup.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Iterator iterator = ((Iterable)filters).iterator();
      while (iterator.hasNext()) {
        final BrowserFilter filter = (BrowserFilter)iterator.next();
        // With filtering disabled, this initial value alone decides the outcome. With includeAll
        // set, the first filter's handle is returned; otherwise the loop breaks and the default is
        // returned.
        boolean matches = includeAll;
        if (enabled) {
          if (includeAll) {
            // match against every entry of the filter
            final Iterable entries;
            try {
              entries = (Iterable)MemberLookup.method(-2300011436352458369L, key).invoke(filter, MemberLookup.pack(entriesKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The first filter, in iteration order, that has any entry whose context equals the
            // caller's wins, even if an earlier entry in another filter would also fit.
            for (final Object item : entries) {
              final ContextEntry entry = (ContextEntry)item;
              final ActionContext entryContext;
              try {
                entryContext = (ActionContext)MemberLookup.method(-2298822370631379576L, key).invoke(entry, MemberLookup.pack(contextKey));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (context.equals(entryContext)) {
                try {
                  return (ComponentHandle)MemberLookup.method(-2295752602797922803L, key).invoke(filter, MemberLookup.pack(handleKey));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // No entry matched, so the next filter is tried. The primary-entry test is skipped in
            // this mode.
            continue;
          }
          // match against the filter's primary entry only
          final Object primaryEntry;
          try {
            primaryEntry = MemberLookup.method(-2299214018563655335L, key).invoke(filter, MemberLookup.pack(primaryKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          final ActionContext primaryContext;
          try {
            primaryContext = (ActionContext)MemberLookup.method(-2298822370631379576L, key).invoke(primaryEntry, MemberLookup.pack(contextKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only the primary entry counts here. A filter whose other entries match is passed over
          // unless includeAll is set.
          matches = context.equals(primaryContext);
        }
        if (matches) {
          try {
            return (ComponentHandle)MemberLookup.method(-2295752602797922803L, key).invoke(filter, MemberLookup.pack(handleKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With filtering disabled, at most the first filter is ever examined.
        if (!enabled) {
          break;
        }
      }
      // Reached when the filter list is empty or when no filter matched.
      return this.defaultMessages;
    } catch (Throwable thrown) {
      // Every failure, checked or not, leaves this method as is, without being wrapped, through
      // the generic rethrow trick.
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable exception) throws T {
    // The cast to T is erased, so the original throwable propagates unchanged. The
    // RuntimeException return type only lets callers write throw rethrow(...) so the compiler sees
    // the path end.
    throw (T)exception;
  }
}
