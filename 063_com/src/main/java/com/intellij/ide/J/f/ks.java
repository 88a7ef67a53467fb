/*
 * Listens for plugin load and unload events and funnels them into one deferred, serialized
 * processing run. Each event passes the descriptor's plugin id through a reflective call, then
 * through J(long, Set) and J(long, Set, long), which decide whether a run of J() must be
 * scheduled. J() copies and clears the shared set k under that set's lock and hands the copy to
 * H(Set, long). H(Set, long) claims a busy flag, processes the batch through the enclosing JE when
 * the checks pass, always releases the flag, and otherwise resubmits the batch. The static helpers
 * build a message from a lazily decoded string table and raise it as an IllegalArgumentException.
 */
package com.intellij.ide.J.f;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class ks implements DynamicPluginListener {
  /**
   * One of two flags that both start false in the constructor; the methods below reach flags only
   * through y7.c field lookups, then call a method on them with true or false to claim or release
   * a state.
   */
  private final AtomicBoolean H;
  private final AtomicBoolean J;
  /**
   * Shared between event threads and the scheduled run. J() locks on this set while copying and
   * clearing it, so any code that adds to it must lock the same object to avoid losing entries.
   */
  private final Set<PluginId> k;
  /**
   * Enclosing JE instance, stored first in the constructor so the reflective lookups in H(Set,
   * long) can reach it.
   */
  final JE this$0;
  /**
   * Holds the five strings decoded by the static block; a(int, int, int) reads them by index.
   */
  private static final String[] a;
  /**
   * A cache parallel to a: a slot stays null until a(int, int, int) first decodes that index, and
   * later calls return the interned result.
   */
  private static final String[] b;

  // Decodes the string table read by a(int, int, int).
  static {
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Holds the length of the first chunk; every later chunk length is read from the character
    // that follows the previous chunk.
    int chunkLength = '>';
    int pos = -1;
    outer:
    while (true) {
      // Stage one uses key 83 and stage two uses key 5; each character is XORed with the key XOR
      // one of seven masks, cycling by position.
      int key = 83;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int j = 0;
        do {
          int mask;
          // The mask depends on j % 7, so positions 0, 7, 14, … share mask 25 and position 6 uses
          // 98. For example, with key 83 position 1 is XORed with 83 ^ 114 = 33.
          switch (j % 7) {
            case 0: mask = 25; break;
            case 1: mask = 114; break;
            case 2: mask = 62; break;
            case 3: mask = 11; break;
            case 4: mask = 20; break;
            case 5: mask = 25; break;
            default: mask = 98; break;
          }
          chars[j] = (char) (chars[j] ^ (key ^ mask));
          j++;
        } while (j < chars.length);
        // Interning lets equal decoded strings share one instance; count advances once per chunk
        // and must stay within the five slots of decoded.
        decoded[count++] = new String(chars).intern();
        // Moves past the chunk; if more data remains, the next char gives the next chunk length
        // and decoding continues within the current stage.
        if ((pos += chunkLength) < dataLength) {
          chunkLength = data.charAt(pos);
          if (stage != 0) {
            continue outer;
          }
        } else if (stage == 0) {
          break outer;
        } else {
          // When the first stage runs out of data, the second stage restarts with its own data, a
          // chunk length of 12, key 5 and stage set to 0, so its end exits the outer loop.
          data = "";
          dataLength = ""
              .length();
          chunkLength = '\f';
          pos = -1;
        }
        key = 5;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    a = decoded;
    // Sized to match a, with every slot null until a(int, int, int) fills it.
    b = new String[5];
  }

  /**
   * The key is passed unchanged to y7.d to pick the method that builds the pending set from a
   * fresh HashSet. Both flags are set before k, and any failure escapes unwrapped through
   * sneakyThrow.
   */
  protected ks(long key, JE outer) {
    try {
      this.this$0 = outer;
      this.H = new AtomicBoolean(false);
      this.J = new AtomicBoolean(false);
      Object[] args = y7.a(new HashSet());
      Method method = y7.d(-1345718536210775261L, key);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Rethrows the exception from the reflected call itself rather than the reflection
        // wrapper, so callers see the real failure; every reflective call below does the same.
        throw e.getTargetException();
      }
      this.k = set;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    try {
      // The key is fixed for this handler, and nextKey is derived by XOR for the J(long, Set)
      // call, which receives it as its own key.
      long key = 107694077228359L;
      long nextKey = key ^ 0x3ee6750c6f4dL;
      // A null descriptor sends index 0 to a reflectively chosen static method; J(int) accepts
      // such an index and always throws.
      if (descriptor == null) {
        Object[] args = y7.a(0);
        Method method = y7.d(-5292528269692891868L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The plugin id is turned into a value by a reflective static call, and that value is passed
      // on as the Set argument of the next instance call.
      Object[] args = y7.a(descriptor.getPluginId());
      Method method = y7.d(-5438043442161093154L, key);
      Object ids;
      try {
        ids = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nextArgs = y7.a(nextKey, ids);
      // The argument shape (long key, value) matches J(long, Set), which is invoked on this
      // listener.
      Method next = y7.d(-5296076042214115157L, key);
      try {
        next.invoke(this, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
    try {
      long key = 14328222052663L;
      long nextKey = key ^ 0x521c02ae2b3dL;
      if (descriptor == null) {
        Object[] args = y7.a(1);
        Method method = y7.d(-937516808160917164L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = y7.a(descriptor.getPluginId());
      Method method = y7.d(-1083013767933316690L, key);
      Object ids;
      try {
        ids = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nextArgs = y7.a(nextKey, ids);
      Method next = y7.d(-941003711294161701L, key);
      try {
        next.invoke(this, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a field of this listener and calls a method on it with the set, which yields a long.
   * Then it forwards the set and that long to J(long, Set, long) with a key derived by XOR.
   */
  void J(long key, Set set) {
    try {
      long nextKey = key ^ 0x42629b71491bL;
      Object target = y7.c(-2755503099861066629L, key).get(this);
      Object[] args = y7.a(set);
      Method method = y7.d(-2755985662421819482L, key);
      long value;
      try {
        value = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nextArgs = y7.a(nextKey, set, value);
      Method next = y7.d(-2610444220060366747L, key);
      try {
        next.invoke(this, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When JE.N() is true, the first reflective boolean alone decides whether to schedule. Otherwise
   * a false first result returns at once, and a true one claims a flag with true, whose returned
   * boolean then decides. Example: N() false, first call true, claim returns false, so J() is
   * scheduled once with value and scheduleKey.
   */
  void J(long key, Set set, long value) {
    try {
      long scheduleKey = key ^ 0x28b65e1c8a48L;
      boolean flag = JE.N();
      boolean result;
      Object target = y7.c(-8009108080974271357L, key).get(this);
      Object[] args = y7.a(set);
      Method method = y7.d(-8009594923761844433L, key);
      try {
        result = (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) {
        if (!result) {
          return;
        }
        Object state = y7.c(-8009543657178971132L, key).get(this);
        Object[] stateArgs = y7.a(true);
        Method stateMethod = y7.d(-7875117307410808664L, key);
        try {
          result = (Boolean) stateMethod.invoke(state, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Schedules J() unless a run is already pending.
      if (!result) {
        // The method reference binds this listener, so the scheduled run drains this instance's
        // set k.
        Object[] scheduleArgs = y7.a(value, scheduleKey, (Runnable) this::J);
        Method schedule = y7.d(-7867706504182843892L, key);
        try {
          schedule.invoke(null, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Processes one drained batch. The result of a no-argument call on the set is kept as rerun;
   * when N() is false and that result is true, the method returns with no work.
   */
  private void H(Set set, long key) {
    try {
      long checkKey = key ^ 0x4002040522a4L;
      long runKey = key ^ 0x7c63abc7b864L;
      long retryKey = key ^ 0x7f1e6a595c2dL;
      boolean flag = JE.N();
      boolean rerun;
      Object[] emptyArgs = y7.d();
      Method emptyCheck = y7.d(-8652614210488314900L, key);
      try {
        rerun = (Boolean) emptyCheck.invoke(set, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) {
        if (rerun) {
          return;
        }
        // Resets rerun, so only the checks below can request a resubmission.
        rerun = false;
      }
      try {
        // Claims the busy flag with true. The returned boolean shows whether another run already
        // held it, and in that case the batch is resubmitted instead of processed.
        Object busy = y7.c(-8795683344572128699L, key).get(this);
        Object[] busyArgs = y7.a(true);
        Method busyMethod = y7.d(-8681871405558032994L, key);
        boolean wasBusy;
        try {
          wasBusy = (Boolean) busyMethod.invoke(busy, busyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With N() true the processing block and its finally are skipped, and only the busy result
        // decides a resubmit.
        if (flag) {
          rerun = wasBusy;
        } else if (wasBusy) {
          rerun = true;
        } else {
          try {
            Object[] checkArgs = y7.a(checkKey);
            Method check = y7.d(-8858856621589970878L, key);
            boolean ready;
            try {
              // A static check with checkKey; a false result leaves the batch unprocessed and
              // marks it for resubmission.
              ready = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (ready) {
              JE je = (JE) y7.c(-8795807588327210922L, key).get(this);
              if (key > 0L) {
                // Reads a state object from the enclosing JE and compares it by reference with a
                // static Y field. The batch is run on JE only when the two are the same object;
                // any other state marks it for resubmission.
                Object holder = y7.c(-8679810025634629314L, key).get(je);
                Object[] stateArgs = y7.d();
                Method stateMethod = y7.d(-8660142241747204836L, key);
                Object current;
                try {
                  current = stateMethod.invoke(holder, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (current != (Y) y7.c(-8679365113343706020L, key).get(null)) {
                  rerun = true;
                } else {
                  je = (JE) y7.c(-8795807588327210922L, key).get(this);
                  // Passes the batch and runKey to a JE method; this is the only place the drained
                  // ids are acted on.
                  Object[] runArgs = y7.a(set, runKey);
                  Method run = y7.d(-8795632430747013476L, key);
                  try {
                    run.invoke(je, runArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
            } else {
              rerun = true;
            }
          } finally {
            // Releases the busy flag with false even if the check or the JE call throws, so a
            // failure cannot leave later runs seeing the flag as held.
            Object busyFlag = y7.c(-8795683344572128699L, key).get(this);
            Object[] resetArgs = y7.a(false);
            Method reset = y7.d(-8666359890781816235L, key);
            try {
              reset.invoke(busyFlag, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (key <= 0L) {
            return;
          }
        }
      } catch (Throwable failure) {
        // On failure, a batch already marked for rerun is resubmitted through the method found by
        // y7.d, called as (retryKey, set), which is the argument order J(long, Set) takes, before
        // the original error is rethrown.
        if (key >= 0L && rerun) {
          Object[] retryArgs = y7.a(retryKey, set);
          Method retry = y7.d(-8799805942531372085L, key);
          try {
            retry.invoke(this, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        throw failure;
      }
      if (key < 0L) {
        return;
      }
      // Normal exit: the batch is handed back to the event path whenever any check set rerun, so
      // unprocessed ids come back on a later run.
      if (rerun) {
        Object[] retryArgs = y7.a(retryKey, set);
        Method retry = y7.d(-8799805942531372085L, key);
        try {
          retry.invoke(this, retryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The scheduled task. It releases a flag with false first, then takes a snapshot of k and clears
   * it, and passes the snapshot to H(Set, long) with a derived key.
   */
  private void J() {
    try {
      long key = 9863161126773L;
      long nextKey = key ^ 0x28f216559952L;
      Object state = y7.c(2070661818734397536L, key).get(this);
      Object[] stateArgs = y7.a(false);
      Method stateMethod = y7.d(2227258071654343431L, key);
      try {
        stateMethod.invoke(state, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet copy;
      // copy and clear under the set's lock, process outside it
      synchronized ((Set) y7.c(2071087572451123431L, key).get(this)) {
        // The copy is taken inside the same lock as the clear, so no id added by a writer that
        // locks k can slip in between and be lost.
        copy = new HashSet<>((Set) y7.c(2071087572451123431L, key).get(this));
        Object pending = y7.c(2071087572451123431L, key).get(this);
        Object[] clearArgs = y7.d();
        Method clear = y7.d(2070728402046251561L, key);
        try {
          clear.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Processing the copy outside the lock keeps event threads from blocking on k while H(Set,
      // long) runs.
      Object[] nextArgs = y7.a(copy, nextKey);
      Method next = y7.d(2070809713515285209L, key);
      try {
        next.invoke(this, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws; it never returns normally. The format string and the first two arguments come
   * from the string table. The third argument is set only when JE.r() is true, and `which` selects
   * between two entries, with 1 choosing one and any other value the other.
   */
  private static void J(int which) {
    long key = 82761701549311L;
    boolean flag = JE.r();
    String format = a(-1976666670 + -(char) -20719, -1976666670 + -(char) -24777, (int) key);
    Object[] args = new Object[3];
    args[0] = a(-1976666670 + -(char) -20718, 1976666670 + (char) -26330, (int) key);
    args[1] = a(-1976666670 + -(char) -20721, 1976666670 + 31142, (int) key);
    if (flag) {
      if (which == 1) {
        args[2] = a(-1976666670 + -(char) -20723, -1976666670 + -(char) -16670, (int) key);
      } else {
        args[2] = a(-1976666670 + -(char) -20720, -1976666670 + -(char) -11806, (int) key);
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  /**
   * Returns a decoded string for a slot, decoding it at most once per index. The XOR with key and
   * the constant, masked to 16 bits, selects the index, which must fall within the five entries of
   * a and b. The first character of the stored string picks an offset from a 256-entry table.
   */
  private static String a(int slot, int seed, int key) {
    int index = (slot ^ key ^ 0xffffa23e) & 0xffff;
    if (b[index] == null) {
      char[] buf = a[index].toCharArray();
      int offset;
      switch (buf[0] & 0xff) {
        case 0: offset = 127; break;
        case 1: offset = 180; break;
        case 2: offset = 33; break;
        case 3: offset = 39; break;
        case 4: offset = 175; break;
        case 5: offset = 168; break;
        case 6: offset = 65; break;
        case 7: offset = 88; break;
        case 8: offset = 176; break;
        case 9: offset = 142; break;
        case 10: offset = 164; break;
        case 11: offset = 31; break;
        case 12: offset = 237; break;
        case 13: offset = 96; break;
        case 14: offset = 204; break;
        case 15: offset = 173; break;
        case 16: offset = 75; break;
        case 17: offset = 172; break;
        case 18: offset = 37; break;
        case 19: offset = 140; break;
        case 20: offset = 12; break;
        case 21: offset = 0; break;
        case 22: offset = 17; break;
        case 23: offset = 92; break;
        case 24: offset = 213; break;
        case 25: offset = 231; break;
        case 26: offset = 107; break;
        case 27: offset = 112; break;
        case 28: offset = 109; break;
        case 29: offset = 82; break;
        case 30: offset = 161; break;
        case 31: offset = 144; break;
        case 32: offset = 45; break;
        case 33: offset = 78; break;
        case 34: offset = 119; break;
        case 35: offset = 66; break;
        case 36: offset = 63; break;
        case 37: offset = 122; break;
        case 38: offset = 226; break;
        case 39: offset = 70; break;
        case 40: offset = 150; break;
        case 41: offset = 15; break;
        case 42: offset = 123; break;
        case 43: offset = 38; break;
        case 44: offset = 84; break;
        case 45: offset = 139; break;
        case 46: offset = 26; break;
        case 47: offset = 100; break;
        case 48: offset = 2; break;
        case 49: offset = 199; break;
        case 50: offset = 138; break;
        case 51: offset = 72; break;
        case 52: offset = 214; break;
        case 53: offset = 24; break;
        case 54: offset = 18; break;
        case 55: offset = 194; break;
        case 56: offset = 69; break;
        case 57: offset = 185; break;
        case 58: offset = 113; break;
        case 59: offset = 195; break;
        case 60: offset = 223; break;
        case 61: offset = 167; break;
        case 62: offset = 13; break;
        case 63: offset = 209; break;
        case 64: offset = 205; break;
        case 65: offset = 57; break;
        case 66: offset = 179; break;
        case 67: offset = 41; break;
        case 68: offset = 186; break;
        case 69: offset = 220; break;
        case 70: offset = 25; break;
        case 71: offset = 225; break;
        case 72: offset = 23; break;
        case 73: offset = 62; break;
        case 74: offset = 251; break;
        case 75: offset = 242; break;
        case 76: offset = 193; break;
        case 77: offset = 1; break;
        case 78: offset = 206; break;
        case 79: offset = 235; break;
        case 80: offset = 101; break;
        case 81: offset = 74; break;
        case 82: offset = 19; break;
        case 83: offset = 20; break;
        case 84: offset = 103; break;
        case 85: offset = 155; break;
        case 86: offset = 146; break;
        case 87: offset = 126; break;
        case 88: offset = 135; break;
        case 89: offset = 238; break;
        case 90: offset = 125; break;
        case 91: offset = 169; break;
        case 92: offset = 91; break;
        case 93: offset = 239; break;
        case 94: offset = 174; break;
        case 95: offset = 32; break;
        case 96: offset = 87; break;
        case 97: offset = 162; break;
        case 98: offset = 114; break;
        case 99: offset = 196; break;
        case 100: offset = 124; break;
        case 101: offset = 56; break;
        case 102: offset = 188; break;
        case 103: offset = 132; break;
        case 104: offset = 34; break;
        case 105: offset = 170; break;
        case 106: offset = 148; break;
        case 107: offset = 4; break;
        case 108: offset = 99; break;
        case 109: offset = 52; break;
        case 110: offset = 136; break;
        case 111: offset = 157; break;
        case 112: offset = 46; break;
        case 113: offset = 16; break;
        case 114: offset = 197; break;
        case 115: offset = 131; break;
        case 116: offset = 93; break;
        case 117: offset = 83; break;
        case 118: offset = 201; break;
        case 119: offset = 158; break;
        case 120: offset = 81; break;
        case 121: offset = 77; break;
        case 122: offset = 48; break;
        case 123: offset = 53; break;
        case 124: offset = 143; break;
        case 125: offset = 94; break;
        case 126: offset = 76; break;
        case 127: offset = 47; break;
        case 128: offset = 137; break;
        case 129: offset = 178; break;
        case 130: offset = 51; break;
        case 131: offset = 183; break;
        case 132: offset = 120; break;
        case 133: offset = 219; break;
        case 134: offset = 233; break;
        case 135: offset = 49; break;
        case 136: offset = 111; break;
        case 137: offset = 171; break;
        case 138: offset = 8; break;
        case 139: offset = 208; break;
        case 140: offset = 54; break;
        case 141: offset = 177; break;
        case 142: offset = 130; break;
        case 143: offset = 141; break;
        case 144: offset = 129; break;
        case 145: offset = 192; break;
        case 146: offset = 21; break;
        case 147: offset = 166; break;
        case 148: offset = 240; break;
        case 149: offset = 198; break;
        case 150: offset = 160; break;
        case 151: offset = 247; break;
        case 152: offset = 35; break;
        case 153: offset = 71; break;
        case 154: offset = 212; break;
        case 155: offset = 154; break;
        case 156: offset = 43; break;
        case 157: offset = 42; break;
        case 158: offset = 255; break;
        case 159: offset = 217; break;
        case 160: offset = 67; break;
        case 161: offset = 10; break;
        case 162: offset = 50; break;
        case 163: offset = 89; break;
        case 164: offset = 230; break;
        case 165: offset = 9; break;
        case 166: offset = 40; break;
        case 167: offset = 121; break;
        case 168: offset = 249; break;
        case 169: offset = 22; break;
        case 170: offset = 181; break;
        case 171: offset = 202; break;
        case 172: offset = 14; break;
        case 173: offset = 234; break;
        case 174: offset = 86; break;
        case 175: offset = 95; break;
        case 176: offset = 228; break;
        case 177: offset = 248; break;
        case 178: offset = 147; break;
        case 179: offset = 236; break;
        case 180: offset = 106; break;
        case 181: offset = 244; break;
        case 182: offset = 98; break;
        case 183: offset = 58; break;
        case 184: offset = 184; break;
        case 185: offset = 163; break;
        case 186: offset = 6; break;
        case 187: offset = 105; break;
        case 188: offset = 153; break;
        case 189: offset = 11; break;
        case 190: offset = 145; break;
        case 191: offset = 116; break;
        case 192: offset = 110; break;
        case 193: offset = 79; break;
        case 194: offset = 245; break;
        case 195: offset = 229; break;
        case 196: offset = 200; break;
        case 197: offset = 210; break;
        case 198: offset = 104; break;
        case 199: offset = 134; break;
        case 200: offset = 27; break;
        case 201: offset = 165; break;
        case 202: offset = 149; break;
        case 203: offset = 191; break;
        case 204: offset = 252; break;
        case 205: offset = 28; break;
        case 206: offset = 232; break;
        case 207: offset = 222; break;
        case 208: offset = 218; break;
        case 209: offset = 215; break;
        case 210: offset = 97; break;
        case 211: offset = 224; break;
        case 212: offset = 207; break;
        case 213: offset = 5; break;
        case 214: offset = 182; break;
        case 215: offset = 60; break;
        case 216: offset = 151; break;
        case 217: offset = 203; break;
        case 218: offset = 102; break;
        case 219: offset = 85; break;
        case 220: offset = 55; break;
        case 221: offset = 80; break;
        case 222: offset = 44; break;
        case 223: offset = 30; break;
        case 224: offset = 36; break;
        case 225: offset = 61; break;
        case 226: offset = 133; break;
        case 227: offset = 7; break;
        case 228: offset = 250; break;
        case 229: offset = 118; break;
        case 230: offset = 29; break;
        case 231: offset = 211; break;
        case 232: offset = 246; break;
        case 233: offset = 187; break;
        case 234: offset = 254; break;
        case 235: offset = 156; break;
        case 236: offset = 117; break;
        case 237: offset = 190; break;
        case 238: offset = 159; break;
        case 239: offset = 128; break;
        case 240: offset = 68; break;
        case 241: offset = 64; break;
        case 242: offset = 253; break;
        case 243: offset = 90; break;
        case 244: offset = 221; break;
        case 245: offset = 241; break;
        case 246: offset = 243; break;
        case 247: offset = 59; break;
        case 248: offset = 152; break;
        case 249: offset = 108; break;
        case 250: offset = 216; break;
        case 251: offset = 3; break;
        case 252: offset = 115; break;
        case 253: offset = 73; break;
        case 254: offset = 227; break;
        default: offset = 189; break;
      }
      // Two running bytes are taken from seed ^ key: lo from bits 0–7 and hi from bits 8–15, each
      // reduced by offset modulo 256. Example: mix 0x1234 with offset 0x40 gives lo 0x34 − 0x40 +
      // 256 = 244 and hi 0x12 − 0x40 + 256 = 210.
      int mix = seed ^ key;
      int lo = (mix & 0xff) - offset;
      if (lo < 0) {
        lo += 256;
      }
      int hi = ((mix & 0xffff) >>> 8) - offset;
      if (hi < 0) {
        hi += 256;
      }
      // Even positions use lo and odd positions use hi. After each character, its byte is rotated
      // right by 3 within 8 bits and XORed with the decoded character; for example, lo 1 rotates
      // to 32. So every output character depends on all earlier ones at the same parity.
      for (int t = 0; t < buf.length; t++) {
        if (t % 2 == 0) {
          buf[t] = (char) (buf[t] ^ lo);
          lo = ((lo >>> 3 | lo << 5) ^ buf[t]) & 0xff;
        } else {
          buf[t] = (char) (buf[t] ^ hi);
          hi = ((hi >>> 3 | hi << 5) ^ buf[t]) & 0xff;
        }
      }
      // Caching the interned result means later calls with the same index skip decoding, even if
      // they pass a different seed.
      b[index] = new String(buf).intern();
    }
    return b[index];
  }

  /**
   * T is inferred as RuntimeException at the call sites, so checked Throwables pass through
   * methods that do not declare them. The declared return type lets callers write throw
   * sneakyThrow(…), although the method itself always throws.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
