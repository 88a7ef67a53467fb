/*
 * Listens for plugins being loaded and unloaded, and collects ids in a shared set that is later
 * drained and passed on as one batch. Nearly every step is a reflective call. w.d turns a numeric
 * key and a seed into a Method, objects from w.c for a key are read from this instance, and each
 * method XORs its seed with a constant to make the seed for the next call. Both listener callbacks
 * map the descriptor's plugin id to a value and call a (long, value) method on this, the shape of
 * updatePluginIds. That method calls a (long, Set, long) method, the shape of applyPluginState,
 * which passes a Runnable bound to flushPluginIds to a static method. flushPluginIds snapshots and
 * clears the set under its lock and hands the snapshot to a (Set, long) method, while every method
 * sends any Throwable out through rethrow.
 */
package com.intellij.ide.C.V;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jetbrains.codeWithMe.model.w;
import org.jetbrains.annotations.NotNull;

// Fields and methods are resolved and invoked reflectively by numeric key.
public class C6 implements DynamicPluginListener {
  /**
   * Both flags start false in the constructor; elsewhere the class reaches flag objects only
   * through keyed lookups, so which field a given key reads cannot be seen from the field names.
   */
  private final AtomicBoolean initialized;
  private final AtomicBoolean busy;
  /**
   * Set returned by the static call in the constructor; flushPluginIds locks on the set it reads
   * by key while copying and clearing it, so code adding to that set must hold the same lock for
   * the snapshot to stay whole.
   */
  private final Set<PluginId> pluginIds;
  /**
   * Enclosing Vi instance, assigned first in the constructor so it is set before any reflective
   * call made during construction.
   */
  final Vi this$0;
  /**
   * Encoded entries built by the static initializer; decode reads an entry only the first time its
   * index is requested.
   */
  private static final String[] stringTable;
  /**
   * Holds decode's results and has the same length as stringTable, five, so every index decode
   * computes must fall between 0 and 4.
   */
  private static final String[] stringCache;

  // decodes the packed string table
  static {
    // Room for exactly five parts; count advances by one for each decoded part in either segment.
    String[] table = new String[5];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first part's length is this char's numeric value; after each part, the char that follows
    // it gives the next part's length.
    char partLength = '>';
    int position = -1;
    outer:
    while (true) {
      // Segment key: every char is XORed with key ^ mask, so the first segment uses 82 and the
      // second uses 121 with the same seven masks.
      int key = 82;
      position++;
      String part = data.substring(position, position + partLength);
      // Stage -1 marks the first segment and 0 the second; it decides whether running out of data
      // switches segments or ends decoding.
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        // the first character is decoded before the length is checked
        do {
          int mask;
          // The mask cycles with the position modulo 7, so position 8 uses the case 1 mask 95 and
          // position 13 falls to the default 112.
          switch (index % 7) {
            case 0:
              mask = 117;
              break;
            case 1:
              mask = 95;
              break;
            case 2:
              mask = 80;
              break;
            case 3:
              mask = 15;
              break;
            case 4:
              mask = 121;
              break;
            case 5:
              mask = 96;
              break;
            default:
              mask = 112;
              break;
          }
          // XOR is its own inverse, so applying key ^ mask once restores each char in place in the
          // copied array.
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interned so that equal decoded strings share one instance.
        String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            table[count++] = decoded;
            // Second segment: the position moves past the part; if data remains, the next length
            // char is read and the inner loop decodes another part, otherwise the outer loop ends.
            if ((position += partLength) < dataLength) {
              partLength = data.charAt(position);
              break;
            }
            break outer;
          default:
            // First segment: if data remains, the outer loop restarts with key 82; otherwise the
            // values below switch to the second segment, whose first part is twelve chars long.
            table[count++] = decoded;
            if ((position += partLength) < dataLength) {
              partLength = data.charAt(position);
              continue outer;
            }
            data = "";
            dataLength = ""
              .length();
            partLength = '\f';
            position = -1;
            break;
        }
        // Reached only for the second segment: it sets the key, steps past the length char and
        // cuts the next part.
        key = 121;
        position++;
        part = data.substring(position, position + partLength);
        stage = 0;
      }
    }
    // Assigned once all parts are decoded; the cache starts with every entry null, so decode knows
    // which entries it has not yet built.
    stringTable = table;
    stringCache = new String[5];
  }

  /**
   * The seed and a fixed key select the static method that builds the initial id set; an empty
   * HashSet is its only argument and its result becomes pluginIds.
   */
  protected C6(Vi owner, long seed) {
    try {
      this$0 = owner;
      initialized = new AtomicBoolean(false);
      busy = new AtomicBoolean(false);
      Object[] arguments = w.a(new HashSet());
      Method method = w.d(7219594036175016952L, seed);
      Set initial;
      try {
        // Static call, so the receiver is null; the result is cast unchecked to a raw Set.
        initial = (Set) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes callers see the invoked method's own
        // exception instead of the reflection wrapper; every reflective call in the class repeats
        // this.
        throw e.getTargetException();
      }
      pluginIds = initial;
    } catch (Throwable thrown) {
      // Any Throwable, including unwrapped checked ones, leaves through rethrow unchanged; the
      // throw keyword is there only for the compiler, since rethrow never returns.
      throw rethrow(thrown);
    }
  }

  /**
   * Seeds are local constants, so each callback always resolves the same methods; derivedSeed is
   * the seed handed to the next step.
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    try {
      long seed = 112931194593196L;
      // derivedSeed is the seed XORed with a fixed mask and becomes the long first argument of the
      // method invoked on this below.
      long derivedSeed = seed ^ 0x7430641db694L;
      try {
        // A null descriptor, despite @NotNull, leads to a static call with argument 0; the
        // surrounding IllegalArgumentException catch rethrows the same exception unchanged through
        // passThrough.
        if (descriptor == null) {
          Object[] arguments = w.a(0);
          Method method = w.d(-2514069712697396525L, seed);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // A static method maps the plugin id to a value, and that value, not the raw id, is what
      // gets forwarded.
      Object[] arguments = w.a(descriptor.getPluginId());
      Method method = w.d(-2477098645257803756L, seed);
      Object ids;
      try {
        ids = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments (derivedSeed, value) fit updatePluginIds(long, Set), and the call is made on
      // this.
      Object[] updateArguments = w.a(derivedSeed, ids);
      Method update = w.d(-2521225629623674138L, seed);
      try {
        update.invoke(this, updateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same flow as pluginLoaded with its own constants; wasDynamic is not passed on, and the
   * null-descriptor call uses argument 1 instead of 0.
   */
  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean wasDynamic) {
    try {
      long seed = 16955172164924L;
      long derivedSeed = seed ^ 0x1dee1ca2fc04L;
      try {
        if (descriptor == null) {
          Object[] arguments = w.a(1);
          Method method = w.d(-7526549390637057981L, seed);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // As in pluginLoaded, a static method maps the id and the result goes to a (long, value)
      // method on this.
      Object[] arguments = w.a(descriptor.getPluginId());
      Method method = w.d(-7561550137358425468L, seed);
      Object ids;
      try {
        ids = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArguments = w.a(derivedSeed, ids);
      Method update = w.d(-7524767877923811210L, seed);
      try {
        update.invoke(this, updateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads an object from this by key and queries it with the set to get a Long. Seed, set and that
   * number then go to a method on this in the (long, Set, long) shape of applyPluginState.
   */
  void updatePluginIds(long seed, Set set) {
    try {
      // The next seed is this seed XORed with a constant, and the keyed lookups here also take the
      // seed, so a caller must pass the seed its own derivation produced.
      long derivedSeed = seed ^ 0x50e1d4f987f0L;
      // The receiver comes from a keyed lookup on this, so the call reaches whatever object that
      // lookup yields rather than a field named in the code.
      Object target = w.c(7752633258437398288L, seed).get(this);
      Object[] arguments = w.a(set);
      Method method = w.d(7748616535825110160L, seed);
      long value;
      try {
        // The result is unboxed from Long, so a null result would end in NullPointerException
        // here.
        value = (Long) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArguments = w.a(derivedSeed, set, value);
      Method apply = w.d(7713583306899965087L, seed);
      try {
        apply.invoke(this, applyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decides from up to two boolean queries on objects read from this whether to pass a Runnable
   * for flushPluginIds to a static method, along with value and numbers unpacked from the seed.
   */
  void applyPluginState(long seed, Set set, long value) {
    try {
      // The seed is XORed with a constant and the result is split into three unsigned pieces that
      // become later arguments.
      long packed = seed ^ 0x584284d78e68L;
      // Top 16 bits; with packed = 0x0001000000020003 this gives 1.
      int high = (int) (packed >>> 48);
      // Bits 16 to 47 as an int: the left shift by 16 drops the top field and the unsigned right
      // shift by 32 drops the low one, giving 2 in the same example.
      int middle = (int) (packed << 16 >>> 32);
      // Low 16 bits, which is 3 in the example; it is later narrowed to short, so values from
      // 0x8000 upward become negative.
      int low = (int) (packed << 48 >>> 48);
      // When this array is not null, the flag == 0 return and the second query are skipped, but
      // the seed check further down still applies.
      String[] controlFlags = Vi.C_19();
      int flag;
      decided:
      {
        try {
          Object target = w.c(-1412451344876137724L, seed).get(this);
          Object[] arguments = w.a(set);
          Method method = w.d(-1412579166726265487L, seed);
          try {
            // The first query takes the set; with controlFlags null, a false answer ends the
            // method without any further call.
            flag = ((Boolean) method.invoke(target, arguments)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (controlFlags != null) {
            break decided;
          }
          if (flag == 0) {
            return;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        try {
          // The second query takes true, and its answer replaces flag.
          Object target = w.c(-1412364681378464508L, seed).get(this);
          Object[] arguments = w.a(true);
          Method method = w.d(-1195897791890845615L, seed);
          try {
            flag = ((Boolean) method.invoke(target, arguments)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break decided;
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      try {
        // For a positive seed, a true flag returns early and a false one is replaced by the high
        // 16 bits, so the char passed on then comes from the seed; for a zero or negative seed the
        // 0/1 flag itself is passed.
        if (seed > 0L) {
          if (flag != 0) {
            return;
          }
          flag = (char) high;
        }
        // The method reference is created here, so flushPluginIds runs when the static method runs
        // the Runnable, not during this call.
        Object[] arguments = w.a((char) flag, value, middle, (short) low,
          (Runnable) this::flushPluginIds);
        Method method = w.d(-1397218410288366811L, seed);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Works on a drained snapshot. It returns at once if the set query answers true. Otherwise it
   * claims a flag object, runs a check and a forward call to a method on the enclosing Vi, and
   * resets the flag. When retry ends up true, it calls a (long, Set) method on this with
   * retrySeed.
   */
  private void syncState(Set set, long seed) {
    try {
      // Three seeds, one each for the check call, the forward call and the retry call; each is
      // this seed XORed with its own constant.
      long checkSeed = seed ^ 0x7509797cc5a6L;
      long forwardSeed = seed ^ 0x2b0a9f4aa7aeL;
      long retrySeed = seed ^ 0xdb956078c5bL;
      String[] controlFlags = Vi.C_19();
      boolean empty;
      try {
        // A query on the set itself with no arguments; with controlFlags null, a true answer
        // returns at once and otherwise retry starts false.
        Object[] arguments = w.d();
        Method method = w.d(-1972344214680377152L, seed);
        try {
          empty = (Boolean) method.invoke(set, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (controlFlags == null) {
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // retry decides the final call. It becomes true when the flag object answered true, when the
      // check fails or when the state comparison differs. It stays false after a completed forward
      // call.
      boolean retry = empty;
      attempt:
      {
        try {
          boolean wasBusy;
          storeBusy:
          {
            alreadyBusy:
            {
              try {
                // The flag object is called with true; a true answer skips all work and, through
                // the alreadyBusy exit, sets retry to true without calling the reset below.
                Object flag = w.c(-1743955687972074982L, seed).get(this);
                Object[] arguments = w.a(true);
                Method method = w.d(-1960178458372727814L, seed);
                try {
                  wasBusy = (Boolean) method.invoke(flag, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (controlFlags != null) {
                  break storeBusy;
                }
                if (wasBusy) {
                  break alreadyBusy;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              skipRelease:
              {
                release:
                {
                  try {
                    boolean result;
                    storeResult:
                    {
                      failed:
                      {
                        Vi owner;
                        Object[] arguments;
                        forward:
                        {
                          try {
                            // Static check using checkSeed; a false result jumps to failed, which
                            // sets result, and therefore retry, to true.
                            Object[] checkArguments = w.a(checkSeed);
                            Method check = w.d(-1743624966425570714L, seed);
                            try {
                              result = (Boolean) check.invoke(null, checkArguments);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (controlFlags != null) {
                              break storeResult;
                            }
                            if (!result) {
                              break failed;
                            }
                            // owner comes from a Vi-typed field of this, and arguments starts as
                            // controlFlags, so on the normal path it is null and the state check
                            // below runs.
                            owner = (Vi) w.c(-1743474256050797749L, seed).get(this);
                            arguments = controlFlags;
                            // A negative seed skips both the state check and the building of
                            // arguments, so the forward call then receives controlFlags as its
                            // argument array.
                            if (seed < 0L) {
                              break forward;
                            }
                            if (arguments == null) {
                              // State check: an object read from owner is asked for a current
                              // value, which is then compared with a static field's value.
                              Object state = w.c(-1774089077031298141L, seed).get(owner);
                              Object[] stateArguments = w.d();
                              Method getter = w.d(-1958160092732731759L, seed);
                              Object current;
                              try {
                                current = getter.invoke(state, stateArguments);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              // The comparison is by reference, so an equal but distinct object
                              // still counts as a mismatch and sends control to failed.
                              if (current != (r) w.c(-1773596016468906296L, seed).get(null)) {
                                break failed;
                              }
                              // owner is read again after the check, right before the forward
                              // call.
                              owner = (Vi) w.c(-1743474256050797749L, seed).get(this);
                            }
                          } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                          }
                          try {
                            // Forward arguments are (set, forwardSeed).
                            arguments = w.a(set, forwardSeed);
                          } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                          }
                        }
                        try {
                          // Forward call on owner. Afterwards, a seed of 0 or below skips the
                          // reset block and its flag reset, while the normal path jumps to the
                          // reset with retry still false.
                          Method method = w.d(-1743935034948765255L, seed);
                          try {
                            method.invoke(owner, arguments);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (seed <= 0L) {
                            break skipRelease;
                          }
                          if (controlFlags == null) {
                            break release;
                          }
                        } catch (IllegalArgumentException e) {
                          throw passThrough(e);
                        }
                      }
                      // Reached from failed: the outcome counts as true, so retry is requested.
                      result = true;
                    }
                    retry = result;
                  } catch (Throwable failure) {
                    // A failure during the work resets the flag object with false before
                    // rethrowing, so a thrown check or forward call does not leave it claimed.
                    Object flag = w.c(-1743955687972074982L, seed).get(this);
                    Object[] arguments = w.a(false);
                    Method method = w.d(-2009629188030566604L, seed);
                    try {
                      method.invoke(flag, arguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    throw failure;
                  }
                }
                // Normal reset: the flag object is called with false after the forward call or a
                // failed check.
                Object flag = w.c(-1743955687972074982L, seed).get(this);
                Object[] arguments = w.a(false);
                Method method = w.d(-2009629188030566604L, seed);
                try {
                  method.invoke(flag, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The usual exit; only a positive seed with non-null controlFlags falls through and
              // forces retry to true.
              if (seed <= 0L || controlFlags == null) {
                break attempt;
              }
            }
            wasBusy = true;
          }
          retry = wasBusy;
        } catch (Throwable failure) {
          try {
            // On a thrown failure, the retry call still runs first when the seed is non-negative
            // and retry was already true, and then the original failure is rethrown.
            if (seed >= 0L && retry) {
              Object[] arguments = w.a(retrySeed, set);
              Method method = w.d(-1743536077195337687L, seed);
              try {
                method.invoke(this, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          throw failure;
        }
      }
      try {
        // A (long, Set) method on this receives retrySeed and the same snapshot; this runs only
        // for a non-negative seed and a true retry.
        if (seed >= 0L && retry) {
          Object[] arguments = w.a(retrySeed, set);
          Method method = w.d(-1743536077195337687L, seed);
          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reached through the Runnable built in applyPluginState. It resets a flag object with false,
   * drains the collected ids, and passes them to a method on this.
   */
  private void flushPluginIds() {
    try {
      long seed = 106431664811370L;
      long derivedSeed = seed ^ 0x7ff068340809L;
      // Flag reset comes before draining, so it happens even when the set turns out empty.
      Object flag = w.c(-1169696312138203482L, seed).get(this);
      Object[] arguments = w.a(false);
      Method method = w.d(-1435202325410322627L, seed);
      try {
        method.invoke(flag, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet pending;
      // The lock is the set object itself; copying and clearing both happen under it, so an id
      // added by code that locks the same set cannot slip in between the copy and the clear.
      synchronized ((Set) w.c(-1168732117465001818L, seed).get(this)) {
        // The field is read three times by key, and all three reads must yield the same set for
        // the lock to cover both the copy and the clear.
        pending = new HashSet<>((Set) w.c(-1168732117465001818L, seed).get(this));
        Object source = w.c(-1168732117465001818L, seed).get(this);
        Object[] clearArguments = w.d();
        // The no-argument call on the set happens inside the synchronized block, after the copy is
        // made.
        Method clear = w.d(-1169293276528392117L, seed);
        try {
          clear.invoke(source, clearArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The call happens outside the lock with the private snapshot; the (Set, long) argument
      // order matches syncState's parameters.
      Object[] syncArguments = w.a(pending, derivedSeed);
      Method sync = w.d(-1169341963030439562L, seed);
      try {
        sync.invoke(this, syncArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded format template and three decoded values, then throws
   * IllegalArgumentException; argN picks which decoded string fills the third slot.
   */
  private static void throwBadArgument(int argN) {
    long seed = 52810501262272L;
    String[] controlFlags = Vi.C_19();
    String template;
    Object[] variables;
    format:
    {
      second:
      {
        try {
          // Every string comes from decode with the fixed seed narrowed to int; each position
          // mixes a constant with a char conversion of a negative number, so (char) -16050 becomes
          // the unsigned 49486.
          template = decode(416540460 + (char) -16050, -416671530 - -(char) -2437, (int) seed);
          variables = new Object[3];
          variables[0] = decode(416540460 + (char) -16049, -416540460 + -(char) -4678, (int) seed);
          variables[1] = decode(416540460 + (char) -16052, -416540460 + -(char) -3447, (int) seed);
          if (controlFlags != null) {
            break format;
          }
          // argN 1 jumps out to the assignment after the second block; any other value uses the
          // string decoded just below. With controlFlags not null, slot 2 stays null and the
          // message is formatted at once.
          switch (argN) {
            case 1:
              break second;
            default:
              break;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        try {
          // Slot 2 for every argN except 1.
          variables[2] = decode(416540460 + (char) -16051, -416540460 + -(char) -10693, (int) seed);
          if (controlFlags != null) {
            break second;
          }
          break format;
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      try {
        // Slot 2 when argN is 1.
        variables[2] = decode(416540460 + (char) -16046, -416540460 + -(char) -21492, (int) seed);
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    // String.format fills the template in order, and a null slot prints as null.
    String message = String.format(template, variables);
    throw new IllegalArgumentException(message);
  }

  // returns the exception unchanged
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns a cached string for an index derived from position and seed. On first use it decodes
   * that stringTable entry with two alternating keys, built from length and seed and adjusted by a
   * mask chosen by the entry's first char.
   */
  private static String decode(int position, int length, int seed) {
    // Only the low 16 bits survive, but the cache holds five entries, so position and seed must
    // combine to a value from 0 to 4.
    int index = (position ^ seed ^ 0xffffa3ba) & 0xFFFF;
    int mask;

    // Because of the cache, length and seed matter only on the first call for each index.
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      // The low byte of the first encoded char selects one of the 256 masks below.
      int type = chars[0] & 0xFF;

      switch (type) {
        case 0: {
          mask = 0x4b;
          break;
        }
        case 1: {
          mask = 0x1;
          break;
        }
        case 2: {
          mask = 0xb;
          break;
        }
        case 3: {
          mask = 0x50;
          break;
        }
        case 4: {
          mask = 0x98;
          break;
        }
        case 5: {
          mask = 0xac;
          break;
        }
        case 6: {
          mask = 0xf8;
          break;
        }
        case 7: {
          mask = 0xb8;
          break;
        }
        case 8: {
          mask = 0xe;
          break;
        }
        case 9: {
          mask = 0x45;
          break;
        }
        case 10: {
          mask = 0x82;
          break;
        }
        case 11: {
          mask = 0xa7;
          break;
        }
        case 12: {
          mask = 0x18;
          break;
        }
        case 13: {
          mask = 0x9;
          break;
        }
        case 14: {
          mask = 0x99;
          break;
        }
        case 15: {
          mask = 0x3c;
          break;
        }
        case 16: {
          mask = 0x5f;
          break;
        }
        case 17: {
          mask = 0xb9;
          break;
        }
        case 18: {
          mask = 0x2d;
          break;
        }
        case 19: {
          mask = 0xae;
          break;
        }
        case 20: {
          mask = 0x48;
          break;
        }
        case 21: {
          mask = 0x0;
          break;
        }
        case 22: {
          mask = 0x44;
          break;
        }
        case 23: {
          mask = 0xf1;
          break;
        }
        case 24: {
          mask = 0xf6;
          break;
        }
        case 25: {
          mask = 0x8d;
          break;
        }
        case 26: {
          mask = 0x78;
          break;
        }
        case 27: {
          mask = 0x89;
          break;
        }
        case 28: {
          mask = 0xfb;
          break;
        }
        case 29: {
          mask = 0x4d;
          break;
        }
        case 30: {
          mask = 0x2a;
          break;
        }
        case 31: {
          mask = 0xbc;
          break;
        }
        case 32: {
          mask = 0xbe;
          break;
        }
        case 33: {
          mask = 0x38;
          break;
        }
        case 34: {
          mask = 0x68;
          break;
        }
        case 35: {
          mask = 0x67;
          break;
        }
        case 36: {
          mask = 0x90;
          break;
        }
        case 37: {
          mask = 0x37;
          break;
        }
        case 38: {
          mask = 0x69;
          break;
        }
        case 39: {
          mask = 0x43;
          break;
        }
        case 40: {
          mask = 0xc0;
          break;
        }
        case 41: {
          mask = 0x93;
          break;
        }
        case 42: {
          mask = 0xcf;
          break;
        }
        case 43: {
          mask = 0x2;
          break;
        }
        case 44: {
          mask = 0x16;
          break;
        }
        case 45: {
          mask = 0xbf;
          break;
        }
        case 46: {
          mask = 0x5;
          break;
        }
        case 47: {
          mask = 0xcb;
          break;
        }
        case 48: {
          mask = 0x8c;
          break;
        }
        case 49: {
          mask = 0xbb;
          break;
        }
        case 50: {
          mask = 0x66;
          break;
        }
        case 51: {
          mask = 0x46;
          break;
        }
        case 52: {
          mask = 0x26;
          break;
        }
        case 53: {
          mask = 0xa5;
          break;
        }
        case 54: {
          mask = 0xe1;
          break;
        }
        case 55: {
          mask = 0xd2;
          break;
        }
        case 56: {
          mask = 0xe8;
          break;
        }
        case 57: {
          mask = 0x41;
          break;
        }
        case 58: {
          mask = 0x7a;
          break;
        }
        case 59: {
          mask = 0xd;
          break;
        }
        case 60: {
          mask = 0xed;
          break;
        }
        case 61: {
          mask = 0x28;
          break;
        }
        case 62: {
          mask = 0x6c;
          break;
        }
        case 63: {
          mask = 0x87;
          break;
        }
        case 64: {
          mask = 0x81;
          break;
        }
        case 65: {
          mask = 0xba;
          break;
        }
        case 66: {
          mask = 0xec;
          break;
        }
        case 67: {
          mask = 0x14;
          break;
        }
        case 68: {
          mask = 0x13;
          break;
        }
        case 69: {
          mask = 0x9a;
          break;
        }
        case 70: {
          mask = 0x3f;
          break;
        }
        case 71: {
          mask = 0x9f;
          break;
        }
        case 72: {
          mask = 0xd8;
          break;
        }
        case 73: {
          mask = 0x6a;
          break;
        }
        case 74: {
          mask = 0x35;
          break;
        }
        case 75: {
          mask = 0xd4;
          break;
        }
        case 76: {
          mask = 0x8b;
          break;
        }
        case 77: {
          mask = 0x6b;
          break;
        }
        case 78: {
          mask = 0x9c;
          break;
        }
        case 79: {
          mask = 0x54;
          break;
        }
        case 80: {
          mask = 0x27;
          break;
        }
        case 81: {
          mask = 0xc4;
          break;
        }
        case 82: {
          mask = 0x31;
          break;
        }
        case 83: {
          mask = 0x11;
          break;
        }
        case 84: {
          mask = 0xef;
          break;
        }
        case 85: {
          mask = 0x1d;
          break;
        }
        case 86: {
          mask = 0x19;
          break;
        }
        case 87: {
          mask = 0xb3;
          break;
        }
        case 88: {
          mask = 0x5b;
          break;
        }
        case 89: {
          mask = 0x8e;
          break;
        }
        case 90: {
          mask = 0x6d;
          break;
        }
        case 91: {
          mask = 0x8;
          break;
        }
        case 92: {
          mask = 0x10;
          break;
        }
        case 93: {
          mask = 0x94;
          break;
        }
        case 94: {
          mask = 0x52;
          break;
        }
        case 95: {
          mask = 0x60;
          break;
        }
        case 96: {
          mask = 0xc5;
          break;
        }
        case 97: {
          mask = 0x58;
          break;
        }
        case 98: {
          mask = 0xe4;
          break;
        }
        case 99: {
          mask = 0x1f;
          break;
        }
        case 100: {
          mask = 0x62;
          break;
        }
        case 101: {
          mask = 0xc3;
          break;
        }
        case 102: {
          mask = 0x2b;
          break;
        }
        case 103: {
          mask = 0x21;
          break;
        }
        case 104: {
          mask = 0xe3;
          break;
        }
        case 105: {
          mask = 0x92;
          break;
        }
        case 106: {
          mask = 0xc6;
          break;
        }
        case 107: {
          mask = 0xd7;
          break;
        }
        case 108: {
          mask = 0x47;
          break;
        }
        case 109: {
          mask = 0x7d;
          break;
        }
        case 110: {
          mask = 0xc1;
          break;
        }
        case 111: {
          mask = 0x5c;
          break;
        }
        case 112: {
          mask = 0x64;
          break;
        }
        case 113: {
          mask = 0x6;
          break;
        }
        case 114: {
          mask = 0x42;
          break;
        }
        case 115: {
          mask = 0xca;
          break;
        }
        case 116: {
          mask = 0x2e;
          break;
        }
        case 117: {
          mask = 0xf7;
          break;
        }
        case 118: {
          mask = 0xe0;
          break;
        }
        case 119: {
          mask = 0x79;
          break;
        }
        case 120: {
          mask = 0xb1;
          break;
        }
        case 121: {
          mask = 0x63;
          break;
        }
        case 122: {
          mask = 0xd1;
          break;
        }
        case 123: {
          mask = 0x73;
          break;
        }
        case 124: {
          mask = 0xd3;
          break;
        }
        case 125: {
          mask = 0xf5;
          break;
        }
        case 126: {
          mask = 0x55;
          break;
        }
        case 127: {
          mask = 0xbd;
          break;
        }
        case 128: {
          mask = 0x3a;
          break;
        }
        case 129: {
          mask = 0xc2;
          break;
        }
        case 130: {
          mask = 0xea;
          break;
        }
        case 131: {
          mask = 0xb7;
          break;
        }
        case 132: {
          mask = 0x88;
          break;
        }
        case 133: {
          mask = 0x4;
          break;
        }
        case 134: {
          mask = 0xd5;
          break;
        }
        case 135: {
          mask = 0x84;
          break;
        }
        case 136: {
          mask = 0xf9;
          break;
        }
        case 137: {
          mask = 0xad;
          break;
        }
        case 138: {
          mask = 0xdd;
          break;
        }
        case 139: {
          mask = 0xf;
          break;
        }
        case 140: {
          mask = 0x33;
          break;
        }
        case 141: {
          mask = 0x1c;
          break;
        }
        case 142: {
          mask = 0xaf;
          break;
        }
        case 143: {
          mask = 0x96;
          break;
        }
        case 144: {
          mask = 0x77;
          break;
        }
        case 145: {
          mask = 0xf0;
          break;
        }
        case 146: {
          mask = 0x6f;
          break;
        }
        case 147: {
          mask = 0x1b;
          break;
        }
        case 148: {
          mask = 0xa9;
          break;
        }
        case 149: {
          mask = 0xda;
          break;
        }
        case 150: {
          mask = 0xde;
          break;
        }
        case 151: {
          mask = 0xd9;
          break;
        }
        case 152: {
          mask = 0xdb;
          break;
        }
        case 153: {
          mask = 0x65;
          break;
        }
        case 154: {
          mask = 0xdf;
          break;
        }
        case 155: {
          mask = 0x8f;
          break;
        }
        case 156: {
          mask = 0x59;
          break;
        }
        case 157: {
          mask = 0x12;
          break;
        }
        case 158: {
          mask = 0x20;
          break;
        }
        case 159: {
          mask = 0x3d;
          break;
        }
        case 160: {
          mask = 0x39;
          break;
        }
        case 161: {
          mask = 0x34;
          break;
        }
        case 162: {
          mask = 0x36;
          break;
        }
        case 163: {
          mask = 0x32;
          break;
        }
        case 164: {
          mask = 0x85;
          break;
        }
        case 165: {
          mask = 0xe2;
          break;
        }
        case 166: {
          mask = 0xaa;
          break;
        }
        case 167: {
          mask = 0xab;
          break;
        }
        case 168: {
          mask = 0xa4;
          break;
        }
        case 169: {
          mask = 0x80;
          break;
        }
        case 170: {
          mask = 0x74;
          break;
        }
        case 171: {
          mask = 0x1a;
          break;
        }
        case 172: {
          mask = 0x1e;
          break;
        }
        case 173: {
          mask = 0x2c;
          break;
        }
        case 174: {
          mask = 0x86;
          break;
        }
        case 175: {
          mask = 0xe6;
          break;
        }
        case 176: {
          mask = 0x4a;
          break;
        }
        case 177: {
          mask = 0x3b;
          break;
        }
        case 178: {
          mask = 0x49;
          break;
        }
        case 179: {
          mask = 0x4f;
          break;
        }
        case 180: {
          mask = 0xe7;
          break;
        }
        case 181: {
          mask = 0x6e;
          break;
        }
        case 182: {
          mask = 0xb2;
          break;
        }
        case 183: {
          mask = 0x75;
          break;
        }
        case 184: {
          mask = 0xc7;
          break;
        }
        case 185: {
          mask = 0x29;
          break;
        }
        case 186: {
          mask = 0x2f;
          break;
        }
        case 187: {
          mask = 0x17;
          break;
        }
        case 188: {
          mask = 0x56;
          break;
        }
        case 189: {
          mask = 0x25;
          break;
        }
        case 190: {
          mask = 0xb6;
          break;
        }
        case 191: {
          mask = 0xf2;
          break;
        }
        case 192: {
          mask = 0x71;
          break;
        }
        case 193: {
          mask = 0xfa;
          break;
        }
        case 194: {
          mask = 0x9b;
          break;
        }
        case 195: {
          mask = 0xa;
          break;
        }
        case 196: {
          mask = 0xdc;
          break;
        }
        case 197: {
          mask = 0x22;
          break;
        }
        case 198: {
          mask = 0xee;
          break;
        }
        case 199: {
          mask = 0x5e;
          break;
        }
        case 200: {
          mask = 0x51;
          break;
        }
        case 201: {
          mask = 0x9d;
          break;
        }
        case 202: {
          mask = 0x4e;
          break;
        }
        case 203: {
          mask = 0xa6;
          break;
        }
        case 204: {
          mask = 0x70;
          break;
        }
        case 205: {
          mask = 0x8a;
          break;
        }
        case 206: {
          mask = 0xff;
          break;
        }
        case 207: {
          mask = 0xfd;
          break;
        }
        case 208: {
          mask = 0x91;
          break;
        }
        case 209: {
          mask = 0x76;
          break;
        }
        case 210: {
          mask = 0xd0;
          break;
        }
        case 211: {
          mask = 0x23;
          break;
        }
        case 212: {
          mask = 0xfc;
          break;
        }
        case 213: {
          mask = 0xa1;
          break;
        }
        case 214: {
          mask = 0xb4;
          break;
        }
        case 215: {
          mask = 0x7c;
          break;
        }
        case 216: {
          mask = 0x72;
          break;
        }
        case 217: {
          mask = 0xc;
          break;
        }
        case 218: {
          mask = 0x97;
          break;
        }
        case 219: {
          mask = 0x83;
          break;
        }
        case 220: {
          mask = 0x7b;
          break;
        }
        case 221: {
          mask = 0x9e;
          break;
        }
        case 222: {
          mask = 0x5a;
          break;
        }
        case 223: {
          mask = 0xf4;
          break;
        }
        case 224: {
          mask = 0xcc;
          break;
        }
        case 225: {
          mask = 0xeb;
          break;
        }
        case 226: {
          mask = 0xe5;
          break;
        }
        case 227: {
          mask = 0x15;
          break;
        }
        case 228: {
          mask = 0xb5;
          break;
        }
        case 229: {
          mask = 0x30;
          break;
        }
        case 230: {
          mask = 0xa2;
          break;
        }
        case 231: {
          mask = 0xcd;
          break;
        }
        case 232: {
          mask = 0xa0;
          break;
        }
        case 233: {
          mask = 0x57;
          break;
        }
        case 234: {
          mask = 0x7;
          break;
        }
        case 235: {
          mask = 0x5d;
          break;
        }
        case 236: {
          mask = 0x40;
          break;
        }
        case 237: {
          mask = 0x7e;
          break;
        }
        case 238: {
          mask = 0xd6;
          break;
        }
        case 239: {
          mask = 0xce;
          break;
        }
        case 240: {
          mask = 0x24;
          break;
        }
        case 241: {
          mask = 0x3e;
          break;
        }
        case 242: {
          mask = 0xa8;
          break;
        }
        case 243: {
          mask = 0x95;
          break;
        }
        case 244: {
          mask = 0xe9;
          break;
        }
        case 245: {
          mask = 0xc9;
          break;
        }
        case 246: {
          mask = 0xb0;
          break;
        }
        case 247: {
          mask = 0x3;
          break;
        }
        case 248: {
          mask = 0x61;
          break;
        }
        case 249: {
          mask = 0xa3;
          break;
        }
        case 250: {
          mask = 0xfe;
          break;
        }
        case 251: {
          mask = 0x53;
          break;
        }
        case 252: {
          mask = 0xc8;
          break;
        }
        case 253: {
          mask = 0x7f;
          break;
        }
        case 254: {
          mask = 0x4c;
          break;
        }
        // Only type 255 reaches the default, since the explicit cases cover 0 through 254.
        default: {
          mask = 0xf3;
          break;
        }
      }

      // combined carries both key bytes: its low byte feeds keyA and its second byte feeds keyB.
      int combined = length ^ seed;
      // Subtracting the mask and adding 256 when the result is negative keeps the key in 0 to 255;
      // a low byte of 0x10 with mask 0x4b gives -59, which becomes 197.
      int keyA = (combined & 0xFF) - mask;
      if (keyA < 0) {
        keyA += 256;
      }
      // keyB takes bits 8 to 15 of combined and wraps the same way.
      int keyB = ((combined & 0xFFFF) >>> 8) - mask;
      if (keyB < 0) {
        keyB += 256;
      }

      // Keys alternate by position, keyA for even and keyB for odd; the first char is decoded too,
      // even though it chose the mask.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyA);
          // After each use the key rotates right by 3 within 8 bits and is XORed with the char
          // just decoded, so later keys depend on earlier output; key 197 (0xC5) rotates to 0xB8
          // before the XOR.
          keyA = ((keyA >>> 3) | (keyA << 5)) ^ chars[i];
          keyA &= 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ keyB);
          keyB = ((keyB >>> 3) | (keyB << 5)) ^ chars[i];
          keyB &= 0xFF;
        }
      }
      // Interned and stored, so every later call for this index returns this same instance.
      stringCache[index] = new String(chars).intern();
    }

    return stringCache[index];
  }

  // throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, and T is inferred as RuntimeException at the call
    // site, so any Throwable, checked or not, leaves without a throws clause; the method never
    // returns normally.
    throw (T) thrown;
  }
}
