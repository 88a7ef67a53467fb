/*
 * Reacts to dynamic plugin load and unload events by turning the affected plugin into a set and
 * running it through a delay, a scheduled batch step and a guarded processing step with retries.
 * Each call between members goes through a java.lang.reflect.Method taken from as.d and invoked
 * with an argument array from as.a, and fields are read through as.c. A 64-bit key travels either
 * whole or split into an int, a short and an int. The no-argument S() copies and clears the set in
 * one field while holding that set's lock, then passes the copy on. c(long, Set) runs between
 * setting a guard field with true and resetting it with false in a finally block, and dispatches a
 * retry when the guard was busy, a readiness check fails or the owner's state differs from a
 * reference value.
 */
package com.intellij.ide.c.U;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class cd implements DynamicPluginListener {
  /**
   * Both flags are created false in the constructor, which is their only assignment.
   */
  private final AtomicBoolean J;
  private final AtomicBoolean S;
  /**
   * Holds whatever Set the reflective call in the constructor returns when given a fresh empty
   * HashSet.
   */
  private final Set<PluginId> c;
  /**
   * The enclosing JY instance given to the constructor.
   */
  final JY this$0;
  /**
   * Filled once by the static block with the unpacked chunks, one per string index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same five slots; a null entry means decodeString has not yet decoded that
   * index.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: each chunk is prefixed by its length and xor-masked.
  static {
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    // The char's code gives the length of the first chunk; each later chunk's length is read from
    // the character just before it.
    char chunkLength = '>';
    int pos = -1;
    outer:
    while (true) {
      int key = 126;
      // The ++pos steps past the length character just read, or from -1 to 0 for the first chunk.
      String chunk = packed.substring(++pos, pos + chunkLength);
      int batch = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int j = 0;
        do {
          // Each character is XORed with the batch key XORed with a salt that repeats every seven
          // positions, so position 7 reuses the salt of position 0.
          int salt = switch (j % 7) {
            case 0 -> 2;
            case 1 -> 5;
            case 2 -> 107;
            case 3 -> 87;
            case 4 -> 75;
            case 5 -> 1;
            default -> 33;
          };
          chars[j] = (char) (chars[j] ^ (key ^ salt));
          j++;
        } while (chars.length > j);
        String value = new String(chars).intern();
        // Batch -1 marks chunks of the first packed string and batch 0 those of the second; the
        // decoded array keeps filling across both.
        switch (batch) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            // Only after the second packed string runs out is the table published, together with
            // an empty cache of matching size.
            encodedStrings = decoded;
            decodedStrings = new String[5];
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            // The first packed string is exhausted, so the loop restarts on the second one, with a
            // first chunk length of twelve.
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\f';
            pos = -1;
            break;
        }
        // Chunks of the second string use a different base key.
        key = 80;
        chunk = packed.substring(++pos, pos + chunkLength);
        batch = 0;
      }
    }
  }

  /**
   * Callers pass the 64-bit key as three parts so that it fits an int, short, int argument list.
   * For example, the key 0x1234ABCD5678 arrives as keyHigh 0x1234, keyMiddle (short) 0xABCD and
   * keyLow 0x5678. The shifts through bit 48 discard the sign extension of the short, so the key
   * rebuilds to 0x1234ABCD5678.
   */
  protected cd(int keyHigh, JY outer, short keyMiddle, int keyLow) {
    try {
      // the three parts form one 64-bit key
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      this$0 = outer;
      J = new AtomicBoolean(false);
      S = new AtomicBoolean(false);
      // The argument array holds one new empty HashSet, and the Set returned by the static call
      // becomes field c.
      Object[] args = as.a(new HashSet());
      Method method = as.d(-1445275473348455786L, key);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper lets the original exception reach sneakyThrow instead
        // of an InvocationTargetException.
        throw e.getTargetException();
      }
      c = set;
    } catch (Throwable thrown) {
      // Every failure, checked or not, leaves the constructor unchanged and undeclared.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor rawPlugin) {
    try {
      // The fixed key is XORed into a second key, which is split so it can travel as an int,
      // short, int triple. keyMiddle takes bits 16 to 31 and keyLow bits 0 to 15.
      long key = 68734793320629L;
      long forwardKey = key ^ 0x358c78ffc050L;
      int keyHigh = (int) (forwardKey >>> 32);
      int keyMiddle = (int) (forwardKey << 32 >>> 48);
      int keyLow = (int) (forwardKey << 48 >>> 48);
      try {
        // @NotNull does not stop a null at run time, so the null case is handled here before
        // getPluginId could throw NullPointerException.
        if (rawPlugin == null) {
          // throws the IllegalArgumentException for the null parameter
          Object[] args = as.a(0);
          Method method = as.d(-8394785143831058977L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // passThrough returns the same exception, so an IllegalArgumentException from the null
        // check leaves unchanged.
        throw passThrough(e);
      }
      // The descriptor's plugin id is the only argument, and the Object returned becomes the
      // plugins value passed on.
      Object[] idArgs = as.a(rawPlugin.getPluginId());
      Method method = as.d(-8540318117314665307L, key);
      Object plugins;
      try {
        plugins = method.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments have the shape of S(int, Set, short, int), with the split key first and the
      // plugins value second.
      Object[] dispatchArgs = as.a(keyHigh, plugins, (short) keyMiddle, keyLow);
      Method dispatch = as.d(-8395510807146489966L, key);
      try {
        dispatch.invoke(this, dispatchArgs);
        return;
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
      long key = 54637526474799L;
      long forwardKey = key ^ 0x3abea25428caL;
      int keyHigh = (int) (forwardKey >>> 32);
      int keyMiddle = (int) (forwardKey << 32 >>> 48);
      int keyLow = (int) (forwardKey << 48 >>> 48);
      try {
        if (descriptor == null) {
          // throws the IllegalArgumentException for the null parameter
          Object[] args = as.a(1);
          Method method = as.d(7198357841463397701L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] idArgs = as.a(descriptor.getPluginId());
      Method method = as.d(7052846857391410239L, key);
      Object plugins;
      try {
        plugins = method.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dispatchArgs = as.a(keyHigh, plugins, (short) keyMiddle, keyLow);
      Method dispatch = as.d(7198766871200366344L, key);
      try {
        dispatch.invoke(this, dispatchArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key as the constructor does, reads a field of this, asks it for a long delay for
   * the given plugins, and passes the plugins and delay on with a derived key. The argument shape
   * is that of S(long, Set, long).
   */
  void S(int keyHigh, Set plugins, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long forwardKey = key ^ 0x6bd9e15fd2b8L;
      Object target = as.c(5417085966950179863L, key).get(this);
      Object[] args = as.a(plugins);
      Method method = as.d(5417762269811292961L, key);
      long delay;
      try {
        // The (Long) cast unboxes the result, so a null result throws NullPointerException, which
        // sneakyThrow passes on.
        delay = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scheduleArgs = as.a(forwardKey, plugins, delay);
      Method schedule = as.d(5272277525931258867L, key);
      try {
        schedule.invoke(this, scheduleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides whether a delayed call to the no-argument S() must be submitted for these plugins. It
   * makes one or two reflective Boolean calls on fields of this, and submits only when the
   * deciding answer is false.
   */
  void S(long key, Set plugins, long delay) {
    try {
      long forwardKey = key ^ 0x3a50cd55e688L;
      // The value from JY.J() picks the path: when it is 0, the first Boolean alone decides;
      // otherwise both calls are made.
      int flow = JY.J();
      boolean alreadyScheduled;
      decided:
      {
        try {
          Object pending = as.c(-7380136610377988380L, key).get(this);
          Object[] args = as.a(plugins);
          Method method = as.d(-7380210167823180954L, key);
          try {
            alreadyScheduled = (Boolean) method.invoke(pending, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flow == 0) {
            break decided;
          }
          // When flow is not 0 and the first call answers false, the method ends without reaching
          // the second call or the submission.
          if (!alreadyScheduled) {
            return;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        try {
          // The second call receives true, and its Boolean answer replaces alreadyScheduled, so
          // submission happens only when that answer is false.
          Object flag = as.c(-7380050145234648466L, key).get(this);
          Object[] args = as.a(true);
          Method method = as.d(-7207916985640100874L, key);
          try {
            alreadyScheduled = (Boolean) method.invoke(flag, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      try {
        if (!alreadyScheduled) {
          // this::S resolves to the no-argument S() because that is the only overload matching
          // Runnable's run(). The delay and a derived key travel with it.
          Object[] args = as.a(delay, (Runnable) this::S, forwardKey);
          Method method = as.d(-7233673607272977291L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Three keys are derived by XOR: one for the readiness check, one for the owner's processing
   * call and one, split into three parts, for the retry dispatch.
   */
  private void c(long key, Set plugins) {
    try {
      long checkKey = key ^ 0x79956e27b148L;
      long processKey = key ^ 0x407c5e4b8446L;
      long retryKey = key ^ 0x2960ddfe75f4L;
      int retryHigh = (int) (retryKey >>> 32);
      int retryMiddle = (int) (retryKey << 32 >>> 48);
      int retryLow = (int) (retryKey << 48 >>> 48);
      int flow = JY.J();
      int retry;
      try {
        Object[] args = as.d();
        Method method = as.d(4385886183453241879L, key);
        try {
          // The Boolean from the no-argument call on plugins becomes 1 or 0 so it can double as
          // the retry flag.
          retry = ((Boolean) method.invoke(plugins, args)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When flow is not 0, a true answer ends the call at once; otherwise retry starts at 0.
        if (flow != 0) {
          if (retry != 0) {
            return;
          }
          retry = 0;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      int dispatch;
      decided:
      {
        try {
          // The guard is given true, and its Boolean answer tells whether a run was already marked
          // busy.
          Object guard = as.c(4528836707663489317L, key).get(this);
          Object[] args = as.a(true);
          Method method = as.d(4374146469411388602L, key);
          int wasBusy;
          try {
            wasBusy = ((Boolean) method.invoke(guard, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When flow is 0, the guard's answer becomes the retry flag directly and the check and
          // processing are skipped.
          if (flow == 0) {
            retry = wasBusy;
          } else if (wasBusy != 0) {
            // another run is in progress, try again later
            retry = 1;
          } else {
            // The finally block gives the guard false whether the check and processing finish or
            // throw, so the busy mark never outlives this run.
            try {
              Object[] checkArgs = as.a(checkKey);
              Method check = as.d(4483737668820789772L, key);
              boolean ready;
              try {
                ready = ((Boolean) check.invoke(null, checkArgs)).booleanValue();
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A false readiness answer asks for a retry instead of processing.
              if (ready) {
                JY owner = (JY) as.c(4528778017172869603L, key).get(this);
                // Processing is tried only for a non-negative key; a negative key makes retry
                // equal to flow instead.
                if (key >= 0L) {
                  Object source = as.c(4376747704540947057L, key).get(owner);
                  Object[] stateArgs = as.d();
                  Method stateGetter = as.d(4389051167627942946L, key);
                  Object state;
                  try {
                    state = stateGetter.invoke(source, stateArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // State is compared by identity with a static JB value read through as.c. Any
                  // other state, including null, asks for a retry.
                  if (state != (JB) as.c(4376039982375990894L, key).get(null)) {
                    retry = 1;
                  } else {
                    // The owner field is read again just before the processing call, which
                    // receives the plugins and the processing key.
                    owner = (JY) as.c(4528778017172869603L, key).get(this);
                    Object[] processArgs = as.a(plugins, processKey);
                    Method process = as.d(4528908356391580374L, key);
                    try {
                      process.invoke(owner, processArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                } else {
                  retry = flow;
                }
              } else {
                retry = 1;
              }
            } finally {
              Object guardAgain = as.c(4528836707663489317L, key).get(this);
              Object[] resetArgs = as.a(false);
              Method reset = as.d(4363738390592673054L, key);
              try {
                reset.invoke(guardAgain, resetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // With a negative key the decision is taken from flow, skipping the positive-key
            // return below.
            if (key < 0L) {
              dispatch = flow;
              break decided;
            }
          }
        } catch (Throwable failure) {
          // When a retry was already requested before the failure and the key is non-negative, the
          // retry is sent first and the failure is rethrown afterwards.
          if (key >= 0L && retry != 0) {
            Object[] retryArgs = as.a(retryHigh, plugins, (short) retryMiddle, retryLow);
            Method retryMethod = as.d(4528716365750936118L, key);
            try {
              retryMethod.invoke(this, retryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          throw failure;
        }
        // A key of zero or below ends the run here without any retry dispatch.
        if (key <= 0L) {
          return;
        }
        dispatch = retry;
      }
      // A nonzero dispatch sends the plugins with the split retry key in the argument shape of
      // S(int, Set, short, int).
      if (dispatch != 0) {
        Object[] retryArgs = as.a(retryHigh, plugins, (short) retryMiddle, retryLow);
        Method retryMethod = as.d(4528716365750936118L, key);
        try {
          retryMethod.invoke(this, retryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs as the Runnable submitted by S(long, Set, long). It first gives one flag false, then
   * takes a batch from a set field and hands the batch on.
   */
  private void S() {
    try {
      long key = 42984941508940L;
      long forwardKey = key ^ 0x57703da645dL;
      Object flag = as.c(6522774323995066751L, key).get(this);
      Object[] args = as.a(false);
      Method method = as.d(6400206080472297795L, key);
      try {
        method.invoke(flag, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet snapshot;
      // Locking on the set object itself means the copy and the clear happen as one step for any
      // code that locks the same set. The handler below then works on the copy without holding the
      // lock.
      synchronized ((Set) as.c(6522684596695025141L, key).get(this)) {
        snapshot = new HashSet<>((Set) as.c(6522684596695025141L, key).get(this));
        Object pending = as.c(6522684596695025141L, key).get(this);
        Object[] clearArgs = as.d();
        Method clear = as.d(6522862508242197938L, key);
        try {
          clear.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The snapshot travels with a derived key in the argument shape of c(long, Set).
      Object[] handleArgs = as.a(forwardKey, snapshot);
      Method handle = as.d(6522969755132892784L, key);
      try {
        handle.invoke(this, handleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always ends by throwing IllegalArgumentException with a formatted message. The format and the
   * first two arguments are fixed, and the third depends on index.
   */
  private static void S(int index) {
    long key = 134353456676563L;
    int flow = JY.J();
    String format = decodeString(1710201360 + (char) -1128, -1710201360 + -(char) -1807, (int) key);
    Object[] formatArgs = new Object[3];
    formatArgs[0] = decodeString(1710201360 + (char) -1127, 1710332430 - (char) -16259, (int) key);
    formatArgs[1] = decodeString(1710201360 + (char) -1126, -1710332430 - -(char) -8649, (int) key);
    // When flow is 0, the third format argument stays null.
    if (flow != 0) {
      // Index 1 selects one stored string and any other index the other.
      switch (index) {
        case 1:
          formatArgs[2] = decodeString(1710201360 + (char) -1124, 1710332430 - (char) -23656, (int) key);
          break;
        default:
          formatArgs[2] = decodeString(1710201360 + (char) -1125, -1710332430 - -(char) -13400, (int) key);
          break;
      }
    }
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so the caller's throw rethrows the very same exception.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * Maps id and salt to a slot with (id ^ salt ^ -21637) & 0xffff. A slot outside the five-entry
   * tables throws ArrayIndexOutOfBoundsException. A slot is decoded once and then served from the
   * cache.
   */
  private static String decodeString(int id, int seed, int salt) {
    int index = (id ^ salt ^ -21637) & 0xffff;
    if (decodedStrings[index] != null) {
      return decodedStrings[index];
    }
    char[] chars = encodedStrings[index].toCharArray();
    // The low byte of the first stored character picks the shift from a fixed table, and the
    // default covers 255 and the high bytes that the mask removes.
    int shift = switch (chars[0] & 0xff) {
      case 0 -> 41;
      case 1 -> 92;
      case 2 -> 246;
      case 3 -> 139;
      case 4 -> 101;
      case 5 -> 254;
      case 6 -> 181;
      case 7 -> 55;
      case 8 -> 177;
      case 9 -> 117;
      case 10 -> 20;
      case 11 -> 236;
      case 12 -> 226;
      case 13 -> 136;
      case 14 -> 221;
      case 15 -> 150;
      case 16 -> 158;
      case 17 -> 2;
      case 18 -> 157;
      case 19 -> 108;
      case 20 -> 145;
      case 21 -> 201;
      case 22 -> 75;
      case 23 -> 95;
      case 24 -> 135;
      case 25 -> 33;
      case 26 -> 16;
      case 27 -> 37;
      case 28 -> 179;
      case 29 -> 69;
      case 30 -> 217;
      case 31 -> 80;
      case 32 -> 104;
      case 33 -> 122;
      case 34 -> 82;
      case 35 -> 125;
      case 36 -> 161;
      case 37 -> 10;
      case 38 -> 227;
      case 39 -> 61;
      case 40 -> 167;
      case 41 -> 86;
      case 42 -> 211;
      case 43 -> 184;
      case 44 -> 235;
      case 45 -> 153;
      case 46 -> 121;
      case 47 -> 152;
      case 48 -> 255;
      case 49 -> 19;
      case 50 -> 43;
      case 51 -> 66;
      case 52 -> 83;
      case 53 -> 99;
      case 54 -> 51;
      case 55 -> 234;
      case 56 -> 1;
      case 57 -> 124;
      case 58 -> 242;
      case 59 -> 68;
      case 60 -> 194;
      case 61 -> 171;
      case 62 -> 6;
      case 63 -> 112;
      case 64 -> 141;
      case 65 -> 200;
      case 66 -> 130;
      case 67 -> 14;
      case 68 -> 65;
      case 69 -> 192;
      case 70 -> 176;
      case 71 -> 126;
      case 72 -> 225;
      case 73 -> 193;
      case 74 -> 24;
      case 75 -> 231;
      case 76 -> 159;
      case 77 -> 49;
      case 78 -> 183;
      case 79 -> 23;
      case 80 -> 146;
      case 81 -> 232;
      case 82 -> 32;
      case 83 -> 138;
      case 84 -> 202;
      case 85 -> 134;
      case 86 -> 241;
      case 87 -> 170;
      case 88 -> 31;
      case 89 -> 219;
      case 90 -> 59;
      case 91 -> 174;
      case 92 -> 36;
      case 93 -> 56;
      case 94 -> 100;
      case 95 -> 52;
      case 96 -> 185;
      case 97 -> 191;
      case 98 -> 118;
      case 99 -> 218;
      case 100 -> 4;
      case 101 -> 123;
      case 102 -> 28;
      case 103 -> 164;
      case 104 -> 240;
      case 105 -> 107;
      case 106 -> 253;
      case 107 -> 48;
      case 108 -> 165;
      case 109 -> 205;
      case 110 -> 248;
      case 111 -> 87;
      case 112 -> 44;
      case 113 -> 208;
      case 114 -> 149;
      case 115 -> 81;
      case 116 -> 220;
      case 117 -> 77;
      case 118 -> 67;
      case 119 -> 189;
      case 120 -> 120;
      case 121 -> 94;
      case 122 -> 96;
      case 123 -> 252;
      case 124 -> 249;
      case 125 -> 154;
      case 126 -> 17;
      case 127 -> 156;
      case 128 -> 178;
      case 129 -> 204;
      case 130 -> 250;
      case 131 -> 215;
      case 132 -> 245;
      case 133 -> 47;
      case 134 -> 78;
      case 135 -> 22;
      case 136 -> 98;
      case 137 -> 29;
      case 138 -> 42;
      case 139 -> 144;
      case 140 -> 190;
      case 141 -> 15;
      case 142 -> 243;
      case 143 -> 168;
      case 144 -> 230;
      case 145 -> 106;
      case 146 -> 169;
      case 147 -> 224;
      case 148 -> 186;
      case 149 -> 76;
      case 150 -> 223;
      case 151 -> 199;
      case 152 -> 103;
      case 153 -> 166;
      case 154 -> 222;
      case 155 -> 237;
      case 156 -> 132;
      case 157 -> 163;
      case 158 -> 143;
      case 159 -> 247;
      case 160 -> 127;
      case 161 -> 244;
      case 162 -> 128;
      case 163 -> 116;
      case 164 -> 91;
      case 165 -> 216;
      case 166 -> 207;
      case 167 -> 79;
      case 168 -> 229;
      case 169 -> 60;
      case 170 -> 40;
      case 171 -> 30;
      case 172 -> 213;
      case 173 -> 148;
      case 174 -> 111;
      case 175 -> 73;
      case 176 -> 90;
      case 177 -> 62;
      case 178 -> 140;
      case 179 -> 58;
      case 180 -> 228;
      case 181 -> 21;
      case 182 -> 5;
      case 183 -> 155;
      case 184 -> 11;
      case 185 -> 57;
      case 186 -> 212;
      case 187 -> 195;
      case 188 -> 188;
      case 189 -> 45;
      case 190 -> 46;
      case 191 -> 3;
      case 192 -> 210;
      case 193 -> 9;
      case 194 -> 71;
      case 195 -> 74;
      case 196 -> 54;
      case 197 -> 173;
      case 198 -> 214;
      case 199 -> 18;
      case 200 -> 196;
      case 201 -> 233;
      case 202 -> 34;
      case 203 -> 239;
      case 204 -> 160;
      case 205 -> 187;
      case 206 -> 27;
      case 207 -> 35;
      case 208 -> 70;
      case 209 -> 119;
      case 210 -> 172;
      case 211 -> 180;
      case 212 -> 198;
      case 213 -> 39;
      case 214 -> 0;
      case 215 -> 115;
      case 216 -> 26;
      case 217 -> 113;
      case 218 -> 63;
      case 219 -> 53;
      case 220 -> 12;
      case 221 -> 84;
      case 222 -> 7;
      case 223 -> 88;
      case 224 -> 110;
      case 225 -> 85;
      case 226 -> 102;
      case 227 -> 72;
      case 228 -> 129;
      case 229 -> 131;
      case 230 -> 133;
      case 231 -> 147;
      case 232 -> 151;
      case 233 -> 137;
      case 234 -> 197;
      case 235 -> 38;
      case 236 -> 109;
      case 237 -> 97;
      case 238 -> 64;
      case 239 -> 175;
      case 240 -> 162;
      case 241 -> 182;
      case 242 -> 13;
      case 243 -> 251;
      case 244 -> 209;
      case 245 -> 238;
      case 246 -> 93;
      case 247 -> 8;
      case 248 -> 142;
      case 249 -> 105;
      case 250 -> 50;
      case 251 -> 25;
      case 252 -> 203;
      case 253 -> 114;
      case 254 -> 206;
      default -> 89;
    };
    int mixed = seed ^ salt;
    // Both starting keys are reduced into 0 to 255. For example, a low byte of 16 and a shift of
    // 41 give -25, which wraps to 231. The odd-position key uses the next byte up in the same way.
    int evenKey = (mixed & 0xff) - shift;
    if (evenKey < 0) {
      evenKey += 256;
    }
    int oddKey = ((mixed & 0xffff) >>> 8) - shift;
    if (oddKey < 0) {
      oddKey += 256;
    }
    // even and odd positions use separate rolling keys fed by the decoded characters
    for (int j = 0; j < chars.length; j++) {
      if (j % 2 == 0) {
        chars[j] = (char) (chars[j] ^ evenKey);
        // The key is rotated right by three within eight bits and mixed with the decoded
        // character. For example, 9 rotates to 33 before the mix.
        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
      } else {
        chars[j] = (char) (chars[j] ^ oddKey);
        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
      }
    }
    // The interned result is stored in the cache and returned, so later calls for the same slot
    // return the same instance.
    return decodedStrings[index] = new String(chars).intern();
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and is erased, so the throwable leaves as is. The
    // RuntimeException return type lets callers write throw sneakyThrow(thrown) where the compiler
    // expects a throw.
    throw (T) thrown;
  }
}
