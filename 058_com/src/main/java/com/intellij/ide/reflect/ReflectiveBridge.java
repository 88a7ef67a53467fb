package com.intellij.ide.reflect;

import com.intellij.ide.actions.focus.Mapper;
import com.intellij.ide.actions.focus.AiConsentSupport;
import com.intellij.ide.actions.focus.OptionsModel;
import com.intellij.ide.actions.focus.Result;
import com.intellij.ide.actions.focus.Adapter;
import com.intellij.ide.actions.focus.Binder;
import com.intellij.ide.actions.focus.Locator;
import com.intellij.ide.actions.focus.ChoiceModel;
import com.intellij.ide.actions.focus.Scope;
import com.intellij.ide.actions.focus.BannerAction;
import com.intellij.ide.actions.focus.DetailsItem;
import com.intellij.ide.actions.focus.LicenseDialog;
import com.intellij.ide.actions.focus.Listener;
import com.intellij.ide.actions.focus.Callback;
import com.intellij.ide.actions.focus.Filter;
import com.intellij.ide.async.LicenseContext;
import com.intellij.ide.stats.events.Component2;
import com.intellij.ide.licensing.stats.Presentation;
import com.intellij.ide.licensing.ReflectionHelper;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base wrapper that forwards calls to a wrapped delegate through reflection.
 *
 * @param <T> type of the delegate
 */
public abstract class ReflectiveBridge<T extends DetailsItem> implements DetailsItem {

  /**
   * Set once by the constructor; the forwarding methods below do not read it by name but read
   * whichever field ReflectionHelper resolves from an id and the seed.
   */
  protected final T target;


  /**
   * Captures the delegate being wrapped.
   */
  protected ReflectiveBridge(T target) {
    // No null check is made, so a null target is stored as given.
    this.target = target;
  }
  /**
   * Reads the wrapped item through a reflectively resolved field.
   */
  public DetailsItem getTarget(long seed) {
    try {
      // The field is resolved from the fixed id and the caller's seed and read on this instance; a
      // failed lookup, or a value that is not a DetailsItem, reaches the caller unchecked through
      // rethrow.
      return (DetailsItem) ReflectionHelper.field(-3940157339702164598L, seed).get(this);
    }
    catch (Throwable t) {
      // rethrow never returns, it throws t itself; writing throw here only lets the method end
      // without a return value.
      throw rethrow(t);
    }
  }

  /**
   * Returns the event currently being dispatched if it is an action event.
   */
  @Nullable
  protected ActionEvent currentActionEvent(long seed) {
    // The guard below depends on the key: it is non-null from class initialization on unless
    // setKey(null) has been called.
    String current = ReflectiveBridge.getKey();
    AWTEvent event = EventQueue.getCurrentEvent();
    // With a non-null key any event that is not an ActionEvent, including no event at all, gives
    // null; with a null key the check is skipped and the event is cast as is, a null event casting
    // to null.
    if (current != null && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) event;
  }

  /**
   * Delegates to the wrapped component; a missing result is reported through a reflective call.
   */
  @NotNull
  @Override
  public LicenseContext performAction(long seed) {
    try {
      // XOR with zero leaves the value unchanged, so the delegate receives exactly the caller's
      // seed.
      long derived = seed ^ 0L;
      // The delegate is read from a reflectively resolved instance field of this object rather
      // than from target directly.
      Object delegate = ReflectionHelper.field(696302170887046002L, seed).get(this);
      Object[] args = ReflectionHelper.args(derived);
      Method method = ReflectionHelper.method(656644645923427626L, seed);
      LicenseContext result;
      try {
        // The method is invoked on the delegate, so its result is the delegate's answer cast to
        // LicenseContext.
        result = (LicenseContext) method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper means callers see the exception the delegate itself
        // threw.
        throw e.getTargetException();
      }
      // Only a non-negative seed triggers the failure report on a null result; with a negative
      // seed the null is returned as is.
      if (seed >= 0L && result == null) {
        Object[] failureArgs = ReflectionHelper.args(0);
        Method failure = ReflectionHelper.method(579252223667548161L, seed);
        try {
          // Invoked with a null receiver, so the resolved method must be static; if it returns
          // normally instead of throwing, null is returned below.
          failure.invoke(null, failureArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Maps the current context to one of two presentations.
   */
  @NotNull
  protected Presentation resolvePresentation(long seed) {
    try {
      // The resolved method receives the seed XOR this constant, not the seed itself.
      long derived = seed ^ 0x6920512bdd25L;
      // A static int array read with a null receiver; it translates a context's ordinal into the
      // case number used by the switch below.
      int[] ordinalMap = (int[]) ReflectionHelper.field(-3086287957190679510L, seed).get(null);
      Object[] args = ReflectionHelper.args(derived);
      Method method = ReflectionHelper.method(-3086338538991724625L, seed);
      LicenseContext context;
      try {
        // Invoked on this object, not on the delegate, so the context comes from one of this
        // class's own methods or an override.
        context = (LicenseContext) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Example: if the entry at the context's ordinal is 2, the second static Presentation field
      // is returned; a null context gives a NullPointerException and an ordinal past the array's
      // end an ArrayIndexOutOfBoundsException.
      Presentation presentation = switch (ordinalMap[context.ordinal()]) {
        case 1 -> (Presentation) ReflectionHelper.field(-3173963365367864958L, seed).get(null);
        case 2 -> (Presentation) ReflectionHelper.field(-3269051385832317628L, seed).get(null);
        // Any entry other than 1 or 2 ends in a MatchException with no message and no cause.
        default -> throw new MatchException(null, null);
      };
      // Same rule as in performAction: a null presentation is reported only for a non-negative
      // seed, here with an argument list built from 1 instead of 0.
      if (seed >= 0L && presentation == null) {
        Object[] failureArgs = ReflectionHelper.args(1);
        Method failure = ReflectionHelper.method(-3085946559550657244L, seed);
        try {
          failure.invoke(null, failureArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return presentation;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a {@link Component2} for the value of a reflectively read field.
   */
  @Nullable
  public Component2 createHolder(long seed) {
    try {
      // The derived seed is split in the same order as wrapInstance's parameters: high 32 bits as
      // int, bits 16 to 31 as short, low 16 bits as int. Example: 0x0000000123456789 splits into
      // 1, 0x2345 and 0x6789.
      long derived = seed ^ 0x1afb2b456d6eL;
      // The item passed along is the value of a reflectively read field of this object.
      Object[] args = ReflectionHelper.args((int) (derived >>> 32), (short) (int) (derived << 32 >>> 48),
          ReflectionHelper.field(-7494410148026786523L, seed).get(this), (int) (derived << 48 >>> 48));
      Method method = ReflectionHelper.method(-7528550338820291458L, seed);
      try {
        // Invoked with a null receiver, so the target is a static method and its result is
        // returned unchanged.
        return (Component2) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Picks a {@link Component2} for the given item by its type, unwrapping delegates where needed.
   */
  @Nullable
  protected static Component2 wrapInstance(@Nullable int seedHigh, short seedMid, @Nullable DetailsItem instance, int seedLow) {
    try {
      // Rebuilds the long seed: seedHigh fills bits 32 to 63, the shift pair drops the short's
      // sign extension and places it in bits 16 to 31, and only the low 16 bits of seedLow
      // survive. Example: 1, 0x2345 and 0x6789 give 0x0000000123456789.
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      // Split seed for the unwrap calls below, which receive it as three parts.
      long delegateSeed = seed ^ 0x2d1020cd41ceL;
      int delegateHigh = (int) (delegateSeed >>> 32);
      int delegateMid = (int) (delegateSeed << 32 >>> 48);
      int delegateLow = (int) (delegateSeed << 48 >>> 48);
      // Equal to seed, since XOR with zero changes nothing; its parts are handed to the nested
      // resolve call.
      long nestedSeed = seed ^ 0L;
      int nestedHigh = (int) (nestedSeed >>> 32);
      int nestedMid = (int) (nestedSeed << 32 >>> 48);
      int nestedLow = (int) (nestedSeed << 48 >>> 48);
      // Read once; every type test in the chain below runs only while this is non-null.
      String key = getKey();
      // With a null key this first test is the only one made; the chain is skipped and only a
      // Listener can reach an unwrap call below.
      boolean matches = instance instanceof Listener;
      // When the key is non-null and every guard passes, the chain tests Listener, LicenseDialog,
      // AiConsentSupport, Locator, Scope, OptionsModel, Adapter, Mapper and ChoiceModel in turn,
      // returning the static field tied to the first match. When a guard fails, its test is
      // skipped and matches keeps the previous result, which the next passing block then acts on.
      if (key != null) {
        if (matches) {
          return (Component2) ReflectionHelper.field(-342895331237213001L, seed).get(null);
        }
        matches = instance instanceof LicenseDialog;
      }
      if (seedHigh >= 0 && key != null) {
        if (matches) {
          return (Component2) ReflectionHelper.field(-263902682442622905L, seed).get(null);
        }
        matches = instance instanceof AiConsentSupport;
      }
      if (seedHigh > 0 && key != null) {
        // AiConsentSupport here and Locator in the next block return the same static field.
        if (matches) {
          return (Component2) ReflectionHelper.field(-263767836449507193L, seed).get(null);
        }
        matches = instance instanceof Locator;
      }
      if (seedHigh > 0 && key != null) {
        if (matches) {
          return (Component2) ReflectionHelper.field(-263767836449507193L, seed).get(null);
        }
        matches = instance instanceof Scope;
      }
      if (seedLow > 0 && key != null) {
        if (matches) {
          return (Component2) ReflectionHelper.field(-343052617728861720L, seed).get(null);
        }
        matches = instance instanceof OptionsModel;
      }
      if (seedLow >= 0 && key != null) {
        if (matches) {
          return (Component2) ReflectionHelper.field(-264006965690768033L, seed).get(null);
        }
        matches = instance instanceof Adapter;
      }
      if (seedMid >= 0 && key != null) {
        if (matches) {
          return (Component2) ReflectionHelper.field(-342954584385619180L, seed).get(null);
        }
        matches = instance instanceof Mapper;
      }
      if (seedLow >= 0 && key != null) {
        // Mapper here and ChoiceModel in the next block return the same static field.
        if (matches) {
          return (Component2) ReflectionHelper.field(-148870249243473714L, seed).get(null);
        }
        matches = instance instanceof ChoiceModel;
      }
      if (seedHigh > 0 && key != null) {
        if (matches) {
          return (Component2) ReflectionHelper.field(-148870249243473714L, seed).get(null);
        }
        matches = instance instanceof Filter;
      }
      // The remaining types are unwrapped through the item itself and the inner item is resolved again.
      DetailsItem unwrapped;
      // break lookup jumps to the final Binder or Listener check; break resolve skips it and
      // resolves unwrapped as it stands.
      resolve:
      {
        lookup:
        {
          // With a positive high part a Filter match is unwrapped with the first static field;
          // otherwise the test switches to Callback.
          if (seedHigh > 0) {
            if (key != null) {
              if (matches) {
                // The unwrap call receives a static field plus the split delegate seed and is
                // invoked on the item itself, so it is an instance method of that item.
                Object[] args = ReflectionHelper.args(ReflectionHelper.field(-221720916628290432L, seed)
                    .get(null), delegateHigh, (short) delegateMid, delegateLow);
                Method method = ReflectionHelper.method(-251491603511003508L, seed);
                Object inner;
                try {
                  inner = method.invoke(instance, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The inner item must be a DetailsItem, or the cast throws; it is then resolved
                // again with wrapInstance's parameter shape.
                Object[] nestedArgs = ReflectionHelper.args(nestedHigh, (short) nestedMid, (DetailsItem) inner, nestedLow);
                Method nested = ReflectionHelper.method(-366148770896991984L, seed);
                try {
                  return (Component2) nested.invoke(null, nestedArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              matches = instance instanceof Callback;
            }
            // With a negative low part a Callback match skips the second field and is unwrapped at
            // the end with the third one.
            if (seedLow < 0) {
              break lookup;
            }
          }
          // A null key always leaves through here or the break above, so it ends at the final
          // check, where only a Listener match is unwrapped.
          if (key == null) {
            break lookup;
          }
          // Reached with a Callback test when the high part is positive, or with the Filter test
          // otherwise; a match is unwrapped with the second static field.
          if (matches) {
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(-211540879844063335L, seed)
                .get(null), delegateHigh, (short) delegateMid, delegateLow);
            Method method = ReflectionHelper.method(-251491603511003508L, seed);
            Object inner;
            try {
              inner = method.invoke(instance, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] nestedArgs = ReflectionHelper.args(nestedHigh, (short) nestedMid, (DetailsItem) inner, nestedLow);
            Method nested = ReflectionHelper.method(-366148770896991984L, seed);
            try {
              return (Component2) nested.invoke(null, nestedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Default inner item, so a path that skips the last unwrap resolves the original item.
          unwrapped = instance;
          if (key != null) {
            // Last type in the chain; a Binder is unwrapped with the third static field below.
            matches = unwrapped instanceof Binder;
            break lookup;
          }
          break resolve;
        }
        // No type in the chain matched, so no Component2 is produced.
        if (!matches) {
          return null;
        }
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(-219668928005642320L, seed).get(null), delegateHigh,
            (short) delegateMid, delegateLow);
        Method method = ReflectionHelper.method(-251491603511003508L, seed);
        Object inner;
        try {
          inner = method.invoke(instance, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The cast throws if the unwrapped value is not a DetailsItem.
        unwrapped = (DetailsItem) inner;
      }
      // Resolves the unwrapped item through the same static method as the branches above, with the
      // nested seed parts.
      Object[] args = ReflectionHelper.args(nestedHigh, (short) nestedMid, unwrapped, nestedLow);
      Method method = ReflectionHelper.method(-366148770896991984L, seed);
      try {
        return (Component2) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Forwards the assignment to the delegate.
   */
  @Override
  public void assignProperty(BannerAction state, long seed, Object value) {
    try {
      // XOR with zero keeps the seed, so the delegate receives it unchanged.
      long derived = seed ^ 0L;
      Object delegate = ReflectionHelper.field(723925641811280080L, seed).get(this);
      Object[] args = ReflectionHelper.args(state, derived, value);
      Method method = ReflectionHelper.method(873099539509423836L, seed);
      try {
        method.invoke(delegate, args);
        // The resolved method's return value is ignored, as this method returns nothing.
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Forwards the lookup to the delegate.
   */
  @Override
  public Object getProperty(BannerAction id, int seedHigh, short seedMid, int seedLow) {
    try {
      // Rebuilding and splitting again returns the high part unchanged, the middle part through a
      // cast back to short, and only the low 16 bits of seedLow. Example: seedLow 0x12345 reaches
      // the delegate as 0x2345.
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long derived = seed ^ 0L;
      int derivedHigh = (int) (derived >>> 32);
      int derivedMid = (int) (derived << 32 >>> 48);
      int derivedLow = (int) (derived << 48 >>> 48);
      Object delegate = ReflectionHelper.field(-4945314927325744763L, seed).get(this);
      // The id is passed first, followed by the three seed parts in this method's own order.
      Object[] args = ReflectionHelper.args(id, derivedHigh, (short) derivedMid, derivedLow);
      Method method = ReflectionHelper.method(-4806281261922977982L, seed);
      try {
        // The delegate's value is returned uncast, so any type may come back.
        return method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Forwards the handler creation to the wrapped component.
   */
  @Override
  public Result createHandler(BannerAction first, BannerAction second, Function mapper, long seed) {
    try {
      // The delegate receives the two actions, the mapper and the unchanged seed, in that order.
      long derived = seed ^ 0L;
      Object delegate = ReflectionHelper.field(-779789216065404938L, seed).get(this);
      Object[] args = ReflectionHelper.args(first, second, mapper, derived);
      Method method = ReflectionHelper.method(-825587986084469414L, seed);
      try {
        // The result is cast to Result, so another return type from the delegate throws
        // ClassCastException.
        return (Result) method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Forwards the combination of handlers to the wrapped component.
   */
  @Override
  public Result combineHandlers(int seedHigh, BannerAction first, BannerAction second, BannerAction third, short seedMid,
                                BiFunction combiner, int seedLow) {
    try {
      // Same rebuild and split as in getProperty: only the low 16 bits of seedLow reach the
      // delegate.
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long derived = seed ^ 0L;
      int derivedHigh = (int) (derived >>> 32);
      int derivedMid = (int) (derived << 32 >>> 48);
      int derivedLow = (int) (derived << 48 >>> 48);
      Object delegate = ReflectionHelper.field(2871004492327578892L, seed).get(this);
      // The seed parts are interleaved with the handlers and the combiner in the same positions as
      // this method's parameters.
      Object[] args = ReflectionHelper.args(derivedHigh, first, second, third, (short) derivedMid, combiner, derivedLow);
      Method method = ReflectionHelper.method(2769954343434531588L, seed);
      try {
        return (Result) method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Delegates the registration to the wrapped component.
   */
  @Override
  public Result subscribe(BannerAction state, long seed, Consumer callback) {
    try {
      // The delegate receives the state, the unchanged seed and the callback, in that order.
      long derived = seed ^ 0L;
      Object delegate = ReflectionHelper.field(8617579126452993356L, seed).get(this);
      Object[] args = ReflectionHelper.args(state, derived, callback);
      Method method = ReflectionHelper.method(8178639675685754420L, seed);
      try {
        return (Result) method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Delegates the registration to the wrapped component.
   */
  @Override
  public Result subscribeWith(BannerAction source, BannerAction trigger, long seed, Consumer callback) {
    try {
      // The delegate receives the source, the trigger, the unchanged seed and the callback, in
      // that order.
      long derived = seed ^ 0L;
      Object delegate = ReflectionHelper.field(-425721237800374068L, seed).get(this);
      Object[] args = ReflectionHelper.args(source, trigger, derived, callback);
      Method method = ReflectionHelper.method(-256450322596151105L, seed);
      try {
        return (Result) method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Throws an {@link IllegalStateException} with a decoded message.
   */
  private static void throwInvalidState(int kind) {
    // Only the low 32 bits of this constant are used, as the salt for every decodeString call
    // below.
    long seed = 14265143243483L;
    String current = ReflectiveBridge.getKey();
    String template = decodeString(-1556849460 - 21163, 1556849460 + 19252, (int) seed);
    Object[] args = new Object[2];
    // The first format argument is filled whatever the key or kind.
    args[0] = decodeString(-1556849460 - 21164, 1556849460 + 11937, (int) seed);
    // With a null key the second format argument stays null.
    if (current != null) {
        // Kind 1 selects one decoded string as the second argument; any other kind selects
        // another.
        switch (kind) {
            case 1:
                args[1] = decodeString(-1556849460 - 21162, 1556849460 + 69, (int) seed);
                break;
            default:
                args[1] = decodeString(-1556849460 - 21161, -1556849460 - 9116, (int) seed);
                break;
        }
    }
    String message = String.format(template, args);
    // Reached on every call, so this method never returns normally.
    throw new IllegalStateException(message);
  }
  /**
   * The key is static and shared by all instances; calling setKey(null) changes the branches taken
   * in currentActionEvent, wrapInstance and throwInvalidState.
   */
  public static void setKey(String key) {
    ReflectiveBridge.key = key;
  }

  public static String getKey() {
    return ReflectiveBridge.key;
  }

  /**
   * Filled once by the static initializer; decodeString reads entries by index and never changes
   * them.
   */
  private static final String[] encodedStrings;
  /**
   * Non-null from class initialization on unless setKey(null) is called.
   */
  private static String key;
  /**
   * Lazy cache of decoded strings, the same length as encodedStrings; an entry is filled on first
   * request and reused afterwards.
   */
  private static final String[] decodedStrings;

  static {
    // The array has four slots, one per chunk across both blocks.
    String[] strings = new String[4];
    int count = 0;
    // Setting the key here makes getKey non-null for every method that runs after class
    // initialization.
    ReflectiveBridge.setKey("");
    String data = "";
    int dataLength = ""
        .length();
    // The char code is used as a length: '*' gives 42 for the first chunk, and '\t' gives 9 for
    // the first chunk of the second block.
    char chunkLength = '*';
    // Starts at -1 because the loop increments the position before reading each chunk.
    int position = -1;
    boolean secondBlock = false;
    // Each chunk is followed by the length of the next one; its characters are XOR-masked per block.
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      // The block key is XORed with a mask that cycles every seven characters. Example: in the
      // first block the character at index 8 uses index % 7 = 1, mask 105, so it is XORed with 6 ^
      // 105 = 111.
      int blockKey = secondBlock ? 27 : 6;
      int index = 0;
      // A do-while loop, so the body runs before the length is tested.
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 24; break;
          case 1: mask = 105; break;
          case 2: mask = 93; break;
          case 3: mask = 58; break;
          case 4: mask = 96; break;
          case 5: mask = 48; break;
          default: mask = 59; break;
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interned, so equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // After the chunk, the character at this position holds the next chunk's length; the
      // increment at the loop's top then steps over it. Example: position -1 becomes 0, the chunk
      // spans 0 to 41, and the length is read at 42.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The loop ends only after the data of the second block is used up.
      if (secondBlock) {
        break;
      }
      // Switches to the second block: new data, a new first length, the position reset and the
      // other block key.
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\t';
      position = -1;
      secondBlock = true;
    }
    encodedStrings = strings;
    // Sized to match encodedStrings so both arrays use the same index.
    decodedStrings = new String[4];
  }
    /**
     * The cast to E is unchecked and erased, so t is thrown as is with no wrapping, letting
     * checked exceptions leave methods that do not declare them; the RuntimeException return type
     * lets callers write throw rethrow(t).
     */
    private static <E extends Throwable> RuntimeException rethrow(Throwable t) throws E {
        throw (E) t;
    }

    private static String decodeString(int slot, int mask, int salt) {
        // Only the low 16 bits of slot XOR salt XOR the constant form the index, which must fall
        // within the four table slots or an ArrayIndexOutOfBoundsException follows.
        int index = (slot ^ salt ^ 0xffffb8fa) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] buffer = encodedStrings[index].toCharArray();
            int enc;
            // The low byte of the first encoded character selects a base value from this table.
            switch (buffer[0] & 0xff) {
                case 0: enc = 219; break;
                case 1: enc = 118; break;
                case 2: enc = 178; break;
                case 3: enc = 206; break;
                case 4: enc = 17; break;
                case 5: enc = 197; break;
                case 6: enc = 49; break;
                case 7: enc = 41; break;
                case 8: enc = 134; break;
                case 9: enc = 133; break;
                case 10: enc = 72; break;
                case 11: enc = 3; break;
                case 12: enc = 192; break;
                case 13: enc = 40; break;
                case 14: enc = 183; break;
                case 15: enc = 191; break;
                case 16: enc = 74; break;
                case 17: enc = 205; break;
                case 18: enc = 99; break;
                case 19: enc = 182; break;
                case 20: enc = 58; break;
                case 21: enc = 251; break;
                case 22: enc = 24; break;
                case 23: enc = 54; break;
                case 24: enc = 249; break;
                case 25: enc = 66; break;
                case 26: enc = 96; break;
                case 27: enc = 211; break;
                case 28: enc = 27; break;
                case 29: enc = 141; break;
                case 30: enc = 128; break;
                case 31: enc = 225; break;
                case 32: enc = 18; break;
                case 33: enc = 117; break;
                case 34: enc = 224; break;
                case 35: enc = 53; break;
                case 36: enc = 101; break;
                case 37: enc = 19; break;
                case 38: enc = 130; break;
                case 39: enc = 185; break;
                case 40: enc = 97; break;
                case 41: enc = 199; break;
                case 42: enc = 111; break;
                case 43: enc = 222; break;
                case 44: enc = 116; break;
                case 45: enc = 166; break;
                case 46: enc = 55; break;
                case 47: enc = 218; break;
                case 48: enc = 86; break;
                case 49: enc = 208; break;
                case 50: enc = 70; break;
                case 51: enc = 33; break;
                case 52: enc = 190; break;
                case 53: enc = 88; break;
                case 54: enc = 145; break;
                case 55: enc = 252; break;
                case 56: enc = 152; break;
                case 57: enc = 23; break;
                case 58: enc = 67; break;
                case 59: enc = 46; break;
                case 60: enc = 122; break;
                case 61: enc = 82; break;
                case 62: enc = 174; break;
                case 63: enc = 129; break;
                case 64: enc = 234; break;
                case 65: enc = 154; break;
                case 66: enc = 210; break;
                case 67: enc = 155; break;
                case 68: enc = 50; break;
                case 69: enc = 124; break;
                case 70: enc = 203; break;
                case 71: enc = 71; break;
                case 72: enc = 144; break;
                case 73: enc = 255; break;
                case 74: enc = 91; break;
                case 75: enc = 169; break;
                case 76: enc = 106; break;
                case 77: enc = 236; break;
                case 78: enc = 6; break;
                case 79: enc = 30; break;
                case 80: enc = 102; break;
                case 81: enc = 90; break;
                case 82: enc = 81; break;
                case 83: enc = 44; break;
                case 84: enc = 80; break;
                case 85: enc = 69; break;
                case 86: enc = 85; break;
                case 87: enc = 220; break;
                case 88: enc = 77; break;
                case 89: enc = 79; break;
                case 90: enc = 108; break;
                case 91: enc = 157; break;
                case 92: enc = 180; break;
                case 93: enc = 173; break;
                case 94: enc = 248; break;
                case 95: enc = 36; break;
                case 96: enc = 1; break;
                case 97: enc = 231; break;
                case 98: enc = 201; break;
                case 99: enc = 202; break;
                case 100: enc = 230; break;
                case 101: enc = 31; break;
                case 102: enc = 56; break;
                case 103: enc = 43; break;
                case 104: enc = 139; break;
                case 105: enc = 63; break;
                case 106: enc = 114; break;
                case 107: enc = 175; break;
                case 108: enc = 240; break;
                case 109: enc = 5; break;
                case 110: enc = 9; break;
                case 111: enc = 177; break;
                case 112: enc = 136; break;
                case 113: enc = 159; break;
                case 114: enc = 59; break;
                case 115: enc = 188; break;
                case 116: enc = 4; break;
                case 117: enc = 140; break;
                case 118: enc = 165; break;
                case 119: enc = 250; break;
                case 120: enc = 61; break;
                case 121: enc = 150; break;
                case 122: enc = 168; break;
                case 123: enc = 20; break;
                case 124: enc = 39; break;
                case 125: enc = 37; break;
                case 126: enc = 153; break;
                case 127: enc = 241; break;
                case 128: enc = 121; break;
                case 129: enc = 60; break;
                case 130: enc = 126; break;
                case 131: enc = 209; break;
                case 132: enc = 229; break;
                case 133: enc = 245; break;
                case 134: enc = 42; break;
                case 135: enc = 189; break;
                case 136: enc = 235; break;
                case 137: enc = 151; break;
                case 138: enc = 7; break;
                case 139: enc = 181; break;
                case 140: enc = 232; break;
                case 141: enc = 184; break;
                case 142: enc = 65; break;
                case 143: enc = 163; break;
                case 144: enc = 170; break;
                case 145: enc = 172; break;
                case 146: enc = 207; break;
                case 147: enc = 32; break;
                case 148: enc = 246; break;
                case 149: enc = 47; break;
                case 150: enc = 51; break;
                case 151: enc = 104; break;
                case 152: enc = 107; break;
                case 153: enc = 132; break;
                case 154: enc = 94; break;
                case 155: enc = 243; break;
                case 156: enc = 110; break;
                case 157: enc = 146; break;
                case 158: enc = 247; break;
                case 159: enc = 26; break;
                case 160: enc = 21; break;
                case 161: enc = 239; break;
                case 162: enc = 12; break;
                case 163: enc = 62; break;
                case 164: enc = 93; break;
                case 165: enc = 238; break;
                case 166: enc = 138; break;
                case 167: enc = 89; break;
                case 168: enc = 16; break;
                case 169: enc = 131; break;
                case 170: enc = 228; break;
                case 171: enc = 15; break;
                case 172: enc = 142; break;
                case 173: enc = 78; break;
                case 174: enc = 123; break;
                case 175: enc = 162; break;
                case 176: enc = 68; break;
                case 177: enc = 213; break;
                case 178: enc = 227; break;
                case 179: enc = 193; break;
                case 180: enc = 254; break;
                case 181: enc = 13; break;
                case 182: enc = 11; break;
                case 183: enc = 87; break;
                case 184: enc = 226; break;
                case 185: enc = 115; break;
                case 186: enc = 137; break;
                case 187: enc = 204; break;
                case 188: enc = 100; break;
                case 189: enc = 186; break;
                case 190: enc = 8; break;
                case 191: enc = 147; break;
                case 192: enc = 223; break;
                case 193: enc = 148; break;
                case 194: enc = 2; break;
                case 195: enc = 196; break;
                case 196: enc = 119; break;
                case 197: enc = 233; break;
                case 198: enc = 244; break;
                case 199: enc = 113; break;
                case 200: enc = 160; break;
                case 201: enc = 187; break;
                case 202: enc = 105; break;
                case 203: enc = 195; break;
                case 204: enc = 143; break;
                case 205: enc = 214; break;
                case 206: enc = 161; break;
                case 207: enc = 57; break;
                case 208: enc = 127; break;
                case 209: enc = 112; break;
                case 210: enc = 135; break;
                case 211: enc = 125; break;
                case 212: enc = 22; break;
                case 213: enc = 48; break;
                case 214: enc = 215; break;
                case 215: enc = 156; break;
                case 216: enc = 198; break;
                case 217: enc = 221; break;
                case 218: enc = 10; break;
                case 219: enc = 120; break;
                case 220: enc = 76; break;
                case 221: enc = 212; break;
                case 222: enc = 171; break;
                case 223: enc = 164; break;
                case 224: enc = 34; break;
                case 225: enc = 75; break;
                case 226: enc = 109; break;
                case 227: enc = 103; break;
                case 228: enc = 237; break;
                case 229: enc = 176; break;
                case 230: enc = 179; break;
                case 231: enc = 29; break;
                case 232: enc = 25; break;
                case 233: enc = 167; break;
                case 234: enc = 194; break;
                case 235: enc = 242; break;
                case 236: enc = 73; break;
                case 237: enc = 64; break;
                case 238: enc = 98; break;
                case 239: enc = 0; break;
                case 240: enc = 253; break;
                case 241: enc = 95; break;
                case 242: enc = 200; break;
                case 243: enc = 38; break;
                case 244: enc = 92; break;
                case 245: enc = 52; break;
                case 246: enc = 217; break;
                case 247: enc = 35; break;
                case 248: enc = 45; break;
                case 249: enc = 28; break;
                case 250: enc = 83; break;
                case 251: enc = 216; break;
                case 252: enc = 149; break;
                case 253: enc = 158; break;
                case 254: enc = 84; break;
                default: enc = 14;
            }
            // The base is subtracted from the low and high bytes of mask XOR salt to give the two
            // starting keys.
            int base = enc;
            int mix = mask ^ salt;
            int maskLow = (mix & 255) - base;
            // Wraps a negative difference back into 0 to 255. Example: a low byte of 10 with a
            // base of 20 gives -10, which becomes 246.
            if (maskLow < 0) maskLow += 256;
            int maskHigh = ((mix & 65535) >>> 8) - base;
            if (maskHigh < 0) maskHigh += 256;
            // Even positions use the low key and odd positions the high key; after each character
            // its key is rotated right by three bits within a byte and XORed with the character
            // just decoded, so characters must be processed in order from the first.
            for (int i = 0; i < buffer.length; i++) {
                if (i % 2 == 0) {
                    buffer[i] ^= maskLow;
                    int rot = maskLow >>> 3 | maskLow << 5;
                    maskLow = (rot ^ buffer[i]) & 0xff;
                } else {
                    buffer[i] ^= maskHigh;
                    int rot = maskHigh >>> 3 | maskHigh << 5;
                    maskHigh = (rot ^ buffer[i]) & 0xff;
                }
            }
            // Stored interned, so later requests for the same index skip the decoding.
            decodedStrings[index] = new String(buffer).intern();
        }
        return decodedStrings[index];
    }
}
