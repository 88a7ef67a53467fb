/*
 * Forwards BannerModel operations from a wrapper to targets it looks up by reflection, and picks
 * event contexts and event groups for banner models. Each forwarding method reads a target object
 * with ReflectionHelper.c(key, seed).get, fetches a Method with ReflectionHelper.d, builds the
 * argument array with ReflectionHelper.a and invokes it. It then unwraps InvocationTargetException
 * so the callee's own throwable escapes unchanged through sneakyThrow. Several methods pack three
 * key parts (int, int, byte) into one long seed and split it again before passing it on. Static
 * state is shared by every instance: a public string table whose null check gates many branches,
 * and an encoded string array filled once by the static initializer and decoded lazily into a
 * cache.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.feature.activation.ReflectionHelper;
import com.intellij.ide.consent.Context2;
import com.intellij.ide.feature.consent.actionRunner.ActionResult;
import com.intellij.ide.actionRunner.AiAgreementHost;
import com.intellij.ide.actionRunner.BannerModel;
import com.intellij.ide.actionRunner.BannerOwner;
import com.intellij.ide.actionRunner.ConsentSettings;
import com.intellij.ide.actionRunner.DialogContext;
import com.intellij.ide.actionRunner.Dispatcher;
import com.intellij.ide.feature.consent.actionRunner.ErrorHandler;
import com.intellij.ide.actionRunner.FolderNode;
import com.intellij.ide.feature.consent.actionRunner.ModelKey;
import com.intellij.ide.feature.consent.actionRunner.PanelModel;
import com.intellij.ide.feature.consent.actionRunner.ProductInfo;
import com.intellij.ide.actionRunner.Settings;
import com.intellij.ide.actionRunner.SettingsModel;
import com.intellij.ide.actionRunner.ShownSurveyStep;
import com.intellij.ide.statistics.EventContext;
import com.intellij.ide.statistics.EventGroup;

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
 * Abstract BannerModel wrapper that keeps the wrapped model and forwards the interface's
 * operations through reflective calls instead of calling the model directly.
 */
public abstract class ProxyBase<Model extends BannerModel> implements BannerModel {
  /**
   * The wrapped model, set once by the constructor and never reassigned.
   */
  protected final Model delegate;

  protected ProxyBase(Model model) {
    super();
    delegate = model;
  }

  /**
   * Reads a value from this instance through the reflective accessor picked by the constant key
   * and the seed, and casts it to BannerModel; any failure, checked or not, propagates unchecked
   * through sneakyThrow.
   */
  public BannerModel resolveDelegate(long seed) {
    try {
      return (BannerModel) ReflectionHelper.c(3130594789985972548L, seed).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the AWT event being dispatched on the calling thread. EventQueue.getCurrentEvent gives
   * null off the dispatch thread, and null fails the instanceof test, so while the string table is
   * set a missing or non-action event yields null. The seed argument is not read.
   */
  @Nullable
  protected ActionEvent currentActionEvent(long seed) {
    String[] table = getStringTable();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (table != null && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) event;
  }

  /**
   * Reads a target from this instance, calls a method on it with arguments derived from the seed,
   * and returns the resulting context.
   */
  @Override
  @NotNull
  public Context2 resolveContext(long seed) {
    try {
      Object target = ReflectionHelper.c(5151873288464571721L, seed).get(this);
      Object[] args = ReflectionHelper.a(seed);
      Method method = ReflectionHelper.d(5172997424390575841L, seed);
      Context2 eventContext;
      // Method.invoke wraps whatever the callee throws in InvocationTargetException; rethrowing
      // getTargetException lets the original throwable reach the outer catch and leave unchanged.
      try {
        eventContext = (Context2) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The extra static call runs only for a null result with a non-negative seed. With a
      // negative seed a null result is returned without it, even though the method is declared
      // not-null.
      if (seed >= 0L && eventContext == null) {
        Object[] reportArgs = ReflectionHelper.a(0);
        Method reportMethod = ReflectionHelper.d(5106829251618393914L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return eventContext;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves a context by a reflective call on this instance, then maps that context's enum
   * ordinal through a static lookup array to one of two static EventGroup values.
   */
  @NotNull
  protected EventGroup resolveConfig(long seed) {
    try {
      // Only the argument array for the context lookup uses the XOR-derived seed; the field and
      // method lookups still use the plain seed.
      long derivedSeed = seed ^ 0x7da4538c9451L;
      // Static int array indexed by the context's ordinal; the values 1 and 2 are the only ones
      // that select a group.
      int[] ordinalMap = (int[]) ReflectionHelper.c(-3274668484527613268L, seed).get(null);
      Object[] args = ReflectionHelper.a(derivedSeed);
      Method method = ReflectionHelper.d(-3274468469183045695L, seed);
      Context2 eventContext;
      try {
        eventContext = (Context2) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For example, if ordinalMap[ordinal] is 2, the second static group is returned. A 0 or any
      // other unmapped entry throws MatchException. A null context throws NullPointerException on
      // ordinal(), and an ordinal past the array's end throws ArrayIndexOutOfBoundsException.
      EventGroup group = switch (ordinalMap[eventContext.ordinal()]) {
        case 1 -> (EventGroup) ReflectionHelper.c(-3146137818376396870L, seed).get(null);
        case 2 -> (EventGroup) ReflectionHelper.c(-3098290385325551919L, seed).get(null);
        default -> throw new MatchException(null, null);
      };
      // Unlike resolveContext, this report runs only for a strictly positive seed, so a seed of
      // zero skips it.
      if (seed > 0L && group == null) {
        Object[] reportArgs = ReflectionHelper.a(1);
        Method reportMethod = ReflectionHelper.d(-3274566071062537365L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return group;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an event context for this instance by a static reflective call. Its arguments are a
   * value read from this instance plus three key parts cut from the XOR-derived seed.
   */
  @Nullable
  public EventContext resolvePolicy(long seed) {
    try {
      long derivedSeed = seed ^ 0x16e0b5730bd6L;
      // The three parts are cut from the derived seed the same way resolveEvent packs its keys:
      // the top 32 bits, then bits 8..31, then the low byte. The argument order matches
      // resolveEvent's parameters (int, model, int, byte).
      Object[] args = ReflectionHelper.a((int) (derivedSeed >>> 32), ReflectionHelper.c(8020675277055079801L, seed).get(this),
          (int) (derivedSeed << 32 >>> 40), (byte) (int) (derivedSeed << 56 >>> 56));
      Method method = ReflectionHelper.d(8019693578738371363L, seed);
      try {
        return (EventContext) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Picks the event context for the model's type; wrapped models are unwrapped and resolved again.
  @Nullable
  protected static EventContext resolveEvent(@Nullable int keyHigh, @Nullable BannerModel bannerModel, int keyMid, byte keyLow) {
    // A null model fails every instanceof test, so it always ends at the final check and returns
    // null.
    try {
      // Packs the keys into one long: keyHigh fills bits 32..63, the low 24 bits of keyMid fill
      // bits 8..31 and the low 8 bits of keyLow fill bits 0..7. For example, keyHigh 1, keyMid 2
      // and keyLow 3 give 0x0000000100000203.
      long seed = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long derivedSeed = seed ^ 0x3b1db250ae8eL;
      // XOR with zero leaves the seed unchanged, so the split below returns keyHigh, keyMid masked
      // to 24 bits and keyLow masked to 8 bits. A keyMid of -1 comes back as 16777215, and a
      // keyLow of -1 comes back as 255, which the later byte cast turns back into -1.
      long nextSeed = seed ^ 0L;
      int nextHigh = (int) (nextSeed >>> 32);
      int nextMid = (int) (nextSeed << 32 >>> 40);
      int nextLow = (int) (nextSeed << 56 >>> 56);
      String[] table = getStringTable();
      // The tests run in a fixed order and the first type that matches decides the result, so a
      // model implementing several of these types gets the earliest one's context.
      boolean matched = bannerModel instanceof ErrorHandler;
      // Each block runs only while the string table is non-null and its own key guard holds. When
      // a guard fails, matched keeps the previous type's result, and the next block that does run
      // returns its own field for that earlier type. With a null table no block runs, so only the
      // ErrorHandler test reaches the end.
      if (table != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.c(7293573555224920985L, seed).get(null);
        }
        matched = bannerModel instanceof FolderNode;
      }
      if (keyHigh > 0 && table != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.c(7088181956619648330L, seed).get(null);
        }
        matched = bannerModel instanceof AiAgreementHost;
      }
      if (keyMid >= 0 && table != null) {
        if (matched) {
          // AiAgreementHost and Settings models are read from the same static field key, so both
          // resolve to the same context.
          return (EventContext) ReflectionHelper.c(7088335916126339770L, seed).get(null);
        }
        matched = bannerModel instanceof Settings;
      }
      if (keyMid > 0 && table != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.c(7088335916126339770L, seed).get(null);
        }
        matched = bannerModel instanceof ConsentSettings;
      }
      if (keyLow > 0 && table != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.c(7293481635203324348L, seed).get(null);
        }
        matched = bannerModel instanceof SettingsModel;
      }
      if (keyMid > 0 && table != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.c(7088309429062912953L, seed).get(null);
        }
        matched = bannerModel instanceof PanelModel;
      }
      if (keyLow > 0 && table != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.c(7292454208097401580L, seed).get(null);
        }
        matched = bannerModel instanceof ShownSurveyStep;
      }
      if (keyLow >= 0 && table != null) {
        if (matched) {
          // ShownSurveyStep and ProductInfo models share this field key as well.
          return (EventContext) ReflectionHelper.c(7197175468043382162L, seed).get(null);
        }
        matched = bannerModel instanceof ProductInfo;
      }
      if (keyMid >= 0 && table != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.c(7197175468043382162L, seed).get(null);
        }
        matched = bannerModel instanceof BannerOwner;
      }
      // Starts true so that, when keyLow is negative, the DialogContext stage is skipped but the
      // Dispatcher stage still runs.
      boolean checkDispatcher = true;
      if (keyLow >= 0) {
        if (table != null) {
          if (matched) {
            // Passes the derived seed and a static value into a method on the model itself, which
            // returns another BannerModel. That model is then handed, with the split key parts, to
            // a static method whose argument shape matches this method's own parameters.
            Object[] args = ReflectionHelper.a(derivedSeed, ReflectionHelper.c(7125930998925695689L, seed).get(null));
            Method method = ReflectionHelper.d(7100798269786094869L, seed);
            Object unwrapped;
            try {
              unwrapped = method.invoke(bannerModel, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] nextArgs = ReflectionHelper.a(nextHigh, (BannerModel) unwrapped, nextMid, (byte) nextLow);
            Method nextMethod = ReflectionHelper.d(7250155696587374837L, seed);
            try {
              return (EventContext) nextMethod.invoke(null, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          matched = bannerModel instanceof DialogContext;
        }
        // With a non-negative keyLow the Dispatcher stage runs only for a positive keyHigh.
        // Otherwise a pending DialogContext match falls through to the final unwrap below.
        checkDispatcher = keyHigh > 0;
      }
      if (checkDispatcher && table != null) {
        if (matched) {
          Object[] args = ReflectionHelper.a(derivedSeed, ReflectionHelper.c(7140557002108133118L, seed).get(null));
          Method method = ReflectionHelper.d(7100798269786094869L, seed);
          Object unwrapped;
          try {
            unwrapped = method.invoke(bannerModel, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nextArgs = ReflectionHelper.a(nextHigh, (BannerModel) unwrapped, nextMid, (byte) nextLow);
          Method nextMethod = ReflectionHelper.d(7250155696587374837L, seed);
          try {
            return (EventContext) nextMethod.invoke(null, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matched = bannerModel instanceof Dispatcher;
      }
      // Reached with matched false when the model is none of the tested types, or when the last
      // stage that ran found no match.
      if (!matched) {
        return null;
      }
      // Same unwrap-and-resolve step as the two stages above, but with its own static value as the
      // second argument.
      Object[] args = ReflectionHelper.a(derivedSeed, ReflectionHelper.c(7132066824923663982L, seed).get(null));
      Method method = ReflectionHelper.d(7100798269786094869L, seed);
      Object unwrapped;
      try {
        unwrapped = method.invoke(bannerModel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BannerModel unwrappedModel = (BannerModel) unwrapped;
      Object[] nextArgs = ReflectionHelper.a(nextHigh, unwrappedModel, nextMid, (byte) nextLow);
      Method nextMethod = ReflectionHelper.d(7250155696587374837L, seed);
      try {
        return (EventContext) nextMethod.invoke(null, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards the key, the value and the three key parts to a method on a target read from this
   * instance. It returns nothing, and any throwable from the target propagates unchecked.
   */
  @Override
  public void apply(ModelKey modelKey, Object object, int keyHigh, int keyMid, byte keyLow) {
    try {
      // Packs and splits the key parts exactly as resolveEvent does, so keyMid reaches the target
      // masked to its low 24 bits.
      long seed = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long nextSeed = seed ^ 0L;
      int nextHigh = (int) (nextSeed >>> 32);
      int nextMid = (int) (nextSeed << 32 >>> 40);
      int nextLow = (int) (nextSeed << 56 >>> 56);
      Object target = ReflectionHelper.c(-2842208203518278984L, seed).get(this);
      // The arguments keep the caller's order: key, value, then the three re-split key parts.
      Object[] args = ReflectionHelper.a(modelKey, object, nextHigh, nextMid, (byte) nextLow);
      Method method = ReflectionHelper.d(-2407058063760416657L, seed);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a target from this instance and returns whatever its reflectively chosen method returns
   * for the seed and key, uncast.
   */
  @Override
  public Object query(long seed, ModelKey modelKey) {
    try {
      Object target = ReflectionHelper.c(-3884631384886374367L, seed).get(this);
      Object[] args = ReflectionHelper.a(seed, modelKey);
      Method method = ReflectionHelper.d(-3745550706445233253L, seed);
      try {
        return method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards both keys, the seed and the function unchanged to a target method and returns its
   * ActionResult.
   */
  @Override
  public ActionResult transform(ModelKey modelKey, ModelKey modelKey2, long seed, Function function) {
    try {
      Object target = ReflectionHelper.c(-7313232830816010060L, seed).get(this);
      Object[] args = ReflectionHelper.a(modelKey, modelKey2, seed, function);
      Method method = ReflectionHelper.d(-7268007180065626764L, seed);
      try {
        return (ActionResult) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards the three keys, the seed and the two-argument function unchanged to a target method
   * and returns its ActionResult.
   */
  @Override
  public ActionResult combine(ModelKey modelKey, ModelKey modelKey2, ModelKey modelKey3, long seed, BiFunction biFunction) {
    try {
      Object target = ReflectionHelper.c(-5290026632472105824L, seed).get(this);
      Object[] args = ReflectionHelper.a(modelKey, modelKey2, modelKey3, seed, biFunction);
      Method method = ReflectionHelper.d(-5246385609067642061L, seed);
      try {
        return (ActionResult) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards the seed, the key and the consumer to a target method in that order and returns its
   * ActionResult.
   */
  @Override
  public ActionResult consume(long seed, ModelKey modelKey, Consumer consumer) {
    try {
      Object target = ReflectionHelper.c(3342554658763600981L, seed).get(this);
      Object[] args = ReflectionHelper.a(seed, modelKey, consumer);
      Method method = ReflectionHelper.d(2914852919193179356L, seed);
      try {
        return (ActionResult) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards both keys, the consumer and the seed to a target method in that order and returns its
   * ActionResult.
   */
  @Override
  public ActionResult consumeWith(ModelKey modelKey, ModelKey modelKey2, Consumer consumer, long seed) {
    try {
      Object target = ReflectionHelper.c(6414552941595394867L, seed).get(this);
      Object[] args = ReflectionHelper.a(modelKey, modelKey2, consumer, seed);
      Method method = ReflectionHelper.d(6874126886489147917L, seed);
      try {
        return (ActionResult) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws an IllegalStateException with a decoded message; the index selects the detail text.
  private static void throwIllegalState(int index) {
    // The low 32 bits of this constant serve as the salt for every decodeString call below. Each
    // call's first two arguments pick the slot and the key bits.
    long seed = 101571483770066L;
    String[] table = getStringTable();
    String format = decodeString(197784630 + 4273, -197784630 - 13886, (int) seed);
    Object[] args = new Object[2];
    args[0] = decodeString(197784630 + 4272, -197784630 - 15744, (int) seed);
    // With a null string table the second format argument stays null. Otherwise index 1 selects
    // one detail string and any other index selects the other.
    if (table != null) {
      if (index == 1) {
        args[1] = decodeString(197784630 + 4270, -197784630 - 21797, (int) seed);
      } else {
        args[1] = decodeString(197784630 + 4271, -197784630 - 11775, (int) seed);
      }
    }
    // Always throws, so the method never returns normally.
    throw new IllegalStateException(String.format(format, args));
  }

  /**
   * Public mutable table shared by all instances. The static initializer sets it to a one-element
   * array, and many branches test it only for null.
   */
  private static String[] stringTable;
  /**
   * Encoded strings produced by the static initializer, at most four entries, read by slot in
   * decodeString.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache of decoded strings, parallel to encryptedStrings; a null entry means that slot has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  // Decrypts the packed string chunks into the encrypted string table.
  static {
    // The output holds at most four strings, so the data must yield no more than four chunks.
    String[] stringArray = new String[4];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The string table is set before any decoding, so it is non-null once class initialization
    // completes.
    ProxyBase.setStringTable(new String[1]);
    // The first chunk of the first block uses this preset length. Every later chunk's length is
    // read from the char just before it, which the position++ at the top of the loop then skips.
    char chunkLength = '*';
    int position = -1;
    outer:
    while (true) {
      int key = 23;
      position++;
      // Each pass decodes one chunk, stores it and moves position past it.
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] charArray = chunk.toCharArray();
        int index = 0;
        do {
          // Each char is XORed with the block key combined with a value that repeats every seven
          // positions, so char 7 uses the same mask as char 0.
          charArray[index] ^= (key ^ switch (index % 7) {
            case 0 -> 103;
            case 1 -> 49;
            case 2 -> 28;
            case 3 -> 73;
            case 4 -> 12;
            case 5 -> 91;
            default -> 6;
          });
          index++;
        } while (index < charArray.length);
        String intern = new String(charArray).intern();
        // Mode -1 marks the first block. On running out of data it switches to the second block,
        // with a preset first length of nine and key 80.
        switch (mode) {
          case 0 -> {
            stringArray[count++] = intern;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
            } else {
              break outer;
            }
          }
          default -> {
            stringArray[count++] = intern;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              continue outer;
            }
            // Loads the second block and resets position to -1, so the position++ below starts
            // reading at index 0.
            data = "";
            dataLength = data.length();
            chunkLength = '\t';
            position = -1;
          }
        }
        // Every chunk of the second block is decoded with key 80 inside this inner loop, and that
        // loop exits only through break outer.
        key = 80;
        position++;
        chunk = data.substring(position, position + chunkLength);
        mode = 0;
      }
    }
    // Holds the decoded chunks; decodeString decodes them a second time on demand.
    encryptedStrings = stringArray;
    decodedStrings = new String[4];
  }

  /**
   * Replaces the shared table for every caller. Setting null makes the table-guarded branches in
   * this class skip.
   */
  public static void setStringTable(String[] table) {
    stringTable = table;
  }

  /**
   * Returns the shared array itself, not a copy.
   */
  public static String[] getStringTable() {
    return stringTable;
  }

  // Decodes the string in the slot picked by id and salt, caching the result.
  private static String decodeString(int id, int keyBits, int salt) {
    // The slot keeps only the low 16 bits of id ^ salt ^ 0xffff9835, and it must land in 0..3
    // because both arrays hold four entries.
    final int slot = (id ^ salt ^ 0xffff9835) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      final char[] charArray = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char selects an offset from this 256-case table, and
      // that offset is subtracted from both key bytes below.
      switch (charArray[0] & '\u00ff') {
        case 0 -> offset = 167;
        case 1 -> offset = 221;
        case 2 -> offset = 67;
        case 3 -> offset = 252;
        case 4 -> offset = 94;
        case 5 -> offset = 17;
        case 6 -> offset = 166;
        case 7 -> offset = 26;
        case 8 -> offset = 169;
        case 9 -> offset = 149;
        case 10 -> offset = 112;
        case 11 -> offset = 142;
        case 12 -> offset = 62;
        case 13 -> offset = 150;
        case 14 -> offset = 24;
        case 15 -> offset = 15;
        case 16 -> offset = 131;
        case 17 -> offset = 23;
        case 18 -> offset = 101;
        case 19 -> offset = 44;
        case 20 -> offset = 98;
        case 21 -> offset = 87;
        case 22 -> offset = 96;
        case 23 -> offset = 125;
        case 24 -> offset = 130;
        case 25 -> offset = 53;
        case 26 -> offset = 49;
        case 27 -> offset = 199;
        case 28 -> offset = 198;
        case 29 -> offset = 85;
        case 30 -> offset = 133;
        case 31 -> offset = 11;
        case 32 -> offset = 185;
        case 33 -> offset = 7;
        case 34 -> offset = 84;
        case 35 -> offset = 51;
        case 36 -> offset = 175;
        case 37 -> offset = 126;
        case 38 -> offset = 66;
        case 39 -> offset = 1;
        case 40 -> offset = 204;
        case 41 -> offset = 170;
        case 42 -> offset = 99;
        case 43 -> offset = 189;
        case 44 -> offset = 161;
        case 45 -> offset = 147;
        case 46 -> offset = 120;
        case 47 -> offset = 31;
        case 48 -> offset = 113;
        case 49 -> offset = 102;
        case 50 -> offset = 73;
        case 51 -> offset = 54;
        case 52 -> offset = 88;
        case 53 -> offset = 201;
        case 54 -> offset = 45;
        case 55 -> offset = 160;
        case 56 -> offset = 136;
        case 57 -> offset = 173;
        case 58 -> offset = 128;
        case 59 -> offset = 63;
        case 60 -> offset = 235;
        case 61 -> offset = 79;
        case 62 -> offset = 177;
        case 63 -> offset = 247;
        case 64 -> offset = 242;
        case 65 -> offset = 61;
        case 66 -> offset = 156;
        case 67 -> offset = 77;
        case 68 -> offset = 4;
        case 69 -> offset = 10;
        case 70 -> offset = 68;
        case 71 -> offset = 32;
        case 72 -> offset = 249;
        case 73 -> offset = 146;
        case 74 -> offset = 244;
        case 75 -> offset = 0;
        case 76 -> offset = 164;
        case 77 -> offset = 157;
        case 78 -> offset = 78;
        case 79 -> offset = 224;
        case 80 -> offset = 33;
        case 81 -> offset = 232;
        case 82 -> offset = 82;
        case 83 -> offset = 109;
        case 84 -> offset = 162;
        case 85 -> offset = 240;
        case 86 -> offset = 145;
        case 87 -> offset = 183;
        case 88 -> offset = 213;
        case 89 -> offset = 195;
        case 90 -> offset = 64;
        case 91 -> offset = 111;
        case 92 -> offset = 208;
        case 93 -> offset = 9;
        case 94 -> offset = 41;
        case 95 -> offset = 34;
        case 96 -> offset = 13;
        case 97 -> offset = 219;
        case 98 -> offset = 255;
        case 99 -> offset = 223;
        case 100 -> offset = 230;
        case 101 -> offset = 154;
        case 102 -> offset = 72;
        case 103 -> offset = 152;
        case 104 -> offset = 74;
        case 105 -> offset = 36;
        case 106 -> offset = 206;
        case 107 -> offset = 192;
        case 108 -> offset = 214;
        case 109 -> offset = 20;
        case 110 -> offset = 248;
        case 111 -> offset = 83;
        case 112 -> offset = 188;
        case 113 -> offset = 48;
        case 114 -> offset = 215;
        case 115 -> offset = 143;
        case 116 -> offset = 211;
        case 117 -> offset = 209;
        case 118 -> offset = 69;
        case 119 -> offset = 171;
        case 120 -> offset = 65;
        case 121 -> offset = 231;
        case 122 -> offset = 5;
        case 123 -> offset = 207;
        case 124 -> offset = 202;
        case 125 -> offset = 46;
        case 126 -> offset = 123;
        case 127 -> offset = 30;
        case 128 -> offset = 3;
        case 129 -> offset = 148;
        case 130 -> offset = 243;
        case 131 -> offset = 234;
        case 132 -> offset = 180;
        case 133 -> offset = 43;
        case 134 -> offset = 245;
        case 135 -> offset = 184;
        case 136 -> offset = 174;
        case 137 -> offset = 76;
        case 138 -> offset = 93;
        case 139 -> offset = 228;
        case 140 -> offset = 40;
        case 141 -> offset = 241;
        case 142 -> offset = 250;
        case 143 -> offset = 251;
        case 144 -> offset = 110;
        case 145 -> offset = 71;
        case 146 -> offset = 106;
        case 147 -> offset = 28;
        case 148 -> offset = 115;
        case 149 -> offset = 117;
        case 150 -> offset = 80;
        case 151 -> offset = 190;
        case 152 -> offset = 172;
        case 153 -> offset = 70;
        case 154 -> offset = 6;
        case 155 -> offset = 246;
        case 156 -> offset = 124;
        case 157 -> offset = 29;
        case 158 -> offset = 19;
        case 159 -> offset = 155;
        case 160 -> offset = 95;
        case 161 -> offset = 116;
        case 162 -> offset = 107;
        case 163 -> offset = 12;
        case 164 -> offset = 229;
        case 165 -> offset = 200;
        case 166 -> offset = 47;
        case 167 -> offset = 176;
        case 168 -> offset = 121;
        case 169 -> offset = 254;
        case 170 -> offset = 220;
        case 171 -> offset = 187;
        case 172 -> offset = 119;
        case 173 -> offset = 210;
        case 174 -> offset = 218;
        case 175 -> offset = 127;
        case 176 -> offset = 25;
        case 177 -> offset = 165;
        case 178 -> offset = 39;
        case 179 -> offset = 158;
        case 180 -> offset = 2;
        case 181 -> offset = 89;
        case 182 -> offset = 159;
        case 183 -> offset = 118;
        case 184 -> offset = 205;
        case 185 -> offset = 179;
        case 186 -> offset = 21;
        case 187 -> offset = 18;
        case 188 -> offset = 178;
        case 189 -> offset = 55;
        case 190 -> offset = 35;
        case 191 -> offset = 108;
        case 192 -> offset = 212;
        case 193 -> offset = 81;
        case 194 -> offset = 236;
        case 195 -> offset = 140;
        case 196 -> offset = 132;
        case 197 -> offset = 217;
        case 198 -> offset = 86;
        case 199 -> offset = 100;
        case 200 -> offset = 103;
        case 201 -> offset = 186;
        case 202 -> offset = 114;
        case 203 -> offset = 90;
        case 204 -> offset = 233;
        case 205 -> offset = 60;
        case 206 -> offset = 222;
        case 207 -> offset = 91;
        case 208 -> offset = 139;
        case 209 -> offset = 216;
        case 210 -> offset = 226;
        case 211 -> offset = 168;
        case 212 -> offset = 75;
        case 213 -> offset = 153;
        case 214 -> offset = 92;
        case 215 -> offset = 14;
        case 216 -> offset = 197;
        case 217 -> offset = 59;
        case 218 -> offset = 22;
        case 219 -> offset = 137;
        case 220 -> offset = 196;
        case 221 -> offset = 105;
        case 222 -> offset = 181;
        case 223 -> offset = 37;
        case 224 -> offset = 42;
        case 225 -> offset = 122;
        case 226 -> offset = 104;
        case 227 -> offset = 38;
        case 228 -> offset = 144;
        case 229 -> offset = 16;
        case 230 -> offset = 193;
        case 231 -> offset = 27;
        case 232 -> offset = 182;
        case 233 -> offset = 194;
        case 234 -> offset = 58;
        case 235 -> offset = 237;
        case 236 -> offset = 238;
        case 237 -> offset = 163;
        case 238 -> offset = 135;
        case 239 -> offset = 52;
        case 240 -> offset = 203;
        case 241 -> offset = 138;
        case 242 -> offset = 239;
        case 243 -> offset = 129;
        case 244 -> offset = 57;
        case 245 -> offset = 97;
        case 246 -> offset = 141;
        case 247 -> offset = 151;
        case 248 -> offset = 8;
        case 249 -> offset = 191;
        case 250 -> offset = 225;
        case 251 -> offset = 227;
        case 252 -> offset = 56;
        case 253 -> offset = 134;
        case 254 -> offset = 50;
        default -> offset = 253;
      }
      // XOR of the caller's key bits and salt; its low byte seeds the even-position key and its
      // next byte seeds the odd-position key.
      final int mixed = keyBits ^ salt;
      // Subtraction modulo 256. For example, a low byte of 10 with an offset of 20 gives -10,
      // which wraps to 246.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own rolling key, so the two interleaved streams are
      // decoded independently.
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] ^= evenKey;
          // The key rotates right by three within eight bits and is then mixed with the char just
          // decoded; a key of 1 rotates to 32. Because each step depends on the previous decoded
          // char, the chars must be processed in order.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xff;
        } else {
          charArray[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xff;
        }
      }
      // Stored interned, so later calls for the same slot return the cached instance without
      // decoding again.
      decodedStrings[slot] = new String(charArray).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Callers write "throw sneakyThrow(t)": T is inferred as RuntimeException, and the erased cast
   * rethrows the original throwable, checked or not, without wrapping it. The method never
   * actually returns; the return type only lets a call site end with throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
