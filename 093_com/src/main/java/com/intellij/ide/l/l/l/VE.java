package com.intellij.ide.l.l.l;

import com.intellij.icons.AllIcons;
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

final class VE extends VF implements E {
  private static final @NotNull q<@NotNull Boolean> B;
  private static final @NotNull q<@NotNull Boolean> J;
  private @Nullable I h;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the encrypted string table read by decode().
  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0019';
    int offset = -1;
    int key = 71;
    boolean lastTable = false;
    while (true) {
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 8;
            break;
          }
          case 1: {
            mask = 39;
            break;
          }
          case 2: {
            mask = 120;
            break;
          }
          case 3: {
            mask = 46;
            break;
          }
          case 4: {
            mask = 72;
            break;
          }
          case 5: {
            mask = 123;
            break;
          }
          default: {
            mask = 19;
            break;
          }
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastTable) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      key = 95;
      lastTable = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[11];
    B = new q<>();
    J = new q<>();
  }

  VE(@NotNull com.intellij.ide.l.Q context, @NotNull long key, @NotNull com.intellij.ide.l.S event,
      @NotNull com.intellij.ide.l.l.s requestor, @NotNull com.intellij.ide.l.b.u data, @NotNull com.intellij.ide.bootstrap.Y runtime) {
    super(context, event, requestor, key ^ 0x3ec3a88deb8bL, data, runtime);
    long initKey = key ^ 0x4111636bfe78L;
    long initKeyHigh = initKey >>> 32;
    int initKeyLow = (int) (initKey << 32 >>> 32);
    try {
      Object[] args = com.jetbrains.codeWithMe.model.u.a(initKeyHigh, initKeyLow);
      Method method = com.jetbrains.codeWithMe.model.u.d(7967114807667716494L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void N(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long entryKey = key ^ 0x17aeb0bf0bc9L;
      long entryKeyHigh = entryKey >>> 32;
      int entryKeyLow = (int) (entryKey << 32 >>> 32);
      long ownerKey = key ^ 0x378459fb10aaL;
      long messageKey = key ^ 0x359f153e4b89L;
      long linkKey = key ^ 0x7d535f6a14c7L;
      long conditionKey = key ^ 0x75cf35a6f1aeL;
      long conditionKeyHigh = conditionKey >>> 32;
      int conditionKeyLow = (int) (conditionKey << 32 >>> 32);
      long stateConditionKey = key ^ 0x1b5ca19ee4feL;
      long stateConditionKeyHigh = stateConditionKey >>> 32;
      int stateConditionKeyLow = (int) (stateConditionKey << 32 >>> 32);
      long presenterKey = key ^ 0x336b261ba481L;
      long presenterKeyHigh = presenterKey >>> 32;
      int presenterKeyLow = (int) (presenterKey << 32 >>> 32);
      long toggleKey = key ^ 0x4fe97ef3842dL;

      Object[] args = com.jetbrains.codeWithMe.model.u.a(entryKeyHigh,
          com.jetbrains.codeWithMe.model.u.c(-7951395585516645692L, key).get(null), Boolean.valueOf(false), entryKeyLow);
      Method method = com.jetbrains.codeWithMe.model.u.d(-7897393229417070073L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.u.a(entryKeyHigh,
          com.jetbrains.codeWithMe.model.u.c(-8005606815520671612L, key).get(null), Boolean.valueOf(false), entryKeyLow);
      method = com.jetbrains.codeWithMe.model.u.d(-7897393229417070073L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.u.a(entryKeyHigh,
          com.jetbrains.codeWithMe.model.u.c(-8005564232315909376L, key).get(null), Boolean.valueOf(false), entryKeyLow);
      method = com.jetbrains.codeWithMe.model.u.d(-7897393229417070073L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object defaultOption = com.jetbrains.codeWithMe.model.u.c(-7951607662821945089L, key).get(null);
      args = com.jetbrains.codeWithMe.model.u.d();
      method = com.jetbrains.codeWithMe.model.u.d(-7996000449181093494L, key);
      Object defaultValue;
      try {
        defaultValue = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.u.a(entryKeyHigh, defaultOption, defaultValue, entryKeyLow);
      method = com.jetbrains.codeWithMe.model.u.d(-7897393229417070073L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object owner = com.jetbrains.codeWithMe.model.u.c(-7966659274999827480L, key).get(this);
      args = com.jetbrains.codeWithMe.model.u.a(ownerKey);
      method = com.jetbrains.codeWithMe.model.u.d(-8006810092055338492L, key);
      Object resolved;
      try {
        resolved = method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.u.a(resolved);
      method = com.jetbrains.codeWithMe.model.u.d(-7882664559603531306L, key);
      Object optional;
      try {
        optional = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.u.a((Function<com.intellij.ide.bootstrap.F, String>) com.intellij.ide.bootstrap.F::k);
      method = com.jetbrains.codeWithMe.model.u.d(-7882595903526258908L, key);
      Object mapped;
      try {
        mapped = method.invoke(optional, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.u.a("");
      method = com.jetbrains.codeWithMe.model.u.d(-8065960928481676495L, key);
      Object text;
      try {
        text = method.invoke(mapped, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String linkText = (String) text;

      Object linkOption = com.jetbrains.codeWithMe.model.u.c(-7950968351920004162L, key).get(null);
      args = com.jetbrains.codeWithMe.model.u.a(messageKey, decode(199226400 - 26773, 199226400 - 17208, (int) key),
          new Object[0]);
      method = com.jetbrains.codeWithMe.model.u.d(-7898571265590523315L, key);
      String label;
      try {
        label = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.u.a(entryKeyHigh, linkOption,
          new d(linkKey, label, AllIcons.Ide.External_link_arrow, linkText), entryKeyLow);
      method = com.jetbrains.codeWithMe.model.u.d(-7897393229417070073L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object groupOption = com.jetbrains.codeWithMe.model.u.c(-7951222770849556581L, key).get(null);
      args = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(-7932287624358923764L, key).get(null),
          com.jetbrains.codeWithMe.model.u.c(-7931667482377420250L, key).get(null),
          com.jetbrains.codeWithMe.model.u.c(-7931551045673274382L, key).get(null),
          com.jetbrains.codeWithMe.model.u.c(-7931509763608991356L, key).get(null));
      method = com.jetbrains.codeWithMe.model.u.d(-8025199068464146710L, key);
      Object group;
      try {
        group = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.u.a(entryKeyHigh, groupOption, group, entryKeyLow);
      method = com.jetbrains.codeWithMe.model.u.d(-7897393229417070073L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(-7950790755919512096L, key).get(null),
          conditionKeyHigh, com.jetbrains.codeWithMe.model.u.c(-7951607662821945089L, key).get(null), conditionKeyLow,
          (Function<Set, Boolean>) set -> {
        try {
          long lambdaKey = 47626800601270L;
          com.intellij.ide.l.Q[] flags = q.V();
          Object[] checkArgs = com.jetbrains.codeWithMe.model.u.d();
          Method checkMethod = com.jetbrains.codeWithMe.model.u.d(1836325582025873306L, lambdaKey);
          boolean result;
          try {
            result = (Boolean) checkMethod.invoke(set, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags != null) {
            result = !result;
          }
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = com.jetbrains.codeWithMe.model.u.d(-7956258128277105878L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(-7951395585516645692L, key).get(null),
          stateConditionKeyHigh, com.jetbrains.codeWithMe.model.u.c(-7962430764185244565L, key).get(null),
          stateConditionKeyLow, com.jetbrains.codeWithMe.model.u.c(-7951607662821945089L, key).get(null),
          (BiFunction<O, Set, Boolean>) (item, set) -> {
        try {
          long lambdaKey = 63554617754621L;
          long checkKey = lambdaKey ^ 0x751cd021f960L;
          long stateKey = lambdaKey ^ 0x3d69a4e9f846L;
          long stateKeyHigh = stateKey >>> 32;
          int stateKeyLow = (int) (stateKey << 32 >>> 32);
          com.intellij.ide.l.Q[] flags = q.V();
          Object state = item;
          if (flags != null) {
            if (state == null) {
              return false;
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.u.a(checkKey);
            Method checkMethod = com.jetbrains.codeWithMe.model.u.d(4724162387042160373L, lambdaKey);
            boolean skip;
            try {
              skip = (Boolean) checkMethod.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (skip) {
              return false;
            }
            checkArgs = com.jetbrains.codeWithMe.model.u.a(stateKeyHigh, stateKeyLow);
            checkMethod = com.jetbrains.codeWithMe.model.u.d(4723652420797792855L, lambdaKey);
            try {
              state = checkMethod.invoke(item, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (state != (com.intellij.ide.l.b.w) com.jetbrains.codeWithMe.model.u.c(4803893130986612541L, lambdaKey).get(null)) {
            return false;
          }
          Object[] emptyArgs = com.jetbrains.codeWithMe.model.u.d();
          Method emptyMethod = com.jetbrains.codeWithMe.model.u.d(4769561588963151057L, lambdaKey);
          boolean result;
          try {
            result = (Boolean) emptyMethod.invoke(set, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags == null) {
            return result;
          }
          return !result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = com.jetbrains.codeWithMe.model.u.d(-7955727014421003175L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = com.jetbrains.codeWithMe.model.u.a(presenterKeyHigh,
          com.jetbrains.codeWithMe.model.u.c(-7959115414485766302L, key).get(null), presenterKeyLow, (Consumer<L>) source -> {
        try {
          long lambdaKey = 13281556882859L;
          long listenKey = lambdaKey ^ 0x18777bed22bL;
          long listenKeyHigh = listenKey >>> 32;
          int listenKeyLow = (int) (listenKey << 32 >>> 32);
          com.intellij.ide.l.Q[] flags = q.V();
          if (flags != null && source == null) {
            return;
          }
          Object[] listenArgs = com.jetbrains.codeWithMe.model.u.a(listenKeyHigh,
              com.jetbrains.codeWithMe.model.u.c(-1790132268306397102L, lambdaKey).get(null), listenKeyLow,
              (Consumer<I>) indicator -> {
            try {
              long innerKey = 7196133993274L;
              long primaryKey = innerKey ^ 0x792b8fedf923L;
              long fallbackKey = innerKey ^ 0x10b2c388ca09L;
              com.intellij.ide.l.Q[] innerFlags = q.V();
              if (innerFlags != null && indicator instanceof E) {
                Object[] innerArgs = com.jetbrains.codeWithMe.model.u.a(primaryKey);
                Method innerMethod = com.jetbrains.codeWithMe.model.u.d(-6281395609740283444L, innerKey);
                try {
                  innerMethod.invoke(this, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                Object[] innerArgs = com.jetbrains.codeWithMe.model.u.a(fallbackKey);
                Method innerMethod = com.jetbrains.codeWithMe.model.u.d(-6282474468201587293L, innerKey);
                try {
                  innerMethod.invoke(this, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              com.jetbrains.codeWithMe.model.u.c(-6278632433304110901L, innerKey).set(this, indicator);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method listenMethod = com.jetbrains.codeWithMe.model.u.d(-1746520483929108741L, lambdaKey);
          try {
            listenMethod.invoke(source, listenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = com.jetbrains.codeWithMe.model.u.d(-7888831016692776649L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(-7951395585516645692L, key).get(null),
          toggleKey, com.jetbrains.codeWithMe.model.u.c(-8005606815520671612L, key).get(null), (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 113387573295861L;
          long checkKey = lambdaKey ^ 0x6b5da1040e22L;
          long checkKeyHigh = checkKey >>> 32;
          int checkKeyLow = (int) (checkKey << 32 >>> 32);
          long actionKey = lambdaKey ^ 0x37ddfb275a39L;
          long actionKeyHigh = actionKey >>> 32;
          int actionKeyLow = (int) (actionKey << 32 >>> 32);
          com.intellij.ide.l.Q[] flags = q.V();
          boolean enabled = (Boolean) pair.getFirst();
          if (flags != null) {
            if (!enabled) {
              return;
            }
            enabled = (Boolean) pair.getSecond();
            if (!enabled) {
              return;
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.u.a(checkKeyHigh, checkKeyLow,
                com.jetbrains.codeWithMe.model.u.c(4112591744345072372L, lambdaKey).get(null));
            Method checkMethod = com.jetbrains.codeWithMe.model.u.d(4285211300113850836L, lambdaKey);
            Object checkResult;
            try {
              checkResult = checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            enabled = (Boolean) checkResult;
          }
          if (!enabled) {
            return;
          }
          Object[] actionArgs = com.jetbrains.codeWithMe.model.u.a(actionKeyHigh, actionKeyLow);
          Method actionMethod = com.jetbrains.codeWithMe.model.u.d(4115654725943029820L, lambdaKey);
          try {
            actionMethod.invoke(this, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = com.jetbrains.codeWithMe.model.u.d(-7881220736624400145L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void U(long key) {
    try {
      long optionKey = key ^ 0x56f64f8fcad1L;
      long optionKeyHigh = optionKey >>> 32;
      int optionKeyLow = (int) (optionKey << 32 >>> 32);
      long lookupKey = key ^ 0x73dd4fec66ceL;
      long lookupKeyHigh = lookupKey >>> 32;
      int lookupKeyLow = (int) (lookupKey << 32 >>> 32);
      long stateKey = key ^ 0x7b04266ce9a2L;
      long stateKeyHigh = stateKey >>> 32;
      int stateKeyLow = (int) (stateKey << 32 >>> 32);
      com.intellij.ide.l.Q[] flags = q.V();
      boolean indicatorMatches = com.jetbrains.codeWithMe.model.u.c(5908344731544617448L, key).get(this) instanceof m;
      q option = (q) com.jetbrains.codeWithMe.model.u.c(5908376253362866712L, key).get(null);
      Object[] args;
      Method method;
      if (flags != null) {
        args = com.jetbrains.codeWithMe.model.u.a(optionKeyHigh, option, Boolean.valueOf(true), optionKeyLow);
        method = com.jetbrains.codeWithMe.model.u.d(6016408793132663583L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!indicatorMatches) {
          Object fallbackOption = com.jetbrains.codeWithMe.model.u.c(5818219354445681127L, key).get(null);
          Object[] noArgs = com.jetbrains.codeWithMe.model.u.d();
          method = com.jetbrains.codeWithMe.model.u.d(5769180032148877458L, key);
          Object fallbackValue;
          try {
            fallbackValue = method.invoke(null, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = com.jetbrains.codeWithMe.model.u.a(optionKeyHigh, fallbackOption, fallbackValue, optionKeyLow);
          method = com.jetbrains.codeWithMe.model.u.d(6016408793132663583L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        option = (q) com.jetbrains.codeWithMe.model.u.c(5793742592049442163L, key).get(null);
      }
      args = com.jetbrains.codeWithMe.model.u.a(lookupKeyHigh, lookupKeyLow, option);
      method = com.jetbrains.codeWithMe.model.u.d(6022500697737447736L, key);
      Object found;
      try {
        found = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      O entry = (O) found;
      Object state = entry;
      Object expected = flags;
      boolean matches;
      if (key > 0L && flags != null && state == null) {
        matches = false;
      } else {
        if (key > 0L) {
          if (flags != null) {
            args = com.jetbrains.codeWithMe.model.u.a(stateKeyHigh, stateKeyLow);
            method = com.jetbrains.codeWithMe.model.u.d(5794319299511587763L, key);
            try {
              state = method.invoke(entry, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          expected = com.jetbrains.codeWithMe.model.u.c(6002908200966321881L, key).get(null);
        }
        matches = state == (com.intellij.ide.l.b.w) expected;
      }
      q visibilityOption = (q) com.jetbrains.codeWithMe.model.u.c(5908193144633129372L, key).get(null);
      boolean value = matches;
      if (flags != null) {
        value = !value;
      }
      args = com.jetbrains.codeWithMe.model.u.a(optionKeyHigh, visibilityOption, Boolean.valueOf(value), optionKeyLow);
      method = com.jetbrains.codeWithMe.model.u.d(6016408793132663583L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void W(long key) {
    try {
      long optionKey = key ^ 0x3f6f03eaf9fbL;
      Object[] args = com.jetbrains.codeWithMe.model.u.a(optionKey >>> 32,
          com.jetbrains.codeWithMe.model.u.c(7121507672983681330L, key).get(null), Boolean.valueOf(false),
          (int) (optionKey << 32 >>> 32));
      Method method = com.jetbrains.codeWithMe.model.u.d(6941448295471427637L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void V(@NotNull long keyHigh, @NotNull V2 item, int keyLow, boolean enabled) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long readKey = key ^ 0x75a9422ca922L;
      long readKeyHigh = readKey >>> 32;
      int readKeyLow = (int) (readKey << 32 >>> 32);
      long writeKey = key ^ 0x5082424f053dL;
      long writeKeyHigh = writeKey >>> 32;
      int writeKeyLow = (int) (writeKey << 32 >>> 32);
      com.intellij.ide.l.Q[] flags = q.V();
      Object[] args = com.jetbrains.codeWithMe.model.u.a(readKeyHigh, readKeyLow,
          com.jetbrains.codeWithMe.model.u.c(-6966380495780618741L, key).get(null));
      Method method = com.jetbrains.codeWithMe.model.u.d(-7171914177509980460L, key);
      Object current;
      try {
        current = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set = new HashSet<>((Collection) current);
      if (flags != null) {
        if (enabled) {
          args = com.jetbrains.codeWithMe.model.u.a(item);
          method = com.jetbrains.codeWithMe.model.u.d(-7053454546559148776L, key);
          try {
            method.invoke(set, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (keyLow > 0) {
            return;
          }
        } else {
          args = com.jetbrains.codeWithMe.model.u.a(item);
          method = com.jetbrains.codeWithMe.model.u.d(-7053225235394061900L, key);
          try {
            ((Boolean) method.invoke(set, args)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      args = com.jetbrains.codeWithMe.model.u.a(writeKeyHigh,
          com.jetbrains.codeWithMe.model.u.c(-6966380495780618741L, key).get(null), set, writeKeyLow);
      method = com.jetbrains.codeWithMe.model.u.d(-7164499543705957133L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void i(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long lookupKey = key ^ 0x246610190e38L;
      long actionKey = key ^ 0x7ad6991c12baL;
      com.intellij.ide.l.Q[] flags = q.V();
      Object[] args = com.jetbrains.codeWithMe.model.u.a(lookupKey, this);
      Method method = com.jetbrains.codeWithMe.model.u.d(7144220921374145554L, key);
      L target;
      try {
        target = (L) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = flags;
      if (keyLow < 0) {
        if (flags != null && target == null) {
          return;
        }
        callArgs = com.jetbrains.codeWithMe.model.u.a(actionKey);
      }
      method = com.jetbrains.codeWithMe.model.u.d(7144171937177504352L, key);
      try {
        method.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts a table entry on first use and caches the result.
  private static String decode(int id, int mixer, int seed) {
    int index = (id ^ seed ^ 0x188A) & 0xffff;
    if (VE.decryptedStrings[index] == null) {
      char[] encrypted = VE.encryptedStrings[index].toCharArray();
      int keyByte = 231;
      switch (encrypted[0] & 255) {
        case 0: {
          keyByte = 215;
          break;
        }
        case 1: {
          keyByte = 191;
          break;
        }
        case 2: {
          keyByte = 24;
          break;
        }
        case 3: {
          keyByte = 186;
          break;
        }
        case 4: {
          keyByte = 23;
          break;
        }
        case 5: {
          keyByte = 188;
          break;
        }
        case 6: {
          keyByte = 29;
          break;
        }
        case 7: {
          keyByte = 57;
          break;
        }
        case 8: {
          keyByte = 78;
          break;
        }
        case 9: {
          keyByte = 7;
          break;
        }
        case 10: {
          keyByte = 1;
          break;
        }
        case 11: {
          keyByte = 66;
          break;
        }
        case 12: {
          keyByte = 210;
          break;
        }
        case 13: {
          keyByte = 85;
          break;
        }
        case 14: {
          keyByte = 115;
          break;
        }
        case 15: {
          keyByte = 251;
          break;
        }
        case 16: {
          keyByte = 77;
          break;
        }
        case 17: {
          keyByte = 203;
          break;
        }
        case 18: {
          keyByte = 88;
          break;
        }
        case 19: {
          keyByte = 237;
          break;
        }
        case 20: {
          keyByte = 113;
          break;
        }
        case 21: {
          keyByte = 190;
          break;
        }
        case 22: {
          keyByte = 16;
          break;
        }
        case 23: {
          keyByte = 52;
          break;
        }
        case 24: {
          keyByte = 0;
          break;
        }
        case 25: {
          keyByte = 150;
          break;
        }
        case 26: {
          keyByte = 128;
          break;
        }
        case 27: {
          keyByte = 138;
          break;
        }
        case 28: {
          keyByte = 149;
          break;
        }
        case 29: {
          keyByte = 121;
          break;
        }
        case 30: {
          keyByte = 104;
          break;
        }
        case 31: {
          keyByte = 99;
          break;
        }
        case 32: {
          keyByte = 157;
          break;
        }
        case 33: {
          keyByte = 201;
          break;
        }
        case 34: {
          keyByte = 192;
          break;
        }
        case 35: {
          keyByte = 90;
          break;
        }
        case 36: {
          keyByte = 130;
          break;
        }
        case 37: {
          keyByte = 19;
          break;
        }
        case 38: {
          keyByte = 35;
          break;
        }
        case 39: {
          keyByte = 36;
          break;
        }
        case 40: {
          keyByte = 131;
          break;
        }
        case 41: {
          keyByte = 80;
          break;
        }
        case 42: {
          keyByte = 4;
          break;
        }
        case 43: {
          keyByte = 96;
          break;
        }
        case 44: {
          keyByte = 3;
          break;
        }
        case 45: {
          keyByte = 160;
          break;
        }
        case 46: {
          keyByte = 124;
          break;
        }
        case 47: {
          keyByte = 22;
          break;
        }
        case 48: {
          keyByte = 244;
          break;
        }
        case 49: {
          keyByte = 246;
          break;
        }
        case 50: {
          keyByte = 43;
          break;
        }
        case 51: {
          keyByte = 127;
          break;
        }
        case 52: {
          keyByte = 245;
          break;
        }
        case 53: {
          keyByte = 61;
          break;
        }
        case 54: {
          keyByte = 155;
          break;
        }
        case 55: {
          keyByte = 14;
          break;
        }
        case 56: {
          keyByte = 189;
          break;
        }
        case 57: {
          keyByte = 146;
          break;
        }
        case 58: {
          keyByte = 112;
          break;
        }
        case 59: {
          keyByte = 44;
          break;
        }
        case 60: {
          keyByte = 139;
          break;
        }
        case 61: {
          keyByte = 179;
          break;
        }
        case 62: {
          keyByte = 178;
          break;
        }
        case 63: {
          keyByte = 240;
          break;
        }
        case 64: {
          keyByte = 8;
          break;
        }
        case 65: {
          keyByte = 83;
          break;
        }
        case 66: {
          keyByte = 70;
          break;
        }
        case 67: {
          keyByte = 200;
          break;
        }
        case 68: {
          keyByte = 49;
          break;
        }
        case 69: {
          keyByte = 136;
          break;
        }
        case 70: {
          keyByte = 180;
          break;
        }
        case 71: {
          keyByte = 45;
          break;
        }
        case 72: {
          keyByte = 62;
          break;
        }
        case 73: {
          keyByte = 235;
          break;
        }
        case 74: {
          keyByte = 205;
          break;
        }
        case 75: {
          keyByte = 63;
          break;
        }
        case 76: {
          keyByte = 217;
          break;
        }
        case 77: {
          keyByte = 74;
          break;
        }
        case 78: {
          keyByte = 232;
          break;
        }
        case 79: {
          keyByte = 56;
          break;
        }
        case 80: {
          keyByte = 37;
          break;
        }
        case 81: {
          keyByte = 175;
          break;
        }
        case 82: {
          keyByte = 159;
          break;
        }
        case 83: {
          keyByte = 125;
          break;
        }
        case 84: {
          keyByte = 84;
          break;
        }
        case 85: {
          keyByte = 126;
          break;
        }
        case 86: {
          keyByte = 106;
          break;
        }
        case 87: {
          keyByte = 234;
          break;
        }
        case 88: {
          keyByte = 249;
          break;
        }
        case 89: {
          keyByte = 135;
          break;
        }
        case 90: {
          keyByte = 41;
          break;
        }
        case 91: {
          keyByte = 91;
          break;
        }
        case 92: {
          keyByte = 132;
          break;
        }
        case 93: {
          keyByte = 212;
          break;
        }
        case 94: {
          keyByte = 241;
          break;
        }
        case 95: {
          keyByte = 98;
          break;
        }
        case 96: {
          keyByte = 185;
          break;
        }
        case 97: {
          keyByte = 20;
          break;
        }
        case 98: {
          keyByte = 176;
          break;
        }
        case 99: {
          keyByte = 64;
          break;
        }
        case 100: {
          keyByte = 94;
          break;
        }
        case 101: {
          keyByte = 173;
          break;
        }
        case 102: {
          keyByte = 76;
          break;
        }
        case 103: {
          keyByte = 31;
          break;
        }
        case 104: {
          keyByte = 213;
          break;
        }
        case 105: {
          keyByte = 202;
          break;
        }
        case 106: {
          keyByte = 198;
          break;
        }
        case 107: {
          keyByte = 79;
          break;
        }
        case 108: {
          keyByte = 177;
          break;
        }
        case 109: {
          keyByte = 148;
          break;
        }
        case 110: {
          keyByte = 118;
          break;
        }
        case 111: {
          keyByte = 170;
          break;
        }
        case 112: {
          keyByte = 111;
          break;
        }
        case 113: {
          keyByte = 28;
          break;
        }
        case 114: {
          keyByte = 123;
          break;
        }
        case 115: {
          keyByte = 51;
          break;
        }
        case 116: {
          keyByte = 114;
          break;
        }
        case 117: {
          keyByte = 243;
          break;
        }
        case 118: {
          keyByte = 38;
          break;
        }
        case 119: {
          keyByte = 110;
          break;
        }
        case 120: {
          keyByte = 238;
          break;
        }
        case 121: {
          keyByte = 5;
          break;
        }
        case 122: {
          keyByte = 11;
          break;
        }
        case 123: {
          keyByte = 133;
          break;
        }
        case 124: {
          keyByte = 152;
          break;
        }
        case 125: {
          keyByte = 183;
          break;
        }
        case 126: {
          keyByte = 220;
          break;
        }
        case 127: {
          keyByte = 2;
          break;
        }
        case 128: {
          keyByte = 42;
          break;
        }
        case 129: {
          keyByte = 156;
          break;
        }
        case 130: {
          keyByte = 105;
          break;
        }
        case 131: {
          keyByte = 169;
          break;
        }
        case 132: {
          keyByte = 58;
          break;
        }
        case 133: {
          keyByte = 163;
          break;
        }
        case 134: {
          keyByte = 21;
          break;
        }
        case 135: {
          keyByte = 87;
          break;
        }
        case 136: {
          keyByte = 211;
          break;
        }
        case 137: {
          keyByte = 174;
          break;
        }
        case 138: {
          keyByte = 141;
          break;
        }
        case 139: {
          keyByte = 172;
          break;
        }
        case 140: {
          keyByte = 17;
          break;
        }
        case 141: {
          keyByte = 40;
          break;
        }
        case 142: {
          keyByte = 193;
          break;
        }
        case 143: {
          keyByte = 227;
          break;
        }
        case 144: {
          keyByte = 167;
          break;
        }
        case 145: {
          keyByte = 122;
          break;
        }
        case 146: {
          keyByte = 89;
          break;
        }
        case 147: {
          keyByte = 101;
          break;
        }
        case 148: {
          keyByte = 95;
          break;
        }
        case 149: {
          keyByte = 171;
          break;
        }
        case 150: {
          keyByte = 252;
          break;
        }
        case 151: {
          keyByte = 229;
          break;
        }
        case 152: {
          keyByte = 72;
          break;
        }
        case 153: {
          keyByte = 158;
          break;
        }
        case 154: {
          keyByte = 48;
          break;
        }
        case 155: {
          keyByte = 120;
          break;
        }
        case 156: {
          keyByte = 197;
          break;
        }
        case 157: {
          keyByte = 194;
          break;
        }
        case 158: {
          keyByte = 65;
          break;
        }
        case 159: {
          keyByte = 15;
          break;
        }
        case 160: {
          keyByte = 255;
          break;
        }
        case 161: {
          keyByte = 25;
          break;
        }
        case 162: {
          keyByte = 247;
          break;
        }
        case 163: {
          keyByte = 230;
          break;
        }
        case 164: {
          keyByte = 216;
          break;
        }
        case 165: {
          keyByte = 218;
          break;
        }
        case 166: {
          keyByte = 27;
          break;
        }
        case 167: {
          keyByte = 153;
          break;
        }
        case 168: {
          keyByte = 32;
          break;
        }
        case 169: {
          keyByte = 86;
          break;
        }
        case 170: {
          keyByte = 117;
          break;
        }
        case 171: {
          keyByte = 97;
          break;
        }
        case 172: {
          keyByte = 187;
          break;
        }
        case 173: {
          keyByte = 182;
          break;
        }
        case 174: {
          keyByte = 100;
          break;
        }
        case 175: {
          keyByte = 154;
          break;
        }
        case 176: {
          keyByte = 93;
          break;
        }
        case 177: {
          keyByte = 239;
          break;
        }
        case 178: {
          keyByte = 147;
          break;
        }
        case 179: {
          keyByte = 137;
          break;
        }
        case 180: {
          keyByte = 165;
          break;
        }
        case 181: {
          keyByte = 254;
          break;
        }
        case 182: {
          keyByte = 204;
          break;
        }
        case 183: {
          keyByte = 221;
          break;
        }
        case 184: {
          keyByte = 250;
          break;
        }
        case 185: {
          keyByte = 224;
          break;
        }
        case 186: {
          keyByte = 228;
          break;
        }
        case 187: {
          keyByte = 34;
          break;
        }
        case 188: {
          keyByte = 53;
          break;
        }
        case 189: {
          keyByte = 140;
          break;
        }
        case 190: {
          keyByte = 181;
          break;
        }
        case 191: {
          keyByte = 50;
          break;
        }
        case 192: {
          keyByte = 164;
          break;
        }
        case 193: {
          keyByte = 75;
          break;
        }
        case 194: {
          keyByte = 236;
          break;
        }
        case 195: {
          keyByte = 184;
          break;
        }
        case 196: {
          keyByte = 119;
          break;
        }
        case 197: {
          keyByte = 67;
          break;
        }
        case 198: {
          keyByte = 69;
          break;
        }
        case 199: {
          keyByte = 168;
          break;
        }
        case 200: {
          keyByte = 225;
          break;
        }
        case 201: {
          keyByte = 151;
          break;
        }
        case 202: {
          keyByte = 82;
          break;
        }
        case 203: {
          keyByte = 102;
          break;
        }
        case 204: {
          keyByte = 208;
          break;
        }
        case 205: {
          keyByte = 222;
          break;
        }
        case 206: {
          keyByte = 59;
          break;
        }
        case 207: {
          keyByte = 39;
          break;
        }
        case 208: {
          keyByte = 161;
          break;
        }
        case 209: {
          keyByte = 103;
          break;
        }
        case 210: {
          keyByte = 12;
          break;
        }
        case 211: {
          keyByte = 55;
          break;
        }
        case 212: {
          keyByte = 129;
          break;
        }
        case 213: {
          keyByte = 253;
          break;
        }
        case 214: {
          keyByte = 60;
          break;
        }
        case 215: {
          keyByte = 143;
          break;
        }
        case 216: {
          keyByte = 81;
          break;
        }
        case 217: {
          keyByte = 219;
          break;
        }
        case 218: {
          keyByte = 71;
          break;
        }
        case 219: {
          keyByte = 30;
          break;
        }
        case 220: {
          keyByte = 10;
          break;
        }
        case 221: {
          keyByte = 68;
          break;
        }
        case 222: {
          keyByte = 214;
          break;
        }
        case 223: {
          keyByte = 107;
          break;
        }
        case 224: {
          keyByte = 109;
          break;
        }
        case 225: {
          keyByte = 206;
          break;
        }
        case 226: {
          keyByte = 142;
          break;
        }
        case 227: {
          keyByte = 46;
          break;
        }
        case 228: {
          keyByte = 6;
          break;
        }
        case 229: {
          keyByte = 13;
          break;
        }
        case 230: {
          keyByte = 166;
          break;
        }
        case 231: {
          keyByte = 9;
          break;
        }
        case 232: {
          keyByte = 223;
          break;
        }
        case 233: {
          keyByte = 248;
          break;
        }
        case 234: {
          keyByte = 26;
          break;
        }
        case 235: {
          keyByte = 226;
          break;
        }
        case 236: {
          keyByte = 233;
          break;
        }
        case 237: {
          keyByte = 196;
          break;
        }
        case 238: {
          keyByte = 199;
          break;
        }
        case 239: {
          keyByte = 144;
          break;
        }
        case 240: {
          keyByte = 108;
          break;
        }
        case 241: {
          keyByte = 195;
          break;
        }
        case 242: {
          keyByte = 73;
          break;
        }
        case 243: {
          keyByte = 207;
          break;
        }
        case 244: {
          keyByte = 92;
          break;
        }
        case 245: {
          keyByte = 242;
          break;
        }
        case 246: {
          keyByte = 116;
          break;
        }
        case 247: {
          keyByte = 145;
          break;
        }
        case 248: {
          keyByte = 33;
          break;
        }
        case 249: {
          keyByte = 47;
          break;
        }
        case 250: {
          keyByte = 54;
          break;
        }
        case 251: {
          keyByte = 134;
          break;
        }
        case 252: {
          keyByte = 162;
          break;
        }
        case 253: {
          keyByte = 209;
          break;
        }
        case 254: {
          keyByte = 18;
        }
      }
      int mixed = mixer ^ seed;
      int evenKey = (mixed & 0xff) - keyByte;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - keyByte;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int x = 0; x < encrypted.length; ++x) {
        if (x % 2 == 0) {
          encrypted[x] = (char) (encrypted[x] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encrypted[x]) & 0xff;
          continue;
        }
        encrypted[x] = (char) (encrypted[x] ^ oddKey);
        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encrypted[x]) & 0xff;
      }
      VE.decryptedStrings[index] = new String(encrypted).intern();
    }
    return VE.decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
