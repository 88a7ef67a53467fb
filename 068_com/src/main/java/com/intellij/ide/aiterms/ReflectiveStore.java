/*
 * Keeps one current value per slot key and a per-slot list of listeners, and pushes each newly
 * stored value to that slot's listeners. addListener registers a consumer; the pairing, mapping
 * and combining methods build on it by subscribing to one or two source slots and, on each change,
 * reading the other slot's current value through getValue. mapValue and combineValues write their
 * result into a target slot through notifyListeners, so derived slots can be observed in turn.
 */
package com.intellij.ide.aiterms;

import com.intellij.ide.aiterms.Token;
import com.intellij.ide.aiterms.state.StoreContext;
import com.intellij.openapi.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * In-memory store of bound values per slot that notifies registered listeners when a value changes.
 */
public class ReflectiveStore implements Element2 {

  @NotNull
  private final StoreContext source;
  /**
   * Lists are created on first use per slot; CopyOnWriteArrayList lets a listener unsubscribe
   * while a notification is iterating the same list.
   */
  private final Map<FeatureFlags<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * Holds the last value stored per slot; a missing entry means nothing was stored yet, which
   * differs from a stored null.
   */
  private final Map<FeatureFlags<?>, ComponentRow<?>> bindings = new HashMap<>();
  private static Token[] pending;

  static {
    setPending(null);
  }

  public ReflectiveStore(@NotNull StoreContext source, long flag) {
    this.source = source;
  }

  @Override
  @NotNull
  public StoreContext resolveSource(long flag) {
    return source;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Subscription addListener(FeatureFlags flags, long flag, Consumer listener) {
    List list = listeners.computeIfAbsent(flags, k -> new CopyOnWriteArrayList<>());
    list.add(listener);
    ComponentRow b = bindings.get(flags);
    // Deliver the current value right away if one is already bound
    if (flag >= 0 && b != null) {
      listener.accept(b.value);
    }
    // The returned subscription removes only this listener instance from the slot's list.
    return () -> list.remove(listener);
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Subscription addBoundListener(byte groupId, FeatureFlags flags1, long flag, FeatureFlags flags2,
                                       Consumer listener) {
    // Replaces the top byte of flag with groupId: the left then unsigned right shift by 8 clears
    // bits 56 to 63, so groupId 1 and flag 5 give 0x0100000000000005.
    long adjustedFlag = (flag << 8) >>> 8 | (long) groupId << 56;
    long flag2 = adjustedFlag ^ 0x1abbc666c0b2L;
    // Each wrapper fires when its own slot changes and pairs the new value with the other slot's
    // current value, null if unbound, keeping flags1 on the left and flags2 on the right.
    Consumer first = l -> {
      Object o2 = getValue(flags2, 92694498151390L ^ 0x47011cfa4cd8L);
      listener.accept(new Pair<>(l, o2));
    };
    Consumer second = r -> {
      Object o1 = getValue(flags1, 2127556447779L ^ 0x12a05e67c925L);
      listener.accept(new Pair<>(o1, r));
    };
    // Both subscriptions get the same flag2, so its sign decides whether each wrapper is called at
    // once with an already bound value.
    Subscription h1 = addListener(flags1, flag2, first);
    Subscription h2 = addListener(flags2, flag2, second);

    return () -> {
      h1.unsubscribe();
      h2.unsubscribe();
    };
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void notifyListeners(byte groupId, FeatureFlags slot, long flag, Object obj) {
    boolean buildDebugInfo = FeatureFlags.buildDebugInfo();
    // put both stores the new binding and returns the old one, which the equality check below
    // needs.
    ComponentRow previous = bindings.put(slot, new ComponentRow(obj));
    Object targets = previous;
    if (!buildDebugInfo) {
      // Listeners are only notified when the bound value actually changes
      if (previous != null && Objects.equals(previous.value, obj)) {
        return;
      }
      // A slot with no listeners yields an empty list, so the forEach does nothing.
      targets = listeners.getOrDefault(slot, Collections.emptyList());
    }
    ((List) targets).forEach(l -> ((Consumer) l).accept(obj));
  }

  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public Object getValue(FeatureFlags slot, long flag) {
    // Returns null both for an unbound slot and for a slot whose stored value is null.
    return Optional.ofNullable((ComponentRow<Object>) bindings.get(slot))
      .map(ComponentRow::getValue)
      .orElse(null);
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Subscription mapValue(FeatureFlags propertyId, long originalFlag,
                               FeatureFlags sourceSlot, Function mapper) {
    // Each new source value is passed through mapper and stored in propertyId; the change check in
    // notifyListeners can skip listeners when the mapped result equals the stored one.
    return addListener(sourceSlot, originalFlag ^ 0x2401a44a47e4L, (Consumer<Object>) o -> {
      // High byte and low 56 bits of the key are passed separately
      long key = 101313860668454L ^ 0x25b37dd26aabL;
      byte adjustedFlag = (byte) (key >>> 56);
      long origId = key << 8 >>> 8;
      notifyListeners(adjustedFlag, propertyId, origId, mapper.apply(o));
    });
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Subscription combineValues(FeatureFlags targetSlot, FeatureFlags valueStore1,
                                    FeatureFlags valueStore2, byte groupId, long flag,
                                    BiFunction combiner) {
    long adjustedFlag = (flag << 8) >>> 8 | (long) groupId << 56;
    long flag2 = adjustedFlag ^ 0x10032a4a4f92L;

    // Either source changing recomputes the combined value from both slots and stores it in
    // targetSlot.
    Consumer listener1 = (Consumer<Object>) o1 -> {
      long key = 70606627718636L;
      long packed1 = key ^ 0x39a0e789a361L;
      byte adjustedFlag1 = (byte) (packed1 >>> 56);
      long origId1 = packed1 << 8 >>> 8;

      Object o2 = getValue(valueStore2, key ^ 0x537860ae02eaL);
      Object result = combiner.apply(o1, o2);
      notifyListeners(adjustedFlag1, targetSlot, origId1, result);
    };
    Consumer listener2 = (Consumer<Object>) o2 -> {
      long key = 102462992563930L;
      long packed2 = key ^ 0x24a703395857L;
      byte adjustedFlag2 = (byte) (packed2 >>> 56);
      long origId2 = packed2 << 8 >>> 8;

      Object o1 = getValue(valueStore1, key ^ 0x4e7f841ef9dcL);
      Object result = combiner.apply(o1, o2);
      notifyListeners(adjustedFlag2, targetSlot, origId2, result);
    };

    Subscription h1 = addListener(valueStore1, flag2, listener1);
    Subscription h2 = addListener(valueStore2, flag2, listener2);
    return () -> {
      h1.unsubscribe();
      h2.unsubscribe();
    };
  }

  /**
   * pending is static, so this replaces the array seen by every instance.
   */
  public static void setPending(Token[] v) {
    pending = v;
  }

  public static Token[] getPending() {
    return pending;
  }
}
