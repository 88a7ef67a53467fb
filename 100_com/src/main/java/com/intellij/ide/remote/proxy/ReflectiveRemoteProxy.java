/*
 * Forwards Callback operations through reflection: each call combines its key with a fixed id to
 * resolve a receiver field on this object and a method, packs the arguments, invokes, and returns
 * the result. Exceptions thrown by an invoked method are taken out of InvocationTargetException,
 * and each forwarding method passes any Throwable to rethrow, so callers see the original
 * exception without checked declarations. A static suppressed flag, shared by all instances,
 * changes the branches taken in currentActionEvent, adaptTarget, isActive and failWithMessage.
 * Static setup fills a four-entry table of masked strings, which decodeString unmasks on first use
 * and caches.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.codewithme.session.LocalParticipant;
import com.intellij.ide.codewithme.session.GuestParticipant;
import com.intellij.ide.codewithme.session.model.DelegatingParticipant;
import com.intellij.ide.codewithme.session.HostParticipant;
import com.intellij.ide.codewithme.session.Component_Model;
import com.intellij.ide.codewithme.session.ChannelKey;
import com.intellij.ide.codewithme.session.Subscription;
import com.intellij.ide.codewithme.session.Callback;
import com.intellij.ide.codewithme.session.ObserverParticipant;
import com.intellij.ide.codewithme.session.model.NestedParticipant;
import com.intellij.ide.dialogs.ClientFactory;
import com.intellij.ide.statistics.EventContext;
import com.intellij.ide.statistics.EventGroup;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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
 * Base for proxies that forward the {@link Callback} calls to fields and methods resolved at run time
 * through {@link CodeWithMeReflection}, selected by the key passed in with each call.
 */
public abstract class ReflectiveRemoteProxy<M extends Callback> implements Callback {
  /**
   * Set once at construction and final; the methods shown here reach their receivers through
   * fields resolved by key and read from this object.
   */
  protected final M target;

  protected ReflectiveRemoteProxy(M target) {
    this.target = target;
  }

  /**
   * Reads a field of this object chosen by a fixed id together with the caller's key and returns
   * it as a Callback; a failed lookup, an access error or a ClassCastException is thrown unchanged
   * through rethrow.
   */
  public Callback fetchTarget(long key) {
    try {
      return (Callback)CodeWithMeReflection.resolveField(-2373083403656431316L, key).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Invokes the method resolved by key on the value of a resolved field, passing the key and then
   * the channel key; the result is returned as is, so it may be null.
   */
  @Override
  public Object invokeMethod(long key, ChannelKey channelKey) {
    try {
      Object receiver = CodeWithMeReflection.resolveField(-3696309362861020535L, key).get(this);
      Object[] arguments = CodeWithMeReflection.packArgs(key, channelKey);
      Method method = CodeWithMeReflection.resolveMethod(-3853324759462316272L, key);
      try {
        return method.invoke(receiver, arguments);
      }
      catch (InvocationTargetException e) {
        // Unwraps the exception thrown by the invoked method, so the outer catch hands the
        // original exception to rethrow instead of the reflection wrapper; every reflective call
        // below follows the same pattern.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Picks one of two static EventGroup constants: a resolved method on this, called with the
   * masked key, yields a ClientFactory whose ordinal indexes a static int table, and a table value
   * of 1 or 2 selects the constant while any other value throws IncompatibleClassChangeError. For
   * example, an ordinal of 3 with the table holding 2 at index 3 reads the second field.
   */
  @NotNull
  protected EventGroup lookupConstant(long key) {
    try {
      // XOR with the same mask gives key back from argKey, so the callee receives a value derived
      // from the caller's key but different from it.
      long argKey = key ^ 0x4faddef463d2L;

      // Read with a null receiver, so the table is a static field; an ordinal at or beyond its
      // length throws ArrayIndexOutOfBoundsException, which escapes through rethrow.
      int[] constants = (int[])CodeWithMeReflection.resolveField(-6042783901215519052L, key).get(null);
      Object[] arguments = CodeWithMeReflection.packArgs(argKey);
      Method method = CodeWithMeReflection.resolveMethod(-6042734846018336132L, key);

      ClientFactory engine;
      try {
        engine = (ClientFactory)method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      EventGroup result;
      switch (constants[engine.ordinal()]) {
      case 1:
        result = (EventGroup)CodeWithMeReflection.resolveField(-6081584281538745880L, key).get(null);
        break;
      case 2:
        result = (EventGroup)CodeWithMeReflection.resolveField(-6238908684371506568L, key).get(null);
        break;
      default:
        throw new IncompatibleClassChangeError();
      }
      // a null result is reported through a reflectively resolved handler
      if (key > 0L && result == null) {
        // The handler is invoked with a null receiver, so it is a static method, and it receives
        // only the constant 1; the key only chooses which method is resolved.
        Object[] reportArguments = CodeWithMeReflection.packArgs(1);
        Method report = CodeWithMeReflection.resolveMethod(-6042903100044698041L, key);
        try {
          report.invoke(null, reportArguments);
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
   * Forwards like invokeMethod with the key as the only argument, then checks the result for null;
   * here the report applies from key 0 upward and receives 0, whereas lookupConstant requires a
   * key above 0 and passes 1.
   */
  @Override
  @NotNull
  public ClientFactory invokeReturning(long key) {
    try {
      Object receiver = CodeWithMeReflection.resolveField(-3505696569120331420L, key).get(this);
      Object[] arguments = CodeWithMeReflection.packArgs(key);
      Method method = CodeWithMeReflection.resolveMethod(-3966178912291600472L, key);
      ClientFactory result;
      try {
        result = (ClientFactory)method.invoke(receiver, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // a null result is reported through a reflectively resolved handler
      if (key >= 0L && result == null) {
        Object[] reportArguments = CodeWithMeReflection.packArgs(0);
        Method report = CodeWithMeReflection.resolveMethod(-3462982204130394731L, key);
        try {
          report.invoke(null, reportArguments);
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
   * Passes channel key, key and value in their declared order to the method resolved by key;
   * nothing is returned, and a failure in the callee propagates unchanged.
   */
  @Override
  public void setValue(ChannelKey channelKey, long key, Object value) {
    try {
      Object receiver = CodeWithMeReflection.resolveField(4974586578359509812L, key).get(this);
      Object[] arguments = CodeWithMeReflection.packArgs(channelKey, key, value);
      Method method = CodeWithMeReflection.resolveMethod(4844891821210236955L, key);
      try {
        method.invoke(receiver, arguments);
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
   * Builds a handle by calling a static resolved method with a masked copy of the key split back
   * into its three parts, plus the value of a field of this object as the fourth argument.
   */
  @Nullable
  public EventContext createHandle(char keyHigh, int keyMid, short keyLow) {
    try {
      // the three key parts are packed into one 64-bit key
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      // The packing places keyHigh in bits 48 to 63, keyMid in bits 16 to 47 and keyLow in bits 0
      // to 15; the unsigned shifts fill with zeros, so a negative keyLow does not spread its sign.
      // For example keyHigh 1, keyMid 2 and keyLow -1 give 0x000100000002FFFF.
      long argKey = key ^ 0x4e788111d1b7L;
      // The three casts reverse that packing on argKey: >>> 48 takes the top 16 bits, << 16 >>> 32
      // the middle 32 and << 48 >>> 48 the low 16, so each masked part returns to the position it
      // came from.
      Object[] arguments = CodeWithMeReflection.packArgs((char)(argKey >>> 48), (int)(argKey << 16 >>> 32),
                                                         (short)(argKey << 48 >>> 48),
                                                         CodeWithMeReflection.resolveField(6014051773615732043L, key).get(this));
      Method method = CodeWithMeReflection.resolveMethod(6013864479194373534L, key);
      try {
        // A null receiver means the resolved method is static.
        return (EventContext)method.invoke(null, arguments);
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
   * Returns the event the AWT event queue is dispatching when it is an ActionEvent; while the
   * suppressed flag is clear, any other current event gives null, and while it is set the current
   * event is cast without that test.
   */
  @Nullable
  protected ActionEvent currentActionEvent(char keyHigh, int keyMid, short keyLow) {
    boolean suppressed = isSuppressed();
    // getCurrentEvent returns null when no event is being dispatched; null fails the instanceof
    // test, so with the flag clear it also gives null.
    AWTEvent event = EventQueue.getCurrentEvent();
    try {
      if (!suppressed && !(event instanceof ActionEvent)) {
        return null;
      }
    }
    catch (IllegalStateException ise) {
      throw unwrap(ise);
    }
    return (ActionEvent)event;
  }

  /**
   * The callee receives the three key parts separately, interleaved with the two channel keys and
   * the function in declared order, and its Subscription is returned.
   */
  @Override
  public Subscription bindFunction(ChannelKey channelKey,
                                   char keyHigh,
                                   ChannelKey channelKey2,
                                   int keyMid,
                                   short keyLow,
                                   Function function) {
    try {
      // Same bit layout as in createHandle, but without a mask: the packed key serves only the two
      // lookups.
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      Object receiver = CodeWithMeReflection.resolveField(4023145468347355624L, key).get(this);
      Object[] arguments = CodeWithMeReflection.packArgs(channelKey, keyHigh, channelKey2, keyMid, keyLow, function);
      Method method = CodeWithMeReflection.resolveMethod(3998133271936419035L, key);
      try {
        return (Subscription)method.invoke(receiver, arguments);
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
   * Passes channel key, key and consumer unchanged to the method resolved by key and returns the
   * callee's Subscription, which is null when the callee returns null.
   */
  @Override
  public Subscription bindConsumer(ChannelKey channelKey, long key, Consumer consumer) {
    try {
      Object receiver = CodeWithMeReflection.resolveField(4654502102289114789L, key).get(this);
      Object[] arguments = CodeWithMeReflection.packArgs(channelKey, key, consumer);
      Method method = CodeWithMeReflection.resolveMethod(5092541928199944834L, key);
      try {
        return (Subscription)method.invoke(receiver, arguments);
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
   * Argument order must match the resolved method's parameters, since Method.invoke matches them
   * by position; the three channel keys share a type, so swapping them would not be caught by that
   * check.
   */
  @Override
  public Subscription bindBiFunction(ChannelKey channelKey,
                                     ChannelKey channelKeyA,
                                     ChannelKey channelKeyB,
                                     long key,
                                     BiFunction biFunction) {
    try {
      Object receiver = CodeWithMeReflection.resolveField(-6137995984065229588L, key).get(this);
      Object[] arguments = CodeWithMeReflection.packArgs(channelKey, channelKeyA, channelKeyB, key, biFunction);
      Method method = CodeWithMeReflection.resolveMethod(-6163144661037258050L, key);
      try {
        return (Subscription)method.invoke(receiver, arguments);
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
   * Passes channel key, key, second channel key and consumer in that order and returns the
   * resulting Subscription.
   */
  @Override
  public Subscription bindConsumerPair(ChannelKey channelKey,
                                       long key,
                                       ChannelKey channelKeyA,
                                       Consumer secondaryConsumer) {
    try {
      Object receiver = CodeWithMeReflection.resolveField(-9080301843702110271L, key).get(this);
      Object[] arguments = CodeWithMeReflection.packArgs(channelKey, key, channelKeyA, secondaryConsumer);
      Method method = CodeWithMeReflection.resolveMethod(-8714097452443315882L, key);
      try {
        return (Subscription)method.invoke(receiver, arguments);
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
   * Maps the participant kinds to their constants; wrapping kinds are unwrapped and adapted again.
   */
  @Nullable
  protected static EventContext adaptTarget(@Nullable char keyHigh,
                                            int keyMid,
                                            short keyLow,
                                            @Nullable Callback callback) {
    // With the flag clear, keyLow at most 0 and keyMid above 0, GuestParticipant,
    // ObserverParticipant, HostParticipant and LocalParticipant each return a static EventContext
    // field. Component_Model, DelegatingParticipant and NestedParticipant are unwrapped by one
    // resolved method called with argKey and a kind-specific static field, and the inner Callback
    // goes with the original key parts to another resolved static method; any other callback gives
    // null.
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      // Only the unwrapping calls receive argKey; key itself selects the fields and methods.
      long argKey = key ^ 0x68760c8a4e75L;
      // With the flag set, every block is skipped and matched keeps only the GuestParticipant
      // test, so a guest goes straight to the final unwrap path and anything else gives null.
      boolean suppressed = isSuppressed();

      // Each block acts on the test made by the previous block and only then runs its own
      // instanceof, so matched always holds the most recent test.
      boolean matched = callback instanceof GuestParticipant;
      if (!suppressed) {
        if (matched) {
          return (EventContext)CodeWithMeReflection.resolveField(-8664200720901443849L, key).get(null);
        }
        matched = callback instanceof ObserverParticipant;
      }
      // A positive keyLow skips this block and the next, leaving matched on the
      // ObserverParticipant test, which the LocalParticipant branch below then acts on; a keyMid
      // of zero or less likewise carries a test result past the blocks that check keyMid.
      if (keyLow <= 0 && !suppressed) {
        if (matched) {
          return (EventContext)CodeWithMeReflection.resolveField(-8663511324409297887L, key).get(null);
        }
        matched = callback instanceof HostParticipant;
      }
      if (keyLow <= 0 && !suppressed) {
        if (matched) {
          return (EventContext)CodeWithMeReflection.resolveField(-8663427651536087948L, key).get(null);
        }
        matched = callback instanceof LocalParticipant;
      }
      if (keyMid > 0 && !suppressed) {
        if (matched) {
          return (EventContext)CodeWithMeReflection.resolveField(-8803467643785065514L, key).get(null);
        }
        matched = callback instanceof Component_Model;
      }
      if (keyMid >= 0 && !suppressed) {
        if (matched) {
          // The resolved method runs on the callback itself with argKey and a static field value;
          // its result is cast to Callback, and a ClassCastException there escapes through
          // rethrow.
          Object[] arguments = CodeWithMeReflection.packArgs(argKey, CodeWithMeReflection.resolveField(-8875059544169071885L, key).get(null));
          Method method = CodeWithMeReflection.resolveMethod(-8866648709122901659L, key);
          Object inner;
          try {
            inner = method.invoke(callback, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The original key parts, not argKey, go to the adapting call, so the inner callback is
          // adapted under the same key as the outer one.
          Object[] adaptArguments = CodeWithMeReflection.packArgs(keyHigh, keyMid, keyLow, (Callback)inner);
          Method adapt = CodeWithMeReflection.resolveMethod(-9024431243207799767L, key);
          try {
            return (EventContext)adapt.invoke(null, adaptArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matched = callback instanceof DelegatingParticipant;
      }
      if (!suppressed) {
        if (matched) {
          // Same unwrapping as the Component_Model branch, differing only in the static field
          // passed after argKey.
          Object[] arguments = CodeWithMeReflection.packArgs(argKey, CodeWithMeReflection.resolveField(-8809952712631770990L, key).get(null));
          Method method = CodeWithMeReflection.resolveMethod(-8866648709122901659L, key);
          Object inner;
          try {
            inner = method.invoke(callback, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] adaptArguments = CodeWithMeReflection.packArgs(keyHigh, keyMid, keyLow, (Callback)inner);
          Method adapt = CodeWithMeReflection.resolveMethod(-9024431243207799767L, key);
          try {
            return (EventContext)adapt.invoke(null, adaptArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matched = callback instanceof NestedParticipant;
      }

      if (!matched) {
        return null;
      }
      // Final unwrap path, reached with matched set; it mirrors the two branches above with its
      // own static field.
      Object[] arguments = CodeWithMeReflection.packArgs(argKey, CodeWithMeReflection.resolveField(-8923365980790984763L, key).get(null));
      Method method = CodeWithMeReflection.resolveMethod(-8866648709122901659L, key);
      Object inner;
      try {
        inner = method.invoke(callback, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Callback lambdaTarget = (Callback)inner;
      Object[] adaptArguments = CodeWithMeReflection.packArgs(keyHigh, keyMid, keyLow, lambdaTarget);
      Method adapt = CodeWithMeReflection.resolveMethod(-9024431243207799767L, key);
      try {
        return (EventContext)adapt.invoke(null, adaptArguments);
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
   * Writes a single static flag, so the change affects every instance and the static methods at
   * once; class initialization sets it to false.
   */
  public static void setSuppressed(boolean suppressed) {
    ReflectiveRemoteProxy.suppressed = suppressed;
  }

  public static boolean isSuppressed() {
    return suppressed;
  }

  /**
   * Gives the inverse of the suppressed flag: true while it is clear.
   */
  public static boolean isActive() {
    boolean suppressed = isSuppressed();
    try {
      return !suppressed;
    }
    catch (IllegalStateException ise) {
      throw unwrap(ise);
    }
  }

  /**
   * Always ends by throwing IllegalStateException with String.format of a decoded pattern and two
   * decoded arguments; with the flag clear, an i of 1 selects a different second argument from any
   * other i, and with the flag set the second argument stays null, which String.format prints as
   * null.
   */
  private static void failWithMessage(int i) {
    long l = 59529090539565L;
    boolean suppressed = isSuppressed();
    // Only the first and third arguments of each decodeString call pick the slot; the second and
    // third set the starting unmasking keys.
    String locaString = decodeString(843828660 - 18929, 843828660 - 224, (int)l);
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = decodeString(843828660 - 18930, -843828660 - -7840, (int)l);
    if (!suppressed) {
      switch (i) {
      case 1:
        arrayOfObject[1] = decodeString(843828660 - 18932, -843828660 - -11115, (int)l);
        break;

      default:
        arrayOfObject[1] = decodeString(843828660 - 18931, 843828660 - 8863, (int)l);
      }
    }
    throw new IllegalStateException(String.format(locaString, arrayOfObject));
  }

  /**
   * Returns its argument unchanged, so the caller throws the same exception object it caught.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  /**
   * Class-wide, not per instance; read by currentActionEvent, adaptTarget, isActive and
   * failWithMessage.
   */
  private static boolean suppressed;
  /**
   * Masked strings placed by the static initializer, one per slot that decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that parallels encodedStrings; a null slot means that entry has not been unmasked yet.
   */
  private static final String[] decodedStrings;

  static {
    // Each chunk read from the packed segments fills the next of these four slots in order.
    String[] strings = new String[4];
    int count = 0;
    setSuppressed(false);

    // two packed segments of length-prefixed chunks, each chunk masked with its segment's seed
    String packed = "";
    int packedLength = packed.length();
    // chunkLength holds the length of the segment's first chunk; later lengths come from the
    // character just before each chunk, and offset starts at -1 so the pre-increment lands on 0.
    char chunkLength = '*';
    int offset = -1;
    int seed = 78;
    boolean lastSegment = false;
    while (true) {
      offset++;
      // Each chunk is unmasked in place: every character is XORed with the segment seed combined
      // with one of seven values chosen by its position modulo 7, so position 7 reuses the value
      // of position 0.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
        case 0:
          mask = 22;
          break;
        case 1:
          mask = 55;
          break;
        case 2:
          mask = 56;
          break;
        case 3:
          mask = 116;
          break;
        case 4:
          mask = 113;
          break;
        case 5:
          mask = 33;
          break;
        default:
          mask = 56;
        }
        chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // Interning makes equal unmasked strings share one instance.
      strings[count++] = new String(chars).intern();

      // offset now points at the next length character; reaching the end of a segment either
      // switches to the second segment or, after the second, leaves the loop.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastSegment) {
        break;
      }
      // The second segment has its own first chunk length and seed, and offset goes back to -1 for
      // the same pre-increment; lastSegment makes the next end of input stop the loop.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\t';
      offset = -1;
      seed = 37;
      lastSegment = true;
    }

    encodedStrings = strings;
    // Unmasked values are produced by decodeString on first use rather than here.
    decodedStrings = new String[4];
  }

  /**
   * Decodes and caches the string selected by the first and third arguments.
   */
  private static String decodeString(int paramInt1, int paramInt2, int paramInt3) {
    // Only the low 16 bits choose the slot; for example a combined value of 0x00010002 selects
    // slot 2. The slot must be below the four-entry length of both arrays, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    int key = paramInt1 ^ paramInt3 ^ 9198;

    int index = key & 65535;

    // Decoding runs once per slot; later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int mask;
      // The low byte of the first masked character picks one of 256 table values; cases cover 0 to
      // 254, so default handles only 255.
      switch (chars[0] & 255) {
      case 0:
        mask = 6;
        break;
      case 1:
        mask = 117;
        break;
      case 2:
        mask = 252;
        break;
      case 3:
        mask = 61;
        break;
      case 4:
        mask = 164;
        break;
      case 5:
        mask = 148;
        break;
      case 6:
        mask = 106;
        break;
      case 7:
        mask = 168;
        break;
      case 8:
        mask = 179;
        break;
      case 9:
        mask = 237;
        break;
      case 10:
        mask = 161;
        break;
      case 11:
        mask = 27;
        break;
      case 12:
        mask = 134;
        break;
      case 13:
        mask = 224;
        break;
      case 14:
        mask = 241;
        break;
      case 15:
        mask = 7;
        break;
      case 16:
        mask = 246;
        break;
      case 17:
        mask = 102;
        break;
      case 18:
        mask = 34;
        break;
      case 19:
        mask = 223;
        break;
      case 20:
        mask = 133;
        break;
      case 21:
        mask = 79;
        break;
      case 22:
        mask = 253;
        break;
      case 23:
        mask = 100;
        break;
      case 24:
        mask = 235;
        break;
      case 25:
        mask = 143;
        break;
      case 26:
        mask = 220;
        break;
      case 27:
        mask = 239;
        break;
      case 28:
        mask = 17;
        break;
      case 29:
        mask = 170;
        break;
      case 30:
        mask = 150;
        break;
      case 31:
        mask = 46;
        break;
      case 32:
        mask = 236;
        break;
      case 33:
        mask = 57;
        break;
      case 34:
        mask = 137;
        break;
      case 35:
        mask = 247;
        break;
      case 36:
        mask = 249;
        break;
      case 37:
        mask = 144;
        break;
      case 38:
        mask = 132;
        break;
      case 39:
        mask = 3;
        break;
      case 40:
        mask = 251;
        break;
      case 41:
        mask = 254;
        break;
      case 42:
        mask = 198;
        break;
      case 43:
        mask = 159;
        break;
      case 44:
        mask = 98;
        break;
      case 45:
        mask = 131;
        break;
      case 46:
        mask = 228;
        break;
      case 47:
        mask = 103;
        break;
      case 48:
        mask = 146;
        break;
      case 49:
        mask = 99;
        break;
      case 50:
        mask = 126;
        break;
      case 51:
        mask = 187;
        break;
      case 52:
        mask = 181;
        break;
      case 53:
        mask = 78;
        break;
      case 54:
        mask = 35;
        break;
      case 55:
        mask = 184;
        break;
      case 56:
        mask = 2;
        break;
      case 57:
        mask = 118;
        break;
      case 58:
        mask = 29;
        break;
      case 59:
        mask = 240;
        break;
      case 60:
        mask = 217;
        break;
      case 61:
        mask = 209;
        break;
      case 62:
        mask = 45;
        break;
      case 63:
        mask = 196;
        break;
      case 64:
        mask = 114;
        break;
      case 65:
        mask = 82;
        break;
      case 66:
        mask = 84;
        break;
      case 67:
        mask = 113;
        break;
      case 68:
        mask = 219;
        break;
      case 69:
        mask = 48;
        break;
      case 70:
        mask = 127;
        break;
      case 71:
        mask = 75;
        break;
      case 72:
        mask = 201;
        break;
      case 73:
        mask = 33;
        break;
      case 74:
        mask = 189;
        break;
      case 75:
        mask = 24;
        break;
      case 76:
        mask = 180;
        break;
      case 77:
        mask = 51;
        break;
      case 78:
        mask = 242;
        break;
      case 79:
        mask = 155;
        break;
      case 80:
        mask = 69;
        break;
      case 81:
        mask = 163;
        break;
      case 82:
        mask = 115;
        break;
      case 83:
        mask = 192;
        break;
      case 84:
        mask = 215;
        break;
      case 85:
        mask = 87;
        break;
      case 86:
        mask = 185;
        break;
      case 87:
        mask = 70;
        break;
      case 88:
        mask = 41;
        break;
      case 89:
        mask = 210;
        break;
      case 90:
        mask = 141;
        break;
      case 91:
        mask = 173;
        break;
      case 92:
        mask = 49;
        break;
      case 93:
        mask = 204;
        break;
      case 94:
        mask = 147;
        break;
      case 95:
        mask = 162;
        break;
      case 96:
        mask = 9;
        break;
      case 97:
        mask = 140;
        break;
      case 98:
        mask = 248;
        break;
      case 99:
        mask = 186;
        break;
      case 100:
        mask = 213;
        break;
      case 101:
        mask = 208;
        break;
      case 102:
        mask = 142;
        break;
      case 103:
        mask = 32;
        break;
      case 104:
        mask = 89;
        break;
      case 105:
        mask = 121;
        break;
      case 106:
        mask = 39;
        break;
      case 107:
        mask = 42;
        break;
      case 108:
        mask = 73;
        break;
      case 109:
        mask = 206;
        break;
      case 110:
        mask = 13;
        break;
      case 111:
        mask = 14;
        break;
      case 112:
        mask = 72;
        break;
      case 113:
        mask = 119;
        break;
      case 114:
        mask = 43;
        break;
      case 115:
        mask = 20;
        break;
      case 116:
        mask = 44;
        break;
      case 117:
        mask = 63;
        break;
      case 118:
        mask = 96;
        break;
      case 119:
        mask = 71;
        break;
      case 120:
        mask = 231;
        break;
      case 121:
        mask = 101;
        break;
      case 122:
        mask = 212;
        break;
      case 123:
        mask = 36;
        break;
      case 124:
        mask = 214;
        break;
      case 125:
        mask = 8;
        break;
      case 126:
        mask = 104;
        break;
      case 127:
        mask = 19;
        break;
      case 128:
        mask = 47;
        break;
      case 129:
        mask = 174;
        break;
      case 130:
        mask = 244;
        break;
      case 131:
        mask = 31;
        break;
      case 132:
        mask = 145;
        break;
      case 133:
        mask = 169;
        break;
      case 134:
        mask = 230;
        break;
      case 135:
        mask = 229;
        break;
      case 136:
        mask = 172;
        break;
      case 137:
        mask = 216;
        break;
      case 138:
        mask = 205;
        break;
      case 139:
        mask = 175;
        break;
      case 140:
        mask = 124;
        break;
      case 141:
        mask = 110;
        break;
      case 142:
        mask = 211;
        break;
      case 143:
        mask = 76;
        break;
      case 144:
        mask = 191;
        break;
      case 145:
        mask = 225;
        break;
      case 146:
        mask = 149;
        break;
      case 147:
        mask = 85;
        break;
      case 148:
        mask = 129;
        break;
      case 149:
        mask = 93;
        break;
      case 150:
        mask = 22;
        break;
      case 151:
        mask = 52;
        break;
      case 152:
        mask = 21;
        break;
      case 153:
        mask = 167;
        break;
      case 154:
        mask = 10;
        break;
      case 155:
        mask = 112;
        break;
      case 156:
        mask = 157;
        break;
      case 157:
        mask = 171;
        break;
      case 158:
        mask = 65;
        break;
      case 159:
        mask = 218;
        break;
      case 160:
        mask = 60;
        break;
      case 161:
        mask = 81;
        break;
      case 162:
        mask = 28;
        break;
      case 163:
        mask = 59;
        break;
      case 164:
        mask = 188;
        break;
      case 165:
        mask = 55;
        break;
      case 166:
        mask = 50;
        break;
      case 167:
        mask = 12;
        break;
      case 168:
        mask = 105;
        break;
      case 169:
        mask = 202;
        break;
      case 170:
        mask = 53;
        break;
      case 171:
        mask = 54;
        break;
      case 172:
        mask = 139;
        break;
      case 173:
        mask = 222;
        break;
      case 174:
        mask = 108;
        break;
      case 175:
        mask = 0;
        break;
      case 176:
        mask = 233;
        break;
      case 177:
        mask = 77;
        break;
      case 178:
        mask = 128;
        break;
      case 179:
        mask = 80;
        break;
      case 180:
        mask = 15;
        break;
      case 181:
        mask = 243;
        break;
      case 182:
        mask = 122;
        break;
      case 183:
        mask = 194;
        break;
      case 184:
        mask = 58;
        break;
      case 185:
        mask = 97;
        break;
      case 186:
        mask = 165;
        break;
      case 187:
        mask = 86;
        break;
      case 188:
        mask = 226;
        break;
      case 189:
        mask = 153;
        break;
      case 190:
        mask = 207;
        break;
      case 191:
        mask = 176;
        break;
      case 192:
        mask = 74;
        break;
      case 193:
        mask = 64;
        break;
      case 194:
        mask = 190;
        break;
      case 195:
        mask = 238;
        break;
      case 196:
        mask = 37;
        break;
      case 197:
        mask = 221;
        break;
      case 198:
        mask = 88;
        break;
      case 199:
        mask = 234;
        break;
      case 200:
        mask = 25;
        break;
      case 201:
        mask = 125;
        break;
      case 202:
        mask = 4;
        break;
      case 203:
        mask = 23;
        break;
      case 204:
        mask = 151;
        break;
      case 205:
        mask = 227;
        break;
      case 206:
        mask = 40;
        break;
      case 207:
        mask = 197;
        break;
      case 208:
        mask = 56;
        break;
      case 209:
        mask = 92;
        break;
      case 210:
        mask = 116;
        break;
      case 211:
        mask = 178;
        break;
      case 212:
        mask = 30;
        break;
      case 213:
        mask = 68;
        break;
      case 214:
        mask = 250;
        break;
      case 215:
        mask = 130;
        break;
      case 216:
        mask = 160;
        break;
      case 217:
        mask = 199;
        break;
      case 218:
        mask = 177;
        break;
      case 219:
        mask = 166;
        break;
      case 220:
        mask = 123;
        break;
      case 221:
        mask = 200;
        break;
      case 222:
        mask = 156;
        break;
      case 223:
        mask = 138;
        break;
      case 224:
        mask = 136;
        break;
      case 225:
        mask = 107;
        break;
      case 226:
        mask = 83;
        break;
      case 227:
        mask = 66;
        break;
      case 228:
        mask = 38;
        break;
      case 229:
        mask = 109;
        break;
      case 230:
        mask = 111;
        break;
      case 231:
        mask = 26;
        break;
      case 232:
        mask = 95;
        break;
      case 233:
        mask = 5;
        break;
      case 234:
        mask = 90;
        break;
      case 235:
        mask = 16;
        break;
      case 236:
        mask = 11;
        break;
      case 237:
        mask = 203;
        break;
      case 238:
        mask = 152;
        break;
      case 239:
        mask = 183;
        break;
      case 240:
        mask = 62;
        break;
      case 241:
        mask = 154;
        break;
      case 242:
        mask = 1;
        break;
      case 243:
        mask = 91;
        break;
      case 244:
        mask = 18;
        break;
      case 245:
        mask = 135;
        break;
      case 246:
        mask = 158;
        break;
      case 247:
        mask = 195;
        break;
      case 248:
        mask = 232;
        break;
      case 249:
        mask = 255;
        break;
      case 250:
        mask = 120;
        break;
      case 251:
        mask = 67;
        break;
      case 252:
        mask = 245;
        break;
      case 253:
        mask = 94;
        break;
      case 254:
        mask = 193;
        break;
      default:
        mask = 182;
      }
      int i = mask;

      // The low byte of j seeds even positions and the next byte seeds odd ones, each reduced by
      // the table value and wrapped into 0 to 255; for example a low byte of 10 with a table value
      // of 20 gives -10, which becomes 246.
      int j = paramInt2 ^ paramInt3;

      int b1 = (j & 255) - i;
      if (b1 < 0) {
        b1 += 256;
      }
      int b2 = ((j & 65535) >>> 8) - i;
      if (b2 < 0) {
        b2 += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int k = 0; k < chars.length; k++) {
        int n = k % 2;
        if (n == 0) {
          chars[k] = ((char)(chars[k] ^ b1));
          // The key is rotated right by 3 within 8 bits, XORed with the character just produced
          // and cut to 8 bits; for example 1 rotates to 32. Each key depends on earlier output, so
          // characters must be handled in order from index 0.
          b1 = ((b1 >>> 3 | b1 << 5) ^ chars[k]) & 255;
        }
        else {
          chars[k] = ((char)(chars[k] ^ b2));
          b2 = ((b2 >>> 3 | b2 << 5) ^ chars[k]) & 255;
        }
      }

      // Interned and stored, so the next call for this slot skips the loop.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws its argument unchanged while the compiler treats it as unchecked: T is inferred as
   * RuntimeException at each call and the cast to T is erased, so nothing is wrapped. It never
   * returns; the RuntimeException return type only lets callers write throw rethrow(t), which ends
   * the path for the compiler.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
    throw ((T)paramThrowable);
  }
}
