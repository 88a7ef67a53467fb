package com.intellij.ide.licensing.ai.consent;

import com.intellij.account.assets.AssetResource;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.Context2;
import com.intellij.ide.licensing.UrlBuilder;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ActionKeys;
import com.intellij.ide.licensing.ai.ActionRegistry;
import com.intellij.ide.licensing.ai.ConsentSettings;
import com.intellij.ide.licensing.event.StateChange;
import com.intellij.ide.consent2.DialogOwner;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class ConsentManager extends ConsentManagerBase implements LicenseModel {
  /**
   * Assigned as the last step of the static initializer, after the string table is built, so code
   * running earlier in that block cannot log through it.
   */
  private static final Logger logger;
  /**
   * Assigned in the constructor before either reflective call runs, so the methods invoked from
   * the constructor find it set.
   */
  @NotNull
  private final Context2 context;
  /**
   * The raw Map passed to the constructor is stored by plain assignment, with no copy, so whoever
   * else holds that map sees the same entries this class reads.
   */
  private final Map<ActionContext, ConsentHandler> handlers;
  /**
   * Stored from the constructor argument of the same name; the methods of this class reach it only
   * through ReflectionHelper field lookups.
   */
  private final ActionHandler pluginRepository;
  /**
   * Stored from the constructor argument; like the other collaborator fields it is final and set
   * exactly once.
   */
  private final DialogOwner provider;
  /**
   * Field initializers run after the super constructor returns and before the constructor body, so
   * this executor is already set when the body's reflective calls run.
   */
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Twelve entries produced by the static initializer in the order their chunks appear;
   * decryptString2 reads them by index.
   */
  private static final String[] encodedStrings9;
  /**
   * Per-index cache of decoded entries with the same twelve slots as the raw table; a null slot
   * means that index has not been decoded yet.
   */
  private static final String[] decodedStrings9;

  static {
    // Unpacks the encoded string table; single entries are decoded on demand by decryptString2
    String[] decoded = new String[12];
    // Next free slot in decoded; each finished chunk is stored at count and count then advances by
    // one.
    int count = 0;
    // data holds the packed chunks, dataLength bounds the walk, chunkLength is the length of the
    // current chunk, and offset starts at -1 so the first increment points at index 0.
    String data = "";
    int dataLength = "".length();
    char chunkLength = '+';
    int offset = -1;
    // Each pass of this labeled loop turns one chunk into one entry; the character right after a
    // chunk holds the next chunk's length, so the walk continues until offset reaches dataLength.
    chunks:
    while (true) {
      // Seed used by the first data run; after the first run ends the second run is read with a
      // different seed.
      int seed = 115;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // stage -1 marks the first data run and 0 the second; it picks which switch branch runs when
      // a chunk is finished.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        // The chunk is transformed in place in this char array and only turned back into a String
        // once every character has been processed.
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] target = chars;
        int mask = seed;
        int state;
        // state 0 sends control to the XOR step and state 1 to the end-of-chunk test; both feed
        // the same per-character loop.
        if (charCount <= 1) {
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state != 0) {
            // pos reaching limit means every character of the chunk has been transformed, so the
            // result is interned and stored.
            if (limit <= pos) {
              String value = new String(target).intern();
              // In the first run (stage -1) the next chunk is read by restarting the outer loop
              // with the first seed; in the second run (stage 0) the code after the switch reads
              // it with the second seed, and the walk ends once the second run's data is used up.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // offset moves past the chunk onto its length character, and only if that
                  // position is still inside data does another chunk follow.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  // First run exhausted: data, its length, the chunk length and the offset are
                  // reset for the second run, and control falls through to the reload below.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Reload with the second seed; offset is advanced past the length character, or from
              // -1 to 0 right after a reset.
              seed = 86;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            state = 0;
            continue;
          }
          // xorKey, buffer and cursor are working copies of mask, target and pos for the
          // per-character step.
          int xorKey = mask;
          char[] buffer = target;
          int cursor = pos;
          while (true) {
            char[] out = buffer;
            int at = cursor;
            int keyPart = xorKey;
            char ch = buffer[cursor];
            int salt;
            // The salt cycles with the character position modulo 7, so positions 2 and 9 both use
            // 12; each character is XORed with the seed combined with that salt.
            switch (pos % 7) {
              case 0:
                salt = 101;
                break;
              case 1:
                salt = 91;
                break;
              case 2:
                salt = 12;
                break;
              case 3:
                salt = 126;
                break;
              case 4:
                salt = 26;
                break;
              case 5:
                salt = 17;
                break;
              default:
                salt = 68;
                break;
            }
            // XOR is its own inverse, so applying the same seed and salt to a transformed
            // character restores the character it came from.
            out[at] = (char) (ch ^ (keyPart ^ salt));
            pos++;
            // With a nonzero seed, control goes back to the end-of-chunk test after every
            // character.
            if (mask != 0) {
              state = 1;
              break;
            }
            xorKey = mask;
            buffer = target;
            cursor = mask;
          }
        }
      }
    }
    // Publishes the twelve entries; decodedStrings9 starts with every slot null, so each index is
    // decoded on its first request.
    encodedStrings9 = decoded;
    decodedStrings9 = new String[12];
    // Logger for this class, read elsewhere only through a static field lookup.
    logger = Logger.getInstance(ConsentManager.class);
  }

  /**
   * Stores the four collaborators and then runs two reflective calls on this instance: the first
   * receives initKey split into a char and two ints, the second receives setupKey as a single
   * long. Both sub-keys are the caller's key XOR a fixed constant, so a different key resolves
   * different members through ReflectionHelper. Any failure, including a checked exception thrown
   * inside a callee, leaves through rethrow even though the throws clause names only
   * IllegalAccessException.
   */
  ConsentManager(@NotNull Context2 context, @NotNull DialogOwner provider, @NotNull ActionHandler pluginRepository,
      @NotNull long key, @NotNull Map handlers) throws IllegalAccessException {
    // super receives key XOR a constant and an ActionKeys object read from a static field located
    // with the unmodified key; Java requires this call first, so the field assignments below can
    // only follow it.
    super(key ^ 0x95507ddd3e3L, (ActionKeys) ReflectionHelper.field(7742481135694284543L, key).get(null));
    long initKey = key ^ 0x4600ddf4e511L;
    // The 64-bit key is split into 16, 32 and 16 bits: high is bits 63-48, mid bits 47-16, low
    // bits 15-0. For 0x0001000200030004 this gives high 0x0001, mid 0x00020003 and low 0x0004, and
    // the receiving methods join them with the inverse shifts.
    int initHigh = (int) (initKey >>> 48);
    int initMid = (int) (initKey << 16 >>> 32);
    int initLow = (int) (initKey << 48 >>> 48);
    long setupKey = key ^ 0x75abcb91a91dL;
    try {
      // The fields are set before either reflective call so that the invoked methods find them
      // populated.
      this.context = context;
      this.handlers = handlers;
      this.pluginRepository = pluginRepository;
      this.provider = provider;
      // The parts go in high, mid, low order, the order in which the three-part methods of this
      // class rebuild a key.
      Object[] initArgs = ReflectionHelper.args((char) initHigh, initMid, initLow);
      Method initMethod = ReflectionHelper.method(7672234562620892381L, key);
      try {
        // Method.invoke wraps whatever the callee throws in InvocationTargetException; throwing
        // its target lets the callee's own exception reach the caller rather than the wrapper.
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // setupKey is passed whole as a long, unlike initKey, which is split.
      Object[] setupArgs = ReflectionHelper.args(setupKey);
      Method setupMethod = ReflectionHelper.method(7672228234880419676L, key);
      try {
        setupMethod.invoke(this, setupArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow never returns; the throw in front only tells the compiler that the constructor
      // cannot complete normally here.
      throw rethrow(t);
    }
  }

  @Override
  public void dispose(long key) {
    try {
      long callKey = key ^ 0x5afdcfa349f5L;
      int callHigh = (int) (callKey >>> 48);
      int callMid = (int) (callKey << 16 >>> 32);
      int callLow = (int) (callKey << 48 >>> 48);
      // The receiver is read from this instance, so the call acts on whatever object that field
      // holds when dispose runs.
      Object target = ReflectionHelper.field(-7492953723174330072L, key).get(this);
      Object[] callArgs = ReflectionHelper.args((char) callHigh, callMid, null, callLow);
      Method callMethod = ReflectionHelper.method(-7373330455703223105L, key);
      try {
        callMethod.invoke(target, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void refreshState(long key) {
    try {
      long stateKey = key ^ 0x12c0d0186d5L;
      Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(5228555623504359844L, key).get(this),
          (char) (int) (stateKey >>> 48), true, null, (int) (stateKey << 16 >>> 32), (int) (stateKey << 48 >>> 48));
      Method stateMethod = ReflectionHelper.method(5273285118333291219L, key);
      try {
        // A null receiver in Method.invoke is valid only for a static method; an instance method
        // would throw NullPointerException here.
        stateMethod.invoke(null, stateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void updateState(char keyHigh, int keyMid, int keyLow) {
    try {
      // The char lands in bits 63-48, the mid int is shifted left by 32 and then right by 16 with
      // zero fill so its 32 bits occupy 47-16, and the low int is cut to its bottom 16 bits.
      // 0x0001, 0x00020003 and 0x0004 give 0x0001000200030004; a negative mid such as 0xFFFF0000
      // still fills only bits 47-16, because the left shift drops the sign extension.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long enabledKey = key ^ 0x7a207ff7eb64L;
      long resetKey = key ^ 0x56ebf5ff75c6L;
      long applyKey = key ^ 0x1553770a727dL;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMid = (int) (applyKey << 16 >>> 32);
      int applyLow = (int) (applyKey << 48 >>> 48);
      // Read once, so within one call the enabled question and the reset are either both skipped
      // or both considered.
      int mode = ConsentState.flag();
      ActionHandler handler;
      resolved: {
        IllegalStateException failure;
        try {
          // The cast means a field holding something other than an ActionHandler fails here with
          // ClassCastException, which rethrow passes on.
          handler = (ActionHandler) ReflectionHelper.field(8001391396272332456L, key).get(this);
          if (mode != 0) {
            break resolved;
          }
          Object[] enabledArgs = ReflectionHelper.args(enabledKey);
          Method enabledMethod = ReflectionHelper.method(8002584171679516564L, key);
          boolean enabled;
          try {
            // Unboxing the Boolean throws NullPointerException if the method returns null.
            enabled = (Boolean) enabledMethod.invoke(handler, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!enabled) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            // rethrowIllegalState returns its argument, so these nested catches throw the same
            // IllegalStateException instance the callee raised.
            throw rethrowIllegalState(e);
          } catch (IllegalStateException inner) {
            failure = inner;
            throw rethrowIllegalState(failure);
          }
        }
        try {
          // The reset acts on a different field from the handler field, and it runs only after the
          // handler answered true.
          Object target = ReflectionHelper.field(8001447045594879521L, key).get(this);
          Object[] resetArgs = ReflectionHelper.args(resetKey);
          Method resetMethod = ReflectionHelper.method(7973293202479108717L, key);
          try {
            resetMethod.invoke(target, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Read again after the reset so the apply step uses whatever the field holds at that
          // point, which differs from the first read if the reset replaced it.
          handler = (ActionHandler) ReflectionHelper.field(8001391396272332456L, key).get(this);
          break resolved;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw rethrowIllegalState(failure);
      }
      // applyKey is passed in the same high, mid, low order in which this method's own key
      // arrived.
      Object[] applyArgs = ReflectionHelper.args((char) applyHigh, applyMid, applyLow);
      Method applyMethod = ReflectionHelper.method(8002502433819848140L, key);
      try {
        applyMethod.invoke(handler, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void openUrl(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object target = ReflectionHelper.field(-3023486098155813995L, key).get(this);
      Object[] callArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          // The Runnable uses its own fixed key rather than the caller's, so its members resolve
          // the same way whichever key reached openUrl.
          long lambdaKey = 88432038898205L;
          long urlKey = lambdaKey ^ 0x20504f62e8afL;
          try {
            Object[] urlArgs = ReflectionHelper.args(urlKey);
            Method urlMethod = ReflectionHelper.method(-1691360650987741490L, lambdaKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The browser is opened inside the try, so a failing browse is logged and does not
            // propagate to whoever runs the Runnable.
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) ReflectionHelper.field(-1647820711901966963L, lambdaKey).get(null)).error(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The receiving method is resolved with the caller's key, while the Runnable resolves its
      // own members with the fixed key above.
      Method callMethod = ReflectionHelper.method(-2884750204601278545L, key);
      try {
        callMethod.invoke(target, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up an ActionContext through a method on an instance field and validates it. With a
   * non-negative keyMid, a null entry ends the method silently, and a non-null entry goes to a
   * checker method whose Boolean answer decides: true returns normally, false throws an
   * IllegalStateException whose message comes from the string table.
   */
  private void resolveEntry(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x4a01b1f6d7a5L;
      // lookupKey is derived from the joined key, so the lookup runs with a key different from the
      // one that resolved the field and method.
      Object source = ReflectionHelper.field(-8111850964411793714L, key).get(this);
      Object[] lookupArgs = ReflectionHelper.args(lookupKey);
      Method lookupMethod = ReflectionHelper.method(-8199215343581354045L, key);
      ActionContext entry;
      try {
        entry = (ActionContext) lookupMethod.invoke(source, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalStateException failure;
      try {
        Object result = entry;
        // The sign is tested on the raw keyMid argument; in the joined key it is bit 47.
        if (keyMid >= 0) {
          if (result == null) {
            return;
          }
          // The checker is read from another instance field and receives the looked-up entry as
          // its only argument.
          Object checker = ReflectionHelper.field(-8111242955868656861L, key).get(this);
          Object[] checkArgs = ReflectionHelper.args(entry);
          Method checkMethod = ReflectionHelper.method(-8191558735425441261L, key);
          try {
            result = checkMethod.invoke(checker, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Unboxing a null result throws NullPointerException.
        boolean valid = (Boolean) result;
        if (valid) {
          return;
        }
      } catch (IllegalStateException e) {
        try {
          throw rethrowIllegalState(e);
        } catch (IllegalStateException inner) {
          failure = inner;
          throw rethrowIllegalState(failure);
        }
      }
      try {
        // The first two arguments are compile-time constants and the third is the low 32 bits of
        // the joined key; decryptString2 combines them into the table index, so the message that
        // is found depends on the key.
        throw new IllegalStateException(decryptString2(-27917910 + -(char) -9923, -27917910 + -(char) -23460, (int) key));
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw rethrowIllegalState(failure);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs the setup sequence in order: two properties are read, converted and stored through a
   * shared setter; a handler factory is registered; listeners are attached to the Filter for the
   * selected context, and on some paths a property is set to true; the list of known contexts is
   * stored; a current context is chosen and stored; settings may be applied to a Filter handler; a
   * registry callback is registered; and a final static call receives this instance.
   * ConsentState.altFlag() and the sign of key decide which of these steps run.
   */
  private void initialize(long key) {
    try {
      // Every sub-key is key XOR its own constant; setterKey and applyKey share a constant and are
      // therefore equal, as are changeKey and registryKey.
      long firstKey = key ^ 0x51c2370cd34eL;
      long setterKey = key ^ 0x71d4eed7bbddL;
      // Split once here and reused by every setter call in this method, all of which resolve the
      // same method id.
      int setterHigh = (int) (setterKey >>> 48);
      int setterMid = (int) (setterKey << 16 >>> 32);
      int setterLow = (int) (setterKey << 48 >>> 48);
      long secondKey = key ^ 0x6187dd0ca137L;
      long registerKey = key ^ 0x2e21e0efec58L;
      int registerHigh = (int) (registerKey >>> 48);
      int registerMid = (int) (registerKey << 16 >>> 32);
      int registerLow = (int) (registerKey << 48 >>> 48);
      long selectedKey = key ^ 0x79aaa7939ba9L;
      long listenerKey = key ^ 0x94dff1a87dbL;
      long changeKey = key ^ 0x1a392a0bfcabL;
      long currentKey = key ^ 0x72c1d9ada283L;
      long pluginKey = key ^ 0x36137481e191L;
      int pluginHigh = (int) (pluginKey >>> 48);
      int pluginMid = (int) (pluginKey << 16 >>> 32);
      int pluginLow = (int) (pluginKey << 48 >>> 48);
      long settingsKey = key ^ 0x5242031bf7b2L;
      long handlerKey = key ^ 0x690e1e91c784L;
      long applyKey = key ^ 0x71d4eed7bbddL;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMid = (int) (applyKey << 16 >>> 32);
      int applyLow = (int) (applyKey << 48 >>> 48);
      long registryKey = key ^ 0x1a392a0bfcabL;
      long finishKey = key ^ 0x11707ac99facL;
      int finishHigh = (int) (finishKey >>> 48);
      int finishMid = (int) (finishKey << 16 >>> 32);
      int finishLow = (int) (finishKey << 48 >>> 48);
      // firstProperty is read from a static field, with a null receiver, while source is read from
      // this instance.
      Object firstProperty = ReflectionHelper.field(-4423821653938610265L, key).get(null);
      Object source = ReflectionHelper.field(-4368307433587361205L, key).get(this);
      Object[] firstArgs = ReflectionHelper.args(firstKey);
      Method firstGetter = ReflectionHelper.method(-4410641506060294148L, key);
      Object firstRaw;
      try {
        firstRaw = firstGetter.invoke(source, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstConvertArgs = ReflectionHelper.args(firstRaw);
      // The converter is static and is resolved with the same id for both properties, so both raw
      // values go through the same conversion.
      Method firstConverter = ReflectionHelper.method(-4401062380659418644L, key);
      Object firstValue;
      try {
        firstValue = firstConverter.invoke(null, firstConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The setter takes the split setterKey first, then a property object, then a value.
      Object[] firstSetArgs = ReflectionHelper.args((char) setterHigh, setterMid, setterLow, firstProperty, firstValue);
      Method firstSetter = ReflectionHelper.method(-4436994438353300553L, key);
      try {
        firstSetter.invoke(this, firstSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read after the first property is stored and before the second; the branches below test it
      // to choose their paths.
      int flag = ConsentState.altFlag();
      Object secondProperty = ReflectionHelper.field(-4400660360626307315L, key).get(null);
      // The same source field is read again rather than reused, so a change the first setter makes
      // to that field is seen here.
      Object secondSource = ReflectionHelper.field(-4368307433587361205L, key).get(this);
      Object[] secondArgs = ReflectionHelper.args(secondKey);
      Method secondGetter = ReflectionHelper.method(-4455008441792708001L, key);
      Object secondRaw;
      try {
        secondRaw = secondGetter.invoke(secondSource, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConvertArgs = ReflectionHelper.args(secondRaw);
      Method secondConverter = ReflectionHelper.method(-4401062380659418644L, key);
      Object secondValue;
      try {
        secondValue = secondConverter.invoke(null, secondConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetArgs = ReflectionHelper.args((char) setterHigh, setterMid, setterLow, secondProperty, secondValue);
      Method secondSetter = ReflectionHelper.method(-4436994438353300553L, key);
      try {
        secondSetter.invoke(this, secondSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The registration arguments interleave the split registerKey with two static fields and the
      // factory: high, field, mid, low, field, function.
      Object[] registerArgs = ReflectionHelper.args((char) registerHigh,
          ReflectionHelper.field(-4367535677475244212L, key).get(null), registerMid, registerLow,
          ReflectionHelper.field(-4367439586911165506L, key).get(null), (Function<ActionContext, ConsentHandler>) product -> {
            // For each ActionContext it is given, the factory builds a ConsentHandler through a
            // method on an instance field, using its own fixed key. When ConsentState.flag() is
            // nonzero the new handler is returned as built; otherwise a handler that is also a
            // Filter gets one refresh call first, and any other handler is returned untouched.
            try {
              long productKey = 58244796776968L;
              long productRefreshKey = productKey ^ 0x124a5c6eb478L;
              int productRefreshHigh = (int) (productRefreshKey >>> 48);
              int productRefreshMid = (int) (productRefreshKey << 16 >>> 32);
              int productRefreshLow = (int) (productRefreshKey << 48 >>> 48);
              int productFlag = ConsentState.flag();
              // Inside the lambda, this is the enclosing ConsentManager, so the factory field is
              // read from the instance that initialize runs on.
              Object productFactory = ReflectionHelper.field(86184243671704958L, productKey).get(this);
              Object[] productCreateArgs = ReflectionHelper.args(product);
              Method productCreateMethod = ReflectionHelper.method(279127678110276131L, productKey);
              Object productCreated;
              try {
                productCreated = productCreateMethod.invoke(productFactory, productCreateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A created object that is not a ConsentHandler fails this cast with
              // ClassCastException.
              ConsentHandler productHandler = (ConsentHandler) productCreated;
              ConsentHandler productResult;
              refreshed: {
                try {
                  productResult = productHandler;
                  if (productFlag != 0) {
                    return productResult;
                  }
                  if (!(productResult instanceof Filter)) {
                    break refreshed;
                  }
                } catch (IllegalStateException e) {
                  throw rethrowIllegalState(e);
                }
                Filter productFilter = (Filter) productHandler;
                Object[] productRefreshArgs = ReflectionHelper.args((char) productRefreshHigh, productRefreshMid, productRefreshLow);
                Method productRefreshMethod = ReflectionHelper.method(86655168059286103L, productKey);
                try {
                  productRefreshMethod.invoke(productFilter, productRefreshArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              productResult = productHandler;
              return productResult;
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      Method registerMethod = ReflectionHelper.method(-4427196289113481475L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // selected is read before any listener is attached, and it is reused below as a fallback
      // when choosing the current context.
      Object selectionSource = ReflectionHelper.field(-4368252848346598718L, key).get(this);
      Object[] selectedArgs = ReflectionHelper.args(selectedKey);
      Method selectedGetter = ReflectionHelper.method(-4451039960547202097L, key);
      ActionContext selected;
      try {
        selected = (ActionContext) selectedGetter.invoke(selectionSource, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      listenersDone: {
        IllegalStateException listenerFailure;
        filterMissing: {
          Object filterCandidate;
          filterResolved: {
            IllegalStateException lookupFailure;
            try {
              filterCandidate = selected;
              // With flag zero the map lookup is skipped and selected itself is taken as the
              // candidate. With a nonzero flag, a null selected skips both listeners and goes to
              // the setter that stores true, and a non-null one is looked up in the handler map.
              if (flag == 0) {
                break filterResolved;
              }
              if (filterCandidate == null) {
                break filterMissing;
              }
            } catch (IllegalStateException e) {
              try {
                throw rethrowIllegalState(e);
              } catch (IllegalStateException inner) {
                lookupFailure = inner;
                throw rethrowIllegalState(lookupFailure);
              }
            }
            try {
              // The looked-up value is cast to Filter below; a handler of another type fails there
              // with ClassCastException, while a null passes the cast and then makes the first
              // listener call throw NullPointerException.
              Object handlerMap = ReflectionHelper.field(-4367611845252847825L, key).get(this);
              Object[] filterArgs = ReflectionHelper.args(selected);
              Method filterGetter = ReflectionHelper.method(-4499455487261157262L, key);
              try {
                filterCandidate = filterGetter.invoke(handlerMap, filterArgs);
                break filterResolved;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              lookupFailure = e;
            }
            throw rethrowIllegalState(lookupFailure);
          }
          Filter selectedFilter = (Filter) filterCandidate;
          try {
            // The first listener receives Pair values whose first element must be a ConsentStatus
            // and whose second an AssetResource, as the casts inside require.
            Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-4400857144062760792L, key).get(null),
                ReflectionHelper.field(-4402382743003524882L, key).get(null), (Consumer<Pair>) pair -> {
                  try {
                    // Fixed key for this listener, independent of the key initialize received.
                    long pairKey = 75282902029126L;
                    long linkedKey = pairKey ^ 0x22eda5f418f5L;
                    long accountKey = pairKey ^ 0x25f35b80294aL;
                    long stateKey = pairKey ^ 0x1163d3ba68c2L;
                    int stateHigh = (int) (stateKey >>> 48);
                    int stateMid = (int) (stateKey << 16 >>> 32);
                    int stateLow = (int) (stateKey << 48 >>> 48);
                    int pairFlag = ConsentState.altFlag();
                    // pair.first and pair.second are the public fields of IntelliJ's Pair; an
                    // element of another type fails these casts.
                    ConsentStatus status = (ConsentStatus) pair.first;
                    AssetResource asset = (AssetResource) pair.second;
                    ConsentState state;
                    boolean available;
                    // available is true when the account lookup gives a non-null value or asset is
                    // non-null, and false only when both are absent. With altFlag zero the status
                    // itself stands in for the account, so a non-null status makes it true; when
                    // the status reports linked, the account lookup is skipped and asset alone
                    // decides. An unlinked status whose lookup returns null gives false with a
                    // null asset and true with a non-null one.
                    decided: {
                      IllegalStateException decideFailure;
                      present: {
                        IllegalStateException checkFailure;
                        checkFailed: {
                          linked: {
                            Object account;
                            accountResolved: {
                              IllegalStateException accountFailure;
                              try {
                                // state is read from a static field before any branch, so every
                                // outcome passes the same ConsentState to the call at the end.
                                state = (ConsentState) ReflectionHelper.field(1292471580166395053L, pairKey).get(null);
                                account = status;
                                if (pairFlag == 0) {
                                  break accountResolved;
                                }
                                Object[] linkedArgs = ReflectionHelper.args(linkedKey);
                                Method linkedMethod = ReflectionHelper.method(1292668484378294687L, pairKey);
                                boolean isLinked;
                                try {
                                  isLinked = (Boolean) linkedMethod.invoke(account, linkedArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                if (isLinked) {
                                  break linked;
                                }
                              } catch (IllegalStateException e) {
                                try {
                                  throw rethrowIllegalState(e);
                                } catch (IllegalStateException inner) {
                                  accountFailure = inner;
                                  throw rethrowIllegalState(accountFailure);
                                }
                              }
                              try {
                                Object[] accountArgs = ReflectionHelper.args(accountKey);
                                Method accountMethod = ReflectionHelper.method(1293128560797804201L, pairKey);
                                try {
                                  account = accountMethod.invoke(status, accountArgs);
                                  break accountResolved;
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                              } catch (IllegalStateException e) {
                                accountFailure = e;
                              }
                              throw rethrowIllegalState(accountFailure);
                            }
                            try {
                              if (account != null) {
                                break present;
                              }
                            } catch (IllegalStateException e) {
                              checkFailure = e;
                              break checkFailed;
                            }
                          }
                          try {
                            try {
                              if (asset != null) {
                                break present;
                              }
                              available = false;
                              break decided;
                            } catch (IllegalStateException e) {
                              checkFailure = e;
                            }
                          } catch (IllegalStateException e) {
                            decideFailure = e;
                            throw rethrowIllegalState(decideFailure);
                          }
                        }
                        try {
                          throw rethrowIllegalState(checkFailure);
                        } catch (IllegalStateException e) {
                          decideFailure = e;
                          throw rethrowIllegalState(decideFailure);
                        }
                      }
                      try {
                        available = true;
                        break decided;
                      } catch (IllegalStateException e) {
                        decideFailure = e;
                      }
                      throw rethrowIllegalState(decideFailure);
                    }
                    // The outcome goes to a method on this instance together with state and the
                    // boxed flag, after the split stateKey.
                    Object[] stateArgs = ReflectionHelper.args((char) stateHigh, stateMid, stateLow, state, Boolean.valueOf(available));
                    Method stateMethod = ReflectionHelper.method(1257561640664858792L, pairKey);
                    try {
                      stateMethod.invoke(this, stateArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                });
            Method listenerMethod = ReflectionHelper.method(-4430752709497389166L, key);
            try {
              listenerMethod.invoke(selectedFilter, listenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The change listener forwards each StateChange to a method on this instance together
            // with a static field value; changeKey is the last argument, after the consumer.
            Object[] changeArgs = ReflectionHelper.args(ReflectionHelper.field(-4399805678875239866L, key).get(null),
                (Consumer<StateChange>) change -> {
                  try {
                    long changeLambdaKey = 95576980315250L;
                    long notifyKey = changeLambdaKey ^ 0x3f6c6eda7f6L;
                    Object[] notifyArgs = ReflectionHelper.args((char) (int) (notifyKey >>> 48), (int) (notifyKey << 16 >>> 32),
                        (int) (notifyKey << 48 >>> 48), ReflectionHelper.field(-2388119283967261075L, changeLambdaKey).get(null), change);
                    Method notifyMethod = ReflectionHelper.method(-2429741257146544228L, changeLambdaKey);
                    try {
                      notifyMethod.invoke(this, notifyArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                }, changeKey);
            Method changeMethod = ReflectionHelper.method(-4399269842929442392L, key);
            try {
              changeMethod.invoke(selectedFilter, changeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a non-negative key and flag zero, control falls into the setter below, so true
            // is stored even though listeners were attached; a negative key or a nonzero flag
            // skips that setter.
            if (key < 0L || flag != 0) {
              break listenersDone;
            }
          } catch (IllegalStateException e) {
            listenerFailure = e;
            throw rethrowIllegalState(listenerFailure);
          }
        }
        // Stores true under the property read from a static field, through the shared setter.
        try {
          Object[] missingArgs = ReflectionHelper.args((char) setterHigh, setterMid, setterLow,
              ReflectionHelper.field(-4399831315508705358L, key).get(null), Boolean.valueOf(true));
          Method missingSetter = ReflectionHelper.method(-4436994438353300553L, key);
          try {
            missingSetter.invoke(this, missingArgs);
            break listenersDone;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalStateException e) {
          listenerFailure = e;
        }
        throw rethrowIllegalState(listenerFailure);
      }
      // The handler map's keys are fetched with no arguments and turned into a List by a static
      // helper; the current context is checked against this list below.
      Object contextSource = ReflectionHelper.field(-4367611845252847825L, key).get(this);
      Object[] keysArgs = ReflectionHelper.noArgs();
      Method keysMethod = ReflectionHelper.method(-4503412617005474699L, key);
      Object keys;
      try {
        keys = keysMethod.invoke(contextSource, keysArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(keys);
      Method listMethod = ReflectionHelper.method(-4367376284829092801L, key);
      List contexts;
      try {
        contexts = (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The list is stored as a property before the current context is chosen, under the same
      // setter.
      Object[] contextsArgs = ReflectionHelper.args((char) setterHigh, setterMid, setterLow,
          ReflectionHelper.field(-4367924694956313937L, key).get(null), contexts);
      Method contextsSetter = ReflectionHelper.method(-4436994438353300553L, key);
      try {
        contextsSetter.invoke(this, contextsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object currentSource = ReflectionHelper.field(-4368252848346598718L, key).get(this);
      Object[] currentArgs = ReflectionHelper.args(currentKey);
      Method currentGetter = ReflectionHelper.method(-4453206551959455621L, key);
      ActionContext current;
      try {
        current = (ActionContext) currentGetter.invoke(currentSource, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // These labeled blocks choose which ActionContext to store as current. With a positive key
      // and nonzero flag: a non-null current stays if contexts contains it; if not, a static check
      // on it decides, and true swaps in a value from a static field while false keeps it. A null
      // current is replaced by selected, and if selected is null too the first element of contexts
      // is used, or null when the list is empty. Paths that reach currentDone store nothing.
      currentDone: {
        applyCurrent: {
          IllegalStateException containsFailure;
          IllegalStateException choiceFailure;
          rethrowContains: {
            IllegalStateException pluginFailure;
            rethrowPlugin: {
              checkContained: {
                ActionContext candidate;
                int candidateFlag;
                IllegalStateException candidateFailure;
                initialChecked: {
                  try {
                    candidate = current;
                    candidateFlag = flag;
                    // A key of zero or less skips the null checks and moves to the fallback stage
                    // with candidateFlag already equal to flag.
                    if (key <= 0L) {
                      break initialChecked;
                    }
                    if (candidateFlag != 0) {
                      if (candidate != null) {
                        break checkContained;
                      }
                      candidate = selected;
                    }
                  } catch (IllegalStateException e) {
                    throw rethrowIllegalState(e);
                  }
                  try {
                    candidateFlag = flag;
                  } catch (IllegalStateException e) {
                    candidateFailure = e;
                    throw rethrowIllegalState(candidateFailure);
                  }
                }
                IllegalStateException listFailure;
                IllegalStateException firstItemFailure;
                listFailed: {
                  IllegalStateException stateFailure;
                  stateFailed: {
                    fallbackChecked: {
                      try {
                        if (candidateFlag != 0) {
                          if (candidate == null) {
                            break fallbackChecked;
                          }
                          candidate = selected;
                        }
                      } catch (IllegalStateException e) {
                        candidateFailure = e;
                        throw rethrowIllegalState(candidateFailure);
                      }
                      current = candidate;
                      try {
                        // A non-positive key ends the choice here without storing, and a nonzero
                        // flag stores the candidate directly with no contains check.
                        if (key <= 0L) {
                          break currentDone;
                        }
                        if (flag != 0) {
                          break applyCurrent;
                        }
                      } catch (IllegalStateException e) {
                        stateFailure = e;
                        break stateFailed;
                      }
                    }
                    firstItemDone: {
                      Object item;
                      listChecked: {
                        try {
                          try {
                            if (key < 0L) {
                              break firstItemDone;
                            }
                            item = contexts;
                            if (flag == 0) {
                              break listChecked;
                            }
                          } catch (IllegalStateException e) {
                            stateFailure = e;
                            break stateFailed;
                          }
                          // Reached when current and selected are both null: an empty list stores
                          // the still-null current, otherwise the element at index 0 is taken.
                          Object[] emptyArgs = ReflectionHelper.noArgs();
                          Method isEmptyMethod = ReflectionHelper.method(-4468299653805657341L, key);
                          boolean empty;
                          try {
                            empty = (Boolean) isEmptyMethod.invoke(item, emptyArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (empty) {
                            break applyCurrent;
                          }
                        } catch (IllegalStateException e) {
                          listFailure = e;
                          break listFailed;
                        }
                        try {
                          // Index 0 exists because isEmpty returned false just above.
                          Object[] indexArgs = ReflectionHelper.args(0);
                          Method getMethod = ReflectionHelper.method(-4524811158421284427L, key);
                          try {
                            item = getMethod.invoke(contexts, indexArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (IllegalStateException e) {
                          firstItemFailure = e;
                          throw rethrowIllegalState(firstItemFailure);
                        }
                      }
                      current = (ActionContext) item;
                    }
                    try {
                      // After the fallback, a positive key goes to the contains check when flag is
                      // zero and straight to storing when it is not; any other key stores nothing.
                      if (key > 0L) {
                        if (flag == 0) {
                          break checkContained;
                        }
                        break applyCurrent;
                      }
                      break currentDone;
                    } catch (IllegalStateException e) {
                      pluginFailure = e;
                      break rethrowPlugin;
                    }
                  }
                  try {
                    throw rethrowIllegalState(stateFailure);
                  } catch (IllegalStateException e) {
                    listFailure = e;
                  }
                }
                try {
                  throw rethrowIllegalState(listFailure);
                } catch (IllegalStateException e) {
                  firstItemFailure = e;
                }
                throw rethrowIllegalState(firstItemFailure);
              }
              ActionContext chosen;
              candidateChosen: {
                boolean matched;
                containsChecked: {
                  try {
                    try {
                      // contains on the stored list; a current already in the list is stored
                      // unchanged.
                      Object[] containsArgs = ReflectionHelper.args(current);
                      Method containsMethod = ReflectionHelper.method(-4503135254820404350L, key);
                      try {
                        matched = (Boolean) containsMethod.invoke(contexts, containsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (flag == 0) {
                        break containsChecked;
                      }
                    } catch (IllegalStateException e) {
                      pluginFailure = e;
                      break rethrowPlugin;
                    }
                    if (matched) {
                      break applyCurrent;
                    }
                  } catch (IllegalStateException e) {
                    containsFailure = e;
                    break rethrowContains;
                  }
                  try {
                    chosen = current;
                    if (flag == 0) {
                      break candidateChosen;
                    }
                  } catch (IllegalStateException e) {
                    choiceFailure = e;
                    throw rethrowIllegalState(choiceFailure);
                  }
                  // Static check that receives the split pluginKey and the current context; only a
                  // true answer swaps in the static field value below.
                  Object[] pluginArgs = ReflectionHelper.args((char) pluginHigh, pluginMid, pluginLow, chosen);
                  Method pluginMethod = ReflectionHelper.method(-4367835711145046338L, key);
                  try {
                    matched = (Boolean) pluginMethod.invoke(null, pluginArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (!matched) {
                  break applyCurrent;
                }
                // The replacement is read from a static field and is stored even when it is null.
                chosen = (ActionContext) ReflectionHelper.field(-4453602315909036555L, key).get(null);
              }
              current = chosen;
              break applyCurrent;
            }
            try {
              throw rethrowIllegalState(pluginFailure);
            } catch (IllegalStateException e) {
              containsFailure = e;
            }
          }
          try {
            throw rethrowIllegalState(containsFailure);
          } catch (IllegalStateException e) {
            choiceFailure = e;
          }
          throw rethrowIllegalState(choiceFailure);
        }
        // Stores the chosen context under the property from the same static field used in the
        // registration arguments.
        Object[] applyCurrentArgs = ReflectionHelper.args((char) setterHigh, setterMid, setterLow,
            ReflectionHelper.field(-4367439586911165506L, key).get(null), current);
        Method applyCurrentSetter = ReflectionHelper.method(-4436994438353300553L, key);
        try {
          applyCurrentSetter.invoke(this, applyCurrentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The settings and current-context getters share this source field, which is read anew each
      // time.
      Object settingsSource = ReflectionHelper.field(-4368252848346598718L, key).get(this);
      Object[] settingsArgs = ReflectionHelper.args(settingsKey);
      Method settingsGetter = ReflectionHelper.method(-4367753810677457138L, key);
      ConsentSettings settings;
      try {
        settings = (ConsentSettings) settingsGetter.invoke(settingsSource, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses handlerKey and the static field also passed at registration; the result is cast to
      // ConsentHandler, so another type fails with ClassCastException.
      Object[] handlerArgs = ReflectionHelper.args(handlerKey, ReflectionHelper.field(-4367535677475244212L, key).get(null));
      Method handlerGetter = ReflectionHelper.method(-4410198271787432886L, key);
      Object handlerResult;
      try {
        handlerResult = handlerGetter.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConsentHandler settingsHandler = (ConsentHandler) handlerResult;
      registryBound: {
        settingsApplied: {
          try {
            // With a non-negative key, flag zero returns from initialize here, skipping the
            // registry callback and the final call. A key of exactly zero skips the settings step
            // and the registry callback but still makes the final call. A positive key applies
            // settings only when the handler is a Filter, and with a negative key the flag alone
            // decides, so a non-Filter handler with a nonzero flag fails the cast.
            int settingsFlag = flag;
            if (key >= 0L) {
              if (settingsFlag == 0) {
                return;
              }
              if (key <= 0L) {
                break registryBound;
              }
              settingsFlag = settingsHandler instanceof Filter ? 1 : 0;
            }
            if (settingsFlag == 0) {
              break settingsApplied;
            }
          } catch (IllegalStateException e) {
            throw rethrowIllegalState(e);
          }
          Filter settingsFilter = (Filter) settingsHandler;
          // applyKey equals setterKey, so these three parts match those passed to every setter
          // call above.
          Object[] applySettingsArgs = ReflectionHelper.args((char) applyHigh, applyMid, applyLow,
              ReflectionHelper.field(-4431045848793950115L, key).get(null), settings);
          Method applySettingsMethod = ReflectionHelper.method(-4398853510080682156L, key);
          try {
            applySettingsMethod.invoke(settingsFilter, applySettingsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] registryArgs = ReflectionHelper.args(ReflectionHelper.field(-4399058026641111704L, key).get(null),
            (Consumer<ActionRegistry>) registry -> {
              try {
                long registryLambdaKey = 5354846732665L;
                long bindKey = registryLambdaKey ^ 0x36d059804a8fL;
                Object[] bindArgs = ReflectionHelper.args(ReflectionHelper.field(-4344983162843384415L, registryLambdaKey).get(null),
                    (char) (int) (bindKey >>> 48), (int) (bindKey << 16 >>> 32), (Supplier<ActionKeys>) () -> {
                      try {
                        return (ActionKeys) ReflectionHelper.field(-5103226146454023008L, 55169080998683L).get(null);
                      } catch (Throwable t) {
                        throw rethrow(t);
                      }
                    }, (int) (bindKey << 48 >>> 48));
                Method bindMethod = ReflectionHelper.method(-4335843911320658534L, registryLambdaKey);
                try {
                  bindMethod.invoke(registry, bindArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Inside the lambda, this is the enclosing ConsentManager, so the handlers come
                // from the same instance.
                Object handlerSource = ReflectionHelper.field(-4448711753431685617L, registryLambdaKey).get(this);
                Object[] valuesArgs = ReflectionHelper.noArgs();
                Method valuesMethod = ReflectionHelper.method(-4568784240749888693L, registryLambdaKey);
                Collection registered;
                try {
                  registered = (Collection) valuesMethod.invoke(handlerSource, valuesArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The collection is cast from Object; a null result would throw
                // NullPointerException at forEach.
                registered.forEach((Consumer<ConsentHandler>) registeredHandler -> {
                  try {
                    long handlerLambdaKey = 44160308340860L;
                    long attachKey = handlerLambdaKey ^ 0x7d32266593f8L;
                    // Each handler receives the split attachKey, a static field value and the same
                    // registry instance.
                    Object[] attachArgs = ReflectionHelper.args((char) (int) (attachKey >>> 48), (int) (attachKey << 16 >>> 32),
                        (int) (attachKey << 48 >>> 48), ReflectionHelper.field(-1524920446577021619L, handlerLambdaKey).get(null), registry);
                    Method attachMethod = ReflectionHelper.method(-1526387194131181711L, handlerLambdaKey);
                    try {
                      attachMethod.invoke(registeredHandler, attachArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                });
              } catch (Throwable t) {
                throw rethrow(t);
              }
            }, registryKey);
        Method registryMethod = ReflectionHelper.method(-4408189800159725921L, key);
        try {
          registryMethod.invoke(this, registryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The final static call receives this instance and the split finishKey, with the source
      // field placed between mid and low.
      Object[] finishArgs = ReflectionHelper.args(this, (char) finishHigh, finishMid,
          ReflectionHelper.field(-4368307433587361205L, key).get(this), finishLow);
      Method finishMethod = ReflectionHelper.method(-4368359754448703914L, key);
      try {
        finishMethod.invoke(null, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fetches a List of plugin descriptors from a static method and reports whether any of them
   * matches the given context by product code; ContainerUtil.exists stops at the first match and
   * returns false for an empty list. Elements are cast to IdeaPluginDescriptor one by one, so an
   * element of another type fails only when it is reached.
   */
  private static boolean hasPlugin(@NotNull char keyHigh, int keyMid, int keyLow, @NotNull ActionContext context) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long pluginsKey = key ^ 0x1519f724ff54L;
      Object[] pluginsArgs = ReflectionHelper.args(pluginsKey);
      Method pluginsMethod = ReflectionHelper.method(2571361249576766027L, key);
      List plugins;
      try {
        plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return ContainerUtil.exists(plugins, descriptor -> matchesProduct(context, (IdeaPluginDescriptor) descriptor));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void openLink(long key) {
    try {
      long builderKey = key ^ 0x55d6e45ed8d3L;
      long productKey = key ^ 0xe4e55e4194dL;
      long matchKey = key ^ 0x5214a5a7dde2L;
      int matchHigh = (int) (matchKey >>> 48);
      int matchMid = (int) (matchKey << 16 >>> 32);
      int matchLow = (int) (matchKey << 48 >>> 48);
      long urlKey = key ^ 0x648023c14bc4L;
      int urlHigh = (int) (urlKey >>> 48);
      int urlMid = (int) (urlKey << 16 >>> 32);
      int urlLow = (int) (urlKey << 48 >>> 48);
      int mode = ConsentState.flag();
      Object builderSource = ReflectionHelper.field(2138166576344869245L, key).get(this);
      Object[] builderArgs = ReflectionHelper.args(builderKey);
      Method builderMethod = ReflectionHelper.method(2237137337977097565L, key);
      UrlBuilder builder;
      try {
        builder = (UrlBuilder) builderMethod.invoke(builderSource, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(productKey, ReflectionHelper.field(2137762408676703607L, key).get(null));
      Method productMethod = ReflectionHelper.method(2018372713263159939L, key);
      Object productResult;
      try {
        productResult = productMethod.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionContext product = (ActionContext) productResult;
      boolean matches;
      try {
        Object[] matchArgs = ReflectionHelper.args((char) matchHigh, matchMid, matchLow, product);
        Method matchMethod = ReflectionHelper.method(2138089453528862933L, key);
        try {
          matches = (Boolean) matchMethod.invoke(this, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A match result of true becomes false when flag is zero, and stays true otherwise.
        if (mode == 0) {
          matches = !matches;
        }
      } catch (IllegalStateException e) {
        throw rethrowIllegalState(e);
      }
      Object[] urlArgs = ReflectionHelper.args((char) urlHigh, product, matches, urlMid, urlLow);
      Method urlMethod = ReflectionHelper.method(2059973559001647474L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(builder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A failure to open the browser leaves through rethrow to the caller, unlike the Runnable in
      // openUrl, which logs it.
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Compares entry with the context returned by a method on an instance field, using entry.equals,
   * so entry must be non-null; the split key only selects the members used and the sub-key passed
   * on.
   */
  private boolean matchesEntry(@NotNull char keyHigh, int keyMid, int keyLow, @NotNull ActionContext entry) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long currentKey = key ^ 0x4cfe49419882L;
      Object source = ReflectionHelper.field(-4590315389599845911L, key).get(this);
      Object[] currentArgs = ReflectionHelper.args(currentKey);
      Method currentMethod = ReflectionHelper.method(-4534685115131762460L, key);
      ActionContext current;
      try {
        current = (ActionContext) currentMethod.invoke(source, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return entry.equals(current);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the product code from the descriptor and a value from context through a method resolved
   * with a fixed key, then lets a static method compare the two, descriptor code first. The
   * Boolean result is unboxed, so a null return would throw NullPointerException.
   */
  private static boolean matchesProduct(ActionContext context, IdeaPluginDescriptor descriptor) {
    try {
      long key = 82092269493004L;
      long codeKey = key ^ 0x45cdfdd6dd2fL;
      String productCode = descriptor.getProductCode();
      Object[] codeArgs = ReflectionHelper.args(codeKey);
      Method codeMethod = ReflectionHelper.method(-2701646324524110995L, key);
      Object code;
      try {
        code = codeMethod.invoke(context, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] compareArgs = ReflectionHelper.args(productCode, code);
      Method compareMethod = ReflectionHelper.method(-2692732996565894911L, key);
      try {
        return (Boolean) compareMethod.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns its argument unchanged, so throw rethrowIllegalState(e) throws the very same
   * IllegalStateException with its original stack trace.
   */
  private static IllegalStateException rethrowIllegalState(IllegalStateException e) {
    return e;
  }

  // Decodes the table entry selected by key and salt once and caches it
  private static String decryptString2(int key, int value, int salt) {
    // The index is the low 16 bits of key ^ salt ^ a constant and must fall in 0..11, because both
    // tables hold twelve entries; any other value throws ArrayIndexOutOfBoundsException.
    final int m = (key ^ salt ^ 0xFFFFA438) & 0xFFFF;
    // The check and the store are not synchronized, so two threads may both decode one index; the
    // decoding is deterministic, so both store equal strings.
    if (null == decodedStrings9[m]) {
      char[] chars = encodedStrings9[m].toCharArray();
      int shift;
      // The low byte of the entry's first character selects one of 256 table values for shift;
      // that character is then decoded like the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 66; break;
        case 1: shift = 235; break;
        case 2: shift = 172; break;
        case 3: shift = 16; break;
        case 4: shift = 84; break;
        case 5: shift = 106; break;
        case 6: shift = 219; break;
        case 7: shift = 145; break;
        case 8: shift = 209; break;
        case 9: shift = 67; break;
        case 10: shift = 3; break;
        case 11: shift = 179; break;
        case 12: shift = 196; break;
        case 13: shift = 189; break;
        case 14: shift = 107; break;
        case 15: shift = 141; break;
        case 16: shift = 243; break;
        case 17: shift = 10; break;
        case 18: shift = 33; break;
        case 19: shift = 149; break;
        case 20: shift = 76; break;
        case 21: shift = 176; break;
        case 22: shift = 100; break;
        case 23: shift = 206; break;
        case 24: shift = 80; break;
        case 25: shift = 232; break;
        case 26: shift = 62; break;
        case 27: shift = 155; break;
        case 28: shift = 17; break;
        case 29: shift = 166; break;
        case 30: shift = 41; break;
        case 31: shift = 13; break;
        case 32: shift = 249; break;
        case 33: shift = 88; break;
        case 34: shift = 21; break;
        case 35: shift = 90; break;
        case 36: shift = 181; break;
        case 37: shift = 234; break;
        case 38: shift = 237; break;
        case 39: shift = 163; break;
        case 40: shift = 35; break;
        case 41: shift = 203; break;
        case 42: shift = 134; break;
        case 43: shift = 233; break;
        case 44: shift = 229; break;
        case 45: shift = 132; break;
        case 46: shift = 205; break;
        case 47: shift = 167; break;
        case 48: shift = 156; break;
        case 49: shift = 93; break;
        case 50: shift = 112; break;
        case 51: shift = 216; break;
        case 52: shift = 0; break;
        case 53: shift = 251; break;
        case 54: shift = 109; break;
        case 55: shift = 215; break;
        case 56: shift = 23; break;
        case 57: shift = 230; break;
        case 58: shift = 68; break;
        case 59: shift = 37; break;
        case 60: shift = 7; break;
        case 61: shift = 87; break;
        case 62: shift = 245; break;
        case 63: shift = 240; break;
        case 64: shift = 117; break;
        case 65: shift = 170; break;
        case 66: shift = 86; break;
        case 67: shift = 220; break;
        case 68: shift = 158; break;
        case 69: shift = 225; break;
        case 70: shift = 186; break;
        case 71: shift = 64; break;
        case 72: shift = 53; break;
        case 73: shift = 26; break;
        case 74: shift = 131; break;
        case 75: shift = 24; break;
        case 76: shift = 79; break;
        case 77: shift = 221; break;
        case 78: shift = 164; break;
        case 79: shift = 89; break;
        case 80: shift = 45; break;
        case 81: shift = 55; break;
        case 82: shift = 128; break;
        case 83: shift = 20; break;
        case 84: shift = 165; break;
        case 85: shift = 56; break;
        case 86: shift = 226; break;
        case 87: shift = 200; break;
        case 88: shift = 65; break;
        case 89: shift = 122; break;
        case 90: shift = 178; break;
        case 91: shift = 152; break;
        case 92: shift = 147; break;
        case 93: shift = 157; break;
        case 94: shift = 127; break;
        case 95: shift = 116; break;
        case 96: shift = 72; break;
        case 97: shift = 108; break;
        case 98: shift = 191; break;
        case 99: shift = 210; break;
        case 100: shift = 19; break;
        case 101: shift = 40; break;
        case 102: shift = 143; break;
        case 103: shift = 36; break;
        case 104: shift = 228; break;
        case 105: shift = 154; break;
        case 106: shift = 69; break;
        case 107: shift = 85; break;
        case 108: shift = 115; break;
        case 109: shift = 174; break;
        case 110: shift = 83; break;
        case 111: shift = 217; break;
        case 112: shift = 222; break;
        case 113: shift = 142; break;
        case 114: shift = 11; break;
        case 115: shift = 98; break;
        case 116: shift = 48; break;
        case 117: shift = 14; break;
        case 118: shift = 47; break;
        case 119: shift = 135; break;
        case 120: shift = 214; break;
        case 121: shift = 99; break;
        case 122: shift = 104; break;
        case 123: shift = 61; break;
        case 124: shift = 242; break;
        case 125: shift = 34; break;
        case 126: shift = 247; break;
        case 127: shift = 38; break;
        case 128: shift = 171; break;
        case 129: shift = 173; break;
        case 130: shift = 94; break;
        case 131: shift = 151; break;
        case 132: shift = 105; break;
        case 133: shift = 46; break;
        case 134: shift = 119; break;
        case 135: shift = 185; break;
        case 136: shift = 15; break;
        case 137: shift = 195; break;
        case 138: shift = 153; break;
        case 139: shift = 52; break;
        case 140: shift = 58; break;
        case 141: shift = 42; break;
        case 142: shift = 81; break;
        case 143: shift = 133; break;
        case 144: shift = 241; break;
        case 145: shift = 255; break;
        case 146: shift = 73; break;
        case 147: shift = 161; break;
        case 148: shift = 224; break;
        case 149: shift = 207; break;
        case 150: shift = 218; break;
        case 151: shift = 22; break;
        case 152: shift = 160; break;
        case 153: shift = 54; break;
        case 154: shift = 120; break;
        case 155: shift = 231; break;
        case 156: shift = 49; break;
        case 157: shift = 92; break;
        case 158: shift = 182; break;
        case 159: shift = 63; break;
        case 160: shift = 201; break;
        case 161: shift = 212; break;
        case 162: shift = 239; break;
        case 163: shift = 125; break;
        case 164: shift = 169; break;
        case 165: shift = 130; break;
        case 166: shift = 197; break;
        case 167: shift = 25; break;
        case 168: shift = 91; break;
        case 169: shift = 192; break;
        case 170: shift = 180; break;
        case 171: shift = 202; break;
        case 172: shift = 18; break;
        case 173: shift = 193; break;
        case 174: shift = 29; break;
        case 175: shift = 184; break;
        case 176: shift = 198; break;
        case 177: shift = 177; break;
        case 178: shift = 223; break;
        case 179: shift = 43; break;
        case 180: shift = 97; break;
        case 181: shift = 227; break;
        case 182: shift = 27; break;
        case 183: shift = 244; break;
        case 184: shift = 238; break;
        case 185: shift = 168; break;
        case 186: shift = 126; break;
        case 187: shift = 138; break;
        case 188: shift = 12; break;
        case 189: shift = 252; break;
        case 190: shift = 150; break;
        case 191: shift = 70; break;
        case 192: shift = 254; break;
        case 193: shift = 103; break;
        case 194: shift = 71; break;
        case 195: shift = 39; break;
        case 196: shift = 188; break;
        case 197: shift = 123; break;
        case 198: shift = 162; break;
        case 199: shift = 137; break;
        case 200: shift = 57; break;
        case 201: shift = 118; break;
        case 202: shift = 136; break;
        case 203: shift = 31; break;
        case 204: shift = 1; break;
        case 205: shift = 194; break;
        case 206: shift = 77; break;
        case 207: shift = 9; break;
        case 208: shift = 250; break;
        case 209: shift = 124; break;
        case 210: shift = 30; break;
        case 211: shift = 148; break;
        case 212: shift = 6; break;
        case 213: shift = 129; break;
        case 214: shift = 183; break;
        case 215: shift = 213; break;
        case 216: shift = 236; break;
        case 217: shift = 113; break;
        case 218: shift = 144; break;
        case 219: shift = 44; break;
        case 220: shift = 146; break;
        case 221: shift = 50; break;
        case 222: shift = 190; break;
        case 223: shift = 248; break;
        case 224: shift = 32; break;
        case 225: shift = 74; break;
        case 226: shift = 199; break;
        case 227: shift = 175; break;
        case 228: shift = 187; break;
        case 229: shift = 253; break;
        case 230: shift = 246; break;
        case 231: shift = 95; break;
        case 232: shift = 5; break;
        case 233: shift = 159; break;
        case 234: shift = 101; break;
        case 235: shift = 8; break;
        case 236: shift = 208; break;
        case 237: shift = 60; break;
        case 238: shift = 110; break;
        case 239: shift = 82; break;
        case 240: shift = 204; break;
        case 241: shift = 51; break;
        case 242: shift = 211; break;
        case 243: shift = 75; break;
        case 244: shift = 78; break;
        case 245: shift = 114; break;
        case 246: shift = 4; break;
        case 247: shift = 2; break;
        case 248: shift = 28; break;
        case 249: shift = 111; break;
        case 250: shift = 102; break;
        case 251: shift = 59; break;
        case 252: shift = 96; break;
        case 253: shift = 139; break;
        case 254: shift = 140; break;
        default: shift = 121; break;
      }
      // value ^ salt supplies two starting bytes, bits 0-7 and bits 8-15, each reduced by shift
      // modulo 256; a low byte of 0x02 with shift 0x10 gives 2 - 16 = -14, corrected to 242.
      int mixed = value ^ salt;
      int hashKey1 = (mixed & 0xff) - shift;
      if (hashKey1 < 0) {
        hashKey1 += 256;
      }
      int hashKey = ((mixed & 0xffff) >>> 8) - shift;
      if (hashKey < 0) {
        hashKey += 256;
      }
      // Even positions use the first running key and odd positions the second; after each
      // character its key is rotated right by 3 within 8 bits (0x01 becomes 0x20) and XORed with
      // the decoded character, so each output depends on the earlier characters of the same
      // parity.
      for (int j = 0; j < chars.length; j++) {
        if ((j & 0x1) == 0) {
          chars[j] = (char) (chars[j] ^ hashKey1);
          hashKey1 = ((hashKey1 >>> 3 | hashKey1 << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ hashKey);
          hashKey = ((hashKey >>> 3 | hashKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interned and cached, so repeated lookups of an index return the same String instance.
      decodedStrings9[m] = new String(chars).intern();
    }
    return decodedStrings9[m];
  }

  /**
   * At each call site T is inferred as RuntimeException, so the compiler accepts throwing any
   * Throwable, checked or not, without a throws clause; at run time the unchecked cast does
   * nothing and the original object is thrown. The RuntimeException return type exists only so
   * callers can write throw rethrow(t), since the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
