/*
 * Drives a settings-style component: the constructor stores four collaborators, passes a D value
 * to the superclass and runs two initialisation methods on itself, and the overridden callbacks E,
 * d, V, i and P react to later calls, with P and the task queued by i opening a URL through
 * BrowserUtil. Most steps follow one pattern: a value read with get from an st.c handle, arguments
 * packed by st.a, a Method from st.d invoked, and any InvocationTargetException unwrapped so the
 * callee's own exception surfaces. Each long key parameter is XORed with constants to give
 * per-call keys. Message text comes from table c, decoded on first use into cache d.
 */
package com.intellij.ide.p.s.p;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.p.K.st;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class p8 extends pY implements B {

  /**
   * Assigned only when the static initialiser finishes its second segment, so it stays null while
   * the string table is still being built.
   */
  private static final Logger o;
  @NotNull
  private final com.intellij.ide.p.E r;
  /**
   * Raw Map from the constructor, stored as given with no copy made in this class, keyed by A with
   * values of type v.
   */
  private final Map<com.intellij.ide.p.A, v> a;
  /**
   * Store argument from the constructor, of the same type as the value V reads and invokes its
   * check and apply methods on.
   */
  private final com.intellij.ide.p.s.p2 U;
  private final com.intellij.ide.p.F.U t;
  /**
   * Shared application-wide executor from AppExecutorUtil, obtained when each instance is created.
   */
  private final Executor A = AppExecutorUtil.getAppExecutorService();
  /**
   * Encoded strings in twelve slots, published by the static initialiser only after both segments
   * are processed; a(int, int, int) reads one entry and decodes a copy of it.
   */
  private static final String[] c;
  /**
   * Decoded-string cache parallel to c, created with twelve empty slots; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] d;

  // Decrypts the packed string table when the class is loaded.
  static {
    // Twelve slots must cover every chunk across both segments; count grows by one per chunk, so a
    // thirteenth chunk would overflow the array.
    String[] table = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk length comes from this char, '+' being 43; later lengths are read from the
    // packed text itself, from the char just after each chunk.
    char chunkLength = '+';
    // Starts at -1 because each chunk read first increments the offset past its length char.
    int offset = -1;
    // The outer loop runs once per chunk of the first segment; continue unpack restarts it with
    // seed 121 and stage -1, while break unpack ends the whole initialiser.
    unpack: while (true) {
      int seed = 121;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Stage -1 marks the first segment, whose exhaustion falls to the default branch; stage 0
      // marks the second segment, whose exhaustion publishes the tables.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] buffer = chunk.toCharArray();
        int limit = buffer.length;
        int pos = 0;
        int seedValue = seed;
        int pending;
        // pending alternates between a bounds check (non-zero) and decoding one char (zero); a
        // chunk of one char starts directly at decoding.
        if (limit <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            // Once pos reaches the buffer length every char of the chunk has been decoded, so the
            // text is interned and stored.
            if (limit <= pos) {
              String decoded = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  // Skips to the char after this chunk; if text remains there, that char gives the
                  // next chunk's length, otherwise the second segment is complete.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Published only now, so c, d and o stay unset until both segments are in the
                  // table.
                  c = table;
                  d = new String[12];
                  o = Logger.getInstance(p8.class);
                  break unpack;
                default:
                  table[count++] = decoded;
                  // Same step for the first segment: remaining text means another chunk, read by
                  // restarting the outer loop with the first segment's seed.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  // First segment finished: the second segment starts with its own packed text, a
                  // first chunk length of 16 and the offset reset to -1.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Each chunk of the second segment, including its first, uses seed 3 instead of 121,
              // and the offset again steps past the length char before the chunk is cut.
              seed = 3;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          // Each char is XORed with the seed combined with a mask from a seven-step cycle on its
          // position; for seed 121 at position 0 the factor is 121 ^ 64 = 57, at position 1 it is
          // 121 ^ 55 = 78.
          int xorSeed = seedValue;
          char[] target = buffer;
          int targetIndex = pos;
          while (true) {
            char original = target[targetIndex];
            int mask;
            switch (pos % 7) {
              case 0:
                mask = 64;
                break;
              case 1:
                mask = 55;
                break;
              case 2:
                mask = 10;
                break;
              case 3:
                mask = 121;
                break;
              case 4:
                mask = 82;
                break;
              case 5:
                mask = 36;
                break;
              default:
                mask = 10;
                break;
            }
            target[targetIndex] = (char) (original ^ (xorSeed ^ mask));
            pos++;
            // With a non-zero seed, as both 121 and 3 are, control returns to the bounds check
            // after each char.
            if (seedValue != 0) {
              pending = 1;
              break;
            }
            xorSeed = seedValue;
            target = buffer;
            targetIndex = seedValue;
          }
        }
      }
    }
  }

  p8(@NotNull long key, @NotNull com.intellij.ide.p.E context, @NotNull com.intellij.ide.p.F.U settings,
     @NotNull com.intellij.ide.p.s.p2 store, @NotNull Map map) throws IllegalAccessException {
    // Each null check runs before the superclass call, so a null argument raises
    // IllegalArgumentException through p(int), with indexes 0 to 3 following parameter order after
    // the key. The three derived keys are the key XORed with fixed constants, one for each later
    // call.
    long superKey = key ^ 0x672114dd1436L;
    long initKey = key ^ 0x63a2b0100f72L;
    long startKey = key ^ 0x55f51b2949a8L;
    if (context == null) {
      p(0);
    }
    if (settings == null) {
      p(1);
    }
    if (store == null) {
      p(2);
    }
    if (map == null) {
      p(3);
    }
    // The superclass receives a D read from a handle with a null receiver, plus the first derived
    // key.
    super((com.intellij.ide.confirm.D) st.c(2026306121339099631L, key).get(null), superKey);
    try {
      // Fields are assigned before the two reflective calls, so both invoked methods run on an
      // instance whose collaborators are already set.
      this.r = context;
      this.a = map;
      this.U = store;
      this.t = settings;
      Object[] initArgs = st.a(initKey);
      Method initMethod = st.d(2095708069443694736L, key);
      try {
        // Runs first; the second method is invoked only if this one returns normally.
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping makes callers see the invoked method's own exception instead of the
        // reflection wrapper.
        throw e.getTargetException();
      }
      Object[] startArgs = st.a(startKey);
      Method startMethod = st.d(2095640856815338810L, key);
      try {
        startMethod.invoke(this, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // Any throwable, checked or not, leaves the constructor unchanged through rethrow, so
      // checked exceptions need no throws clause beyond the one shown.
      throw rethrow(undeclared);
    }
  }

  /**
   * Invokes one method on an object read from this instance, passing arguments built from a
   * derived key and a null; any return value is discarded.
   */
  @Override
  public void E(long key) {
    try {
      long callKey = key ^ 0x1c819a184c1L;
      Object target = st.c(-7271959718147289600L, key).get(this);
      Object[] args = st.a(callKey, null);
      Method method = st.d(-7296968279238083949L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Passes a value read from this instance, the constant true, a derived key and a null to a
   * static method, as the null receiver given to invoke shows.
   */
  @Override
  public void d(long key) {
    try {
      Object[] args = st.a(st.c(1848947209414642876L, key).get(this), true, key ^ 0x62e891f465dfL, null);
      Method method = st.d(1731972780679487319L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * When z.b() is true the store is first asked for a Boolean; false ends the call with nothing
   * applied, true triggers a refresh on a second object before the apply step. When z.b() is false
   * the check and refresh are skipped and apply runs straight away on the store read first.
   */
  @Override
  public void V(long key) {
    try {
      long checkKey = key ^ 0x317192d5e6cdL;
      long refreshKey = key ^ 0x517073a99191L;
      long applyKey = key ^ 0x2abfed1426eeL;
      // Read once, so the whole call follows a single branch.
      boolean flag = z.b();
      com.intellij.ide.p.s.p2 store;
      try {
        store = (com.intellij.ide.p.s.p2) st.c(-1957218335905313588L, key).get(this);
        if (flag) {
          Object[] checkArgs = st.a(checkKey);
          Method checkMethod = st.d(-1958259493015418993L, key);
          boolean ready;
          try {
            ready = (Boolean) checkMethod.invoke(store, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!ready) {
            return;
          }
          Object target = st.c(-1957139073400049214L, key).get(this);
          Object[] refreshArgs = st.a(refreshKey);
          Method refreshMethod = st.d(-1910995874126018193L, key);
          try {
            refreshMethod.invoke(target, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The store is read again after the refresh so apply is invoked on whatever value the
          // handle yields at that point, not on the one read before refreshing.
          store = (com.intellij.ide.p.s.p2) st.c(-1957218335905313588L, key).get(this);
        }
      } catch (IllegalStateException e) {
        // a returns the same exception, so this rethrows it unchanged.
        throw a(e);
      }
      Object[] applyArgs = st.a(applyKey);
      Method applyMethod = st.d(-1958303907789783863L, key);
      try {
        applyMethod.invoke(store, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Does not open the page itself: it hands a Runnable to a method invoked on a scheduler object
   * read from this instance, and that Runnable resolves the URL and opens it when run.
   */
  @Override
  public void i(long key) {
    try {
      Object scheduler = st.c(4760135479762345537L, key).get(this);
      Object[] runArgs = st.a((Runnable) () -> {
        try {
          // The task carries its own fixed key instead of the caller's, so it does not depend on
          // the key passed to i.
          long browseKey = 65943401900645L;
          long urlKey = browseKey ^ 0x47bbcf6af1d1L;
          // Any Exception from resolving or opening the URL is logged through a logger read from a
          // handle and does not escape the task; Errors still propagate through rethrow.
          try {
            Object[] urlArgs = st.a(urlKey);
            Method urlMethod = st.d(-6269213471429626789L, browseKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Opens the resolved URL in the default browser through the platform's BrowserUtil.
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) st.c(-6243763111016829081L, browseKey).get(null)).error(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method runMethod = st.d(4896074859688507174L, key);
      try {
        runMethod.invoke(scheduler, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void b(long key) {
    try {
      long lookupKey = key ^ 0x94f3f345235L;
      // The derived key is split into its top 8 bits as a tag and its low 56 bits as an id; for
      // 0x0100000000000005 the tag is 1 and the id is 5.
      int lookupTag = (int) (lookupKey >>> 56);
      long lookupId = lookupKey << 8 >>> 8;
      Object source = st.c(1325179254504061561L, key).get(this);
      Object[] lookupArgs = st.a((byte) lookupTag, lookupId);
      Method lookupMethod = st.d(1385302970492878670L, key);
      com.intellij.ide.p.A current;
      try {
        current = (com.intellij.ide.p.A) lookupMethod.invoke(source, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object result = current;
        // For a non-negative key a null value ends the call quietly, and a non-null one is
        // replaced by the Boolean that the check method returns.
        if (key >= 0L) {
          if (result == null) {
            return;
          }
          Object checker = st.c(1324073691733004729L, key).get(this);
          Object[] checkArgs = st.a(current);
          Method checkMethod = st.d(1395738611036248151L, key);
          try {
            result = checkMethod.invoke(checker, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only a true result returns; false leads to the IllegalStateException below, whose
        // message comes from the string table.
        if ((Boolean) result) {
          return;
        }
        throw new IllegalStateException(a(-236450280 - -(char) -18055, 236450280 - (char) -28527, (int) key));
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds the initial state in a fixed order: two properties from wrapped source values, a
   * factory for per-A handlers, listeners on the panel for the current A, the list of known keys,
   * the selected A, the view's state, a watcher, and a final static call. Every update call on
   * this takes the tag and id split from updateKey.
   */
  private void p_5(long key) {
    try {
      long sourceKey = key ^ 0x41dcfda56c33L;
      long updateKey = key ^ 0x4fcb2051310dL;
      // Same top-byte and low-56-bit split as in b(long), applied here to three derived keys.
      int updateTag = (int) (updateKey >>> 56);
      long updateId = updateKey << 8 >>> 8;
      long secondSourceKey = key ^ 0x62d4c11cb7f3L;
      long registerKey = key ^ 0x1bd88f26c795L;
      long currentKey = key ^ 0x3f18940d14efL;
      int currentTag = (int) (currentKey >>> 56);
      long currentId = currentKey << 8 >>> 8;
      long listenerKey = key ^ 0x2562ed0a40c3L;
      int listenerTag = (int) (listenerKey >>> 56);
      long listenerId = listenerKey << 8 >>> 8;
      long subscribeKey = key ^ 0x3fd92b6c8071L;
      long selectedKey = key ^ 0x4569aed3fe4aL;
      long pluginCheckKey = key ^ 0x788ff3782060L;
      long stateKey = key ^ 0x1fd50e5c4709L;
      long lookupKey = key ^ 0x2513a7769086L;
      // Derived from the same constant as updateKey, so stateTag and stateId equal updateTag and
      // updateId; likewise watchKey equals subscribeKey.
      long stateUpdateKey = key ^ 0x4fcb2051310dL;
      int stateTag = (int) (stateUpdateKey >>> 56);
      long stateId = stateUpdateKey << 8 >>> 8;
      long watchKey = key ^ 0x3fd92b6c8071L;
      long finishKey = key ^ 0x2c00256d12dbL;
      // One z.p() result, read here, steers every branch below together with the sign of key.
      boolean flag = z.p();

      byte tag = (byte) updateTag;
      // First property: the value from the source is passed through a static wrapping method
      // before the update call stores it under the property read here.
      Object firstProperty = st.c(6143590397731148916L, key).get(null);
      Object source = st.c(6105058102940221869L, key).get(this);
      Object[] sourceArgs = st.a(sourceKey);
      Method sourceMethod = st.d(6130356512674580637L, key);
      Object sourceValue;
      try {
        sourceValue = sourceMethod.invoke(source, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = st.a(sourceValue);
      Method wrapMethod = st.d(6139902620778203424L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = st.a(tag, firstProperty, updateId, wrapped);
      Method updateMethod = st.d(6176042730780767821L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The second property repeats the same three steps with a different property handle and
      // source method; the source object and wrapping method are the ones used for the first.
      byte secondTag = (byte) updateTag;
      Object secondProperty = st.c(6139708593782832596L, key).get(null);
      Object secondSource = st.c(6105058102940221869L, key).get(this);
      Object[] secondSourceArgs = st.a(secondSourceKey);
      Method secondSourceMethod = st.d(6194008446628184460L, key);
      Object secondSourceValue;
      try {
        secondSourceValue = secondSourceMethod.invoke(secondSource, secondSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondWrapArgs = st.a(secondSourceValue);
      Method secondWrapMethod = st.d(6139902620778203424L, key);
      Object secondWrapped;
      try {
        secondWrapped = secondWrapMethod.invoke(null, secondWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondUpdateArgs = st.a(secondTag, secondProperty, updateId, secondWrapped);
      Method secondUpdateMethod = st.d(6176042730780767821L, key);
      try {
        secondUpdateMethod.invoke(this, secondUpdateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a function that turns an A into a handler v; registerKey and two handle values
      // accompany it, and the function is not called here but handed over as an argument.
      Object[] registerArgs = st.a(st.c(6105312950859657172L, key).get(null), registerKey,
          st.c(6105402783314186849L, key).get(null),
          (Function<com.intellij.ide.p.A, v>) product -> {
        try {
          long createKey = 130340761012527L;
          long setupKey = createKey ^ 0x56032efea4e2L;
          boolean skip = z.p();
          Object factory = st.c(-8496752623415064116L, createKey).get(this);
          Object[] createArgs = st.a(product);
          Method createMethod = st.d(-8576889041557226770L, createKey);
          Object created;
          try {
            created = createMethod.invoke(factory, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          v handler = (v) created;
          // When z.p() is true the handler is returned as created; otherwise a handler that is
          // also an instance of a gets one extra setup call before being returned.
          if (skip) {
            return handler;
          }
          if (handler instanceof a) {
            a configurable = (a) handler;
            Object[] setupArgs = st.a(setupKey);
            Method setupMethod = st.d(-8496976794812888466L, createKey);
            try {
              setupMethod.invoke(configurable, setupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return handler;
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method registerMethod = st.d(6149179201238286238L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads the current A by tag and id; it decides which panel gets listeners below.
      Object currentSource = st.c(6105137086255807651L, key).get(this);
      Object[] currentArgs = st.a((byte) currentTag, currentId);
      Method currentMethod = st.d(6188970503688698260L, key);
      com.intellij.ide.p.A current;
      try {
        current = (com.intellij.ide.p.A) currentMethod.invoke(currentSource, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Traced by case: with z.p() false and no current A, listener setup is skipped and the ready
      // update below runs; with z.p() false and a current A, the panel for it gets listeners and
      // the ready update is skipped; with z.p() true, current itself is cast to a and gets
      // listeners, and the ready update then runs only for a non-negative key.
      configure: {
        fallback: {
          Object entry = current;
          if (!flag) {
            if (entry == null) {
              break fallback;
            }
            Object entrySource = st.c(6105254188199368547L, key).get(this);
            Object[] entryArgs = st.a(current);
            Method entryMethod = st.d(6221586597845312577L, key);
            try {
              entry = entryMethod.invoke(entrySource, entryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          a panel = (a) entry;
          // Each Pair delivered to this listener is reduced to one Boolean and passed to a result
          // method on this.
          Object[] listenerArgs = st.a((byte) listenerTag, st.c(6139541102892585250L, key).get(null), listenerId,
              st.c(6142534063322362683L, key).get(null), (Consumer<Pair>) pair -> {
            try {
              long pairKey = 132876443219610L;
              long checkKey = pairKey ^ 0x4c1cf8c1baeaL;
              int checkTag = (int) (checkKey >>> 56);
              long checkId = checkKey << 8 >>> 8;
              long valueKey = pairKey ^ 0x541f26f678e1L;
              long resultKey = pairKey ^ 0x14e304d1017L;
              int resultTag = (int) (resultKey >>> 56);
              long resultId = resultKey << 8 >>> 8;
              boolean pairFlag = z.p();
              // Both halves are cast before use, so the first must be an s and the second an N.
              s first = (s) pair.first;
              com.intellij.p.s.N second = (com.intellij.p.s.N) pair.second;
              z pairState = (z) st.c(8373299836169185907L, pairKey).get(null);
              Object value = first;
              boolean skipValue = false;
              if (!pairFlag) {
                Object[] testArgs = st.a((byte) checkTag, checkId);
                Method testMethod = st.d(8371192464342503454L, pairKey);
                try {
                  skipValue = (Boolean) testMethod.invoke(first, testArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!skipValue) {
                  Object[] valueArgs = st.a(valueKey);
                  Method valueMethod = st.d(8371646932042681592L, pairKey);
                  try {
                    value = valueMethod.invoke(first, valueArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              // Traced by case: if the test on first returned true, only second counts; otherwise
              // the pair is present when the derived value, or first itself when z.p() is true, is
              // non-null, or second is non-null. With first tested true and second null, present
              // is false.
              boolean present = skipValue ? second != null : value != null || second != null;
              Object[] resultArgs = st.a((byte) resultTag, pairState, resultId, Boolean.valueOf(present));
              Method resultMethod = st.d(8408212400465909591L, pairKey);
              try {
                resultMethod.invoke(this, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
          Method listenerMethod = st.d(6150782333478011714L, key);
          try {
            listenerMethod.invoke(panel, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each F event received is forwarded unchanged to a method on this, together with a tag,
          // an id and a handle value.
          Object[] subscribeArgs = st.a(st.c(6136663178593583434L, key).get(null), subscribeKey,
              (Consumer<com.intellij.ide.statistics.F>) event -> {
            try {
              long eventKey = 62901196890815L;
              long forwardKey = eventKey ^ 0x40a2d6004432L;
              Object[] forwardArgs = st.a((byte) (int) (forwardKey >>> 56),
                  st.c(2312248541493015669L, eventKey).get(null), forwardKey << 8 >>> 8, event);
              Method forwardMethod = st.d(2344890299777762162L, eventKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
          Method subscribeMethod = st.d(6137177775107433211L, key);
          try {
            subscribeMethod.invoke(panel, subscribeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key < 0L || !flag) {
            break configure;
          }
        }
        // Marks readiness with the constant true under a property read from a handle.
        Object[] readyArgs = st.a((byte) updateTag, st.c(6136613346409925481L, key).get(null), updateId,
            Boolean.valueOf(true));
        Method readyMethod = st.d(6176042730780767821L, key);
        try {
          readyMethod.invoke(this, readyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Keys come from the registry object, are turned into a List by a static method and stored
      // through the update call; the same list is reused for the selection below.
      Object registry = st.c(6105254188199368547L, key).get(this);
      Object[] keysArgs = st.d();
      Method keysMethod = st.d(6222207309061589674L, key);
      Object keys;
      try {
        keys = keysMethod.invoke(registry, keysArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = st.a(keys);
      Method listMethod = st.d(6105433590789976159L, key);
      List list;
      try {
        list = (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listUpdateArgs = st.a((byte) updateTag, st.c(6105489340709284708L, key).get(null), updateId, list);
      Method listUpdateMethod = st.d(6176042730780767821L, key);
      try {
        listUpdateMethod.invoke(this, listUpdateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads the previously selected A, which may be null; the blocks below decide what ends up
      // applied.
      Object selectedSource = st.c(6105137086255807651L, key).get(this);
      Object[] selectedArgs = st.a(selectedKey);
      Method selectedMethod = st.d(6190791771738446120L, key);
      com.intellij.ide.p.A selected;
      try {
        selected = (com.intellij.ide.p.A) selectedMethod.invoke(selectedSource, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      select: {
        // Traced for a positive key with z.p() false: a saved selection is checked against the
        // list; with no saved selection the current A is used, and with neither the first list
        // element, or null when the list is empty. For a negative key several paths leave through
        // break select, which skips the apply call at the end of the block.
        apply: {
          check: {
            com.intellij.ide.p.A candidate = selected;
            if (key >= 0L && !flag) {
              if (candidate != null) {
                break check;
              }
              candidate = current;
            }
            fromList: {
              if (!flag) {
                if (candidate == null) {
                  break fromList;
                }
                candidate = current;
              }
              selected = candidate;
              if (key <= 0L) {
                break select;
              }
              if (!flag) {
                break apply;
              }
            }
            if (key > 0L) {
              Object head = list;
              if (!flag) {
                Object[] emptyArgs = st.d();
                Method emptyMethod = st.d(6207168327372237121L, key);
                boolean empty;
                try {
                  empty = (Boolean) emptyMethod.invoke(list, emptyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (empty) {
                  break apply;
                }
                Object[] headArgs = st.a(0);
                Method headMethod = st.d(6263850578956734386L, key);
                try {
                  head = headMethod.invoke(list, headArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              selected = (com.intellij.ide.p.A) head;
            }
            if (key < 0L) {
              break select;
            }
            if (!flag) {
              break apply;
            }
          }
          // With z.p() false, a saved selection found in the list is kept; one missing from the
          // list goes with pluginCheckKey to a static method, and only a true answer replaces it
          // with the value read at the end of this block. With z.p() true the rule flips: found
          // means replaced, absent means kept.
          Object[] containsArgs = st.a(selected);
          Method containsMethod = st.d(6221905210890099430L, key);
          boolean found;
          try {
            found = (Boolean) containsMethod.invoke(list, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag) {
            if (!found) {
              break apply;
            }
          } else {
            if (found) {
              break apply;
            }
            Object[] pluginArgs = st.a(pluginCheckKey, selected);
            Method pluginMethod = st.d(6105586240751780969L, key);
            try {
              found = (Boolean) pluginMethod.invoke(null, pluginArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!found) {
              break apply;
            }
          }
          selected = (com.intellij.ide.p.A) st.c(6190359175081840250L, key).get(null);
        }
        // Stores the chosen A, possibly null, under the same property handle that was passed when
        // registering the handler factory.
        Object[] applyArgs = st.a((byte) updateTag, st.c(6105402783314186849L, key).get(null), updateId, selected);
        Method applyMethod = st.d(6176042730780767821L, key);
        try {
          applyMethod.invoke(this, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reads a state object and the handler registered under the handle that also headed the
      // factory registration, then passes the state to that handler when it is shown.
      Object stateSource = st.c(6105137086255807651L, key).get(this);
      Object[] stateArgs = st.a(stateKey);
      Method stateMethod = st.d(6105615853404633658L, key);
      com.intellij.ide.confirm.S state;
      try {
        state = (com.intellij.ide.confirm.S) stateMethod.invoke(stateSource, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = st.a(st.c(6105312950859657172L, key).get(null), lookupKey);
      Method lookupMethod = st.d(6130195328094498315L, key);
      Object looked;
      try {
        looked = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      v view = (v) looked;
      boolean show = flag;
      // For a positive key, z.p() true returns here, skipping the watcher and the final static
      // call; otherwise show follows the instanceof test. For zero or negative keys show is simply
      // the z.p() result.
      if (key > 0L) {
        if (show) {
          return;
        }
        show = view instanceof a;
      }
      if (show) {
        a shown = (a) view;
        Object[] showArgs = st.a((byte) stateTag, st.c(6149910872863722386L, key).get(null), stateId, state);
        Method showMethod = st.d(6137606281709294789L, key);
        try {
          showMethod.invoke(shown, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Registers a consumer of W; each W it receives is first bound to a supplier of D and then
      // handed to each handler in a collection read from this instance, one notify call per
      // handler in the collection's iteration order.
      Object[] watchArgs = st.a(st.c(6136833742523998703L, key).get(null), watchKey,
          (Consumer<com.intellij.ide.confirm.W>) watcher -> {
        try {
          long watcherKey = 34416344054146L;
          Object[] bindArgs = st.a(st.c(4271820491593696268L, watcherKey).get(null), watcherKey ^ 0x5030e247c5dfL,
              (Supplier<com.intellij.ide.confirm.D>) () -> {
            try {
              return (com.intellij.ide.confirm.D) st.c(7070046119528015852L, 97287091150891L).get(null);
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
          Method bindMethod = st.d(4262886613426062433L, watcherKey);
          try {
            bindMethod.invoke(watcher, bindArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object handlersSource = st.c(4231150849907145057L, watcherKey).get(this);
          Object[] handlersArgs = st.d();
          Method handlersMethod = st.d(4063184758461018795L, watcherKey);
          Collection handlers;
          try {
            handlers = (Collection) handlersMethod.invoke(handlersSource, handlersArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // An exception from one handler stops the forEach, so later handlers in the collection
          // are not notified.
          handlers.forEach((Consumer<v>) handler -> {
            try {
              long notifyKey = 76331016134200L;
              long notifyId = notifyKey ^ 0x3cfbb66578b5L;
              Object[] notifyArgs = st.a((byte) (int) (notifyId >>> 56),
                  st.c(2058737627065116759L, notifyKey).get(null), notifyId << 8 >>> 8, watcher);
              Method notifyMethod = st.d(2059652827475172733L, notifyKey);
              try {
                notifyMethod.invoke(handler, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method watchMethod = st.d(6128250051928731197L, key);
      try {
        watchMethod.invoke(this, watchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final static call receives this instance, a derived key and the same source object
      // that supplied both property values at the start.
      Object[] finishArgs = st.a(this, finishKey, st.c(6105058102940221869L, key).get(this));
      Method finishMethod = st.d(6105038142343313222L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Answers whether any descriptor in a plugin list returned by a static method has a product code
   * that a static comparison method accepts against the code read from product.
   * ContainerUtil.exists stops at the first match and returns false for an empty list. A null
   * product first causes a static call with the value 4.
   */
  private static boolean b(@NotNull long key, @NotNull com.intellij.ide.p.A product) {
    try {
      long listKey = key ^ 0x392aa1fde9c4L;
      try {
        if (product == null) {
          Object[] reportArgs = st.a(4);
          Method reportMethod = st.d(8420785918709210662L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] listArgs = st.a(listKey);
      Method listMethod = st.d(8468760616298675795L, key);
      List plugins;
      try {
        plugins = (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return ContainerUtil.exists(plugins, item -> {
        try {
          long matchKey = 92785652595530L;
          long codeKey = matchKey ^ 0x60ebf8e7968fL;
          // Each list item is cast to IdeaPluginDescriptor, and its product code is passed with
          // the product's own code to the comparison method.
          String productCode = ((IdeaPluginDescriptor) item).getProductCode();
          Object[] codeArgs = st.a(codeKey);
          Method codeMethod = st.d(-376097520216304476L, matchKey);
          Object code;
          try {
            code = codeMethod.invoke(product, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] compareArgs = st.a(productCode, code);
          Method compareMethod = st.d(-367211611278633799L, matchKey);
          try {
            return (Boolean) compareMethod.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Opens a URL built for the product returned by a method on this: a match flag from another
   * method on this, inverted when z.b() is true, goes with the product and urlKey to a link
   * provider V, and the resulting string is browsed on the calling thread, unlike i, which queues
   * its browsing.
   */
  @Override
  public void P(long key) {
    try {
      long linkKey = key ^ 0x684371671404L;
      int linkTag = (int) (linkKey >>> 56);
      long linkId = linkKey << 8 >>> 8;
      long productKey = key ^ 0x6b29b47821d4L;
      long matchKey = key ^ 0x50e991a9102aL;
      long urlKey = key ^ 0x303182b4c0dcL;
      boolean flag = z.b();
      Object provider = st.c(-1878441645747833062L, key).get(this);
      Object[] linkArgs = st.a((byte) linkTag, linkId);
      Method linkMethod = st.d(-1780677659469190645L, key);
      com.intellij.ide.p.V links;
      try {
        links = (com.intellij.ide.p.V) linkMethod.invoke(provider, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = st.a(st.c(-1879987579243125965L, key).get(null), productKey);
      Method productMethod = st.d(-1999428832891084967L, key);
      Object productValue;
      try {
        productValue = productMethod.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.p.A product = (com.intellij.ide.p.A) productValue;
      boolean matches;
      try {
        Object[] matchArgs = st.a(product, matchKey);
        Method matchMethod = st.d(-1878497090312974733L, key);
        try {
          matches = (Boolean) matchMethod.invoke(this, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag) {
          matches = !matches;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] urlArgs = st.a(product, urlKey, matches);
      Method urlMethod = st.d(-1957845798173142104L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(links, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns whether product equals the A read by tag and id from an object on this instance, using
   * product's own equals. With z.b() true a null product first causes a static call with the value
   * 5.
   */
  private boolean p(@NotNull com.intellij.ide.p.A product, long key) {
    try {
      long currentKey = key ^ 0x21cb16aab597L;
      int currentTag = (int) (currentKey >>> 56);
      long currentId = currentKey << 8 >>> 8;
      boolean flag = z.b();
      try {
        if (flag && product == null) {
          Object[] reportArgs = st.a(5);
          Method reportMethod = st.d(-737250644240785602L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object source = st.c(-738076837398143525L, key).get(this);
      Object[] currentArgs = st.a((byte) currentTag, currentId);
      Method currentMethod = st.d(-820854482754889492L, key);
      com.intellij.ide.p.A current;
      try {
        current = (com.intellij.ide.p.A) currentMethod.invoke(source, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return product.equals(current);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Throws for a null argument, describing the parameter at the given index.
  private static void p(int index) {
    // The message is a format string with three arguments; z.b() false leaves args[0] and args[2]
    // null, so only args[1] is filled. Indexes 1 to 5 pick their own first argument and index 0
    // the default one; for the third argument only 4 and 5 have their own entry, so index 2 gets
    // the default.
    long key = 120187606367740L;
    boolean flag = z.b();
    String format;
    Object[] args;
    try {
      format = a(-1536533610 - -20384, 1536533610 - 16307, (int) key);
      args = new Object[3];
      if (flag) {
        switch (index) {
          case 1:
            args[0] = a(-1536533610 - -20382, -1536533610 - -19280, (int) key);
            break;
          case 2:
            args[0] = a(-1536533610 - -20381, -1536533610 - -28464, (int) key);
            break;
          case 3:
            args[0] = a(-1536533610 - -20380, -1536533610 - -(char) -25092, (int) key);
            break;
          case 4:
            args[0] = a(-1536533610 - -20379, -1536533610 - -27216, (int) key);
            break;
          case 5:
            args[0] = a(-1536533610 - -20378, 1536533610 - (char) -28012, (int) key);
            break;
          default:
            args[0] = a(-1536533610 - -20383, -1536533610 - -11815, (int) key);
            break;
        }
      }
      args[1] = a(-1536533610 - -20393, -1536533610 - -11864, (int) key);
      if (flag) {
        switch (index) {
          case 4:
            args[2] = a(-1536533610 - -20391, 1536533610 - 17259, (int) key);
            break;
          case 5:
            args[2] = a(-1536533610 - -20390, -1536533610 - -24698, (int) key);
            break;
          default:
            args[2] = a(-1536533610 - -20392, 1536533610 - 24864, (int) key);
            break;
        }
      }
    } catch (IllegalStateException e) {
      throw a(e);
    }
    // The formatted text becomes the message of the IllegalArgumentException, so callers never
    // return from this method.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, letting catch blocks write throw a(e) and rethrow the same
   * IllegalStateException.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes the string table entry selected by the arguments and caches it.
  private static String a(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffffd6cb select the entry, and the result must fall
    // within the twelve slots of c and d.
    int index = (id ^ key ^ 0xffffd6cb) & 0xffff;
    // A cached entry is returned without decoding again; the first call for an index decodes and
    // stores it.
    if (d[index] == null) {
      char[] chars = p8.c[index].toCharArray();
      int shift;
      // The first char's low byte picks a shift from this fixed table; that char is read before
      // any decoding and is then decoded in the loop below like the others.
      switch (chars[0] & 0xff) {
        case 0: shift = 10; break;
        case 1: shift = 85; break;
        case 2: shift = 80; break;
        case 3: shift = 207; break;
        case 4: shift = 211; break;
        case 5: shift = 69; break;
        case 6: shift = 162; break;
        case 7: shift = 82; break;
        case 8: shift = 93; break;
        case 9: shift = 110; break;
        case 10: shift = 139; break;
        case 11: shift = 137; break;
        case 12: shift = 203; break;
        case 13: shift = 154; break;
        case 14: shift = 97; break;
        case 15: shift = 117; break;
        case 16: shift = 24; break;
        case 17: shift = 43; break;
        case 18: shift = 147; break;
        case 19: shift = 183; break;
        case 20: shift = 11; break;
        case 21: shift = 53; break;
        case 22: shift = 118; break;
        case 23: shift = 50; break;
        case 24: shift = 221; break;
        case 25: shift = 134; break;
        case 26: shift = 125; break;
        case 27: shift = 222; break;
        case 28: shift = 172; break;
        case 29: shift = 238; break;
        case 30: shift = 127; break;
        case 31: shift = 224; break;
        case 32: shift = 228; break;
        case 33: shift = 214; break;
        case 34: shift = 232; break;
        case 35: shift = 250; break;
        case 36: shift = 59; break;
        case 37: shift = 79; break;
        case 38: shift = 16; break;
        case 39: shift = 36; break;
        case 40: shift = 210; break;
        case 41: shift = 252; break;
        case 42: shift = 186; break;
        case 43: shift = 205; break;
        case 44: shift = 246; break;
        case 45: shift = 73; break;
        case 46: shift = 248; break;
        case 47: shift = 168; break;
        case 48: shift = 42; break;
        case 49: shift = 89; break;
        case 50: shift = 182; break;
        case 51: shift = 195; break;
        case 52: shift = 244; break;
        case 53: shift = 235; break;
        case 54: shift = 88; break;
        case 55: shift = 197; break;
        case 56: shift = 0; break;
        case 57: shift = 223; break;
        case 58: shift = 236; break;
        case 59: shift = 17; break;
        case 60: shift = 90; break;
        case 61: shift = 115; break;
        case 62: shift = 216; break;
        case 63: shift = 47; break;
        case 64: shift = 77; break;
        case 65: shift = 187; break;
        case 66: shift = 177; break;
        case 67: shift = 149; break;
        case 68: shift = 109; break;
        case 69: shift = 20; break;
        case 70: shift = 33; break;
        case 71: shift = 78; break;
        case 72: shift = 60; break;
        case 73: shift = 55; break;
        case 74: shift = 198; break;
        case 75: shift = 112; break;
        case 76: shift = 189; break;
        case 77: shift = 114; break;
        case 78: shift = 230; break;
        case 79: shift = 163; break;
        case 80: shift = 56; break;
        case 81: shift = 174; break;
        case 82: shift = 22; break;
        case 83: shift = 241; break;
        case 84: shift = 48; break;
        case 85: shift = 72; break;
        case 86: shift = 199; break;
        case 87: shift = 123; break;
        case 88: shift = 180; break;
        case 89: shift = 99; break;
        case 90: shift = 35; break;
        case 91: shift = 251; break;
        case 92: shift = 131; break;
        case 93: shift = 122; break;
        case 94: shift = 148; break;
        case 95: shift = 247; break;
        case 96: shift = 120; break;
        case 97: shift = 196; break;
        case 98: shift = 254; break;
        case 99: shift = 4; break;
        case 100: shift = 156; break;
        case 101: shift = 87; break;
        case 102: shift = 92; break;
        case 103: shift = 40; break;
        case 104: shift = 126; break;
        case 105: shift = 61; break;
        case 106: shift = 215; break;
        case 107: shift = 209; break;
        case 108: shift = 155; break;
        case 109: shift = 208; break;
        case 110: shift = 21; break;
        case 111: shift = 8; break;
        case 112: shift = 101; break;
        case 113: shift = 227; break;
        case 114: shift = 165; break;
        case 115: shift = 121; break;
        case 116: shift = 64; break;
        case 117: shift = 96; break;
        case 118: shift = 217; break;
        case 119: shift = 107; break;
        case 120: shift = 18; break;
        case 121: shift = 75; break;
        case 122: shift = 132; break;
        case 123: shift = 67; break;
        case 124: shift = 167; break;
        case 125: shift = 204; break;
        case 126: shift = 212; break;
        case 127: shift = 135; break;
        case 128: shift = 71; break;
        case 129: shift = 143; break;
        case 130: shift = 45; break;
        case 131: shift = 66; break;
        case 132: shift = 193; break;
        case 133: shift = 145; break;
        case 134: shift = 253; break;
        case 135: shift = 76; break;
        case 136: shift = 108; break;
        case 137: shift = 54; break;
        case 138: shift = 23; break;
        case 139: shift = 150; break;
        case 140: shift = 178; break;
        case 141: shift = 226; break;
        case 142: shift = 95; break;
        case 143: shift = 38; break;
        case 144: shift = 52; break;
        case 145: shift = 191; break;
        case 146: shift = 151; break;
        case 147: shift = 181; break;
        case 148: shift = 201; break;
        case 149: shift = 29; break;
        case 150: shift = 105; break;
        case 151: shift = 240; break;
        case 152: shift = 190; break;
        case 153: shift = 103; break;
        case 154: shift = 5; break;
        case 155: shift = 65; break;
        case 156: shift = 192; break;
        case 157: shift = 100; break;
        case 158: shift = 63; break;
        case 159: shift = 220; break;
        case 160: shift = 233; break;
        case 161: shift = 7; break;
        case 162: shift = 225; break;
        case 163: shift = 234; break;
        case 164: shift = 6; break;
        case 165: shift = 2; break;
        case 166: shift = 106; break;
        case 167: shift = 218; break;
        case 168: shift = 25; break;
        case 169: shift = 94; break;
        case 170: shift = 128; break;
        case 171: shift = 184; break;
        case 172: shift = 194; break;
        case 173: shift = 170; break;
        case 174: shift = 102; break;
        case 175: shift = 41; break;
        case 176: shift = 202; break;
        case 177: shift = 141; break;
        case 178: shift = 133; break;
        case 179: shift = 83; break;
        case 180: shift = 70; break;
        case 181: shift = 173; break;
        case 182: shift = 188; break;
        case 183: shift = 161; break;
        case 184: shift = 159; break;
        case 185: shift = 58; break;
        case 186: shift = 158; break;
        case 187: shift = 68; break;
        case 188: shift = 231; break;
        case 189: shift = 171; break;
        case 190: shift = 179; break;
        case 191: shift = 243; break;
        case 192: shift = 81; break;
        case 193: shift = 124; break;
        case 194: shift = 86; break;
        case 195: shift = 15; break;
        case 196: shift = 249; break;
        case 197: shift = 237; break;
        case 198: shift = 84; break;
        case 199: shift = 116; break;
        case 200: shift = 157; break;
        case 201: shift = 9; break;
        case 202: shift = 27; break;
        case 203: shift = 31; break;
        case 204: shift = 176; break;
        case 205: shift = 119; break;
        case 206: shift = 32; break;
        case 207: shift = 239; break;
        case 208: shift = 136; break;
        case 209: shift = 19; break;
        case 210: shift = 91; break;
        case 211: shift = 219; break;
        case 212: shift = 46; break;
        case 213: shift = 200; break;
        case 214: shift = 152; break;
        case 215: shift = 144; break;
        case 216: shift = 62; break;
        case 217: shift = 28; break;
        case 218: shift = 153; break;
        case 219: shift = 164; break;
        case 220: shift = 140; break;
        case 221: shift = 104; break;
        case 222: shift = 13; break;
        case 223: shift = 30; break;
        case 224: shift = 26; break;
        case 225: shift = 129; break;
        case 226: shift = 1; break;
        case 227: shift = 14; break;
        case 228: shift = 146; break;
        case 229: shift = 12; break;
        case 230: shift = 57; break;
        case 231: shift = 113; break;
        case 232: shift = 245; break;
        case 233: shift = 3; break;
        case 234: shift = 242; break;
        case 235: shift = 130; break;
        case 236: shift = 175; break;
        case 237: shift = 160; break;
        case 238: shift = 229; break;
        case 239: shift = 44; break;
        case 240: shift = 39; break;
        case 241: shift = 166; break;
        case 242: shift = 213; break;
        case 243: shift = 98; break;
        case 244: shift = 255; break;
        case 245: shift = 74; break;
        case 246: shift = 142; break;
        case 247: shift = 37; break;
        case 248: shift = 185; break;
        case 249: shift = 34; break;
        case 250: shift = 51; break;
        case 251: shift = 49; break;
        case 252: shift = 206; break;
        case 253: shift = 138; break;
        case 254: shift = 111; break;
        default: shift = 169; break;
      }
      int mixed;
      // Two keys start from salt ^ key: its low byte minus shift for even positions and its second
      // byte minus shift for odd ones, each wrapped into 0 to 255; a low byte of 5 with shift 10
      // gives -5, corrected to 251.
      int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each position XORs with its parity's key, which then advances by rotating its 8 bits right
      // by 3 and XORing the decoded char; 251 rotates to 127, and a decoded 65 makes the next key
      // 127 ^ 65 = 62.
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes equal decoded texts share one String instance.
      d[index] = new String(chars).intern();
    }
    return d[index];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at each call, so the compiler accepts throwing any
    // Throwable while the cast does nothing at run time; the RuntimeException return type lets
    // callers write throw rethrow(x) so the compiler treats the path as ending.
    throw (T) thrown;
  }
}
