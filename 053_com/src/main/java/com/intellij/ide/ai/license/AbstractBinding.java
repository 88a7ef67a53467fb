package com.intellij.ide.ai.license;

import com.intellij.account.commands.CommandOwner;
import com.intellij.ide.ai.Config;
import com.intellij.ide.ai.Holder;
import com.intellij.ide.ai.Subject;
import com.intellij.ide.dialogs.AppSettings;
import com.intellij.ide.dialogs.CheckerFactory;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ide.statistics.Configuration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractBinding extends ServiceDispatcher {
  protected final @NotNull Config owner;
  protected final AppSettings model;
  private boolean changed;

  protected AbstractBinding(final @NotNull Config owner,
                            final @NotNull Subject subject,
                            final @NotNull AppSettings model,
                            final @NotNull CheckerFactory checker,
                            long keyedSeed) {
    // the seed is split into the high, middle and low parts the base constructor expects
    super((int) ((keyedSeed ^ 0x1f863e92232bL) >>> 32), checker,
          (short) ((keyedSeed ^ 0x1f863e92232bL) << 32 >>> 48),
          (int) ((keyedSeed ^ 0x1f863e92232bL) << 48 >>> 48));
    if (owner == null) fail(0);
    if (subject == null) fail(1);
    if (model == null) fail(2);
    if (checker == null) fail(3);
    long partsKey = keyedSeed ^ 0x73d5b4c51070L;
    int high = (int) (partsKey >>> 32);
    int middle = (int) (partsKey << 32 >>> 48);
    int low = (int) (partsKey << 48 >>> 48);
    long connectKey = keyedSeed ^ 0x1ca82354ea44L;
    long mergeKey = keyedSeed ^ 0x66b5eec4cd8bL;
    long listenKey = keyedSeed ^ 0x3c7716f44495L;
    long supplyKey = keyedSeed ^ 0x7fb98d671ceeL;
    this.owner = owner;
    this.model = model;
    try {
      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(3531379724889454739L, keyedSeed).get(null), high, (short) middle, null, low);
      Method target = ReflectionHelper.method(3532450364911443872L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(3563658367189922587L, keyedSeed).get(null), high, (short) middle, null, low);
      target = ReflectionHelper.method(3532450364911443872L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(connectKey, ReflectionHelper.field(3535116544919719719L, keyedSeed).get(null), null);
      target = ReflectionHelper.method(3571216898895499769L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(3566297665600547638L, keyedSeed).get(null),
                                       ReflectionHelper.field(3563658367189922587L, keyedSeed).get(null),
                                       ReflectionHelper.field(3531379724889454739L, keyedSeed).get(null),
                                       (BiFunction<ActionTask, ActionTask, ActionTask>) (previous, latest) -> {
                                         try {
                                           long seed = 62257097532504L;
                                           String[] markers = BindingState.markers();
                                           if (markers != null) return latest;
                                           // the flag records whether the latest value replaced the previous one
                                           if (latest != null) {
                                             ReflectionHelper.field(-2299395623492457998L, seed).setBoolean(this, true);
                                             return latest;
                                           }
                                           ReflectionHelper.field(-2299395623492457998L, seed).setBoolean(this, false);
                                           return previous;
                                         }
                                         catch (Throwable t) {
                                           throw rethrow(t);
                                         }
                                       }, mergeKey);
      target = ReflectionHelper.method(3558654718983494705L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(listenKey, ReflectionHelper.field(3566297665600547638L, keyedSeed).get(null), (Consumer<ActionTask>) task -> {
        try {
          long seed = 41150118706081L;
          long stateKey = seed ^ 0x7ef8b8d186bL;
          int stateHigh = (int) (stateKey >>> 32);
          int stateMiddle = (int) (stateKey << 32 >>> 48);
          int stateLow = (int) (stateKey << 48 >>> 48);
          if (task != null) return;
          BindingState state = ReflectionHelper.field(4607176022146627083L, seed).getBoolean(this)
                               ? (BindingState) ReflectionHelper.field(4114758561761161352L, seed).get(null)
                               : (BindingState) ReflectionHelper.field(4138768876084935424L, seed).get(null);
          Object[] stateArgs = ReflectionHelper.args(state, stateHigh, (short) stateMiddle, null, stateLow);
          Method handler = ReflectionHelper.method(4115934771609524155L, seed);
          try {
            handler.invoke(this, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      target = ReflectionHelper.method(3546107886792826560L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(3534773824087498409L, keyedSeed).get(null),
                                       ReflectionHelper.field(3532221921364500857L, keyedSeed).get(null), supplyKey,
                                       (Function<Subject, CardEvent>) this::resolveState);
      target = ReflectionHelper.method(3561435519200571823L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(connectKey, ReflectionHelper.field(3532102474160197749L, keyedSeed).get(null), null);
      target = ReflectionHelper.method(3571216898895499769L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(listenKey, ReflectionHelper.field(3534773824087498409L, keyedSeed).get(null), (Consumer<CardEvent>) event -> {
        try {
          long seed = 97183798513725L;
          long checkKey = seed ^ 0x7abacc7e31a4L;
          long readKey = seed ^ 0x685c09fc0067L;
          long refreshKey = seed ^ 0x159c43e009c3L;
          String[] markers = BindingState.markers();
          Object current = event;
          if (markers == null) {
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method handler = ReflectionHelper.method(-3275469661788393076L, seed);
            boolean skip;
            try {
              skip = (Boolean) handler.invoke(current, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (skip) return;
            Object[] readArgs = ReflectionHelper.args(readKey);
            Method reader = ReflectionHelper.method(-3275855256454940396L, seed);
            try {
              current = reader.invoke(event, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (current != null) {
            Object[] refreshArgs = ReflectionHelper.args(refreshKey, ReflectionHelper.field(-3277629555716901902L, seed).get(null), null);
            Method refresher = ReflectionHelper.method(-3312243674527747458L, seed);
            try {
              refresher.invoke(this, refreshArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      target = ReflectionHelper.method(3546107886792826560L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(4013971922786015490L, keyedSeed).get(null),
                                       ReflectionHelper.field(3532102474160197749L, keyedSeed).get(null), supplyKey,
                                       (Function<CommandOwner, Runnable>) commandOwner -> commandOwner != null ? () -> {
                                         try {
                                           long seed = 49250034489438L;
                                           Object[] refreshArgs = ReflectionHelper.args(seed ^ 0x65c220f99c54L);
                                           Method refresher = ReflectionHelper.method(-7200863449709189362L, seed);
                                           try {
                                             refresher.invoke(this, refreshArgs);
                                           }
                                           catch (InvocationTargetException e) {
                                             throw e.getTargetException();
                                           }
                                         }
                                         catch (Throwable t) {
                                           throw rethrow(t);
                                         }
                                       } : null);
      target = ReflectionHelper.method(3561435519200571823L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(connectKey, ReflectionHelper.field(3532221921364500857L, keyedSeed).get(null), subject);
      target = ReflectionHelper.method(3571216898895499769L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(3558272475359091379L, keyedSeed).get(null),
                                       ReflectionHelper.field(3532221921364500857L, keyedSeed).get(null), supplyKey,
                                       (Function<Subject, String>) candidate -> {
                                         try {
                                           long seed = 88883583013844L;
                                           Object[] formatArgs = ReflectionHelper.args(candidate, model, seed ^ 0x3defec908d3eL);
                                           Method formatter = ReflectionHelper.method(6312753368941804129L, seed);
                                           try {
                                             return (String) formatter.invoke(null, formatArgs);
                                           }
                                           catch (InvocationTargetException e) {
                                             throw e.getTargetException();
                                           }
                                         }
                                         catch (Throwable t) {
                                           throw rethrow(t);
                                         }
                                       });
      target = ReflectionHelper.method(3561435519200571823L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  protected final CardEvent<CommandOwner> resolveState(@NotNull Subject subject) {
    try {
      long seed = 126403762224973L;
      long partsKey = seed ^ 0x7c660ef6378L;
      int high = (int) (partsKey >>> 32);
      int middle = (int) (partsKey << 32 >>> 48);
      int low = (int) (partsKey << 48 >>> 48);
      String[] markers = BindingState.markers();
      Object[] callArgs;
      Method target;
      if (markers == null && subject == null) {
        callArgs = ReflectionHelper.args(4);
        target = ReflectionHelper.method(8864188433036027483L, seed);
        try {
          target.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      callArgs = ReflectionHelper.args(subject, ReflectionHelper.field(9077059387382075231L, seed).get(this), high, (short) middle, low);
      target = ReflectionHelper.method(8984537690822872406L, seed);
      Object resolved;
      try {
        resolved = target.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(resolved);
      target = ReflectionHelper.method(9077256391044106999L, seed);
      try {
        return (CardEvent) target.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static @Nullable CommandOwner findValue(@NotNull Subject subject, @NotNull AppSettings settings, int high, short middle, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long lookupKey = key ^ 0x51ed1e0df4d6L;
      String[] markers = BindingState.markers();
      Object[] callArgs;
      Method target;
      if (subject == null) {
        callArgs = ReflectionHelper.args(5);
        target = ReflectionHelper.method(1764262803915556131L, key);
        try {
          target.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = settings;
      if (markers == null) {
        if (value == null) {
          callArgs = ReflectionHelper.args(6);
          target = ReflectionHelper.method(1764262803915556131L, key);
          try {
            target.invoke(null, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        callArgs = ReflectionHelper.args(subject, lookupKey);
        target = ReflectionHelper.method(2184363687212589168L, key);
        Object found;
        try {
          found = target.invoke(settings, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = ReflectionHelper.args(found);
        target = ReflectionHelper.method(2211129750741888813L, key);
        Object sequence;
        try {
          sequence = target.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = ReflectionHelper.args((Function<Holder, CommandOwner>) holder -> {
          try {
            long seed = 19016474704427L;
            Object[] holderArgs = ReflectionHelper.args(seed ^ 0x8abfb658a82L);
            Method accessor = ReflectionHelper.method(4288822931209273281L, seed);
            try {
              return (CommandOwner) accessor.invoke(holder, holderArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
        target = ReflectionHelper.method(2210841754074449225L, key);
        Object mapped;
        try {
          mapped = target.invoke(sequence, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = ReflectionHelper.args(null);
        target = ReflectionHelper.method(2229124979019490741L, key);
        try {
          value = target.invoke(mapped, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CommandOwner) value;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  protected static String describe(Subject subject, @NotNull AppSettings settings, long keyedSeed) {
    try {
      String[] markers = BindingState.markers();
      Object[] callArgs = markers;
      if (keyedSeed >= 0L) {
        if (markers == null && settings == null) {
          Object[] failArgs = ReflectionHelper.args(7);
          Method reporter = ReflectionHelper.method(-2691758784034797572L, keyedSeed);
          try {
            reporter.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        callArgs = ReflectionHelper.args(subject);
      }
      Method target = ReflectionHelper.method(-2549686970274446277L, keyedSeed);
      try {
        return (String) target.invoke(settings, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void refreshLayout(long keyedSeed) {
    try {
      long ownerKey = keyedSeed ^ 0x10cd2c422e38L;
      long storeKey = keyedSeed ^ 0x4f7d41fddf4L;
      Object slot = ReflectionHelper.field(485845941746575641L, keyedSeed).get(null);
      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(483173940057073605L, keyedSeed).get(null), ownerKey);
      Method target = ReflectionHelper.method(475486692905768211L, keyedSeed);
      Object found;
      try {
        found = target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args((CommandOwner) found);
      target = ReflectionHelper.method(486352915070087600L, keyedSeed);
      Object converted;
      try {
        converted = target.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(storeKey, slot, converted);
      target = ReflectionHelper.method(450248391394518601L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(storeKey, ReflectionHelper.field(483173940057073605L, keyedSeed).get(null), null);
      target = ReflectionHelper.method(450248391394518601L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  boolean isOwnedBy(long keyedSeed) {
    try {
      long lookupKey = keyedSeed ^ 0x5524336003ffL;
      long partsKey = keyedSeed ^ 0x3b2dbe138c51L;
      int high = (int) (partsKey >>> 32);
      int middle = (int) (partsKey << 32 >>> 48);
      int low = (int) (partsKey << 48 >>> 48);
      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(3131027214169963278L, keyedSeed).get(null), lookupKey);
      Method target = ReflectionHelper.method(3124936608196917460L, keyedSeed);
      Object found;
      try {
        found = target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Subject subject = (Subject) found;
      Object source = ReflectionHelper.field(3132340938459109855L, keyedSeed).get(this);
      callArgs = ReflectionHelper.args(high, (short) middle, low);
      target = ReflectionHelper.method(3147673181425130402L, keyedSeed);
      Subject expected;
      try {
        expected = (Subject) target.invoke(source, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return subject.equals(expected);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean canActivate(int high, short middle, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long checkKey = key ^ 0xdd417e66278L;
      String[] markers = BindingState.markers();
      Object[] callArgs = ReflectionHelper.args(checkKey);
      Method target = ReflectionHelper.method(5260468901645949426L, key);
      boolean result;
      try {
        result = (Boolean) target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // the second check only runs for a positive key part when no state markers are present
      if (high > 0 && markers == null) {
        if (!result) return false;
        Object source = ReflectionHelper.field(5261063663412256685L, key).get(this);
        callArgs = ReflectionHelper.emptyArgs();
        target = ReflectionHelper.method(5265784365184964004L, key);
        try {
          result = (Boolean) target.invoke(source, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void applyChanges(@NotNull long keyedSeed, @NotNull Configuration settings) {
    try {
      long checkKey = keyedSeed ^ 0x497380cde3fdL;
      long storeKey = keyedSeed ^ 0x86d4bf013ceL;
      String[] markers = BindingState.markers();
      Object[] callArgs;
      Method target;
      if (settings == null) {
        callArgs = ReflectionHelper.args(8);
        target = ReflectionHelper.method(-3567172998773566682L, keyedSeed);
        try {
          target.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      callArgs = markers;
      if (keyedSeed > 0L) {
        if (markers == null) {
          Object[] checkArgs = ReflectionHelper.args(checkKey);
          Method check = ReflectionHelper.method(-3997590907826005897L, keyedSeed);
          boolean ready;
          try {
            ready = (Boolean) check.invoke(this, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!ready) return;
        }
        callArgs = ReflectionHelper.args(storeKey, ReflectionHelper.field(-3991784557040748688L, keyedSeed).get(null), settings);
      }
      target = ReflectionHelper.method(-4033652842724251533L, keyedSeed);
      try {
        target.invoke(this, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void fail(int index) {
    long seed = 131661739296850L;
    String[] markers = BindingState.markers();
    String format = decryptString(483124020 + 9558, -483124020 - 21434, (int) seed);
    Object[] args = new Object[3];
    if (markers == null) {
      switch (index) {
        case 1:
          args[0] = decryptString(483124020 + 9556, -483124020 - 19798, (int) seed);
          break;
        case 2:
          args[0] = decryptString(483124020 + 9557, -483124020 - 15520, (int) seed);
          break;
        case 3:
          args[0] = decryptString(483124020 + 9562, 483124020 + (char) -26541, (int) seed);
          break;
        case 4:
        case 5:
          args[0] = decryptString(483124020 + 9563, 483124020 + 30050, (int) seed);
          break;
        case 6:
        case 7:
          args[0] = decryptString(483124020 + 9560, -483124020 - 29655, (int) seed);
          break;
        case 8:
          args[0] = decryptString(483124020 + 9561, -483124020 + -(char) -25995, (int) seed);
          break;
        default:
          args[0] = decryptString(483124020 + 9559, 483124020 + 13461, (int) seed);
          break;
      }
    }
    args[1] = decryptString(483124020 + 9550, -483124020 - 10193, (int) seed);
    if (markers == null) {
      switch (index) {
        case 4:
          args[2] = decryptString(483124020 + 9548, 483124020 + 21700, (int) seed);
          break;
        case 5:
        case 6:
          args[2] = decryptString(483124020 + 9549, 483124020 + (char) -26375, (int) seed);
          break;
        case 7:
          args[2] = decryptString(483124020 + 9554, 483124020 + 14261, (int) seed);
          break;
        case 8:
          args[2] = decryptString(483124020 + 9555, -483124020 - 9907, (int) seed);
          break;
        default:
          args[2] = decryptString(483124020 + 9551, 483124020 + 24357, (int) seed);
          break;
      }
    }
    String formatted = String.format(format, args);
    throw new IllegalArgumentException(formatted);
  }

  private static String decryptString(int id, int keyBits, int seed) {
    int slot = (id ^ seed ^ 0xffff80d8) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 255) {
        case 0: offset = 175; break;
        case 1: offset = 100; break;
        case 2: offset = 222; break;
        case 3: offset = 42; break;
        case 4: offset = 243; break;
        case 5: offset = 20; break;
        case 6: offset = 159; break;
        case 7: offset = 207; break;
        case 8: offset = 21; break;
        case 9: offset = 81; break;
        case 10: offset = 95; break;
        case 11: offset = 62; break;
        case 12: offset = 69; break;
        case 13: offset = 49; break;
        case 14: offset = 206; break;
        case 15: offset = 134; break;
        case 16: offset = 167; break;
        case 17: offset = 10; break;
        case 18: offset = 204; break;
        case 19: offset = 3; break;
        case 20: offset = 70; break;
        case 21: offset = 105; break;
        case 22: offset = 163; break;
        case 23: offset = 30; break;
        case 24: offset = 104; break;
        case 25: offset = 101; break;
        case 26: offset = 87; break;
        case 27: offset = 56; break;
        case 28: offset = 72; break;
        case 29: offset = 4; break;
        case 30: offset = 108; break;
        case 31: offset = 129; break;
        case 32: offset = 215; break;
        case 33: offset = 79; break;
        case 34: offset = 94; break;
        case 35: offset = 247; break;
        case 36: offset = 121; break;
        case 37: offset = 187; break;
        case 38: offset = 52; break;
        case 39: offset = 148; break;
        case 40: offset = 188; break;
        case 41: offset = 144; break;
        case 42: offset = 96; break;
        case 43: offset = 197; break;
        case 44: offset = 113; break;
        case 45: offset = 232; break;
        case 46: offset = 91; break;
        case 47: offset = 151; break;
        case 48: offset = 11; break;
        case 49: offset = 184; break;
        case 50: offset = 142; break;
        case 51: offset = 22; break;
        case 52: offset = 154; break;
        case 53: offset = 133; break;
        case 54: offset = 239; break;
        case 55: offset = 39; break;
        case 56: offset = 181; break;
        case 57: offset = 178; break;
        case 58: offset = 131; break;
        case 59: offset = 124; break;
        case 60: offset = 201; break;
        case 61: offset = 180; break;
        case 62: offset = 152; break;
        case 63: offset = 90; break;
        case 64: offset = 41; break;
        case 65: offset = 191; break;
        case 66: offset = 196; break;
        case 67: offset = 68; break;
        case 68: offset = 146; break;
        case 69: offset = 118; break;
        case 70: offset = 29; break;
        case 71: offset = 141; break;
        case 72: offset = 71; break;
        case 73: offset = 202; break;
        case 74: offset = 237; break;
        case 75: offset = 168; break;
        case 76: offset = 123; break;
        case 77: offset = 84; break;
        case 78: offset = 238; break;
        case 79: offset = 102; break;
        case 80: offset = 135; break;
        case 81: offset = 192; break;
        case 82: offset = 34; break;
        case 83: offset = 59; break;
        case 84: offset = 33; break;
        case 85: offset = 14; break;
        case 86: offset = 171; break;
        case 87: offset = 249; break;
        case 88: offset = 119; break;
        case 89: offset = 242; break;
        case 90: offset = 155; break;
        case 91: offset = 165; break;
        case 92: offset = 83; break;
        case 93: offset = 12; break;
        case 94: offset = 140; break;
        case 95: offset = 198; break;
        case 96: offset = 5; break;
        case 97: offset = 46; break;
        case 98: offset = 58; break;
        case 99: offset = 23; break;
        case 100: offset = 240; break;
        case 101: offset = 17; break;
        case 102: offset = 65; break;
        case 103: offset = 158; break;
        case 104: offset = 162; break;
        case 105: offset = 111; break;
        case 106: offset = 160; break;
        case 107: offset = 145; break;
        case 108: offset = 116; break;
        case 109: offset = 221; break;
        case 110: offset = 31; break;
        case 111: offset = 173; break;
        case 112: offset = 224; break;
        case 113: offset = 156; break;
        case 114: offset = 125; break;
        case 115: offset = 189; break;
        case 116: offset = 199; break;
        case 117: offset = 122; break;
        case 118: offset = 212; break;
        case 119: offset = 82; break;
        case 120: offset = 7; break;
        case 121: offset = 1; break;
        case 122: offset = 74; break;
        case 123: offset = 220; break;
        case 124: offset = 250; break;
        case 125: offset = 13; break;
        case 126: offset = 246; break;
        case 127: offset = 38; break;
        case 128: offset = 245; break;
        case 129: offset = 67; break;
        case 130: offset = 92; break;
        case 131: offset = 66; break;
        case 132: offset = 166; break;
        case 133: offset = 228; break;
        case 134: offset = 179; break;
        case 135: offset = 80; break;
        case 136: offset = 36; break;
        case 137: offset = 149; break;
        case 138: offset = 236; break;
        case 139: offset = 2; break;
        case 140: offset = 241; break;
        case 141: offset = 127; break;
        case 142: offset = 32; break;
        case 143: offset = 76; break;
        case 144: offset = 93; break;
        case 145: offset = 25; break;
        case 146: offset = 195; break;
        case 147: offset = 77; break;
        case 148: offset = 136; break;
        case 149: offset = 6; break;
        case 150: offset = 40; break;
        case 151: offset = 193; break;
        case 152: offset = 210; break;
        case 153: offset = 233; break;
        case 154: offset = 253; break;
        case 155: offset = 50; break;
        case 156: offset = 255; break;
        case 157: offset = 99; break;
        case 158: offset = 226; break;
        case 159: offset = 51; break;
        case 160: offset = 227; break;
        case 161: offset = 88; break;
        case 162: offset = 53; break;
        case 163: offset = 45; break;
        case 164: offset = 8; break;
        case 165: offset = 47; break;
        case 166: offset = 9; break;
        case 167: offset = 211; break;
        case 168: offset = 185; break;
        case 169: offset = 130; break;
        case 170: offset = 213; break;
        case 171: offset = 85; break;
        case 172: offset = 98; break;
        case 173: offset = 234; break;
        case 174: offset = 231; break;
        case 175: offset = 60; break;
        case 176: offset = 107; break;
        case 177: offset = 164; break;
        case 178: offset = 73; break;
        case 179: offset = 97; break;
        case 180: offset = 109; break;
        case 181: offset = 110; break;
        case 182: offset = 126; break;
        case 183: offset = 27; break;
        case 184: offset = 161; break;
        case 185: offset = 64; break;
        case 186: offset = 75; break;
        case 187: offset = 216; break;
        case 188: offset = 143; break;
        case 189: offset = 186; break;
        case 190: offset = 54; break;
        case 191: offset = 214; break;
        case 192: offset = 138; break;
        case 193: offset = 89; break;
        case 194: offset = 106; break;
        case 195: offset = 177; break;
        case 196: offset = 251; break;
        case 197: offset = 19; break;
        case 198: offset = 16; break;
        case 199: offset = 48; break;
        case 200: offset = 153; break;
        case 201: offset = 26; break;
        case 202: offset = 28; break;
        case 203: offset = 230; break;
        case 204: offset = 115; break;
        case 205: offset = 219; break;
        case 206: offset = 18; break;
        case 207: offset = 225; break;
        case 208: offset = 117; break;
        case 209: offset = 217; break;
        case 210: offset = 183; break;
        case 211: offset = 103; break;
        case 212: offset = 203; break;
        case 213: offset = 44; break;
        case 214: offset = 244; break;
        case 215: offset = 254; break;
        case 216: offset = 43; break;
        case 217: offset = 112; break;
        case 218: offset = 24; break;
        case 219: offset = 218; break;
        case 220: offset = 190; break;
        case 221: offset = 174; break;
        case 222: offset = 61; break;
        case 223: offset = 208; break;
        case 224: offset = 35; break;
        case 225: offset = 57; break;
        case 226: offset = 137; break;
        case 227: offset = 172; break;
        case 228: offset = 248; break;
        case 229: offset = 132; break;
        case 230: offset = 139; break;
        case 231: offset = 150; break;
        case 232: offset = 170; break;
        case 233: offset = 128; break;
        case 234: offset = 169; break;
        case 235: offset = 229; break;
        case 236: offset = 0; break;
        case 237: offset = 78; break;
        case 238: offset = 15; break;
        case 239: offset = 63; break;
        case 240: offset = 55; break;
        case 241: offset = 252; break;
        case 242: offset = 86; break;
        case 243: offset = 235; break;
        case 244: offset = 205; break;
        case 245: offset = 120; break;
        case 246: offset = 194; break;
        case 247: offset = 147; break;
        case 248: offset = 200; break;
        case 249: offset = 209; break;
        case 250: offset = 114; break;
        case 251: offset = 37; break;
        case 252: offset = 223; break;
        case 253: offset = 157; break;
        case 254: offset = 182; break;
        default: offset = 176; break;
      }
      int secret = offset;
      int xor = keyBits ^ seed;
      int key = (xor & 255) - secret;
      int key2 = ((xor & 65535) >>> 8) - secret;
      if (key < 0) {
        key += 0x100;
      }
      if (key2 < 0) {
        key2 += 0x100;
      }
      // even and odd characters use separate rolling keys fed by the decoded characters
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ key);
          key = ((chars[i] ^ (key >>> 3 | key << 5)) & 255);
        } else {
          chars[i] = (char) (chars[i] ^ key2);
          key2 = ((chars[i] ^ (key2 >>> 3 | key2 << 5)) & 255);
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encryptedStrings;

  private static final String[] decryptedStrings;

  static {
    String[] decoded = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '>';
    int index = -1;
    int key = 14;
    boolean lastBlock = false;
    // each part is prefixed by its length; the two packed blocks use different keys
    while (true) {
      char[] chars = packed.substring(++index, index + partLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0: mask = 127; break;
          case 1: mask = 71; break;
          case 2: mask = 83; break;
          case 3: mask = 58; break;
          case 4: mask = 68; break;
          case 5: mask = 48; break;
          default: mask = 30; break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((index += partLength) < packedLength) {
        partLength = packed.charAt(index);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0007';
      index = -1;
      key = 25;
      lastBlock = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[14];
  }
}
