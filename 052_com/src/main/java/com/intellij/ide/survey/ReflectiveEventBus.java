/*
 * Keeps listener lists and last-fired values per flag, and reaches them through reflective field
 * reads and method calls that ReflectionHelper resolves from pairs of long constants and caller
 * keys. subscribe adds a listener and, for a positive key, passes it any value already stored.
 * fire stores a new value and skips notification when a static comparison of the previous and new
 * value reports a match. lookup reads a stored value back from a split key, while subscribePair,
 * mapValue and combine subscribe helper consumers that call lookup and other reflective methods on
 * this instance. Exceptions from reflective calls are unwrapped and rethrown unchecked through
 * rethrow, and the static initializer together with decrypt supplies the strings that fail
 * formats.
 */
package com.intellij.ide.survey;

import com.intellij.ide.browser.ActionOwner;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * {@link ContextAdapter} implementation that reaches its listeners and values through reflective calls.
 */
@SuppressWarnings("ALL")
public class ReflectiveEventBus implements ContextAdapter {
  /**
   * Parent owner passed to the constructor; nothing else in this class assigns it by name.
   */
  @NotNull private final ActionOwner delegate;

  /**
   * Listener lists keyed by flag; like valuesByKey, the methods below reach this state only
   * through ReflectionHelper field lookups, never by these names.
   */
  private final Map<FeatureFlags<?>, List<Consumer<?>>> listenersByKey = new HashMap<>();
  /**
   * A Holder is stored per flag, so a flag fired with a null event still has a present entry and
   * can be told apart from a flag never fired.
   */
  private final Map<FeatureFlags<?>, Holder<?>> valuesByKey = new HashMap<>();

  public ReflectiveEventBus(@NotNull ActionOwner parent_, long key) {
    this.delegate = parent_;
  }

  @NotNull
  @Override
  public ActionOwner getNode(long key) {
    // IllegalArgumentException goes through unwrap and every other Throwable through rethrow, so
    // checked exceptions escape without a throws clause.
    try {
      try {
        // ReflectionHelper picks the field from the constant and the caller's key; a negative key
        // or a non-null value returns at once.
        ActionOwner delegate = (ActionOwner) ReflectionHelper.field(2561500842812474775L, key).get(this);
        if (key < 0L || delegate != null) return delegate;
        // Otherwise a static method is resolved and invoked with the single argument 1, and the
        // value returned is still the one read before that call.
        Method delegateSetter = ReflectionHelper.method(2561443373939770314L, key);
        // Unwrapping InvocationTargetException lets callers see the invoked method's own exception
        // instead of the reflective wrapper; every invoke in this class follows the same pattern.
        try {
          delegateSetter.invoke(null, ReflectionHelper.args(1));
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        return delegate;
      } catch (IllegalArgumentException e) { throw unwrap(e); }
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public Subscription subscribe(long key, FeatureFlags<?> flag, Consumer<?> listener) {
    try {
      // The field read here becomes the receiver of the next reflective call, which gets the flag
      // and a factory that creates a CopyOnWriteArrayList.
      Object listenersByKey = ReflectionHelper.field(-7415508689341029524L, key).get(this);
      Object[] computeArgs = ReflectionHelper.args(flag, (Function<FeatureFlags<?>, List<Consumer<?>>>) k -> new CopyOnWriteArrayList<>());
      Method listenersComputor = ReflectionHelper.method(-7415181237805324968L, key);
      List<Consumer<?>> listeners;
      try {
        // The result is cast to a listener list, and the new listener is added to that same list
        // below.
        listeners = (List<Consumer<?>>) listenersComputor.invoke(listenersByKey, computeArgs);
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      Method listenersAdder = ReflectionHelper.method(-7231506363610635207L, key);
      try {
        listenersAdder.invoke(listeners, ReflectionHelper.args(listener));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      // A second field is asked, with the flag, for the Holder of the last value fired; a null
      // result skips the replay below.
      Object valuesByKey = ReflectionHelper.field(-7415550521163038178L, key).get(this);
      Method extractedValueGetter = ReflectionHelper.method(-7215450604553032052L, key);
      Holder<?> extractedValueHolder;
      try {
        extractedValueHolder = (Holder<?>) extractedValueGetter.invoke(valuesByKey, ReflectionHelper.args(flag));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      try {
        // hand the already stored value to the new listener
        if (key > 0L && extractedValueHolder != null) {
          // Only a positive key replays, so a zero or negative key, or a flag with no stored
          // holder, leaves the new listener waiting for the next fire; the value is read out of
          // the holder by field.
          Object extractedValue = ReflectionHelper.field(-7415341083448142325L, key).get(extractedValueHolder);
          Method involver = ReflectionHelper.method(-7210129580543276477L, key);
          try {
            involver.invoke(listener, ReflectionHelper.args(extractedValue));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        }
      } catch (IllegalArgumentException e) { throw unwrap(e); }
      // The returned subscription calls a method on the list captured here, with the same listener
      // and fixed constants rather than the caller's key; if that list is a CopyOnWriteArrayList,
      // changing it while fire iterates does not disturb the running iteration.
      return () -> {
        try {
          Method unsubscriber = ReflectionHelper.method(-4848071345254249717L, 83978383375713L);
          try {
            unsubscriber.invoke(listeners, ReflectionHelper.args(listener));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable e) { throw rethrow(e); }
      };
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public Subscription subscribePair(long key, FeatureFlags<?> key1, FeatureFlags<?> key2, Consumer<?> listener) {
    try {
      // Both helper subscriptions use this derived key instead of the caller's key.
      var key0 = key ^ 0x3d480ed942dL;
      Consumer<Object> forFirst = value -> {
        try {
          // Each lambda carries its own constant; lookupKey is split into a high int, a middle
          // short and a low 16-bit int in the layout lookup reassembles, so lookup receives
          // lookupKey unchanged.
          long lambdaKey = 33943451200441L;
          long lookupKey = lambdaKey ^ 0x3e218b039e37L;
          // For lookupKey 0x0001000200030004 the arguments are 0x00010002, 0x0003 and 0x0004, and
          // lookup's shifts rebuild 0x0001000200030004.
          Object[] lookupArgs = ReflectionHelper.args((int) (lookupKey >>> 32), (short) (int) (lookupKey << 32 >>> 48), key2,
                  (int) (lookupKey << 48 >>> 48));
          Method lookup = ReflectionHelper.method(-1645466669291832789L, lambdaKey);
          Object opposite;
          try {
            // The current value of key2 is fetched from this instance, so the pair carries both
            // sides even though only key1 changed.
            opposite = lookup.invoke(this, lookupArgs);
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          Method asPairConsumer = ReflectionHelper.method(-1566402706435867664L, lambdaKey);
          try {
            // The key1 value goes first in the Pair; forSecond keeps that order by putting the
            // key2 value second.
            asPairConsumer.invoke(listener, ReflectionHelper.args(new Pair(value, opposite)));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable e) { throw rethrow(e); }
      };
      // Mirror of forFirst for changes to key2: the opposite value comes from key1 and is placed
      // first.
      Consumer<Object> forSecond = value -> {
        try {
          long lambdaKey = 48339793455290L;
          long lookupKey = lambdaKey ^ 0xb08646ddd34L;
          Object[] lookupArgs = ReflectionHelper.args((int) (lookupKey >>> 32), (short) (int) (lookupKey << 32 >>> 48), key1,
                  (int) (lookupKey << 48 >>> 48));
          Method lookup = ReflectionHelper.method(-6185388554278717144L, lambdaKey);
          Object opposite;
          try {
            opposite = lookup.invoke(this, lookupArgs);
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          Method asPairConsumer = ReflectionHelper.method(-6250943367505266445L, lambdaKey);
          try {
            asPairConsumer.invoke(listener, ReflectionHelper.args(new Pair(opposite, value)));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable e) { throw rethrow(e); }
      };
      // The same reflective method is resolved for both subscriptions, with forFirst on key1 and
      // forSecond on key2.
      Method subscribeFirst = ReflectionHelper.method(912910851080519782L, key);
      Subscription first;
      try {
        first = (Subscription) subscribeFirst.invoke(this, ReflectionHelper.args(key0, key1, forFirst));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      Method subscribeSecond = ReflectionHelper.method(912910851080519782L, key);
      Subscription second;
      try {
        second = (Subscription) subscribeSecond.invoke(this, ReflectionHelper.args(key0, key2, forSecond));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      // Cancelling calls the same no-argument method on each helper subscription, first then
      // second; an exception from the first stops the second from running.
      return () -> {
        try {
          Method firstUnsubscriber = ReflectionHelper.method(7662478261879756341L, 47714981538120L);
          try {
            firstUnsubscriber.invoke(first, ReflectionHelper.noArgs());
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          Method secondUnsubscriber = ReflectionHelper.method(7662478261879756341L, 47714981538120L);
          try {
            secondUnsubscriber.invoke(second, ReflectionHelper.noArgs());
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable e) { throw rethrow(e); }
      };
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public void fire(long key, FeatureFlags<?> flag, Object event) {
    try {
      // The flag state is read once and decides, at both checks below, whether the comparison and
      // the listener lookup run.
      int state = FeatureFlags.state();
      Object valuesByKey = ReflectionHelper.field(943117918262646302L, key).get(this);
      // A fresh Holder wraps the event, so even a null event is stored as a present entry.
      Object[] putArgs = ReflectionHelper.args(flag, new Holder<>(event));
      Method extractedValueSetter = ReflectionHelper.method(1113262225220890639L, key);
      Holder<?> previousHolder;
      try {
        // The reflective call stores the new holder and returns the previous one, so the new value
        // is recorded before any comparison and even when no listener ends up notified.
        previousHolder = (Holder<?>) extractedValueSetter.invoke(valuesByKey, putArgs);
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      Object target = previousHolder;
      link:
      {
        if (state != 0) break link;
        // With no previous holder the comparison is skipped and the listener lookup always runs.
        if (previousHolder != null) {
          // The previous value is read out of its holder and compared with the new event by a
          // static reflective call taking both.
          target = ReflectionHelper.field(943335047592804875L, key).get(previousHolder);
          if (state != 0) break link;
          Object[] matchArgs = ReflectionHelper.args(target, event);
          Method matchQuery = ReflectionHelper.method(1127938807830406206L, key);
          boolean match;
          try {
            match = (Boolean) matchQuery.invoke(null, matchArgs);
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          // listeners are only notified when the stored value differs
          if (match) return;
        }
        Object listenersByKey = ReflectionHelper.field(943185857211660140L, key).get(this);
        // A static no-argument call supplies the second argument that the listener lookup receives
        // along with the flag.
        Method getDefaultValue = ReflectionHelper.method(1128684307030775243L, key);
        Object defaultValue;
        try {
          defaultValue = getDefaultValue.invoke(null, ReflectionHelper.noArgs());
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        Object[] listenersArgs = ReflectionHelper.args(flag, defaultValue);
        Method listenersGetter = ReflectionHelper.method(943232500508922813L, key);
        try {
          target = listenersGetter.invoke(listenersByKey, listenersArgs);
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      }
      ((List<Consumer<Object>>) target).forEach(listener -> {
        try {
          Method notifier = ReflectionHelper.method(9020542095314218140L, 137338430520533L);
          try {
            notifier.invoke(listener, ReflectionHelper.args(event));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable e) { throw rethrow(e); }
      });
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object lookup(int key1, short key2, FeatureFlags<?> key3, int key) {
    try {
      // Rebuilds one long from three parts: key1 fills the top 32 bits, the low 16 bits of key2
      // the next 16, and the low 16 bits of key the bottom; the sign extension of key2 is shifted
      // out.
      long combinedKey = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key << 48 >>> 48;
      Object actualValue = ReflectionHelper.field(8544153572908838298L, combinedKey).get(this);
      Method holderGetter = ReflectionHelper.method(8383964829953409288L, combinedKey);
      Object holder;
      try {
        // The holder for key3 is fetched from the field read above and may be null when nothing
        // was fired for that flag.
        holder = holderGetter.invoke(actualValue, ReflectionHelper.args(key3));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      Method supplier = ReflectionHelper.method(8580751618862255450L, combinedKey);
      Object supplied;
      try {
        // The holder, possibly null, goes to a static call whose result is mapped through
        // Holder::value and finally called with null as its only argument, which becomes this
        // method's return value.
        supplied = supplier.invoke(null, ReflectionHelper.args((Holder<?>) holder));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      Method valueMapper = ReflectionHelper.method(8580817486148002667L, combinedKey);
      Object mapped;
      try {
        mapped = valueMapper.invoke(supplied, ReflectionHelper.args((Function<Holder<Object>, Object>) Holder::value));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      Method fallback = ReflectionHelper.method(8598557562025969560L, combinedKey);
      try {
        return fallback.invoke(mapped, ReflectionHelper.args((Object) null));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Subscription mapValue(long key, FeatureFlags<?> key1, FeatureFlags<?> key2, Function<?, ?> mapper) {
    try {
      // The adapter is subscribed to key2 with a derived key; each value it receives is passed
      // through mapper, and the result is handed with key1 to a reflective method on this
      // instance.
      Object[] adaptedMapper = ReflectionHelper.args(key ^ 0x7bacc7251bffL, key2, (Consumer<Object>) t -> {
        try {
          long lambdaKey = 3002428098135L;
          long fireKey = lambdaKey ^ 0x6c9dbe37085dL;
          Method apply = ReflectionHelper.method(516013877912335141L, lambdaKey);
          Object newValue;
          try {
            newValue = apply.invoke(mapper, ReflectionHelper.args(t));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          Method propagateNewValue = ReflectionHelper.method(316051186995003357L, lambdaKey);
          try {
            propagateNewValue.invoke(this, ReflectionHelper.args(fireKey, key1, newValue));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable e) { throw rethrow(e); }
      });
      Method subscribe = ReflectionHelper.method(-8973079290278473804L, key);
      try {
        // The subscription returned is the adapter's on key2, so cancelling it stops further
        // mapping into key1.
        return (Subscription) subscribe.invoke(this, adaptedMapper);
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public Subscription combine(FeatureFlags<?> key1, FeatureFlags<?> key2, FeatureFlags<?> key3, long key, BiFunction<?, ?, ?> function) {
    try {
      // Both helpers are subscribed with this derived key; key1 receives the output, while key2
      // and key3 are the inputs.
      var key0 = key ^ 0x3061e115516cL;
      Consumer<Object> c1 = value -> {
        try {
          long lambdaKey = 134921522585190L;
          long lookupKey = lambdaKey ^ 0x5a4b45376be8L;
          int high = (int) (lookupKey >>> 32);
          int middle = (int) (lookupKey << 32 >>> 48);
          int low = (int) (lookupKey << 48 >>> 48);
          long fireKey = lambdaKey ^ 0x14936df3106cL;
          // Same split as in subscribePair, so lookup rebuilds lookupKey exactly and reads the
          // current value of key3.
          Object[] lookupArgs = ReflectionHelper.args(high, (short) middle, key3, low);
          Method lookup = ReflectionHelper.method(2086649467232686068L, lambdaKey);
          Object value3;
          try {
            value3 = lookup.invoke(this, lookupArgs);
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          Method ykotlin = ReflectionHelper.method(2124435698610917022L, lambdaKey);
          Object c3;
          try {
            // The function always gets the key2 value first and the key3 value second; here that
            // is the new key2 value and the looked-up key3 value, and c2 keeps the same order.
            c3 = ykotlin.invoke(function, ReflectionHelper.args(value, value3));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          Method set = ReflectionHelper.method(2041167400206428140L, lambdaKey);
          try {
            // The result goes with key1 to a reflective method on this instance, under a key
            // derived from this lambda's constant.
            set.invoke(this, ReflectionHelper.args(fireKey, key1, c3));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable e) { throw rethrow(e); }
      };
      // Mirror of c1 for changes to key3, looking up the current key2 value instead.
      Consumer<Object> c2 = value -> {
        try {
          long lambdaKey = 131265838993955L;
          long lookupKey = lambdaKey ^ 0x579c2dee27adL;
          int high = (int) (lookupKey >>> 32);
          int middle = (int) (lookupKey << 32 >>> 48);
          int low = (int) (lookupKey << 48 >>> 48);
          long fireKey = lambdaKey ^ 0x1944052a5c29L;
          Object[] lookupArgs = ReflectionHelper.args(high, (short) middle, key2, low);
          Method lookup = ReflectionHelper.method(5814227889585963953L, lambdaKey);
          Object value2;
          try {
            value2 = lookup.invoke(this, lookupArgs);
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          Method yfunction = ReflectionHelper.method(5854273608742175451L, lambdaKey);
          Object c3;
          try {
            c3 = yfunction.invoke(function, ReflectionHelper.args(value2, value));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          Method set = ReflectionHelper.method(5770979437473442729L, lambdaKey);
          try {
            set.invoke(this, ReflectionHelper.args(fireKey, key1, c3));
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable e) { throw rethrow(e); }
      };
      Method subscribe1 = ReflectionHelper.method(-3897166048780499673L, key);
      Subscription first;
      try {
        // c1 is subscribed on key2 and c2 on key3, both through the same resolved method and
        // derived key.
        first = (Subscription) subscribe1.invoke(this, ReflectionHelper.args(key0, key2, c1));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      Method subscribe2 = ReflectionHelper.method(-3897166048780499673L, key);
      Subscription second;
      try {
        second = (Subscription) subscribe2.invoke(this, ReflectionHelper.args(key0, key3, c2));
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      // As in subscribePair, cancelling runs the first subscription's cancel before the second's,
      // and a failure in the first skips the second.
      return () -> {
        try {
          Method unsubscribeFirst = ReflectionHelper.method(7726086156276586331L, 51026360363046L);
          try {
            unsubscribeFirst.invoke(first, ReflectionHelper.noArgs());
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          Method unsubscribeSecond = ReflectionHelper.method(7726086156276586331L, 51026360363046L);
          try {
            unsubscribeSecond.invoke(second, ReflectionHelper.noArgs());
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable e) { throw rethrow(e); }
      };
    } catch (Throwable e) { throw rethrow(e); }
  }

  /**
   * The cast to T is erased, so any Throwable, checked or not, is thrown without a declaration;
   * the RuntimeException return type only lets callers write throw rethrow(e), and the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable e$) throws T { throw (T) e$; }

  /**
   * Formats a message from decrypt results and throws it, an IllegalStateException for failCode 1
   * and an IllegalArgumentException for any other code.
   */
  private static void fail(int failCode) {
    long key = 57520168284774L;
    // The state read once here decides both the argument array's length and which slots are
    // filled.
    int flag = FeatureFlags.state();
    String msg = (
      failCode == 1
        ? decrypt(1966312140 - (char) -25917, -1966312140 - -(char) -389, (int) key)
        : decrypt(1966312140 - (char) -25916, -1966312140 - -(char) -15823, (int) key)
    );
    // With state 0 the array holds 2 arguments for failCode 1 and 3 for other codes; with a
    // non-zero state its length is failCode itself.
    int errTypeCode = (flag == 0 ? (failCode == 1 ? 2 : 3) : failCode);
    Object[] args = new Object[errTypeCode];
    if (flag == 0) {
      if (failCode == 1) {
        args[0] = decrypt(1966312140 - (char) -25919, -1966312140 - -(char) -7993, (int) key);
      } else {
        args[0] = decrypt(1966312140 - (char) -25918, 1966181070 + (char) -1710, (int) key);
      }
    }
    if (failCode != 1) {
      args[1] = decrypt(1966312140 - (char) -25920, 1966312140 - (char) -5202, (int) key);
    }
    if (failCode == 1 || flag != 0) {
      args[1] = decrypt(1966312140 - (char) -25921, 1966312140 - (char) -198, (int) key);
    }
    if (failCode != 1) {
      args[2] = decrypt(1966312140 - (char) -25922, -1966312140 - -(char) -22694, (int) key);
    }
    // String.format ignores surplus arguments and prints any unfilled slot as null.
    String fmtMsg = String.format(msg, args);
    RuntimeException failException = (
      failCode == 1
        ? new IllegalStateException(fmtMsg)
        : new IllegalArgumentException(fmtMsg)
    );
    throw failException;
  }

  /**
   * Returns its argument unchanged, so throw unwrap(e) rethrows the same IllegalArgumentException.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException arg) {
    return arg;
  }

  /**
   * Assigned the int array created in the static initializer; setKeyData swaps the reference, so
   * callers share one array rather than a copy.
   */
  private static int[] keyData;

  public static void setKeyData(int[] data) {
    keyData = data;
  }

  public static int[] getKeyData() {
    return keyData;
  }

  /**
   * Built once in the static initializer; decrypt indexes both arrays with one slot number and
   * fills decryptedStrings lazily.
   */
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    // Both string arrays have seven slots, so any index decrypt computes has to fall within 0 to
    // 6.
    String[] strings = new String[7];
    int[] keyInts = new int[2];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Each part's length is the character just before it; slot is incremented before substring, so
    // reading starts right after that length character.
    char partLength = '>';
    int slot = -1;
    setKeyData(keyInts);
    outer:
    while (true) {
      int xorKey = 31;
      String part = data.substring(++slot, slot + partLength);
      int mode = -1;
      while (true) {
        char[] curChars = part.toCharArray();
        int ch = 0;
        do {
          int salt;
          // The salt cycles through seven values by character position, and each character is
          // XORed with xorKey ^ salt, so one input character decodes differently at different
          // positions.
          switch (ch % 7) {
            case 0:
              salt = 99;
              break;
            case 1:
              salt = 9;
              break;
            case 2:
              salt = 25;
              break;
            case 3:
              salt = 98;
              break;
            case 4:
              salt = 27;
              break;
            case 5:
              salt = 90;
              break;
            default:
              salt = 65;
              break;
          }
          curChars[ch] = (char) (curChars[ch] ^ (xorKey ^ salt));
          ch++;
        } while (ch < curChars.length);
        // Decoded strings are interned and appended in order, with count pointing at the next free
        // slot.
        String decoded = new String(curChars).intern();
        switch (mode) {
          case 0:
            strings[count++] = decoded;
            // In mode 0, running out of data ends both loops and publishes the arrays; otherwise
            // the next length character is read and the inner loop decodes the next part.
            if ((slot += partLength) < dataLength) {
              partLength = data.charAt(slot);
              break;
            }
            encryptedStrings = strings;
            decryptedStrings = new String[7];
            break outer;
          default:
            strings[count++] = decoded;
            // In the first mode more data restarts the outer loop with xorKey 31; when data runs
            // out, a second stream starts with part length 9 and slot reset, and decoding
            // continues in mode 0 with xorKey 43.
            if ((slot += partLength) < dataLength) {
              partLength = data.charAt(slot);
              continue outer;
            }
            data = "";
            dataLength = data.length();
            partLength = '\t';
            slot = -1;
            break;
        }
        xorKey = 43;
        part = data.substring(++slot, slot + partLength);
        mode = 0;
      }
    }
  }

  private static String decrypt(int id, int seed, int mask) {
    // The slot is the low 16 bits of id ^ mask ^ 0x426e and must land inside the seven-slot
    // arrays; a cached entry is returned without decoding again.
    int m = (id ^ mask ^ 0x426e) & 0xffff;

    if (decryptedStrings[m] == null) {
      char[] buf = encryptedStrings[m].toCharArray();

      // The low byte of the first character selects a per-string key from a fixed substitution
      // table; cases cover 0 to 254, so only 255 reaches the default.
      int key = switch (buf[0] & 0xff) {
        case 0 -> 189; case 1 -> 9; case 2 -> 116; case 3 -> 168; case 4 -> 181;
        case 5 -> 50; case 6 -> 7; case 7 -> 33; case 8 -> 188; case 9 -> 19;
        case 10 -> 68; case 11 -> 164; case 12 -> 162; case 13 -> 238; case 14 -> 165;
        case 15 -> 248; case 16 -> 97; case 17 -> 48; case 18 -> 126; case 19 -> 123;
        case 20 -> 198; case 21 -> 157; case 22 -> 5; case 23 -> 255; case 24 -> 187;
        case 25 -> 54; case 26 -> 200; case 27 -> 72; case 28 -> 78; case 29 -> 22;
        case 30 -> 214; case 31 -> 58; case 32 -> 193; case 33 -> 3; case 34 -> 218;
        case 35 -> 201; case 36 -> 246; case 37 -> 237; case 38 -> 127; case 39 -> 128;
        case 40 -> 148; case 41 -> 144; case 42 -> 242; case 43 -> 173; case 44 -> 69;
        case 45 -> 114; case 46 -> 125; case 47 -> 135; case 48 -> 70; case 49 -> 215;
        case 50 -> 150; case 51 -> 99; case 52 -> 233; case 53 -> 14; case 54 -> 77;
        case 55 -> 169; case 56 -> 143; case 57 -> 65; case 58 -> 221; case 59 -> 90;
        case 60 -> 96; case 61 -> 134; case 62 -> 112; case 63 -> 253; case 64 -> 172;
        case 65 -> 138; case 66 -> 51; case 67 -> 21; case 68 -> 46; case 69 -> 47;
        case 70 -> 82; case 71 -> 175; case 72 -> 176; case 73 -> 130; case 74 -> 166;
        case 75 -> 145; case 76 -> 156; case 77 -> 146; case 78 -> 184; case 79 -> 86;
        case 80 -> 239; case 81 -> 106; case 82 -> 44; case 83 -> 76; case 84 -> 61;
        case 85 -> 163; case 86 -> 11; case 87 -> 53; case 88 -> 110; case 89 -> 45;
        case 90 -> 202; case 91 -> 34; case 92 -> 241; case 93 -> 210; case 94 -> 216;
        case 95 -> 108; case 96 -> 117; case 97 -> 240; case 98 -> 224; case 99 -> 147;
        case 100 -> 30; case 101 -> 204; case 102 -> 205; case 103 -> 36; case 104 -> 133;
        case 105 -> 16; case 106 -> 235; case 107 -> 43; case 108 -> 137; case 109 -> 140;
        case 110 -> 245; case 111 -> 41; case 112 -> 228; case 113 -> 103; case 114 -> 95;
        case 115 -> 32; case 116 -> 197; case 117 -> 93; case 118 -> 208; case 119 -> 40;
        case 120 -> 219; case 121 -> 136; case 122 -> 115; case 123 -> 122; case 124 -> 4;
        case 125 -> 206; case 126 -> 64; case 127 -> 8; case 128 -> 80; case 129 -> 63;
        case 130 -> 15; case 131 -> 234; case 132 -> 212; case 133 -> 60; case 134 -> 39;
        case 135 -> 247; case 136 -> 94; case 137 -> 25; case 138 -> 220; case 139 -> 67;
        case 140 -> 161; case 141 -> 229; case 142 -> 100; case 143 -> 129; case 144 -> 59;
        case 145 -> 2; case 146 -> 153; case 147 -> 107; case 148 -> 195; case 149 -> 6;
        case 150 -> 24; case 151 -> 104; case 152 -> 79; case 153 -> 89; case 154 -> 155;
        case 155 -> 196; case 156 -> 217; case 157 -> 23; case 158 -> 26; case 159 -> 182;
        case 160 -> 27; case 161 -> 170; case 162 -> 207; case 163 -> 160; case 164 -> 149;
        case 165 -> 119; case 166 -> 249; case 167 -> 226; case 168 -> 179; case 169 -> 183;
        case 170 -> 10; case 171 -> 83; case 172 -> 251; case 173 -> 55; case 174 -> 20;
        case 175 -> 158; case 176 -> 244; case 177 -> 85; case 178 -> 91; case 179 -> 192;
        case 180 -> 139; case 181 -> 0; case 182 -> 252; case 183 -> 57; case 184 -> 74;
        case 185 -> 151; case 186 -> 29; case 187 -> 227; case 188 -> 190; case 189 -> 209;
        case 190 -> 121; case 191 -> 73; case 192 -> 113; case 193 -> 1; case 194 -> 132;
        case 195 -> 223; case 196 -> 177; case 197 -> 18; case 198 -> 222; case 199 -> 120;
        case 200 -> 231; case 201 -> 87; case 202 -> 185; case 203 -> 152; case 204 -> 194;
        case 205 -> 71; case 206 -> 105; case 207 -> 13; case 208 -> 131; case 209 -> 203;
        case 210 -> 171; case 211 -> 75; case 212 -> 118; case 213 -> 12; case 214 -> 159;
        case 215 -> 174; case 216 -> 92; case 217 -> 84; case 218 -> 66; case 219 -> 225;
        case 220 -> 109; case 221 -> 186; case 222 -> 178; case 223 -> 141; case 224 -> 17;
        case 225 -> 42; case 226 -> 111; case 227 -> 236; case 228 -> 232; case 229 -> 62;
        case 230 -> 35; case 231 -> 243; case 232 -> 38; case 233 -> 250; case 234 -> 81;
        case 235 -> 254; case 236 -> 142; case 237 -> 211; case 238 -> 37; case 239 -> 154;
        case 240 -> 101; case 241 -> 230; case 242 -> 56; case 243 -> 28; case 244 -> 191;
        case 245 -> 98; case 246 -> 167; case 247 -> 52; case 248 -> 180; case 249 -> 31;
        case 250 -> 102; case 251 -> 199; case 252 -> 213; case 253 -> 88; case 254 -> 49;
        default -> 124;
      };
      int L, R, mixed;
      // Two running keys come from seed ^ mask: L from its low byte and R from the next byte, each
      // minus the table key and wrapped into 0..255; a low byte of 10 with key 20 gives -10, then
      // 246.
      L = ((mixed = seed ^ mask) & 0xff) - key;
      if (L < 0) {
        L += 256;
      }
      R = ((mixed & 0xffff) >>> 8) - key;
      if (R < 0) {
        R += 256;
      }
      // Even positions are XORed with L and odd ones with R; after each step that key is rotated
      // right by 3 within 8 bits and XORed with the just-decoded character, so each output depends
      // on all earlier characters of the same parity.
      for (int i = 0; i < buf.length; i++) {
        if (i % 2 == 0) {
          buf[i] = (char) (buf[i] ^ L);
          L = ((L >>> 3 | L << 5) ^ buf[i]) & 0xff;
        } else {
          buf[i] = (char) (buf[i] ^ R);
          R = ((R >>> 3 | R << 5) ^ buf[i]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls for the same slot return the identical
      // String instance.
      decryptedStrings[m] = new String(buf).intern();
    }
    return decryptedStrings[m];
  }
}
