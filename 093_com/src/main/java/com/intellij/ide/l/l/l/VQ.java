package com.intellij.ide.l.l.l;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.u;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VQ extends VV {

  @NotNull
  protected final com.intellij.ide.l.Q S;

  protected final com.intellij.ide.l.l.s a;

  private boolean I;

  private static final String[] o;

  private static final String[] p;

  static {
    // Unpacks the encoded string table in two passes, each with its own key.
    String[] decoded = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '>';
    int position = -1;
    int key = 63;
    boolean secondPass = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 41;
            break;
          case 1:
            mask = 60;
            break;
          case 2:
            mask = 106;
            break;
          case 3:
            mask = 96;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 111;
            break;
          default:
            mask = 13;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0007';
      position = -1;
      key = 90;
      secondPass = true;
    }
    o = decoded;
    p = new String[14];
  }

  protected VQ(@NotNull com.intellij.ide.l.Q host,
               @NotNull com.intellij.ide.l.S target,
               @NotNull com.intellij.ide.l.l.s channel,
               @NotNull com.intellij.ide.bootstrap.Y context,
               long classUid) {
    long superKey = classUid ^ 0x551e6eb1b6deL;
    long superKeyHigh = superKey >>> 32;
    int superKeyLow = (int) (superKey << 32 >>> 32);
    long initKey = classUid ^ 0x62a6f81aba26L;
    long assignKey = classUid ^ 0x656d0a0739d4L;
    long assignKeyHigh = assignKey >>> 32;
    int assignKeyLow = (int) (assignKey << 32 >>> 32);
    long mergeKey = classUid ^ 0x699f1b26d6e3L;
    long mergeKeyHigh = mergeKey >>> 32;
    int mergeKeyLow = (int) (mergeKey << 32 >>> 32);
    long listenKey = classUid ^ 0x41a89ca3969cL;
    long listenKeyHigh = listenKey >>> 32;
    int listenKeyLow = (int) (listenKey << 32 >>> 32);
    long mapKey = classUid ^ 0x70c8f1ec3b3L;
    long mapKeyHigh = mapKey >>> 32;
    int mapKeyLow = (int) (mapKey << 32 >>> 32);

    if (host == null) {
      k(0);
    }
    if (target == null) {
      k(1);
    }
    if (channel == null) {
      k(2);
    }
    if (context == null) {
      k(3);
    }
    super(superKeyHigh, context, superKeyLow);

    try {
      S = host;
      this.a = channel;

      Object[] firstArgs = u.a(u.c(-6671086212865613022L, classUid).get(null), null, initKey);
      Method firstCall = u.d(-6672200111173262394L, classUid);
      try {
        firstCall.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secondArgs = u.a(u.c(-6660627794055070393L, classUid).get(null), null, initKey);
      Method secondCall = u.d(-6672200111173262394L, classUid);
      try {
        secondCall.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] thirdArgs = u.a(assignKeyHigh, u.c(-6670666899891011543L, classUid).get(null), null, assignKeyLow);
      Method thirdCall = u.d(-6882731200197332966L, classUid);
      try {
        thirdCall.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fourthArgs = u.a(
        u.c(-6657232908717705730L, classUid).get(null),
        mergeKeyHigh,
        u.c(-6660627794055070393L, classUid).get(null),
        mergeKeyLow,
        u.c(-6671086212865613022L, classUid).get(null),
        (BiFunction<j, j, j>) (previous, next) -> {
          try {
            long key = 105828129810295L;
            com.intellij.ide.l.Q[] guard = q.V();
            if (guard == null) {
              return next;
            }
            if (next != null) {
              u.c(-6675176340065268485L, key).setBoolean(this, true);
              return next;
            }
            u.c(-6675176340065268485L, key).setBoolean(this, false);
            return previous;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method fourthCall = u.d(-6662259064718936508L, classUid);
      try {
        fourthCall.invoke(this, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fifthArgs = u.a(
        listenKeyHigh,
        u.c(-6657232908717705730L, classUid).get(null),
        listenKeyLow,
        (Consumer<j>) value -> {
          try {
            long key = 61778114517819L;
            long notifyKey = key ^ 0x16b29fef0001L;
            if (value != null) {
              return;
            }
            q mode;
            if (u.c(2238669531253239991L, key).getBoolean(this)) {
              mode = (q) u.c(1823111754886289669L, key).get(null);
            } else {
              mode = (q) u.c(1853167869952870240L, key).get(null);
            }
            Object[] notifyArgs = u.a(mode, null, notifyKey);
            Method notifyCall = u.d(1819701974057589217L, key);
            try {
              notifyCall.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method fifthCall = u.d(-6874657698939817174L, classUid);
      try {
        fifthCall.invoke(this, fifthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sixthArgs = u.a(
        u.c(-6670712573131703364L, classUid).get(null),
        mapKeyHigh,
        u.c(-6672435615148275938L, classUid).get(null),
        mapKeyLow,
        (Function<com.intellij.ide.l.S, O>) this::V);
      Method sixthCall = u.d(-6662860551095148233L, classUid);
      try {
        sixthCall.invoke(this, sixthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] seventhArgs = u.a(assignKeyHigh, u.c(-6672291279372001938L, classUid).get(null), null, assignKeyLow);
      Method seventhCall = u.d(-6882731200197332966L, classUid);
      try {
        seventhCall.invoke(this, seventhArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] eighthArgs = u.a(
        listenKeyHigh,
        u.c(-6670712573131703364L, classUid).get(null),
        listenKeyLow,
        (Consumer<O>) state -> {
          try {
            long key = 131293601494041L;
            long emptyKey = key ^ 0x3bb88a31ce84L;
            long resolveKey = key ^ 0x73cdfef9cfa2L;
            long resolveKeyHigh = resolveKey >>> 32;
            int resolveKeyLow = (int) (resolveKey << 32 >>> 32);
            long updateKey = key ^ 0x5e3f971aecd1L;
            long updateKeyHigh = updateKey >>> 32;
            int updateKeyLow = (int) (updateKey << 32 >>> 32);
            com.intellij.ide.l.Q[] guard = q.V();
            Object value = state;
            if (guard != null) {
              Object[] emptyArgs = u.a(emptyKey);
              Method emptyCall = u.d(8533149270691870993L, key);
              boolean done;
              try {
                done = (Boolean) emptyCall.invoke(value, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (done) {
                return;
              }
              Object[] resolveArgs = u.a(resolveKeyHigh, resolveKeyLow);
              Method resolveCall = u.d(8532498843982443955L, key);
              try {
                value = resolveCall.invoke(state, resolveArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (value != null) {
              Object[] updateArgs = u.a(updateKeyHigh, u.c(8530513944308451435L, key).get(null), null, updateKeyLow);
              Method updateCall = u.d(8466374920146822431L, key);
              try {
                updateCall.invoke(this, updateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method eighthCall = u.d(-6874657698939817174L, classUid);
      try {
        eighthCall.invoke(this, eighthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] ninthArgs = u.a(
        u.c(-6704845725571762698L, classUid).get(null),
        mapKeyHigh,
        u.c(-6672291279372001938L, classUid).get(null),
        mapKeyLow,
        (Function<com.intellij.V.k.l, Runnable>) entry -> entry != null ? (() -> {
          try {
            long key = 35191150565918L;
            long runKey = key ^ 0x536c1aba7e9eL;
            Object[] runArgs = u.a(runKey >>> 32, (int) (runKey << 32 >>> 32));
            Method runCall = u.d(6788293778472230874L, key);
            try {
              runCall.invoke(this, runArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }) : null);
      Method ninthCall = u.d(-6662860551095148233L, classUid);
      try {
        ninthCall.invoke(this, ninthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] tenthArgs = u.a(assignKeyHigh, u.c(-6672435615148275938L, classUid).get(null), target, assignKeyLow);
      Method tenthCall = u.d(-6882731200197332966L, classUid);
      try {
        tenthCall.invoke(this, tenthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] eleventhArgs = u.a(
        u.c(-6663392300691934723L, classUid).get(null),
        mapKeyHigh,
        u.c(-6672435615148275938L, classUid).get(null),
        mapKeyLow,
        (Function<com.intellij.ide.l.S, String>) source -> {
          try {
            long key = 44081936709676L;
            Object[] describeArgs = u.a(source, channel, key ^ 0x54255402b6e1L);
            Method describeCall = u.d(-4898024753648226503L, key);
            try {
              return (String) describeCall.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method eleventhCall = u.d(-6662860551095148233L, classUid);
      try {
        eleventhCall.invoke(this, eleventhArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected final O<com.intellij.V.k.l> V(@NotNull com.intellij.ide.l.S target) {
    try {
      long key = 75795530432483L;
      long resolveKey = key ^ 0x6ab6d3606279L;
      com.intellij.ide.l.Q[] guard = q.V();
      if (guard != null && target == null) {
        Object[] checkArgs = u.a(4);
        Method check = u.d(-4915273074576279557L, key);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resolveArgs = u.a(target, resolveKey, u.c(-4786544038198812918L, key).get(this));
      Method resolve = u.d(-4876205866234211890L, key);
      Object resolved;
      try {
        resolved = resolve.invoke(null, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = u.a(resolved);
      Method wrap = u.d(-4786614622682781903L, key);
      try {
        return (O) wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public static com.intellij.V.k.l V(@NotNull com.intellij.ide.l.S target, @NotNull long classUid,
                                     @NotNull com.intellij.ide.l.l.s channel) {
    try {
      long lookupKey = classUid ^ 0x7d75a935e73bL;
      com.intellij.ide.l.Q[] guard = q.V();
      if (target == null) {
        Object[] checkArgs = u.a(5);
        Method check = u.d(-2760676229299907198L, classUid);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = channel;
      if (guard != null) {
        if (channel == null) {
          Object[] checkArgs = u.a(6);
          Method check = u.d(-2760676229299907198L, classUid);
          try {
            check.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] lookupArgs = u.a(lookupKey, target);
        Method lookup = u.d(-2589473908192166255L, classUid);
        Object lookedUp;
        try {
          lookedUp = lookup.invoke(channel, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] convertArgs = u.a(lookedUp);
        Method convert = u.d(-2594012939131285683L, classUid);
        Object converted;
        try {
          converted = convert.invoke(null, convertArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = u.a((Function<com.intellij.ide.l.z, com.intellij.V.k.l>) item -> {
          try {
            long key = 25376170684964L;
            Object[] modelArgs = u.a(key ^ 0xc06b1e4e33eL);
            Method model = u.d(-5498909067508157838L, key);
            try {
              return (com.intellij.V.k.l) model.invoke(item, modelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method map = u.d(-2593945381326063169L, classUid);
        Object mapped;
        try {
          mapped = map.invoke(converted, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = u.a(null);
        Method orFallback = u.d(-2408049332197638742L, classUid);
        try {
          result = orFallback.invoke(mapped, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (com.intellij.V.k.l) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected static String V(com.intellij.ide.l.S target, @NotNull com.intellij.ide.l.l.s exchange, long uid) {
    try {
      com.intellij.ide.l.Q[] guard = q.V();
      Object[] args = guard;
      if (uid >= 0L) {
        if (guard != null && exchange == null) {
          Object[] checkArgs = u.a(7);
          Method check = u.d(785677969070950101L, uid);
          try {
            check.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = u.a(target);
      }
      Method method = u.d(1128042043248697917L, uid);
      try {
        return (String) method.invoke(exchange, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // No direct callers; reached through the reflective lookups.
  private void Z(long p, int clientI) {
    try {
      long key = p << 32 | (long) clientI << 32 >>> 32;
      long readKey = key ^ 0x7f1035be1057L;
      long readKeyHigh = readKey >>> 32;
      int readKeyLow = (int) (readKey << 32 >>> 32);
      long assignKey = key ^ 0x5a3b35ddbc48L;
      long assignKeyHigh = assignKey >>> 32;
      int assignKeyLow = (int) (assignKey << 32 >>> 32);
      Object slot = u.c(2805990060109479456L, key).get(null);
      Object[] readArgs = u.a(readKeyHigh, readKeyLow, u.c(2808976476240795890L, key).get(null));
      Method read = u.d(2669848104592523169L, key);
      Object value;
      try {
        value = read.invoke(this, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = u.a((com.intellij.V.k.l) value);
      Method convert = u.d(2806218512259546194L, key);
      Object converted;
      try {
        converted = convert.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assignArgs = u.a(assignKeyHigh, slot, converted, assignKeyLow);
      Method assign = u.d(2731326687540671878L, key);
      try {
        assign.invoke(this, assignArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearArgs = u.a(assignKeyHigh, u.c(2808976476240795890L, key).get(null), null, assignKeyLow);
      Method clear = u.d(2731326687540671878L, key);
      try {
        clear.invoke(this, clearArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  boolean l_3(long p, int clientI) {
    try {
      long key = p << 32 | (long) clientI << 32 >>> 32;
      long readKey = key ^ 0x56e31920370eL;
      long readKeyHigh = readKey >>> 32;
      int readKeyLow = (int) (readKey << 32 >>> 32);
      long expectedKey = key ^ 0x3319c89befa3L;
      long expectedKeyHigh = expectedKey >>> 32;
      int expectedKeyLow = (int) (expectedKey << 32 >>> 32);
      Object[] readArgs = u.a(readKeyHigh, readKeyLow, u.c(118124442309666267L, key).get(null));
      Method read = u.d(167791279229540600L, key);
      Object value;
      try {
        value = read.invoke(this, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.l.S current = (com.intellij.ide.l.S) value;
      Object holder = u.c(119585081830204208L, key).get(this);
      Object[] expectedArgs = u.a(expectedKeyHigh, expectedKeyLow);
      Method expectedCall = u.d(193539394680578656L, key);
      com.intellij.ide.l.S expected;
      try {
        expected = (com.intellij.ide.l.S) expectedCall.invoke(holder, expectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return current.equals(expected);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean b(long p) {
    try {
      long key = p ^ 0x2a6ecf7bafc1L;
      long keyHigh = key >>> 32;
      int keyLow = (int) (key << 32 >>> 32);
      com.intellij.ide.l.Q[] guard = q.V();
      Object[] args = u.a(keyHigh, keyLow);
      Method method = u.d(-5878765899926294594L, p);
      boolean result;
      try {
        result = (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (p >= 0L && guard != null) {
        if (!result) {
          return false;
        }
        Object holder = u.c(-5878820250861260813L, p).get(this);
        Object[] noArgs = u.d();
        Method check = u.d(-5873993087302654134L, p);
        try {
          result = (Boolean) check.invoke(holder, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  void V(@NotNull long p, @NotNull com.intellij.ide.l.k.l clientE) {
    try {
      long readyKey = p ^ 0x5a0414fdb19dL;
      long readyKeyHigh = readyKey >>> 32;
      int readyKeyLow = (int) (readyKey << 32 >>> 32);
      long assignKey = p ^ 0x29cc0dbe2a8cL;
      long assignKeyHigh = assignKey >>> 32;
      int assignKeyLow = (int) (assignKey << 32 >>> 32);
      com.intellij.ide.l.Q[] guard = q.V();
      if (clientE == null) {
        Object[] checkArgs = u.a(8);
        Method check = u.d(-5301241044319159716L, p);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = guard;
      if (p > 0L) {
        if (guard != null) {
          Object[] readyArgs = u.a(readyKeyHigh, readyKeyLow);
          Method readyCall = u.d(-5749375002848742942L, p);
          boolean ready;
          try {
            ready = (Boolean) readyCall.invoke(this, readyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!ready) {
            return;
          }
        }
        args = u.a(assignKeyHigh, u.c(-5754946256104087152L, p).get(null), clientE, assignKeyLow);
      }
      Method method = u.d(-5538322732061269182L, p);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the argument-check failure for the parameter numbered k.
  private static void k(int k) {
    long classUid = 30746057762418L;
    com.intellij.ide.l.Q[] guard = q.V();
    String message = d(-1613078490 + -(char) -16620, -1613078490 + -(char) -29924, (int) classUid);
    Object[] params = new Object[3];
    if (guard != null) {
      switch (k) {
        case 1:
          params[0] = d(-1613078490 + -(char) -16618, 1613078490 + (char) -14930, (int) classUid);
          break;
        case 2:
          params[0] = d(-1613078490 + -(char) -16619, 1613078490 + (char) -16091, (int) classUid);
          break;
        case 3:
          params[0] = d(-1613078490 + -(char) -16624, -1613078490 + -(char) -27183, (int) classUid);
          break;
        case 4:
        case 5:
          params[0] = d(-1613078490 + -(char) -16625, 1613078490 + (char) -25626, (int) classUid);
          break;
        case 6:
        case 7:
          params[0] = d(-1613078490 + -(char) -16622, 1613078490 + (char) -26884, (int) classUid);
          break;
        case 8:
          params[0] = d(-1613078490 + -(char) -16623, -1613078490 + -(char) -29092, (int) classUid);
          break;
        default:
          params[0] = d(-1613078490 + -(char) -16621, 1613078490 + (char) -13663, (int) classUid);
          break;
      }
    }
    params[1] = d(-1613078490 + -(char) -16628, -1613078490 + -(char) -27924, (int) classUid);
    if (guard != null) {
      switch (k) {
        case 4:
          params[2] = d(-1613078490 + -(char) -16626, 1613078490 + (char) -14942, (int) classUid);
          break;
        case 5:
        case 6:
          params[2] = d(-1613078490 + -(char) -16627, 1613078490 + 25747, (int) classUid);
          break;
        case 7:
          params[2] = d(-1613078490 + -(char) -16632, -1613078490 + -(char) -32709, (int) classUid);
          break;
        case 8:
          params[2] = d(-1613078490 + -(char) -16633, -1613078490 - 26169, (int) classUid);
          break;
        default:
          params[2] = d(-1613078490 + -(char) -16629, 1613078490 + 30232, (int) classUid);
          break;
      }
    }
    message = String.format(message, params);
    throw new IllegalArgumentException(message);
  }

  // Decodes and caches one entry of the string table.
  private static String d(int sd, int se, int uid) {
    int v = (sd ^ uid ^ 0x4760) & 0xffff;
    if (p[v] == null) {
      char[] a = o[v].toCharArray();
      int shift;
      switch (a[0] & 0xff) {
        case 0: shift = 219; break;
        case 1: shift = 29; break;
        case 2: shift = 195; break;
        case 3: shift = 94; break;
        case 4: shift = 207; break;
        case 5: shift = 212; break;
        case 6: shift = 112; break;
        case 7: shift = 181; break;
        case 8: shift = 252; break;
        case 9: shift = 214; break;
        case 10: shift = 49; break;
        case 11: shift = 78; break;
        case 12: shift = 84; break;
        case 13: shift = 203; break;
        case 14: shift = 159; break;
        case 15: shift = 221; break;
        case 16: shift = 46; break;
        case 17: shift = 244; break;
        case 18: shift = 13; break;
        case 19: shift = 89; break;
        case 20: shift = 81; break;
        case 21: shift = 168; break;
        case 22: shift = 150; break;
        case 23: shift = 58; break;
        case 24: shift = 225; break;
        case 25: shift = 82; break;
        case 26: shift = 121; break;
        case 27: shift = 77; break;
        case 28: shift = 229; break;
        case 29: shift = 247; break;
        case 30: shift = 142; break;
        case 31: shift = 161; break;
        case 32: shift = 129; break;
        case 33: shift = 138; break;
        case 34: shift = 141; break;
        case 35: shift = 52; break;
        case 36: shift = 18; break;
        case 37: shift = 215; break;
        case 38: shift = 197; break;
        case 39: shift = 120; break;
        case 40: shift = 37; break;
        case 41: shift = 90; break;
        case 42: shift = 167; break;
        case 43: shift = 110; break;
        case 44: shift = 106; break;
        case 45: shift = 172; break;
        case 46: shift = 73; break;
        case 47: shift = 31; break;
        case 48: shift = 116; break;
        case 49: shift = 255; break;
        case 50: shift = 241; break;
        case 51: shift = 238; break;
        case 52: shift = 55; break;
        case 53: shift = 74; break;
        case 54: shift = 98; break;
        case 55: shift = 57; break;
        case 56: shift = 75; break;
        case 57: shift = 177; break;
        case 58: shift = 213; break;
        case 59: shift = 251; break;
        case 60: shift = 133; break;
        case 61: shift = 245; break;
        case 62: shift = 71; break;
        case 63: shift = 54; break;
        case 64: shift = 16; break;
        case 65: shift = 196; break;
        case 66: shift = 201; break;
        case 67: shift = 223; break;
        case 68: shift = 151; break;
        case 69: shift = 104; break;
        case 70: shift = 178; break;
        case 71: shift = 169; break;
        case 72: shift = 236; break;
        case 73: shift = 237; break;
        case 74: shift = 66; break;
        case 75: shift = 76; break;
        case 76: shift = 148; break;
        case 77: shift = 87; break;
        case 78: shift = 61; break;
        case 79: shift = 0; break;
        case 80: shift = 43; break;
        case 81: shift = 206; break;
        case 82: shift = 60; break;
        case 83: shift = 254; break;
        case 84: shift = 140; break;
        case 85: shift = 220; break;
        case 86: shift = 50; break;
        case 87: shift = 69; break;
        case 88: shift = 53; break;
        case 89: shift = 187; break;
        case 90: shift = 80; break;
        case 91: shift = 235; break;
        case 92: shift = 85; break;
        case 93: shift = 198; break;
        case 94: shift = 114; break;
        case 95: shift = 1; break;
        case 96: shift = 253; break;
        case 97: shift = 56; break;
        case 98: shift = 239; break;
        case 99: shift = 135; break;
        case 100: shift = 174; break;
        case 101: shift = 164; break;
        case 102: shift = 63; break;
        case 103: shift = 154; break;
        case 104: shift = 97; break;
        case 105: shift = 165; break;
        case 106: shift = 42; break;
        case 107: shift = 183; break;
        case 108: shift = 250; break;
        case 109: shift = 20; break;
        case 110: shift = 173; break;
        case 111: shift = 162; break;
        case 112: shift = 95; break;
        case 113: shift = 9; break;
        case 114: shift = 99; break;
        case 115: shift = 15; break;
        case 116: shift = 72; break;
        case 117: shift = 217; break;
        case 118: shift = 14; break;
        case 119: shift = 33; break;
        case 120: shift = 38; break;
        case 121: shift = 139; break;
        case 122: shift = 12; break;
        case 123: shift = 228; break;
        case 124: shift = 125; break;
        case 125: shift = 153; break;
        case 126: shift = 44; break;
        case 127: shift = 96; break;
        case 128: shift = 117; break;
        case 129: shift = 45; break;
        case 130: shift = 105; break;
        case 131: shift = 240; break;
        case 132: shift = 182; break;
        case 133: shift = 91; break;
        case 134: shift = 157; break;
        case 135: shift = 193; break;
        case 136: shift = 218; break;
        case 137: shift = 147; break;
        case 138: shift = 86; break;
        case 139: shift = 158; break;
        case 140: shift = 128; break;
        case 141: shift = 5; break;
        case 142: shift = 146; break;
        case 143: shift = 145; break;
        case 144: shift = 6; break;
        case 145: shift = 248; break;
        case 146: shift = 65; break;
        case 147: shift = 224; break;
        case 148: shift = 227; break;
        case 149: shift = 185; break;
        case 150: shift = 8; break;
        case 151: shift = 109; break;
        case 152: shift = 17; break;
        case 153: shift = 92; break;
        case 154: shift = 21; break;
        case 155: shift = 243; break;
        case 156: shift = 7; break;
        case 157: shift = 64; break;
        case 158: shift = 155; break;
        case 159: shift = 93; break;
        case 160: shift = 136; break;
        case 161: shift = 134; break;
        case 162: shift = 171; break;
        case 163: shift = 34; break;
        case 164: shift = 70; break;
        case 165: shift = 123; break;
        case 166: shift = 3; break;
        case 167: shift = 103; break;
        case 168: shift = 10; break;
        case 169: shift = 205; break;
        case 170: shift = 124; break;
        case 171: shift = 25; break;
        case 172: shift = 216; break;
        case 173: shift = 119; break;
        case 174: shift = 107; break;
        case 175: shift = 226; break;
        case 176: shift = 59; break;
        case 177: shift = 51; break;
        case 178: shift = 210; break;
        case 179: shift = 204; break;
        case 180: shift = 233; break;
        case 181: shift = 100; break;
        case 182: shift = 176; break;
        case 183: shift = 209; break;
        case 184: shift = 156; break;
        case 185: shift = 186; break;
        case 186: shift = 199; break;
        case 187: shift = 131; break;
        case 188: shift = 23; break;
        case 189: shift = 246; break;
        case 190: shift = 67; break;
        case 191: shift = 102; break;
        case 192: shift = 166; break;
        case 193: shift = 28; break;
        case 194: shift = 188; break;
        case 195: shift = 132; break;
        case 196: shift = 62; break;
        case 197: shift = 30; break;
        case 198: shift = 22; break;
        case 199: shift = 222; break;
        case 200: shift = 83; break;
        case 201: shift = 47; break;
        case 202: shift = 79; break;
        case 203: shift = 211; break;
        case 204: shift = 230; break;
        case 205: shift = 242; break;
        case 206: shift = 180; break;
        case 207: shift = 208; break;
        case 208: shift = 170; break;
        case 209: shift = 232; break;
        case 210: shift = 32; break;
        case 211: shift = 118; break;
        case 212: shift = 126; break;
        case 213: shift = 26; break;
        case 214: shift = 149; break;
        case 215: shift = 88; break;
        case 216: shift = 39; break;
        case 217: shift = 144; break;
        case 218: shift = 101; break;
        case 219: shift = 11; break;
        case 220: shift = 200; break;
        case 221: shift = 175; break;
        case 222: shift = 19; break;
        case 223: shift = 48; break;
        case 224: shift = 108; break;
        case 225: shift = 127; break;
        case 226: shift = 2; break;
        case 227: shift = 189; break;
        case 228: shift = 184; break;
        case 229: shift = 202; break;
        case 230: shift = 163; break;
        case 231: shift = 27; break;
        case 232: shift = 35; break;
        case 233: shift = 231; break;
        case 234: shift = 249; break;
        case 235: shift = 4; break;
        case 236: shift = 137; break;
        case 237: shift = 41; break;
        case 238: shift = 234; break;
        case 239: shift = 122; break;
        case 240: shift = 190; break;
        case 241: shift = 24; break;
        case 242: shift = 130; break;
        case 243: shift = 115; break;
        case 244: shift = 68; break;
        case 245: shift = 36; break;
        case 246: shift = 113; break;
        case 247: shift = 143; break;
        case 248: shift = 191; break;
        case 249: shift = 192; break;
        case 250: shift = 152; break;
        case 251: shift = 111; break;
        case 252: shift = 160; break;
        case 253: shift = 194; break;
        case 254: shift = 179; break;
        default: shift = 40; break;
      }
      int mixed = se ^ uid;
      int key1 = (mixed & 0xff) - shift;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((mixed & 0xffff) >>> 8) - shift;
      if (key2 < 0) {
        key2 += 256;
      }
      for (int i = 0; i < a.length; i++) {
        char c = a[i];
        if (i % 2 == 0) {
          a[i] = (char) (c ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ a[i]) & 0xff;
        } else {
          a[i] = (char) (c ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ a[i]) & 0xff;
        }
      }
      p[v] = new String(a).intern();
    }
    return p[v];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
