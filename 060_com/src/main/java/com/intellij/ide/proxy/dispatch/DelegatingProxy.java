/*
 * An abstract Binder wraps a delegate and forwards the Binder calls to objects and methods that
 * ReflectionHelper looks up by pairing a fixed long key with a caller-supplied long. Several
 * methods pass that long as an int and two chars and pack them back into 64 bits before the
 * lookup. When a reflective call fails with InvocationTargetException, the target's own exception
 * is thrown and then passed on unchecked through rethrow. A static names array, set through
 * setNames, controls which branches run in currentActionEvent, wrapFor and reportNullResult.
 * Message strings come from a small encoded table that is decoded on first use and then cached.
 */
package com.intellij.ide.proxy.dispatch;

import com.intellij.ide.feedback.assets.ReflectionHelper;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.actionrunner.Binder;
import com.intellij.ide.actionrunner.ChoiceItem;
import com.intellij.ide.actionrunner.ClassCache;
import com.intellij.ide.feedback.dialogs.actionrunner.ContainerBinder;
import com.intellij.ide.actionrunner.Controller;
import com.intellij.ide.feedback.dialogs.actionrunner.ForwardingBinder;
import com.intellij.ide.feedback.dialogs.actionrunner.GroupBinder;
import com.intellij.ide.actionrunner.LicenseList;
import com.intellij.ide.feedback.dialogs.actionrunner.NestedBinder;
import com.intellij.ide.actionrunner.OptionListener;
import com.intellij.ide.actionrunner.OptionsModel;
import com.intellij.ide.actionrunner.Refreshable;
import com.intellij.ide.actionrunner.Subscription;
import com.intellij.ide.actionrunner.SurveyDismissStep;
import com.intellij.ide.actionrunner.SurveyLinkStep;
import com.intellij.ide.statistics.EventContext;
import com.intellij.ide.statistics.EventGroupDescriptor;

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

public abstract class DelegatingProxy<MONITOR extends Binder> implements Binder {

  /**
   * The wrapped binder, assigned once by the constructor and never reassigned; the forwarding
   * methods reach their targets through ReflectionHelper rather than reading this field by name.
   */
  protected final MONITOR delegate;

  /**
   * A process-wide array shared by every instance and changed only through setNames; the static
   * initializer sets it to null, and the null-guarded branches in this class run only while it
   * stays null.
   */
  private static String[] lookupNames;

  /**
   * Holds the four encoded segments produced by the static initializer, indexed by the slot that
   * decodeString computes.
   */
  private static final String[] encodedNames;

  /**
   * Holds decoded strings in the same slots as encodedNames, filled lazily by decodeString; a null
   * entry means that slot has not been decoded yet.
   */
  private static final String[] decodedCache;

  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Clears the shared names before any other static code reads them, so the first callers see
    // the null state.
    setNames(null);
    // The first segment's length comes from this initial value, and each later segment's length is
    // read from the char just before it; the second table restarts with its own initial length and
    // seed.
    char segmentLength = '*';
    int position = -1;
    int seed = 20;
    boolean lastTable = false;
    // Each segment is prefixed by its length; the second table is decoded with another seed
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int j = 0;
      do {
        // The mask cycles through seven values by position, so j = 8 uses j % 7 = 1, mask 114, and
        // with seed 20 the char is XORed with 20 ^ 114 = 102.
        int mask =
          switch (j % 7) {
            case 0 -> 16;
            case 1 -> 114;
            case 2 -> 76;
            case 3 -> 97;
            case 4 -> 108;
            case 5 -> 52;
            default -> 55;
          };
        chars[j] = (char) (chars[j] ^ (seed ^ mask));
        j++;
      } while (j < chars.length);
      // Interning lets equal decoded strings share one instance; count advances across both tables
      // into the same four-slot array.
      decoded[count++] = new String(chars).intern();
      // When more packed data remains, the length prefix of the next segment is read at the new
      // position, and the increment at the top of the loop then skips past that prefix.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // The loop ends only after the second table is exhausted; the first time through, the state
      // is reset and decoding continues with seed 76.
      if (lastTable) {
        break;
      }
      lastTable = true;
      packed = "";
      packedLength = "".length();
      segmentLength = '\t';
      position = -1;
      seed = 76;
    }
    encodedNames = decoded;
    decodedCache = new String[4];
  }

  protected DelegatingProxy(MONITOR delegate) {
    this.delegate = delegate;
  }

  /**
   * Reads a field of this object, chosen by the fixed key together with l, and returns it as a
   * Binder; any failure in the lookup or the cast is rethrown unchecked.
   */
  public Binder resolveProxy(long l) {
    try {
      return (Binder) ReflectionHelper.field(5027250859452167381L, l).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the event that the AWT queue is currently dispatching. Null is returned only when
   * names is unset and that event is not an ActionEvent. When names is set, the event is cast
   * whatever its type, so a different event kind fails with ClassCastException, while a null
   * current event comes back as null.
   */
  protected @Nullable ActionEvent currentActionEvent(int h1, char c1, char c2) {
    String[] names = getNames();
    AWTEvent currentEvent = EventQueue.getCurrentEvent();
    if (names == null && !(currentEvent instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) currentEvent;
  }

  @Override
  public @NotNull ActionContext invokeHandler(long l) {
    try {
      // XOR with zero leaves l unchanged, so the argument lookup uses the same value as the field
      // and method lookups.
      long l1 = l ^ 0L;
      Object target = ReflectionHelper.field(-8014927262644854316L, l).get(this);
      Object[] arguments = ReflectionHelper.args(l1);
      Method method = ReflectionHelper.method(-8038796618061734414L, l);
      ActionContext context;
      try {
        // The method is invoked on the target object read from this instance's field, not on this,
        // so the handler that runs belongs to whatever object that field holds.
        context = (ActionContext) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The null-result report runs only for non-negative l; for a negative l a null context is
      // returned to the caller as is.
      if (l >= 0L && context == null) {
        // reports the null result
        Object[] reportArguments = ReflectionHelper.args(0);
        Method reportMethod = ReflectionHelper.method(-7969854208457048012L, l);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return context;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected @NotNull EventGroupDescriptor resolveHandle(int h1, char c1, char c2) {
    try {
      // Packs h1 into the high 32 bits, c1 into bits 16 to 31 and c2 into bits 0 to 15. For
      // example, h1 = 1, c1 = 2, c2 = 3 gives 0x0000000100020003.
      long l1 = (long) h1 << 32 | (long) c1 << 48 >>> 32 | (long) c2 << 48 >>> 48;
      long l2 = l1 ^ 0x5f8d4179c0cfL;
      // A static table that translates the ordinal of the returned context into a case number, so
      // the switch below depends on the table's contents and not directly on the enum's
      // declaration order.
      int[] ordinalMap = (int[]) ReflectionHelper.field(5884627357774366286L, l1).get(null);
      Object[] arguments = ReflectionHelper.args(l2);
      Method method = ReflectionHelper.method(5884717151363449417L, l1);
      ActionContext context;
      try {
        // The method runs on this instance with arguments derived from l2, and its ActionContext
        // result selects the descriptor below.
        context = (ActionContext) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventGroupDescriptor descriptor;
      // Table values 1 and 2 each select a static descriptor field; any other value throws
      // MatchException, and a null context fails earlier when ordinal() is called.
      switch (ordinalMap[context.ordinal()]) {
        case 1:
          descriptor = (EventGroupDescriptor) ReflectionHelper.field(6301369151839859892L, l1).get(null);
          break;
        case 2:
          descriptor = (EventGroupDescriptor) ReflectionHelper.field(6207352586635362274L, l1).get(null);
          break;
        default:
          throw new MatchException(null, null);
      }
      // Only a positive c2 triggers the null-result report; when c2 is zero, a null descriptor is
      // returned despite the NotNull annotation.
      if (c2 > '\0' && descriptor == null) {
        // reports the null result
        Object[] reportArguments = ReflectionHelper.args(1);
        Method reportMethod = ReflectionHelper.method(5884582244252500219L, l1);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return descriptor;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @Nullable EventContext createWrapper(long l) {
    try {
      // The XORed value is split back into an int and two chars, using the same layout as the
      // packing elsewhere in this class, to build the arguments for the static call below.
      long l1 = l ^ 0x2dabfba92235L;
      // The value read from this instance's field is passed as the second argument, between the
      // int and the first char.
      Object[] arguments = ReflectionHelper.args((int) (l1 >>> 32),
                                                 ReflectionHelper.field(608057604289018209L, l).get(this),
                                                 (char) (int) (l1 << 32 >>> 48),
                                                 (char) (int) (l1 << 48 >>> 48));
      Method method = ReflectionHelper.method(609338122501812738L, l);
      try {
        return (EventContext) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected static @Nullable EventContext wrapFor(
    @Nullable int i1,
    @Nullable Binder binder,
    char c1,
    char c2) {
    try {
      // Both triples below come from the same packed value: the unwrap triple after XOR with a
      // fixed constant, and the wrap triple unchanged, since XOR with zero is a no-op.
      long l = (long) i1 << 32 | (long) c1 << 48 >>> 32 | (long) c2 << 48 >>> 48;
      long l1 = l ^ 0x27e9ce09a487L;
      int unwrapHigh = (int) (l1 >>> 32);
      int unwrapMid = (int) (l1 << 32 >>> 48);
      int unwrapLow = (int) (l1 << 48 >>> 48);
      long l2 = l ^ 0L;
      int wrapHigh = (int) (l2 >>> 32);
      int wrapMid = (int) (l2 << 32 >>> 48);
      int wrapLow = (int) (l2 << 48 >>> 48);
      String[] events = getNames();

      // Each step returns the context of the matched kind and prepares the check of the next kind
      boolean matches = binder instanceof ChoiceItem;
      // The first block's guard depends only on names, so with names null a ChoiceItem always
      // returns here.
      if (events == null) {
        if (matches) {
          return (EventContext) ReflectionHelper.field(3164800152575116893L, l).get(null);
        }
        matches = binder instanceof SurveyDismissStep;
      }
      if (c1 > '\0' && events == null) {
        if (matches) {
          return (EventContext) ReflectionHelper.field(3207186739137088821L, l).get(null);
        }
        matches = binder instanceof OptionListener;
      }
      // A char is never negative, so the c1 >= 0 and c2 >= 0 guards reduce to the names check
      // alone; only the > 0 guards and the i1 >= 0 guard can skip a block.
      if (c2 >= '\0' && events == null) {
        if (matches) {
          return (EventContext) ReflectionHelper.field(3207275482008488887L, l).get(null);
        }
        matches = binder instanceof Controller;
      }
      // Returns the same static field as the previous block, so an OptionListener and a Controller
      // that reach their checks give the same context.
      if (c2 > '\0' && events == null) {
        if (matches) {
          return (EventContext) ReflectionHelper.field(3207275482008488887L, l).get(null);
        }
        matches = binder instanceof OptionsModel;
      }
      if (c2 >= '\0' && events == null) {
        if (matches) {
          return (EventContext) ReflectionHelper.field(3164881252229394067L, l).get(null);
        }
        matches = binder instanceof Refreshable;
      }
      if (c1 > '\0' && events == null) {
        if (matches) {
          return (EventContext) ReflectionHelper.field(3207384729525783462L, l).get(null);
        }
        matches = binder instanceof SurveyLinkStep;
      }
      if (c1 >= '\0' && events == null) {
        if (matches) {
          return (EventContext) ReflectionHelper.field(3163873831146659668L, l).get(null);
        }
        matches = binder instanceof LicenseList;
      }
      // A negative i1 skips this block, so LicenseList is not tested here and matches still holds
      // the result for SurveyLinkStep.
      if (i1 >= 0 && events == null) {
        if (matches) {
          return (EventContext) ReflectionHelper.field(3260012831755806043L, l).get(null);
        }
        matches = binder instanceof GroupBinder;
      }
      if (c1 >= '\0' && events == null) {
        if (matches) {
          return (EventContext) ReflectionHelper.field(3260012831755806043L, l).get(null);
        }
        matches = binder instanceof ForwardingBinder;
      }

      // Wrapping kinds: resolve the inner binder and wrap that one
      if (c2 > '\0' && events == null) {
        if (matches) {
          Object[] args = ReflectionHelper.args(unwrapHigh, (char) unwrapMid,
                                                ReflectionHelper.field(3186313563180933089L, l).get(null),
                                                (char) unwrapLow);
          Method method = ReflectionHelper.method(3195107185624736735L, l);
          Object inner;
          try {
            // The method is invoked on binder, so it runs on the binder being classified and not
            // on a proxy instance.
            inner = method.invoke(binder, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Casting the result to Binder fails with ClassCastException if the inner call returns a
          // non-Binder object; a null inner is passed on as null.
          Object[] wrapArgs = ReflectionHelper.args(wrapHigh, (Binder) inner, (char) wrapMid, (char) wrapLow);
          Method wrapMethod = ReflectionHelper.method(3044961529095770167L, l);
          try {
            return (EventContext) wrapMethod.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = binder instanceof ContainerBinder;
      }
      // Unlike the others, this guard passes when c2 is zero or c1 is positive; otherwise
      // ContainerBinder is never tested and the final step still acts on the earlier type check.
      if ((c2 <= '\0' || c1 > '\0') && events == null) {
        if (matches) {
          Object[] args = ReflectionHelper.args(unwrapHigh, (char) unwrapMid,
                                                ReflectionHelper.field(3297823516234746753L, l).get(null),
                                                (char) unwrapLow);
          Method method = ReflectionHelper.method(3195107185624736735L, l);
          Object inner;
          try {
            inner = method.invoke(binder, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArgs = ReflectionHelper.args(wrapHigh, (Binder) inner, (char) wrapMid, (char) wrapLow);
          Method wrapMethod = ReflectionHelper.method(3044961529095770167L, l);
          try {
            return (EventContext) wrapMethod.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = binder instanceof NestedBinder;
      }
      // Null is returned when the last recorded type check failed. If names was set, no block ran,
      // so matches still reflects only the ChoiceItem test.
      if (!matches) {
        return null;
      }
      // The final wrapping step uses a third static field as the middle argument but the same
      // inner-binder method and wrap method as the two blocks above.
      Object[] args = ReflectionHelper.args(unwrapHigh, (char) unwrapMid,
                                            ReflectionHelper.field(3181318518729208820L, l).get(null),
                                            (char) unwrapLow);
      Method method = ReflectionHelper.method(3195107185624736735L, l);
      Object inner;
      try {
        inner = method.invoke(binder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(wrapHigh, (Binder) inner, (char) wrapMid, (char) wrapLow);
      Method wrapMethod = ReflectionHelper.method(3044961529095770167L, l);
      try {
        return (EventContext) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void writeValue(ClassCache classCache, Object value, long ll) {
    try {
      long l = ll ^ 0L;
      // Forwards the write to the object held in a field of this instance; the value and class
      // cache are passed on unchanged.
      Object delegateObj = ReflectionHelper.field(6516784817922992993L, ll).get(this);
      Object[] args = ReflectionHelper.args(classCache, value, l);
      Method delegateWriteMethod = ReflectionHelper.method(6658115676914452403L, ll);
      try {
        delegateWriteMethod.invoke(delegateObj, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Object readValue(int h, char r1, ClassCache classCache, char r2) {
    try {
      // Rebuilds the packed long from h, r1 and r2 and then splits it again, so the delegate
      // receives the same int and two chars in the order int, char, cache, char.
      long ll = (long) h << 32 | (long) r1 << 48 >>> 32 | (long) r2 << 48 >>> 48;
      long l = ll ^ 0L;
      int i1_1 = (int) (l >>> 32);
      int i1_2_r = (int) (l << 32 >>> 48);
      int i1_3 = (int) (l << 48 >>> 48);
      Object delegateObj = ReflectionHelper.field(-8159876659034472493L, ll).get(this);
      Object[] args = ReflectionHelper.args(i1_1, (char) i1_2_r, classCache, (char) i1_3);
      Method readMethod = ReflectionHelper.method(-8588246947473897640L, ll);
      try {
        return readMethod.invoke(delegateObj, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Both caches, the mapping function and the caller's long are passed unchanged to the object
   * read from this instance's field, and that object's Subscription is returned.
   */
  @Override
  public Subscription transform(
    ClassCache classCache,
    ClassCache classCache1,
    long ll, Function f) {
    try {
      long l = ll ^ 0L;
      Object delegateObj = ReflectionHelper.field(2355698385670246816L, ll).get(this);
      Object[] args = ReflectionHelper.args(classCache, classCache1, l, f);
      Method transformMethod = ReflectionHelper.method(2382909055609608512L, ll);
      try {
        return (Subscription) transformMethod.invoke(delegateObj, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Arguments keep the interface's own order, with the long second, when passed to the object read
   * from this instance's field.
   */
  @Override
  public Subscription combine(
    ClassCache classCache,
    long l1,
    ClassCache classCache1, ClassCache classCache2,
    BiFunction f) {
    try {
      long l = l1 ^ 0L;
      Object delegateObj = ReflectionHelper.field(1473636827938235746L, l1).get(this);
      Object[] args = ReflectionHelper.args(classCache, l, classCache1, classCache2, f);
      Method combineMethod = ReflectionHelper.method(1573022157929481714L, l1);
      try {
        return (Subscription) combineMethod.invoke(delegateObj, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Subscription visit(ClassCache classCache,
                            int h1, char r1,
                            char r2,
                            Consumer consumer) {
    try {
      // The int and two chars are packed only to serve as the lookup key; the delegate gets them
      // back unchanged, in the order cache, int, char, char, consumer.
      long ll = (long) h1 << 32 | (long) r1 << 48 >>> 32 | (long) r2 << 48 >>> 48;
      long l = ll ^ 0L;
      int i1 = (int) (l >>> 32);
      int i1_2_r = (int) (l << 32 >>> 48);
      int i3 = (int) (l << 48 >>> 48);
      Object delegateObj = ReflectionHelper.field(-3127179902376811125L, ll).get(this);
      Object[] args = ReflectionHelper.args(classCache, i1, (char) i1_2_r, (char) i3, consumer);
      Method visitMethod = ReflectionHelper.method(-3275640524333234601L, ll);
      try {
        return (Subscription) visitMethod.invoke(delegateObj, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Subscription visitAll(
    int i,
    ClassCache classCache,
    ClassCache childClassCache, char r1,
    Consumer consumer, char r2) {
    try {
      // The int and two chars go to the delegate in their original positions: r1 after the child
      // cache and r2 after the consumer.
      long ll = (long) i << 32 | (long) r1 << 48 >>> 32 | (long) r2 << 48 >>> 48;
      long l = ll ^ 0L;
      int i1 = (int) (l >>> 32);
      int i1_2_r = (int) (l << 32 >>> 48);
      int end = (int) (l << 48 >>> 48);
      Object delegateObj = ReflectionHelper.field(5536137547012996549L, ll).get(this);
      Object[] args = ReflectionHelper.args(i1, classCache, childClassCache, (char) i1_2_r, consumer, (char) end);
      Method method = ReflectionHelper.method(5383121733189236261L, ll);
      try {
        return (Subscription) method.invoke(delegateObj, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws an IllegalStateException for a null result; called reflectively
  private static void reportNullResult(int code) {
    // Only the low 32 bits of this seed are passed to decodeString, so every decoded string here
    // shares the same index value.
    long seed = 61528204280840L;
    String[] names = getNames();
    String format = decodeString(1497212610 - (char) -28968, -1497212610 - -32229, (int) seed);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(1497212610 - (char) -28969, 1497212610 - (char) -27849, (int) seed);
    // The second format argument is filled only while names is null; otherwise String.format
    // receives null for it.
    if (names == null) {
      if (code == 1) {
        formatArgs[1] = decodeString(1497212610 - (char) -28967, 1497212610 - 30876, (int) seed);
      } else {
        formatArgs[1] = decodeString(1497212610 - (char) -28966, -1497212610 - -32568, (int) seed);
      }
    }
    String message = String.format(format, formatArgs);
    // Always ends by throwing, so a reflective caller sees this IllegalStateException as the
    // target exception of its invoke.
    throw new IllegalStateException(message);
  }

  /**
   * No synchronization is used, so a change made on one thread may not be seen at once by code
   * running on another.
   */
  public static void setNames(String[] s) {
    lookupNames = s;
  }

  public static String[] getNames() {
    return lookupNames;
  }

  /**
   * Returns the decoded string for the slot computed from seedA and index, decoding it only on
   * first use. The slot must fall between 0 and 3, or the array access fails.
   */
  private static String decodeString(int seedA, int seedB, int index) {
    int slot = (seedA ^ index ^ 0xffff93e2) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = encodedNames[slot].toCharArray();
      // The low eight bits of the first encoded char select a key byte from this 256-entry table;
      // values 255 and above fall to the default.
      int keyByte =
        switch (chars[0] & 0xff) {
          case 0 -> 215;
          case 1 -> 87;
          case 2 -> 208;
          case 3 -> 200;
          case 4 -> 62;
          case 5 -> 240;
          case 6 -> 181;
          case 7 -> 206;
          case 8 -> 160;
          case 9 -> 221;
          case 10 -> 212;
          case 11 -> 108;
          case 12 -> 64;
          case 13 -> 232;
          case 14 -> 61;
          case 15 -> 217;
          case 16 -> 28;
          case 17 -> 222;
          case 18 -> 157;
          case 19 -> 223;
          case 20 -> 147;
          case 21 -> 105;
          case 22 -> 14;
          case 23 -> 168;
          case 24 -> 143;
          case 25 -> 180;
          case 26 -> 186;
          case 27 -> 104;
          case 28 -> 50;
          case 29 -> 179;
          case 30 -> 84;
          case 31 -> 209;
          case 32 -> 69;
          case 33 -> 169;
          case 34 -> 35;
          case 35 -> 81;
          case 36 -> 141;
          case 37 -> 198;
          case 38 -> 185;
          case 39 -> 243;
          case 40 -> 254;
          case 41 -> 59;
          case 42 -> 165;
          case 43 -> 44;
          case 44 -> 74;
          case 45 -> 188;
          case 46 -> 250;
          case 47 -> 10;
          case 48 -> 187;
          case 49 -> 5;
          case 50 -> 244;
          case 51 -> 126;
          case 52 -> 71;
          case 53 -> 156;
          case 54 -> 249;
          case 55 -> 121;
          case 56 -> 4;
          case 57 -> 152;
          case 58 -> 36;
          case 59 -> 135;
          case 60 -> 89;
          case 61 -> 79;
          case 62 -> 242;
          case 63 -> 158;
          case 64 -> 171;
          case 65 -> 190;
          case 66 -> 233;
          case 67 -> 12;
          case 68 -> 32;
          case 69 -> 246;
          case 70 -> 26;
          case 71 -> 90;
          case 72 -> 39;
          case 73 -> 75;
          case 74 -> 22;
          case 75 -> 58;
          case 76 -> 150;
          case 77 -> 51;
          case 78 -> 172;
          case 79 -> 17;
          case 80 -> 162;
          case 81 -> 24;
          case 82 -> 120;
          case 83 -> 234;
          case 84 -> 16;
          case 85 -> 60;
          case 86 -> 53;
          case 87 -> 151;
          case 88 -> 106;
          case 89 -> 247;
          case 90 -> 72;
          case 91 -> 219;
          case 92 -> 73;
          case 93 -> 148;
          case 94 -> 163;
          case 95 -> 49;
          case 96 -> 177;
          case 97 -> 252;
          case 98 -> 91;
          case 99 -> 211;
          case 100 -> 144;
          case 101 -> 113;
          case 102 -> 78;
          case 103 -> 116;
          case 104 -> 13;
          case 105 -> 107;
          case 106 -> 124;
          case 107 -> 88;
          case 108 -> 226;
          case 109 -> 117;
          case 110 -> 189;
          case 111 -> 18;
          case 112 -> 114;
          case 113 -> 194;
          case 114 -> 213;
          case 115 -> 56;
          case 116 -> 37;
          case 117 -> 203;
          case 118 -> 118;
          case 119 -> 30;
          case 120 -> 52;
          case 121 -> 0;
          case 122 -> 202;
          case 123 -> 47;
          case 124 -> 54;
          case 125 -> 20;
          case 126 -> 236;
          case 127 -> 29;
          case 128 -> 103;
          case 129 -> 127;
          case 130 -> 146;
          case 131 -> 170;
          case 132 -> 43;
          case 133 -> 100;
          case 134 -> 214;
          case 135 -> 23;
          case 136 -> 109;
          case 137 -> 82;
          case 138 -> 19;
          case 139 -> 33;
          case 140 -> 149;
          case 141 -> 27;
          case 142 -> 86;
          case 143 -> 140;
          case 144 -> 142;
          case 145 -> 167;
          case 146 -> 133;
          case 147 -> 131;
          case 148 -> 255;
          case 149 -> 101;
          case 150 -> 229;
          case 151 -> 80;
          case 152 -> 145;
          case 153 -> 218;
          case 154 -> 8;
          case 155 -> 125;
          case 156 -> 96;
          case 157 -> 85;
          case 158 -> 129;
          case 159 -> 201;
          case 160 -> 134;
          case 161 -> 225;
          case 162 -> 38;
          case 163 -> 1;
          case 164 -> 46;
          case 165 -> 237;
          case 166 -> 63;
          case 167 -> 34;
          case 168 -> 251;
          case 169 -> 123;
          case 170 -> 191;
          case 171 -> 196;
          case 172 -> 253;
          case 173 -> 207;
          case 174 -> 192;
          case 175 -> 57;
          case 176 -> 68;
          case 177 -> 95;
          case 178 -> 65;
          case 179 -> 11;
          case 180 -> 21;
          case 181 -> 77;
          case 182 -> 70;
          case 183 -> 197;
          case 184 -> 2;
          case 185 -> 238;
          case 186 -> 235;
          case 187 -> 7;
          case 188 -> 173;
          case 189 -> 67;
          case 190 -> 184;
          case 191 -> 204;
          case 192 -> 76;
          case 193 -> 205;
          case 194 -> 161;
          case 195 -> 130;
          case 196 -> 132;
          case 197 -> 230;
          case 198 -> 159;
          case 199 -> 98;
          case 200 -> 216;
          case 201 -> 136;
          case 202 -> 193;
          case 203 -> 112;
          case 204 -> 115;
          case 205 -> 166;
          case 206 -> 241;
          case 207 -> 227;
          case 208 -> 3;
          case 209 -> 99;
          case 210 -> 154;
          case 211 -> 92;
          case 212 -> 122;
          case 213 -> 183;
          case 214 -> 176;
          case 215 -> 231;
          case 216 -> 128;
          case 217 -> 153;
          case 218 -> 138;
          case 219 -> 25;
          case 220 -> 55;
          case 221 -> 228;
          case 222 -> 40;
          case 223 -> 164;
          case 224 -> 137;
          case 225 -> 42;
          case 226 -> 155;
          case 227 -> 102;
          case 228 -> 174;
          case 229 -> 139;
          case 230 -> 48;
          case 231 -> 195;
          case 232 -> 110;
          case 233 -> 45;
          case 234 -> 6;
          case 235 -> 83;
          case 236 -> 41;
          case 237 -> 9;
          case 238 -> 182;
          case 239 -> 15;
          case 240 -> 119;
          case 241 -> 31;
          case 242 -> 239;
          case 243 -> 199;
          case 244 -> 175;
          case 245 -> 111;
          case 246 -> 94;
          case 247 -> 220;
          case 248 -> 93;
          case 249 -> 224;
          case 250 -> 178;
          case 251 -> 248;
          case 252 -> 66;
          case 253 -> 97;
          case 254 -> 210;
          default -> 245;
        };
      int mixed = seedB ^ index;
      // Both starting keys are wrapped into the range 0 to 255. For example, a low byte of 10 with
      // key byte 20 gives -10, which becomes 246.
      int k1 = (mixed & 0xff) - keyByte;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((mixed & 0xffff) >>> 8) - keyByte;
      if (k2 < 0) {
        k2 += 256;
      }
      // Even positions use k1 and odd positions use k2. After each char, its key is rotated right
      // by 3 within a byte and XORed with the decoded char, so k1 = 1 becomes 32 before that XOR.
      // Each char therefore depends on the chars decoded before it at the same parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ k1);
          k1 = (((k1 >>> 3) | (k1 << 5)) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ k2);
          k2 = (((k2 >>> 3) | (k2 << 5)) ^ chars[j]) & 0xff;
        }
      }
      // The decoded string is cached, so later calls with the same slot return the same instance
      // without decoding again.
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The compiler infers T as RuntimeException at each call site, and the RuntimeException return
    // type lets callers write throw rethrow(...). That makes the catch blocks end without a
    // fallback return, even though this method never returns normally.
    throw (T) thrown;
  }

}
