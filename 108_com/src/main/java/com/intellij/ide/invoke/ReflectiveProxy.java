/*
 * Forwards Dispatcher calls to a delegate without naming any field or method in source: each
 * forwarding method passes a fixed long constant and the caller's key to ReflectionHelper to find
 * a field and a method, packs the arguments, invokes, and rethrows the invoked method's own
 * exception unchecked. A static string table is built once in the class initializer, and
 * decodeString decodes its entries on first use and caches them; throwFormatted builds its
 * exception message from them. The static sharedStrings array, reached through setStrings and
 * getStrings, is shared by all instances, and several methods take their main branch only while it
 * is null. adaptValue turns a dispatcher into a LinkHandler by testing its runtime type in a fixed
 * order, and unwraps wrapper kinds before adapting the inner dispatcher.
 */
package com.intellij.ide.invoke;

import com.intellij.ide.ai.dialogs.State;
import com.intellij.ide.ai.license.AiTermsAware;
import com.intellij.ide.ai.license.CancelTask;
import com.intellij.ide.ai.license.ChoiceTask;
import com.intellij.ide.ai.dialogs.license.ConfirmStep;
import com.intellij.ide.ai.license.Dispatcher;
import com.intellij.ide.ai.license.FlagHelper;
import com.intellij.ide.ai.license.OptionAction;
import com.intellij.ide.ai.license.OptionGroup2;
import com.intellij.ide.ai.dialogs.license.PluginEntry;
import com.intellij.ide.ai.license.StepModel;
import com.intellij.ide.ai.license.Subscription;
import com.intellij.ide.ai.license.SurveyNotice;
import com.intellij.ide.ai.license.SurveyPrompt;
import com.intellij.ide.ai.dialogs.license.WrappedAction;
import com.intellij.ide.ai.dialogs.license.WrappedOption;
import com.intellij.ide.ai.eventlog.LinkHandler;
import com.intellij.ide.ai.eventlog.SubmitHandler;
import com.intellij.ide.ai.reflect.ReflectionHelper;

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

/// Base dispatcher that forwards its calls to a delegate through reflectively resolved fields and methods.
public abstract class ReflectiveProxy<M extends Dispatcher> implements Dispatcher {
  /**
   * Set once by the constructor. The forwarding methods below do not read this field directly;
   * each gets its delegate from a field that ReflectionHelper resolves from a constant and the
   * key.
   */
  protected final M target;

  /**
   * Null until setStrings is called. The static initializer sets it to null explicitly.
   * currentActionEvent, adaptValue and throwFormatted branch on whether it is null.
   */
  private static String[] sharedStrings;

  /**
   * Assigned exactly once, at the end of the static initializer's second pass, to the array of
   * decoded chunks. decodeString selects an entry from it by index.
   */
  private static final String[] encodedTable;
  /**
   * Parallel to encodedTable and also four slots long. A slot stays null until decodeString first
   * decodes that index, and later calls return the cached string.
   */
  private static final String[] decodedCache;

  // decodes the packed string table
  static {
    // Holds at most four chunks, and count is the next free slot. A fifth chunk would throw
    // ArrayIndexOutOfBoundsException at the store.
    String[] decoded = new String[4];
    int count = 0;
    // The packed source is a run of length-prefixed chunks: the char just before each chunk gives
    // its length. Only the first length comes from the literal below. Starting position at -1 lets
    // the pre-increment in the loop land on the first chunk.
    String packed = "";
    int packedLength = ""
        .length();
    // Runs before anything else in the class, so getStrings returns null from the start.
    setStrings(null);
    char chunkLength = '*';
    int position = -1;
    outer:
    while (true) {
      // The XOR key depends on the pass: the first pass uses this value, and the second pass
      // switches to the value set just before its chunk is cut.
      int key = 44;
      position++;
      // substring throws StringIndexOutOfBoundsException if a length prefix claims more characters
      // than remain.
      String chunk = packed.substring(position, position + chunkLength);
      // A mode of -1 marks the first pass. After the first source runs out, the code loads a
      // second source, and mode is set to 0 for every chunk of that pass.
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles with period seven over the character index, and each character is
          // XORed with key ^ mask. For example, index 8 gives 8 % 7 = 1, so that character is
          // XORed with key ^ 51.
          switch (index % 7) {
            case 0:
              mask = 118;
              break;
            case 1:
              mask = 51;
              break;
            case 2:
              mask = 99;
              break;
            case 3:
              mask = 116;
              break;
            case 4:
              mask = 103;
              break;
            case 5:
              mask = 65;
              break;
            default:
              mask = 93;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);

        // Interning makes equal decoded strings share one instance.
        String value = new String(chars).intern();
        switch (mode) {
          // Second pass. Each chunk is stored and position moves past it onto the next length
          // prefix. Breaking out of the switch reaches the code that cuts the next chunk with the
          // second-pass key. When the source is exhausted, the collected chunks are published and
          // the initializer ends.
          case 0:
            decoded[count++] = value;
            // The += leaves position on the next length char. The position++ that follows in the
            // loop then steps past it to the chunk's first character.
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              break;
            }
            encodedTable = decoded;
            decodedCache = new String[4];
            break outer;
          // First pass. If more chunks remain, continue outer restarts with the first-pass key and
          // mode -1. Otherwise the second source is loaded, position and chunkLength are reset,
          // and the code falls through to start the second pass.
          default:
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue outer;
            }
            packed = "";
            packedLength = ""
                .length();
            chunkLength = '\t';
            position = -1;
            break;
        }

        key = 40;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        mode = 0;
      }
    }
  }

  protected ReflectiveProxy(M target) {
    this.target = target;
  }

  /**
   * Packs the three parts into one key in the same layout that invokeMixed and adaptValue split
   * apart: nameLength in bits 63..48, mask in bits 47..16, and the low 16 bits of hash in bits
   * 15..0. For example, (1, 2, 3) gives 0x0001_00000002_0003. The field found for that key is read
   * on this and cast to Dispatcher. Any failure, including a failed cast, is rethrown unchecked.
   */
  public Dispatcher readField(char nameLength, int mask, short hash) {
    try {
      return (Dispatcher) ReflectionHelper.findField(-8688828256608143123L,
          (long) nameLength << 48 | (long) mask << 32 >>> 16 | (long) hash << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  protected ActionEvent currentActionEvent(long key) {
    String[] strings = getStrings();
    // EventQueue.getCurrentEvent returns the event the AWT queue is dispatching on the calling
    // thread, and null when there is none.
    AWTEvent event = EventQueue.getCurrentEvent();
    // While sharedStrings is null, the result is the current event if it is an ActionEvent, and
    // null otherwise.
    if (strings == null && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) event;
  }

  @Override
  @NotNull
  public State invokeMethod(long key) {
    try {
      // XOR with zero leaves the key unchanged. The same value both selects the field and method
      // and is passed on as the argument.
      long argKey = key ^ 0L;
      try {
        // The delegate is read from a field of this and the method is invoked on it, not on
        // target.
        Object delegate = ReflectionHelper.findField(-2180823286081921478L, key).get(this);
        Object[] args = ReflectionHelper.packArgs(argKey);
        Method method = ReflectionHelper.findMethod(-2231192576243734355L, key);
        State state;
        try {
          state = (State) method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
          // Unwrapping means callers see the delegate's own exception, not the reflection wrapper,
          // and sneakyThrow passes it on even when it is checked.
          throw e.getTargetException();
        }
        // a null result is handed to a reflectively resolved handler
        if (key > 0L && state == null) {
          Object[] reportArgs = ReflectionHelper.packArgs(0);
          Method report = ReflectionHelper.findMethod(-2297904839320714209L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return state;
      } catch (MatchException e) {
        // unwrapMatch returns the same MatchException, and the outer catch rethrows it unchanged.
        throw unwrapMatch(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  protected SubmitHandler invokeForState(long key) {
    try {
      // The argument is the key mixed with a fixed constant, but the unmixed key still selects the
      // table, the method and the handler fields.
      long argKey = key ^ 0x7d7317169eb8L;
      SubmitHandler handler;
      try {
        // switch map indexed by State ordinals
        int[] switchMap = (int[]) ReflectionHelper.findField(9125571834247397273L, key).get(null);
        Object[] args = ReflectionHelper.packArgs(argKey);
        Method method = ReflectionHelper.findMethod(9125674393589999950L, key);
        State state;
        try {
          // The State comes from a method invoked on this, so a subclass implementation can supply
          // it. A null State fails with NullPointerException at ordinal() below.
          state = (State) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The table turns the State's ordinal into a case number. For example, if the entry at the
        // State's ordinal is 2, the handler is read from the second static field. Any other number
        // raises MatchException.
        switch (switchMap[state.ordinal()]) {
          case 1:
            handler = (SubmitHandler) ReflectionHelper.findField(8681572485097768309L, key).get(null);
            break;
          case 2:
            handler = (SubmitHandler) ReflectionHelper.findField(8730558106838226608L, key).get(null);
            break;
          default:
            throw new MatchException(null, null);
        }
      } catch (MatchException e) {
        throw unwrapMatch(e);
      }

      // Same pattern as invokeMethod: with a positive key, a null handler is passed to a static
      // method, here with argument 1, and then returned.
      if (key > 0L && handler == null) {
        Object[] reportArgs = ReflectionHelper.packArgs(1);
        Method report = ReflectionHelper.findMethod(9125505375048948391L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return handler;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public LinkHandler invokeStatic(long key) {
    try {
      // Packs two arguments: the key mixed with a constant, and a field value read from this. They
      // go to a static method whose LinkHandler result is returned as is, possibly null.
      Object[] args = ReflectionHelper.packArgs(key ^ 0xb5bc8f54d96L,
          ReflectionHelper.findField(-5449562204270195751L, key).get(this));
      Method method = ReflectionHelper.findMethod(-5450540576529325091L, key);
      try {
        return (LinkHandler) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  protected static LinkHandler adaptValue(@Nullable long key, @Nullable Dispatcher dispatcher) {
    try {
      // The mixed key is split into a 16-bit high part, a 32-bit middle part and a 16-bit low
      // part, in the layout readField assembles. For example, 0x0001_00000002_0003 splits into 1,
      // 2 and 3. These parts are sent to the unwrap calls for the wrapper kinds.
      long mixedKey = key ^ 0x7162ca9b0698L;
      int keyHigh = (int) (mixedKey >>> 48);
      int keyMiddle = (int) (mixedKey << 16 >>> 32);
      int keyLow = (int) (mixedKey << 48 >>> 48);
      long nestedKey = key ^ 0L;
      String[] strings = getStrings();

      // Each step below returns a static handler if the type tested in the previous step matched,
      // and otherwise tests the next type. The steps run only while sharedStrings is null, and
      // most also need a positive or non-negative key. When a step's condition fails, matches
      // keeps the last test that ran and carries it into later steps.
      boolean matches = dispatcher instanceof PluginEntry;
      if (strings == null) {
        if (matches) {
          return (LinkHandler) ReflectionHelper.findField(-548245950191921261L, key).get(null);
        }
        matches = dispatcher instanceof SurveyNotice;
      }

      if (key > 0L && strings == null) {
        if (matches) {
          return (LinkHandler) ReflectionHelper.findField(-67954092715467984L, key).get(null);
        }
        matches = dispatcher instanceof AiTermsAware;
      }

      // AiTermsAware here and StepModel in the next step both return the same static field.
      if (key >= 0L && strings == null) {
        if (matches) {
          return (LinkHandler) ReflectionHelper.findField(-67775988580709772L, key).get(null);
        }
        matches = dispatcher instanceof StepModel;
      }

      if (key >= 0L && strings == null) {
        if (matches) {
          return (LinkHandler) ReflectionHelper.findField(-67775988580709772L, key).get(null);
        }
        matches = dispatcher instanceof CancelTask;
      }

      if (key > 0L && strings == null) {
        if (matches) {
          return (LinkHandler) ReflectionHelper.findField(-547254981900201854L, key).get(null);
        }
        matches = dispatcher instanceof OptionGroup2;
      }

      if (key > 0L && strings == null) {
        if (matches) {
          return (LinkHandler) ReflectionHelper.findField(-67903075185786576L, key).get(null);
        }
        matches = dispatcher instanceof ChoiceTask;
      }

      if (key > 0L && strings == null) {
        if (matches) {
          return (LinkHandler) ReflectionHelper.findField(-548206250165694459L, key).get(null);
        }
        matches = dispatcher instanceof ConfirmStep;
      }

      // ConfirmStep here and OptionAction in the next step both return the same static field.
      if (key >= 0L && strings == null) {
        if (matches) {
          return (LinkHandler) ReflectionHelper.findField(-94035153136571969L, key).get(null);
        }
        matches = dispatcher instanceof OptionAction;
      }

      if (key > 0L && strings == null) {
        if (matches) {
          return (LinkHandler) ReflectionHelper.findField(-94035153136571969L, key).get(null);
        }
        matches = dispatcher instanceof WrappedOption;
      }

      // the remaining kinds wrap another dispatcher, which is read and adapted in turn
      if (key >= 0L && strings == null) {
        if (matches) {
          // The unwrap call runs on the dispatcher itself, with the three key parts and a static
          // field that differs for each wrapper kind. All three wrapper kinds use the same unwrap
          // and adapt method constants.
          Object[] unwrapArgs = ReflectionHelper.packArgs((char) keyHigh, keyMiddle,
              ReflectionHelper.findField(-21241742215019205L, key).get(null), (short) keyLow);
          Method unwrap = ReflectionHelper.findMethod(-10336518139944951L, key);
          Object inner;
          try {
            inner = unwrap.invoke(dispatcher, unwrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The inner object is cast to Dispatcher before the adapt call, so an unwrap result of
          // any other type fails here with ClassCastException.
          Object[] adaptArgs = ReflectionHelper.packArgs(nestedKey, (Dispatcher) inner);
          Method adapt = ReflectionHelper.findMethod(-446488159125459381L, key);
          try {
            return (LinkHandler) adapt.invoke(null, adaptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = dispatcher instanceof WrappedAction;
      }

      // This step runs for any non-zero key, negative ones included, unlike the steps above.
      if (strings == null && key != 0L) {
        if (matches) {
          Object[] unwrapArgs = ReflectionHelper.packArgs((char) keyHigh, keyMiddle,
              ReflectionHelper.findField(-123666287230942495L, key).get(null), (short) keyLow);
          Method unwrap = ReflectionHelper.findMethod(-10336518139944951L, key);
          Object inner;
          try {
            inner = unwrap.invoke(dispatcher, unwrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] adaptArgs = ReflectionHelper.packArgs(nestedKey, (Dispatcher) inner);
          Method adapt = ReflectionHelper.findMethod(-446488159125459381L, key);
          try {
            return (LinkHandler) adapt.invoke(null, adaptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With a negative key, a dispatcher that is not a WrappedAction is returned itself. The
        // cast throws ClassCastException unless it already implements LinkHandler.
        if (key < 0L) {
          Object unadapted = dispatcher;
          return (LinkHandler) unadapted;
        }
        matches = dispatcher instanceof SurveyPrompt;
      }

      // Normally reached with the SurveyPrompt test result. If earlier steps were skipped, matches
      // still holds an earlier test, so the unwrap path below can also run for that earlier type.
      if (!matches) {
        return null;
      }
      // This tail unwraps and adapts the same way as the two wrapper steps above, with its own
      // static field.
      Object[] unwrapArgs = ReflectionHelper.packArgs((char) keyHigh, keyMiddle,
          ReflectionHelper.findField(-24111053811815812L, key).get(null), (short) keyLow);
      Method unwrap = ReflectionHelper.findMethod(-10336518139944951L, key);
      Object inner;
      try {
        inner = unwrap.invoke(dispatcher, unwrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] adaptArgs = ReflectionHelper.packArgs(nestedKey, (Dispatcher) inner);
      Method adapt = ReflectionHelper.findMethod(-446488159125459381L, key);
      try {
        return (LinkHandler) adapt.invoke(null, adaptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setValue(FlagHelper flag, Object value, long key) {
    try {
      // The key passes through unchanged and also selects the delegate field and the target
      // method.
      long argKey = key ^ 0L;
      Object delegate = ReflectionHelper.findField(9190579089219338253L, key).get(this);
      // Arguments keep the interface order: flag, value, key. No result is returned, so only an
      // exception reports failure.
      Object[] args = ReflectionHelper.packArgs(flag, value, argKey);
      Method method = ReflectionHelper.findMethod(8763242191771835215L, key);
      try {
        method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Object invokeMixed(char keyHigh, int keyMiddle, FlagHelper flag, short keyLow) {
    try {
      // Rebuilds the 48-bit key from its parts, as readField does. Since argKey equals key,
      // splitting it again gives the same parts. For example, (1, 2, 3) goes back out as (1, 2, 3)
      // around the flag.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long argKey = key ^ 0L;
      int argHigh = (int) (argKey >>> 48);
      int argMiddle = (int) (argKey << 16 >>> 32);
      int argLow = (int) (argKey << 48 >>> 48);
      Object delegate = ReflectionHelper.findField(-49189722035404585L, key).get(this);
      Object[] args = ReflectionHelper.packArgs((char) argHigh, argMiddle, flag, (short) argLow);
      Method method = ReflectionHelper.findMethod(-485483178273347951L, key);
      try {
        // Whatever the delegate method returns, null included, is returned without a cast.
        return method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Subscription applyFunction(FlagHelper flag, long key, FlagHelper other, Function function) {
    try {
      // Same forwarding pattern as setValue. Flag, key, other flag and function are passed in that
      // order, and the result is cast to Subscription.
      long argKey = key ^ 0L;
      Object delegate = ReflectionHelper.findField(-5729979739224043523L, key).get(this);
      Object[] args = ReflectionHelper.packArgs(flag, argKey, other, function);
      Method method = ReflectionHelper.findMethod(-5630554488169450102L, key);
      try {
        return (Subscription) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Subscription applyBiFunction(FlagHelper flag, long key, FlagHelper first, FlagHelper second, BiFunction function) {
    try {
      // The two FlagHelper inputs keep their first and second order, and the key sits between flag
      // and first, as in the interface signature.
      long argKey = key ^ 0L;
      Object delegate = ReflectionHelper.findField(4375627455448351551L, key).get(this);
      Object[] args = ReflectionHelper.packArgs(flag, argKey, first, second, function);
      Method method = ReflectionHelper.findMethod(4404052424395615581L, key);
      try {
        return (Subscription) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Subscription acceptConsumer(FlagHelper flag, long key, Consumer consumer) {
    try {
      // Forwards the flag, the unchanged key and the consumer, and returns the delegate's
      // Subscription.
      long argKey = key ^ 0L;
      Object delegate = ReflectionHelper.findField(-4414889814085403331L, key).get(this);
      Object[] args = ReflectionHelper.packArgs(flag, argKey, consumer);
      Method method = ReflectionHelper.findMethod(-4275117623342014604L, key);
      try {
        return (Subscription) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Subscription acceptConsumerWith(FlagHelper flag, long key, FlagHelper other, Consumer consumer) {
    try {
      // Like acceptConsumer, with one more FlagHelper placed between the key and the consumer.
      long argKey = key ^ 0L;
      Object delegate = ReflectionHelper.findField(-6581424570150184148L, key).get(this);
      Object[] args = ReflectionHelper.packArgs(flag, argKey, other, consumer);
      Method method = ReflectionHelper.findMethod(-6715578784740214513L, key);
      try {
        return (Subscription) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally: it always ends by throwing IllegalStateException. The format and the
   * first argument come from decodeString, and the second argument is filled only while
   * sharedStrings is null, with one entry for code 1 and another for any other code.
   */
  private static void throwFormatted(int code) {
    // The cast to int keeps only the low 32 bits of this long, and that value is the seed for
    // every decodeString call here.
    long key = 114323403058586L;
    String[] strings = getStrings();
    String format = decodeString(36437460 - 5515, 36437460 - 3312, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(36437460 - 5516, -36437460 - -7984, (int) key);
    if (strings == null) {
      switch (code) {
        case 1:
          args[1] = decodeString(36437460 - 5514, -36437460 - -5546, (int) key);
          break;
        default:
          args[1] = decodeString(36437460 - 5513, 36437460 - 23917, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  /**
   * The array is stored by reference and is visible through getStrings to all instances and static
   * methods.
   */
  public static void setStrings(String[] strings) {
    sharedStrings = strings;
  }

  public static String[] getStrings() {
    return sharedStrings;
  }

  /**
   * Returns its argument unchanged, so the caller's throw statement rethrows the same
   * MatchException.
   */
  private static MatchException unwrapMatch(MatchException exception) {
    return exception;
  }

  // decodes an entry of the string table once and caches it
  private static String decodeString(int indexKey, int charKey, int seed) {
    // Mixes the two keys and a constant and keeps the low 16 bits. The result must fall in 0..3,
    // or the table lookups throw ArrayIndexOutOfBoundsException.
    int index = (indexKey ^ seed ^ 0xffffc5d3) & 0xffff;
    if (decodedCache[index] == null) {
      // An empty entry would fail at chars[0]. The first character is both the table selector and
      // the first character decoded by the loop.
      char[] chars = encodedTable[index].toCharArray();
      int offset;
      // The low byte of the first character picks one of 256 fixed offsets.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 62;
          break;
        case 1:
          offset = 228;
          break;
        case 2:
          offset = 13;
          break;
        case 3:
          offset = 154;
          break;
        case 4:
          offset = 208;
          break;
        case 5:
          offset = 11;
          break;
        case 6:
          offset = 76;
          break;
        case 7:
          offset = 0;
          break;
        case 8:
          offset = 176;
          break;
        case 9:
          offset = 83;
          break;
        case 10:
          offset = 235;
          break;
        case 11:
          offset = 166;
          break;
        case 12:
          offset = 159;
          break;
        case 13:
          offset = 131;
          break;
        case 14:
          offset = 130;
          break;
        case 15:
          offset = 169;
          break;
        case 16:
          offset = 241;
          break;
        case 17:
          offset = 47;
          break;
        case 18:
          offset = 132;
          break;
        case 19:
          offset = 110;
          break;
        case 20:
          offset = 127;
          break;
        case 21:
          offset = 124;
          break;
        case 22:
          offset = 114;
          break;
        case 23:
          offset = 209;
          break;
        case 24:
          offset = 145;
          break;
        case 25:
          offset = 222;
          break;
        case 26:
          offset = 101;
          break;
        case 27:
          offset = 227;
          break;
        case 28:
          offset = 197;
          break;
        case 29:
          offset = 72;
          break;
        case 30:
          offset = 191;
          break;
        case 31:
          offset = 65;
          break;
        case 32:
          offset = 141;
          break;
        case 33:
          offset = 54;
          break;
        case 34:
          offset = 216;
          break;
        case 35:
          offset = 167;
          break;
        case 36:
          offset = 199;
          break;
        case 37:
          offset = 234;
          break;
        case 38:
          offset = 86;
          break;
        case 39:
          offset = 237;
          break;
        case 40:
          offset = 92;
          break;
        case 41:
          offset = 198;
          break;
        case 42:
          offset = 146;
          break;
        case 43:
          offset = 226;
          break;
        case 44:
          offset = 123;
          break;
        case 45:
          offset = 218;
          break;
        case 46:
          offset = 158;
          break;
        case 47:
          offset = 188;
          break;
        case 48:
          offset = 173;
          break;
        case 49:
          offset = 231;
          break;
        case 50:
          offset = 217;
          break;
        case 51:
          offset = 185;
          break;
        case 52:
          offset = 204;
          break;
        case 53:
          offset = 26;
          break;
        case 54:
          offset = 96;
          break;
        case 55:
          offset = 171;
          break;
        case 56:
          offset = 73;
          break;
        case 57:
          offset = 109;
          break;
        case 58:
          offset = 213;
          break;
        case 59:
          offset = 137;
          break;
        case 60:
          offset = 29;
          break;
        case 61:
          offset = 229;
          break;
        case 62:
          offset = 135;
          break;
        case 63:
          offset = 128;
          break;
        case 64:
          offset = 5;
          break;
        case 65:
          offset = 186;
          break;
        case 66:
          offset = 4;
          break;
        case 67:
          offset = 232;
          break;
        case 68:
          offset = 6;
          break;
        case 69:
          offset = 179;
          break;
        case 70:
          offset = 122;
          break;
        case 71:
          offset = 70;
          break;
        case 72:
          offset = 12;
          break;
        case 73:
          offset = 170;
          break;
        case 74:
          offset = 140;
          break;
        case 75:
          offset = 115;
          break;
        case 76:
          offset = 25;
          break;
        case 77:
          offset = 34;
          break;
        case 78:
          offset = 187;
          break;
        case 79:
          offset = 95;
          break;
        case 80:
          offset = 236;
          break;
        case 81:
          offset = 148;
          break;
        case 82:
          offset = 164;
          break;
        case 83:
          offset = 89;
          break;
        case 84:
          offset = 149;
          break;
        case 85:
          offset = 120;
          break;
        case 86:
          offset = 90;
          break;
        case 87:
          offset = 71;
          break;
        case 88:
          offset = 1;
          break;
        case 89:
          offset = 212;
          break;
        case 90:
          offset = 151;
          break;
        case 91:
          offset = 75;
          break;
        case 92:
          offset = 139;
          break;
        case 93:
          offset = 246;
          break;
        case 94:
          offset = 238;
          break;
        case 95:
          offset = 18;
          break;
        case 96:
          offset = 88;
          break;
        case 97:
          offset = 168;
          break;
        case 98:
          offset = 24;
          break;
        case 99:
          offset = 203;
          break;
        case 100:
          offset = 193;
          break;
        case 101:
          offset = 177;
          break;
        case 102:
          offset = 134;
          break;
        case 103:
          offset = 97;
          break;
        case 104:
          offset = 138;
          break;
        case 105:
          offset = 184;
          break;
        case 106:
          offset = 48;
          break;
        case 107:
          offset = 195;
          break;
        case 108:
          offset = 207;
          break;
        case 109:
          offset = 99;
          break;
        case 110:
          offset = 214;
          break;
        case 111:
          offset = 119;
          break;
        case 112:
          offset = 245;
          break;
        case 113:
          offset = 21;
          break;
        case 114:
          offset = 66;
          break;
        case 115:
          offset = 104;
          break;
        case 116:
          offset = 126;
          break;
        case 117:
          offset = 57;
          break;
        case 118:
          offset = 36;
          break;
        case 119:
          offset = 82;
          break;
        case 120:
          offset = 223;
          break;
        case 121:
          offset = 113;
          break;
        case 122:
          offset = 46;
          break;
        case 123:
          offset = 157;
          break;
        case 124:
          offset = 106;
          break;
        case 125:
          offset = 55;
          break;
        case 126:
          offset = 112;
          break;
        case 127:
          offset = 107;
          break;
        case 128:
          offset = 147;
          break;
        case 129:
          offset = 63;
          break;
        case 130:
          offset = 250;
          break;
        case 131:
          offset = 243;
          break;
        case 132:
          offset = 240;
          break;
        case 133:
          offset = 190;
          break;
        case 134:
          offset = 38;
          break;
        case 135:
          offset = 162;
          break;
        case 136:
          offset = 45;
          break;
        case 137:
          offset = 67;
          break;
        case 138:
          offset = 74;
          break;
        case 139:
          offset = 244;
          break;
        case 140:
          offset = 69;
          break;
        case 141:
          offset = 242;
          break;
        case 142:
          offset = 160;
          break;
        case 143:
          offset = 16;
          break;
        case 144:
          offset = 121;
          break;
        case 145:
          offset = 163;
          break;
        case 146:
          offset = 33;
          break;
        case 147:
          offset = 196;
          break;
        case 148:
          offset = 43;
          break;
        case 149:
          offset = 31;
          break;
        case 150:
          offset = 111;
          break;
        case 151:
          offset = 221;
          break;
        case 152:
          offset = 225;
          break;
        case 153:
          offset = 125;
          break;
        case 154:
          offset = 211;
          break;
        case 155:
          offset = 27;
          break;
        case 156:
          offset = 142;
          break;
        case 157:
          offset = 136;
          break;
        case 158:
          offset = 51;
          break;
        case 159:
          offset = 61;
          break;
        case 160:
          offset = 20;
          break;
        case 161:
          offset = 14;
          break;
        case 162:
          offset = 206;
          break;
        case 163:
          offset = 40;
          break;
        case 164:
          offset = 94;
          break;
        case 165:
          offset = 233;
          break;
        case 166:
          offset = 247;
          break;
        case 167:
          offset = 117;
          break;
        case 168:
          offset = 181;
          break;
        case 169:
          offset = 85;
          break;
        case 170:
          offset = 116;
          break;
        case 171:
          offset = 150;
          break;
        case 172:
          offset = 200;
          break;
        case 173:
          offset = 98;
          break;
        case 174:
          offset = 205;
          break;
        case 175:
          offset = 8;
          break;
        case 176:
          offset = 7;
          break;
        case 177:
          offset = 180;
          break;
        case 178:
          offset = 91;
          break;
        case 179:
          offset = 153;
          break;
        case 180:
          offset = 165;
          break;
        case 181:
          offset = 129;
          break;
        case 182:
          offset = 59;
          break;
        case 183:
          offset = 39;
          break;
        case 184:
          offset = 155;
          break;
        case 185:
          offset = 254;
          break;
        case 186:
          offset = 215;
          break;
        case 187:
          offset = 253;
          break;
        case 188:
          offset = 100;
          break;
        case 189:
          offset = 255;
          break;
        case 190:
          offset = 28;
          break;
        case 191:
          offset = 87;
          break;
        case 192:
          offset = 15;
          break;
        case 193:
          offset = 79;
          break;
        case 194:
          offset = 224;
          break;
        case 195:
          offset = 210;
          break;
        case 196:
          offset = 64;
          break;
        case 197:
          offset = 175;
          break;
        case 198:
          offset = 230;
          break;
        case 199:
          offset = 30;
          break;
        case 200:
          offset = 53;
          break;
        case 201:
          offset = 9;
          break;
        case 202:
          offset = 252;
          break;
        case 203:
          offset = 32;
          break;
        case 204:
          offset = 172;
          break;
        case 205:
          offset = 201;
          break;
        case 206:
          offset = 42;
          break;
        case 207:
          offset = 84;
          break;
        case 208:
          offset = 102;
          break;
        case 209:
          offset = 77;
          break;
        case 210:
          offset = 178;
          break;
        case 211:
          offset = 251;
          break;
        case 212:
          offset = 118;
          break;
        case 213:
          offset = 189;
          break;
        case 214:
          offset = 248;
          break;
        case 215:
          offset = 58;
          break;
        case 216:
          offset = 192;
          break;
        case 217:
          offset = 143;
          break;
        case 218:
          offset = 81;
          break;
        case 219:
          offset = 2;
          break;
        case 220:
          offset = 144;
          break;
        case 221:
          offset = 80;
          break;
        case 222:
          offset = 194;
          break;
        case 223:
          offset = 133;
          break;
        case 224:
          offset = 202;
          break;
        case 225:
          offset = 108;
          break;
        case 226:
          offset = 19;
          break;
        case 227:
          offset = 183;
          break;
        case 228:
          offset = 219;
          break;
        case 229:
          offset = 68;
          break;
        case 230:
          offset = 239;
          break;
        case 231:
          offset = 10;
          break;
        case 232:
          offset = 103;
          break;
        case 233:
          offset = 156;
          break;
        case 234:
          offset = 56;
          break;
        case 235:
          offset = 35;
          break;
        case 236:
          offset = 249;
          break;
        case 237:
          offset = 22;
          break;
        case 238:
          offset = 182;
          break;
        case 239:
          offset = 50;
          break;
        case 240:
          offset = 44;
          break;
        case 241:
          offset = 220;
          break;
        case 242:
          offset = 161;
          break;
        case 243:
          offset = 105;
          break;
        case 244:
          offset = 37;
          break;
        case 245:
          offset = 52;
          break;
        case 246:
          offset = 60;
          break;
        case 247:
          offset = 78;
          break;
        case 248:
          offset = 23;
          break;
        case 249:
          offset = 174;
          break;
        case 250:
          offset = 93;
          break;
        case 251:
          offset = 3;
          break;
        case 252:
          offset = 17;
          break;
        case 253:
          offset = 49;
          break;
        case 254:
          offset = 41;
          break;
        default:
          offset = 152;
          break;
      }
      // The low byte of charKey ^ seed seeds the key for even positions and the next byte seeds
      // the key for odd positions. The offset is subtracted from each, and 256 is added back if
      // the result is negative. For example, a low byte of 10 with offset 62 gives -52, which
      // becomes 204.
      int mixed = charKey ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // After each decoded character, its key is rotated right by three within eight bits and
          // XORed with that decoded character. For example, a key of 1 rotates to 32 before the
          // XOR. Each character therefore depends on every earlier character at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so later calls with the same index skip decoding and return the same
      // instance.
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  /**
   * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, is rethrown as
   * itself without a throws clause. The declared RuntimeException return type lets callers write
   * throw sneakyThrow(e), which ends the method for the compiler. The method never actually
   * returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
