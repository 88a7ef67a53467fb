package com.intellij.ide.links;

import com.intellij.ide.remote.ComponentNode;
import com.intellij.ide.remote.ProjectContext;
import com.intellij.ide.remote.Session;
import com.intellij.ide.connection.ActionHandlerBase;
import com.intellij.ide.connection.SessionListener;
import com.intellij.ide.eventlog.ConfigValue;
import com.intellij.sharing.consent.ConsentHandle;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteProxy extends MessageBusImpl {
  @NotNull
  protected final ProjectContext target;
  protected final SessionListener listener;
  private boolean initialized;

  protected RemoteProxy(@NotNull long x, @NotNull ProjectContext context, @NotNull Session session, @NotNull SessionListener y, @NotNull ActionHandlerBase n) {
    long parentKey = x ^ 0x3c60b68ba5a0L;
    long registerKey = x ^ 0x2e8a7f281ac4L;
    long putKey = x ^ 0x2ed3a989bf6fL;
    int putKeyHigh = (int) (putKey >>> 32);
    int putKeyByte = (int) (putKey << 32 >>> 56);
    int putKeyLow = (int) (putKey << 40 >>> 40);
    long mergeKey = x ^ 0x3b551fd2db61L;
    long listenKey = x ^ 0x6059112c4e21L;
    int listenKeyHigh = (int) (listenKey >>> 32);
    int listenKeyByte = (int) (listenKey << 32 >>> 56);
    int listenKeyLow = (int) (listenKey << 40 >>> 40);
    long deriveKey = x ^ 0x3a0e1d73640dL;
    if (context == null) {
      throwArgumentError(0);
    }
    if (session == null) {
      throwArgumentError(1);
    }
    if (y == null) {
      throwArgumentError(2);
    }
    if (n == null) {
      throwArgumentError(3);
    }
    super(n, parentKey);
    try {
      this.target = context;
      this.listener = y;

      Object[] firstRegisterArgs = ReflectionBridge.packArgs(registerKey,
          ReflectionBridge.decodeField(-7951516732851814901L, x).get(null), null);
      Method firstRegisterMethod = ReflectionBridge.decodeMethod(-7950379479731593826L, x);
      try {
        firstRegisterMethod.invoke(this, firstRegisterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secondRegisterArgs = ReflectionBridge.packArgs(registerKey,
          ReflectionBridge.decodeField(-7972604056709446974L, x).get(null), null);
      Method secondRegisterMethod = ReflectionBridge.decodeMethod(-7950379479731593826L, x);
      try {
        secondRegisterMethod.invoke(this, secondRegisterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstPutArgs = ReflectionBridge.packArgs(putKeyHigh,
          ReflectionBridge.decodeField(-7953300037792564121L, x).get(null), null, (byte) putKeyByte, putKeyLow);
      Method firstPutMethod = ReflectionBridge.decodeMethod(-7935308747248681922L, x);
      try {
        firstPutMethod.invoke(this, firstPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mergeArgs = ReflectionBridge.packArgs(ReflectionBridge.decodeField(-7948898568363333677L, x).get(null),
          ReflectionBridge.decodeField(-7972604056709446974L, x).get(null), mergeKey,
          ReflectionBridge.decodeField(-7951516732851814901L, x).get(null),
          (BiFunction<LinkState, LinkState, LinkState>) (previous, current) -> {
            try {
              long q = 34975794245352L;
              ProjectContext[] contexts = ActionRegistry.currentContexts();
              if (contexts == null) {
                return current;
              }
              try {
                if (current != null) {
                  ReflectionBridge.decodeField(-6134605474745628497L, q).setBoolean(this, true);
                  return current;
                }
              } catch (IllegalArgumentException sig) {
                throw wrapError(sig);
              }
              ReflectionBridge.decodeField(-6134605474745628497L, q).setBoolean(this, false);
              return previous;
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
      Method mergeMethod = ReflectionBridge.decodeMethod(-7978711306296468739L, x);
      try {
        mergeMethod.invoke(this, mergeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstListenArgs = ReflectionBridge.packArgs(listenKeyHigh, (byte) listenKeyByte,
          ReflectionBridge.decodeField(-7948898568363333677L, x).get(null), (Consumer<LinkState>) state -> {
            try {
              long q = 101257717914153L;
              long notifyKey = q ^ 0x31467a30133dL;
              if (state != null) {
                return;
              }
              ActionRegistry registry;
              if (ReflectionBridge.decodeField(-7053548467425444754L, q).getBoolean(this)) {
                registry = (ActionRegistry) ReflectionBridge.decodeField(-7467084296254982158L, q).get(null);
              } else {
                registry = (ActionRegistry) ReflectionBridge.decodeField(-7448248902665974981L, q).get(null);
              }
              Object[] notifyArgs = ReflectionBridge.packArgs(notifyKey, registry, null);
              Method notifyMethod = ReflectionBridge.decodeMethod(-7470473217143794585L, q);
              try {
                notifyMethod.invoke(this, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          }, listenKeyLow);
      Method firstListenMethod = ReflectionBridge.decodeMethod(-7955367127821941922L, x);
      try {
        firstListenMethod.invoke(this, firstListenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstDeriveArgs = ReflectionBridge.packArgs(deriveKey,
          ReflectionBridge.decodeField(-7944409280992957682L, x).get(null),
          ReflectionBridge.decodeField(-7950628103166293797L, x).get(null),
          (Function<Session, HandleRef<ConsentHandle>>) this::toHandler);
      Method firstDeriveMethod = ReflectionBridge.decodeMethod(-7979295700514893886L, x);
      try {
        firstDeriveMethod.invoke(this, firstDeriveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secondPutArgs = ReflectionBridge.packArgs(putKeyHigh,
          ReflectionBridge.decodeField(-7950411551452373764L, x).get(null), null, (byte) putKeyByte, putKeyLow);
      Method secondPutMethod = ReflectionBridge.decodeMethod(-7935308747248681922L, x);
      try {
        secondPutMethod.invoke(this, secondPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secondListenArgs = ReflectionBridge.packArgs(listenKeyHigh, (byte) listenKeyByte,
          ReflectionBridge.decodeField(-7944409280992957682L, x).get(null), (Consumer<HandleRef>) ref -> {
            try {
              long q = 121528844377776L;
              long checkKey = q ^ 0x106faaa1b549L;
              int checkKeyHigh = (int) (checkKey >>> 32);
              int checkKeyByte = (int) (checkKey << 32 >>> 56);
              int checkKeyLow = (int) (checkKey << 40 >>> 40);
              long valueKey = q ^ 0x51046128fa80L;
              long resetKey = q ^ 0x38fe946720fL;
              int resetKeyHigh = (int) (resetKey >>> 32);
              int resetKeyByte = (int) (resetKey << 32 >>> 56);
              int resetKeyLow = (int) (resetKey << 40 >>> 40);
              ProjectContext[] contexts = ActionRegistry.currentContexts();
              Object value = ref;
              if (contexts != null) {
                Object[] checkArgs = ReflectionBridge.packArgs(checkKeyHigh, (byte) checkKeyByte, checkKeyLow);
                Method checkMethod = ReflectionBridge.decodeMethod(6683864428723114126L, q);
                boolean handled;
                try {
                  handled = (Boolean) checkMethod.invoke(value, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (handled) {
                  return;
                }
                Object[] valueArgs = ReflectionBridge.packArgs(valueKey);
                Method valueMethod = ReflectionBridge.decodeMethod(6692259504903540976L, q);
                try {
                  value = valueMethod.invoke(ref, valueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (value != null) {
                Object[] resetArgs = ReflectionBridge.packArgs(resetKeyHigh,
                    ReflectionBridge.decodeField(6686257259699966364L, q).get(null), null,
                    (byte) resetKeyByte, resetKeyLow);
                Method resetMethod = ReflectionBridge.decodeMethod(6665384487989211486L, q);
                try {
                  resetMethod.invoke(this, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          }, listenKeyLow);
      Method secondListenMethod = ReflectionBridge.decodeMethod(-7955367127821941922L, x);
      try {
        secondListenMethod.invoke(this, secondListenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secondDeriveArgs = ReflectionBridge.packArgs(deriveKey,
          ReflectionBridge.decodeField(-8059630260765221869L, x).get(null),
          ReflectionBridge.decodeField(-7950411551452373764L, x).get(null),
          (Function<ConsentHandle, Runnable>) consentHandle -> {
            long q = 118042246860202L;
            try {
              return consentHandle != null ? (() -> {
                try {
                  long runKey = 5634877195661L;
                  Object[] runArgs = ReflectionBridge.packArgs(runKey ^ 0x170ab6252113L);
                  Method runMethod = ReflectionBridge.decodeMethod(-9098621550731832319L, runKey);
                  try {
                    runMethod.invoke(this, runArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrowUnchecked(thrown);
                }
              }) : null;
            } catch (IllegalArgumentException sig) {
              throw wrapError(sig);
            }
          });
      Method secondDeriveMethod = ReflectionBridge.decodeMethod(-7979295700514893886L, x);
      try {
        secondDeriveMethod.invoke(this, secondDeriveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] thirdPutArgs = ReflectionBridge.packArgs(putKeyHigh,
          ReflectionBridge.decodeField(-7950628103166293797L, x).get(null), session, (byte) putKeyByte, putKeyLow);
      Method thirdPutMethod = ReflectionBridge.decodeMethod(-7935308747248681922L, x);
      try {
        thirdPutMethod.invoke(this, thirdPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] thirdDeriveArgs = ReflectionBridge.packArgs(deriveKey,
          ReflectionBridge.decodeField(-7977602266767478494L, x).get(null),
          ReflectionBridge.decodeField(-7950628103166293797L, x).get(null),
          (Function<Session, String>) targetSession -> {
            try {
              long q = 111517020831594L;
              long describeKey = q ^ 0x781c98bee462L;
              Object[] describeArgs = ReflectionBridge.packArgs((int) (describeKey >>> 32),
                  (byte) (int) (describeKey << 32 >>> 56), targetSession, (int) (describeKey << 40 >>> 40), y);
              Method describeMethod = ReflectionBridge.decodeMethod(-4945091302548981841L, q);
              try {
                return (String) describeMethod.invoke(null, describeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
      Method thirdDeriveMethod = ReflectionBridge.decodeMethod(-7979295700514893886L, x);
      try {
        thirdDeriveMethod.invoke(this, thirdDeriveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  protected final HandleRef<ConsentHandle> toHandler(@NotNull Session session) {
    try {
      long x = 63656492652468L;
      long _x = x ^ 0x50AD6B5D9CCAL;
      ProjectContext[] contexts = ActionRegistry.currentContexts();

      if (contexts != null && session == null) {
        Object[] errorArgs = ReflectionBridge.packArgs(4);
        Method errorMethod = ReflectionBridge.decodeMethod(-3206209834170299737L, x);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] lookupArgs = ReflectionBridge.packArgs(session, _x,
          ReflectionBridge.decodeField(-3043165167590037845L, x).get(this));
      Method lookupMethod = ReflectionBridge.decodeMethod(-3137812827299110286L, x);
      Object found;
      try {
        found = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionBridge.packArgs(found);
      Method wrapMethod = ReflectionBridge.decodeMethod(-3043060441995223839L, x);
      try {
        return (HandleRef<ConsentHandle>) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static @Nullable ConsentHandle resolveTarget(@NotNull Session session, @NotNull long x, @NotNull SessionListener s) {
    try {
      long _x = x ^ 0x6B5DF95611A7L;
      ProjectContext[] contexts = ActionRegistry.currentContexts();

      if (session == null) {
        Object[] errorArgs = ReflectionBridge.packArgs(5);
        Method errorMethod = ReflectionBridge.decodeMethod(5713679836480263789L, x);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = s;
      if (contexts != null) {
        if (s == null) {
          Object[] errorArgs = ReflectionBridge.packArgs(6);
          Method errorMethod = ReflectionBridge.decodeMethod(5713679836480263789L, x);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] componentsArgs = ReflectionBridge.packArgs(_x, session);
        Method componentsMethod = ReflectionBridge.decodeMethod(5288481754270241450L, x);
        Object components;
        try {
          components = componentsMethod.invoke(s, componentsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sourceArgs = ReflectionBridge.packArgs(components);
        Method sourceMethod = ReflectionBridge.decodeMethod(5271846975948142337L, x);
        Object source;
        try {
          source = sourceMethod.invoke(null, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = ReflectionBridge.packArgs((Function<ComponentNode, ConsentHandle>) (node) -> {
          try {
            long q = 58429190322270L;
            long nodeKey = q ^ 0x263D3CF5D263L;
            Object[] nodeArgs = ReflectionBridge.packArgs((int) (nodeKey >>> 32),
                (byte) (int) (nodeKey << 32 >>> 56), (int) (nodeKey << 40 >>> 40));
            Method nodeMethod = ReflectionBridge.decodeMethod(4118526313725842066L, q);
            try {
              return (ConsentHandle) nodeMethod.invoke(node, nodeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        });
        Method mapMethod = ReflectionBridge.decodeMethod(5271762972730686529L, x);
        Object mapped;
        try {
          mapped = mapMethod.invoke(source, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = ReflectionBridge.packArgs(null);
        Method fallbackMethod = ReflectionBridge.decodeMethod(5218999627484000229L, x);
        try {
          result = fallbackMethod.invoke(mapped, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ConsentHandle) result;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  protected static String describeTarget(int x, @NotNull byte x2, Session session, int x3, @NotNull SessionListener s) {
    try {
      long _x = (long) x << 32 | (long) x2 << 56 >>> 32 | (long) x3 << 40 >>> 40;
      ProjectContext[] contexts = ActionRegistry.currentContexts();

      if (contexts != null && s == null) {
        Object[] errorArgs = ReflectionBridge.packArgs(7);
        Method errorMethod = ReflectionBridge.decodeMethod(6862753221230511643L, _x);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] describeArgs = ReflectionBridge.packArgs(session);
      Method describeMethod = ReflectionBridge.decodeMethod(6429453815763415927L, _x);
      try {
        return (String) describeMethod.invoke(s, describeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private void register(long x) {
    try {
      long exportKey = x ^ 0x26ece33bcf05L;
      long putKey = x ^ 0x7f1d04208821L;
      int putKeyHigh = (int) (putKey >>> 32);
      int putKeyByte = (int) (putKey << 32 >>> 56);
      int putKeyLow = (int) (putKey << 40 >>> 40);
      Object exportSlot = ReflectionBridge.decodeField(-6417180769379148736L, x).get(null);
      Object[] handlerArgs = ReflectionBridge.packArgs(exportKey,
          ReflectionBridge.decodeField(-6420964152408413262L, x).get(null));
      Method handlerMethod = ReflectionBridge.decodeMethod(-6426337472125611755L, x);
      Object handler;
      try {
        handler = handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] exportArgs = ReflectionBridge.packArgs((ConsentHandle) handler);
      Method exportMethod = ReflectionBridge.decodeMethod(-6417968844491804725L, x);
      Object exported;
      try {
        exported = exportMethod.invoke(null, exportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putArgs = ReflectionBridge.packArgs(putKeyHigh, exportSlot, exported, (byte) putKeyByte, putKeyLow);
      Method putMethod = ReflectionBridge.decodeMethod(-6436119464733308048L, x);
      try {
        putMethod.invoke(this, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = ReflectionBridge.packArgs(putKeyHigh,
          ReflectionBridge.decodeField(-6420964152408413262L, x).get(null), null, (byte) putKeyByte, putKeyLow);
      Method resetMethod = ReflectionBridge.decodeMethod(-6436119464733308048L, x);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  boolean isSameOwner(long handle) {
    try {
      long ownerKey = handle ^ 0x40c080db8febL;
      long remoteKey = handle ^ 0x65c2d2a3a78L;
      Object[] ownerArgs = ReflectionBridge.packArgs(ownerKey,
          ReflectionBridge.decodeField(-1870816562777129093L, handle).get(null));
      Method ownerMethod = ReflectionBridge.decodeMethod(-1855634562641849861L, handle);
      Object owner;
      try {
        owner = ownerMethod.invoke(this, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Session localOwner = (Session) owner;
      Object remote = ReflectionBridge.decodeField(-1873272340192029329L, handle).get(this);
      Object[] remoteArgs = ReflectionBridge.packArgs(remoteKey);
      Method remoteMethod = ReflectionBridge.decodeMethod(-1844048544325644303L, handle);
      Session remoteOwner;
      try {
        remoteOwner = (Session) remoteMethod.invoke(remote, remoteArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return localOwner.equals(remoteOwner);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public boolean checkState(int x, byte x2, int x3) {
    try {
      long _x = (long) x << 32 | (long) x2 << 56 >>> 32 | (long) x3 << 40 >>> 40;
      long stateKey = _x ^ 0xB8988875D75L;
      ProjectContext[] contexts = ActionRegistry.currentContexts();
      Object[] stateArgs = ReflectionBridge.packArgs(stateKey);
      Method stateMethod = ReflectionBridge.decodeMethod(-4939190820480549227L, _x);
      boolean state;
      try {
        state = (Boolean) stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (x2 < 0 && contexts != null) {
        if (!state) {
          return false;
        }
        Object owner = ReflectionBridge.decodeField(-4939309533417650852L, _x).get(this);
        Object[] ownerArgs = ReflectionBridge.emptyArgs();
        Method ownerMethod = ReflectionBridge.decodeMethod(-4942897584928600011L, _x);
        try {
          state = (Boolean) ownerMethod.invoke(owner, ownerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        if (contexts == null) {
          return state;
        }
        if (!state) {
          return false;
        }
        return true;
      } catch (IllegalArgumentException sig) {
        throw wrapError(sig);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  void handleEvent(@NotNull int x, byte x2, int x3, @NotNull ConfigValue event) {
    try {
      long _x = (long) x << 32 | (long) x2 << 56 >>> 32 | (long) x3 << 40 >>> 40;
      long _key = _x ^ 0x24CA31B36DA3L;
      long putKey = _x ^ 0x3dfb5673a56cL;
      int putKeyHigh = (int) (putKey >>> 32);
      int putKeyByte = (int) (putKey << 32 >>> 56);
      int putKeyLow = (int) (putKey << 40 >>> 40);
      ProjectContext[] contexts = ActionRegistry.currentContexts();

      if (event == null) {
        Object[] errorArgs = ReflectionBridge.packArgs(8);
        Method errorMethod = ReflectionBridge.decodeMethod(-8221839871603960640L, _x);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] callArgs = contexts;
      if (x > 0) {
        if (contexts != null) {
          Object[] enabledArgs = ReflectionBridge.packArgs(_key);
          Method enabledMethod = ReflectionBridge.decodeMethod(-8385043496677487037L, _x);
          boolean enabled;
          try {
            enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!enabled) {
            return;
          }
        }
        callArgs = ReflectionBridge.packArgs(putKeyHigh,
            ReflectionBridge.decodeField(-8379448284578584196L, _x).get(null), event, (byte) putKeyByte, putKeyLow);
      }
      Method putMethod = ReflectionBridge.decodeMethod(-8366828752498645443L, _x);
      try {
        putMethod.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Reports a missing argument, selected by its index, as an IllegalArgumentException.
  private static void throwArgumentError(int x) {
    long q = 100887989942558L;
    ProjectContext[] contexts = ActionRegistry.currentContexts();
    String message;
    message = decodeString2(-791793870 + -(char) -399, 791924940 - (char) -1997, (int) q);

    Object[] args = new Object[3];
    if (contexts != null) {
      switch (x) {
        default:
          args[0] = decodeString2(-791793870 + -(char) -398, -791924940 - -(char) -11355, (int) q);
          if (contexts != null) break;
        case 1:
          args[0] = decodeString2(-791793870 + -(char) -401, 791924940 - (char) -2754, (int) q);
          if (contexts != null) break;
        case 2:
          args[0] = decodeString2(-791793870 + -(char) -400, 791924940 - (char) -3341, (int) q);
          if (contexts != null) break;
        case 3:
          args[0] = decodeString2(-791793870 + -(char) -403, 791924940 - (char) -2282, (int) q);
          if (contexts != null) break;
        case 4:
        case 5:
          args[0] = decodeString2(-791793870 + -(char) -402, 791924940 - (char) -1140, (int) q);
          if (contexts != null) break;
        case 6:
        case 7:
          args[0] = decodeString2(-791793870 + -(char) -405, 791793870 + (char) -19689, (int) q);
          if (contexts != null) break;
        case 8:
          args[0] = decodeString2(-791793870 + -(char) -404, 791793870 + (char) -7435, (int) q);
      }
    }

    args[1] = decodeString2(-791793870 + -(char) -407, -791924940 - -(char) -7289, (int) q);
    if (contexts != null) {
      switch (x) {
        default:
          args[2] = decodeString2(-791793870 + -(char) -406, 791793870 + (char) -5715, (int) q);
          if (contexts != null) break;
        case 4:
          args[2] = decodeString2(-791793870 + -(char) -409, 791924940 - (char) -4258, (int) q);
          if (contexts != null) break;
        case 5:
        case 6:
          args[2] = decodeString2(-791793870 + -(char) -408, -791924940 - -(char) -3033, (int) q);
          if (contexts != null) break;
        case 7:
          args[2] = decodeString2(-791793870 + -(char) -411, -791793870 + -(char) -10268, (int) q);
          if (contexts != null) break;
        case 8:
          args[2] = decodeString2(-791793870 + -(char) -410, 791793870 + (char) -6637, (int) q);
      }
    }

    message = String.format(message, args);

    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException wrapError(IllegalArgumentException sig) {
    return sig;
  }

  private static final String[] encodedStrings2;
  private static final String[] decodedStrings2;

  // Unpacks the string table: each segment is XOR-ed with its segment key and a seven-step cycle.
  static {
    String[] decoded = new String[14];
    int si = 0;
    String esString = "";
    int ec = "".length();
    char cc = '>';
    int esPos = -1;
    outer:
    while (true) {
      int e = 22;
      esPos++;
      String part = esString.substring(esPos, esPos + cc);
      int stage = -1;
      while (true) {
        char[] ch = part.toCharArray();
        int i = 0;
        do {
          ch[i] ^= e ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 62 : 4 : 38 : 100 : 95 : 109 : 36);
          i++;
        } while (i < ch.length);
        String decodedString = new String(ch).intern();

        switch (stage) {
          case 0:
            decoded[si++] = decodedString;
            if ((esPos += cc) < ec) {
              cc = esString.charAt(esPos);
              break;
            }
            break outer;
          default:
            decoded[si++] = decodedString;
            if ((esPos += cc) < ec) {
              cc = esString.charAt(esPos);
              continue outer;
            }
            esString = "";
            ec = "".length();
            cc = '\u0007';
            esPos = -1;
            break;
        }
        e = 40;
        esPos++;
        part = esString.substring(esPos, esPos + cc);
        stage = 0;
      }
    }
    encodedStrings2 = decoded;
    decodedStrings2 = new String[14];
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String decodeString2(int s1k, int s2k, int seed) {
    int idex = ((s1k ^ seed ^ 0x49df));

    idex = idex & (65535);

    if (decodedStrings2[idex] == null) {

      int xorKey;

      final char[] BLACK_SWANS = encodedStrings2[idex].toCharArray();

      switch (BLACK_SWANS[0] & ((1 << 8) - 1)) {

        case 0:
          xorKey = 60;
          break;
        case 1:
          xorKey = 84;
          break;
        case 2:
          xorKey = 213;
          break;
        case 3:
          xorKey = 239;
          break;
        case 4:
          xorKey = 201;
          break;
        case 5:
          xorKey = 138;
          break;
        case 6:
          xorKey = 11;
          break;
        case 7:
          xorKey = 171;
          break;
        case 8:
          xorKey = 132;
          break;
        case 9:
          xorKey = 7;
          break;
        case 10:
          xorKey = 231;
          break;
        case 11:
          xorKey = 247;
          break;
        case 12:
          xorKey = 34;
          break;
        case 13:
          xorKey = 242;
          break;
        case 14:
          xorKey = 104;
          break;
        case 15:
          xorKey = 147;
          break;
        case 16:
          xorKey = 129;
          break;
        case 17:
          xorKey = 180;
          break;
        case 18:
          xorKey = 110;
          break;
        case 19:
          xorKey = 107;
          break;
        case 20:
          xorKey = 167;
          break;
        case 21:
          xorKey = 141;
          break;
        case 22:
          xorKey = 82;
          break;
        case 23:
          xorKey = 42;
          break;
        case 24:
          xorKey = 134;
          break;
        case 25:
          xorKey = 122;
          break;
        case 26:
          xorKey = 119;
          break;
        case 27:
          xorKey = 168;
          break;
        case 28:
          xorKey = 23;
          break;
        case 29:
          xorKey = 85;
          break;
        case 30:
          xorKey = 80;
          break;
        case 31:
          xorKey = 191;
          break;
        case 32:
          xorKey = 87;
          break;
        case 33:
          xorKey = 27;
          break;
        case 34:
          xorKey = 24;
          break;
        case 35:
          xorKey = 149;
          break;
        case 36:
          xorKey = 159;
          break;
        case 37:
          xorKey = 101;
          break;
        case 38:
          xorKey = 90;
          break;
        case 39:
          xorKey = 232;
          break;
        case 40:
          xorKey = 193;
          break;
        case 41:
          xorKey = 36;
          break;
        case 42:
          xorKey = 97;
          break;
        case 43:
          xorKey = 39;
          break;
        case 44:
          xorKey = 72;
          break;
        case 45:
          xorKey = 182;
          break;
        case 46:
          xorKey = 218;
          break;
        case 47:
          xorKey = 100;
          break;
        case 48:
          xorKey = 150;
          break;
        case 49:
          xorKey = 22;
          break;
        case 50:
          xorKey = 120;
          break;
        case 51:
          xorKey = 88;
          break;
        case 52:
          xorKey = 6;
          break;
        case 53:
          xorKey = 125;
          break;
        case 54:
          xorKey = 252;
          break;
        case 55:
          xorKey = 98;
          break;
        case 56:
          xorKey = 0;
          break;
        case 57:
          xorKey = 210;
          break;
        case 58:
          xorKey = 251;
          break;
        case 59:
          xorKey = 192;
          break;
        case 60:
          xorKey = 1;
          break;
        case 61:
          xorKey = 211;
          break;
        case 62:
          xorKey = 2;
          break;
        case 63:
          xorKey = 173;
          break;
        case 64:
          xorKey = 198;
          break;
        case 65:
          xorKey = 14;
          break;
        case 66:
          xorKey = 155;
          break;
        case 67:
          xorKey = 59;
          break;
        case 68:
          xorKey = 234;
          break;
        case 69:
          xorKey = 207;
          break;
        case 70:
          xorKey = 79;
          break;
        case 71:
          xorKey = 223;
          break;
        case 72:
          xorKey = 4;
          break;
        case 73:
          xorKey = 55;
          break;
        case 74:
          xorKey = 73;
          break;
        case 75:
          xorKey = 157;
          break;
        case 76:
          xorKey = 202;
          break;
        case 77:
          xorKey = 152;
          break;
        case 78:
          xorKey = 236;
          break;
        case 79:
          xorKey = 102;
          break;
        case 80:
          xorKey = 96;
          break;
        case 81:
          xorKey = 118;
          break;
        case 82:
          xorKey = 75;
          break;
        case 83:
          xorKey = 185;
          break;
        case 84:
          xorKey = 19;
          break;
        case 85:
          xorKey = 194;
          break;
        case 86:
          xorKey = 248;
          break;
        case 87:
          xorKey = 3;
          break;
        case 88:
          xorKey = 71;
          break;
        case 89:
          xorKey = 174;
          break;
        case 90:
          xorKey = 116;
          break;
        case 91:
          xorKey = 106;
          break;
        case 92:
          xorKey = 228;
          break;
        case 93:
          xorKey = 54;
          break;
        case 94:
          xorKey = 123;
          break;
        case 95:
          xorKey = 113;
          break;
        case 96:
          xorKey = 126;
          break;
        case 97:
          xorKey = 235;
          break;
        case 98:
          xorKey = 58;
          break;
        case 99:
          xorKey = 33;
          break;
        case 100:
          xorKey = 222;
          break;
        case 101:
          xorKey = 37;
          break;
        case 102:
          xorKey = 130;
          break;
        case 103:
          xorKey = 175;
          break;
        case 104:
          xorKey = 47;
          break;
        case 105:
          xorKey = 183;
          break;
        case 106:
          xorKey = 227;
          break;
        case 107:
          xorKey = 114;
          break;
        case 108:
          xorKey = 117;
          break;
        case 109:
          xorKey = 230;
          break;
        case 110:
          xorKey = 94;
          break;
        case 111:
          xorKey = 66;
          break;
        case 112:
          xorKey = 177;
          break;
        case 113:
          xorKey = 178;
          break;
        case 114:
          xorKey = 15;
          break;
        case 115:
          xorKey = 199;
          break;
        case 116:
          xorKey = 219;
          break;
        case 117:
          xorKey = 77;
          break;
        case 118:
          xorKey = 195;
          break;
        case 119:
          xorKey = 21;
          break;
        case 120:
          xorKey = 92;
          break;
        case 121:
          xorKey = 13;
          break;
        case 122:
          xorKey = 200;
          break;
        case 123:
          xorKey = 41;
          break;
        case 124:
          xorKey = 133;
          break;
        case 125:
          xorKey = 139;
          break;
        case 126:
          xorKey = 237;
          break;
        case 127:
          xorKey = 68;
          break;
        case 128:
          xorKey = 70;
          break;
        case 129:
          xorKey = 51;
          break;
        case 130:
          xorKey = 93;
          break;
        case 131:
          xorKey = 166;
          break;
        case 132:
          xorKey = 156;
          break;
        case 133:
          xorKey = 206;
          break;
        case 134:
          xorKey = 40;
          break;
        case 135:
          xorKey = 105;
          break;
        case 136:
          xorKey = 127;
          break;
        case 137:
          xorKey = 172;
          break;
        case 138:
          xorKey = 204;
          break;
        case 139:
          xorKey = 205;
          break;
        case 140:
          xorKey = 161;
          break;
        case 141:
          xorKey = 5;
          break;
        case 142:
          xorKey = 240;
          break;
        case 143:
          xorKey = 69;
          break;
        case 144:
          xorKey = 62;
          break;
        case 145:
          xorKey = 83;
          break;
        case 146:
          xorKey = 121;
          break;
        case 147:
          xorKey = 142;
          break;
        case 148:
          xorKey = 89;
          break;
        case 149:
          xorKey = 78;
          break;
        case 150:
          xorKey = 99;
          break;
        case 151:
          xorKey = 18;
          break;
        case 152:
          xorKey = 169;
          break;
        case 153:
          xorKey = 196;
          break;
        case 154:
          xorKey = 187;
          break;
        case 155:
          xorKey = 158;
          break;
        case 156:
          xorKey = 179;
          break;
        case 157:
          xorKey = 244;
          break;
        case 158:
          xorKey = 17;
          break;
        case 159:
          xorKey = 250;
          break;
        case 160:
          xorKey = 145;
          break;
        case 161:
          xorKey = 49;
          break;
        case 162:
          xorKey = 63;
          break;
        case 163:
          xorKey = 245;
          break;
        case 164:
          xorKey = 203;
          break;
        case 165:
          xorKey = 28;
          break;
        case 166:
          xorKey = 163;
          break;
        case 167:
          xorKey = 144;
          break;
        case 168:
          xorKey = 224;
          break;
        case 169:
          xorKey = 212;
          break;
        case 170:
          xorKey = 217;
          break;
        case 171:
          xorKey = 181;
          break;
        case 172:
          xorKey = 214;
          break;
        case 173:
          xorKey = 61;
          break;
        case 174:
          xorKey = 124;
          break;
        case 175:
          xorKey = 246;
          break;
        case 176:
          xorKey = 108;
          break;
        case 177:
          xorKey = 151;
          break;
        case 178:
          xorKey = 136;
          break;
        case 179:
          xorKey = 135;
          break;
        case 180:
          xorKey = 221;
          break;
        case 181:
          xorKey = 153;
          break;
        case 182:
          xorKey = 140;
          break;
        case 183:
          xorKey = 52;
          break;
        case 184:
          xorKey = 243;
          break;
        case 185:
          xorKey = 81;
          break;
        case 186:
          xorKey = 197;
          break;
        case 187:
          xorKey = 190;
          break;
        case 188:
          xorKey = 56;
          break;
        case 189:
          xorKey = 64;
          break;
        case 190:
          xorKey = 16;
          break;
        case 191:
          xorKey = 57;
          break;
        case 192:
          xorKey = 76;
          break;
        case 193:
          xorKey = 164;
          break;
        case 194:
          xorKey = 184;
          break;
        case 195:
          xorKey = 128;
          break;
        case 196:
          xorKey = 143;
          break;
        case 197:
          xorKey = 109;
          break;
        case 198:
          xorKey = 233;
          break;
        case 199:
          xorKey = 186;
          break;
        case 200:
          xorKey = 10;
          break;
        case 201:
          xorKey = 162;
          break;
        case 202:
          xorKey = 189;
          break;
        case 203:
          xorKey = 226;
          break;
        case 204:
          xorKey = 188;
          break;
        case 205:
          xorKey = 53;
          break;
        case 206:
          xorKey = 148;
          break;
        case 207:
          xorKey = 241;
          break;
        case 208:
          xorKey = 254;
          break;
        case 209:
          xorKey = 154;
          break;
        case 210:
          xorKey = 67;
          break;
        case 211:
          xorKey = 238;
          break;
        case 212:
          xorKey = 111;
          break;
        case 213:
          xorKey = 137;
          break;
        case 214:
          xorKey = 35;
          break;
        case 215:
          xorKey = 209;
          break;
        case 216:
          xorKey = 229;
          break;
        case 217:
          xorKey = 95;
          break;
        case 218:
          xorKey = 86;
          break;
        case 219:
          xorKey = 103;
          break;
        case 220:
          xorKey = 74;
          break;
        case 221:
          xorKey = 112;
          break;
        case 222:
          xorKey = 38;
          break;
        case 223:
          xorKey = 91;
          break;
        case 224:
          xorKey = 12;
          break;
        case 225:
          xorKey = 44;
          break;
        case 226:
          xorKey = 131;
          break;
        case 227:
          xorKey = 9;
          break;
        case 228:
          xorKey = 30;
          break;
        case 229:
          xorKey = 29;
          break;
        case 230:
          xorKey = 25;
          break;
        case 231:
          xorKey = 220;
          break;
        case 232:
          xorKey = 8;
          break;
        case 233:
          xorKey = 32;
          break;
        case 234:
          xorKey = 160;
          break;
        case 235:
          xorKey = 46;
          break;
        case 236:
          xorKey = 31;
          break;
        case 237:
          xorKey = 253;
          break;
        case 238:
          xorKey = 215;
          break;
        case 239:
          xorKey = 225;
          break;
        case 240:
          xorKey = 176;
          break;
        case 241:
          xorKey = 249;
          break;
        case 242:
          xorKey = 255;
          break;
        case 243:
          xorKey = 20;
          break;
        case 244:
          xorKey = 50;
          break;
        case 245:
          xorKey = 26;
          break;
        case 246:
          xorKey = 43;
          break;
        case 247:
          xorKey = 165;
          break;
        case 248:
          xorKey = 48;
          break;
        case 249:
          xorKey = 65;
          break;
        case 250:
          xorKey = 216;
          break;
        case 251:
          xorKey = 170;
          break;
        case 252:
          xorKey = 146;
          break;
        case 253:
          xorKey = 115;
          break;
        case 254:
          xorKey = 45;
          break;

        default:
          xorKey = 208;
          break;
      }

      int lor = xorKey;

      int byteU1 = ((s2k ^ seed) & (0xFF));

      byteU1 -= lor;
      if (byteU1 < 0) {
        byteU1 += 256;
      }

      int byteU2 = (((s2k ^ seed) & (0xFFFF)) >>> 8);

      byteU2 -= lor;
      if (byteU2 < 0) {
        byteU2 += 256;
      }

      for (int i = 0; i < BLACK_SWANS.length; i++) {

        switch (i % 2) {
          case 0:
            BLACK_SWANS[i] ^= byteU1;

            byteU1 = ((byteU1 >>> 3 | byteU1 << 5) ^ BLACK_SWANS[i]) & 0xff;
            break;
          default:
            BLACK_SWANS[i] ^= byteU2;

            byteU2 = ((byteU2 >>> 3 | byteU2 << 5) ^ BLACK_SWANS[i]) & 0xff;
            break;
        }

      }

      decodedStrings2[idex] = new String(BLACK_SWANS).intern();

    }

    return decodedStrings2[idex];

  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
