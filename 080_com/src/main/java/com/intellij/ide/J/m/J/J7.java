package com.intellij.ide.J.m.J;

import com.intellij.icons.AllIcons;
import com.intellij.ide.J.a.rd;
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

final class J7 extends t implements J1 {
  @NotNull
  private static final x<@NotNull Boolean> u;
  @NotNull
  private static final x<@NotNull Boolean> X;
  @Nullable
  private Jy g;
  private static final String[] c;
  private static final String[] d;

  J7(@NotNull com.intellij.ide.J.b host, @NotNull com.intellij.ide.J.y context, @NotNull com.intellij.ide.J.m.JN descriptor,
     @NotNull com.intellij.ide.J.D.w provider, @NotNull com.intellij.ide.J.m.JX banner, long key) {
    super(
      host,
      (int) ((key ^ 0x7d792633c2e1L) >>> 32),
      context,
      descriptor,
      provider,
      (short) (int) ((key ^ 0x7d792633c2e1L) << 32 >>> 48),
      (short) (int) ((key ^ 0x7d792633c2e1L) << 48 >>> 48),
      banner);
    long initKey = key ^ 0x46f583bf0872L;
    try {
      Object[] args = rd.a(initKey);
      Method method = rd.d(-6769244542360049700L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void Z(long key) {
    try {
      long setValueKey = key ^ 0x7a8ee4a54af3L;
      long itemsKey = key ^ 0x3b3df6882f2cL;
      long messageKey = key ^ 0x426fbe58b752L;
      long linkKey = key ^ 0x3713babfe743L;
      int linkKeyHigh = (int) (linkKey >>> 32);
      int linkKeyMiddle = (int) (linkKey << 32 >>> 48);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      long visibilityKey = key ^ 0x4931ad1f6423L;
      int visibilityKeyHigh = (int) (visibilityKey >>> 32);
      int visibilityKeyMiddle = (int) (visibilityKey << 32 >>> 48);
      int visibilityKeyLow = (int) (visibilityKey << 48 >>> 48);
      long enablementKey = key ^ 0xa2eef1be098L;
      int enablementKeyHigh = (int) (enablementKey >>> 32);
      int enablementKeyMiddle = (int) (enablementKey << 32 >>> 48);
      int enablementKeyLow = (int) (enablementKey << 48 >>> 48);
      long listenerKey = key ^ 0x15ce4f1b4b65L;
      long pairListenerKey = key ^ 0x5dfc9eacd46cL;

      Object[] args = rd.a(setValueKey, rd.c(-6012196648833169145L, key).get(null), Boolean.valueOf(false));
      Method method = rd.d(-6030355457983396275L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = rd.a(setValueKey, rd.c(-6161360233368658351L, key).get(null), Boolean.valueOf(false));
      method = rd.d(-6030355457983396275L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = rd.a(setValueKey, rd.c(-6161309946361068094L, key).get(null), Boolean.valueOf(false));
      method = rd.d(-6030355457983396275L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object iconOption = rd.c(-6011286640455070255L, key).get(null);
      args = rd.d();
      method = rd.d(-5779877929462072887L, key);
      Object icon;
      try {
        icon = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = rd.a(setValueKey, iconOption, icon);
      method = rd.d(-6030355457983396275L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object items = rd.c(-5994491793215298765L, key).get(this);
      args = rd.a(itemsKey);
      method = rd.d(-5943071990687627456L, key);
      Object itemValues;
      try {
        itemValues = method.invoke(items, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = rd.a(itemValues);
      method = rd.d(-5989532692881488433L, key);
      Object itemStream;
      try {
        itemStream = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = rd.a((Function<com.intellij.ide.J.m.v, String>) com.intellij.ide.J.m.v::a);
      method = rd.d(-5989483739833671381L, key);
      Object itemNames;
      try {
        itemNames = method.invoke(itemStream, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = rd.a("");
      method = rd.d(-6007739622648085297L, key);
      Object joinedNames;
      try {
        joinedNames = method.invoke(itemNames, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String names = (String) joinedNames;

      Object linkOption = rd.c(-6011764141124868035L, key).get(null);
      args = rd.a(messageKey, a(766497360 - (char) -8083, -766497360 - -(char) -9211, (int) key), new Object[0]);
      method = rd.d(-5764767952269343675L, key);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = rd.a(setValueKey, linkOption,
                  new g(linkKeyHigh, message, (short) linkKeyMiddle, AllIcons.Ide.External_link_arrow, (short) linkKeyLow, names));
      method = rd.d(-6030355457983396275L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object comparatorOption = rd.c(-6011433064053365654L, key).get(null);
      args = rd.a(rd.c(-5945788653687247956L, key).get(null), rd.c(-5945718780693690117L, key).get(null),
                  rd.c(-5945606270760049316L, key).get(null), rd.c(-5945549349555781155L, key).get(null));
      method = rd.d(-5929255644517337726L, key);
      Object comparator;
      try {
        comparator = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = rd.a(setValueKey, comparatorOption, comparator);
      method = rd.d(-6030355457983396275L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = rd.a(visibilityKeyHigh, rd.c(-6012149108889296345L, key).get(null), rd.c(-6011286640455070255L, key).get(null),
                  (short) visibilityKeyMiddle, (Function<Set, Boolean>) set -> {
          try {
            long lambdaKey = 83984032279447L;
            String guard = x.J();
            boolean result;
            try {
              Object[] callArgs = rd.d();
              Method call = rd.d(3052294783665889572L, lambdaKey);
              try {
                result = (Boolean) call.invoke(set, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (guard == null) {
                result = !result;
              }
            } catch (IllegalArgumentException e) {
              throw c(e);
            }
            return result;
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, (short) visibilityKeyLow);
      method = rd.d(-6004282478943179958L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = rd.a(rd.c(-6012196648833169145L, key).get(null), enablementKeyHigh, (short) enablementKeyMiddle, (short) enablementKeyLow,
                  rd.c(-6000859702434489315L, key).get(null), rd.c(-6011286640455070255L, key).get(null),
                  (BiFunction<E, Set, Boolean>) (entry, set) -> {
          try {
            long lambdaKey = 77137892089257L;
            long checkKey = lambdaKey ^ 0x790182430b95L;
            long typeKey = lambdaKey ^ 0x6d225edb2e76L;
            int typeKeyHigh = (int) (typeKey >>> 32);
            int typeKeyMiddle = (int) (typeKey << 32 >>> 48);
            int typeKeyLow = (int) (typeKey << 48 >>> 48);
            String guard = x.J();
            boolean result;
            decided:
            {
              rejected:
              {
                Object value;
                try {
                  value = entry;
                  if (guard == null) {
                    if (value == null) {
                      break rejected;
                    }
                    value = entry;
                  }
                } catch (IllegalArgumentException e) {
                  throw c(e);
                }
                resolved:
                {
                  IllegalArgumentException failure;
                  try {
                    if (guard != null) {
                      break resolved;
                    }
                    Object[] callArgs = rd.a(checkKey);
                    Method call = rd.d(2242536882639526490L, lambdaKey);
                    boolean matched;
                    try {
                      matched = (Boolean) call.invoke(value, callArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (matched) {
                      break rejected;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw c(e);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw c(failure);
                    }
                  }
                  try {
                    Object[] callArgs = rd.a(typeKeyHigh, (short) typeKeyMiddle, (short) typeKeyLow);
                    Method call = rd.d(2242226264045571766L, lambdaKey);
                    try {
                      value = call.invoke(entry, callArgs);
                      break resolved;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                  }
                  throw c(failure);
                }
                IllegalArgumentException failure;
                try {
                  if (value != (com.intellij.ide.J.D.b) rd.c(2246789868684893445L, lambdaKey).get(null)) {
                    break rejected;
                  }
                  Object[] callArgs = rd.d();
                  Method call = rd.d(2046296301648205594L, lambdaKey);
                  try {
                    result = (Boolean) call.invoke(set, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (guard != null) {
                    break decided;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw c(e);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw c(failure);
                  }
                }
                try {
                  if (result) {
                    break rejected;
                  }
                  result = true;
                  break decided;
                } catch (IllegalArgumentException e) {
                  failure = e;
                }
                throw c(failure);
              }
              result = false;
            }
            return result;
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      method = rd.d(-6007061787890980550L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = rd.a(rd.c(-6001431582972883307L, key).get(null), (Consumer<Y>) holder -> {
        try {
          long lambdaKey = 88687196197266L;
          long registerKey = lambdaKey ^ 0x7abe7a66b48dL;
          String guard = x.J();
          Y target;
          try {
            target = holder;
            if (guard == null) {
              if (target == null) {
                return;
              }
              target = holder;
            }
          } catch (IllegalArgumentException e) {
            throw c(e);
          }
          Object[] callArgs = rd.a(rd.c(6004675223236101214L, lambdaKey).get(null), (Consumer<Jy>) component -> {
            try {
              long innerKey = 63180614118772L;
              long matchingKey = innerKey ^ 0x3972de5041f9L;
              long otherKey = innerKey ^ 0x76d4b8bbd5ebL;
              String innerGuard = x.J();
              store:
              {
                IllegalArgumentException failure;
                other:
                {
                  matching:
                  {
                    IllegalArgumentException pending;
                    try {
                      if (innerGuard != null) {
                        break matching;
                      }
                      if (!(component instanceof J1)) {
                        break other;
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw c(e);
                      } catch (IllegalArgumentException rethrown) {
                        pending = rethrown;
                        throw c(pending);
                      }
                    }
                    try {
                      Object[] innerArgs = rd.a(matchingKey);
                      Method innerCall = rd.d(-6236695794757248319L, innerKey);
                      try {
                        innerCall.invoke(this, innerArgs);
                        break matching;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (IllegalArgumentException e) {
                      pending = e;
                    }
                    throw c(pending);
                  }
                  try {
                    if (innerGuard == null) {
                      break store;
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                    throw c(failure);
                  }
                }
                try {
                  Object[] innerArgs = rd.a(otherKey);
                  Method innerCall = rd.d(-6236583049885169150L, innerKey);
                  try {
                    innerCall.invoke(this, innerArgs);
                    break store;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  failure = e;
                }
                throw c(failure);
              }
              // remembers the last component reported by the holder
              rd.c(-6237222237079147361L, innerKey).set(this, component);
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, registerKey);
          Method call = rd.d(5997032887725418167L, lambdaKey);
          try {
            call.invoke(target, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, listenerKey);
      method = rd.d(-5983594719103895347L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = rd.a(pairListenerKey, rd.c(-6012196648833169145L, key).get(null), rd.c(-6161360233368658351L, key).get(null),
                  (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 124911777568586L;
            long checkKey = lambdaKey ^ 0x67c78a92ca42L;
            long updateKey = lambdaKey ^ 0x4c0a4784a773L;
            String guard = x.J();
            boolean flag;
            read:
            {
              IllegalArgumentException failure;
              try {
                flag = (Boolean) pair.getFirst();
                if (guard != null) {
                  break read;
                }
                if (!flag) {
                  return;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw c(e);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw c(failure);
                }
              }
              try {
                flag = (Boolean) pair.getSecond();
                break read;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw c(failure);
            }
            J7 target;
            update:
            {
              check:
              {
                IllegalArgumentException failure;
                IllegalArgumentException rethrownFailure;
                fail:
                {
                  try {
                    if (guard != null) {
                      break check;
                    }
                    if (!flag) {
                      return;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw c(e);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      break fail;
                    }
                  }
                  try {
                    try {
                      target = this;
                      if (guard != null) {
                        break update;
                      }
                    } catch (IllegalArgumentException e) {
                      failure = e;
                      break fail;
                    }
                    Object[] callArgs = rd.a(rd.c(6002998673877679346L, lambdaKey).get(null), checkKey);
                    Method call = rd.d(6186054213807971453L, lambdaKey);
                    Object checked;
                    try {
                      checked = call.invoke(target, callArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    flag = (Boolean) checked;
                    break check;
                  } catch (IllegalArgumentException e) {
                    rethrownFailure = e;
                    throw c(rethrownFailure);
                  }
                }
                try {
                  throw c(failure);
                } catch (IllegalArgumentException e) {
                  rethrownFailure = e;
                }
                throw c(rethrownFailure);
              }
              if (!flag) {
                return;
              }
              target = this;
            }
            Object[] callArgs = rd.a(updateKey);
            Method call = rd.d(6003210885011143975L, lambdaKey);
            try {
              call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      method = rd.d(-5991760078337200810L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void M(long key) {
    try {
      long setValueKey = key ^ 0x455375540804L;
      long entryKey = key ^ 0x16587cec7185L;
      long typeKey = key ^ 0x2b0ef22cdf52L;
      int typeKeyHigh = (int) (typeKey >>> 32);
      int typeKeyMiddle = (int) (typeKey << 32 >>> 48);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      String guard = x.J();
      boolean hasTemplate = rd.c(-1690584781367366298L, key).get(this) instanceof j;
      J7 target;
      x flag;
      resolved:
      {
        afterUpdate:
        {
          IllegalArgumentException failure;
          try {
            target = this;
            flag = (x) rd.c(-1690645487811557579L, key).get(null);
            if (guard != null) {
              break resolved;
            }
            Object[] args = rd.a(setValueKey, flag, Boolean.valueOf(true));
            Method method = rd.d(-1244998504649161542L, key);
            try {
              method.invoke(target, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (hasTemplate) {
              break afterUpdate;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw c(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw c(failure);
            }
          }
          try {
            Object option = rd.c(-1268711642113339610L, key).get(null);
            Object[] args = rd.d();
            Method method = rd.d(-1351501581509739714L, key);
            Object value;
            try {
              value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] updateArgs = rd.a(setValueKey, option, value);
            Method update = rd.d(-1244998504649161542L, key);
            try {
              update.invoke(this, updateArgs);
              break afterUpdate;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw c(failure);
        }
        target = this;
        flag = (x) rd.c(-1274634999833895190L, key).get(null);
      }
      Object[] args = rd.a(flag, entryKey);
      Method method = rd.d(-1288532967996807238L, key);
      Object found;
      try {
        found = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      E entry = (E) found;
      boolean matches;
      compared:
      {
        mismatch:
        {
          Object value;
          Object expected;
          IllegalArgumentException failure;
          compare:
          {
            fetchExpected:
            {
              IllegalArgumentException pending;
              try {
                value = entry;
                expected = guard;
                if (key < 0L) {
                  break compare;
                }
                if (expected != null) {
                  break fetchExpected;
                }
                if (value == null) {
                  break mismatch;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw c(e);
                } catch (IllegalArgumentException rethrown) {
                  pending = rethrown;
                  throw c(pending);
                }
              }
              try {
                Object[] typeArgs = rd.a(typeKeyHigh, (short) typeKeyMiddle, (short) typeKeyLow);
                Method typeMethod = rd.d(-1280787264098844782L, key);
                try {
                  value = typeMethod.invoke(entry, typeArgs);
                  break fetchExpected;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                pending = e;
              }
              throw c(pending);
            }
            try {
              expected = rd.c(-1294092922448303071L, key).get(null);
            } catch (IllegalArgumentException e) {
              failure = e;
              throw c(failure);
            }
          }
          try {
            if (value == (com.intellij.ide.J.D.b) expected) {
              matches = true;
              break compared;
            }
            break mismatch;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw c(failure);
        }
        matches = false;
      }
      x visibleFlag;
      boolean visible;
      try {
        visibleFlag = (x) rd.c(-1690736216256373594L, key).get(null);
        visible = matches;
        if (guard == null) {
          visible = !visible;
        }
      } catch (IllegalArgumentException e) {
        throw c(e);
      }
      args = rd.a(setValueKey, visibleFlag, Boolean.valueOf(visible));
      method = rd.d(-1244998504649161542L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void C(long key) {
    try {
      Object[] args = rd.a(key ^ 0xaf513bf9c16L, rd.c(8979000374346879783L, key).get(null), Boolean.valueOf(false));
      Method method = rd.d(8839070538209235112L, key);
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
  public void J(@NotNull G option, boolean enabled, long key) {
    try {
      long readKey = key ^ 0x6bf269df7ab3L;
      long writeKey = key ^ 0x38f960670332L;
      String guard = x.J();
      Object[] args = rd.a(rd.c(-1922231297164606448L, key).get(null), readKey);
      Method method = rd.d(-1934212762081645428L, key);
      Object current;
      try {
        current = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set = new HashSet<>((Collection) current);
      store:
      {
        IllegalArgumentException failure;
        remove:
        {
          IllegalArgumentException pending;
          add:
          {
            try {
              if (guard != null) {
                break store;
              }
              if (!enabled) {
                break remove;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw c(e);
              } catch (IllegalArgumentException rethrown) {
                pending = rethrown;
                break add;
              }
            }
            try {
              try {
                args = rd.a(option);
                method = rd.d(-2036166559380812918L, key);
                try {
                  method.invoke(set, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key >= 0L) {
                  if (guard != null) {
                    break remove;
                  }
                  break store;
                }
                return;
              } catch (IllegalArgumentException e) {
                pending = e;
              }
            } catch (IllegalArgumentException e) {
              failure = e;
              throw c(failure);
            }
          }
          try {
            throw c(pending);
          } catch (IllegalArgumentException e) {
            failure = e;
            throw c(failure);
          }
        }
        try {
          args = rd.a(option);
          method = rd.d(-2035965241692475774L, key);
          try {
            ((Boolean) method.invoke(set, args)).booleanValue();
            break store;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw c(failure);
      }
      args = rd.a(writeKey, rd.c(-1922231297164606448L, key).get(null), set);
      method = rd.d(-1905412012212646004L, key);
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
  public void Y(long key) {
    try {
      long lookupKey = key ^ 0x748d324e5a6bL;
      long attachKey = key ^ 0x5421f0f04309L;
      String guard = x.J();
      Object[] args = rd.a(lookupKey, this);
      Method method = rd.d(-846952640338643878L, key);
      Y holder;
      try {
        holder = (Y) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Y target;
      try {
        target = holder;
        if (key <= 0L) {
          return;
        }
        if (guard == null) {
          if (target == null) {
            return;
          }
          target = holder;
        }
      } catch (IllegalArgumentException e) {
        throw c(e);
      }
      args = rd.a(attachKey);
      method = rd.d(-846867775773607436L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static IllegalArgumentException c(IllegalArgumentException e) {
    return e;
  }

  // Decrypts the string in the given slot once and caches it.
  private static String a(int index, int seed, int salt) {
    int slot = (index ^ salt ^ 0x5f99) & 0xFFFF;

    if (d[slot] == null) {
      char[] input = J7.c[slot].toCharArray();
      final int keySeed = switch (input[0] & 0xFF) {
        case 0 -> 147;
        case 1 -> 207;
        case 2 -> 219;
        case 3 -> 101;
        case 4 -> 58;
        case 5 -> 153;
        case 6 -> 78;
        case 7 -> 129;
        case 8 -> 190;
        case 9 -> 158;
        case 10 -> 103;
        case 11 -> 244;
        case 12 -> 99;
        case 13 -> 97;
        case 14 -> 44;
        case 15 -> 164;
        case 16 -> 126;
        case 17 -> 222;
        case 18 -> 70;
        case 19 -> 53;
        case 20 -> 146;
        case 21 -> 228;
        case 22 -> 227;
        case 23 -> 114;
        case 24 -> 242;
        case 25 -> 252;
        case 26 -> 232;
        case 27 -> 135;
        case 28 -> 88;
        case 29 -> 141;
        case 30 -> 201;
        case 31 -> 229;
        case 32 -> 17;
        case 33 -> 133;
        case 34 -> 38;
        case 35 -> 193;
        case 36 -> 199;
        case 37 -> 39;
        case 38 -> 192;
        case 39 -> 172;
        case 40 -> 136;
        case 41 -> 55;
        case 42 -> 236;
        case 43 -> 86;
        case 44 -> 223;
        case 45 -> 155;
        case 46 -> 8;
        case 47 -> 36;
        case 48 -> 196;
        case 49 -> 161;
        case 50 -> 68;
        case 51 -> 239;
        case 52 -> 19;
        case 53 -> 188;
        case 54 -> 107;
        case 55 -> 143;
        case 56 -> 6;
        case 57 -> 247;
        case 58 -> 7;
        case 59 -> 18;
        case 60 -> 80;
        case 61 -> 253;
        case 62 -> 57;
        case 63 -> 169;
        case 64 -> 61;
        case 65 -> 130;
        case 66 -> 187;
        case 67 -> 179;
        case 68 -> 3;
        case 69 -> 215;
        case 70 -> 255;
        case 71 -> 217;
        case 72 -> 119;
        case 73 -> 48;
        case 74 -> 95;
        case 75 -> 112;
        case 76 -> 91;
        case 77 -> 183;
        case 78 -> 243;
        case 79 -> 93;
        case 80 -> 234;
        case 81 -> 25;
        case 82 -> 176;
        case 83 -> 125;
        case 84 -> 94;
        case 85 -> 73;
        case 86 -> 206;
        case 87 -> 162;
        case 88 -> 35;
        case 89 -> 62;
        case 90 -> 45;
        case 91 -> 137;
        case 92 -> 47;
        case 93 -> 96;
        case 94 -> 134;
        case 95 -> 32;
        case 96 -> 154;
        case 97 -> 15;
        case 98 -> 145;
        case 99 -> 245;
        case 100 -> 218;
        case 101 -> 11;
        case 102 -> 84;
        case 103 -> 204;
        case 104 -> 40;
        case 105 -> 100;
        case 106 -> 233;
        case 107 -> 81;
        case 108 -> 166;
        case 109 -> 63;
        case 110 -> 34;
        case 111 -> 37;
        case 112 -> 98;
        case 113 -> 198;
        case 114 -> 240;
        case 115 -> 160;
        case 116 -> 205;
        case 117 -> 182;
        case 118 -> 16;
        case 119 -> 149;
        case 120 -> 104;
        case 121 -> 214;
        case 122 -> 237;
        case 123 -> 20;
        case 124 -> 151;
        case 125 -> 175;
        case 126 -> 173;
        case 127 -> 46;
        case 128 -> 163;
        case 129 -> 12;
        case 130 -> 249;
        case 131 -> 246;
        case 132 -> 231;
        case 133 -> 50;
        case 134 -> 132;
        case 135 -> 90;
        case 136 -> 116;
        case 137 -> 2;
        case 138 -> 110;
        case 139 -> 210;
        case 140 -> 139;
        case 141 -> 157;
        case 142 -> 123;
        case 143 -> 131;
        case 144 -> 225;
        case 145 -> 220;
        case 146 -> 174;
        case 147 -> 167;
        case 148 -> 24;
        case 149 -> 33;
        case 150 -> 115;
        case 151 -> 168;
        case 152 -> 89;
        case 153 -> 156;
        case 154 -> 108;
        case 155 -> 27;
        case 156 -> 26;
        case 157 -> 127;
        case 158 -> 171;
        case 159 -> 23;
        case 160 -> 235;
        case 161 -> 64;
        case 162 -> 189;
        case 163 -> 67;
        case 164 -> 21;
        case 165 -> 165;
        case 166 -> 197;
        case 167 -> 251;
        case 168 -> 51;
        case 169 -> 29;
        case 170 -> 113;
        case 171 -> 230;
        case 172 -> 138;
        case 173 -> 191;
        case 174 -> 75;
        case 175 -> 241;
        case 176 -> 122;
        case 177 -> 72;
        case 178 -> 195;
        case 179 -> 184;
        case 180 -> 181;
        case 181 -> 213;
        case 182 -> 76;
        case 183 -> 49;
        case 184 -> 92;
        case 185 -> 208;
        case 186 -> 185;
        case 187 -> 56;
        case 188 -> 85;
        case 189 -> 109;
        case 190 -> 212;
        case 191 -> 226;
        case 192 -> 66;
        case 193 -> 203;
        case 194 -> 4;
        case 195 -> 144;
        case 196 -> 13;
        case 197 -> 142;
        case 198 -> 248;
        case 199 -> 105;
        case 200 -> 74;
        case 201 -> 82;
        case 202 -> 118;
        case 203 -> 194;
        case 204 -> 9;
        case 205 -> 102;
        case 206 -> 180;
        case 207 -> 150;
        case 208 -> 250;
        case 209 -> 10;
        case 210 -> 106;
        case 211 -> 170;
        case 212 -> 124;
        case 213 -> 177;
        case 214 -> 238;
        case 215 -> 31;
        case 216 -> 77;
        case 217 -> 59;
        case 218 -> 148;
        case 219 -> 221;
        case 220 -> 87;
        case 221 -> 42;
        case 222 -> 22;
        case 223 -> 202;
        case 224 -> 43;
        case 225 -> 128;
        case 226 -> 224;
        case 227 -> 41;
        case 228 -> 52;
        case 229 -> 1;
        case 230 -> 30;
        case 231 -> 111;
        case 232 -> 159;
        case 233 -> 28;
        case 234 -> 254;
        case 235 -> 69;
        case 236 -> 178;
        case 237 -> 60;
        case 238 -> 216;
        case 239 -> 83;
        case 240 -> 211;
        case 241 -> 209;
        case 242 -> 79;
        case 243 -> 54;
        case 244 -> 152;
        case 245 -> 14;
        case 246 -> 200;
        case 247 -> 120;
        case 248 -> 117;
        case 249 -> 71;
        case 250 -> 65;
        case 251 -> 121;
        case 252 -> 186;
        case 253 -> 0;
        case 254 -> 5;
        default -> 140;
      };
      int mixed = seed ^ salt;
      int evenKey = ((mixed & 0xFF) - keySeed) & 0xFF;
      int oddKey = (((mixed & 0xFFFF) >>> 8) - keySeed) & 0xFF;
      for (int i = 0; i < input.length; i++) {
        if (i % 2 == 0) {
          input[i] = (char) (input[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ input[i]) & 0xFF;
        } else {
          input[i] = (char) (input[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ input[i]) & 0xFF;
        }
      }
      d[slot] = new String(input).intern();
    }
    return d[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decrypts the encoded string table into c; decoded strings are cached lazily in d.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '\u0019';
    int offset = -1;
    int blobKey = 41;
    boolean lastBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      do {
        int mask = switch (pos % 7) {
          case 0 -> 37;
          case 1 -> 40;
          case 2 -> 67;
          case 3 -> 74;
          case 4 -> 48;
          case 5 -> 66;
          default -> 40;
        };
        chars[pos] = (char) (chars[pos] ^ (blobKey ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += segmentLength) < blobLength) {
        segmentLength = blob.charAt(offset);
        continue;
      }
      if (lastBlob) {
        break;
      }
      lastBlob = true;
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0006';
      offset = -1;
      blobKey = 73;
    }
    c = decoded;
    d = new String[11];
    u = new x<>();
    X = new x<>();
  }
}
