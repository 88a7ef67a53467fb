package com.intellij.ide.client.bindings.proxy;

import com.intellij.ide.client.CallContext;
import com.intellij.ide.client.ClientEntry;
import com.intellij.ide.bindings.BannerMode;
import com.intellij.ide.bindings.ClientContext;
import com.intellij.ide.statistics.events.ClientRole;
import com.intellij.remote.channel.ClientChannel;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PersistentHandler extends ReflectiveModelProxy {
  protected final ClientContext context;
  private boolean pendingUpdate;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings2;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '>';
    int pos = -1;
    chunks:
    while (true) {
      int salt = 106;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mix = salt;
        int finished;
        if (charCount <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(pos);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings2 = new String[13];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(pos);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0007';
                  pos = -1;
                  break;
              }
              salt = 13;
              pos++;
              chunk = packed.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int mixValue = mix;
          char[] target = buffer;
          int at = index;
          while (true) {
            char original = target[at];
            int pad;
            switch (index % 7) {
              case 0:
                pad = 18;
                break;
              case 1:
                pad = 86;
                break;
              case 2:
                pad = 120;
                break;
              case 3:
                pad = 24;
                break;
              case 4:
                pad = 104;
                break;
              case 5:
                pad = 124;
                break;
              default:
                pad = 74;
                break;
            }
            target[at] = (char) (original ^ (mixValue ^ pad));
            index++;
            if (mix != 0) {
              finished = 1;
              break;
            }
            mixValue = mix;
            target = buffer;
            at = mix;
          }
        }
      }
    }
  }

  protected PersistentHandler(@NotNull CallContext callContext, @NotNull int keyHigh, @NotNull ClientContext dispatcher,
                              long keyLow, @NotNull BannerMode initialMode) {
    super(initialMode, ((long) keyHigh << 32 | keyLow << 32 >>> 32) ^ 0x60e4f08b3062L);
    long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
    long clearKey = key ^ 0x2b32ee4dacacL;
    long assignKey = key ^ 0x28965212e65aL;
    long combineKey = key ^ 0x7525408b75d9L;
    int combineHigh = (int) (combineKey >>> 32);
    long combineLow = combineKey << 32 >>> 32;
    long subscribeKey = key ^ 0x505b4cc02321L;
    long mapKey = key ^ 0x7ae32e5d9c1cL;
    try {
      this.context = dispatcher;
      Object[] clearFirstArgs = ReflectionSupport.args(clearKey,
          ReflectionSupport.field(6996193321011839490L, key).get(null), null);
      Method clearFirst = ReflectionSupport.method(6995026615096706047L, key);
      try {
        clearFirst.invoke(this, clearFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearSecondArgs = ReflectionSupport.args(clearKey,
          ReflectionSupport.field(6992479793137868148L, key).get(null), null);
      Method clearSecond = ReflectionSupport.method(6995026615096706047L, key);
      try {
        clearSecond.invoke(this, clearSecondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assignFirstArgs = ReflectionSupport.args(assignKey,
          ReflectionSupport.field(6996721026075950858L, key).get(null), null);
      Method assignFirst = ReflectionSupport.method(7071022264400256234L, key);
      try {
        assignFirst.invoke(this, assignFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] combineArgs = ReflectionSupport.args(ReflectionSupport.field(6991231622956059318L, key).get(null),
          combineHigh, ReflectionSupport.field(6992479793137868148L, key).get(null), combineLow,
          ReflectionSupport.field(6996193321011839490L, key).get(null),
          (BiFunction<ProxyState, ProxyState, ProxyState>) (previous, next) -> {
            try {
              long fieldKey = 72581223841449L;
              int flag = ProxyMode.primaryFlag();
              ProxyState chosen;
              nextMissing:
              {
                IllegalArgumentException failure;
                try {
                  chosen = next;
                  if (flag != 0) {
                    return chosen;
                  }
                  if (chosen == null) {
                    break nextMissing;
                  }
                } catch (IllegalArgumentException e2) {
                  try {
                    throw unchanged(e2);
                  } catch (IllegalArgumentException e3) {
                    failure = e3;
                    throw unchanged(failure);
                  }
                }
                try {
                  ReflectionSupport.field(8838703665304347268L, fieldKey).setBoolean(this, true);
                  return next;
                } catch (IllegalArgumentException e2) {
                  failure = e2;
                }
                throw unchanged(failure);
              }
              ReflectionSupport.field(8838703665304347268L, fieldKey).setBoolean(this, false);
              chosen = previous;
              return chosen;
            } catch (Throwable undeclared) {
              throw thr$(undeclared);
            }
          });
      Method combine = ReflectionSupport.method(7060668810022187236L, key);
      try {
        combine.invoke(this, combineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscribeStateArgs = ReflectionSupport.args(subscribeKey,
          ReflectionSupport.field(6991231622956059318L, key).get(null), (Consumer<ProxyState>) state -> {
            try {
              long fieldKey = 130032505223903L;
              long applyKey = fieldKey ^ 0x507976d0b50fL;
              ProxyMode mode;
              picked:
              {
                notPending:
                {
                  IllegalArgumentException failure;
                  try {
                    if (state != null) {
                      return;
                    }
                    if (!ReflectionSupport.field(9142120772627638002L, fieldKey).getBoolean(this)) {
                      break notPending;
                    }
                  } catch (IllegalArgumentException e2) {
                    try {
                      throw unchanged(e2);
                    } catch (IllegalArgumentException e3) {
                      failure = e3;
                      throw unchanged(failure);
                    }
                  }
                  try {
                    mode = (ProxyMode) ReflectionSupport.field(8697580669825588129L, fieldKey).get(null);
                    break picked;
                  } catch (IllegalArgumentException e2) {
                    failure = e2;
                  }
                  throw unchanged(failure);
                }
                mode = (ProxyMode) ReflectionSupport.field(8694546635323688151L, fieldKey).get(null);
              }
              Object[] applyArgs = ReflectionSupport.args(applyKey, mode, null);
              Method apply = ReflectionSupport.method(8696495886133566044L, fieldKey);
              try {
                apply.invoke(this, applyArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw thr$(undeclared);
            }
          });
      Method subscribeState = ReflectionSupport.method(7063196067099681725L, key);
      try {
        subscribeState.invoke(this, subscribeStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapCardArgs = ReflectionSupport.args(mapKey,
          ReflectionSupport.field(6996529919689462552L, key).get(null),
          ReflectionSupport.field(6994742011995614485L, key).get(null),
          (Function<CallContext, CardListener>) this::bindChild);
      Method mapCard = ReflectionSupport.method(6990191741685028649L, key);
      try {
        mapCard.invoke(this, mapCardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assignSecondArgs = ReflectionSupport.args(assignKey,
          ReflectionSupport.field(6994828834727152341L, key).get(null), null);
      Method assignSecond = ReflectionSupport.method(7071022264400256234L, key);
      try {
        assignSecond.invoke(this, assignSecondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscribeCardArgs = ReflectionSupport.args(subscribeKey,
          ReflectionSupport.field(6996529919689462552L, key).get(null), (Consumer<CardListener>) listener -> {
            try {
              long lambdaKey = 49193888363614L;
              long checkKey = lambdaKey ^ 0x171112e3e00eL;
              long lookupKey = lambdaKey ^ 0x70cecb2b14ddL;
              int lookupHigh = (int) (lookupKey >>> 32);
              long lookupLow = lookupKey << 32 >>> 32;
              long resetKey = lambdaKey ^ 0x9239ffa3178L;
              int flag = ProxyMode.primaryFlag();
              Object found;
              lookedUp:
              {
                IllegalArgumentException failure;
                try {
                  found = listener;
                  if (flag != 0) {
                    break lookedUp;
                  }
                  Object[] checkArgs = ReflectionSupport.args(checkKey);
                  Method check = ReflectionSupport.method(-5316390463058095457L, lambdaKey);
                  Object receiver = found;
                  boolean skip;
                  try {
                    skip = (Boolean) check.invoke(receiver, checkArgs);
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  if (skip) {
                    return;
                  }
                } catch (IllegalArgumentException e2) {
                  try {
                    throw unchanged(e2);
                  } catch (IllegalArgumentException e3) {
                    failure = e3;
                    throw unchanged(failure);
                  }
                }
                try {
                  Object[] lookupArgs = ReflectionSupport.args(lookupHigh, lookupLow);
                  Method lookup = ReflectionSupport.method(-5315696866090915288L, lambdaKey);
                  try {
                    found = lookup.invoke(listener, lookupArgs);
                    break lookedUp;
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                } catch (IllegalArgumentException e2) {
                  failure = e2;
                }
                throw unchanged(failure);
              }
              try {
                if (found != null) {
                  Object[] resetArgs = ReflectionSupport.args(resetKey,
                      ReflectionSupport.field(-5318541745448116745L, lambdaKey).get(null), null);
                  Method reset = ReflectionSupport.method(-5403350896763712568L, lambdaKey);
                  try {
                    reset.invoke(this, resetArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                }
                return;
              } catch (IllegalArgumentException e1) {
                throw unchanged(e1);
              }
            } catch (Throwable undeclared) {
              throw thr$(undeclared);
            }
          });
      Method subscribeCard = ReflectionSupport.method(7063196067099681725L, key);
      try {
        subscribeCard.invoke(this, subscribeCardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapRunnableArgs = ReflectionSupport.args(mapKey,
          ReflectionSupport.field(6971488860541465801L, key).get(null),
          ReflectionSupport.field(6994828834727152341L, key).get(null),
          (Function<ClientChannel, Runnable>) channel -> {
            try {
              return channel != null ? (() -> {
                try {
                  long refreshKey = 91540385439415L;
                  long refreshArgKey = refreshKey ^ 0x3198ddeb03c8L;
                  Object[] refreshArgs = ReflectionSupport.args((int) (refreshArgKey >>> 32),
                      refreshArgKey << 32 >>> 32);
                  Method refresh = ReflectionSupport.method(1925251565846497697L, refreshKey);
                  try {
                    refresh.invoke(this, refreshArgs);
                    return;
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                } catch (Throwable undeclared) {
                  throw thr$(undeclared);
                }
              }) : null;
            } catch (IllegalArgumentException e1) {
              throw unchanged(e1);
            }
          });
      Method mapRunnable = ReflectionSupport.method(6990191741685028649L, key);
      try {
        mapRunnable.invoke(this, mapRunnableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assignContextArgs = ReflectionSupport.args(assignKey,
          ReflectionSupport.field(6994742011995614485L, key).get(null), callContext);
      Method assignContext = ReflectionSupport.method(7071022264400256234L, key);
      try {
        assignContext.invoke(this, assignContextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapNameArgs = ReflectionSupport.args(mapKey,
          ReflectionSupport.field(7059599802606345909L, key).get(null),
          ReflectionSupport.field(6994742011995614485L, key).get(null),
          (Function<CallContext, String>) target -> {
            try {
              long nameKey = 83078904381471L;
              Object[] nameArgs = ReflectionSupport.args(nameKey ^ 0x6919024201f6L, target, dispatcher);
              Method name = ReflectionSupport.method(-8926372891729557600L, nameKey);
              try {
                return (String) name.invoke(null, nameArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw thr$(undeclared);
            }
          });
      Method mapName = ReflectionSupport.method(6990191741685028649L, key);
      try {
        mapName.invoke(this, mapNameArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw thr$(undeclared);
    }
  }

  protected final CardListener<ClientChannel> bindChild(@NotNull CallContext callContext) {
    try {
      long key = 69899271282513L;
      long viewKey = key ^ 0x54e6f60b3058L;
      int mode = ProxyMode.secondaryFlag();
      CallContext current;
      resolved:
      {
        checked:
        {
          IllegalArgumentException failure;
          try {
            current = callContext;
            if (mode == 0) {
              break resolved;
            }
            if (current != null) {
              break checked;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw unchanged(e1);
            } catch (IllegalArgumentException e2) {
              failure = e2;
              throw unchanged(failure);
            }
          }
          try {
            Object[] args = ReflectionSupport.args(3);
            Method method = ReflectionSupport.method(2066869185573295856L, key);
            try {
              method.invoke(null, args);
              break checked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            failure = e1;
          }
          throw unchanged(failure);
        }
        current = callContext;
      }
      Object[] viewArgs = ReflectionSupport.args(current, viewKey,
          ReflectionSupport.field(2104472318473743215L, key).get(this));
      Method view = ReflectionSupport.method(2073178031494434206L, key);
      Object childContext;
      try {
        childContext = view.invoke(null, viewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] childArgs = ReflectionSupport.args(childContext);
      Method probeForChild = ReflectionSupport.method(2104557484829600995L, key);
      try {
        return (CardListener) probeForChild.invoke(null, childArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw thr$(undeclared);
    }
  }

  @Nullable
  public static ClientChannel resolveHandle(@NotNull CallContext callContext, @NotNull long key,
                                            @NotNull ClientContext dispatcher) {
    try {
      long channelKey = key ^ 0xbbdd00dfedL;
      int mode = ProxyMode.secondaryFlag();
      try {
        if (callContext == null) {
          Object[] args = ReflectionSupport.args(4);
          Method method = ReflectionSupport.method(3239964397757998760L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
      Object result;
      resolved:
      {
        checked:
        {
          IllegalArgumentException failure;
          try {
            result = dispatcher;
            if (mode == 0) {
              break resolved;
            }
            if (result != null) {
              break checked;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw unchanged(e1);
            } catch (IllegalArgumentException e2) {
              failure = e2;
              throw unchanged(failure);
            }
          }
          try {
            Object[] args = ReflectionSupport.args(5);
            Method method = ReflectionSupport.method(3239964397757998760L, key);
            try {
              method.invoke(null, args);
              break checked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            failure = e1;
          }
          throw unchanged(failure);
        }
        Object[] channelArgs = ReflectionSupport.args(channelKey, callContext);
        Method getChannel = ReflectionSupport.method(3348017176482380544L, key);
        Object channels;
        try {
          channels = getChannel.invoke(dispatcher, channelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = ReflectionSupport.args(channels);
        Method wrap = ReflectionSupport.method(3352569498324542095L, key);
        Object wrapped;
        try {
          wrapped = wrap.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = ReflectionSupport.args((Function<ClientEntry, ClientChannel>) entry -> {
          try {
            long entryKey = 18462212506046L;
            long channelArgKey = entryKey ^ 0x49918de18fa9L;
            Object[] entryArgs = ReflectionSupport.args((int) (channelArgKey >>> 32), channelArgKey << 32 >>> 32);
            Method toChannel = ReflectionSupport.method(4629528014815277315L, entryKey);
            try {
              return (ClientChannel) toChannel.invoke(entry, entryArgs);
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw thr$(undeclared);
          }
        });
        Method map = ReflectionSupport.method(3357818195566749705L, key);
        Object mapped;
        try {
          mapped = map.invoke(wrapped, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] defaultArgs = ReflectionSupport.args(null);
        Method orDefault = ReflectionSupport.method(3312834088367416989L, key);
        try {
          result = orDefault.invoke(mapped, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ClientChannel) result;
    } catch (Throwable undeclared) {
      throw thr$(undeclared);
    }
  }

  protected static String formatName(long key, @NotNull CallContext callContext, @NotNull ClientContext dispatcher) {
    try {
      int flag = ProxyMode.primaryFlag();
      Object result;
      formatted:
      {
        invoke:
        {
          checked:
          {
            IllegalArgumentException failure;
            try {
              result = dispatcher;
              if (key < 0L) {
                break formatted;
              }
              if (flag != 0) {
                break invoke;
              }
              if (result != null) {
                break checked;
              }
            } catch (IllegalArgumentException e2) {
              try {
                throw unchanged(e2);
              } catch (IllegalArgumentException e3) {
                failure = e3;
                throw unchanged(failure);
              }
            }
            try {
              Object[] args = ReflectionSupport.args(6);
              Method method = ReflectionSupport.method(-9072814165090400184L, key);
              try {
                method.invoke(null, args);
                break checked;
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            } catch (IllegalArgumentException e2) {
              failure = e2;
            }
            throw unchanged(failure);
          }
          result = dispatcher;
        }
        Object[] args = ReflectionSupport.args(callContext);
        Method method = ReflectionSupport.method(-9184670724791871399L, key);
        Object receiver = result;
        try {
          result = method.invoke(receiver, args);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
      }
      return (String) result;
    } catch (Throwable undeclared) {
      throw thr$(undeclared);
    }
  }

  private void bindValue(int keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long lookupKey = key ^ 0x26c263fd7baaL;
      int lookupHigh = (int) (lookupKey >>> 32);
      long lookupLow = lookupKey << 32 >>> 32;
      long assignKey = key ^ 0x4747f2049859L;
      Object target = ReflectionSupport.field(2241602071699516699L, key).get(null);
      Object[] lookupArgs = ReflectionSupport.args(ReflectionSupport.field(2238834451868300502L,
          key).get(null), lookupHigh, lookupLow);
      Method lookup = ReflectionSupport.method(2089007574867633728L, key);
      Object channel;
      try {
        channel = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = ReflectionSupport.args((ClientChannel) channel);
      Method convert = ReflectionSupport.method(2241313405285134029L, key);
      Object converted;
      try {
        converted = convert.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assignArgs = ReflectionSupport.args(assignKey, target, converted);
      Method assign = ReflectionSupport.method(2027251607986692841L, key);
      try {
        assign.invoke(this, assignArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearArgs = ReflectionSupport.args(assignKey,
          ReflectionSupport.field(2238834451868300502L, key).get(null), null);
      Method clear = ReflectionSupport.method(2027251607986692841L, key);
      try {
        clear.invoke(this, clearArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw thr$(undeclared);
    }
  }

  boolean hasSameValue(long key) {
    try {
      long lookupKey = key ^ 0x44d571a6e91dL;
      int lookupHigh = (int) (lookupKey >>> 32);
      long lookupLow = lookupKey << 32 >>> 32;
      long valueKey = key ^ 0x4d792eb648ebL;
      Object[] lookupArgs = ReflectionSupport.args(ReflectionSupport.field(-8239796168915025503L,
          key).get(null), lookupHigh, lookupLow);
      Method lookup = ReflectionSupport.method(-8193517471482874633L, key);
      Object found;
      try {
        found = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CallContext left = (CallContext) found;
      Object holder = ReflectionSupport.field(-8237742118141838346L, key).get(this);
      Object[] valueArgs = ReflectionSupport.args(valueKey);
      Method value = ReflectionSupport.method(-8168282732203576406L, key);
      CallContext right;
      try {
        right = (CallContext) value.invoke(holder, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return left.equals(right);
    } catch (Throwable undeclared) {
      throw thr$(undeclared);
    }
  }

  public boolean isEnabled(int keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long sameKey = key ^ 0x895cb7338c1L;
      long accessKey = key ^ 0x1c0d9078e57aL;
      int mode = ProxyMode.secondaryFlag();
      boolean enabled;
      int flag;
      IllegalArgumentException failure;
      decided:
      {
        checked:
        {
          IllegalArgumentException inner;
          try {
            Object[] sameArgs = ReflectionSupport.args(sameKey);
            Method same = ReflectionSupport.method(-5373065188792060638L, key);
            try {
              enabled = (Boolean) same.invoke(this, sameArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            flag = mode;
            if (keyLow <= 0L) {
              break decided;
            }
            if (flag == 0) {
              break checked;
            }
            if (!enabled) {
              enabled = false;
              return enabled;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw unchanged(e2);
            } catch (IllegalArgumentException e3) {
              inner = e3;
              throw unchanged(inner);
            }
          }
          try {
            Object[] accessArgs = ReflectionSupport.args(accessKey);
            Method access = ReflectionSupport.method(-5304262933284637330L, key);
            Object accessor;
            try {
              accessor = access.invoke(null, accessArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            Object[] allowedArgs = ReflectionSupport.noArgs();
            Method allowed = ReflectionSupport.method(-5377801030633680967L, key);
            try {
              enabled = (Boolean) allowed.invoke(accessor, allowedArgs);
              break checked;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            inner = e2;
          }
          throw unchanged(inner);
        }
        try {
          flag = mode;
        } catch (IllegalArgumentException e1) {
          failure = e1;
          throw unchanged(failure);
        }
      }
      try {
        if (flag == 0) {
          return enabled;
        }
        if (!enabled) {
          enabled = false;
          return enabled;
        }
        return true;
      } catch (IllegalArgumentException e1) {
        failure = e1;
      }
      throw unchanged(failure);
    } catch (Throwable undeclared) {
      throw thr$(undeclared);
    }
  }

  void registerHandler(@NotNull ClientRole role, long key) {
    try {
      long checkKey = key ^ 0x2d3d56f83714L;
      long registerKey = key ^ 0x86db6a73dfaL;
      int flag = ProxyMode.primaryFlag();
      try {
        if (role == null) {
          Object[] args = ReflectionSupport.args(7);
          Method method = ReflectionSupport.method(-4961861833543601795L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
      PersistentHandler handler;
      ready:
      {
        IllegalArgumentException failure;
        try {
          handler = this;
          if (key < 0L) {
            return;
          }
          if (flag != 0) {
            break ready;
          }
          Object[] checkArgs = ReflectionSupport.args(checkKey);
          Method check = ReflectionSupport.method(-4991628836219962633L, key);
          PersistentHandler receiver = handler;
          boolean allowed;
          try {
            allowed = (Boolean) check.invoke(receiver, checkArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (!allowed) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw unchanged(e1);
          } catch (IllegalArgumentException e2) {
            failure = e2;
            throw unchanged(failure);
          }
        }
        try {
          handler = this;
          break ready;
        } catch (IllegalArgumentException e1) {
          failure = e1;
        }
        throw unchanged(failure);
      }
      Object[] registerArgs = ReflectionSupport.args(registerKey,
          ReflectionSupport.field(-5006207449473907742L, key).get(null), role);
      Method register = ReflectionSupport.method(-5079653891205675190L, key);
      PersistentHandler receiver = handler;
      try {
        register.invoke(receiver, registerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw thr$(undeclared);
    }
  }

  // Throws the IllegalArgumentException reporting a null argument; the index selects the message parts.
  private static void fail2(int index) {
    long key = 24578414940458L;
    int flag = ProxyMode.secondaryFlag();
    String template;
    Object[] formatArgs;
    firstArgSet:
    {
      IllegalArgumentException e;
      caseSeven:
      {
        IllegalArgumentException e1;
        rethrowCaseFiveSix:
        {
          caseFiveSix:
          {
            IllegalArgumentException e2;
            rethrowCaseThreeFour:
            {
              caseThreeFour:
              {
                IllegalArgumentException e3;
                rethrowCaseTwo:
                {
                  caseTwo:
                  {
                    IllegalArgumentException e4;
                    rethrowCaseOne:
                    {
                      caseOne:
                      {
                        IllegalArgumentException e5;
                        rethrowDefault:
                        {
                          try {
                            template = decodeString(1682938800 - (char) -23069, -1682807730 + -(char) -2255,
                                (int) key);
                            formatArgs = new Object[3];
                            if (flag == 0) {
                              break firstArgSet;
                            }
                            switch (index) {
                              case 1:
                                break caseOne;
                              case 2:
                                break caseTwo;
                              case 3:
                              case 4:
                                break caseThreeFour;
                              case 5:
                              case 6:
                                break caseFiveSix;
                              case 7:
                                break caseSeven;
                              default:
                                break;
                            }
                          } catch (IllegalArgumentException e6) {
                            try {
                              throw unchanged(e6);
                            } catch (IllegalArgumentException e7) {
                              e5 = e7;
                              break rethrowDefault;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decodeString(1682938800 - (char) -23068,
                                  -1682938800 - -(char) -8811, (int) key);
                              if (flag == 0) {
                                break caseOne;
                              }
                              break firstArgSet;
                            } catch (IllegalArgumentException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalArgumentException e6) {
                            e4 = e6;
                            break rethrowCaseOne;
                          }
                        }
                        try {
                          throw unchanged(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                          break rethrowCaseOne;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decodeString(1682938800 - (char) -23071, -1682807730 + -(char) -4278,
                              (int) key);
                          if (flag == 0) {
                            break caseTwo;
                          }
                          break firstArgSet;
                        } catch (IllegalArgumentException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                        break rethrowCaseTwo;
                      }
                    }
                    try {
                      throw unchanged(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break rethrowCaseTwo;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decodeString(1682938800 - (char) -23070, 1682938800 - (char) -9699, (int) key);
                      if (flag == 0) {
                        break caseThreeFour;
                      }
                      break firstArgSet;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break rethrowCaseThreeFour;
                  }
                }
                try {
                  throw unchanged(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break rethrowCaseThreeFour;
                }
              }
              try {
                try {
                  formatArgs[0] = decodeString(1682938800 - (char) -23065, 1682938800 - (char) -19870, (int) key);
                  if (flag == 0) {
                    break caseFiveSix;
                  }
                  break firstArgSet;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break rethrowCaseFiveSix;
              }
            }
            try {
              throw unchanged(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break rethrowCaseFiveSix;
            }
          }
          try {
            try {
              formatArgs[0] = decodeString(1682938800 - (char) -23064, 1682938800 - (char) -6732, (int) key);
              if (flag == 0) {
                break caseSeven;
              }
              break firstArgSet;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw unchanged(e);
          }
        }
        try {
          throw unchanged(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw unchanged(e);
        }
      }
      try {
        formatArgs[0] = decodeString(1682938800 - (char) -23067, -1682807730 + -(char) -4537, (int) key);
        break firstArgSet;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unchanged(e);
    }
    lastArgSet:
    {
      IllegalArgumentException e;
      lastForSeven:
      {
        IllegalArgumentException e1;
        rethrowLastSix:
        {
          lastForSix:
          {
            IllegalArgumentException e2;
            rethrowLastFourFive:
            {
              lastForFourFive:
              {
                IllegalArgumentException e3;
                rethrowLastThree:
                {
                  lastForThree:
                  {
                    IllegalArgumentException e4;
                    rethrowLastDefault:
                    {
                      try {
                        formatArgs[1] = decodeString(1682938800 - (char) -23066, -1682938800 - -(char) -10149,
                            (int) key);
                        if (flag == 0) {
                          break lastArgSet;
                        }
                        switch (index) {
                          case 3:
                            break lastForThree;
                          case 4:
                          case 5:
                            break lastForFourFive;
                          case 6:
                            break lastForSix;
                          case 7:
                            break lastForSeven;
                          default:
                            break;
                        }
                      } catch (IllegalArgumentException e5) {
                        try {
                          throw unchanged(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                          break rethrowLastDefault;
                        }
                      }
                      try {
                        try {
                          formatArgs[2] = decodeString(1682938800 - (char) -23061, -1682938800 - -(char) -7176,
                              (int) key);
                          if (flag == 0) {
                            break lastForThree;
                          }
                          break lastArgSet;
                        } catch (IllegalArgumentException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                        break rethrowLastThree;
                      }
                    }
                    try {
                      throw unchanged(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break rethrowLastThree;
                    }
                  }
                  try {
                    try {
                      formatArgs[2] = decodeString(1682938800 - (char) -23060, 1682938800 - (char) -14048, (int) key);
                      if (flag == 0) {
                        break lastForFourFive;
                      }
                      break lastArgSet;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break rethrowLastFourFive;
                  }
                }
                try {
                  throw unchanged(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break rethrowLastFourFive;
                }
              }
              try {
                try {
                  formatArgs[2] = decodeString(1682938800 - (char) -23063, 1682938800 - (char) -5115, (int) key);
                  if (flag == 0) {
                    break lastForSix;
                  }
                  break lastArgSet;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break rethrowLastSix;
              }
            }
            try {
              throw unchanged(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break rethrowLastSix;
            }
          }
          try {
            try {
              formatArgs[2] = decodeString(1682938800 - (char) -23062, -1682807730 + -(char) -5263, (int) key);
              if (flag == 0) {
                break lastForSeven;
              }
              break lastArgSet;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw unchanged(e);
          }
        }
        try {
          throw unchanged(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw unchanged(e);
        }
      }
      try {
        formatArgs[2] = decodeString(1682938800 - (char) -23057, 1682807730 + (char) -2557, (int) key);
        break lastArgSet;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw unchanged(e);
    }
    String message = String.format(template, formatArgs);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException unchanged(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int slot, int seed, int key) {
    int arrId = (slot ^ key ^ 0xffffe4e7) & 0xffff;
    if (decodedStrings2[arrId] == null) {
      char[] array = encodedStrings[arrId].toCharArray();

      int mask0;
      switch (array[0] & 255) {
        case 0:
          mask0 = 59;
          break;
        case 1:
          mask0 = 142;
          break;
        case 2:
          mask0 = 27;
          break;
        case 3:
          mask0 = 58;
          break;
        case 4:
          mask0 = 128;
          break;
        case 5:
          mask0 = 98;
          break;
        case 6:
          mask0 = 182;
          break;
        case 7:
          mask0 = 111;
          break;
        case 8:
          mask0 = 93;
          break;
        case 9:
          mask0 = 56;
          break;
        case 10:
          mask0 = 62;
          break;
        case 11:
          mask0 = 97;
          break;
        case 12:
          mask0 = 78;
          break;
        case 13:
          mask0 = 232;
          break;
        case 14:
          mask0 = 86;
          break;
        case 15:
          mask0 = 192;
          break;
        case 16:
          mask0 = 252;
          break;
        case 17:
          mask0 = 109;
          break;
        case 18:
          mask0 = 149;
          break;
        case 19:
          mask0 = 112;
          break;
        case 20:
          mask0 = 113;
          break;
        case 21:
          mask0 = 51;
          break;
        case 22:
          mask0 = 123;
          break;
        case 23:
          mask0 = 177;
          break;
        case 24:
          mask0 = 134;
          break;
        case 25:
          mask0 = 230;
          break;
        case 26:
          mask0 = 240;
          break;
        case 27:
          mask0 = 118;
          break;
        case 28:
          mask0 = 122;
          break;
        case 29:
          mask0 = 3;
          break;
        case 30:
          mask0 = 203;
          break;
        case 31:
          mask0 = 156;
          break;
        case 32:
          mask0 = 224;
          break;
        case 33:
          mask0 = 245;
          break;
        case 34:
          mask0 = 236;
          break;
        case 35:
          mask0 = 75;
          break;
        case 36:
          mask0 = 250;
          break;
        case 37:
          mask0 = 165;
          break;
        case 38:
          mask0 = 121;
          break;
        case 39:
          mask0 = 95;
          break;
        case 40:
          mask0 = 189;
          break;
        case 41:
          mask0 = 14;
          break;
        case 42:
          mask0 = 125;
          break;
        case 43:
          mask0 = 66;
          break;
        case 44:
          mask0 = 130;
          break;
        case 45:
          mask0 = 233;
          break;
        case 46:
          mask0 = 155;
          break;
        case 47:
          mask0 = 46;
          break;
        case 48:
          mask0 = 76;
          break;
        case 49:
          mask0 = 212;
          break;
        case 50:
          mask0 = 119;
          break;
        case 51:
          mask0 = 133;
          break;
        case 52:
          mask0 = 175;
          break;
        case 53:
          mask0 = 253;
          break;
        case 54:
          mask0 = 45;
          break;
        case 55:
          mask0 = 15;
          break;
        case 56:
          mask0 = 57;
          break;
        case 57:
          mask0 = 17;
          break;
        case 58:
          mask0 = 202;
          break;
        case 59:
          mask0 = 211;
          break;
        case 60:
          mask0 = 61;
          break;
        case 61:
          mask0 = 231;
          break;
        case 62:
          mask0 = 215;
          break;
        case 63:
          mask0 = 13;
          break;
        case 64:
          mask0 = 4;
          break;
        case 65:
          mask0 = 0;
          break;
        case 66:
          mask0 = 191;
          break;
        case 67:
          mask0 = 227;
          break;
        case 68:
          mask0 = 154;
          break;
        case 69:
          mask0 = 25;
          break;
        case 70:
          mask0 = 148;
          break;
        case 71:
          mask0 = 169;
          break;
        case 72:
          mask0 = 183;
          break;
        case 73:
          mask0 = 47;
          break;
        case 74:
          mask0 = 84;
          break;
        case 75:
          mask0 = 103;
          break;
        case 76:
          mask0 = 87;
          break;
        case 77:
          mask0 = 208;
          break;
        case 78:
          mask0 = 164;
          break;
        case 79:
          mask0 = 70;
          break;
        case 80:
          mask0 = 171;
          break;
        case 81:
          mask0 = 107;
          break;
        case 82:
          mask0 = 19;
          break;
        case 83:
          mask0 = 35;
          break;
        case 84:
          mask0 = 91;
          break;
        case 85:
          mask0 = 244;
          break;
        case 86:
          mask0 = 157;
          break;
        case 87:
          mask0 = 72;
          break;
        case 88:
          mask0 = 129;
          break;
        case 89:
          mask0 = 83;
          break;
        case 90:
          mask0 = 141;
          break;
        case 91:
          mask0 = 29;
          break;
        case 92:
          mask0 = 126;
          break;
        case 93:
          mask0 = 6;
          break;
        case 94:
          mask0 = 52;
          break;
        case 95:
          mask0 = 106;
          break;
        case 96:
          mask0 = 22;
          break;
        case 97:
          mask0 = 205;
          break;
        case 98:
          mask0 = 204;
          break;
        case 99:
          mask0 = 74;
          break;
        case 100:
          mask0 = 226;
          break;
        case 101:
          mask0 = 44;
          break;
        case 102:
          mask0 = 11;
          break;
        case 103:
          mask0 = 34;
          break;
        case 104:
          mask0 = 43;
          break;
        case 105:
          mask0 = 167;
          break;
        case 106:
          mask0 = 94;
          break;
        case 107:
          mask0 = 85;
          break;
        case 108:
          mask0 = 190;
          break;
        case 109:
          mask0 = 21;
          break;
        case 110:
          mask0 = 185;
          break;
        case 111:
          mask0 = 82;
          break;
        case 112:
          mask0 = 241;
          break;
        case 113:
          mask0 = 197;
          break;
        case 114:
          mask0 = 200;
          break;
        case 115:
          mask0 = 30;
          break;
        case 116:
          mask0 = 8;
          break;
        case 117:
          mask0 = 237;
          break;
        case 118:
          mask0 = 153;
          break;
        case 119:
          mask0 = 20;
          break;
        case 120:
          mask0 = 136;
          break;
        case 121:
          mask0 = 223;
          break;
        case 122:
          mask0 = 80;
          break;
        case 123:
          mask0 = 110;
          break;
        case 124:
          mask0 = 77;
          break;
        case 125:
          mask0 = 120;
          break;
        case 126:
          mask0 = 117;
          break;
        case 127:
          mask0 = 234;
          break;
        case 128:
          mask0 = 219;
          break;
        case 129:
          mask0 = 181;
          break;
        case 130:
          mask0 = 222;
          break;
        case 131:
          mask0 = 42;
          break;
        case 132:
          mask0 = 132;
          break;
        case 133:
          mask0 = 105;
          break;
        case 134:
          mask0 = 247;
          break;
        case 135:
          mask0 = 161;
          break;
        case 136:
          mask0 = 199;
          break;
        case 137:
          mask0 = 249;
          break;
        case 138:
          mask0 = 217;
          break;
        case 139:
          mask0 = 96;
          break;
        case 140:
          mask0 = 147;
          break;
        case 141:
          mask0 = 49;
          break;
        case 142:
          mask0 = 71;
          break;
        case 143:
          mask0 = 195;
          break;
        case 144:
          mask0 = 127;
          break;
        case 145:
          mask0 = 41;
          break;
        case 146:
          mask0 = 216;
          break;
        case 147:
          mask0 = 218;
          break;
        case 148:
          mask0 = 54;
          break;
        case 149:
          mask0 = 108;
          break;
        case 150:
          mask0 = 92;
          break;
        case 151:
          mask0 = 37;
          break;
        case 152:
          mask0 = 79;
          break;
        case 153:
          mask0 = 162;
          break;
        case 154:
          mask0 = 163;
          break;
        case 155:
          mask0 = 194;
          break;
        case 156:
          mask0 = 151;
          break;
        case 157:
          mask0 = 101;
          break;
        case 158:
          mask0 = 65;
          break;
        case 159:
          mask0 = 81;
          break;
        case 160:
          mask0 = 7;
          break;
        case 161:
          mask0 = 69;
          break;
        case 162:
          mask0 = 9;
          break;
        case 163:
          mask0 = 139;
          break;
        case 164:
          mask0 = 23;
          break;
        case 165:
          mask0 = 2;
          break;
        case 166:
          mask0 = 168;
          break;
        case 167:
          mask0 = 243;
          break;
        case 168:
          mask0 = 160;
          break;
        case 169:
          mask0 = 196;
          break;
        case 170:
          mask0 = 38;
          break;
        case 171:
          mask0 = 146;
          break;
        case 172:
          mask0 = 209;
          break;
        case 173:
          mask0 = 206;
          break;
        case 174:
          mask0 = 188;
          break;
        case 175:
          mask0 = 16;
          break;
        case 176:
          mask0 = 32;
          break;
        case 177:
          mask0 = 238;
          break;
        case 178:
          mask0 = 228;
          break;
        case 179:
          mask0 = 102;
          break;
        case 180:
          mask0 = 36;
          break;
        case 181:
          mask0 = 176;
          break;
        case 182:
          mask0 = 242;
          break;
        case 183:
          mask0 = 64;
          break;
        case 184:
          mask0 = 170;
          break;
        case 185:
          mask0 = 100;
          break;
        case 186:
          mask0 = 68;
          break;
        case 187:
          mask0 = 90;
          break;
        case 188:
          mask0 = 28;
          break;
        case 189:
          mask0 = 26;
          break;
        case 190:
          mask0 = 198;
          break;
        case 191:
          mask0 = 201;
          break;
        case 192:
          mask0 = 225;
          break;
        case 193:
          mask0 = 12;
          break;
        case 194:
          mask0 = 89;
          break;
        case 195:
          mask0 = 210;
          break;
        case 196:
          mask0 = 63;
          break;
        case 197:
          mask0 = 159;
          break;
        case 198:
          mask0 = 114;
          break;
        case 199:
          mask0 = 73;
          break;
        case 200:
          mask0 = 116;
          break;
        case 201:
          mask0 = 138;
          break;
        case 202:
          mask0 = 187;
          break;
        case 203:
          mask0 = 48;
          break;
        case 204:
          mask0 = 180;
          break;
        case 205:
          mask0 = 173;
          break;
        case 206:
          mask0 = 55;
          break;
        case 207:
          mask0 = 60;
          break;
        case 208:
          mask0 = 1;
          break;
        case 209:
          mask0 = 166;
          break;
        case 210:
          mask0 = 140;
          break;
        case 211:
          mask0 = 24;
          break;
        case 212:
          mask0 = 145;
          break;
        case 213:
          mask0 = 172;
          break;
        case 214:
          mask0 = 193;
          break;
        case 215:
          mask0 = 184;
          break;
        case 216:
          mask0 = 254;
          break;
        case 217:
          mask0 = 5;
          break;
        case 218:
          mask0 = 213;
          break;
        case 219:
          mask0 = 143;
          break;
        case 220:
          mask0 = 88;
          break;
        case 221:
          mask0 = 150;
          break;
        case 222:
          mask0 = 251;
          break;
        case 223:
          mask0 = 39;
          break;
        case 224:
          mask0 = 178;
          break;
        case 225:
          mask0 = 18;
          break;
        case 226:
          mask0 = 124;
          break;
        case 227:
          mask0 = 33;
          break;
        case 228:
          mask0 = 220;
          break;
        case 229:
          mask0 = 10;
          break;
        case 230:
          mask0 = 207;
          break;
        case 231:
          mask0 = 179;
          break;
        case 232:
          mask0 = 135;
          break;
        case 233:
          mask0 = 137;
          break;
        case 234:
          mask0 = 235;
          break;
        case 235:
          mask0 = 152;
          break;
        case 236:
          mask0 = 246;
          break;
        case 237:
          mask0 = 239;
          break;
        case 238:
          mask0 = 99;
          break;
        case 239:
          mask0 = 186;
          break;
        case 240:
          mask0 = 144;
          break;
        case 241:
          mask0 = 50;
          break;
        case 242:
          mask0 = 104;
          break;
        case 243:
          mask0 = 131;
          break;
        case 244:
          mask0 = 115;
          break;
        case 245:
          mask0 = 214;
          break;
        case 246:
          mask0 = 40;
          break;
        case 247:
          mask0 = 67;
          break;
        case 248:
          mask0 = 248;
          break;
        case 249:
          mask0 = 31;
          break;
        case 250:
          mask0 = 53;
          break;
        case 251:
          mask0 = 174;
          break;
        case 252:
          mask0 = 158;
          break;
        case 253:
          mask0 = 229;
          break;
        case 254:
          mask0 = 255;
          break;
        default:
          mask0 = 221;
          break;
      }

      int mask1 = mask0;
      int d = seed ^ key;
      int pos0 = (d & 255) - mask1;
      if (pos0 < 0) {
        pos0 += 256;
      }
      int pos1 = ((d & 0xffff) >>> 8) - mask1;
      if (pos1 < 0) {
        pos1 += 256;
      }

      for (int i = 0; i < array.length; i++) {
        char c = array[i];
        if (i % 2 == 0) {
          array[i] = (char) (c ^ pos0);
          pos0 = ((pos0 >>> 3 | pos0 << 5) ^ array[i]) & 255;
        } else {
          array[i] = (char) (c ^ pos1);
          pos1 = ((pos1 >>> 3 | pos1 << 5) ^ array[i]) & 255;
        }
      }

      decodedStrings2[arrId] = new String(array).intern();
    }

    return decodedStrings2[arrId];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException thr$(Throwable ex) throws T {
    throw (T) ex;
  }
}
