/*
 * Runs a set of asynchronous operations that each return a CompletableFuture, built on the
 * collaborators given to the constructor. Each public method derives per-step keys from its key
 * arguments by XOR with fixed constants and tests the array from f3.f() and a value read through
 * r.c. On a failed test it logs an IllegalStateException and returns the future made by a static
 * reflective call with a new k; otherwise it wraps its work in a ThrowableComputable and hands it
 * to a reflective call on this. The private f(long, ThrowableComputable) creates the future and
 * completes or fails it from a Runnable.
 */
package com.intellij.ide.f.T;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.f.U.U4;
import com.intellij.ide.f.U.U7;
import com.intellij.ide.f.U.UR;
import com.intellij.ide.f.U.UY;
import com.intellij.ide.f.U.f_;
import com.intellij.ide.f.U.fh;
import com.intellij.ide.f.U.fl;
import com.intellij.ide.f.U.tF;
import com.intellij.ide.consent.U;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.r;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class fY {
  /**
   * Class logger, assigned at the end of the static block after both string tables are set,
   * through Logger.getInstance for fY.
   */
  private static final Logger L;
  @NotNull
  private final ExecutorService x;
  @NotNull
  private final com.intellij.ide.f.t.w i;
  @NotNull
  private final f7 f;
  @NotNull
  private final com.intellij.ide.f.J e;
  @Nullable
  private final f_ U;
  @Nullable
  private final fh T;
  @Nullable
  private final U4 t;
  @Nullable
  private final fl o;
  /**
   * Table of 18 raw entries filled by the static block; a() reads entries from here and never
   * writes back.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings, the same size as a; each slot stays null until a() first decodes
   * that entry, then holds the interned result.
   */
  private static final String[] b;

  // Unpacks the string table in two parts; each part holds length-prefixed chunks.
  static {
      // Eighteen slots, matching b; count is the next free slot across both parts, so both parts
      // together must yield at most 18 chunks.
      String[] decoded = new String[18];
      int count = 0;
      String packed = "";
      int packedLength = ""
              .length();
      // The first chunk length is a char used as an int, so its code point is the length; later
      // lengths are read from the packed text itself.
      char chunkLength = '0';
      int position = -1;
      int partKey = 120;
      boolean lastPart = false;
      // Each pass handles one chunk: position moves past the length char, the chunk is taken,
      // XORed, stored, and the next length char is read if text remains.
      while (true) {
          position++;
          String chunk = packed.substring(position, position + chunkLength);
          char[] chars = chunk.toCharArray();
          int index = 0;
          do {
              int mask;
              // The mask cycles with period 7 over the chunk's characters, so characters 0, 7, 14
              // and so on share one mask.
              switch (index % 7) {
                  case 0:
                      mask = 37;
                      break;
                  case 1:
                      mask = 127;
                      break;
                  case 2:
                      mask = 81;
                      break;
                  case 3:
                      mask = 91;
                      break;
                  case 4:
                      mask = 4;
                      break;
                  case 5:
                      mask = 8;
                      break;
                  default:
                      mask = 55;
                      break;
              }
              // Each char is XORed with the part key combined with the cycle mask; XOR is its own
              // inverse, so applying the same pair twice restores the input.
              chars[index] = (char) (chars[index] ^ (partKey ^ mask));
              index++;
          } while (index < chars.length);
          // intern() makes equal decoded strings share one instance.
          decoded[count++] = new String(chars).intern();
          position += chunkLength;
          // More text in the current part: the char at position gives the next chunk's length and
          // the loop repeats.
          if (position < packedLength) {
              chunkLength = packed.charAt(position);
              continue;
          }
          // When both parts are exhausted the loop stops; otherwise it switches to the second part
          // with a starting length of sixteen chars and its own part key, marked last so the loop
          // ends after it.
          if (lastPart) {
              break;
          }
          packed = "";
          packedLength = ""
                  .length();
          chunkLength = '\u0010';
          position = -1;
          partKey = 90;
          lastPart = true;
      }
      // a keeps the raw entries; b starts empty and is filled lazily by a().
      a = decoded;
      b = new String[18];
      L = Logger.getInstance(fY.class);
  }

  /**
   * Stores the collaborators, then asks the handler for a collection of state objects and keeps
   * the first of each of four types; the incoming key is XORed with a fixed constant to form the
   * session key passed along.
   */
  public fY(@NotNull com.intellij.ide.f.t.w connection, @NotNull f7 handler, @NotNull long key,
            @NotNull com.intellij.ide.f.J session) {
      try {
          long sessionKey = key ^ 0x555b562c4dc6L;
          x = AppExecutorUtil.getAppExecutorService();
          this.i = connection;
          this.f = handler;
          e = session;
          Object[] args = r.a(sessionKey, session);
          Method method = r.d(2414802256831428500L, key);
          Collection states;
          try {
              // A reflective invoke wraps any exception from the target in
              // InvocationTargetException; unwrapping and rethrowing the target lets callers see
              // the original exception, and every reflective call below follows the same pattern.
              states = (Collection) method.invoke(handler, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
          // Four independent scans of the same collection; a type with no element leaves its field
          // null, so later code must allow for each of these four fields being null.
          T = (fh) ContainerUtil.find(states, state -> state instanceof fh);
          U = (f_) ContainerUtil.find(states, state -> state instanceof f_);
          t = (U4) ContainerUtil.find(states, state -> state instanceof U4);
          o = (fl) ContainerUtil.find(states, state -> state instanceof fl);
      } catch (Throwable thrown) {
          // rethrow passes any Throwable, checked or not, out of the constructor unchanged;
          // without it the caught Throwable would need a throws clause.
          throw rethrow(thrown);
      }
  }

  /**
   * Validates, then submits work that sends a request built from list and returns a future of the
   * resulting t; failed checks yield futures from static reflective calls, made either from a k or
   * from an IllegalStateException whose text is built from the table.
   */
  public CompletableFuture f(long key, List list) {
      try {
          // Each step gets its own key, the incoming key XORed with a distinct constant, so one
          // caller key fixes all five.
          long messageKey = key ^ 0xd5ea9eb80e3L;
          long stateKey = key ^ 0x7a78a528c9b0L;
          long contextKey = key ^ 0x330aae731daeL;
          long requestKey = key ^ 0x18ddec9fc2e1L;
          long submitKey = key ^ 0x3b7e503a9306L;
          int[] guard = f3.f();
          // Breaking out of this block skips all work and falls to the k-based future at the end;
          // here a null guard array leads there directly, unlike methods such as U(int, short,
          // int) that go ahead when it is null.
          unavailable:
          {
              if (guard == null) {
                  break unavailable;
              }
              Object value = r.c(6637462245995347387L, key).get(this);
              // Only a non-negative key tests the value for null and then replaces it with the
              // result of a reflective call on list; with a negative key the value read from this
              // is used as the flag as it is.
              if (key >= 0L) {
                  if (value == null) {
                      ((Logger) r.c(6637556147253949467L, key).get(null))
                              .error(new IllegalStateException(a(-1346088900 - 14596, -1346088900 - -11491,
                              (int) key)));
                      break unavailable;
                  }
                  // The reflective call on list receives one table string as its only argument,
                  // and its result becomes the flag.
                  Object[] args = r.a(a(-1346088900 - 14595, 1346088900 - 8033, (int) key));
                  Method method = r.d(6654127861049254673L, key);
                  try {
                      value = method.invoke(list, args);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
              }
              boolean accepted = (Boolean) value;
              // A false flag ends the call with a future built from an IllegalStateException; the
              // message comes from a static reflective call given a table string, the message key
              // and an empty varargs array.
              if (!accepted) {
                  Object[] args = r.a(a(-1346088900 - 14594, 1346088900 - 7715, (int) key), messageKey,
                          new Object[0]);
                  Method method = r.d(6893965992464443551L, key);
                  String message;
                  try {
                      message = (String) method.invoke(null, args);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object[] failArgs = r.a(new IllegalStateException(message));
                  Method failMethod = r.d(6667431378191779560L, key);
                  try {
                      return (CompletableFuture) failMethod.invoke(null, failArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
              }
              // The registry is the value read through r.c; a reflective call on it with the state
              // key yields the current U.
              Object registry = r.c(6637617425249574613L, key).get(this);
              Object[] stateArgs = r.a(stateKey);
              Method stateMethod = r.d(6877318286293089702L, key);
              U state;
              try {
                  state = (U) stateMethod.invoke(registry, stateArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              // The state must be the exact instance held in the static value; the comparison is
              // by reference, so an equal but distinct object still takes the failure path.
              if (state != (U) r.c(6897460377021479855L, key).get(null)) {
                  Object[] args = r.a(a(-1346088900 - 14593, -1346088900 - -1612, (int) key), messageKey,
                          new Object[0]);
                  Method method = r.d(6893965992464443551L, key);
                  String message;
                  try {
                      message = (String) method.invoke(null, args);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object[] failArgs = r.a(new IllegalStateException(message));
                  Method failMethod = r.d(6667431378191779560L, key);
                  try {
                      return (CompletableFuture) failMethod.invoke(null, failArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
              }
              // The context and the static U7 value go into the UR request together with list and
              // the request key, built on the caller's thread before the task is submitted.
              Object contextOwner = r.c(6637617425249574613L, key).get(this);
              Object[] contextArgs = r.a(contextKey);
              Method contextMethod = r.d(6893699149862018799L, key);
              b context;
              try {
                  context = (b) contextMethod.invoke(contextOwner, contextArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              UR request = new UR(context, (U7) r.c(6879194296703269842L, key).get(null), list, requestKey);
              // The task first sends the request through the value read by r.c, then calls a
              // method on this with that same value and the three parts of the result key; its key
              // constant is fixed inside the task, not taken from the caller.
              Object[] submitArgs = r.a(submitKey, (ThrowableComputable) () -> {
                  long innerKey = 63152886788893L;
                  long requestCallKey = innerKey ^ 0x5653810dee9aL;
                  long resultKey = innerKey ^ 0x35c6b77eb934L;
                  // Splits a 48-bit key into the three parts that other methods rejoin: a
                  // resultKey of 0x0000_0001_0002_0003 gives high 1, middle 2 and low 3.
                  int resultHigh = (int) (resultKey >>> 32);
                  int resultMiddle = (int) (resultKey << 32 >>> 48);
                  int resultLow = (int) (resultKey << 48 >>> 48);
                  Object target = r.c(3599824724747096147L, innerKey).get(this);
                  Object[] callArgs = r.a(requestCallKey, request);
                  Method call = r.d(3643854391430878190L, innerKey);
                  try {
                      call.invoke(target, callArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object[] resultArgs = r.a(r.c(3599824724747096147L, innerKey).get(this), resultHigh,
                          (short) resultMiddle, resultLow);
                  Method resultCall = r.d(3599774760284115191L, innerKey);
                  try {
                      return (com.intellij.account.U.t) resultCall.invoke(this, resultArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
              });
              // The submit call on this receives the task and the submit key and returns the
              // future, which may still be pending when this method returns.
              Method submitMethod = r.d(6637704420871719414L, key);
              try {
                  return (CompletableFuture) submitMethod.invoke(this, submitArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          }
          // Fallback for the unavailable block: a future made from a new k by a static reflective
          // call.
          Object[] args = r.a(new k());
          Method method = r.d(6667431378191779560L, key);
          try {
              return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Rebuilds a key from three parts, checks the guarded field, and submits a task that makes four
   * reflective calls in order and returns the t from the third.
   */
  public CompletableFuture U(int keyHigh, short keyMiddle, int keyLow) {
      try {
          // The parts join as high in bits 32 to 63, the low 16 bits of middle in bits 16 to 31
          // and the low 16 bits of low in bits 0 to 15; high 1, middle 2, low 3 give
          // 0x0000_0001_0002_0003, and a negative middle or low loses its sign bits in the shifts.
          long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
          long submitKey = key ^ 0x61a0cc9256f5L;
          int[] guard = f3.f();
          // With a non-null guard array and a null field the call logs and returns the k-based
          // future; with a null guard array the check is skipped and the task is submitted.
          if (guard != null && r.c(-7354447951285690490L, key).get(this) == null) {
              ((Logger) r.c(-7354926879718968856L, key).get(null))
                      .error(new IllegalStateException(a(862833810 - (char) -1597, -862833810 - -(char) -9831,
                      (int) key)));
              Object[] args = r.a(new k());
              Method method = r.d(-7389242202750008549L, key);
              try {
                  return (CompletableFuture) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          }
          Object[] args = r.a(submitKey, (ThrowableComputable) () -> {
              long innerKey = 27414231365819L;
              long pageKey = innerKey ^ 0x16a1098a030eL;
              int pageHigh = (int) (pageKey >>> 32);
              int pageMiddle = (int) (pageKey << 32 >>> 48);
              int pageLow = (int) (pageKey << 48 >>> 48);
              long openKey = innerKey ^ 0x4d9230141c6fL;
              long stateKey = innerKey ^ 0x144785993292L;
              int stateHigh = (int) (stateKey >>> 32);
              int stateMiddle = (int) (stateKey << 32 >>> 48);
              int stateLow = (int) (stateKey << 48 >>> 48);
              long linksKey = innerKey ^ 0x6347e6de1b75L;
              int linksHigh = (int) (linksKey >>> 32);
              int linksMiddle = (int) (linksKey << 32 >>> 48);
              int linksLow = (int) (linksKey << 48 >>> 48);
              // The object from the first call feeds the second, and the third call's result is
              // kept but returned only after the fourth call succeeds; if the fourth throws, the
              // task fails instead.
              Object provider = r.c(-5020775884619154373L, innerKey).get(this);
              Object source = r.c(-5020775884619154373L, innerKey).get(this);
              Object[] pageArgs = r.a(pageHigh, (short) pageMiddle, pageLow);
              Method pageCall = r.d(-5101941263285846370L, innerKey);
              Object page;
              try {
                  page = pageCall.invoke(source, pageArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              Object[] openArgs = r.a(page, openKey);
              Method openCall = r.d(-5058240014543265731L, innerKey);
              try {
                  openCall.invoke(provider, openArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              Object[] stateArgs = r.a(r.c(-5020775884619154373L, innerKey).get(this), stateHigh,
                      (short) stateMiddle, stateLow);
              Method stateCall = r.d(-5020711408094848175L, innerKey);
              com.intellij.account.U.t result;
              try {
                  result = (com.intellij.account.U.t) stateCall.invoke(this, stateArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              // The argument order here differs from the state call: key high, key middle, then
              // the field value, then key low.
              Object[] linksArgs = r.a(linksHigh, (short) linksMiddle,
                      r.c(-5020775884619154373L, innerKey).get(this), linksLow);
              Method linksCall = r.d(-5020953680931178296L, innerKey);
              try {
                  linksCall.invoke(this, linksArgs);
                  return result;
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          });
          Method method = r.d(-7354791753113564155L, key);
          try {
              return (CompletableFuture) method.invoke(this, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Takes items derived from provider, maps each to a t, keeps those that pass a state check and
   * opens a URL in the browser for each one kept; the lambdas use rethrow because Function,
   * Predicate and Consumer cannot declare checked exceptions.
   */
  private void f(int keyHigh, short keyMiddle, fh provider, int keyLow) {
      try {
          long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
          Object[] args = r.a(provider);
          Method method = r.d(-6746832023080197209L, key);
          Object items;
          try {
              items = method.invoke(null, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
          // Each item is mapped through a no-argument reflective call on it; the lambda's key is
          // fixed inside it.
          Object[] mapArgs = r.a((Function<fh, com.intellij.account.U.t>) source -> {
              try {
                  long innerKey = 73117918253409L;
                  Object[] callArgs = r.d();
                  Method call = r.d(5828479947817691687L, innerKey);
                  try {
                      return (com.intellij.account.U.t) call.invoke(source, callArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
              } catch (Throwable thrown) {
                  throw rethrow(thrown);
              }
          });
          Method mapMethod = r.d(-6746950977641812862L, key);
          Object mapped;
          try {
              mapped = mapMethod.invoke(items, mapArgs);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
          Object[] filterArgs = r.a((Predicate<com.intellij.account.U.t>) item -> {
              try {
                  long innerKey = 971017051911L;
                  long stateKey = innerKey ^ 0x7315c51650deL;
                  int stateHigh = (int) (stateKey >>> 32);
                  int stateMiddle = (int) (stateKey << 32 >>> 48);
                  int stateLow = (int) (stateKey << 48 >>> 48);
                  long checkKey = innerKey ^ 0x1cc8365f0696L;
                  int[] check = f3.f();
                  // With a non-null check array, items that are not ft are dropped; with a null
                  // one the cast below runs for every item.
                  if (check != null && !(item instanceof com.intellij.ide.f.U.ft)) {
                      return false;
                  }
                  com.intellij.ide.f.U.ft linked = (com.intellij.ide.f.U.ft) item;
                  Object[] callArgs = r.a(stateHigh, (short) stateMiddle, stateLow);
                  Method call = r.d(6802385225141966170L, innerKey);
                  Object state;
                  try {
                      state = call.invoke(linked, callArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object[] matchArgs = r.a(new com.intellij.ide.f.U.fI(), checkKey);
                  Method matchCall = r.d(6801883213165081478L, innerKey);
                  Object matched;
                  try {
                      matched = matchCall.invoke(state, matchArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  // Boolean.TRUE.equals treats a null or non-Boolean match result as false, so
                  // such items are filtered out.
                  return Boolean.TRUE.equals(matched);
              } catch (Throwable thrown) {
                  throw rethrow(thrown);
              }
          });
          Method filterMethod = r.d(-6746791379180440798L, key);
          Object filtered;
          try {
              filtered = filterMethod.invoke(mapped, filterArgs);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
          // Each kept item leads to one browser open; the URL is built from values taken from
          // provider and from the field, and the item itself is not read.
          Object[] browseArgs = r.a((Consumer<com.intellij.account.U.t>) item -> {
              try {
                  long innerKey = 17022187074179L;
                  long sourceKey = innerKey ^ 0x59572c3c32c2L;
                  long numberKey = innerKey ^ 0x6cbaca2376d4L;
                  long pathKey = innerKey ^ 0x41cc1f12c057L;
                  int pathHigh = (int) (pathKey >>> 32);
                  int pathMiddle = (int) (pathKey << 32 >>> 48);
                  int pathLow = (int) (pathKey << 48 >>> 48);
                  long factoryKey = innerKey ^ 0x2a4e2b3ae569L;
                  long builderKey = innerKey ^ 0x1fecddfbc572L;
                  long formatterKey = innerKey ^ 0x666a242499eaL;
                  long formatKey = innerKey ^ 0x504ce5bf01b3L;
                  Object[] callArgs = r.a(sourceKey);
                  Method call = r.d(-935026483278277162L, innerKey);
                  Object source;
                  try {
                      source = call.invoke(provider, callArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object[] numberArgs = r.a(numberKey);
                  Method numberCall = r.d(-934958718005958697L, innerKey);
                  int number;
                  try {
                      number = (Integer) numberCall.invoke(source, numberArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  // The number becomes decimal text, so 42 is passed on as the text 42.
                  String numberText = Integer.toString(number);
                  int[] check = f3.f();
                  Object owner = r.c(-1123174569933475186L, innerKey).get(this);
                  Object[] pathArgs = r.a(pathHigh, (short) pathMiddle, pathLow);
                  Method pathCall = r.d(-934543408327098982L, innerKey);
                  String path;
                  try {
                      path = (String) pathCall.invoke(owner, pathArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  // Three chained calls: a static call yields the first object, a call on it
                  // yields the second, and a call on that yields the object that produces the URL.
                  Object[] factoryArgs = r.a(factoryKey);
                  Method factoryCall = r.d(-871002972864288811L, innerKey);
                  Object factory;
                  try {
                      factory = factoryCall.invoke(null, factoryArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object[] builderArgs = r.a(builderKey);
                  Method builderCall = r.d(-870915051011398938L, innerKey);
                  Object builder;
                  try {
                      builder = builderCall.invoke(factory, builderArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object[] formatterArgs = r.a(formatterKey);
                  Method formatterCall = r.d(-871355854401383830L, innerKey);
                  Object formatter;
                  try {
                      formatter = formatterCall.invoke(builder, formatterArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  // The URL call takes the path, the number text, its own key and a trailing null
                  // argument, and returns the URL as a String.
                  Object[] urlArgs = r.a(path, numberText, formatKey, null);
                  Method urlCall = r.d(-934872097760955454L, innerKey);
                  String url;
                  try {
                      url = (String) urlCall.invoke(formatter, urlArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  // A null URL is skipped only when the check array is non-null; otherwise
                  // BrowserUtil.browse receives it as it is.
                  if (check != null && url == null) {
                      return;
                  }
                  BrowserUtil.browse(url);
              } catch (Throwable thrown) {
                  throw rethrow(thrown);
              }
          });
          // The action is passed to a reflective call on the filtered result; each of the three
          // stages, map, filter and act, goes through such a call on the previous stage's result.
          Method browseMethod = r.d(-6746743550685681586L, key);
          try {
              browseMethod.invoke(filtered, browseArgs);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Works like f(long, List) without its flag and state checks: it rejoins the key, confirms the
   * guarded field, builds a UR request from the registry's context and list, and submits a task
   * that sends it and returns the t.
   */
  public CompletableFuture U(int keyHigh, List list, short keyMiddle, int keyLow) {
      try {
          long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
          long contextKey = key ^ 0x12f661fa639aL;
          long requestKey = key ^ 0x39212316bcd5L;
          long submitKey = key ^ 0x1a829fb3ed32L;
          // A null guard array or a null field both lead to the k-based future after the block;
          // only the null field is logged.
          int[] guard = f3.f();
          unavailable:
          {
              if (guard == null) {
                  break unavailable;
              }
              if (r.c(2461535239644054415L, key).get(this) == null) {
                  ((Logger) r.c(2461630452780321327L, key).get(null))
                          .error(new IllegalStateException(a(1615699890 - 13994, -1615699890 - -22130, (int) key)));
                  break unavailable;
              }
              Object registry = r.c(2461687915067531489L, key).get(this);
              Object[] contextArgs = r.a(contextKey);
              Method contextMethod = r.d(2422786133809783003L, key);
              b context;
              try {
                  context = (b) contextMethod.invoke(registry, contextArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              UR request = new UR(context, (U7) r.c(2396702115616818665L, key).get(null), list, requestKey);
              // The task's constants fix its keys; it sends the request, then calls a method on
              // this with the field value and the split result key.
              Object[] submitArgs = r.a(submitKey, (ThrowableComputable) () -> {
                  long innerKey = 132269394702089L;
                  long requestCallKey = innerKey ^ 0x17703226f28eL;
                  long resultKey = innerKey ^ 0x74e50455a520L;
                  int resultHigh = (int) (resultKey >>> 32);
                  int resultMiddle = (int) (resultKey << 32 >>> 48);
                  int resultLow = (int) (resultKey << 48 >>> 48);
                  Object target = r.c(3306034239942888519L, innerKey).get(this);
                  Object[] callArgs = r.a(requestCallKey, request);
                  Method call = r.d(3352317910765211642L, innerKey);
                  try {
                      call.invoke(target, callArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object[] resultArgs = r.a(r.c(3306034239942888519L, innerKey).get(this), resultHigh,
                          (short) resultMiddle, resultLow);
                  Method resultCall = r.d(3305845749833387235L, innerKey);
                  try {
                      return (com.intellij.account.U.t) resultCall.invoke(this, resultArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
              });
              Method submitMethod = r.d(2461776832703248322L, key);
              try {
                  return (CompletableFuture) submitMethod.invoke(this, submitArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          }
          Object[] args = r.a(new k());
          Method method = r.d(2500439522800793820L, key);
          try {
              return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Submits a task that applies item to the guarded field's object and returns the J produced by a
   * follow-up call on this.
   */
  public CompletableFuture f(@NotNull com.intellij.ide.f.U.J item, long key) {
      try {
          long submitKey = key ^ 0x56cc48b1ca66L;
          int[] guard = f3.f();
          if (key <= 0L) {
              return (CompletableFuture) (Object) this;
          }
          // A non-null guard array with a null field logs an error and returns the k-based future;
          // a null guard array skips this check.
          if (guard != null && r.c(395592244579869915L, key).get(this) == null) {
              ((Logger) r.c(395537849476410747L, key).get(null))
                      .error(new IllegalStateException(a(-1219475280 + -(char) -1452,
                      1219475280 + (char) -9660, (int) key)));
              Object[] args = r.a(new k());
              Method method = r.d(425330891936587656L, key);
              try {
                  return (CompletableFuture) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          }
          Object[] args = r.a(submitKey, (ThrowableComputable) () -> {
              long innerKey = 43808167110093L;
              long applyKey = innerKey ^ 0x737c56cb203L;
              long resultKey = innerKey ^ 0x2b7eb821afe4L;
              int resultHigh = (int) (resultKey >>> 32);
              int resultMiddle = (int) (resultKey << 32 >>> 48);
              int resultLow = (int) (resultKey << 48 >>> 48);
              Object target = r.c(2820725869350684291L, innerKey).get(this);
              Object[] callArgs = r.a(applyKey, item);
              Method call = r.d(2634620590167412499L, innerKey);
              try {
                  call.invoke(target, callArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              // The follow-up call gets the field value and the three parts of the result key; the
              // result is cast to J, so a value of another type fails the task's future.
              Object[] resultArgs = r.a(r.c(2820725869350684291L, innerKey).get(this), resultHigh,
                      (short) resultMiddle, resultLow);
              Method resultCall = r.d(2820632886564734503L, innerKey);
              Object result;
              try {
                  result = resultCall.invoke(this, resultArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              return (com.intellij.ide.f.U.J) result;
          });
          Method method = r.d(395666623690838166L, key);
          try {
              return (CompletableFuture) method.invoke(this, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Submits a task that passes trimmed text to the guarded field's object, then decides from the
   * resulting state whether to wait for a further step, and either throws a failure or returns the
   * t from a follow-up call.
   */
  public CompletableFuture f(@NotNull long key, @NotNull String text) {
      try {
          long submitKey = key ^ 0x7abc3a95f43aL;
          int[] guard = f3.f();
          if (key < 0L) {
              return (CompletableFuture) (Object) this;
          }
          if (guard != null && r.c(4260646664358067529L, key).get(this) == null) {
              ((Logger) r.c(4260712992224006951L, key).get(null))
                      .error(new IllegalStateException(a(-982762860 + -(char) -13676,
                      982762860 + (char) -5540, (int) key)));
              Object[] args = r.a(new k());
              Method method = r.d(4304095721373917652L, key);
              try {
                  return (CompletableFuture) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          }
          Object[] args = r.a(submitKey, (ThrowableComputable) () -> {
              long innerKey = 25960070791917L;
              long textKey = innerKey ^ 0x42e0a35de639L;
              long stateKey = innerKey ^ 0x646b9cfa4d34L;
              int stateHigh = (int) (stateKey >>> 32);
              int stateMiddle = (int) (stateKey << 32 >>> 48);
              int stateLow = (int) (stateKey << 48 >>> 48);
              long checkKey = innerKey ^ 0xbb66fb31b7cL;
              long waitKey = innerKey ^ 0x30b0b3328f1eL;
              long resultKey = innerKey ^ 0x1b3516d0c8c4L;
              int resultHigh = (int) (resultKey >>> 32);
              int resultMiddle = (int) (resultKey << 32 >>> 48);
              int resultLow = (int) (resultKey << 48 >>> 48);
              int[] check = f3.f();
              Object target = r.c(4612972024902747757L, innerKey).get(this);
              // The text is trimmed first, so leading and trailing whitespace never reaches the
              // call; a null text fails the task with a NullPointerException from trim.
              Object[] textArgs = r.a(text.trim(), textKey);
              Method textCall = r.d(4871640199206181483L, innerKey);
              try {
                  textCall.invoke(target, textArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              // Holds the e to throw; it is set only from the outcome of the block below.
              com.intellij.ide.f.e failure = null;
              // any error while checking or waiting leaves the failure empty
              try {
                  Object source = r.c(4612972024902747757L, innerKey).get(this);
                  Object[] stateArgs = r.d();
                  Method stateCall = r.d(4859030769578686891L, innerKey);
                  com.intellij.account.U.t state;
                  try {
                      state = (com.intellij.account.U.t) stateCall.invoke(source, stateArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object outcome;
                  verified:
                  {
                      // With a null check array the state itself becomes the outcome, with no
                      // wait.
                      if (check == null) {
                          outcome = state;
                          break verified;
                      }
                      // A state that is ft and whose linked state matches a new fI needs no wait:
                      // the outcome is null and the task goes on to its result.
                      if (state instanceof com.intellij.ide.f.U.ft) {
                          com.intellij.ide.f.U.ft linked = (com.intellij.ide.f.U.ft) state;
                          Object[] linkedArgs = r.a(stateHigh, (short) stateMiddle, stateLow);
                          Method linkedCall = r.d(4867540364168251568L, innerKey);
                          Object linkedState;
                          try {
                              linkedState = linkedCall.invoke(linked, linkedArgs);
                          } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                          }
                          Object[] matchArgs = r.a(new com.intellij.ide.f.U.fI(), checkKey);
                          Method matchCall = r.d(4868166625385885292L, innerKey);
                          Object matched;
                          try {
                              matched = matchCall.invoke(linkedState, matchArgs);
                          } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                          }
                          if (Boolean.TRUE.equals(matched)) {
                              outcome = null;
                              break verified;
                          }
                      }
                      // The inner task returns null when its call succeeds and returns an e
                      // instead of throwing it, so an e arrives as the value of the pending result
                      // rather than as its failure.
                      Object[] waitArgs = r.a(waitKey, (ThrowableComputable) () -> {
                          long nestedKey = 130731526703804L;
                          long cancelKey = nestedKey ^ 0x6e516c9ef20eL;
                          try {
                              Object nestedTarget = r.c(-4011035015124283844L, nestedKey).get(this);
                              Object[] nestedArgs = r.a(cancelKey);
                              Method nestedCall = r.d(-4010550610346499690L, nestedKey);
                              try {
                                  nestedCall.invoke(nestedTarget, nestedArgs);
                                  return null;
                              } catch (InvocationTargetException nestedEx) {
                                  throw nestedEx.getTargetException();
                              }
                          } catch (com.intellij.ide.f.e error) {
                              return error;
                          }
                      });
                      Method waitCall = r.d(4613329574922638830L, innerKey);
                      Object pending;
                      try {
                          pending = waitCall.invoke(this, waitArgs);
                      } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                      }
                      // The pending result is read with a 5000 millisecond limit; the value read
                      // becomes the outcome that is cast to e below.
                      Object[] timeoutArgs = r.a(5000L, TimeUnit.MILLISECONDS);
                      Method getCall = r.d(4612887802032028275L, innerKey);
                      try {
                          outcome = getCall.invoke(pending, timeoutArgs);
                      } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                      }
                  }
                  failure = (com.intellij.ide.f.e) outcome;
              } catch (Throwable ignored) {
              }
              // A non-null failure is thrown and fails the task's future; with a check array and
              // no failure the task goes on.
              if (check == null || failure != null) {
                  throw failure;
              }
              // Reached only with a check array and no failure: the result comes from a call on
              // this with the field value and the split result key.
              Object[] resultArgs = r.a(r.c(4612972024902747757L, innerKey).get(this), resultHigh,
                      (short) resultMiddle, resultLow);
              Method resultCall = r.d(4613048183739162887L, innerKey);
              try {
                  return (com.intellij.account.U.t) resultCall.invoke(this, resultArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          });
          Method method = r.d(4260859083142606538L, key);
          try {
              return (CompletableFuture) method.invoke(this, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Submits a task that saves a J from the field's object, applies a request built from the
   * registry's context, lists items, restores the saved J and returns the list.
   */
  public CompletableFuture f(long key) {
      try {
          long submitKey = key ^ 0x2783c685defeL;
          int[] guard = f3.f();
          if (guard != null && r.c(1289467944012689475L, key).get(this) == null) {
              ((Logger) r.c(1289519175378106851L, key).get(null))
                      .error(new IllegalStateException(a(964413060 - 27584, -964413060 - -19344, (int) key)));
              Object[] args = r.a(new k());
              Method method = r.d(1260838016215501584L, key);
              try {
                  return (CompletableFuture) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          }
          Object[] args = r.a(submitKey, (ThrowableComputable) () -> {
              long innerKey = 35154547092471L;
              long saveKey = innerKey ^ 0x7f2ebe6a82dbL;
              long contextKey = innerKey ^ 0x30a10ffde8acL;
              long requestKey = innerKey ^ 0x2abb80b2d35cL;
              long applyKey = innerKey ^ 0x70c562257670L;
              long listKey = innerKey ^ 0x78eb8582a1abL;
              int listHigh = (int) (listKey >>> 32);
              int listMiddle = (int) (listKey << 32 >>> 48);
              int listLow = (int) (listKey << 48 >>> 48);
              long restoreKey = innerKey ^ 0x3f19291b3c39L;
              // The saved J is handed back to the restore call at the end, and that restore runs
              // only after the apply and list calls return normally.
              Object session = r.c(-6260281566831802183L, innerKey).get(this);
              Object[] saveArgs = r.a(saveKey);
              Method saveCall = r.d(-6163847259075476533L, innerKey);
              com.intellij.ide.f.U.J saved;
              try {
                  saved = (com.intellij.ide.f.U.J) saveCall.invoke(session, saveArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              Object target = r.c(-6260281566831802183L, innerKey).get(this);
              Object registry = r.c(-6260128504994632745L, innerKey).get(this);
              Object[] contextArgs = r.a(contextKey);
              Method contextCall = r.d(-6149289869853135891L, innerKey);
              b context;
              try {
                  context = (b) contextCall.invoke(registry, contextArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              // This UR takes only the context and the request key, unlike the four-argument form
              // built together with a list.
              Object[] applyArgs = r.a(applyKey, new UR(context, requestKey));
              Method applyCall = r.d(-6162132835163141372L, innerKey);
              try {
                  applyCall.invoke(target, applyArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              Object source = r.c(-6260281566831802183L, innerKey).get(this);
              Object[] listArgs = r.a(listHigh, (short) listMiddle, listLow);
              Method listCall = r.d(-6151554465928375208L, innerKey);
              List items;
              try {
                  items = (List) listCall.invoke(source, listArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
              Object owner = r.c(-6260281566831802183L, innerKey).get(this);
              Object[] restoreArgs = r.a(restoreKey, saved);
              Method restoreCall = r.d(-6149043684203806423L, innerKey);
              try {
                  restoreCall.invoke(owner, restoreArgs);
                  // The list is returned only after the restore succeeds; a failing restore fails
                  // the future even though the list was already obtained.
                  return items;
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          });
          Method method = r.d(1289650161297261582L, key);
          try {
              return (CompletableFuture) method.invoke(this, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Submits a task that prepares the field's object, applies a tF built from text with an update
   * consumer, and returns the d from a follow-up call; on failure it may call a release method
   * before rethrowing.
   */
  public CompletableFuture f(@NotNull String text, @Nullable int keyHigh, @Nullable Runnable callback, short keyMiddle,
                             int keyLow) {
      try {
          long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
          long submitKey = key ^ 0x1026e67b3f0cL;
          int[] guard = f3.f();
          if (keyMiddle < 0) {
              return (CompletableFuture) (Object) this;
          }
          if (guard != null && r.c(-1147275080037621348L, key).get(this) == null) {
              ((Logger) r.c(-1146309596876793839L, key).get(null))
                      .error(new IllegalStateException(a(428205690 - 11076, -428205690 - -19320, (int) key)));
              Object[] args = r.a(new k());
              Method method = r.d(-1113142428125386014L, key);
              try {
                  return (CompletableFuture) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          }
          Object[] args = r.a(submitKey, (ThrowableComputable) () -> {
              long innerKey = 123775365667930L;
              long prepareKey = innerKey ^ 0x1121b33577a8L;
              long textKey = innerKey ^ 0x6d3de7f1356fL;
              long applyKey = innerKey ^ 0x3d2a6e7b98f5L;
              long resultKey = innerKey ^ 0x7c3be8af5673L;
              int resultHigh = (int) (resultKey >>> 32);
              int resultMiddle = (int) (resultKey << 32 >>> 48);
              int resultLow = (int) (resultKey << 48 >>> 48);
              long flagKey = innerKey ^ 0x29dbb1ca719fL;
              long messageKey = innerKey ^ 0x4dee08daee08L;
              // The release key is split into two 32-bit halves, unlike the three-part splits
              // elsewhere, to match the two int arguments of the release call.
              long releaseKey = innerKey ^ 0x57fb72811411L;
              int releaseHigh = (int) (releaseKey >>> 32);
              int releaseLow = (int) (releaseKey << 32 >>> 32);
              int[] check = f3.f();
              try {
                  Object target = r.c(-2400056879217307847L, innerKey).get(this);
                  Object[] prepareArgs = r.a(prepareKey);
                  Method prepareCall = r.d(-2461444104930169702L, innerKey);
                  try {
                      prepareCall.invoke(target, prepareArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object session = r.c(-2400056879217307847L, innerKey).get(this);
                  // The consumer ignores null updates and, with a non-null check array, a missing
                  // callback; otherwise it runs callback once for each non-null update it
                  // receives.
                  Object[] applyArgs = r.a(new tF(text, textKey, (Consumer<UY>) update -> {
                      int[] updateCheck = f3.f();
                      if (update == null) {
                          return;
                      }
                      if (updateCheck != null && callback == null) {
                          return;
                      }
                      callback.run();
                  }), applyKey);
                  Method applyCall = r.d(-2461272084753011104L, innerKey);
                  try {
                      applyCall.invoke(session, applyArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  Object[] resultArgs = r.a(r.c(-2400056879217307847L, innerKey).get(this), resultHigh,
                          (short) resultMiddle, resultLow);
                  Method resultCall = r.d(-2399378535631863888L, innerKey);
                  Object result;
                  try {
                      result = resultCall.invoke(this, resultArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  return (com.intellij.ide.f.U.d) result;
              } catch (com.intellij.ide.f.X failure) {
                  if (check != null) {
                      Object[] flagArgs = r.a(flagKey);
                      Method flagCall = r.d(-2511780340299125803L, innerKey);
                      boolean flagged;
                      try {
                          flagged = (Boolean) flagCall.invoke(failure, flagArgs);
                      } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                      }
                      boolean release = flagged;
                      if (!flagged) {
                          Object[] messageArgs = r.a(messageKey);
                          Method messageCall = r.d(-2511819752843225877L, innerKey);
                          String message;
                          try {
                              message = (String) messageCall.invoke(failure, messageArgs);
                          } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                          }
                          release = message == null;
                      }
                      if (release) {
                          Object owner = r.c(-2400056879217307847L, innerKey).get(this);
                          Object[] releaseArgs = r.a(releaseHigh, releaseLow);
                          Method releaseCall = r.d(-2511662541537701648L, innerKey);
                          try {
                              releaseCall.invoke(owner, releaseArgs);
                          } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                          }
                      }
                  }
                  // The X is rethrown after any release; an exception raised inside this handler
                  // does not reach the Throwable handler below, since Java sends a try's
                  // exceptions to one catch only.
                  throw failure;
              } catch (Throwable error) {
                  Object owner = r.c(-2400056879217307847L, innerKey).get(this);
                  Object[] releaseArgs = r.a(releaseHigh, releaseLow);
                  Method releaseCall = r.d(-2511662541537701648L, innerKey);
                  try {
                      releaseCall.invoke(owner, releaseArgs);
                  } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                  }
                  throw error;
              }
          });
          Method method = r.d(-1146176722252012036L, key);
          try {
              return (CompletableFuture) method.invoke(this, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Checks the guarded field and submits a task that returns the t from one call on this with a
   * field value and the split result key.
   */
  public CompletableFuture t(long key) {
      try {
          long submitKey = key ^ 0x237d45a6300L;
          int[] guard = f3.f();
          if (guard != null && r.c(-6045904207851226477L, key).get(this) == null) {
              ((Logger) r.c(-6045115549973167075L, key).get(null))
                      .error(new IllegalStateException(a(732288090 - (char) -4833, -732157020 + -(char) -771,
                      (int) key)));
              Object[] args = r.a(new k());
              Method method = r.d(-6016456387489761554L, key);
              try {
                  return (CompletableFuture) method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          }
          Object[] args = r.a(submitKey, (ThrowableComputable) () -> {
              long innerKey = 16316446461540L;
              long resultKey = innerKey ^ 0x27fade2444dL;
              // The key is split inline into the same three parts used elsewhere: the high 32
              // bits, then two 16-bit parts.
              Object[] callArgs = r.a(r.c(-3706592329975031292L, innerKey).get(this), (int) (resultKey >>> 32),
                      (short) (int) (resultKey << 32 >>> 48), (int) (resultKey << 48 >>> 48));
              Method call = r.d(-3707078583152661106L, innerKey);
              try {
                  return (com.intellij.account.U.t) call.invoke(this, callArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          });
          Method method = r.d(-6044987071717066256L, key);
          try {
              return (CompletableFuture) method.invoke(this, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Applies item through the handler field together with a second field value, then reads a
   * response r from the handler and returns its t; with a negative high key part the response
   * itself is cast to t instead.
   */
  @Nullable
  private com.intellij.account.U.t f(com.intellij.ide.f.j item, int keyHigh, short keyMiddle, int keyLow) throws Exception {
      try {
          long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
          long applyKey = key ^ 0x7241e26ebe60L;
          long responseKey = key ^ 0x26c1e48742f4L;
          long resultKey = key ^ 0x338f2996a737L;
          int[] guard = f3.f();
          Object handler = r.c(-8591913984792251600L, key).get(this);
          Object[] args = r.a(applyKey, r.c(-8591832899342726620L, key).get(this), item);
          Method method = r.d(-8383815497553671788L, key);
          try {
              method.invoke(handler, args);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
          Object source = r.c(-8591913984792251600L, key).get(this);
          Object[] responseArgs = r.a(responseKey, r.c(-8591832899342726620L, key).get(this));
          Method responseMethod = r.d(-8383126912219225409L, key);
          com.intellij.ide.f.r response;
          try {
              response = (com.intellij.ide.f.r) responseMethod.invoke(source, responseArgs);
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
          Object result = response;
          if (keyHigh >= 0) {
              // A null response returns null only with a non-null guard array; otherwise the
              // result call runs on it.
              if (guard != null && response == null) {
                  return null;
              }
              Object[] resultArgs = r.a(resultKey);
              Method resultMethod = r.d(-8383268465094482256L, key);
              try {
                  result = resultMethod.invoke(response, resultArgs);
              } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
              }
          }
          return (com.intellij.account.U.t) result;
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  /**
   * Creates a CompletableFuture, hands a Runnable to the executor read through r.c, and returns
   * the future; the Runnable computes the value and completes the future with it, or fails the
   * future with the thrown error.
   */
  private CompletableFuture f(long key, ThrowableComputable computable) {
      try {
          CompletableFuture future = new CompletableFuture<>();
          Object executor = r.c(-3523726672305547319L, key).get(this);
          Object[] args = r.a((Runnable) () -> {
              try {
                  long innerKey = 24593534941550L;
                  long failureKey = innerKey ^ 0xf8d03cc99bfL;
                  try {
                      // The complete call sits inside the same try as compute, so an exception
                      // from completing also reaches the handlers below and fails the future.
                      Object[] completeArgs = r.a(computable.compute());
                      Method completeCall = r.d(-508422636828390181L, innerKey);
                      try {
                          completeCall.invoke(future, completeArgs);
                      } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                      }
                  } catch (com.intellij.ide.f.R failure) {
                      Object owner = r.c(-322420867074344626L, innerKey).get(this);
                      Object[] ownerArgs = r.a(failureKey);
                      Method ownerCall = r.d(-511407633072543649L, innerKey);
                      try {
                          ownerCall.invoke(owner, ownerArgs);
                      } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                      }
                      Object[] failArgs = r.a(failure);
                      Method failCall = r.d(-322218724299123536L, innerKey);
                      try {
                          failCall.invoke(future, failArgs);
                      } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                      }
                  } catch (Throwable error) {
                      Object[] failArgs = r.a(error);
                      Method failCall = r.d(-322218724299123536L, innerKey);
                      try {
                          failCall.invoke(future, failArgs);
                      } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                      }
                  }
              } catch (Throwable thrown) {
                  throw rethrow(thrown);
              }
          });
          Method method = r.d(-3694768344259883160L, key);
          try {
              method.invoke(executor, args);
              // Returned without waiting for the task, so callers must wait on or chain the future
              // to get the result.
              return future;
          } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
          }
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  // Decodes and caches the table entry selected by the key parts.
  private static String a(int indexPart, int maskPart, int keyPart) {
      // The index is the XOR of the first and third arguments with a fixed constant, kept to 16
      // bits; it must land in 0 to 17 or the array read throws.
      int index = (indexPart ^ keyPart ^ 0x49cd) & 0xffff;
      // Only the first call for an index decodes; later calls return the cached text whatever
      // their maskPart, since the cache is keyed by index alone, and two concurrent first calls
      // may both decode and store.
      if (b[index] == null) {
          char[] chars = a[index].toCharArray();
          int seed;
          // The seed is chosen by the low byte of the entry's first char, from a table with one
          // value per byte value; the default case covers 255.
          switch (chars[0] & 0xff) {
              case 0: seed = 139; break;
              case 1: seed = 219; break;
              case 2: seed = 141; break;
              case 3: seed = 81; break;
              case 4: seed = 171; break;
              case 5: seed = 161; break;
              case 6: seed = 60; break;
              case 7: seed = 205; break;
              case 8: seed = 56; break;
              case 9: seed = 200; break;
              case 10: seed = 127; break;
              case 11: seed = 150; break;
              case 12: seed = 95; break;
              case 13: seed = 217; break;
              case 14: seed = 252; break;
              case 15: seed = 226; break;
              case 16: seed = 233; break;
              case 17: seed = 169; break;
              case 18: seed = 120; break;
              case 19: seed = 20; break;
              case 20: seed = 163; break;
              case 21: seed = 8; break;
              case 22: seed = 236; break;
              case 23: seed = 105; break;
              case 24: seed = 82; break;
              case 25: seed = 34; break;
              case 26: seed = 214; break;
              case 27: seed = 3; break;
              case 28: seed = 222; break;
              case 29: seed = 30; break;
              case 30: seed = 59; break;
              case 31: seed = 130; break;
              case 32: seed = 68; break;
              case 33: seed = 21; break;
              case 34: seed = 143; break;
              case 35: seed = 29; break;
              case 36: seed = 159; break;
              case 37: seed = 230; break;
              case 38: seed = 73; break;
              case 39: seed = 210; break;
              case 40: seed = 145; break;
              case 41: seed = 154; break;
              case 42: seed = 88; break;
              case 43: seed = 106; break;
              case 44: seed = 37; break;
              case 45: seed = 104; break;
              case 46: seed = 46; break;
              case 47: seed = 202; break;
              case 48: seed = 220; break;
              case 49: seed = 186; break;
              case 50: seed = 195; break;
              case 51: seed = 147; break;
              case 52: seed = 50; break;
              case 53: seed = 43; break;
              case 54: seed = 196; break;
              case 55: seed = 96; break;
              case 56: seed = 78; break;
              case 57: seed = 211; break;
              case 58: seed = 179; break;
              case 59: seed = 190; break;
              case 60: seed = 10; break;
              case 61: seed = 216; break;
              case 62: seed = 131; break;
              case 63: seed = 248; break;
              case 64: seed = 250; break;
              case 65: seed = 140; break;
              case 66: seed = 55; break;
              case 67: seed = 203; break;
              case 68: seed = 193; break;
              case 69: seed = 107; break;
              case 70: seed = 42; break;
              case 71: seed = 31; break;
              case 72: seed = 90; break;
              case 73: seed = 12; break;
              case 74: seed = 63; break;
              case 75: seed = 156; break;
              case 76: seed = 142; break;
              case 77: seed = 117; break;
              case 78: seed = 201; break;
              case 79: seed = 191; break;
              case 80: seed = 80; break;
              case 81: seed = 168; break;
              case 82: seed = 180; break;
              case 83: seed = 52; break;
              case 84: seed = 225; break;
              case 85: seed = 16; break;
              case 86: seed = 35; break;
              case 87: seed = 67; break;
              case 88: seed = 124; break;
              case 89: seed = 218; break;
              case 90: seed = 235; break;
              case 91: seed = 212; break;
              case 92: seed = 110; break;
              case 93: seed = 9; break;
              case 94: seed = 93; break;
              case 95: seed = 32; break;
              case 96: seed = 149; break;
              case 97: seed = 176; break;
              case 98: seed = 182; break;
              case 99: seed = 234; break;
              case 100: seed = 185; break;
              case 101: seed = 98; break;
              case 102: seed = 144; break;
              case 103: seed = 92; break;
              case 104: seed = 155; break;
              case 105: seed = 133; break;
              case 106: seed = 204; break;
              case 107: seed = 33; break;
              case 108: seed = 175; break;
              case 109: seed = 122; break;
              case 110: seed = 132; break;
              case 111: seed = 118; break;
              case 112: seed = 162; break;
              case 113: seed = 238; break;
              case 114: seed = 13; break;
              case 115: seed = 237; break;
              case 116: seed = 53; break;
              case 117: seed = 115; break;
              case 118: seed = 247; break;
              case 119: seed = 94; break;
              case 120: seed = 244; break;
              case 121: seed = 188; break;
              case 122: seed = 121; break;
              case 123: seed = 170; break;
              case 124: seed = 48; break;
              case 125: seed = 39; break;
              case 126: seed = 99; break;
              case 127: seed = 44; break;
              case 128: seed = 128; break;
              case 129: seed = 164; break;
              case 130: seed = 227; break;
              case 131: seed = 137; break;
              case 132: seed = 75; break;
              case 133: seed = 0; break;
              case 134: seed = 241; break;
              case 135: seed = 215; break;
              case 136: seed = 113; break;
              case 137: seed = 97; break;
              case 138: seed = 15; break;
              case 139: seed = 207; break;
              case 140: seed = 253; break;
              case 141: seed = 243; break;
              case 142: seed = 74; break;
              case 143: seed = 146; break;
              case 144: seed = 26; break;
              case 145: seed = 134; break;
              case 146: seed = 213; break;
              case 147: seed = 135; break;
              case 148: seed = 125; break;
              case 149: seed = 158; break;
              case 150: seed = 66; break;
              case 151: seed = 58; break;
              case 152: seed = 36; break;
              case 153: seed = 206; break;
              case 154: seed = 18; break;
              case 155: seed = 228; break;
              case 156: seed = 54; break;
              case 157: seed = 103; break;
              case 158: seed = 116; break;
              case 159: seed = 208; break;
              case 160: seed = 194; break;
              case 161: seed = 61; break;
              case 162: seed = 109; break;
              case 163: seed = 151; break;
              case 164: seed = 101; break;
              case 165: seed = 22; break;
              case 166: seed = 86; break;
              case 167: seed = 91; break;
              case 168: seed = 232; break;
              case 169: seed = 4; break;
              case 170: seed = 245; break;
              case 171: seed = 187; break;
              case 172: seed = 240; break;
              case 173: seed = 192; break;
              case 174: seed = 40; break;
              case 175: seed = 251; break;
              case 176: seed = 1; break;
              case 177: seed = 70; break;
              case 178: seed = 76; break;
              case 179: seed = 229; break;
              case 180: seed = 17; break;
              case 181: seed = 152; break;
              case 182: seed = 89; break;
              case 183: seed = 19; break;
              case 184: seed = 165; break;
              case 185: seed = 100; break;
              case 186: seed = 239; break;
              case 187: seed = 38; break;
              case 188: seed = 62; break;
              case 189: seed = 71; break;
              case 190: seed = 224; break;
              case 191: seed = 65; break;
              case 192: seed = 77; break;
              case 193: seed = 246; break;
              case 194: seed = 255; break;
              case 195: seed = 108; break;
              case 196: seed = 167; break;
              case 197: seed = 181; break;
              case 198: seed = 14; break;
              case 199: seed = 189; break;
              case 200: seed = 114; break;
              case 201: seed = 119; break;
              case 202: seed = 102; break;
              case 203: seed = 242; break;
              case 204: seed = 177; break;
              case 205: seed = 183; break;
              case 206: seed = 157; break;
              case 207: seed = 2; break;
              case 208: seed = 184; break;
              case 209: seed = 45; break;
              case 210: seed = 249; break;
              case 211: seed = 160; break;
              case 212: seed = 47; break;
              case 213: seed = 231; break;
              case 214: seed = 173; break;
              case 215: seed = 197; break;
              case 216: seed = 25; break;
              case 217: seed = 28; break;
              case 218: seed = 5; break;
              case 219: seed = 129; break;
              case 220: seed = 23; break;
              case 221: seed = 49; break;
              case 222: seed = 153; break;
              case 223: seed = 27; break;
              case 224: seed = 72; break;
              case 225: seed = 69; break;
              case 226: seed = 198; break;
              case 227: seed = 24; break;
              case 228: seed = 209; break;
              case 229: seed = 83; break;
              case 230: seed = 57; break;
              case 231: seed = 166; break;
              case 232: seed = 136; break;
              case 233: seed = 138; break;
              case 234: seed = 79; break;
              case 235: seed = 126; break;
              case 236: seed = 51; break;
              case 237: seed = 254; break;
              case 238: seed = 172; break;
              case 239: seed = 199; break;
              case 240: seed = 11; break;
              case 241: seed = 64; break;
              case 242: seed = 85; break;
              case 243: seed = 7; break;
              case 244: seed = 6; break;
              case 245: seed = 174; break;
              case 246: seed = 178; break;
              case 247: seed = 148; break;
              case 248: seed = 84; break;
              case 249: seed = 112; break;
              case 250: seed = 123; break;
              case 251: seed = 223; break;
              case 252: seed = 41; break;
              case 253: seed = 111; break;
              case 254: seed = 221; break;
              default: seed = 87; break;
          }
          int mixed;
          // Two 8-bit keys come from the XOR of the second and third arguments: the low byte for
          // even positions and the next byte for odd ones, each minus the seed and wrapped into 0
          // to 255, so a low byte of 10 with a seed of 20 gives 10 - 20 + 256 = 246.
          int evenKey = ((mixed = maskPart ^ keyPart) & 0xff) - seed;
          if (evenKey < 0) {
              evenKey += 256;
          }
          int oddKey = ((mixed & 0xffff) >>> 8) - seed;
          if (oddKey < 0) {
              oddKey += 256;
          }
          // Even and odd positions keep separate running keys, so the two interleaved halves of
          // the text are decoded independently.
          for (int position = 0; position < chars.length; position++) {
              int parity = position % 2;
              char c = chars[position];
              if (parity == 0) {
                  chars[position] = (char) (c ^ evenKey);
                  // After each char the key is rotated right by 3 within 8 bits and mixed with the
                  // char just decoded, so each char depends on all earlier ones of its parity; a
                  // key of 1 rotates to 32 before that XOR.
                  evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
              } else {
                  chars[position] = (char) (c ^ oddKey);
                  oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
              }
          }
          // The interned result is stored so the next call for this index returns it without
          // decoding again.
          b[index] = new String(chars).intern();
      }
      return b[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so a checked exception passes through unchanged; the
      // RuntimeException return type lets callers write throw rethrow(x), which the compiler
      // treats as ending the path.
      throw (T) thrown;
  }
}
