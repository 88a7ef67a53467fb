/*
 * Forwards Item operations to other objects: each forwarding method looks up a method and a field
 * through ReflectionHelper, using a constant key and the caller's k or a packed long. It reads the
 * field from this instance and invokes the method on that value. Methods that invoke reflectively
 * unwrap InvocationTargetException and rethrow its cause unchanged through rethrowUnchecked, as
 * they do any other Throwable. A static testing flag, switched on in the static initializer, gates
 * getCurrentActionEvent and resolveValue, and isProduction is its inverse. Four strings unpacked
 * at class load are decoded lazily by decodeString, which reportError uses to build the message it
 * throws.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.core.licensing.ReflectionHelper;
import com.intellij.ide.auth.BannerKind;
import com.intellij.ide.actionlauncher.ElementItem;
import com.intellij.ide.core.auth.actionlauncher.Selectable;
import com.intellij.ide.core.auth.actionlauncher.Marker;
import com.intellij.ide.actionlauncher.DeferredSurvey;
import com.intellij.ide.actionlauncher.FeedbackSurvey;
import com.intellij.ide.actionlauncher.Item;
import com.intellij.ide.actionlauncher.FolderItem;
import com.intellij.ide.actionlauncher.WizardModel;
import com.intellij.ide.actionlauncher.Resolvable;
import com.intellij.ide.actionlauncher.ScheduledSurvey;
import com.intellij.ide.actionlauncher.Checkable;
import com.intellij.ide.actionlauncher.ConsentActions;
import com.intellij.ide.actionlauncher.BuildGuard;
import com.intellij.ide.actionlauncher.Subscription;
import com.intellij.ide.actionlauncher.RetrySurvey;
import com.intellij.ide.core.writer.EventWriter;
import com.intellij.ide.core.writer.LogWriter;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class that forwards {@link Item} operations to a wrapped target
 * through reflective field and method lookups.
 */
public abstract class ReflectiveDelegate<Flags extends Item> implements Item {
  /** The delegate item instance to forward operations to. */
  protected final Flags target;

  /** Creates a new delegate wrapping the provided item. */
  protected ReflectiveDelegate(Flags target) {
    // Stored as given; null is not rejected here.
    this.target = target;
  }

  /**
   * Reads the value of the field looked up for a fixed key and k from this instance and casts it
   * to Item. A value of another type fails the cast with ClassCastException. Lookup and access
   * failures are rethrown as they are, with no InvocationTargetException unwrapping since nothing
   * is invoked.
   */
  @SuppressWarnings("all")
  public Item getFieldValue(long k) {
    try {
      return (Item) ReflectionHelper.getField(8150287757422320562L, k).get(this);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns the AWT event currently being dispatched as an action event; outside
   * testing mode the event is cast without checking its type.
   */
  protected @Nullable ActionEvent getCurrentActionEvent(long k) {
    // Testing mode filters out events that are not action events and returns null for them.
    // Outside it, a null current event (as EventQueue reports off the dispatch thread or when no
    // event is being dispatched) still casts to null, but any other event type throws
    // ClassCastException.
    boolean testing = isTesting();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (testing && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) event;
  }

  /**
   * Reads the forwarding target from the field looked up with k, invokes the method looked up with
   * k on it, passing k itself (k ^ 0 leaves it unchanged), and casts the result to BannerKind.
   */
  @Override
  public @NotNull BannerKind invokeWithResult(long k) {
    try {
      long i = k ^ 0;
      BannerKind result = (BannerKind) ReflectionHelper.getMethod(-6331553685724946100L,
                                                                  k).invoke(ReflectionHelper.getField(-6299173175191043523L,
                                                                                                      k).get(this),
                                                                            ReflectionHelper.args(i));
      // Only for positive k is a null result followed by a static method call with null receiver
      // and argument 0. If that call returns normally, the null is still returned; for zero or
      // negative k, null passes straight through.
      if (k > 0) {
        if (result == null) {
          ReflectionHelper.getMethod(-6254112656931208316L, k).invoke(null, ReflectionHelper.args(0));
        }
      }
      return result;
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Maps the resolved kind to the matching writer constant.
   */
  protected @NotNull EventWriter computeEntry(long k) {
    try {
      long i = k ^ 0x68196dba4cd8L;
      EventWriter entry;
      // An int array read from a static field and indexed by BannerKind ordinal; its entries
      // choose the case below, and an ordinal past its end throws ArrayIndexOutOfBoundsException.
      int[] switchMap = (int[]) ReflectionHelper.getField(-1879289774925002361L,
                                                          k).get(null);
      // The kind comes from a method invoked on this instance with k ^ 0x68196dba4cd8L; a null
      // kind makes kind.ordinal() throw NullPointerException, which is rethrown.
      BannerKind kind = (BannerKind) ReflectionHelper.getMethod(-1879357461846297745L,
                                                                k).invoke(this,
                                                                          ReflectionHelper.args(i));
      switch (switchMap[kind.ordinal()]) {
        case 1:
          entry = (EventWriter) ReflectionHelper.getField(-2075079054101160375L,
                                                          k).get(null);
          break;
        case 2:
          entry = (EventWriter) ReflectionHelper.getField(-2134145624442167098L,
                                                          k).get(null);
          break;
        // Any mapped entry other than 1 or 2, such as a 0 left in the array for an ordinal, ends
        // in MatchException.
        default:
          throw new MatchException(null, null);
      }
      // Same follow-up as in invokeWithResult, but the static method is called with argument 1
      // instead of 0.
      if (k > 0) {
        if (entry == null) {
          ReflectionHelper.getMethod(-1878979927925256356L, k).invoke(null, ReflectionHelper.args(1));
        }
      }
      return entry;
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Invokes a static method looked up by key, passing the value of a field of this instance and k
   * ^ 0x39737adfb127L. The result is cast to LogWriter, and a null result is returned as is.
   */
  @SuppressWarnings("all")
  public @Nullable LogWriter createValue(long k) {
    try {
      return (LogWriter) ReflectionHelper.getMethod(6802688786091930526L,
                                                    k).invoke(null,
                                                              ReflectionHelper.args(
                                                                ReflectionHelper.getField(
                                                                  6778935201071592634L,
                                                                  k).get(this),
                                                                k ^ 0x39737adfb127L));
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Maps the item's type to a writer constant. The last three types are first
   * converted through a call on the item and then handed to a static resolver.
   */
  @SuppressWarnings("all")
  protected static @Nullable LogWriter resolveValue(@Nullable Item item,
                                                    long k) {
    try {
      // l is the first argument of every conversion call below; next equals k and goes to the
      // static resolver with the converted item.
      long l = k ^ 0x4e3c43d146c9L;
      long next = k ^ 0;
      // In production mode every block is skipped, so matched stays item instanceof
      // FeedbackSurvey: a FeedbackSurvey reaches the final conversion path and any other item gets
      // null.
      boolean production = isProduction();
      // Each step only runs outside production mode and for a key of the expected sign.
      boolean matched = item instanceof FeedbackSurvey;
      if (!production) {
        if (matched) {
          return (LogWriter) ReflectionHelper.getField(-1253710563560192429L, k).get(null);
        }
        // Each block first returns the constant for the type tested in the block before, then
        // tests the next type. A block skipped by its sign check carries the earlier match forward
        // to the next block that runs.
        matched = item instanceof ElementItem;
      }
      if (k > 0 && !production) {
        if (matched) {
          return (LogWriter) ReflectionHelper.getField(-1589088003554402023L, k).get(null);
        }
        matched = item instanceof ConsentActions;
      }
      if (k >= 0 && !production) {
        if (matched) {
          return (LogWriter) ReflectionHelper.getField(-1588929934815356256L, k).get(null);
        }
        matched = item instanceof RetrySurvey;
      }
      if (k > 0 && !production) {
        // RetrySurvey reads the same static field key as ConsentActions above.
        if (matched) {
          return (LogWriter) ReflectionHelper.getField(-1588929934815356256L, k).get(null);
        }
        matched = item instanceof DeferredSurvey;
      }
      if (k >= 0 && !production) {
        if (matched) {
          return (LogWriter) ReflectionHelper.getField(-1253954422955698778L, k).get(null);
        }
        matched = item instanceof FolderItem;
      }
      if (k > 0 && !production) {
        if (matched) {
          return (LogWriter) ReflectionHelper.getField(-1589164538982792224L, k).get(null);
        }
        matched = item instanceof ScheduledSurvey;
      }
      if (k > 0 && !production) {
        if (matched) {
          return (LogWriter) ReflectionHelper.getField(-1253801128107500474L, k).get(null);
        }
        matched = item instanceof WizardModel;
      }
      if (k >= 0 && !production) {
        if (matched) {
          return (LogWriter) ReflectionHelper.getField(-1708247621710629905L, k).get(null);
        }
        matched = item instanceof Checkable;
      }
      if (k > 0 && !production) {
        // Checkable reads the same static field key as WizardModel above.
        if (matched) {
          return (LogWriter) ReflectionHelper.getField(-1708247621710629905L, k).get(null);
        }
        matched = item instanceof Selectable;
      }
      if (k > 0 && !production) {
        if (matched) {
          // Selectable is not mapped to a constant: a method on the item converts it, taking l and
          // a static field value. The converted item and next then go to a static resolver whose
          // result is returned.
          Item converted = (Item) ReflectionHelper.getMethod(-1646486514665704654L,
                                                             k).invoke(item,
                                                                       ReflectionHelper.args(
                                                                         l,
                                                                         ReflectionHelper.getField(
                                                                           -1636929945358164813L,
                                                                           k).get(null)));
          return (LogWriter) ReflectionHelper.getMethod(-1202680883139231047L,
                                                        k).invoke(null,
                                                                  ReflectionHelper.args(converted, next));
        }
        matched = item instanceof Marker;
      }
      if (!production) {
        if (matched) {
          // Marker uses the same conversion and resolver with a different static field value. This
          // block has no sign check, so it runs for any k outside production.
          Item converted = (Item) ReflectionHelper.getMethod(-1646486514665704654L,
                                                             k).invoke(item,
                                                                       ReflectionHelper.args(
                                                                         l,
                                                                         ReflectionHelper.getField(
                                                                           -1678580717297676360L,
                                                                           k).get(null)));
          return (LogWriter) ReflectionHelper.getMethod(-1202680883139231047L,
                                                        k).invoke(null,
                                                                  ReflectionHelper.args(converted, next));
        }
        // With negative k outside production, the sign-gated blocks are skipped: a FeedbackSurvey
        // returns the first constant and an ElementItem reaches the Marker branch above. Any other
        // item is returned cast to LogWriter, which throws ClassCastException unless it is one or
        // null.
        if (k < 0) {
          Object value = item;
          return (LogWriter) value;
        }
        matched = item instanceof Resolvable;
      }
      // A null item fails every instanceof test, so it ends with null either here or at the
      // negative-k return above.
      if (!matched) {
        return null;
      }
      Item converted = (Item) ReflectionHelper.getMethod(-1646486514665704654L,
                                                         k).invoke(item,
                                                                   ReflectionHelper.args(
                                                                     l,
                                                                     ReflectionHelper.getField(
                                                                       -1632664389905823529L,
                                                                       k).get(null)));
      return (LogWriter) ReflectionHelper.getMethod(-1202680883139231047L,
                                                    k).invoke(null,
                                                              ReflectionHelper.args(converted, next));
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Forwards to the method looked up by the packed long rather than k, invoked on the object read
   * from this instance's field. The five arguments are passed in their original order and types.
   */
  @Override
  @SuppressWarnings("all")
  public void call(int k,
                   BuildGuard guard,
                   char c,
                   short s,
                   Object value) {
    try {
      // Packs k into bits 32 to 63, c into bits 16 to 31 and the 16 bits of s into bits 0 to 15.
      // For example, k = 1, c = 'A' (0x41) and s = -1 give 0x000000010041FFFF, which unpacks to 1,
      // 0x41 and 0xFFFF, and the short cast turns 0xFFFF back into -1.
      long packed = (long) k << 32 | (long) c << 48 >>> 32 | (long) s << 48 >>> 48;
      long i = packed ^ 0;
      int intPart = (int) (i >>> 32);
      int charPart = (int) (i << 32 >>> 48);
      int shortPart = (int) (i << 48 >>> 48);
      ReflectionHelper.getMethod(8796288047810610877L,
                                 packed).invoke(ReflectionHelper.getField(8936428353966855853L,
                                                                          packed).get(this),
                                                ReflectionHelper.args(intPart,
                                                                      guard,
                                                                      (char) charPart,
                                                                      (short) shortPart,
                                                                      value));
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Passes k unchanged and the guard to the method looked up with k, invoked on the object read
   * from this instance's field; the result is returned without a type check.
   */
  @Override
  public Object invokeObject(long k, BuildGuard b) {
    try {
      long i = k ^ 0;
      return (Object) ReflectionHelper.getMethod(-5769164993258818053L, k).invoke(ReflectionHelper.getField(-6197539225235258540L, k).get(this), ReflectionHelper.args(i, b));
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Packs i, c and s exactly as call does and uses the packed long as the lookup key. The unpacked
   * values equal the inputs, so the target receives the guards, int, function, char and short in
   * the original order.
   */
  @Override
  public Subscription invokeWithFunction(BuildGuard b1,
                                         BuildGuard b2,
                                         int i,
                                         Function f,
                                         char c,
                                         short s) {
    try {
      long packed = (long) i << 32 |
        (long) c << 48 >>> 32 |
        (long) s << 48 >>> 48;
      long mixed = packed ^ 0;
      int intPart = (int) (mixed >>> 32);
      int charPart = (int) (mixed << 32 >>> 48);
      int shortPart = (int) (mixed << 48 >>> 48);
      return (Subscription) ReflectionHelper.getMethod(-4800021991187133649L,
                                                       packed).invoke(ReflectionHelper.getField(-4844264675028068756L,
                                                                                                packed).get(this),
                                                                      ReflectionHelper.args(b1,
                                                                                            b2,
                                                                                            intPart,
                                                                                            f,
                                                                                            (char) charPart,
                                                                                            (short) shortPart));
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Same packing as call; the unpacked int, char and short go back to their original positions
   * among the three guards and the function.
   */
  @Override
  public Subscription invokeWithBiFunction(int i,
                                           char c,
                                           BuildGuard b1,
                                           BuildGuard b2,
                                           short s,
                                           BuildGuard b3,
                                           BiFunction f) {
    try {
      long packed = (long) i << 32 |
        (long) c << 48 >>> 32 |
        (long) s << 48 >>> 48;
      long mixed = packed ^ 0;
      int intPart = (int) (mixed >>> 32);
      int charPart = (int) (mixed << 32 >>> 48);
      int shortPart = (int) (mixed << 48 >>> 48);
      return (Subscription) ReflectionHelper.getMethod(6548951605379630612L,
                                                       packed).invoke(ReflectionHelper.getField(6576842226248806892L,
                                                                                                packed).get(this),
                                                                      ReflectionHelper.args(intPart,
                                                                                            (char) charPart,
                                                                                            b1,
                                                                                            b2,
                                                                                            (short) shortPart,
                                                                                            b3,
                                                                                            f));
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }


  /**
   * Forwards k unchanged with the guard and consumer to the method looked up with k, invoked on
   * the object read from this instance's field, and casts the result to Subscription.
   */
  @Override
  public Subscription invokeWithConsumer(long k, BuildGuard b, Consumer c) {
    try {
      long i = k ^ 0;
      return (Subscription) ReflectionHelper.getMethod(1202213188587290778L,
                                                       k).invoke(ReflectionHelper.getField(1637204037529058321L,
                                                                                           k).get(this),
                                                                 ReflectionHelper.args(i,
                                                                                       b,
                                                                                       c));
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Like invokeWithConsumer, with a second guard passed between the first guard and the consumer.
   */
  @Override
  public Subscription invokeWithTwoConsumers(long k,
                                             BuildGuard b1,
                                             BuildGuard b2,
                                             Consumer c) {
    try {
      long i = k ^ 0;
      return (Subscription) ReflectionHelper.getMethod(-915210616246056791L,
                                                       k)
        .invoke(ReflectionHelper.getField(-780249319427940478L, k).get(this),
                ReflectionHelper.args(i, b1, b2, c));
    }
    catch (InvocationTargetException e) {
      throw rethrowUnchecked(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Ends by throwing an IllegalStateException whose message is formatted from a decoded format
   * string and two decoded arguments, all using seed p truncated to int. The second argument is
   * filled only in testing mode, choosing one of two entries by whether j is 1; outside testing it
   * stays null.
   */
  private static void reportError(int j) {
    long p = 55956161201186L;
    boolean testing = isTesting();
    String format = decodeString(-1327345890 - -(char) -996, 1327345890 - (char) -4740, (int) p);
    Object[] args = new Object[2];
    args[0] = decodeString(-1327345890 - -(char) -995, -1327345890 - -(char) -15987, (int) p);
    if (testing) {
      args[1] = j == 1
                ? decodeString(-1327345890 - -(char) -997, -1327345890 - -(char) -18763, (int) p)
                : decodeString(-1327345890 - -(char) -998, -1327345890 - -(char) -2997, (int) p);
    }
    throw new IllegalStateException(String.format(format, args));
  }

  /**
   * Shared by all instances and threads. It has no initializer of its own, so the true set by the
   * static block below stands until setTesting changes it.
   */
  private static boolean testing;

  public static void setTesting(boolean newTesting) {
    testing = newTesting;
  }

  public static boolean isTesting() {
    return testing;
  }

  /**
   * Anything gated on isProduction treats testing mode as non-production; with the static block's
   * setting this returns false until setTesting(false) is called.
   */
  public static boolean isProduction() {
    boolean testing = isTesting();
    if (testing) {
      return false;
    }
    return true;
  }

  /**
   * Holds four entries filled by the static block. decodeString decodes one entry per slot and
   * caches it at the same index in decodedStrings, whose entries start as null.
   */
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Sets the testing flag and unpacks the encrypted string table from two length-prefixed blobs.
  static {
    String[] strings = new String[4];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk; after that, each chunk's length is the character that follows it
    // in the data.
    char chunkLength = '*';
    setTesting(true);
    // Starts at -1 so the pos++ at the top of the loop lands on the first chunk; on later passes
    // the increment steps past the length character.
    int pos = -1;
    int key = 36;
    boolean lastBlob = false;
    int[] masks = {111, 35, 63, 116, 46, 100, 87};
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int n = 0;
      do {
        // Each character is XORed with the blob's key combined with a mask that repeats every
        // seven positions. For example, position 8 uses masks[1] = 35 with key 36, giving 36 ^ 35
        // = 7.
        chars[n] = (char) (chars[n] ^ (key ^ masks[n % 7]));
        n++;
      }
      while (n < chars.length);
      // count keeps growing across both blobs, so their chunks together must fit the four slots.
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // The second blob is read once, with key 118 and a first chunk length of 9; when it runs
      // out, lastBlob ends the loop.
      lastBlob = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\t';
      pos = -1;
      key = 118;
    }
    encryptedStrings = strings;
    decodedStrings = new String[4];
  }

  /** Decodes and caches the table entry selected by the given keys. */
  private static String decodeString(int selector, int keyBits, int seed) {
    // slot picks both the encrypted entry and its cache cell. The mask allows up to 65535, but
    // only 0 to 3 fit these arrays, so callers' selector and seed must combine to such a slot.
    int slot = (selector ^ seed ^ 0xffffcf18) & 0xffff;

    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      // Substitution table indexed by the low byte of the first character.
      int[] table = {
        125, 144, 119, 72, 91, 53, 112, 146, 104, 49,
        162, 36, 201, 110, 122, 128, 45, 101, 214, 106,
        134, 186, 200, 129, 99, 19, 123, 227, 17, 219,
        20, 90, 158, 175, 64, 225, 218, 249, 193, 168,
        71, 30, 38, 1, 13, 237, 131, 124, 191, 9,
        57, 209, 80, 143, 66, 161, 74, 46, 60, 230,
        93, 16, 3, 156, 47, 102, 203, 181, 185, 154,
        37, 0, 177, 231, 29, 62, 118, 100, 206, 194,
        61, 25, 244, 92, 63, 183, 223, 135, 242, 246,
        255, 103, 173, 84, 82, 86, 116, 212, 4, 12,
        35, 67, 202, 217, 178, 7, 243, 87, 107, 127,
        163, 180, 247, 32, 222, 133, 165, 108, 239, 204,
        136, 210, 27, 250, 77, 41, 192, 198, 145, 75,
        138, 96, 23, 31, 157, 73, 43, 147, 211, 28,
        51, 95, 34, 113, 196, 152, 189, 14, 188, 176,
        79, 236, 8, 44, 50, 65, 229, 153, 164, 199,
        105, 197, 148, 69, 48, 55, 10, 78, 56, 114,
        235, 241, 117, 252, 140, 195, 111, 172, 238, 89,
        70, 52, 26, 115, 132, 207, 251, 15, 76, 171,
        245, 205, 190, 98, 151, 234, 213, 174, 169, 215,
        160, 121, 94, 54, 58, 2, 221, 182, 142, 5,
        81, 220, 59, 126, 226, 83, 184, 24, 68, 170,
        228, 167, 88, 232, 97, 18, 187, 11, 130, 137,
        149, 109, 150, 40, 120, 253, 224, 254, 233, 39,
        216, 21, 208, 159, 33, 179, 141, 6, 166, 155,
        42, 248, 240, 139, 22, 85
      };
      int offset = table[chars[0] & 0xff];

      int mixed = keyBits ^ seed;

      // Two 8-bit starting keys come from the low byte and the next byte of keyBits ^ seed, each
      // lowered by the table offset modulo 256. For example, a low byte of 10 with offset 20 gives
      // 10 - 20 + 256 = 246.
      int v1 = (mixed & 0xff) - offset;
      if (v1 < 0) v1 += 256;

      int v2 = ((mixed & 0xffff) >>> 8) - offset;
      if (v2 < 0) v2 += 256;

      // Even positions use v1 and odd positions use v2. After each character is decoded, its key
      // is rotated right by three bits within a byte and XORed with the decoded character, so each
      // output depends on earlier ones of the same parity. For example, v1 = 1 rotates to 32
      // before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ v1);
          v1 = ((v1 >>> 3 | v1 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ v2);
          v2 = ((v2 >>> 3 | v2 << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interned and cached, so later calls for the same slot skip decoding and return the same
      // instance.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  /**
   * Because of generic erasure, the cast to T performs no check, so checked exceptions propagate
   * without wrapping or a throws clause. The RuntimeException return type only lets callers write
   * throw rethrowUnchecked(t); the method never returns a value.
   */
  @SuppressWarnings({"unchecked", "TypeParameterExtendsFinalClass"})
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
