package com.intellij.ide.D.D.D;

import com.intellij.icons.AllIcons;
import com.intellij.ide.D.C.bo;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class j extends c implements A {
  private static final @NotNull P<@NotNull Boolean> b;
  private static final @NotNull P<@NotNull Boolean> J;
  private @Nullable DM c;
  private static final String[] a;
  private static final String[] l;

  // Decodes the packed string table read by a(int, int, int)
  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u0019';
    int offset = -1;
    outer:
    while (true) {
      int xorKey = 103;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              switch (phase) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  a = decoded;
                  l = new String[11];
                  b = new P<>();
                  J = new P<>();
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              xorKey = 56;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int index = position;
          while (true) {
            char original = chars[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 28;
                break;
              case 1:
                mask = 76;
                break;
              case 2:
                mask = 9;
                break;
              case 3:
                mask = 74;
                break;
              case 4:
                mask = 5;
                break;
              case 5:
                mask = 41;
                break;
              default:
                mask = 1;
                break;
            }
            chars[index] = (char) (original ^ (xorKey ^ mask));
            position++;
            if (xorKey != 0) {
              checkDone = true;
              break;
            }
            index = xorKey;
          }
        }
      }
    }
  }

  j(
    final @NotNull com.intellij.ide.D.J flag,
    final @NotNull long key,
    final @NotNull com.intellij.ide.D.c node,
    final @NotNull com.intellij.ide.D.D.U owner,
    final @NotNull com.intellij.ide.D.W.p helpModel,
    final @NotNull com.intellij.ide.D.D.S context
  ) {
    final long superKey = key ^ 0xc61d577ec9fL;
    final int superHigh = (int) (superKey >>> 32);
    final int superMid = (int) (superKey << 32 >>> 40);
    final int superLow = (int) (superKey << 56 >>> 56);
    final long initKey = key ^ 0x2e1f9d0f03ebL;
    if (flag == null) {
      D(0);
    }
    if (node == null) {
      D(1);
    }
    if (owner == null) {
      D(2);
    }
    if (helpModel == null) {
      D(3);
    }
    if (context == null) {
      D(4);
    }
    super(superHigh, flag, node, owner, helpModel, superMid, (byte) superLow, context);
    try {
      final Object[] args = bo.a(initKey);
      final Method method = bo.d(-7482596248701867820L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void t(final long key) {
    try {
      final long setKey = key ^ 0x6e261b9c43f0L;
      final int setHigh = (int) (setKey >>> 32);
      final int setMid = (int) (setKey << 32 >>> 40);
      final int setLow = (int) (setKey << 56 >>> 56);
      final long itemsKey = key ^ 0x9a6120137feL;
      final long textKey = key ^ 0x554a89ba4da4L;
      final int textHigh = (int) (textKey >>> 32);
      final int textMid = (int) (textKey << 32 >>> 40);
      final int textLow = (int) (textKey << 56 >>> 56);
      final long linkKey = key ^ 0x74603813d509L;
      final long emptyCheckKey = key ^ 0x31e8477701fcL;
      final long stateCheckKey = key ^ 0x105abf2f2de8L;
      final long modelListenerKey = key ^ 0x3f542de5b51dL;
      final long pairListenerKey = key ^ 0xd7eacb0c27bL;

      Object[] args = bo.a(bo.c(-7120451704107533242L, key).get(null), Boolean.valueOf(false), setHigh, setMid,
        (byte) setLow);
      Method method = bo.d(-7065938820770142566L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = bo.a(bo.c(-7223491571913851212L, key).get(null), Boolean.valueOf(false), setHigh, setMid, (byte) setLow);
      method = bo.d(-7065938820770142566L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = bo.a(bo.c(-7223396178748483523L, key).get(null), Boolean.valueOf(false), setHigh, setMid, (byte) setLow);
      method = bo.d(-7065938820770142566L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object property = bo.c(-7121219504110117540L, key).get(null);
      args = bo.d();
      method = bo.d(-7028323010212104819L, key);
      Object initialValue;
      try {
        initialValue = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = bo.a(property, initialValue, setHigh, setMid, (byte) setLow);
      method = bo.d(-7065938820770142566L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object holder = bo.c(-7102118977903437337L, key).get(this);
      args = bo.a(itemsKey);
      method = bo.d(-7189263087409076802L, key);
      Object items;
      try {
        items = method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = bo.a(items);
      method = bo.d(-7106793707365435344L, key);
      Object stream;
      try {
        stream = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = bo.a((Function<com.intellij.ide.D.D.Df, String>) com.intellij.ide.D.D.Df::C);
      method = bo.d(-7106725906627528234L, key);
      Object mapped;
      try {
        mapped = method.invoke(stream, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = bo.a("");
      method = bo.d(-7125571196513786553L, key);
      Object joinedValue;
      try {
        joinedValue = method.invoke(mapped, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String joined = (String) joinedValue;

      final Object linkProperty = bo.c(-7120559827915899331L, key).get(null);
      args = bo.a(textHigh, textMid, (byte) textLow, a(411428730 + 31655, 411428730 + 25442, (int) key), new Object[0]);
      method = bo.d(-7043596407543471250L, key);
      String linkText;
      try {
        linkText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = bo.a(linkProperty, new q(linkKey, linkText, AllIcons.Ide.External_link_arrow, joined), setHigh, setMid,
        (byte) setLow);
      method = bo.d(-7065938820770142566L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object optionsProperty = bo.c(-7120810970149853954L, key).get(null);
      args = bo.a(bo.c(-7150855792509289088L, key).get(null), bo.c(-7150768049372363302L, key).get(null),
        bo.c(-7150681393558451787L, key).get(null), bo.c(-7150590764479687802L, key).get(null));
      method = bo.d(-7203010528959945869L, key);
      Object options;
      try {
        options = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = bo.a(optionsProperty, options, setHigh, setMid, (byte) setLow);
      method = bo.d(-7065938820770142566L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = bo.a(bo.c(-7120372068342088169L, key).get(null), bo.c(-7121219504110117540L, key).get(null),
        emptyCheckKey, (Function<Set, Boolean>) set -> {
          try {
            final long seed = 75166812337365L;
            final String flag = P.D();
            boolean result;
            try {
              final Object[] checkArgs = bo.d();
              final Method checkMethod = bo.d(-785586357170183377L, seed);
              try {
                result = (Boolean) checkMethod.invoke(set, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flag == null) {
                result = !result;
              }
            } catch (IllegalArgumentException e) {
              throw c(e);
            }
            return result;
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      method = bo.d(-7128251123974742341L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = bo.a(bo.c(-7120451704107533242L, key).get(null), bo.c(-7131619163377991512L, key).get(null),
        bo.c(-7121219504110117540L, key).get(null), stateCheckKey, (BiFunction<Dm, Set, Boolean>) (item, set) -> {
          try {
            final long seed = 840945336057L;
            final long skipKey = seed ^ 0x40fbe9274d1dL;
            final int skipHigh = (int) (skipKey >>> 32);
            final int skipMid = (int) (skipKey << 32 >>> 40);
            final int skipLow = (int) (skipKey << 56 >>> 56);
            final long kindKey = seed ^ 0x559d4702f175L;
            final String flag = P.D();
            Object kind = item;
            if (flag == null) {
              if (kind == null) {
                return false;
              }
              Object[] checkArgs = bo.a(skipHigh, skipMid, (byte) skipLow);
              Method checkMethod = bo.d(8957381940675423559L, seed);
              boolean skipped;
              try {
                skipped = (Boolean) checkMethod.invoke(item, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (skipped) {
                return false;
              }
              checkArgs = bo.a(kindKey);
              checkMethod = bo.d(8956907620589701040L, seed);
              try {
                kind = checkMethod.invoke(item, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (kind != (com.intellij.ide.D.W.j) bo.c(8970653023116174586L, seed).get(null)) {
              return false;
            }
            final Object[] emptyArgs = bo.d();
            final Method emptyMethod = bo.d(9166318104674887939L, seed);
            boolean empty;
            try {
              empty = (Boolean) emptyMethod.invoke(set, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != null) {
              return empty;
            }
            return !empty;
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      method = bo.d(-7125421164197471690L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = bo.a(modelListenerKey, bo.c(-7131062000048761285L, key).get(null), (Consumer<v>) target -> {
        try {
          final long seed = 46430630153034L;
          final long listenerKey = seed ^ 0x2296b3aba192L;
          final String flag = P.D();
          v receiver;
          try {
            receiver = target;
            if (flag == null) {
              if (receiver == null) {
                return;
              }
              receiver = target;
            }
          } catch (IllegalArgumentException e) {
            throw c(e);
          }
          final Object[] listenArgs = bo.a(listenerKey, bo.c(-8535347821308546655L, seed).get(null),
            (Consumer<DM>) model -> {
              try {
                final long nestedSeed = 4893963264180L;
                final long matchedKey = nestedSeed ^ 0x5b315c86ec7dL;
                final long fallbackKey = nestedSeed ^ 0x3fbec87dd455L;
                final int fallbackHigh = (int) (fallbackKey >>> 32);
                final int fallbackMid = (int) (fallbackKey << 32 >>> 40);
                final int fallbackLow = (int) (fallbackKey << 56 >>> 56);
                final String nestedFlag = P.D();
                if (nestedFlag == null && model instanceof A) {
                  final Object[] nestedArgs = bo.a(matchedKey);
                  final Method nestedMethod = bo.d(2644385591317985800L, nestedSeed);
                  try {
                    nestedMethod.invoke(this, nestedArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } else {
                  final Object[] nestedArgs = bo.a(fallbackHigh, fallbackMid, (byte) fallbackLow);
                  final Method nestedMethod = bo.d(2644397368315295815L, nestedSeed);
                  try {
                    nestedMethod.invoke(this, nestedArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                bo.c(2643762616884219612L, nestedSeed).set(this, model);
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            });
          final Method listenMethod = bo.d(-8511379022105627314L, seed);
          try {
            listenMethod.invoke(receiver, listenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      method = bo.d(-7111481376950226894L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = bo.a(bo.c(-7120451704107533242L, key).get(null), bo.c(-7223491571913851212L, key).get(null),
        (Consumer<Pair>) pair -> {
          try {
            final long seed = 4443225248721L;
            final long checkKey = seed ^ 0x2b30a72d1d7dL;
            final long applyKey = seed ^ 0x62b7d6bcbc40L;
            final String flag = P.D();
            boolean value = (Boolean) pair.getFirst();
            if (flag == null) {
              if (!value) {
                return;
              }
              value = (Boolean) pair.getSecond();
              if (!value) {
                return;
              }
              final Object[] checkArgs = bo.a(checkKey, bo.c(-2894296683683965911L, seed).get(null));
              final Method checkMethod = bo.d(-3367597760826449038L, seed);
              Object checked;
              try {
                checked = checkMethod.invoke(this, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              value = (Boolean) checked;
            }
            if (!value) {
              return;
            }
            final Object[] applyArgs = bo.a(applyKey);
            final Method applyMethod = bo.d(-2894517392783764640L, seed);
            try {
              applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, pairListenerKey);
      method = bo.d(-7104568900158303962L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void i(final long key) {
    try {
      final long setKey = key ^ 0x69cd69210fcL;
      final int setHigh = (int) (setKey >>> 32);
      final int setMid = (int) (setKey << 32 >>> 40);
      final int setLow = (int) (setKey << 56 >>> 56);
      final long lookupKey = key ^ 0x707809860265L;
      final long kindKey = key ^ 0xa1ca14a4345L;
      final String flag = P.D();
      final boolean matchesType = bo.c(-3977290733096688991L, key).get(this) instanceof y;
      P property = (P) bo.c(-3977452765109155023L, key).get(null);
      if (flag == null) {
        Object[] setArgs = bo.a(property, Boolean.valueOf(true), setHigh, setMid, (byte) setLow);
        Method setMethod = bo.d(-3531711962363447914L, key);
        try {
          setMethod.invoke(this, setArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!matchesType) {
          final Object valueProperty = bo.c(-3593819530446467504L, key).get(null);
          setArgs = bo.d();
          setMethod = bo.d(-3640586562156878207L, key);
          Object value;
          try {
            value = setMethod.invoke(null, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          setArgs = bo.a(valueProperty, value, setHigh, setMid, (byte) setLow);
          setMethod = bo.d(-3531711962363447914L, key);
          try {
            setMethod.invoke(this, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        property = (P) bo.c(-3599767409001311324L, key).get(null);
      }
      Object[] args = bo.a(lookupKey, property);
      Method method = bo.d(-3577062183564805014L, key);
      Object found;
      try {
        found = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Dm item = (Dm) found;
      boolean matches;
      Object kind = item;
      Object expected = flag;
      if (key > 0L && flag == null && kind == null) {
        matches = false;
      } else {
        if (key > 0L) {
          if (flag == null) {
            args = bo.a(kindKey);
            method = bo.d(-3567682652851554944L, key);
            try {
              kind = method.invoke(item, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          expected = bo.c(-3580793928995629366L, key).get(null);
        }
        matches = kind == (com.intellij.ide.D.W.j) expected;
      }
      P stateProperty;
      boolean state;
      try {
        stateProperty = (P) bo.c(-3977408455705776712L, key).get(null);
        state = matches;
        if (flag == null) {
          state = !state;
        }
      } catch (IllegalArgumentException e) {
        throw c(e);
      }
      args = bo.a(stateProperty, Boolean.valueOf(state), setHigh, setMid, (byte) setLow);
      method = bo.d(-3531711962363447914L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void E(final int high, final int mid, final byte low) {
    try {
      final long key = (long) high << 32 | (long) mid << 40 >>> 32 | (long) low << 56 >>> 56;
      final long setKey = key ^ 0x6213426928d4L;
      final Object[] args = bo.a(bo.c(-1088363374233963751L, key).get(null), Boolean.valueOf(false),
        (int) (setKey >>> 32), (int) (setKey << 32 >>> 40), (byte) (int) (setKey << 56 >>> 56));
      final Method method = bo.d(-660707390266602050L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void D(final @NotNull long key, final @NotNull Dk entry, final boolean selected) {
    try {
      final long listKey = key ^ 0xdc7880690adL;
      final long setKey = key ^ 0x7b2357128234L;
      final int setHigh = (int) (setKey >>> 32);
      final int setMid = (int) (setKey << 32 >>> 40);
      final int setLow = (int) (setKey << 56 >>> 56);
      final String flag = P.D();
      try {
        if (entry == null) {
          final Object[] reportArgs = bo.a(5);
          final Method reportMethod = bo.d(6486815119957167774L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw c(e);
      }
      Object[] args = bo.a(listKey, bo.c(6694686135771208856L, key).get(null));
      Method method = bo.d(6670892467306524322L, key);
      Object current;
      try {
        current = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final HashSet set = new HashSet<>((Collection) current);
      if (flag == null) {
        if (selected) {
          args = bo.a(entry);
          method = bo.d(6486340898829214847L, key);
          try {
            method.invoke(set, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key <= 0L) {
            return;
          }
        } else {
          args = bo.a(entry);
          method = bo.d(6486417442201127801L, key);
          try {
            ((Boolean) method.invoke(set, args)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      args = bo.a(bo.c(6694686135771208856L, key).get(null), set, setHigh, setMid, (byte) setLow);
      method = bo.d(6644123440248039262L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void Y(final long key) {
    try {
      final long lookupKey = key ^ 0x7cbd983ca191L;
      final int lookupHigh = (int) (lookupKey >>> 32);
      final int lookupMid = (int) (lookupKey << 32 >>> 40);
      final int lookupLow = (int) (lookupKey << 56 >>> 56);
      final long applyKey = key ^ 0x4a26735a1c1fL;
      final String flag = P.D();
      Object[] args = bo.a(lookupHigh, lookupMid, this, (byte) lookupLow);
      Method method = bo.d(7752022814307669973L, key);
      v found;
      try {
        found = (v) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      v receiver;
      try {
        receiver = found;
        if (key < 0L) {
          return;
        }
        if (flag == null) {
          if (receiver == null) {
            return;
          }
          receiver = found;
        }
      } catch (IllegalArgumentException e) {
        throw c(e);
      }
      args = bo.a(applyKey);
      method = bo.d(7752804818659834227L, key);
      try {
        method.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws IllegalArgumentException for the null argument at the given parameter index
  private static void D(final int index) {
    final long key = 121554292262958L;
    final String flag = P.D();
    final String format = a(1872203880 - (char) -9315, 1872072810 + (char) -3211, (int) key);
    final Object[] args = new Object[3];
    if (flag == null) {
      switch (index) {
        case 1:
          args[0] = a(1872203880 - (char) -9313, -1872203880 - -(char) -3071, (int) key);
          break;
        case 2:
          args[0] = a(1872203880 - (char) -9318, 1872203880 - (char) -20030, (int) key);
          break;
        case 3:
          args[0] = a(1872203880 - (char) -9319, 1872203880 - (char) -21889, (int) key);
          break;
        case 4:
          args[0] = a(1872203880 - (char) -9316, -1872203880 - -(char) -22439, (int) key);
          break;
        case 5:
          args[0] = a(1872203880 - (char) -9317, -1872203880 - -(char) -8122, (int) key);
          break;
        default:
          args[0] = a(1872203880 - (char) -9312, -1872203880 - -(char) -14740, (int) key);
          break;
      }
    }
    args[1] = a(1872203880 - (char) -9306, 1872203880 - (char) -7068, (int) key);
    if (flag == null) {
      switch (index) {
        case 5:
          args[2] = a(1872203880 - (char) -9304, 1872203880 - (char) -13339, (int) key);
          break;
        default:
          args[2] = a(1872203880 - (char) -9307, 1872203880 - (char) -3099, (int) key);
          break;
      }
    }
    final String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException c(final IllegalArgumentException exception) {
    return exception;
  }

  // Decodes and caches the table entry selected by the arguments
  private static String a(final int id, final int seed, final int salt) {
    final int index = (id ^ salt ^ 0xfffffce4) & 0xffff;
    if (l[index] == null) {
      final char[] chars = a[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 180; break;
        case 1: mask = 85; break;
        case 2: mask = 138; break;
        case 3: mask = 170; break;
        case 4: mask = 164; break;
        case 5: mask = 165; break;
        case 6: mask = 200; break;
        case 7: mask = 17; break;
        case 8: mask = 203; break;
        case 9: mask = 151; break;
        case 10: mask = 91; break;
        case 11: mask = 40; break;
        case 12: mask = 128; break;
        case 13: mask = 55; break;
        case 14: mask = 126; break;
        case 15: mask = 174; break;
        case 16: mask = 163; break;
        case 17: mask = 97; break;
        case 18: mask = 95; break;
        case 19: mask = 27; break;
        case 20: mask = 62; break;
        case 21: mask = 36; break;
        case 22: mask = 189; break;
        case 23: mask = 90; break;
        case 24: mask = 100; break;
        case 25: mask = 134; break;
        case 26: mask = 46; break;
        case 27: mask = 155; break;
        case 28: mask = 148; break;
        case 29: mask = 61; break;
        case 30: mask = 117; break;
        case 31: mask = 119; break;
        case 32: mask = 232; break;
        case 33: mask = 120; break;
        case 34: mask = 12; break;
        case 35: mask = 4; break;
        case 36: mask = 169; break;
        case 37: mask = 131; break;
        case 38: mask = 160; break;
        case 39: mask = 225; break;
        case 40: mask = 106; break;
        case 41: mask = 112; break;
        case 42: mask = 166; break;
        case 43: mask = 197; break;
        case 44: mask = 121; break;
        case 45: mask = 31; break;
        case 46: mask = 184; break;
        case 47: mask = 57; break;
        case 48: mask = 145; break;
        case 49: mask = 133; break;
        case 50: mask = 13; break;
        case 51: mask = 216; break;
        case 52: mask = 152; break;
        case 53: mask = 219; break;
        case 54: mask = 238; break;
        case 55: mask = 113; break;
        case 56: mask = 251; break;
        case 57: mask = 77; break;
        case 58: mask = 224; break;
        case 59: mask = 26; break;
        case 60: mask = 252; break;
        case 61: mask = 22; break;
        case 62: mask = 144; break;
        case 63: mask = 162; break;
        case 64: mask = 98; break;
        case 65: mask = 2; break;
        case 66: mask = 234; break;
        case 67: mask = 66; break;
        case 68: mask = 175; break;
        case 69: mask = 227; break;
        case 70: mask = 141; break;
        case 71: mask = 140; break;
        case 72: mask = 14; break;
        case 73: mask = 103; break;
        case 74: mask = 7; break;
        case 75: mask = 24; break;
        case 76: mask = 192; break;
        case 77: mask = 253; break;
        case 78: mask = 194; break;
        case 79: mask = 195; break;
        case 80: mask = 58; break;
        case 81: mask = 198; break;
        case 82: mask = 161; break;
        case 83: mask = 185; break;
        case 84: mask = 42; break;
        case 85: mask = 182; break;
        case 86: mask = 171; break;
        case 87: mask = 56; break;
        case 88: mask = 30; break;
        case 89: mask = 48; break;
        case 90: mask = 187; break;
        case 91: mask = 204; break;
        case 92: mask = 51; break;
        case 93: mask = 245; break;
        case 94: mask = 82; break;
        case 95: mask = 158; break;
        case 96: mask = 218; break;
        case 97: mask = 92; break;
        case 98: mask = 213; break;
        case 99: mask = 173; break;
        case 100: mask = 75; break;
        case 101: mask = 43; break;
        case 102: mask = 74; break;
        case 103: mask = 243; break;
        case 104: mask = 222; break;
        case 105: mask = 221; break;
        case 106: mask = 73; break;
        case 107: mask = 239; break;
        case 108: mask = 96; break;
        case 109: mask = 79; break;
        case 110: mask = 153; break;
        case 111: mask = 83; break;
        case 112: mask = 0; break;
        case 113: mask = 156; break;
        case 114: mask = 208; break;
        case 115: mask = 52; break;
        case 116: mask = 89; break;
        case 117: mask = 60; break;
        case 118: mask = 80; break;
        case 119: mask = 255; break;
        case 120: mask = 116; break;
        case 121: mask = 21; break;
        case 122: mask = 215; break;
        case 123: mask = 240; break;
        case 124: mask = 20; break;
        case 125: mask = 206; break;
        case 126: mask = 207; break;
        case 127: mask = 142; break;
        case 128: mask = 124; break;
        case 129: mask = 10; break;
        case 130: mask = 233; break;
        case 131: mask = 136; break;
        case 132: mask = 1; break;
        case 133: mask = 70; break;
        case 134: mask = 123; break;
        case 135: mask = 167; break;
        case 136: mask = 11; break;
        case 137: mask = 78; break;
        case 138: mask = 122; break;
        case 139: mask = 181; break;
        case 140: mask = 178; break;
        case 141: mask = 244; break;
        case 142: mask = 114; break;
        case 143: mask = 3; break;
        case 144: mask = 236; break;
        case 145: mask = 15; break;
        case 146: mask = 35; break;
        case 147: mask = 130; break;
        case 148: mask = 54; break;
        case 149: mask = 135; break;
        case 150: mask = 196; break;
        case 151: mask = 45; break;
        case 152: mask = 87; break;
        case 153: mask = 65; break;
        case 154: mask = 64; break;
        case 155: mask = 250; break;
        case 156: mask = 202; break;
        case 157: mask = 212; break;
        case 158: mask = 199; break;
        case 159: mask = 101; break;
        case 160: mask = 235; break;
        case 161: mask = 19; break;
        case 162: mask = 108; break;
        case 163: mask = 5; break;
        case 164: mask = 99; break;
        case 165: mask = 159; break;
        case 166: mask = 149; break;
        case 167: mask = 16; break;
        case 168: mask = 143; break;
        case 169: mask = 37; break;
        case 170: mask = 94; break;
        case 171: mask = 49; break;
        case 172: mask = 118; break;
        case 173: mask = 18; break;
        case 174: mask = 53; break;
        case 175: mask = 154; break;
        case 176: mask = 193; break;
        case 177: mask = 201; break;
        case 178: mask = 29; break;
        case 179: mask = 228; break;
        case 180: mask = 38; break;
        case 181: mask = 183; break;
        case 182: mask = 33; break;
        case 183: mask = 34; break;
        case 184: mask = 86; break;
        case 185: mask = 179; break;
        case 186: mask = 8; break;
        case 187: mask = 176; break;
        case 188: mask = 186; break;
        case 189: mask = 110; break;
        case 190: mask = 132; break;
        case 191: mask = 146; break;
        case 192: mask = 9; break;
        case 193: mask = 71; break;
        case 194: mask = 63; break;
        case 195: mask = 44; break;
        case 196: mask = 177; break;
        case 197: mask = 50; break;
        case 198: mask = 129; break;
        case 199: mask = 190; break;
        case 200: mask = 205; break;
        case 201: mask = 214; break;
        case 202: mask = 76; break;
        case 203: mask = 188; break;
        case 204: mask = 231; break;
        case 205: mask = 229; break;
        case 206: mask = 249; break;
        case 207: mask = 81; break;
        case 208: mask = 41; break;
        case 209: mask = 209; break;
        case 210: mask = 93; break;
        case 211: mask = 104; break;
        case 212: mask = 137; break;
        case 213: mask = 230; break;
        case 214: mask = 107; break;
        case 215: mask = 241; break;
        case 216: mask = 242; break;
        case 217: mask = 125; break;
        case 218: mask = 115; break;
        case 219: mask = 226; break;
        case 220: mask = 127; break;
        case 221: mask = 25; break;
        case 222: mask = 32; break;
        case 223: mask = 237; break;
        case 224: mask = 210; break;
        case 225: mask = 59; break;
        case 226: mask = 254; break;
        case 227: mask = 28; break;
        case 228: mask = 139; break;
        case 229: mask = 248; break;
        case 230: mask = 220; break;
        case 231: mask = 223; break;
        case 232: mask = 67; break;
        case 233: mask = 247; break;
        case 234: mask = 246; break;
        case 235: mask = 68; break;
        case 236: mask = 217; break;
        case 237: mask = 23; break;
        case 238: mask = 47; break;
        case 239: mask = 39; break;
        case 240: mask = 6; break;
        case 241: mask = 172; break;
        case 242: mask = 84; break;
        case 243: mask = 147; break;
        case 244: mask = 211; break;
        case 245: mask = 150; break;
        case 246: mask = 102; break;
        case 247: mask = 111; break;
        case 248: mask = 109; break;
        case 249: mask = 168; break;
        case 250: mask = 72; break;
        case 251: mask = 157; break;
        case 252: mask = 105; break;
        case 253: mask = 191; break;
        case 254: mask = 69; break;
        default: mask = 88; break;
      }
      final int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        final char original = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      l[index] = new String(chars).intern();
    }
    return l[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
