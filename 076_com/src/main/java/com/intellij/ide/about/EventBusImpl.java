/*
 * Keeps the latest value published for each ActivationState and a list of listeners for each
 * state, and pushes every changed value to that state's listeners. Each subscription returns a
 * Chain whose cancel detaches it again. The pair and combined bindings listen to two states and
 * join each new value with the other state's stored value, while bindTransform republishes a
 * mapped value into a target state. A static flag, separate from all instance state, chooses a
 * slot index.
 */
package com.intellij.ide.about;

import com.intellij.ide.dialogs.ActivationSource;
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

public class EventBusImpl implements ActivationResult {

  @NotNull
  private final ActivationSource delegate;
  /**
   * Listener lists per state, created on the first subscribe to that state.
   */
  private final Map<ActivationState<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * Last published value per state; a state never published reads back as null.
   */
  private final Map<ActivationState<?>, Holder<?>> holders = new HashMap<>();

  public EventBusImpl(@NotNull ActivationSource delegate, long key, byte keyPart) {
    this.delegate = delegate;
  }

  @NotNull
  @Override
  public ActivationSource resolve(long key, byte keyPart) {
    // Returns the delegate given to the constructor, whatever key is passed.
    ActivationSource result = delegate;
    return result;
  }

  @Override
  public Chain subscribe(ActivationState state, long key, Consumer consumer) {
    // Copy-on-write lists let a listener cancel itself while publish is looping over the list,
    // without disturbing that loop.
    List<Consumer<?>> list = listeners.computeIfAbsent(state, s -> new CopyOnWriteArrayList<>());
    list.add(consumer);
    Holder holder = holders.get(state);
    // a positive key hands the last published value to the new listener
    if (key > 0L && holder != null) {
      consumer.accept(holder.value);
    }
    // Cancelling removes only this consumer instance; a second cancel finds nothing to remove.
    return () -> list.remove(consumer);
  }

  @Override
  public Chain subscribePair(ActivationState first, ActivationState second, Consumer consumer, long key) {
    long subscribeKey = key ^ 0x75057b6355b5L;
    // Runs on each change of first and pairs it with second's stored value, which is null if
    // second was never published.
    Consumer<Object> consumer1 = value -> {
      long lookupKey = 67097004550699L ^ 0x24b8c7c6c002L;
      Object other = lookupValue(lookupKey >>> 8, (byte) lookupKey, second);
      consumer.accept(new Pair(value, other));
    };
    Consumer<Object> consumer2 = value -> {
      long lookupKey = 107110552232838L ^ 0x78d464b309afL;
      Object other = lookupValue(lookupKey >>> 8, (byte) lookupKey, first);
      consumer.accept(new Pair(other, value));
    };
    // Both halves get the same derived key, so the replay rule in subscribe applies alike to both
    // states.
    Chain chain1 = subscribe(first, subscribeKey, consumer1);
    Chain chain2 = subscribe(second, subscribeKey, consumer2);
    return () -> {
      chain1.cancel();
      chain2.cancel();
    };
  }

  @Override
  @SuppressWarnings("unchecked")
  public void publish(long key, ActivationState state, Object value, byte keyPart) {
    // The holder is replaced even when the value is equal: publishing "a" then "a" notifies once,
    // and a later "b" notifies again.
    Holder previous = holders.put(state, new Holder<>(value));
    // listeners are only told about values that differ from the previous one
    if (previous != null && Objects.equals(previous.value, value)) {
      return;
    }
    List<Consumer<?>> list = listeners.getOrDefault(state, Collections.emptyList());
    // Listeners run synchronously on the publishing thread, in the order they subscribed.
    list.forEach(consumer -> ((Consumer<Object>) consumer).accept(value));
  }

  @Override
  public Object lookupValue(long key, byte keyPart, ActivationState state) {
    Holder holder = holders.get(state);
    // A missing holder and a published null both yield null, so callers cannot tell them apart.
    return Optional.ofNullable(holder).map(Holder::getValue).orElse(null);
  }

  @Override
  public Chain bindTransform(ActivationState target, ActivationState source, long key, Function transform) {
    // Each change of source is mapped and published to target, so target listeners fire only when
    // the mapped result differs from the last one.
    return subscribe(source, key ^ 0x1362f36ffa67L, (Consumer<Object>) value -> {
      long publishKey = 22184282045392L ^ 0x476df6f8f499L;
      publish(publishKey >>> 8, target, transform.apply(value), (byte) publishKey);
    });
  }

  @Override
  public Chain bindCombined(ActivationState target, long key, ActivationState first, ActivationState second, BiFunction combined) {
    long subscribeKey = key ^ 0x177bbab4b3c9L;
    // A change of first is combined with second's stored value (null if unset), and the result
    // goes through publish's equality check before reaching target listeners.
    Consumer<Object> consumer1 = value -> {
      long lookupKey = 32979285736109L ^ 0x4406c459084L;
      long publishKey = 32979285736109L ^ 0x4ebe4e24b5e4L;
      Object other = lookupValue(lookupKey >>> 8, (byte) lookupKey, second);
      publish(publishKey >>> 8, target, combined.apply(value, other), (byte) publishKey);
    };
    Consumer<Object> consumer2 = value -> {
      long lookupKey = 8485490997165L ^ 0x1e095474dd84L;
      long publishKey = 8485490997165L ^ 0x54f77615f8e4L;
      Object other = lookupValue(lookupKey >>> 8, (byte) lookupKey, first);
      publish(publishKey >>> 8, target, combined.apply(other, value), (byte) publishKey);
    };
    Chain chain1 = subscribe(first, subscribeKey, consumer1);
    Chain chain2 = subscribe(second, subscribeKey, consumer2);
    return () -> {
      chain1.cancel();
      chain2.cancel();
    };
  }

  public static void setFlag(int flag) {
    EventBusImpl.flag = flag;
  }

  public static int getFlag() {
    return EventBusImpl.flag;
  }

  /**
   * Yields 3 while the flag is 0, its starting value, and 0 for any other value; for example
   * setFlag(5) makes this return 0.
   */
  public static int slotIndex() {
    return getFlag() == 0 ? 3 : 0;
  }

  private static int flag = 0;

}
