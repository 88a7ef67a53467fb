/*
 * Collects the plugin ids touched by dynamic plugin load and unload events and batches them into
 * one delayed sync run. Each event resolves ids through keyed static calls, then hands them to an
 * instance method of this listener together with a key derived by xor. That step adds the ids to a
 * pending set and, when the add reports a change and a flag shows no run armed, schedules
 * snapshotAndSync with a delay of 5000. The run clears the flag, copies and empties the pending
 * set under the set's monitor, and passes the copy to syncPluginSet, which guards with a busy flag
 * and can requeue the set. Every reflective failure is unwrapped to its target exception and
 * rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.remote;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through the keyed lookups of com.jetbrains.codeWithMe.model.u.
class PluginSyncListener implements DynamicPluginListener {

  private final AtomicBoolean active;
  private final AtomicBoolean disposed;

  /**
   * Set by the constructor to whatever the keyed static call returns for a fresh HashSet; being
   * final, it is assigned once.
   */
  private final Set<PluginId> pluginIds;

  /**
   * The flow argument of the constructor, kept as given; the methods below consult ParseFlags
   * through its static isChecked and isSkipped calls instead.
   */
  final ParseFlags flags;

  /**
   * Five unpacked but still scrambled strings from the static block; decodeString descrambles a
   * slot on first use.
   */
  private static final String[] encodedStrings;

  /**
   * Cache parallel to encodedStrings, same length; a slot stays null until decodeString fills it
   * with an interned value.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table; each chunk is xor-ed with a multiplier and a 7-entry mask.
  static {
    // Only five slots, so the packed data may hold at most five chunks, or the store into decoded
    // goes out of bounds.
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is given here; each later length is the char that sits just after
    // the previous chunk in packed.
    char chunkLength = '>';
    int position = -1;
    outer:
    while (true) {
      int multiplier = 52;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles every seven chars; for example index 8 gives 8 % 7 = 1, mask 84, and
          // with multiplier 52 the char is xor-ed with 52 ^ 84 = 96.
          switch (index % 7) {
            case 0:
              mask = 9;
              break;
            case 1:
              mask = 84;
              break;
            case 2:
              mask = 116;
              break;
            case 3:
              mask = 14;
              break;
            case 4:
              mask = 96;
              break;
            case 5:
              mask = 87;
              break;
            default:
              mask = 46;
              break;
          }
          chars[index] = (char) (chars[index] ^ (multiplier ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        // Stage -1 marks the first packed source and 0 the second; the branch decides whether
        // running out of data ends the loop or switches source.
        if (stage == 0) {
          decoded[count++] = value;
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
          } else {
            break outer;
          }
        } else {
          decoded[count++] = value;
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue outer;
          }
          // Switches to the second packed source with a fresh start position and a first chunk
          // length of 12, and from here on uses multiplier 6.
          packed = "";
          packedLength = "".length();
          chunkLength = '\f';
          position = -1;
        }
        multiplier = 6;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        stage = 0;
      }
    }
    encodedStrings = decoded;
    decodedStrings = new String[5];
  }

  /**
   * Final fields must each be assigned exactly once, so every step sits in one try whose catch
   * rethrows through sneakyThrow and the object is never seen half built.
   */
  @SuppressWarnings("unchecked")
  PluginSyncListener(long flowId, ParseFlags flow) {
    try {
      flags = flow;
      this.active = new AtomicBoolean(false);
      this.disposed = new AtomicBoolean(false);
      Object[] args = com.jetbrains.codeWithMe.model.u.a(new HashSet());
      Method method = com.jetbrains.codeWithMe.model.u.d(4908412880769312941L, flowId);
      Set<PluginId> set;
      try {
        set = (Set<PluginId>) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping the InvocationTargetException lets the callee's own exception reach the
        // caller; every reflective call in this class repeats this pattern.
        throw e.getTargetException();
      }
      this.pluginIds = set;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Plugins whose descriptor has no product code are ignored here, whereas pluginUnloaded forwards
   * every descriptor; the ids come from the keyed static call on the plugin id and go on to the
   * keyed instance call with syncKey.
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 64098275440778L;
      long syncKey = key ^ 0x6b12dc234dd0L;
      boolean checked = ParseFlags.isChecked();
      // The null check runs only when ParseFlags.isChecked() is true and passes argument 0;
      // pluginUnloaded makes the same call shape with 1 and no isChecked guard.
      if (checked && pluginDescriptor == null) {
        Object[] args = com.jetbrains.codeWithMe.model.u.a(0);
        Method method = com.jetbrains.codeWithMe.model.u.d(4310897256227696516L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (pluginDescriptor.getProductCode() != null) {
        Object[] args = com.jetbrains.codeWithMe.model.u.a(pluginDescriptor.getPluginId());
        Method method = com.jetbrains.codeWithMe.model.u.d(4142224679924787250L, key);
        Object ids;
        try {
          ids = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // syncKey is key xor a constant, so the callee receives its own derived key beside the
        // ids.
        Object[] syncArgs = com.jetbrains.codeWithMe.model.u.a(ids, syncKey);
        Method sync = com.jetbrains.codeWithMe.model.u.d(4313722386660074217L, key);
        try {
          sync.invoke(this, syncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Mirrors pluginLoaded with its own keys; the isUpdate flag is not read, so an update is handled
   * like any other unload.
   */
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 73735686470964L;
      long syncKey = key ^ 0x12513bb5486eL;
      if (pluginDescriptor == null) {
        Object[] args = com.jetbrains.codeWithMe.model.u.a(1);
        Method method = com.jetbrains.codeWithMe.model.u.d(4498281792192539194L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = com.jetbrains.codeWithMe.model.u.a(pluginDescriptor.getPluginId());
      Method method = com.jetbrains.codeWithMe.model.u.d(4378160904954703244L, key);
      Object ids;
      try {
        ids = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] syncArgs = com.jetbrains.codeWithMe.model.u.a(ids, syncKey);
      Method sync = com.jetbrains.codeWithMe.model.u.d(4495457624364427095L, key);
      try {
        sync.invoke(this, syncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * flowId drives every keyed lookup and, xor-ed, yields the timer key. Normal path: a first event
   * whose add returns true finds the flag false, getAndSet returns false, and the timer is armed;
   * a second event before the run sees getAndSet return true and just leaves its ids in the
   * pending set; an event whose add returns false returns at once.
   */
  void syncPlugins(Set<PluginId> pluginIds, long flowId) {
    try {
      long timerKey = flowId ^ 0x15cb010f189fL;
      boolean skipped = ParseFlags.isSkipped();
      boolean result;
      Object pending = com.jetbrains.codeWithMe.model.u.c(8506407299412743871L, flowId).get(this);
      Object[] addArgs = com.jetbrains.codeWithMe.model.u.a(pluginIds);
      Method add = com.jetbrains.codeWithMe.model.u.d(8506353748319118514L, flowId);
      try {
        result = (Boolean) add.invoke(pending, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When ParseFlags.isSkipped() is true the flag is not touched and scheduling depends only on
      // the Boolean returned by add.
      if (!skipped) {
        if (!result) {
          return;
        }
        Object flag = com.jetbrains.codeWithMe.model.u.c(8506575608533557441L, flowId).get(this);
        Object[] flagArgs = com.jetbrains.codeWithMe.model.u.a(true);
        Method getAndSet = com.jetbrains.codeWithMe.model.u.d(8358892071731443618L, flowId);
        try {
          result = (Boolean) getAndSet.invoke(flag, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Schedule a single delayed run unless one is already scheduled.
      if (!result) {
        // The callback is a method reference to snapshotAndSync, which resets the flag this method
        // set, so the next change after a run arms a new timer.
        Object[] timerArgs = com.jetbrains.codeWithMe.model.u.a(5000L, timerKey, (Runnable) this::snapshotAndSync);
        Method schedule = com.jetbrains.codeWithMe.model.u.d(8408179187075665399L, flowId);
        try {
          schedule.invoke(null, timerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The three numeric parameters are packed into the lookup key, and their signs also steer the
   * flow: type below zero stops before the owner-side call, invocationCount of zero or less
   * prevents a requeue after a normal finish, a negative delay returns before any requeue, and
   * only a positive delay allows a requeue on failure.
   */
  private void syncPluginSet(short type, Set<PluginId> pluginIds, int delayNextInvocationTimeMs, int invocationCount) {
    try {
      // Type fills the top 16 bits, the delay the middle 32 and invocationCount the low 16; for
      // example type 1, delay 2, count 3 give 0x0001_00000002_0003.
      long key = (long) type << 48 | (long) delayNextInvocationTimeMs << 32 >>> 16 | (long) invocationCount << 48 >>> 48;
      long checkKey = key ^ 0x95594f7026aL;
      long ownerKey = key ^ 0x71657e00d9fdL;
      // ownerKey is split back into the same 16/32/16 shape, so it can be passed as the short, int
      // and int arguments of a call laid out like this method.
      int ownerKeyHigh = (int) (ownerKey >>> 48);
      int ownerKeyMiddle = (int) (ownerKey << 16 >>> 32);
      int ownerKeyLow = (int) (ownerKey << 48 >>> 48);
      long resyncKey = key ^ 0x6ae148cd213L;
      boolean skipped = ParseFlags.isSkipped();
      boolean empty;
      Object[] emptyArgs = com.jetbrains.codeWithMe.model.u.d();
      Method isEmpty = com.jetbrains.codeWithMe.model.u.d(-6620620080789583322L, key);
      try {
        empty = (Boolean) isEmpty.invoke(pluginIds, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!skipped) {
        // An empty set returns at once on the normal path, before the busy flag is taken.
        if (empty) {
          return;
        }
        empty = false;
      }
      // pending records whether the set must be requeued; it starts false on the normal path and
      // becomes true when the attempt ends without the owner-side call or when another run holds
      // the busy flag.
      boolean pending = empty;
      boolean shouldResync;
      completed:
      {
        afterAttempt:
        {
          try {
            boolean busy;
            decided:
            {
              alreadyBusy:
              {
                Object flag = com.jetbrains.codeWithMe.model.u.c(-6620644256730193401L, key).get(this);
                Object[] flagArgs = com.jetbrains.codeWithMe.model.u.a(true);
                Method getAndSet = com.jetbrains.codeWithMe.model.u.d(-6479617033864649295L, key);
                try {
                  // getAndSet returns the previous value, so true means another run holds the
                  // flag; then this call skips the attempt, sets pending and requeues its set
                  // instead of waiting.
                  busy = (Boolean) getAndSet.invoke(flag, flagArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (skipped) {
                  break decided;
                }
                if (busy) {
                  break alreadyBusy;
                }
                synced:
                {
                  try {
                    boolean result;
                    resolved:
                    {
                      handled:
                      {
                        Object[] checkArgs = com.jetbrains.codeWithMe.model.u.a(checkKey);
                        Method check = com.jetbrains.codeWithMe.model.u.d(-6603866881123725806L, key);
                        try {
                          result = (Boolean) check.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (skipped) {
                          break resolved;
                        }
                        // The owner-side sync runs only when the keyed static check is true and
                        // the owner's state check is false; in every other case result becomes
                        // true and the set is marked for requeue.
                        if (result) {
                          Object owner = com.jetbrains.codeWithMe.model.u.c(-6624434525363355737L, key).get(this);
                          Object ownerState = com.jetbrains.codeWithMe.model.u.c(-6413160705634366094L, key).get(owner);
                          Object[] stateArgs = com.jetbrains.codeWithMe.model.u.d();
                          Method stateCheck = com.jetbrains.codeWithMe.model.u.d(-6472478171457122323L, key);
                          try {
                            result = (Boolean) stateCheck.invoke(ownerState, stateArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (skipped || type < 0) {
                            break resolved;
                          }
                          if (!result) {
                            Object syncOwner = com.jetbrains.codeWithMe.model.u.c(-6624434525363355737L, key).get(this);
                            Object[] ownerArgs = com.jetbrains.codeWithMe.model.u.a((short) ownerKeyHigh, pluginIds, ownerKeyMiddle, ownerKeyLow);
                            Method ownerSync = com.jetbrains.codeWithMe.model.u.d(-6624453431238730985L, key);
                            try {
                              ownerSync.invoke(syncOwner, ownerArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (!skipped) {
                              // Leaving the synced block here skips the assignment to pending, so
                              // a completed owner-side sync leaves pending false and nothing is
                              // requeued.
                              break synced;
                            }
                          }
                        }
                      }
                      result = true;
                    }
                    pending = result;
                  } finally {
                    Object flag2 = com.jetbrains.codeWithMe.model.u.c(-6620644256730193401L, key).get(this);
                    Object[] resetArgs = com.jetbrains.codeWithMe.model.u.a(false);
                    Method set = com.jetbrains.codeWithMe.model.u.d(-6471545407472112827L, key);
                    try {
                      set.invoke(flag2, resetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                shouldResync = skipped;
                // With no invocations left the method ends without a requeue, even if pending is
                // true.
                if (invocationCount <= 0) {
                  break completed;
                }
                if (!shouldResync) {
                  break afterAttempt;
                }
              }
              busy = true;
            }
            pending = busy;
          } catch (Throwable failure) {
            // Hand the set back for another run before passing the failure on.
            if (delayNextInvocationTimeMs > 0 && pending) {
              Object[] resyncArgs = com.jetbrains.codeWithMe.model.u.a(pluginIds, resyncKey);
              Method resync = com.jetbrains.codeWithMe.model.u.d(-6620847688681669334L, key);
              try {
                resync.invoke(this, resyncArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            throw failure;
          }
        }
        if (delayNextInvocationTimeMs < 0) {
          return;
        }
        // On this path shouldResync simply mirrors pending, so requeueing follows from the outcome
        // recorded above.
        shouldResync = pending;
      }
      if (shouldResync) {
        Object[] resyncArgs = com.jetbrains.codeWithMe.model.u.a(pluginIds, resyncKey);
        Method resync = com.jetbrains.codeWithMe.model.u.d(-6620847688681669334L, key);
        try {
          resync.invoke(this, resyncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private void snapshotAndSync() {
    try {
      long key = 139231663116973L;
      long syncKey = key ^ 0x2951a78df5e4L;
      // syncKey is split into the 16/32/16 shape that the keyed four-argument sync call takes as
      // short, int and int.
      int syncKeyHigh = (int) (syncKey >>> 48);
      int syncKeyMiddle = (int) (syncKey << 16 >>> 32);
      int syncKeyLow = (int) (syncKey << 48 >>> 48);
      Object flag = com.jetbrains.codeWithMe.model.u.c(5907107036933654326L, key).get(this);
      Object[] resetArgs = com.jetbrains.codeWithMe.model.u.a(false);
      Method set = com.jetbrains.codeWithMe.model.u.d(6040552973902126753L, key);
      try {
        set.invoke(flag, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set<PluginId> copy;
      // The pending set is fetched by the same key three times; its own monitor guards the copy
      // and the clear, so no id is dropped between them by code that locks the same set.
      synchronized ((Set<PluginId>) com.jetbrains.codeWithMe.model.u.c(5907592005257032008L, key).get(this)) {
        copy = new HashSet<>((Set<PluginId>) com.jetbrains.codeWithMe.model.u.c(5907592005257032008L, key).get(this));
        Object pending = com.jetbrains.codeWithMe.model.u.c(5907592005257032008L, key).get(this);
        Object[] clearArgs = com.jetbrains.codeWithMe.model.u.d();
        Method clear = com.jetbrains.codeWithMe.model.u.d(5905865575462975129L, key);
        try {
          clear.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] syncArgs = com.jetbrains.codeWithMe.model.u.a((short) syncKeyHigh, copy, syncKeyMiddle, syncKeyLow);
      Method sync = com.jetbrains.codeWithMe.model.u.d(5905802938041795870L, key);
      try {
        sync.invoke(this, syncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws IllegalArgumentException built with String.format from a descrambled format and
   * three descrambled arguments. The third argument is set only when ParseFlags.isChecked() is
   * true, choosing one text for index 1 and another for any other index; otherwise it stays null
   * and is formatted as null.
   */
  private static void raise(int parameterIndex) {
    long key = 38486169838136L;
    boolean checked = ParseFlags.isChecked();
    // The long key is cast to int and used as the seed; the constant arithmetic yields slot and
    // byte inputs that decodeString combines with that seed.
    String format = decodeString(-1032045180 + -(char) -16832, 1032176250 - (char) -12897, (int) key);
    Object[] args = new Object[3];
    args[0] = decodeString(-1032045180 + -(char) -16833, -1032045180 + -(char) -16801, (int) key);
    args[1] = decodeString(-1032045180 + -(char) -16834, -1032045180 + -(char) -6614, (int) key);

    if (checked) {
      switch (parameterIndex) {
        case 1:
          args[2] = decodeString(-1032045180 + -(char) -16828, 1032176250 - (char) -4739, (int) key);
          break;
        default:
          args[2] = decodeString(-1032045180 + -(char) -16835, 1032176250 - (char) -8205, (int) key);
      }
    }

    throw new IllegalArgumentException(String.format(format, args));
  }

  /**
   * The slot index is keyIndex xor seed xor a constant, cut to 16 bits, and it must fall within
   * the five-entry tables. Each slot is descrambled once and then served from decodedStrings.
   */
  private static String decodeString(int keyIndex, int highByteKey, int seed) {
    int index = ((keyIndex ^ seed ^ 0x1D7C) & 0xFFFF);

    if (decodedStrings[index] == null) {
      char[] charArray = encodedStrings[index].toCharArray();
      int key = 0;
      // The low byte of the first scrambled char selects a base from a 256-way table; values 0 to
      // 254 have their own case and 255 falls to default.
      switch ((int) charArray[0] & 0xFF) {
        case 0 -> key = 149;

        case 1 -> key = 133;

        case 2 -> key = 87;

        case 3 -> key = 53;

        case 4 -> key = 24;

        case 5 -> key = 213;

        case 6 -> key = 200;

        case 7 -> key = 6;

        case 8 -> key = 191;

        case 9 -> key = 235;

        case 10 -> key = 162;

        case 11 -> key = 29;

        case 12 -> key = 243;

        case 13 -> key = 220;

        case 14 -> key = 169;

        case 15 -> key = 223;

        case 16 -> key = 62;

        case 17 -> key = 143;

        case 18 -> key = 239;

        case 19 -> key = 196;

        case 20 -> key = 56;

        case 21 -> key = 160;

        case 22 -> key = 9;

        case 23 -> key = 238;

        case 24 -> key = 104;

        case 25 -> key = 12;

        case 26 -> key = 171;

        case 27 -> key = 188;

        case 28 -> key = 146;

        case 29 -> key = 246;

        case 30 -> key = 165;

        case 31 -> key = 179;

        case 32 -> key = 227;

        case 33 -> key = 144;

        case 34 -> key = 22;

        case 35 -> key = 164;

        case 36 -> key = 1;

        case 37 -> key = 72;

        case 38 -> key = 73;

        case 39 -> key = 30;

        case 40 -> key = 156;

        case 41 -> key = 49;

        case 42 -> key = 96;

        case 43 -> key = 254;

        case 44 -> key = 50;

        case 45 -> key = 63;

        case 46 -> key = 225;

        case 47 -> key = 111;

        case 48 -> key = 138;

        case 49 -> key = 11;

        case 50 -> key = 23;

        case 51 -> key = 65;

        case 52 -> key = 100;

        case 53 -> key = 45;

        case 54 -> key = 99;

        case 55 -> key = 60;

        case 56 -> key = 70;

        case 57 -> key = 10;

        case 58 -> key = 122;

        case 59 -> key = 158;

        case 60 -> key = 219;

        case 61 -> key = 40;

        case 62 -> key = 125;

        case 63 -> key = 43;

        case 64 -> key = 15;

        case 65 -> key = 189;

        case 66 -> key = 27;

        case 67 -> key = 102;

        case 68 -> key = 28;

        case 69 -> key = 105;

        case 70 -> key = 88;

        case 71 -> key = 106;

        case 72 -> key = 101;

        case 73 -> key = 95;

        case 74 -> key = 44;

        case 75 -> key = 77;

        case 76 -> key = 135;

        case 77 -> key = 114;

        case 78 -> key = 94;

        case 79 -> key = 118;

        case 80 -> key = 170;

        case 81 -> key = 119;

        case 82 -> key = 203;

        case 83 -> key = 145;

        case 84 -> key = 210;

        case 85 -> key = 202;

        case 86 -> key = 185;

        case 87 -> key = 242;

        case 88 -> key = 38;

        case 89 -> key = 140;

        case 90 -> key = 197;

        case 91 -> key = 186;

        case 92 -> key = 14;

        case 93 -> key = 172;

        case 94 -> key = 79;

        case 95 -> key = 71;

        case 96 -> key = 161;

        case 97 -> key = 207;

        case 98 -> key = 97;

        case 99 -> key = 117;

        case 100 -> key = 82;

        case 101 -> key = 201;

        case 102 -> key = 216;

        case 103 -> key = 237;

        case 104 -> key = 152;

        case 105 -> key = 113;

        case 106 -> key = 208;

        case 107 -> key = 147;

        case 108 -> key = 66;

        case 109 -> key = 5;

        case 110 -> key = 34;

        case 111 -> key = 46;

        case 112 -> key = 110;

        case 113 -> key = 93;

        case 114 -> key = 91;

        case 115 -> key = 21;

        case 116 -> key = 187;

        case 117 -> key = 109;

        case 118 -> key = 205;

        case 119 -> key = 4;

        case 120 -> key = 222;

        case 121 -> key = 120;

        case 122 -> key = 127;

        case 123 -> key = 217;

        case 124 -> key = 81;

        case 125 -> key = 236;

        case 126 -> key = 130;

        case 127 -> key = 252;

        case 128 -> key = 251;

        case 129 -> key = 128;

        case 130 -> key = 163;

        case 131 -> key = 37;

        case 132 -> key = 168;

        case 133 -> key = 167;

        case 134 -> key = 241;

        case 135 -> key = 255;

        case 136 -> key = 194;

        case 137 -> key = 248;

        case 138 -> key = 51;

        case 139 -> key = 230;

        case 140 -> key = 124;

        case 141 -> key = 90;

        case 142 -> key = 0;

        case 143 -> key = 92;

        case 144 -> key = 48;

        case 145 -> key = 2;

        case 146 -> key = 183;

        case 147 -> key = 249;

        case 148 -> key = 212;

        case 149 -> key = 233;

        case 150 -> key = 154;

        case 151 -> key = 13;

        case 152 -> key = 166;

        case 153 -> key = 153;

        case 154 -> key = 157;

        case 155 -> key = 173;

        case 156 -> key = 198;

        case 157 -> key = 176;

        case 158 -> key = 137;

        case 159 -> key = 221;

        case 160 -> key = 148;

        case 161 -> key = 61;

        case 162 -> key = 85;

        case 163 -> key = 131;

        case 164 -> key = 52;

        case 165 -> key = 214;

        case 166 -> key = 244;

        case 167 -> key = 115;

        case 168 -> key = 19;

        case 169 -> key = 209;

        case 170 -> key = 17;

        case 171 -> key = 218;

        case 172 -> key = 193;

        case 173 -> key = 253;

        case 174 -> key = 80;

        case 175 -> key = 199;

        case 176 -> key = 211;

        case 177 -> key = 151;

        case 178 -> key = 180;

        case 179 -> key = 155;

        case 180 -> key = 231;

        case 181 -> key = 150;

        case 182 -> key = 26;

        case 183 -> key = 98;

        case 184 -> key = 136;

        case 185 -> key = 232;

        case 186 -> key = 175;

        case 187 -> key = 229;

        case 188 -> key = 47;

        case 189 -> key = 57;

        case 190 -> key = 35;

        case 191 -> key = 108;

        case 192 -> key = 141;

        case 193 -> key = 69;

        case 194 -> key = 78;

        case 195 -> key = 18;

        case 196 -> key = 192;

        case 197 -> key = 107;

        case 198 -> key = 31;

        case 199 -> key = 112;

        case 200 -> key = 250;

        case 201 -> key = 123;

        case 202 -> key = 184;

        case 203 -> key = 103;

        case 204 -> key = 182;

        case 205 -> key = 39;

        case 206 -> key = 32;

        case 207 -> key = 195;

        case 208 -> key = 129;

        case 209 -> key = 174;

        case 210 -> key = 134;

        case 211 -> key = 159;

        case 212 -> key = 7;

        case 213 -> key = 245;

        case 214 -> key = 224;

        case 215 -> key = 247;

        case 216 -> key = 84;

        case 217 -> key = 116;

        case 218 -> key = 42;

        case 219 -> key = 228;

        case 220 -> key = 68;

        case 221 -> key = 76;

        case 222 -> key = 204;

        case 223 -> key = 58;

        case 224 -> key = 41;

        case 225 -> key = 121;

        case 226 -> key = 86;

        case 227 -> key = 8;

        case 228 -> key = 74;

        case 229 -> key = 234;

        case 230 -> key = 75;

        case 231 -> key = 178;

        case 232 -> key = 36;

        case 233 -> key = 25;

        case 234 -> key = 3;

        case 235 -> key = 240;

        case 236 -> key = 132;

        case 237 -> key = 89;

        case 238 -> key = 139;

        case 239 -> key = 20;

        case 240 -> key = 181;

        case 241 -> key = 215;

        case 242 -> key = 67;

        case 243 -> key = 206;

        case 244 -> key = 126;

        case 245 -> key = 16;

        case 246 -> key = 33;

        case 247 -> key = 190;

        case 248 -> key = 83;

        case 249 -> key = 64;

        case 250 -> key = 226;

        case 251 -> key = 177;

        case 252 -> key = 142;

        case 253 -> key = 54;

        case 254 -> key = 59;

        default -> key = 55;

      }

      // Both starting keys come from highByteKey xor seed, minus the base, wrapped into 0 to 255;
      // for example a low byte of 10 with base 20 gives -10, corrected to 246.
      int mixed = highByteKey ^ seed;
      int evenKey = (mixed & 0xFF) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xFFFF) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate keys. After each xor, that lane's key becomes its old
      // value rotated left by 5 bits within a byte, xor the char just produced, masked to 8 bits,
      // so each char depends on every earlier char in its lane; for example a key of 1 rotates to
      // 32.
      for (int i = 0; i < charArray.length; i++) {
        switch (i % 2) {
          case 0: {
            charArray[i] ^= evenKey;
            int state = ((evenKey << 5) | (evenKey >>> 3)) ^ charArray[i];
            evenKey = state & 0xFF;
            break;
          }

          default: {
            charArray[i] ^= oddKey;
            int state = ((oddKey << 5) | (oddKey >>> 3)) ^ charArray[i];
            oddKey = state & 0xFF;
          }
        }
      }
      decodedStrings[index] = new String(charArray).intern();
    }

    return decodedStrings[index];
  }

  /**
   * T is inferred as an unchecked type at each call site, so checked exceptions pass out without a
   * throws clause. The method never returns; the RuntimeException return type only lets callers
   * write throw sneakyThrow(...) so the compiler sees the path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
