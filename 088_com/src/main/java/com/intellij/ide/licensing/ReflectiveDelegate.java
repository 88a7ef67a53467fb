/*
 * Implements ErrorSink by forwarding every public call through reflection. Most methods take two
 * steps. They first invoke a lookup on this instance, whose arguments have the shape of
 * findMatching or findDelegate, and then invoke the named operation on the object that lookup
 * returns, passing the caller's own arguments. getHint, getDescription, getAction and getString
 * skip the lookup and call through a field read from this instance. Every Method and Field is
 * resolved by ReflectionHelper from a numeric id plus the call's key, on each call. The @NotNull
 * methods can route a null result to a static reporter, where throwFormatted builds its message
 * from the table that decodeString reads.
 */
package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.ErrorSink;
import com.intellij.ide.licensing.NodeGroup;
import com.intellij.ide.licensing.Outcome;
import com.intellij.ide.async.AiTermsText;
import com.intellij.ide.async.ErrorReporter;
import com.intellij.licensing.assets.AssetRecord;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Forwards each call to a delegate; methods and fields are resolved reflectively from keys.
class ReflectiveDelegate implements ErrorSink {

  /**
   * Final reference set only by the constructor from its second argument, so every call on this
   * instance sees the same reporter object.
   */
  final ErrorReporter defaultMessages;

  /**
   * Final reference set only by the constructor from its first argument, which the constructor
   * names sink.
   */
  final AppBootstrap bootstrap;

  /**
   * Holds 11 entries filled once by the static initializer. decodeString picks one by slot and
   * runs a second, per-slot transform over it before caching the result.
   */
  private static final String[] strings;

  /**
   * Decoded results, indexed by the same slot as strings. A null entry means that slot has not
   * been produced yet; a filled entry is returned as is on every later call.
   */
  private static final String[] cache;

  static {
    // Unpacks the string table: every chunk is led by its length and masked per position.
    String[] decoded = new String[11];
    // Next free index in decoded. Each chunk takes one index, so the two blocks together must hold
    // no more than 11 chunks, or the store throws ArrayIndexOutOfBoundsException.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // A char serves as the length of the first chunk. Every later chunk length is read from the
    // packed text itself, at the position right after the previous chunk.
    char chunkLength = '*';
    // Starts one before the text because the loop increments first. The first chunk therefore
    // begins at index 0, and each later increment steps over the length character.
    int offset = -1;
    // Block key for the first block. It is combined with the per-position mask below, and the
    // second block replaces it.
    int key = 41;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends only on the position inside the chunk, cycling through seven values.
        // Because index restarts at 0 for each chunk, equal positions in different chunks share a
        // mask.
        switch (index % 7) {
          case 0: mask = 73; break;
          case 1: mask = 75; break;
          case 2: mask = 70; break;
          case 3: mask = 38; break;
          case 4: mask = 83; break;
          case 5: mask = 80; break;
          default: mask = 42;
        }
        // XOR with the same combined value undoes itself, so this one expression both applies and
        // removes the mask.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal results share one String instance.
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      // When text remains after this chunk, the character now at offset holds the next chunk's
      // length. The continue then re-enters the loop, whose increment skips that character.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // lastBlock is set only when the loop switches to the second block, so the loop ends exactly
      // when that block is used up.
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own start length and key. Resetting offset to -1
      // makes its first chunk start at index 0, as in the first block.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0014';
      offset = -1;
      key = 103;
      lastBlock = true;
    }
    strings = decoded;
    // Sized like decoded so that any slot valid in strings is also valid here.
    cache = new String[11];
  }

  /**
   * Only stores the two collaborators. Nothing is resolved or decoded here; every lookup happens
   * on each call.
   */
  ReflectiveDelegate(AppBootstrap sink, ErrorReporter context) {
    this.bootstrap = sink;
    this.defaultMessages = context;
  }

  /**
   * Runs the two-step pattern. The lookup receives (binding, exact, delegateKey), the same shape
   * as findMatching's parameters, where delegateKey is the key XORed with a constant specific to
   * this method. The object it returns then receives (binding, exact, flag, callKey), and its
   * return value is cast to Outcome.
   */
  @Override
  public Outcome getOutcome(Binding binding, boolean exact, boolean flag, long key) {
    try {
      long delegateKey = key ^ 0x133748bb49daL;
      // XOR with zero leaves the value unchanged, so callKey always equals key, and the delegate
      // sees the caller's key as given.
      long callKey = key ^ 0L;
      Object[] args = ReflectionHelper.buildArgs(binding, exact, delegateKey);
      // Both Method objects are looked up again on every call from the id and the key; this class
      // keeps no reference to them.
      Method method = ReflectionHelper.findMethod(-515837564083534827L, key);
      Object delegate;
      try {
        // The target is this instance, so the resolved method may be one of this class's private
        // methods.
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        // Unwrapping the reflection wrapper lets the caller see the exception the invoked method
        // actually threw.
        throw cause.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.buildArgs(binding, exact, flag, callKey);
      Method call = ReflectionHelper.findMethod(-351980857883253709L, key);
      try {
        return (Outcome) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns normally. Writing throw here lets the compiler treat the method
      // as ending, while checked exceptions pass through without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes its key in three parts, rebuilds the full long, runs the lookup with (binding, exact,
   * delegateKey), and then calls the delegate with the parts split back out in the original
   * parameter order.
   */
  @Override
  public boolean isEnabled(char keyHigh, short keyMiddle, Binding binding, int keyLow, boolean exact, boolean flag) {
    try {
      // Packs 16 bits of keyHigh into the top, 16 bits of keyMiddle below them and 32 bits of
      // keyLow at the bottom. For example 1, 2, 3 gives 0x0001000200000003. With keyMiddle of -1,
      // shifting left by 48 and then right by 16 (unsigned) yields 0x0000FFFF00000000, so the sign
      // bits do not spread. The same holds for keyLow of -1, which yields 0x00000000FFFFFFFF.
      long key = (((long) keyHigh) << 48) | (((long) keyMiddle) << 48) >>> 16 | (((long) keyLow) << 32) >>> 32;
      long delegateKey = key ^ 0x36aede511161L;
      long callKey = key ^ 0L;
      // Reverses the packing. Since callKey equals key, the three values come back as given: a
      // middle of -1 comes back as 65535 and returns to -1 through the short cast below.
      int high = (int) (callKey >>> 48);
      int middle = (int) (callKey << 16 >>> 48);
      int low = (int) (callKey << 32 >>> 32);
      Object[] args = ReflectionHelper.buildArgs(binding, exact, delegateKey);
      Method method = ReflectionHelper.findMethod(-6887052839637099346L, key);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.buildArgs((char) high, (short) middle, binding, low, exact, flag);
      Method call = ReflectionHelper.findMethod(-6900549289403223477L, key);
      try {
        return (Boolean) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same pattern as isEnabled, but with no result. The packed key goes to the lookup, and the
   * split parts go back in this method's own parameter order.
   */
  @Override
  public void apply(Binding binding, char keyHigh, boolean exact, boolean flag, short keyMiddle, int keyLow) {
    try {
      long key = (((long) keyHigh) << 48) | (((long) keyMiddle) << 48) >>> 16 | (((long) keyLow) << 32) >>> 32;
      long delegateKey = key ^ 0x157b39f12e1eL;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 48);
      int middle = (int) (callKey << 16 >>> 48);
      int low = (int) (callKey << 32 >>> 32);
      Object[] args = ReflectionHelper.buildArgs(binding, exact, delegateKey);
      Method method = ReflectionHelper.findMethod(-6984126190852906031L, key);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.buildArgs(binding, (char) high, exact, flag, (short) middle, low);
      Method call = ReflectionHelper.findMethod(-7168828616346929259L, key);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The lookup gets (delegateKey, binding), the same shape as findDelegate's parameters. The
   * delegate then gets (callKey, binding) and returns nothing.
   */
  @Override
  public void register(long key, Binding binding) {
    try {
      long delegateKey = key ^ 0x2030bef074a8L;
      long callKey = key ^ 0L;
      Object[] args = ReflectionHelper.buildArgs(delegateKey, binding);
      Method method = ReflectionHelper.findMethod(-3620884719992044517L, key);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.buildArgs(callKey, binding);
      Method call = ReflectionHelper.findMethod(-3600011430721217210L, key);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The handler is used only by the second call. The lookup sees just the key and binding.
   */
  @Override
  public void attach(Binding binding, long key, Handler handler) {
    try {
      long delegateKey = key ^ 0x3ddbe588fb2dL;
      long callKey = key ^ 0L;
      Object[] args = ReflectionHelper.buildArgs(delegateKey, binding);
      Method method = ReflectionHelper.findMethod(4775246496306334622L, key);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.buildArgs(binding, callKey, handler);
      Method call = ReflectionHelper.findMethod(4782672815384188590L, key);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The record and the split key parts are passed only to the delegate, and its result is returned
   * as a raw List.
   */
  @Override
  public List findItems(Binding binding, char keyHigh, short keyMiddle, AssetRecord record, int keyLow) {
    try {
      long key = (((long) keyHigh) << 48) | (((long) keyMiddle) << 48) >>> 16 | (((long) keyLow) << 32) >>> 32;
      long delegateKey = key ^ 0x4d0d4fb5ff4L;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 48);
      int middle = (int) (callKey << 16 >>> 48);
      int low = (int) (callKey << 32 >>> 32);
      Object[] args = ReflectionHelper.buildArgs(delegateKey, binding);
      Method method = ReflectionHelper.findMethod(-1829538521716150457L, key);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.buildArgs(binding, (char) high, (short) middle, record, low);
      Method call = ReflectionHelper.findMethod(-1915844583752548480L, key);
      try {
        return (List) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The lookup uses the (key, binding) shape; flag reaches only the delegate call, whose result is
   * cast to String.
   */
  @Override
  public String getTitle(long key, Binding binding, boolean flag) {
    try {
      long delegateKey = key ^ 0x4422899efbe9L;
      long callKey = key ^ 0L;
      Object[] args = ReflectionHelper.buildArgs(delegateKey, binding);
      Method method = ReflectionHelper.findMethod(4792230888174947162L, key);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.buildArgs(callKey, binding, flag);
      Method call = ReflectionHelper.findMethod(4704587146151005202L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from three parts, runs the lookup with the (binding, exact, key) shape, and
   * passes the split parts on to the delegate.
   */
  @Override
  public String getText(Binding binding, char keyHigh, short keyMiddle, boolean exact, int keyLow) {
    try {
      long key = (((long) keyHigh) << 48) | (((long) keyMiddle) << 48) >>> 16 | (((long) keyLow) << 32) >>> 32;
      long delegateKey = key ^ 0x18fac5340be8L;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 48);
      int middle = (int) (callKey << 16 >>> 48);
      int low = (int) (callKey << 32 >>> 32);
      Object[] args = ReflectionHelper.buildArgs(binding, exact, delegateKey);
      Method method = ReflectionHelper.findMethod(-4979455364711791065L, key);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.buildArgs(binding, (char) high, (short) middle, exact, low);
      Method call = ReflectionHelper.findMethod(-4992805039128321905L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The lookup uses the (binding, exact, key) shape; the delegate receives the binding, the
   * unchanged key and exact, in that order.
   */
  @Override
  public String getLabel(Binding binding, long key, boolean exact) {
    try {
      long delegateKey = key ^ 0x55b832bc20deL;
      long callKey = key ^ 0L;
      Object[] args = ReflectionHelper.buildArgs(binding, exact, delegateKey);
      Method method = ReflectionHelper.findMethod(-7938958869030965999L, key);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.buildArgs(binding, callKey, exact);
      Method call = ReflectionHelper.findMethod(-7938821678614084752L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes one step only. The target is the value of a field of this instance, resolved by id, and
   * the method is invoked on that value. Its result is returned without a null check.
   */
  @Override
  public String getHint(Binding binding, long key, boolean flag) {
    try {
      long callKey = key ^ 0L;
      Object target = ReflectionHelper.findField(-107868678218448400L, key).get(this);
      Object[] args = ReflectionHelper.buildArgs(binding, callKey, flag);
      Method method = ReflectionHelper.findMethod(-104314742059267240L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * One step, as in getHint, but the arguments go in (binding, flag, key) order.
   */
  @Override
  public String getDescription(Binding binding, boolean flag, long key) {
    try {
      long callKey = key ^ 0L;
      Object target = ReflectionHelper.findField(-6692144162328322992L, key).get(this);
      Object[] args = ReflectionHelper.buildArgs(binding, flag, callKey);
      Method method = ReflectionHelper.findMethod(-6688599740311131240L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * One step with no binding. The field value gets the split key parts, and its result is cast to
   * AiTermsText.
   */
  @Override
  public AiTermsText getAction(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (((long) keyHigh) << 48) | (((long) keyMiddle) << 48) >>> 16 | (((long) keyLow) << 32) >>> 32;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 48);
      int middle = (int) (callKey << 16 >>> 48);
      int low = (int) (callKey << 32 >>> 32);
      // Reading the field through reflection means a null field value reaches invoke as a null
      // target.
      Object target = ReflectionHelper.findField(1994770174344226014L, key).get(this);
      Object[] args = ReflectionHelper.buildArgs((char) high, (short) middle, low);
      Method method = ReflectionHelper.findMethod(1991678429497952794L, key);
      try {
        return (AiTermsText) method.invoke(target, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Two-step call with a null-result check. When the key is zero or positive and the delegate
   * returns null, it invokes a static method with index 0 before returning the null.
   */
  @Override
  @NotNull
  public String getDisplayName(@Nullable Binding binding, long key) {
    try {
      long delegateKey = key ^ 0x4599ced14bL;
      long callKey = key ^ 0L;
      try {
        Object[] args = ReflectionHelper.buildArgs(delegateKey, binding);
        Method method = ReflectionHelper.findMethod(7503886471942808056L, key);
        Object delegate;
        try {
          delegate = method.invoke(this, args);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.buildArgs(binding, callKey);
        Method call = ReflectionHelper.findMethod(7504044070149323632L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        // a null result breaks the @NotNull contract and is reported
        if (key >= 0L && result == null) {
          // The null target means the resolved method must be static. The int argument matches
          // throwFormatted's parameter, which selects the exception and message by this index.
          Object[] errorArgs = ReflectionHelper.buildArgs(0);
          Method error = ReflectionHelper.findMethod(7503635130661680179L, key);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same two-step shape as getDisplayName, with the key in three parts. Its null check tests
   * keyLow rather than the sign of the packed key.
   */
  @Override
  @NotNull
  public String getTooltip(@Nullable char keyHigh, short keyMiddle, @Nullable Binding binding, int keyLow) {
    try {
      long key = (((long) keyHigh) << 48) | (((long) keyMiddle) << 48) >>> 16 | (((long) keyLow) << 32) >>> 32;
      long delegateKey = key ^ 0x1b390fa76469L;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 48);
      int middle = (int) (callKey << 16 >>> 48);
      int low = (int) (callKey << 32 >>> 32);
      try {
        Object[] args = ReflectionHelper.buildArgs(delegateKey, binding);
        Method method = ReflectionHelper.findMethod(-2521677684029057830L, key);
        Object delegate;
        try {
          delegate = method.invoke(this, args);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.buildArgs((char) high, (short) middle, binding, low);
        Method call = ReflectionHelper.findMethod(-2522003033698896954L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        // A null result is reported with index 1 only when keyLow, the low 32-bit part, is zero or
        // negative. A null with a positive keyLow is returned without a report.
        if (keyLow <= 0 && result == null) {
          Object[] errorArgs = ReflectionHelper.buildArgs(1);
          Method error = ReflectionHelper.findMethod(-2521911227642117871L, key);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same as getDisplayName, except that the delegate receives (callKey, binding) and a null result
   * is reported with index 2.
   */
  @Override
  @NotNull
  public String getName(@Nullable long key, @Nullable Binding binding) {
    try {
      long delegateKey = key ^ 0x21758baf8082L;
      long callKey = key ^ 0L;
      try {
        Object[] args = ReflectionHelper.buildArgs(delegateKey, binding);
        Method method = ReflectionHelper.findMethod(4173158781747982385L, key);
        Object delegate;
        try {
          delegate = method.invoke(this, args);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.buildArgs(callKey, binding);
        Method call = ReflectionHelper.findMethod(4173686201283793639L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.buildArgs(2);
          Method error = ReflectionHelper.findMethod(4173540896062203386L, key);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks the input and then the result. Which path runs depends on the value Marker.token()
   * returns on this call.
   */
  @Override
  @NotNull
  public String getMessageFor(@Nullable long key, @Nullable @NotNull Binding binding, @NotNull String text) {
    try {
      long delegateKey = key ^ 0x5b55acbc5f65L;
      long callKey = key ^ 0L;
      String token = Marker.token();
      String result;
      try {
        result = text;
        // Only with a null token does the method check text and ask a delegate. With a token set,
        // result stays equal to text and only the later result check applies.
        if (token == null) {
          if (text == null) {
            // A null text is reported with index 3, the index that throwFormatted turns into an
            // IllegalArgumentException, before any delegate is looked up.
            Object[] errorArgs = ReflectionHelper.buildArgs(3);
            Method error = ReflectionHelper.findMethod(-1870085157855577571L, key);
            try {
              error.invoke(null, errorArgs);
            } catch (InvocationTargetException cause) {
              throw cause.getTargetException();
            }
          }
          Object[] args = ReflectionHelper.buildArgs(delegateKey, binding);
          Method method = ReflectionHelper.findMethod(-1869710808033775658L, key);
          Object delegate;
          try {
            delegate = method.invoke(this, args);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
          Object[] callArgs = ReflectionHelper.buildArgs(callKey, binding, text);
          Method call = ReflectionHelper.findMethod(-1869878620003733379L, key);
          try {
            result = (String) call.invoke(delegate, callArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      try {
        // Index 4 covers a null result from either path, but only when the key is zero or
        // positive. It resolves the same static method id as the index 3 check.
        if (key >= 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.buildArgs(4);
          Method error = ReflectionHelper.findMethod(-1870085157855577571L, key);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public String getString(String text, long key) {
    try {
      long callKey = key ^ 0L;
      try {
        Object target = ReflectionHelper.findField(-3431572412310868208L, key).get(this);
        Object[] args = ReflectionHelper.buildArgs(text, callKey);
        Method method = ReflectionHelper.findMethod(-3427867057671668019L, key);
        String result;
        try {
          result = (String) method.invoke(target, args);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.buildArgs(5);
          Method error = ReflectionHelper.findMethod(-3431150231022171021L, key);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds a delegate with up to two lookups. The first runs with the flag false. When that result
   * is the same reference as the field read below, the method looks again with the flag true and
   * returns that second result unchecked.
   */
  private ErrorSink findDelegate(long key, Binding binding) {
    try {
      long matchKey = key ^ 0x11d7d5b0865L;
      String token = Marker.token();
      // The (binding, boolean, key) arguments have the shape of findMatching's parameters, with
      // the flag fixed to false for this first attempt.
      Object[] args = ReflectionHelper.buildArgs(binding, false, matchKey);
      Method method = ReflectionHelper.findMethod(-5086690031681157718L, key);
      ErrorSink delegate;
      try {
        delegate = (ErrorSink) method.invoke(this, args);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      try {
        Object fallback = token;
        // With a non-negative key and a non-null token, the first result is returned without
        // comparison. With a negative key, the comparison below uses the token itself in place of
        // the field value.
        if (key >= 0L) {
          if (fallback != null) {
            return delegate;
          }
          fallback = ReflectionHelper.findField(-5085755601112840677L, key).get(this);
        }
        // The comparison is by reference (!=), not equals, so only the exact instance held in the
        // field triggers the second lookup.
        if (delegate != (ErrorReporter) fallback) {
          return delegate;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      // the first lookup only gave the default messages, so match again with the flag set
      Object[] exactArgs = ReflectionHelper.buildArgs(binding, true, matchKey);
      Method exactMethod = ReflectionHelper.findMethod(-5086690031681157718L, key);
      try {
        return (ErrorSink) exactMethod.invoke(this, exactArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the first entry whose binding equals the requested one, walking the entries in
   * iterator order, so with duplicates the earliest entry wins. When the entries run out, it falls
   * back to an ErrorReporter read from a field. The exact flag chooses between scanning every
   * group of an entry and checking only its primary object.
   */
  private ErrorSink findMatching(Binding binding, boolean exact, long key) {
    try {
      // Each later reflective call gets its own key, derived from key by XOR with a fixed
      // constant. The three-part keys are split exactly as in isEnabled.
      long groupsKey = key ^ 0x1495934bf499L;
      int groupsHigh = (int) (groupsKey >>> 48);
      int groupsMiddle = (int) (groupsKey << 16 >>> 48);
      int groupsLow = (int) (groupsKey << 32 >>> 32);
      long bindingKey = key ^ 0x683543aadb8fL;
      long createKey = key ^ 0x6512a9444e82L;
      int createHigh = (int) (createKey >>> 48);
      int createMiddle = (int) (createKey << 16 >>> 48);
      int createLow = (int) (createKey << 32 >>> 32);
      long primaryKey = key ^ 0x77e88a791dbbL;
      String token = Marker.token();
      try {
        // A null binding returns the field value at once. This is why the equals calls below never
        // run on a null receiver.
        if (binding == null) {
          return (ErrorReporter) ReflectionHelper.findField(-5688392518489846146L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      // The entry source is reached in two hops: first a field of this instance, then a field of
      // that object.
      Object outer = ReflectionHelper.findField(-5688405053405084923L, key).get(this);
      Object source = ReflectionHelper.findField(-5689280685047259821L, key).get(outer);
      Object[] entriesArgs = ReflectionHelper.noArgs();
      Method entriesMethod = ReflectionHelper.findMethod(-5689666425376340886L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(source, entriesArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.findMethod(-5559387804331718532L, key);
      Iterator iterator;
      try {
        // Produces the Iterator reflectively as well. The later hasNext and next calls reuse the
        // same two method ids for both the entry loop and the group loop.
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.findMethod(-5606869336855173660L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        Object candidate = null;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.findMethod(-5606939855220006798L, key);
          try {
            candidate = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        }
        // When no entry remains, the inner loop starts in fallback mode and does not look at
        // candidate.
        boolean useDefault = !hasNext;
        while (true) {
          if (useDefault) {
            candidate = (ErrorReporter) ReflectionHelper.findField(-5688392518489846146L, key).get(this);
            // With a non-negative key the fallback value is returned at once. With a negative key,
            // that value is treated as an entry below.
            if (key >= 0L) {
              return (ErrorSink) candidate;
            }
          }
          Marker entry = (Marker) candidate;
          boolean matched = exact;
          // Bindings are compared only for a non-negative key and a null token. Otherwise matched
          // stays equal to exact, so exact alone decides whether this entry creates the result.
          if (key >= 0L && token == null) {
            if (exact) {
              // In exact mode, every group of the entry is scanned, and the first group whose
              // binding equals the requested one makes this entry create the result.
              Object[] groupArgs = ReflectionHelper.buildArgs((char) groupsHigh, (short) groupsMiddle, groupsLow);
              Method groupsMethod = ReflectionHelper.findMethod(-5551131130818474557L, key);
              Iterable groups;
              try {
                groups = (Iterable) groupsMethod.invoke(entry, groupArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
              // Uses the plain Iterable.iterator() here, while hasNext and next on it are still
              // called through reflection.
              Iterator groupIterator = groups.iterator();
              while (true) {
                Object[] moreArgs = ReflectionHelper.noArgs();
                Method moreMethod = ReflectionHelper.findMethod(-5606869336855173660L, key);
                boolean more;
                try {
                  more = (Boolean) moreMethod.invoke(groupIterator, moreArgs);
                } catch (InvocationTargetException cause) {
                  throw cause.getTargetException();
                }
                Object group = null;
                if (more) {
                  Object[] groupNextArgs = ReflectionHelper.noArgs();
                  Method groupNextMethod = ReflectionHelper.findMethod(-5606939855220006798L, key);
                  try {
                    group = groupNextMethod.invoke(groupIterator, groupNextArgs);
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                } else if (key > 0L) {
                  // only a positive key stops at the end of the groups
                  break;
                }
                NodeGroup nodeGroup = (NodeGroup) group;
                Object[] bindingArgs = ReflectionHelper.buildArgs(bindingKey);
                Method bindingMethod = ReflectionHelper.findMethod(-5549649948452362026L, key);
                Binding groupBinding;
                try {
                  groupBinding = (Binding) bindingMethod.invoke(nodeGroup, bindingArgs);
                } catch (InvocationTargetException cause) {
                  throw cause.getTargetException();
                }
                if (binding.equals(groupBinding)) {
                  Object[] createArgs = ReflectionHelper.buildArgs((char) createHigh, (short) createMiddle, createLow);
                  Method createMethod = ReflectionHelper.findMethod(-5566285545656800920L, key);
                  try {
                    return (ErrorSink) createMethod.invoke(entry, createArgs);
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                }
              }
              // No group matched, so the check after the scan does not create from this entry.
              matched = false;
            } else {
              // In non-exact mode, only the binding of the entry's primary object is compared,
              // through the same binding method id used for groups.
              Object[] primaryArgs = ReflectionHelper.buildArgs(primaryKey);
              Method primaryMethod = ReflectionHelper.findMethod(-5554229923833619366L, key);
              Object primary;
              try {
                primary = primaryMethod.invoke(entry, primaryArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
              Object[] bindingArgs = ReflectionHelper.buildArgs(bindingKey);
              Method bindingMethod = ReflectionHelper.findMethod(-5549649948452362026L, key);
              Binding primaryBinding;
              try {
                primaryBinding = (Binding) bindingMethod.invoke(primary, bindingArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
              matched = binding.equals(primaryBinding);
            }
          }
          // The creation call gets the split createKey. Its result is returned as the ErrorSink
          // for this binding.
          if (matched) {
            Object[] createArgs = ReflectionHelper.buildArgs((char) createHigh, (short) createMiddle, createLow);
            Method createMethod = ReflectionHelper.findMethod(-5566285545656800920L, key);
            try {
              return (ErrorSink) createMethod.invoke(entry, createArgs);
            } catch (InvocationTargetException cause) {
              throw cause.getTargetException();
            }
          }
          // With a null token, a miss moves on to the next entry of the outer iterator.
          if (token == null) {
            break;
          }
          // a set token falls back to the default messages
          useDefault = true;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws and never returns. Index 3 gives an IllegalArgumentException; every other index
   * gives an IllegalStateException. Its String.format arguments are filled from decodeString, with
   * the int cast passing the low 32 bits of salt.
   */
  private static void throwFormatted(int i) {
    long salt = 120100790990533L;
    String token = Marker.token();

    String format;
    try {
      switch (i) {
        // Index 3 takes its own format string; all other indices share one.
        case 3: format = decodeString(620478931, -620491759, (int) salt); break;
        default: format = decodeString(620478930, 620475675, (int) salt);
      }
    }
    catch (IllegalStateException e) {
      throw unwrap(e);
    }

    Object[] args;
    try {
      // With a null token, index 3 gets three slots and every other index gets two. With a token
      // set, the array length equals the index. For example, index 4 with a null token gets
      // args[0] from the default case, args[1] from case 4, and no third slot.
      args = new Object[token != null ? i : i == 3 ? 3 : 2];
      if (token == null) {
        switch (i) {
          case 3: args[0] = decodeString(620478929, -620483612, (int) salt); break;
          default: args[0] = decodeString(620478928, 620476978, (int) salt);
        }
      }
    }
    catch (IllegalStateException e) {
      throw unwrap(e);
    }

    try {
      // with a token set, each case falls through to the next one
      switch (i) {
        default:
          args[1] = decodeString(620478934, -620488094, (int) salt);
          // With a null token, each case stops after setting args[1], so exactly one of these
          // strings is used.
          if (token == null) break;
        case 1:
          args[1] = decodeString(620478935, 620480724, (int) salt);
          if (token == null) break;
        case 2:
          args[1] = decodeString(620478932, 620485904, (int) salt);
          if (token == null) break;
        case 3:
          args[1] = decodeString(620478933, -620465281, (int) salt);
          if (token == null) break;
        case 4:
          args[1] = decodeString(620478938, -620474306, (int) salt);
          if (token == null) break;
        case 5:
          args[1] = decodeString(620478939, -620471162, (int) salt);
      }

      // The third argument is filled only where the array was sized for one when the token is
      // null, which is index 3.
      if (i == 3 || token != null) {
        args[2] = decodeString(620478936, -620471414, (int) salt);
      }
    }
    catch (IllegalStateException e) {
      throw unwrap(e);
    }

    // format fills its placeholders from args in order. Placeholders beyond the array length make
    // format throw instead of the exception below.
    String message = String.format(format, args);
    switch (i) {
      case 3: throw new IllegalArgumentException(message);
      default: throw new IllegalStateException(message);
    }
  }

  /**
   * Returns its argument unchanged. Every catch that throws unwrap(e) therefore rethrows the same
   * IllegalStateException object.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  /**
   * Returns the string for one slot, computing it on first use and caching it. The length
   * parameter supplies the slot and is then reused to hold the mapped selector byte.
   */
  private static String decodeString(int length, int seed, int salt) {
    // The slot depends only on length and salt. The mask keeps it within 0 to 65535, but it must
    // also fall below 11 to index strings and cache.
    int slot = (length ^ salt ^ 0x3717) & 65535;
    // Caching means each slot is computed once. Later calls with the same length and salt return
    // the cached String, whatever seed they pass.
    if (cache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      // The low byte of the stored first character selects a value from the table. That value is
      // then subtracted from both starting keys.
      switch (chars[0] & 255) {
        case 0: length = 56; break;
        case 1: length = 245; break;
        case 2: length = 35; break;
        case 3: length = 67; break;
        case 4: length = 7; break;
        case 5: length = 91; break;
        case 6: length = 165; break;
        case 7: length = 220; break;
        case 8: length = 203; break;
        case 9: length = 136; break;
        case 10: length = 61; break;
        case 11: length = 113; break;
        case 12: length = 208; break;
        case 13: length = 147; break;
        case 14: length = 134; break;
        case 15: length = 219; break;
        case 16: length = 228; break;
        case 17: length = 105; break;
        case 18: length = 79; break;
        case 19: length = 247; break;
        case 20: length = 47; break;
        case 21: length = 192; break;
        case 22: length = 139; break;
        case 23: length = 151; break;
        case 24: length = 102; break;
        case 25: length = 116; break;
        case 26: length = 137; break;
        case 27: length = 189; break;
        case 28: length = 59; break;
        case 29: length = 196; break;
        case 30: length = 55; break;
        case 31: length = 243; break;
        case 32: length = 50; break;
        case 33: length = 70; break;
        case 34: length = 49; break;
        case 35: length = 101; break;
        case 36: length = 58; break;
        case 37: length = 14; break;
        case 38: length = 195; break;
        case 39: length = 44; break;
        case 40: length = 24; break;
        case 41: length = 234; break;
        case 42: length = 213; break;
        case 43: length = 17; break;
        case 44: length = 198; break;
        case 45: length = 98; break;
        case 46: length = 164; break;
        case 47: length = 224; break;
        case 48: length = 33; break;
        case 49: length = 212; break;
        case 50: length = 78; break;
        case 51: length = 63; break;
        case 52: length = 126; break;
        case 53: length = 218; break;
        case 54: length = 107; break;
        case 55: length = 103; break;
        case 56: length = 36; break;
        case 57: length = 28; break;
        case 58: length = 182; break;
        case 59: length = 4; break;
        case 60: length = 157; break;
        case 61: length = 6; break;
        case 62: length = 253; break;
        case 63: length = 187; break;
        case 64: length = 34; break;
        case 65: length = 87; break;
        case 66: length = 123; break;
        case 67: length = 153; break;
        case 68: length = 199; break;
        case 69: length = 68; break;
        case 70: length = 57; break;
        case 71: length = 10; break;
        case 72: length = 185; break;
        case 73: length = 3; break;
        case 74: length = 252; break;
        case 75: length = 51; break;
        case 76: length = 120; break;
        case 77: length = 222; break;
        case 78: length = 45; break;
        case 79: length = 54; break;
        case 80: length = 40; break;
        case 81: length = 163; break;
        case 82: length = 160; break;
        case 83: length = 250; break;
        case 84: length = 215; break;
        case 85: length = 235; break;
        case 86: length = 111; break;
        case 87: length = 65; break;
        case 88: length = 178; break;
        case 89: length = 202; break;
        case 90: length = 129; break;
        case 91: length = 246; break;
        case 92: length = 81; break;
        case 93: length = 18; break;
        case 94: length = 236; break;
        case 95: length = 240; break;
        case 96: length = 90; break;
        case 97: length = 11; break;
        case 98: length = 5; break;
        case 99: length = 201; break;
        case 100: length = 210; break;
        case 101: length = 254; break;
        case 102: length = 37; break;
        case 103: length = 170; break;
        case 104: length = 21; break;
        case 105: length = 244; break;
        case 106: length = 69; break;
        case 107: length = 112; break;
        case 108: length = 43; break;
        case 109: length = 251; break;
        case 110: length = 32; break;
        case 111: length = 127; break;
        case 112: length = 95; break;
        case 113: length = 25; break;
        case 114: length = 1; break;
        case 115: length = 97; break;
        case 116: length = 171; break;
        case 117: length = 209; break;
        case 118: length = 186; break;
        case 119: length = 181; break;
        case 120: length = 93; break;
        case 121: length = 118; break;
        case 122: length = 41; break;
        case 123: length = 135; break;
        case 124: length = 188; break;
        case 125: length = 190; break;
        case 126: length = 223; break;
        case 127: length = 238; break;
        case 128: length = 167; break;
        case 129: length = 22; break;
        case 130: length = 133; break;
        case 131: length = 148; break;
        case 132: length = 162; break;
        case 133: length = 211; break;
        case 134: length = 141; break;
        case 135: length = 27; break;
        case 136: length = 0; break;
        case 137: length = 176; break;
        case 138: length = 175; break;
        case 139: length = 30; break;
        case 140: length = 197; break;
        case 141: length = 132; break;
        case 142: length = 96; break;
        case 143: length = 231; break;
        case 144: length = 229; break;
        case 145: length = 88; break;
        case 146: length = 156; break;
        case 147: length = 237; break;
        case 148: length = 31; break;
        case 149: length = 92; break;
        case 150: length = 184; break;
        case 151: length = 62; break;
        case 152: length = 76; break;
        case 153: length = 100; break;
        case 154: length = 110; break;
        case 155: length = 46; break;
        case 156: length = 48; break;
        case 157: length = 131; break;
        case 158: length = 230; break;
        case 159: length = 152; break;
        case 160: length = 194; break;
        case 161: length = 177; break;
        case 162: length = 8; break;
        case 163: length = 150; break;
        case 164: length = 125; break;
        case 165: length = 214; break;
        case 166: length = 15; break;
        case 167: length = 255; break;
        case 168: length = 146; break;
        case 169: length = 20; break;
        case 170: length = 130; break;
        case 171: length = 84; break;
        case 172: length = 204; break;
        case 173: length = 23; break;
        case 174: length = 216; break;
        case 175: length = 52; break;
        case 176: length = 227; break;
        case 177: length = 29; break;
        case 178: length = 94; break;
        case 179: length = 241; break;
        case 180: length = 128; break;
        case 181: length = 143; break;
        case 182: length = 169; break;
        case 183: length = 71; break;
        case 184: length = 64; break;
        case 185: length = 16; break;
        case 186: length = 207; break;
        case 187: length = 9; break;
        case 188: length = 248; break;
        case 189: length = 39; break;
        case 190: length = 13; break;
        case 191: length = 140; break;
        case 192: length = 233; break;
        case 193: length = 226; break;
        case 194: length = 106; break;
        case 195: length = 114; break;
        case 196: length = 206; break;
        case 197: length = 86; break;
        case 198: length = 85; break;
        case 199: length = 200; break;
        case 200: length = 225; break;
        case 201: length = 191; break;
        case 202: length = 138; break;
        case 203: length = 72; break;
        case 204: length = 205; break;
        case 205: length = 161; break;
        case 206: length = 74; break;
        case 207: length = 75; break;
        case 208: length = 232; break;
        case 209: length = 193; break;
        case 210: length = 183; break;
        case 211: length = 38; break;
        case 212: length = 119; break;
        case 213: length = 122; break;
        case 214: length = 142; break;
        case 215: length = 104; break;
        case 216: length = 149; break;
        case 217: length = 180; break;
        case 218: length = 82; break;
        case 219: length = 174; break;
        case 220: length = 26; break;
        case 221: length = 172; break;
        case 222: length = 249; break;
        case 223: length = 154; break;
        case 224: length = 173; break;
        case 225: length = 144; break;
        case 226: length = 60; break;
        case 227: length = 73; break;
        case 228: length = 42; break;
        case 229: length = 145; break;
        case 230: length = 89; break;
        case 231: length = 168; break;
        case 232: length = 159; break;
        case 233: length = 2; break;
        case 234: length = 83; break;
        case 235: length = 239; break;
        case 236: length = 12; break;
        case 237: length = 217; break;
        case 238: length = 53; break;
        case 239: length = 19; break;
        case 240: length = 166; break;
        case 241: length = 221; break;
        case 242: length = 179; break;
        case 243: length = 121; break;
        case 244: length = 155; break;
        case 245: length = 77; break;
        case 246: length = 158; break;
        case 247: length = 99; break;
        case 248: length = 124; break;
        case 249: length = 80; break;
        case 250: length = 117; break;
        case 251: length = 66; break;
        case 252: length = 115; break;
        case 253: length = 108; break;
        case 254: length = 242; break;
        default: length = 109;
      };

      // Each starting key is one byte of seed XOR salt minus the selector value, wrapped into 0 to
      // 255. For example, a low byte of 10 with a selector of 20 gives -10, which becomes 246.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 255) - length;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - length;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions each run their own rolling key
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs it with the character just produced. Each
          // key therefore depends on every earlier character at positions of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      // Stored interned, so repeated calls hand back the same instance.
      cache[slot] = new String(chars).intern();
    }
    return cache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the throwable leaves unchanged, while the compiler
    // treats T as unchecked for callers that do not declare it.
    throw (T) thrown;
  }

}
