/*
 * Holds one consent entry's state and does its reads, writes and listener calls through
 * ReflectionHelper, which resolves a field or method from a long key. invoke runs the resolved
 * method, and rethrow passes any failure upward unchecked. Keys are derived from the caller's key
 * by XOR with fixed constants, or split into high, mid and low parts that hasFlag, setFlag and
 * fireFlagChanged put back together. setName and setFlag both deal with a task held in a field
 * before going on, and applyState and setFlag hand a state to a method whose argument shape
 * matches notifyListeners. buildMessage builds user text from IdeBundle keys, some of them
 * produced by decode from the table that the static block fills.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.activation.ConsentState;
import com.intellij.ide.consent.activation.ReflectionHelper;
import com.intellij.ide.activation.StateException;
import com.intellij.ide.activation.StateProperty;
import com.intellij.ide.activation.StateValue;
import com.intellij.ide.consent.model.ConsentDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends StateBase and passes the controller up to it. applyState, isEnabled, setFlag and
 * fireFlagChanged override its members.
 */
public class StateHolder extends StateBase {
  /**
   * Set once in the constructor from the raw StateProperty argument and final afterwards.
   */
  @NotNull
  private final StateProperty<ConsentDescriptor> descriptor;
  /**
   * Final, and assigned only in the constructor.
   */
  private final boolean enabled;
  @Nullable
  private final String label;

  private boolean dirty;
  private Future<?> pendingTask;

  /**
   * Filled once by the static block, with room for 18 interned entries. decode reads from it by
   * slot.
   */
  private static final String[] encodedStrings;
  /**
   * A cache parallel to encodedStrings. decode stores each result here, so later calls for the
   * same slot return the stored string without redoing the work.
   */
  private static final String[] decodedStrings;

  static {
    // Walks the data as a run of chunks. The first chunk's length comes from the starting value of
    // chunkLength, and each later length is the char that follows the previous chunk.
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '$';
    int offset = -1;
    // Combined with one of seven position masks for every char of the first block.
    int key = 111;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask repeats with period seven. Position 0 uses 46, position 7 uses 46 again, and
        // position 8 uses 104.
        switch (pos % 7) {
          case 0: {
            mask = 46;
            break;
          }
          case 1: {
            mask = 104;
            break;
          }
          case 2: {
            mask = 54;
            break;
          }
          case 3: {
            mask = 92;
            break;
          }
          case 4: {
            mask = 79;
            break;
          }
          case 5: {
            mask = 88;
            break;
          }
          default: {
            mask = 97;
          }
        }
        // Each char is XORed with key ^ mask. For position 1 of the first block that is 111 ^ 104
        // = 7.
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      // count advances once per chunk, so entries land in the order the chunks appear.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk. If data remains, the char there gives the next chunk's length, and
      // the offset++ at the top of the loop steps over it.
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The loop stops only after the second block is used up. After the first block, the lines
      // below restart the walk: offset is -1 so the next offset++ lands on 0, a new first length
      // is set, and the key changes.
      if (lastBlock) {
        break;
      }
      // the second block is encoded with another key
      data = "";
      dataLength = "".length();
      chunkLength = '\u0011';
      offset = -1;
      key = 91;
      lastBlock = true;
    }
    // Publishes the filled table. The cache starts empty and has the same size.
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  /**
   * The controller goes to StateBase, and the descriptor, flag and label are stored as given.
   */
  public StateHolder(ConsentController controller, @NotNull StateProperty descriptor, long key, @Nullable boolean enabled, @Nullable String label) {
    super(controller);
    this.descriptor = descriptor;
    this.enabled = enabled;
    this.label = label;
  }

  @Nullable
  public String describe(long key) {
    try {
      Object target = ReflectionHelper.field(-8854337019861606091L, key).get(this);
      return (String) invoke(ReflectionHelper.method(-8816409609570279103L, key), target, ReflectionHelper.args(key ^ 0x468db6a470f0L));
    } catch (Throwable t) {
      // Every method here ends with this pattern. invoke has already unwrapped reflective
      // failures, so rethrow hands the real exception to the caller without wrapping it or
      // declaring it.
      throw rethrow(t);
    }
  }

  @Override
  protected void applyState(@NotNull ConsentState state, long key) {
    try {
      invoke(ReflectionHelper.method(2324510177704979021L, key), this, ReflectionHelper.args(key ^ 0x37fee0f19bdL, state, false));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Decides from an acceptance check on the state which listeners to call and in what order. The
   * boolean forced is passed only to the final ChangeListener pass.
   */
  private void notifyListeners(@NotNull long key, @NotNull ConsentState state, boolean forced) {
    try {
      // Both acceptance checks below use this same derived key, so they query the state the same
      // way.
      long stateKey = key ^ 0x3a0bec1d49ddL;
      // When the token is null, the whole listener block is skipped, and the first acceptance
      // check alone decides whether the final pass runs.
      String token = CardId.current();
      // Computed before any listener runs, so the choice to notify StateListeners rests on the
      // state as it came in.
      boolean accepted = (Boolean) invoke(ReflectionHelper.method(4325388338613136836L, key), state, ReflectionHelper.args(stateKey));
      Object changeListeners;
      // A labeled block, so one path can jump straight to the final forEach with a different value
      // in changeListeners.
      collect: {
        if (token != null) {
          // StateListeners are called only when the state was not accepted, and always before the
          // ChangeListeners receive the state.
          if (!accepted) {
            ((Collection<StateListener>) ReflectionHelper.field(4501991818338273337L, key).get(this)).forEach(listener -> {
              try {
                // Each lambda resolves with its own fixed key rather than the caller's key, so
                // lookups inside do not vary with the argument.
                long listenerKey = 18424319949623L;
                // Reads an owner object from a field of this, asks it for a value, and passes that
                // value to the listener.
                Object owner = ReflectionHelper.field(-4633475682956703439L, listenerKey).get(this);
                Object value = invoke(ReflectionHelper.method(-5069842124068938939L, listenerKey), owner, ReflectionHelper.args(listenerKey ^ 0x6050b77bad6dL));
                invoke(ReflectionHelper.method(-5172986299954766836L, listenerKey), listener, ReflectionHelper.args(value));
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
          }
          ((Collection<ChangeListener>) ReflectionHelper.field(4501922409963131158L, key).get(this)).forEach(listener -> {
            try {
              long listenerKey = 112112527909043L;
              invoke(ReflectionHelper.method(-6614648119555367881L, listenerKey), listener, ReflectionHelper.args(state, listenerKey ^ 0x123df2ea1813L));
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
          changeListeners = token;
          if (key < 0L) {
            break collect;
          }
          // Runs the acceptance check again after the listeners above, so any change they made to
          // the state's answer is taken into account here.
          accepted = (Boolean) invoke(ReflectionHelper.method(4325388338613136836L, key), state, ReflectionHelper.args(stateKey));
        }
        // An accepted state ends the call here: no boolean field is set and there is no final
        // pass.
        if (accepted) {
          return;
        }
        // Sets a boolean field of this to true, then loads the ChangeListener collection for the
        // final pass.
        ReflectionHelper.field(4179105032208687068L, key).setBoolean(this, true);
        changeListeners = ReflectionHelper.field(4501922409963131158L, key).get(this);
      }
      ((Collection<ChangeListener>) changeListeners).forEach(listener -> {
        try {
          long listenerKey = 20402034037735L;
          invoke(ReflectionHelper.method(-2927295897835892396L, listenerKey), listener, ReflectionHelper.args(listenerKey ^ 0x4a5bd0629500L, forced));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a localized message in up to three stages: a titled message, a message for a flagged
   * entry, and a fallback that uses the name. flagKey is split into parts: for flagKey
   * 0x123456789A, high is 0x12 (the top 32 bits), mid is 0x345678 (bits 8 to 31), and low is the
   * byte 0x9A (bits 0 to 7). hasFlag reassembles exactly this split.
   */
  @NotNull
  @Nls
  public String buildMessage(long key) {
    try {
      long nameKey = key ^ 0x6d5707fc10fcL;
      long flagKey = key ^ 0x588c0bc74325L;
      int flagHigh = (int) (flagKey >>> 32);
      int flagMid = (int) (flagKey << 32 >>> 40);
      int flagLow = (int) (flagKey << 56 >>> 56);
      String token = CardId.current();
      // The name comes from a method on this, called with nameKey. It may be null, and the
      // branches below test for that.
      String name = (String) invoke(ReflectionHelper.method(-7646391506391392564L, key), this, ReflectionHelper.args(nameKey));
      String titleKey = name;
      boolean withTitle = true;
      // The titled stage is skipped only when key is non-negative, a token is present and the name
      // is non-null.
      if (key >= 0L && token != null) {
        if (name != null) {
          withTitle = false;
        } else {
          // With no name, the title key is read from a field instead.
          titleKey = (String) ReflectionHelper.field(-7646759605885105761L, key).get(this);
        }
      }
      if (withTitle) {
        String title;
        // Picks the title. Without a token, titleKey is the bundle key. With a token but no title
        // key, a decoded key is used. Otherwise the field's value is used directly as the title.
        if (token == null) {
          title = IdeBundle.message(titleKey, new Object[0]);
        } else if (titleKey == null) {
          title = IdeBundle.message(decode(1489217340 + (char) -19151, -1489217340 + -(char) -11011, (int) key), new Object[0]);
        } else {
          title = (String) ReflectionHelper.field(-7646759605885105761L, key).get(this);
        }
        // Fills the message with the title and two decoded arguments. decode receives (int) key as
        // its seed, so the slots chosen depend on the low 32 bits of key.
        String message = IdeBundle.message(decode(1489217340 + (char) -19152, -1489217340 + -(char) -14683, (int) key),
            new Object[]{title,
                decode(1489217340 + (char) -19149, -1489217340 + -(char) -32008, (int) key),
                decode(1489217340 + (char) -19150, -1489217340 - 29787, (int) key)});
        if (key <= 0L) {
          return token;
        }
        if (token != null) {
          return message;
        }
      }
      // Passes the three parts of flagKey to a method on this. Their shape matches hasFlag, which
      // rebuilds flagKey from them.
      boolean flagged = (Boolean) invoke(ReflectionHelper.method(-7646805322507777882L, key), this, ReflectionHelper.args(flagHigh, flagMid, (byte) flagLow));
      if (flagged) {
        // For a flagged entry, the name fills the message. The returns below follow the same key
        // and token tests as the titled stage.
        String message = IdeBundle.message(decode(1489217340 + (char) -19155, -1489217340 - 24199, (int) key), new Object[]{name});
        if (key <= 0L) {
          return token;
        }
        if (token != null) {
          return message;
        }
      }
      // Reached when neither earlier stage returned. This message also takes the name as its only
      // argument.
      return IdeBundle.message(decode(1489217340 + (char) -19156, 1489217340 + (char) -30116, (int) key), new Object[]{name});
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Works like describe but expects a Boolean. A null result would fail when it is unboxed to
   * boolean.
   */
  public boolean isReady(long key) {
    try {
      Object target = ReflectionHelper.field(5756826683737582542L, key).get(this);
      return (Boolean) invoke(ReflectionHelper.method(5207901434105991907L, key), target, ReflectionHelper.args(key ^ 0x5c8b83748344L));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up a StateValue for the name and schedules work for it, then stores the returned task in
   * a field. When a token is present, any earlier task still held there is dealt with first. A
   * StateException from the lookup or the scheduling is reported instead of thrown.
   */
  public void setName(@NotNull long key, @NotNull String name) {
    try {
      // Four derived keys, one for each later step: lookup, scheduling, building the error, and
      // reporting it.
      long lookupKey = key ^ 0x467385a9345eL;
      long scheduleKey = key ^ 0x5bf5e535f943L;
      long errorKey = key ^ 0x14e1c4711b3dL;
      long reportKey = key ^ 0x2bb57bee1315L;
      String token = CardId.current();
      Object owner = this;
      String argument = token;
      boolean resolveOwner = true;
      // With a token and a non-negative key, the task stored in the field is checked. If it is not
      // done, a method is called on it with true before the field is overwritten below.
      if (key < 0L || token != null) {
        Future<?> task = (Future<?>) (key < 0L ? this : ReflectionHelper.field(3699333916732259848L, key).get(this));
        if (task != null) {
          if (key < 0L) {
            resolveOwner = false;
          } else {
            Object pending = ReflectionHelper.field(3699333916732259848L, key).get(this);
            boolean done = (Boolean) invoke(ReflectionHelper.method(3915093167841112838L, key), pending, ReflectionHelper.noArgs());
            if (!done) {
              Object running = ReflectionHelper.field(3699333916732259848L, key).get(this);
              invoke(ReflectionHelper.method(3905195296150494692L, key), running, ReflectionHelper.args(true));
            }
          }
        }
      }
      // The lookup object is read from a field of this, and the name becomes the lookup argument.
      if (resolveOwner) {
        owner = ReflectionHelper.field(3699186048494622588L, key).get(owner);
        argument = name;
      }
      try {
        // The task returned by scheduling goes into the same field that the check above reads, so
        // the next call sees this task.
        StateValue value = (StateValue) invoke(ReflectionHelper.method(3914236486969175560L, key), owner, ReflectionHelper.args(argument, lookupKey));
        Object task = invoke(ReflectionHelper.method(3697958802574216849L, key), this, ReflectionHelper.args(value, scheduleKey));
        ReflectionHelper.field(3699333916732259848L, key).set(this, task);
      } catch (StateException e) {
        Object error = invoke(ReflectionHelper.method(3816253815612384064L, key), null, ReflectionHelper.args(e, errorKey));
        invoke(ReflectionHelper.method(3699387608976756790L, key), this, ReflectionHelper.args(error, reportKey));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds one long from the three parts and reads a boolean field resolved with it. High 0x12,
   * mid 0x345678 and low (byte) 0x9A give 0x123456789A: the low byte is masked back to 0 to 255,
   * so its sign extension is dropped.
   */
  public boolean hasFlag(int high, int mid, byte low) {
    try {
      return ReflectionHelper.field(-2971088472459969088L, (long) high << 32 | (long) mid << 40 >>> 32 | (long) low << 56 >>> 56)
          .getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a boolean field resolved directly from the caller's key.
   */
  @Override
  public boolean isEnabled(long key) {
    try {
      return ReflectionHelper.field(632526707621080804L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the key the same way hasFlag does and handles the task held in a field. It then
   * obtains a state and forwards it with forced set to true.
   */
  @Override
  public void setFlag(int high, int mid, byte low) {
    try {
      long key = (long) high << 32 | (long) mid << 40 >>> 32 | (long) low << 56 >>> 56;
      long stateKey = key ^ 0x624cbed43670L;
      String token = CardId.current();
      Object state;
      resolve: {
        if (token != null) {
          Future<?> task = (Future<?>) ReflectionHelper.field(1121086377129427664L, key).get(this);
          if (task != null) {
            // When the high part is negative, the token itself becomes the state, and the stored
            // task is left untouched.
            if (high < 0) {
              state = token;
              break resolve;
            }
            // Otherwise an unfinished task gets a method call with true before a new state is
            // fetched, the same handling that setName applies.
            Object pending = ReflectionHelper.field(1121086377129427664L, key).get(this);
            boolean done = (Boolean) invoke(ReflectionHelper.method(760403515990298590L, key), pending, ReflectionHelper.noArgs());
            if (!done) {
              Object running = ReflectionHelper.field(1121086377129427664L, key).get(this);
              invoke(ReflectionHelper.method(786512451425706300L, key), running, ReflectionHelper.args(true));
            }
          }
        }
        // Reached without a token, without a stored task, or after the check above. The state
        // comes from a static method that takes no arguments.
        state = invoke(ReflectionHelper.method(587462794648250755L, key), null, ReflectionHelper.noArgs());
      }
      // Same argument shape as applyState, except forced is true.
      invoke(ReflectionHelper.method(1121168173756417408L, key), this, ReflectionHelper.args(stateKey, state, true));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void fireFlagChanged(int high, int mid, byte low) {
    try {
      ((Collection<ChangeListener>) ReflectionHelper.field(2123305395716108827L, (long) high << 32 | (long) mid << 40 >>> 32 | (long) low << 56 >>> 56)
          .get(this)).forEach(listener -> {
        try {
          long listenerKey = 119814074718555L;
          long flagKey = listenerKey ^ 0x4a385da253dbL;
          invoke(ReflectionHelper.method(-2459606551194040891L, listenerKey), listener,
              ReflectionHelper.args((int) (flagKey >>> 32), this, (int) (flagKey << 32 >>> 40), (byte) (int) (flagKey << 56 >>> 56)));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls the resolved method and rethrows what the call itself threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping lets callers catch the real exception type; setName's StateException catch
      // depends on it.
      throw e.getTargetException();
    }
  }

  /**
   * Turns one table entry into a string, choosing the entry from index and seed and deriving two
   * byte keys from mask and seed. The result is cached per slot.
   */
  private static String decode(int index, int mask, int seed) {
    // The slot keeps only the low 16 bits. Callers pass the key's low 32 bits as seed, so a
    // different key picks a different slot.
    int slot = (index ^ seed ^ 0xFFFFCD0A) & 0xFFFF;
    // The work is done only on a cache miss. A hit returns the stored interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first char selects one of 256 shift values. Cases 0 to 254 are listed,
      // and since the byte is at most 255, the default case covers only 255.
      switch (chars[0] & 0xFF) {
        case 0: {
          shift = 158;
          break;
        }
        case 1: {
          shift = 1;
          break;
        }
        case 2: {
          shift = 29;
          break;
        }
        case 3: {
          shift = 55;
          break;
        }
        case 4: {
          shift = 219;
          break;
        }
        case 5: {
          shift = 34;
          break;
        }
        case 6: {
          shift = 113;
          break;
        }
        case 7: {
          shift = 128;
          break;
        }
        case 8: {
          shift = 134;
          break;
        }
        case 9: {
          shift = 153;
          break;
        }
        case 10: {
          shift = 5;
          break;
        }
        case 11: {
          shift = 254;
          break;
        }
        case 12: {
          shift = 241;
          break;
        }
        case 13: {
          shift = 253;
          break;
        }
        case 14: {
          shift = 52;
          break;
        }
        case 15: {
          shift = 240;
          break;
        }
        case 16: {
          shift = 135;
          break;
        }
        case 17: {
          shift = 196;
          break;
        }
        case 18: {
          shift = 184;
          break;
        }
        case 19: {
          shift = 174;
          break;
        }
        case 20: {
          shift = 228;
          break;
        }
        case 21: {
          shift = 208;
          break;
        }
        case 22: {
          shift = 142;
          break;
        }
        case 23: {
          shift = 152;
          break;
        }
        case 24: {
          shift = 183;
          break;
        }
        case 25: {
          shift = 238;
          break;
        }
        case 26: {
          shift = 73;
          break;
        }
        case 27: {
          shift = 169;
          break;
        }
        case 28: {
          shift = 141;
          break;
        }
        case 29: {
          shift = 212;
          break;
        }
        case 30: {
          shift = 31;
          break;
        }
        case 31: {
          shift = 104;
          break;
        }
        case 32: {
          shift = 215;
          break;
        }
        case 33: {
          shift = 204;
          break;
        }
        case 34: {
          shift = 7;
          break;
        }
        case 35: {
          shift = 44;
          break;
        }
        case 36: {
          shift = 140;
          break;
        }
        case 37: {
          shift = 45;
          break;
        }
        case 38: {
          shift = 252;
          break;
        }
        case 39: {
          shift = 72;
          break;
        }
        case 40: {
          shift = 155;
          break;
        }
        case 41: {
          shift = 95;
          break;
        }
        case 42: {
          shift = 59;
          break;
        }
        case 43: {
          shift = 226;
          break;
        }
        case 44: {
          shift = 47;
          break;
        }
        case 45: {
          shift = 10;
          break;
        }
        case 46: {
          shift = 249;
          break;
        }
        case 47: {
          shift = 56;
          break;
        }
        case 48: {
          shift = 0;
          break;
        }
        case 49: {
          shift = 133;
          break;
        }
        case 50: {
          shift = 124;
          break;
        }
        case 51: {
          shift = 145;
          break;
        }
        case 52: {
          shift = 187;
          break;
        }
        case 53: {
          shift = 54;
          break;
        }
        case 54: {
          shift = 190;
          break;
        }
        case 55: {
          shift = 177;
          break;
        }
        case 56: {
          shift = 130;
          break;
        }
        case 57: {
          shift = 30;
          break;
        }
        case 58: {
          shift = 117;
          break;
        }
        case 59: {
          shift = 25;
          break;
        }
        case 60: {
          shift = 75;
          break;
        }
        case 61: {
          shift = 123;
          break;
        }
        case 62: {
          shift = 28;
          break;
        }
        case 63: {
          shift = 250;
          break;
        }
        case 64: {
          shift = 195;
          break;
        }
        case 65: {
          shift = 37;
          break;
        }
        case 66: {
          shift = 97;
          break;
        }
        case 67: {
          shift = 51;
          break;
        }
        case 68: {
          shift = 61;
          break;
        }
        case 69: {
          shift = 164;
          break;
        }
        case 70: {
          shift = 242;
          break;
        }
        case 71: {
          shift = 230;
          break;
        }
        case 72: {
          shift = 94;
          break;
        }
        case 73: {
          shift = 131;
          break;
        }
        case 74: {
          shift = 119;
          break;
        }
        case 75: {
          shift = 223;
          break;
        }
        case 76: {
          shift = 255;
          break;
        }
        case 77: {
          shift = 78;
          break;
        }
        case 78: {
          shift = 103;
          break;
        }
        case 79: {
          shift = 127;
          break;
        }
        case 80: {
          shift = 159;
          break;
        }
        case 81: {
          shift = 224;
          break;
        }
        case 82: {
          shift = 116;
          break;
        }
        case 83: {
          shift = 220;
          break;
        }
        case 84: {
          shift = 173;
          break;
        }
        case 85: {
          shift = 154;
          break;
        }
        case 86: {
          shift = 2;
          break;
        }
        case 87: {
          shift = 143;
          break;
        }
        case 88: {
          shift = 165;
          break;
        }
        case 89: {
          shift = 23;
          break;
        }
        case 90: {
          shift = 237;
          break;
        }
        case 91: {
          shift = 13;
          break;
        }
        case 92: {
          shift = 24;
          break;
        }
        case 93: {
          shift = 167;
          break;
        }
        case 94: {
          shift = 178;
          break;
        }
        case 95: {
          shift = 170;
          break;
        }
        case 96: {
          shift = 157;
          break;
        }
        case 97: {
          shift = 71;
          break;
        }
        case 98: {
          shift = 48;
          break;
        }
        case 99: {
          shift = 80;
          break;
        }
        case 100: {
          shift = 8;
          break;
        }
        case 101: {
          shift = 147;
          break;
        }
        case 102: {
          shift = 100;
          break;
        }
        case 103: {
          shift = 43;
          break;
        }
        case 104: {
          shift = 26;
          break;
        }
        case 105: {
          shift = 207;
          break;
        }
        case 106: {
          shift = 213;
          break;
        }
        case 107: {
          shift = 156;
          break;
        }
        case 108: {
          shift = 217;
          break;
        }
        case 109: {
          shift = 96;
          break;
        }
        case 110: {
          shift = 21;
          break;
        }
        case 111: {
          shift = 41;
          break;
        }
        case 112: {
          shift = 46;
          break;
        }
        case 113: {
          shift = 40;
          break;
        }
        case 114: {
          shift = 49;
          break;
        }
        case 115: {
          shift = 38;
          break;
        }
        case 116: {
          shift = 74;
          break;
        }
        case 117: {
          shift = 197;
          break;
        }
        case 118: {
          shift = 6;
          break;
        }
        case 119: {
          shift = 132;
          break;
        }
        case 120: {
          shift = 244;
          break;
        }
        case 121: {
          shift = 136;
          break;
        }
        case 122: {
          shift = 108;
          break;
        }
        case 123: {
          shift = 161;
          break;
        }
        case 124: {
          shift = 175;
          break;
        }
        case 125: {
          shift = 198;
          break;
        }
        case 126: {
          shift = 64;
          break;
        }
        case 127: {
          shift = 205;
          break;
        }
        case 128: {
          shift = 65;
          break;
        }
        case 129: {
          shift = 90;
          break;
        }
        case 130: {
          shift = 20;
          break;
        }
        case 131: {
          shift = 18;
          break;
        }
        case 132: {
          shift = 188;
          break;
        }
        case 133: {
          shift = 151;
          break;
        }
        case 134: {
          shift = 126;
          break;
        }
        case 135: {
          shift = 62;
          break;
        }
        case 136: {
          shift = 53;
          break;
        }
        case 137: {
          shift = 85;
          break;
        }
        case 138: {
          shift = 105;
          break;
        }
        case 139: {
          shift = 106;
          break;
        }
        case 140: {
          shift = 201;
          break;
        }
        case 141: {
          shift = 203;
          break;
        }
        case 142: {
          shift = 84;
          break;
        }
        case 143: {
          shift = 58;
          break;
        }
        case 144: {
          shift = 88;
          break;
        }
        case 145: {
          shift = 50;
          break;
        }
        case 146: {
          shift = 63;
          break;
        }
        case 147: {
          shift = 86;
          break;
        }
        case 148: {
          shift = 76;
          break;
        }
        case 149: {
          shift = 11;
          break;
        }
        case 150: {
          shift = 42;
          break;
        }
        case 151: {
          shift = 199;
          break;
        }
        case 152: {
          shift = 218;
          break;
        }
        case 153: {
          shift = 111;
          break;
        }
        case 154: {
          shift = 171;
          break;
        }
        case 155: {
          shift = 247;
          break;
        }
        case 156: {
          shift = 186;
          break;
        }
        case 157: {
          shift = 172;
          break;
        }
        case 158: {
          shift = 121;
          break;
        }
        case 159: {
          shift = 137;
          break;
        }
        case 160: {
          shift = 149;
          break;
        }
        case 161: {
          shift = 193;
          break;
        }
        case 162: {
          shift = 77;
          break;
        }
        case 163: {
          shift = 139;
          break;
        }
        case 164: {
          shift = 69;
          break;
        }
        case 165: {
          shift = 163;
          break;
        }
        case 166: {
          shift = 79;
          break;
        }
        case 167: {
          shift = 125;
          break;
        }
        case 168: {
          shift = 189;
          break;
        }
        case 169: {
          shift = 179;
          break;
        }
        case 170: {
          shift = 176;
          break;
        }
        case 171: {
          shift = 162;
          break;
        }
        case 172: {
          shift = 246;
          break;
        }
        case 173: {
          shift = 245;
          break;
        }
        case 174: {
          shift = 83;
          break;
        }
        case 175: {
          shift = 89;
          break;
        }
        case 176: {
          shift = 192;
          break;
        }
        case 177: {
          shift = 233;
          break;
        }
        case 178: {
          shift = 66;
          break;
        }
        case 179: {
          shift = 91;
          break;
        }
        case 180: {
          shift = 222;
          break;
        }
        case 181: {
          shift = 206;
          break;
        }
        case 182: {
          shift = 221;
          break;
        }
        case 183: {
          shift = 92;
          break;
        }
        case 184: {
          shift = 211;
          break;
        }
        case 185: {
          shift = 102;
          break;
        }
        case 186: {
          shift = 234;
          break;
        }
        case 187: {
          shift = 60;
          break;
        }
        case 188: {
          shift = 227;
          break;
        }
        case 189: {
          shift = 129;
          break;
        }
        case 190: {
          shift = 70;
          break;
        }
        case 191: {
          shift = 200;
          break;
        }
        case 192: {
          shift = 182;
          break;
        }
        case 193: {
          shift = 251;
          break;
        }
        case 194: {
          shift = 81;
          break;
        }
        case 195: {
          shift = 114;
          break;
        }
        case 196: {
          shift = 202;
          break;
        }
        case 197: {
          shift = 16;
          break;
        }
        case 198: {
          shift = 57;
          break;
        }
        case 199: {
          shift = 107;
          break;
        }
        case 200: {
          shift = 12;
          break;
        }
        case 201: {
          shift = 235;
          break;
        }
        case 202: {
          shift = 98;
          break;
        }
        case 203: {
          shift = 35;
          break;
        }
        case 204: {
          shift = 144;
          break;
        }
        case 205: {
          shift = 27;
          break;
        }
        case 206: {
          shift = 168;
          break;
        }
        case 207: {
          shift = 3;
          break;
        }
        case 208: {
          shift = 243;
          break;
        }
        case 209: {
          shift = 185;
          break;
        }
        case 210: {
          shift = 236;
          break;
        }
        case 211: {
          shift = 4;
          break;
        }
        case 212: {
          shift = 110;
          break;
        }
        case 213: {
          shift = 17;
          break;
        }
        case 214: {
          shift = 150;
          break;
        }
        case 215: {
          shift = 115;
          break;
        }
        case 216: {
          shift = 87;
          break;
        }
        case 217: {
          shift = 146;
          break;
        }
        case 218: {
          shift = 216;
          break;
        }
        case 219: {
          shift = 93;
          break;
        }
        case 220: {
          shift = 118;
          break;
        }
        case 221: {
          shift = 180;
          break;
        }
        case 222: {
          shift = 36;
          break;
        }
        case 223: {
          shift = 32;
          break;
        }
        case 224: {
          shift = 19;
          break;
        }
        case 225: {
          shift = 101;
          break;
        }
        case 226: {
          shift = 166;
          break;
        }
        case 227: {
          shift = 229;
          break;
        }
        case 228: {
          shift = 109;
          break;
        }
        case 229: {
          shift = 239;
          break;
        }
        case 230: {
          shift = 209;
          break;
        }
        case 231: {
          shift = 181;
          break;
        }
        case 232: {
          shift = 9;
          break;
        }
        case 233: {
          shift = 225;
          break;
        }
        case 234: {
          shift = 214;
          break;
        }
        case 235: {
          shift = 22;
          break;
        }
        case 236: {
          shift = 148;
          break;
        }
        case 237: {
          shift = 160;
          break;
        }
        case 238: {
          shift = 231;
          break;
        }
        case 239: {
          shift = 68;
          break;
        }
        case 240: {
          shift = 82;
          break;
        }
        case 241: {
          shift = 120;
          break;
        }
        case 242: {
          shift = 232;
          break;
        }
        case 243: {
          shift = 112;
          break;
        }
        case 244: {
          shift = 210;
          break;
        }
        case 245: {
          shift = 194;
          break;
        }
        case 246: {
          shift = 138;
          break;
        }
        case 247: {
          shift = 99;
          break;
        }
        case 248: {
          shift = 39;
          break;
        }
        case 249: {
          shift = 14;
          break;
        }
        case 250: {
          shift = 67;
          break;
        }
        case 251: {
          shift = 33;
          break;
        }
        case 252: {
          shift = 122;
          break;
        }
        case 253: {
          shift = 15;
          break;
        }
        case 254: {
          shift = 248;
          break;
        }
        default: {
          shift = 191;
        }
      }
      // Both starting keys come from mask ^ seed. The low byte feeds even positions and the next
      // byte feeds odd positions.
      int mixed = mask ^ seed;
      // Subtracting the shift wraps within 0 to 255. A low byte of 10 with shift 20 gives -10,
      // which becomes 246.
      int even = (mixed & 0xFF) - shift;
      if (even < 0) {
        even += 256;
      }
      // Same wrap for the second byte of mixed: 0x0A00 with shift 20 also yields 246.
      int odd = ((mixed & 0xFFFF) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions each keep their own rolling key, so a char's key depends on the
      // decoded chars of the same parity before it.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ even);
          // The key is rotated right by 3 within 8 bits and then XORed with the decoded char. A
          // key of 0x01 rotates to 0x20 before the XOR.
          even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xFF;
        } else {
          chars[pos] = (char) (chars[pos] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xFF;
        }
      }
      // Interned and stored so that every later call for this slot returns the same String
      // instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at each call site, so any Throwable, checked ones included,
   * leaves without a throws clause. The method never returns normally; its return type only lets
   * callers write throw rethrow(t) so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
