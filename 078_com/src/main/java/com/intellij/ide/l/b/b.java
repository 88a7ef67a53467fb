/*
 * Runs account and consent operations in the background and returns their results as
 * CompletableFuture values. Each public method derives keys from its long argument and, depending
 * on a flag, checks on the calling thread that the component it needs was found at construction.
 * If the component is missing, the method logs an IllegalStateException and returns a future built
 * from a new _3. Otherwise it wraps the real steps in a ThrowableComputable and schedules it
 * through a call whose key-and-computable arguments match the private overload that runs work on
 * the shared executor. The steps are reflective calls whose Method objects and field values are
 * looked up by numeric key through p, and every InvocationTargetException is unwrapped so the real
 * cause propagates. Log and argument-error messages come from a string table that is decoded one
 * entry at a time on first use and then cached.
 */
package com.intellij.ide.l.b;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.proxy.l6;
import com.intellij.ide.proxy.lW;
import com.intellij.ide.proxy.lY;
import com.intellij.ide.proxy.la;
import com.intellij.ide.proxy.lb;
import com.intellij.ide.proxy.lc;
import com.intellij.ide.proxy.li;
import com.intellij.ide.proxy.lo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.p;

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

public class b
{
  /**
   * Class logger, created at the end of the static initializer once the string table is in place.
   */
  private static final Logger F;

  /**
   * The shared application thread pool from AppExecutorUtil, assigned in the constructor.
   * Instances submit to this common pool and create no threads of their own.
   */
  @NotNull
  private final ExecutorService b;
  /**
   * The connection passed to the constructor. It is null-checked as parameter index 0 before any
   * field is assigned.
   */
  @NotNull
  private final com.intellij.ide.consent.P n;

  /**
   * The provider is queried once in the constructor for the collection that the four nullable
   * component fields are picked from. It is parameter index 1 of the null checks.
   */
  @NotNull
  private final _h l;

  /**
   * The info object, checked as parameter index 2. It also supplies the argument array for the
   * provider query.
   */
  @NotNull
  private final com.intellij.ide.l.G p_2;

  /**
   * The first element of type li in the provider's collection, or null when there is none. The
   * methods whose presence check casts to li log an error and return the _3 future when it is
   * absent.
   */
  @Nullable
  private final li t;
  /**
   * The first lY element of the provider's collection, or null. The message-sending method and the
   * method that ends by opening a URL test for this type before scheduling.
   */
  @Nullable
  private final lY O;
  /**
   * The first lW element of the provider's collection, or null. The comment-sending method tests
   * for this type.
   */
  @Nullable
  private final lW y;
  /**
   * The first la element of the provider's collection, or null. The single-key entry method tests
   * for this type.
   */
  @Nullable
  private final la V;

  // Encrypted string table
  private static final String[] a;
  // Decoded strings, filled on first use
  private static final String[] c;

  static {
    // The table is stored in two blocks with different keys; each chunk after the first is preceded by its length.
    String[] decoded = new String[18];
    // count advances once per decoded chunk, so entries land in the array in the order their
    // chunks appear: the first block, then the second.
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '0';
    // offset starts at -1 because the loop increments it before every read. For the first chunk
    // this lands on 0; for every later chunk it steps past the length character.
    int offset = -1;
    // The block key is combined with a per-position mask for each character. The value 91 also
    // tells the loop that the second block has not been read yet.
    int key = 91;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      // A do-while runs its body before testing the condition, so every chunk is expected to hold
      // at least one character.
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk, and each character is
        // XORed with key ^ mask. Worked example: index 9 gives 9 % 7 = 2, so mask 114 is used.
        // Positions 0 and 3 share mask 78.
        switch (index % 7) {
          case 0: mask = 78; break;
          case 1: mask = 16; break;
          case 2: mask = 114; break;
          case 3: mask = 78; break;
          case 4: mask = 126; break;
          case 5: mask = 68; break;
          default: mask = 114; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // intern() makes equal decoded entries share a single String instance.
      decoded[count++] = new String(chars).intern();
      // Skipping chunkLength places offset on the next chunk's length character. That character is
      // read only while it is still inside the current block.
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Reaching the end of a block while still on key 91 means the second block comes next. On
      // key 92 both blocks are done and the loop stops.
      if (key != 91) {
        break;
      }
      // The second block starts with a fixed first-chunk length of 16 and uses key 92. offset is
      // reset to -1 for the same pre-increment reason as the first block.
      data = "";
      dataLength = data.length();
      chunkLength = '\u0010';
      offset = -1;
      key = 92;
    }
    // The table is published only after both blocks are decoded. c has the same 18 slots and
    // starts with every slot null, which a() treats as not yet decoded.
    a = decoded;
    c = new String[18];
    F = Logger.getInstance(b.class);
  }

  /**
   * Builds the instance from a connection, a provider and an info object. permit is used only for
   * lookups: it is XORed into lookupKey for the provider query and passed to p.d to select the
   * Method to call. Each null check calls l(int), which always throws IllegalArgumentException, so
   * no field is ever assigned from a null argument.
   */
  public b (@NotNull com.intellij.ide.consent.P connection, @NotNull long permit, @NotNull _h provider, @NotNull com.intellij.ide.l.G info)
  {
    // The whole body sits inside one try, so any throwable, checked or not, leaves through
    // sneakyThrow unchanged. The same wrapper surrounds the body of every method below.
    try {
      long lookupKey = permit ^ 0x1e4082553e3aL;
      if (connection == null) {
        l(0);
      }
      if (provider == null) {
        l(1);
      }
      if (info == null) {
        l(2);
      }
      this.b = AppExecutorUtil.getAppExecutorService();
      this.n = connection;
      this.l = provider;
      this.p_2 = info;
      // The provider is queried reflectively with arguments built from info. Unwrapping the
      // InvocationTargetException lets callers see the provider's own exception instead of the
      // reflection wrapper, and this pattern repeats for every reflective call in the class.
      Object[] args = p.a(info, lookupKey);
      Method method = p.d(-4131098620433415443L, permit);
      Collection components;
      try {
        components = (Collection) method.invoke(provider, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.find returns the first matching element or null. Each field therefore holds
      // at most one component, and the collection's order decides which one when several share a
      // type. An element that implements two of these types lands in both fields.
      this.O = (lY) ContainerUtil.find(components, component -> component instanceof lY);
      this.t = (li) ContainerUtil.find(components, component -> component instanceof li);
      this.y = (lW) ContainerUtil.find(components, component -> component instanceof lW);
      this.V = (la) ContainerUtil.find(components, component -> component instanceof la);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Prepares and schedules a request for the given items after checking an acceptance answer and a
   * state on the caller's thread. Every subkey below is the packed key XORed with a fixed
   * constant, so each subkey changes when either permit or dialogClient changes. A failed check
   * comes back as a future from a static reflective call; it is not thrown.
   */
  public CompletableFuture l (long permit, List items, char dialogClient)
  {
    try {
      // Packs permit into the upper bits and the char into the low 16 bits. Worked example: permit
      // 0x3 and dialogClient 0x5 give 0x3 << 16 = 0x30000, and << 48 >>> 48 keeps only the char's
      // low 16 bits, 0x5, so key = 0x30005.
      long key = permit << 16 | (long) dialogClient << 48 >>> 48;
      long messageKey = key ^ 0x260ae786b427L;
      long stateKey = key ^ 0x318d5d18bd64L;
      long sessionKey = key ^ 0x7a6f3d96ad89L;
      long requestKey = key ^ 0x593097af7e61L;
      long runKey = key ^ 0x249028b052aeL;
      // When the flag from s.t() is true, the labeled block is left at once, and the future built
      // from a new _3 is returned without reading any component.
      boolean skip = s.t();
      fail: {
        if (skip) {
          break fail;
        }
        // accepted starts as the component value read by key. It is replaced by the result of a
        // call on items only when dialogClient is above zero, and the Boolean cast below expects
        // that call's result.
        Object accepted = (li) p.c(685267051609815665L, key).get(this);
        if (dialogClient > '\0') {
          // A missing li component is logged as an IllegalStateException with a table message.
          // break fail then returns the same _3 future as the flag path.
          if (accepted == null) {
            ((Logger) p.c(688293007961948979L, key).get(null))
                    .error(new IllegalStateException(a(1016841060 - (char) -1509,
                    -1016841060 - -(char) -3948, (int) key)));
            break fail;
          }
          Object[] args = p.a(a(1016841060 - (char) -1508, 1016709990 + (char) -3261, (int) key));
          Method method = p.d(705293306588761564L, key);
          try {
            // The call uses the items list as its receiver and passes one decoded table string as
            // its argument.
            accepted = method.invoke(items, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean booleanValue = (Boolean) accepted;
        // A false answer ends the method here. A message is built by a static call from a table
        // string, messageKey and an empty argument array, wrapped in an IllegalStateException, and
        // handed to another static call whose future is returned. Nothing is scheduled.
        if (!booleanValue) {
          Object[] messageArgs = p.a(a(1016841060 - (char) -1511, -1016709990 + -(char) -5575, (int) key),
                  messageKey, new Object[0]);
          Method messageMethod = p.d(737541099082774400L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failArgs = p.a(new IllegalStateException(message));
          Method failMethod = p.d(655106176187989295L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The state is read from the object at the same key that the connection is read from
        // below.
        Object stateSource = p.c(688208702220850328L, key).get(this);
        Object[] stateArgs = p.a(stateKey);
        Method stateMethod = p.d(785524300425823783L, key);
        com.intellij.ide.consent.O state;
        try {
          state = (com.intellij.ide.consent.O) stateMethod.invoke(stateSource, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The state is compared by reference with a static value. Any other state produces the
        // same kind of early future as a false acceptance answer, with a different table message.
        if (state != (com.intellij.ide.consent.O) p.c(731901268146333203L, key).get(null)) {
          Object[] messageArgs = p.a(a(1016841060 - (char) -1510, -1016841060 - -(char) -8230, (int) key),
                  messageKey, new Object[0]);
          Method messageMethod = p.d(737541099082774400L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failArgs = p.a(new IllegalStateException(message));
          Method failMethod = p.d(655106176187989295L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A session is fetched from the connection only after both checks pass. It is read on the
        // caller's thread before scheduling, so the request carries the session that exists at
        // call time.
        Object connection = p.c(688208702220850328L, key).get(this);
        Object[] sessionArgs = p.a(sessionKey);
        Method sessionMethod = p.d(737313806421042930L, key);
        n session;
        try {
          session = (n) sessionMethod.invoke(connection, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The request bundles requestKey, the session, a static l6 value and the caller's items
        // list.
        com.intellij.ide.l.l._K request = new com.intellij.ide.l.l._K(requestKey, session,
                (l6) p.c(785846547868980609L, key).get(null), items);
        // The background step submits the request to a keyed store and then resolves the result
        // through a call on this whose arguments, a key and the store, match the private l(long,
        // Q) overload. The lambda uses its own fixed seed for lookups instead of the caller's key,
        // and submission comes before the result call.
        Object[] runArgs = p.a(runKey, (ThrowableComputable) () -> {
          long seed = 95764571111577L;
          long submitKey = seed ^ 0x1f9ce30829bL;
          long resultKey = seed ^ 0x450ea8f1728eL;
          Object store = p.c(4791474460175643021L, seed).get(this);
          Object[] submitArgs = p.a(submitKey, request);
          Method submitMethod = p.d(4689721862222972970L, seed);
          try {
            submitMethod.invoke(store, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = p.a(resultKey, p.c(4791474460175643021L, seed).get(this));
          Method resultMethod = p.d(4787541840124909250L, seed);
          try {
            return (com.intellij.jbaccount.F.O) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        });
        // The arguments, a key and the computable, match the private overload that hands the
        // computable to the executor and returns its future immediately.
        Method runMethod = p.d(688480497260745341L, key);
        try {
          return (CompletableFuture) runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached through the flag or a missing component. A new _3 is passed to a static call, and
      // that call's future is returned.
      Object[] args = p.a(new _3());
      Method method = p.d(655106176187989295L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Schedules a sequence that reads a value from a keyed object, passes it back into a target,
   * resolves an entry, and then makes a follow-up call whose arguments match the private l(lY,
   * long) overload that opens URLs in the browser. The lY presence check runs only when s.l() is
   * true. The caller's key is used directly, with no char packed into it.
   */
  public CompletableFuture O (long key)
  {
    try {
      long runKey = key ^ 0xff95be9282bL;
      boolean checked = s.l();
      if (checked) {
        if ((lY) p.c(8289186627598585899L, key).get(this) == null) {
          ((Logger) p.c(8288986926731262390L, key).get(null))
                  .error(new IllegalStateException(a(1338224700 + 908, -1338224700 - 11194, (int) key)));
          Object[] args = p.a(new _3());
          Method method = p.d(8327803262598121386L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] runArgs = p.a(runKey, (ThrowableComputable) () -> {
        long seed = 18363682255803L;
        long sourceKey = seed ^ 0x5fef848c4860L;
        long packedBindKey = seed ^ 0x55f6062c2f69L;
        // A packed key splits into a long and a char: >>> 16 keeps the upper bits, and << 48 >>>
        // 48 keeps the low 16 bits. Worked example: 0x10002 yields bindKey 0x1 and bindPart 0x2.
        long bindKey = packedBindKey >>> 16;
        int bindPart = (int) (packedBindKey << 48 >>> 48);
        long entryKey = seed ^ 0x2a5e50ec1acL;
        long openKey = seed ^ 0x118925de1c7cL;
        // target and holder are two separate reads at the same key. The value found through holder
        // is then passed into target together with the split key.
        Object target = p.c(-1057706057631853968L, seed).get(this);
        Object holder = p.c(-1057706057631853968L, seed).get(this);
        Object[] sourceArgs = p.a(sourceKey);
        Method sourceMethod = p.d(-994668105229575576L, seed);
        Object found;
        try {
          found = sourceMethod.invoke(holder, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] bindArgs = p.a(found, bindKey, (char) bindPart);
        Method bindMethod = p.d(-950980642660793047L, seed);
        try {
          bindMethod.invoke(target, bindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The entry is resolved before the follow-up call but returned after it, so the future
        // completes with the entry only if the follow-up finishes without throwing.
        Object[] entryArgs = p.a(entryKey, p.c(-1057706057631853968L, seed).get(this));
        Method entryMethod = p.d(-1057637434322803232L, seed);
        com.intellij.jbaccount.F.O entry;
        try {
          entry = (com.intellij.jbaccount.F.O) entryMethod.invoke(this, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] openArgs = p.a(p.c(-1057706057631853968L, seed).get(this), openKey);
        Method openMethod = p.d(-1057871295909316716L, seed);
        try {
          openMethod.invoke(this, openArgs);
          return entry;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method runMethod = p.d(8289106235515185400L, key);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * For each entry that passes the lb check below, opens a URL in the browser. A static call first
   * turns source into a chain value, and the Function, Predicate and Consumer lambdas are then
   * passed, in that order, to calls on the successive results.
   */
  private void l (lY source, long key)
  {
    try {
      Object[] args = p.a(source);
      Method method = p.d(-1276518565190163133L, key);
      Object chain;
      try {
        chain = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each element is mapped through a call on it, using the argument array from p.d().
      // Function.apply declares no checked exceptions, so the lambda routes throwables through
      // sneakyThrow.
      Object[] mapArgs = p.a((Function<lY, com.intellij.jbaccount.F.O>) resolver -> {
        try {
          long seed = 47933521825514L;
          Object[] entryArgs = p.d();
          Method entryMethod = p.d(-8112816040626197120L, seed);
          try {
            return (com.intellij.jbaccount.F.O) entryMethod.invoke(resolver, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Method mapMethod = p.d(-1272501094887662007L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(chain, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An entry passes only if it is an lb and its state, queried with a fresh lo, returns a
      // value equal to Boolean.TRUE. Boolean.TRUE.equals is false for null and for any non-Boolean
      // value. When s.t() is false, entries that are not lb are rejected before the cast.
      Object[] filterArgs = p.a((Predicate<com.intellij.jbaccount.F.O>) entry -> {
        try {
          long seed = 7300332045753L;
          long stateKey = seed ^ 0x7cf5eae2270cL;
          long flagKey = seed ^ 0x2d061fa26dd3L;
          boolean skip = s.t();
          if (!skip && !(entry instanceof lb)) {
            return false;
          }
          lb licensed = (lb) entry;
          Boolean expected = Boolean.TRUE;
          Object[] stateArgs = p.a(stateKey);
          Method stateMethod = p.d(-4262511543833433329L, seed);
          Object state;
          try {
            state = stateMethod.invoke(licensed, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = p.a(flagKey, new lo());
          Method flagMethod = p.d(-4262391002273399909L, seed);
          Object flag;
          try {
            flag = flagMethod.invoke(state, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return expected.equals(flag);
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Method filterMethod = p.d(-1272344640589786979L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The consumer never reads its entry. The details and the number come from source, and the
      // base string comes from the connection, so every passing entry opens a URL built from the
      // same sources.
      Object[] browseArgs = p.a((Consumer<com.intellij.jbaccount.F.O>) entry -> {
        try {
          long seed = 129650189180995L;
          long packedDetailsKey = seed ^ 0x76ba4ebf177bL;
          long detailsKey = packedDetailsKey >>> 16;
          int detailsPart = (int) (packedDetailsKey << 48 >>> 48);
          long packedNumberKey = seed ^ 0x74574fc4d8aaL;
          long numberKey = packedNumberKey >>> 16;
          int numberPart = (int) (packedNumberKey << 48 >>> 48);
          long baseKey = seed ^ 0x7dde012f9985L;
          long packedBuilderKey = seed ^ 0x6846b9f8f2daL;
          long builderKey = packedBuilderKey >>> 16;
          int builderPart = (int) (packedBuilderKey << 48 >>> 48);
          long configKey = seed ^ 0xe1db2594aL;
          long packedPathKey = seed ^ 0x25a596f09e19L;
          long pathKey = packedPathKey >>> 16;
          int pathPart = (int) (packedPathKey << 48 >>> 48);
          long packedUrlKey = seed ^ 0x6c8c82cf1925L;
          long urlKey = packedUrlKey >>> 16;
          int urlPart = (int) (packedUrlKey << 48 >>> 48);
          Object[] detailsArgs = p.a(detailsKey, (char) detailsPart);
          Method detailsMethod = p.d(-6789260061229321631L, seed);
          Object details;
          try {
            details = detailsMethod.invoke(source, detailsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] numberArgs = p.a(numberKey, (char) numberPart);
          Method numberMethod = p.d(-6789622515566646996L, seed);
          int number;
          try {
            number = (Integer) numberMethod.invoke(details, numberArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The number becomes decimal text, so 42 becomes "42", before it goes into the URL call.
          String numberText = Integer.toString(number);
          boolean skip = s.t();
          Object connection = p.c(-6725791677481442705L, seed).get(this);
          Object[] baseArgs = p.a(baseKey);
          Method baseMethod = p.d(-6789203718830033940L, seed);
          String base;
          try {
            base = (String) baseMethod.invoke(connection, baseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The URL comes from a chain of calls: a static builder, then a configured value, then a
          // value with a path. The final call receives base, the split char, the number text and a
          // null fifth argument.
          Object[] builderArgs = p.a(builderKey, (char) builderPart);
          Method builderMethod = p.d(-6833876512778987409L, seed);
          Object builder;
          try {
            builder = builderMethod.invoke(null, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] configArgs = p.a(configKey);
          Method configMethod = p.d(-6833718864040789292L, seed);
          Object configured;
          try {
            configured = configMethod.invoke(builder, configArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = p.a(pathKey, (char) pathPart);
          Method pathMethod = p.d(-6834075143238291343L, seed);
          Object withPath;
          try {
            withPath = pathMethod.invoke(configured, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] urlArgs = p.a(urlKey, base, (char) urlPart, numberText, null);
          Method urlMethod = p.d(-6789726972854241415L, seed);
          String url;
          try {
            url = (String) urlMethod.invoke(withPath, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null URL is dropped silently only when s.t() is false. Otherwise BrowserUtil.browse
          // hands the URL to the system's browser.
          if (!skip && url == null) {
            return;
          }
          BrowserUtil.browse(url);
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Method browseMethod = p.d(-1272447200307256026L, key);
      try {
        browseMethod.invoke(filtered, browseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Schedules the same submit-then-resolve step as the items overload above, but checks only that
   * the li component exists. There is no acceptance check and no state comparison.
   */
  public CompletableFuture t (List items, long permit, char dialogClient)
  {
    try {
      // Uses the same packing as the items overload above: permit in the upper bits, and the
      // char's 16 bits at the bottom.
      long key = permit << 16 | (long) dialogClient << 48 >>> 48;
      long sessionKey = key ^ 0x4ca98fe0c6a0L;
      long requestKey = key ^ 0x6ff625d91548L;
      long runKey = key ^ 0x12569ac63987L;
      boolean skip = s.t();
      fail: {
        if (skip) {
          break fail;
        }
        // A missing li component is logged with its own table message, and control then falls
        // through to the _3 future after the labeled block.
        if ((li) p.c(7109978772661408088L, key).get(this) == null) {
          ((Logger) p.c(7107938184868358170L, key).get(null))
                  .error(new IllegalStateException(a(-1897107180 - -12624, 1897107180 - 22854, (int) key)));
          break fail;
        }
        // As in the items overload, the session is read on the caller's thread, so the request
        // carries the session that exists at call time.
        Object connection = p.c(7107864307249102769L, key).get(this);
        Object[] sessionArgs = p.a(sessionKey);
        Method sessionMethod = p.d(6994725492834291163L, key);
        n session;
        try {
          session = (n) sessionMethod.invoke(connection, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.l.l._K request = new com.intellij.ide.l.l._K(requestKey, session,
                (l6) p.c(7048069509387452453L, key).get(null), items);
        // The store is read by key once for the submission and again for the result call.
        // Submission runs first within the same background task.
        Object[] runArgs = p.a(runKey, (ThrowableComputable) () -> {
          long seed = 33761216579247L;
          long submitKey = seed ^ 0x4855865c84adL;
          long resultKey = seed ^ 0xca2e09d74b8L;
          Object store = p.c(4920452036959156155L, seed).get(this);
          Object[] submitArgs = p.a(submitKey, request);
          Method submitMethod = p.d(5126068910982106652L, seed);
          try {
            submitMethod.invoke(store, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = p.a(resultKey, p.c(4920452036959156155L, seed).get(this));
          Method resultMethod = p.d(4919771772562903284L, seed);
          try {
            return (com.intellij.jbaccount.F.O) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        });
        Method runMethod = p.d(7108034380290111828L, key);
        try {
          return (CompletableFuture) runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached through the flag from s.t() or a missing li component.
      Object[] args = p.a(new _3());
      Method method = p.d(7079185128906233350L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Registers cb in a keyed store in the background and completes with the value the private
   * result overload returns, cast back to the callback type. The scheduling branch runs only when
   * dialogClient is above zero. When s.l() is false, the li presence check is skipped.
   */
  public CompletableFuture l (@NotNull long permit, char dialogClient, @NotNull com.intellij.ide.l.l.b cb)
  {
    try {
      long key = permit << 16 | (long) dialogClient << 48 >>> 48;
      long runKey = key ^ 0x3fb7414c03b0L;
      boolean checked = s.l();
      // A null cb leads to a static call with index 3, whose argument matches l(int), the
      // argument-error helper.
      if (cb == null) {
        Object[] args = p.a(3);
        Method method = p.d(6381730949246642034L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = this;
      if (dialogClient > '\0') {
        if (checked && (li) p.c(6385143194740796271L, key).get(this) == null) {
          ((Logger) p.c(6382539652649800237L, key).get(null))
                  .error(new IllegalStateException(a(1432726170 + (char) -4679,
                  -1432857240 - -(char) -17879, (int) key)));
          Object[] args = p.a(new _3());
          Method method = p.d(6343738713132313649L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Registration comes before the result lookup. Note that cb is passed first and the key
        // second, the reverse of the order used for the other store calls.
        Object[] runArgs = p.a(runKey, (ThrowableComputable) () -> {
          long seed = 56090039940772L;
          long registerKey = seed ^ 0x57d49cfb5919L;
          long resultKey = seed ^ 0x21153f28c4b3L;
          Object store = p.c(-845594015750846544L, seed).get(this);
          Object[] registerArgs = p.a(cb, registerKey);
          Method registerMethod = p.d(-578456107440106153L, seed);
          try {
            registerMethod.invoke(store, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = p.a(resultKey, p.c(-845594015750846544L, seed).get(this));
          Method resultMethod = p.d(-842832924533415681L, seed);
          Object entry;
          try {
            entry = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (com.intellij.ide.l.l.b) entry;
        });
        Method runMethod = p.d(6382694111534547811L, key);
        try {
          result = runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Sends the trimmed message through a keyed store in the background, then confirms the outcome
   * before resolving an entry. A zero or negative key skips the scheduling branch. Confirmation
   * either reads an lb flag directly or waits on a background refresh, and any q failure from that
   * phase is thrown afterwards.
   */
  public CompletableFuture l (@NotNull String message, long key)
  {
    try {
      long runKey = key ^ 0x271e7ef4a391L;
      boolean checked = s.l();
      if (message == null) {
        // Index 4 selects the argument-error message parts for the message parameter.
        Object[] args = p.a(4);
        Method method = p.d(-526517817259931821L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = this;
      if (key > 0L) {
        if (checked && (lY) p.c(-526019870468138095L, key).get(this) == null) {
          ((Logger) p.c(-526273173500333556L, key).get(null))
                  .error(new IllegalStateException(a(1792906530 + (char) -23728,
                  -1792906530 + -(char) -17618, (int) key)));
          Object[] args = p.a(new _3());
          Method method = p.d(-565091703294424048L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = p.a(runKey, (ThrowableComputable) () -> {
          long seed = 130545692448317L;
          long packedSendKey = seed ^ 0x33feaf4dcaefL;
          long sendKey = packedSendKey >>> 16;
          int sendPart = (int) (packedSendKey << 48 >>> 48);
          long stateKey = seed ^ 0xced5ef0f488L;
          long flagKey = seed ^ 0x5d1eabb0be57L;
          long waitKey = seed ^ 0x3751e2754ff6L;
          long entryKey = seed ^ 0x64ad4c6f242aL;
          // enabled is read inside the task, so it reflects the flag when the task runs on the
          // executor, not when the method was called.
          boolean enabled = s.l();
          Object store = p.c(1500864129910634486L, seed).get(this);
          // trim() strips leading and trailing whitespace, so "  hi " is sent as "hi", together
          // with the split send key.
          Object[] sendArgs = p.a(message.trim(), sendKey, (char) sendPart);
          Method sendMethod = p.d(1678459666315583663L, seed);
          try {
            sendMethod.invoke(store, sendArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // failure stays null unless a q is returned by the refresh or taken from the state.
          com.intellij.ide.l.q failure = null;
          // Any failure while checking the outcome is ignored.
          try {
            Object current = p.c(1500864129910634486L, seed).get(this);
            Object[] currentArgs = p.d();
            Method currentMethod = p.d(1710842188885718359L, seed);
            com.intellij.jbaccount.F.O state;
            try {
              state = (com.intellij.jbaccount.F.O) currentMethod.invoke(current, currentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // When enabled, the current state counts as confirmed only if it is an lb whose flag,
            // queried with a fresh lo, equals Boolean.TRUE. This is the same test the URL filter
            // applies.
            if (enabled) {
              boolean confirmed = false;
              if (state instanceof lb) {
                lb licensed = (lb) state;
                Boolean expected = Boolean.TRUE;
                Object[] stateArgs = p.a(stateKey);
                Method stateMethod = p.d(1683488972797163659L, seed);
                Object licenseState;
                try {
                  licenseState = stateMethod.invoke(licensed, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] flagArgs = p.a(flagKey, new lo());
                Method flagMethod = p.d(1683363227913611295L, seed);
                Object flag;
                try {
                  flag = flagMethod.invoke(licenseState, flagArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                confirmed = expected.equals(flag);
              }
              if (!confirmed) {
                // The refresh task returns a q failure as its value instead of throwing it, so the
                // waiting step receives it as an ordinary result and can store it in failure. A
                // successful refresh yields null.
                Object[] waitArgs = p.a(waitKey, (ThrowableComputable) () -> {
                  long innerSeed = 44541573821715L;
                  long refreshKey = innerSeed ^ 0x38a25702597aL;
                  try {
                    Object refreshTarget = p.c(8645360701675508952L, innerSeed).get(this);
                    Object[] refreshArgs = p.a(refreshKey);
                    Method refreshMethod = p.d(8644847729559452927L, innerSeed);
                    try {
                      refreshMethod.invoke(refreshTarget, refreshArgs);
                      return null;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (com.intellij.ide.l.q refreshFailure) {
                    return refreshFailure;
                  }
                });
                // The wait call uses the key-and-computable shape of the scheduling overload, so
                // the refresh runs as a separate executor task. The call on the pending value then
                // receives 5000 and TimeUnit.MILLISECONDS, which is five seconds, and its result
                // is taken as the outcome.
                Method waitMethod = p.d(1501364009096957733L, seed);
                Object pending;
                try {
                  pending = waitMethod.invoke(this, waitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] timeoutArgs = p.a(5000L, TimeUnit.MILLISECONDS);
                Method timeoutMethod = p.d(1500911774363213044L, seed);
                Object outcome;
                try {
                  outcome = timeoutMethod.invoke(pending, timeoutArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                failure = (com.intellij.ide.l.q) outcome;
              }
            } else {
              // When the flag is off, the state itself is cast to q and becomes the failure.
              failure = (com.intellij.ide.l.q) state;
            }
          } catch (Throwable ignored) {
          }
          // failure is thrown when one was recorded, and also on every run where enabled is false.
          // Only an enabled run with no recorded failure goes on to resolve the entry.
          if (!enabled || failure != null) {
            throw failure;
          }
          // The store is read again by key, and its entry is resolved through the call whose
          // arguments match the private l(long, Q) overload.
          Object[] entryArgs = p.a(entryKey, p.c(1500864129910634486L, seed).get(this));
          Method entryMethod = p.d(1501073425209835622L, seed);
          try {
            return (com.intellij.jbaccount.F.O) entryMethod.invoke(this, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        });
        Method runMethod = p.d(-526082422232177854L, key);
        try {
          result = runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Fetches a list in the background through a fresh request. The store's current
   * com.intellij.ide.l.l.b value is saved, a request without items is submitted, the list is read,
   * and the saved value is put back before the list is returned. When s.t() is false, the li
   * component must exist.
   */
  public CompletableFuture t (long key)
  {
    try {
      long runKey = key ^ 0x2fd2c5add3b0L;
      boolean skip = s.t();
      if (!skip) {
        if ((li) p.c(-8602854393208439953L, key).get(this) == null) {
          ((Logger) p.c(-8605457930987732435L, key).get(null))
                  .error(new IllegalStateException(a(-779604360 + -(char) -6619, 779735430 - (char) -3595,
                  (int) key)));
          Object[] args = p.a(new _3());
          Method method = p.d(-8644258325048525775L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] runArgs = p.a(runKey, (ThrowableComputable) () -> {
        long seed = 21613304455233L;
        long packedCurrentKey = seed ^ 0x7834babd9063L;
        long currentKey = packedCurrentKey >>> 16;
        int currentPart = (int) (packedCurrentKey << 48 >>> 48);
        long sessionKey = seed ^ 0xcbdc3a606adL;
        long packedRequestKey = seed ^ 0x1eb7b96e921dL;
        long requestKey = packedRequestKey >>> 16;
        int requestPart = (int) (packedRequestKey << 48 >>> 48);
        long submitKey = seed ^ 0x45491e5b6243L;
        long packedItemsKey = seed ^ 0x99f4012a062L;
        long itemsKey = packedItemsKey >>> 16;
        int itemsPart = (int) (packedItemsKey << 48 >>> 48);
        long restoreKey = seed ^ 0x777fdb490ffcL;
        Object store = p.c(-6726416235941342891L, seed).get(this);
        // The value read here is the one restored at the end, so the submission and the list read
        // below happen while the store may hold a different value.
        Object[] currentArgs = p.a(currentKey, (char) currentPart);
        Method currentMethod = p.d(-6790483851812040816L, seed);
        com.intellij.ide.l.l.b previous;
        try {
          previous = (com.intellij.ide.l.l.b) currentMethod.invoke(store, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object submitTarget = p.c(-6726416235941342891L, seed).get(this);
        Object connection = p.c(-6725715951863169092L, seed).get(this);
        Object[] sessionArgs = p.a(sessionKey);
        Method sessionMethod = p.d(-6836743704086639146L, seed);
        n session;
        try {
          session = (n) sessionMethod.invoke(connection, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This _K constructor takes the split key, its char part and the session, with no items
        // list, unlike the two request-building methods above.
        Object[] submitArgs = p.a(submitKey, new com.intellij.ide.l.l._K(requestKey, (char) requestPart, session));
        Method submitMethod = p.d(-6787635337737475854L, seed);
        try {
          submitMethod.invoke(submitTarget, submitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object itemsSource = p.c(-6726416235941342891L, seed).get(this);
        Object[] itemsArgs = p.a(itemsKey, (char) itemsPart);
        Method itemsMethod = p.d(-6838966934220825663L, seed);
        List loaded;
        try {
          loaded = (List) itemsMethod.invoke(itemsSource, itemsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Restoring comes last, after the list read. It sits outside any finally block, so it runs
        // only when the steps before it complete.
        Object restoreTarget = p.c(-6726416235941342891L, seed).get(this);
        Object[] restoreArgs = p.a(previous, restoreKey);
        Method restoreMethod = p.d(-6837087007117491278L, seed);
        try {
          restoreMethod.invoke(restoreTarget, restoreArgs);
          return loaded;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method runMethod = p.d(-8605268244810476701L, key);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Opens the dialog object, sends a comment request whose callback runs onSuccess on a non-null
   * reply, and completes with the resolved proxy E value. A null comment leads to a static call
   * with index 5. A char is never negative, so the clientInfo >= '\0' test is always true and the
   * branch is always entered.
   */
  public CompletableFuture l (@NotNull long permit, @NotNull @Nullable String comment, @Nullable Runnable onSuccess, char clientInfo)
  {
    try {
      long key = permit << 16 | (long) clientInfo << 48 >>> 48;
      long runKey = key ^ 0x1935615a563aL;
      boolean checked = s.l();
      if (comment == null) {
        Object[] args = p.a(5);
        Method method = p.d(944156126589498104L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = this;
      if (clientInfo >= '\0') {
        // When s.l() is true, a missing lW component is logged and the _3 future is returned
        // without scheduling anything.
        if (checked && (lW) p.c(944492559285169242L, key).get(this) == null) {
          ((Logger) p.c(943912579114141607L, key).get(null))
                  .error(new IllegalStateException(a(1970375310 - (char) -17227,
                  -1970375310 - -(char) -6999, (int) key)));
          Object[] args = p.a(new _3());
          Method method = p.d(973721166243133883L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = p.a(runKey, (ThrowableComputable) () -> {
          long seed = 13252400905465L;
          long openKey = seed ^ 0x20e6972e40bfL;
          long commentKey = seed ^ 0x278062b43280L;
          long sendKey = seed ^ 0x56fee2a83949L;
          long resultKey = seed ^ 0x1e1bd56aceeeL;
          long packedRetryKey = seed ^ 0x2c0ae102a677L;
          long retryKey = packedRetryKey >>> 16;
          int retryPart = (int) (packedRetryKey << 48 >>> 48);
          long detailKey = seed ^ 0x7fc437bacab8L;
          long closeKey = seed ^ 0x43fdaf12516aL;
          boolean skip = s.t();
          try {
            Object dialog = p.c(-138531693629022382L, seed).get(this);
            Object[] openArgs = p.a(openKey);
            Method openMethod = p.d(-183484717753107357L, seed);
            try {
              openMethod.invoke(dialog, openArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object sendTarget = p.c(-138531693629022382L, seed).get(this);
            // The reply consumer returns early on a null reply. When s.l() is true, it also
            // returns if onSuccess is null. Otherwise onSuccess runs on the thread that delivers
            // the reply.
            Object[] sendArgs = p.a(new com.intellij.ide.l.l._W(comment, (Consumer<lc>) reply -> {
              try {
                long replySeed = 21757342063691L;
                boolean checkCallback = s.l();
                if (reply == null) {
                  return;
                }
                if (checkCallback && onSuccess == null) {
                  return;
                }
                onSuccess.run();
              } catch (Throwable e) {
                throw sneakyThrow(e);
              }
            }, commentKey), sendKey);
            Method sendMethod = p.d(-183450786487405649L, seed);
            try {
              sendMethod.invoke(sendTarget, sendArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The resolved value is cast to com.intellij.ide.proxy.E. On this success path the
            // dialog object is never closed.
            Object[] resultArgs = p.a(resultKey, p.c(-138531693629022382L, seed).get(this));
            Method resultMethod = p.d(-139443477616481630L, seed);
            Object entry;
            try {
              entry = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return (com.intellij.ide.proxy.E) entry;
          } catch (com.intellij.ide.l.h failure) {
            // An h failure closes the dialog object only when s.t() is false and the failure is
            // either retryable or has no detail text. Worked cases: retryable true closes;
            // retryable false with a null detail closes; retryable false with detail "x" leaves it
            // open. The failure is rethrown in every case.
            if (!skip) {
              Object[] retryArgs = p.a(retryKey, (char) retryPart);
              Method retryMethod = p.d(-178743669311813130L, seed);
              boolean retryable;
              try {
                retryable = (Boolean) retryMethod.invoke(failure, retryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              boolean close = retryable;
              if (!retryable) {
                Object[] detailArgs = p.a(detailKey);
                Method detailMethod = p.d(-178143166233258034L, seed);
                String detail;
                try {
                  detail = (String) detailMethod.invoke(failure, detailArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                close = detail == null;
              }
              if (close) {
                Object closeTarget = p.c(-138531693629022382L, seed).get(this);
                Object[] closeArgs = p.a(closeKey);
                Method closeMethod = p.d(-178047313312770516L, seed);
                try {
                  closeMethod.invoke(closeTarget, closeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // A throw from one catch clause is not caught by a sibling clause, so the Throwable
            // clause below does not close the dialog a second time for an h failure.
            throw failure;
          } catch (Throwable e) {
            // Any other throwable always closes the dialog object before being rethrown. If the
            // close call itself throws, that exception replaces the original one.
            Object closeTarget = p.c(-138531693629022382L, seed).get(this);
            Object[] closeArgs = p.a(closeKey);
            Method closeMethod = p.d(-178047313312770516L, seed);
            try {
              closeMethod.invoke(closeTarget, closeArgs);
            } catch (InvocationTargetException closeError) {
              throw closeError.getTargetException();
            }
            throw e;
          }
        });
        Method runMethod = p.d(944002166810007273L, key);
        try {
          result = runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Resolves an entry in the background from the object at a keyed field through the private
   * result overload. When s.t() is false, the la component must exist.
   */
  public CompletableFuture l (long key)
  {
    try {
      long runKey = key ^ 0x7a87b75e8d19L;
      boolean skip = s.t();
      if (!skip) {
        if ((la) p.c(-3010239100062480451L, key).get(this) == null) {
          ((Logger) p.c(-3010074917298512764L, key).get(null))
                  .error(new IllegalStateException(a(-1552655220 - 17809, -1552655220 - 23590, (int) key)));
          Object[] args = p.a(new _3());
          Method method = p.d(-2981319666066546024L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] runArgs = p.a(runKey, (ThrowableComputable) () -> {
        long seed = 105464870163969L;
        // The subkey is computed inline from the lambda's own seed rather than from the caller's
        // key.
        Object[] entryArgs = p.a(seed ^ 0x4dfd31d06416L, p.c(6118738206354326894L, seed).get(this));
        Method entryMethod = p.d(6118363310729855066L, seed);
        try {
          return (com.intellij.jbaccount.F.O) entryMethod.invoke(this, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method runMethod = p.d(-3009909461219537462L, key);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Registers component in a registry together with a second keyed value, then looks up a binding
   * by that same value and unwraps it into an F.O entry. For a positive key, a missing binding
   * gives null when s.t() is false. For a zero or negative key, the binding is returned as read,
   * without unwrapping.
   */
  @Nullable
  private com.intellij.jbaccount.F.O l (long key, com.intellij.ide.l.Q component) throws Exception
  {
    try {
      long registerKey = key ^ 0x63ffe189c1d7L;
      long packedLookupKey = key ^ 0x653430a9935eL;
      long lookupKey = packedLookupKey >>> 16;
      int lookupPart = (int) (packedLookupKey << 48 >>> 48);
      long entryKey = key ^ 0x1b02260e4774L;
      Object registry = p.c(3530031010145824321L, key).get(this);
      // The value at the second key is read separately for the registration and for the lookup,
      // and registration runs first.
      Object[] registerArgs = p.a(p.c(3530074330073870395L, key).get(this), registerKey, component);
      Method registerMethod = p.d(3717839424153214042L, key);
      try {
        registerMethod.invoke(registry, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean skip = s.t();
      Object lookupTarget = p.c(3530031010145824321L, key).get(this);
      // The lookup key is split into a long and its low 16-bit char, in the same way as the other
      // packed keys.
      Object[] lookupArgs = p.a(lookupKey, (char) lookupPart, p.c(3530074330073870395L, key).get(this));
      Method lookupMethod = p.d(3704446461818130353L, key);
      com.intellij.ide.l.B binding;
      try {
        binding = (com.intellij.ide.l.B) lookupMethod.invoke(lookupTarget, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = binding;
      // Only a positive key leads to the unwrapping call on the binding.
      if (key > 0L) {
        if (!skip && binding == null) {
          return null;
        }
        Object[] entryArgs = p.a(entryKey);
        Method entryMethod = p.d(3717275665674052352L, key);
        try {
          result = entryMethod.invoke(binding, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (com.intellij.jbaccount.F.O) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Runs the computation on the executor and hands its result or failure to the returned future.
  private CompletableFuture l (long key, ThrowableComputable computable)
  {
    try {
      // The future is created before submission and returned as soon as the executor call returns,
      // usually before the computation has run. Completion happens later on the executor thread.
      CompletableFuture future = new CompletableFuture<>();
      Object executor = p.c(6566990115826002501L, key).get(this);
      Object[] args = p.a((Runnable) () -> {
        try {
          long seed = 14663540059608L;
          long packedNotifyKey = seed ^ 0x6626ab8837b0L;
          long notifyKey = packedNotifyKey >>> 16;
          int notifyPart = (int) (packedNotifyKey << 48 >>> 48);
          try {
            // compute() runs first, so a value is passed to the future only after compute()
            // returns normally.
            Object[] completeArgs = p.a(computable.compute());
            Method completeMethod = p.d(-6032762795814768968L, seed);
            try {
              completeMethod.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (com.intellij.ide.l.z failure) {
            // A z failure first triggers a call on a keyed notifier with a split key. It then
            // reaches the future through the same failure call used for any other throwable, so
            // the notification happens before the future sees the failure.
            Object notifier = p.c(-5823037736549256667L, seed).get(this);
            Object[] notifyArgs = p.a(notifyKey, (char) notifyPart);
            Method notifyMethod = p.d(-6030102749210511054L, seed);
            try {
              notifyMethod.invoke(notifier, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = p.a(failure);
            Method failMethod = p.d(-5822880405690511713L, seed);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            // Every other throwable, including errors, goes straight to the failure call without
            // any notification.
            Object[] failArgs = p.a(e);
            Method failMethod = p.d(-5822880405690511713L, seed);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException failError) {
              throw failError.getTargetException();
            }
          }
        } catch (Throwable e) {
          // Runnable.run declares no checked exceptions, so a throwable from the completion or
          // failure calls themselves leaves through sneakyThrow on the executor thread.
          throw sneakyThrow(e);
        }
      });
      Method method = p.d(6377427918269121327L, key);
      try {
        method.invoke(executor, args);
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Throws the argument check error for the parameter with the given index.
  private static void l (int index)
  {
    // Assembles an IllegalArgumentException message from a table format string and three
    // arguments. The first and third arguments depend on index; the second never does. When s.l()
    // is false, both switches are skipped, slots 0 and 2 stay null, and String.format prints them
    // as "null".
    long key = 30250845709901L;
    boolean checked = s.l();
    String format = a(-1391045910 - -4477, 1391045910 - 7618, (int) key);
    Object[] args = new Object[3];
    if (checked) {
      // Index 0 falls to the default case here, and indices 1 to 5 each have their own first
      // argument.
      switch (index) {
        case 1:
          args[0] = a(-1391045910 - -4479, 1391045910 - 5808, (int) key);
          break;
        case 2:
          args[0] = a(-1391045910 - -4478, 1391045910 + 19172, (int) key);
          break;
        case 3:
          args[0] = a(-1391045910 - -4481, 1391045910 - 6396, (int) key);
          break;
        case 4:
          args[0] = a(-1391045910 - -4480, -1391045910 - 15375, (int) key);
          break;
        case 5:
          args[0] = a(-1391045910 - -4483, 1391045910 + 13298, (int) key);
          break;
        default:
          args[0] = a(-1391045910 - -4476, 1391045910 + 1354, (int) key);
          break;
      }
    }
    args[1] = a(-1391045910 - -4482, 1391045910 + 10257, (int) key);
    if (checked) {
      // In this switch only indices 3, 4 and 5 have their own third argument, so indices 0, 1 and
      // 2 share the default.
      switch (index) {
        case 3:
          args[2] = a(-1391045910 - -4484, 1391045910 + 21012, (int) key);
          break;
        case 4:
          args[2] = a(-1391045910 - -4487, 1391045910 + 13979, (int) key);
          break;
        case 5:
          args[2] = a(-1391045910 - -4486, 1391045910 - 10825, (int) key);
          break;
        default:
          args[2] = a(-1391045910 - -4485, 1391045910 + 20078, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    // The exception is always thrown, so no call to this method returns normally.
    throw new IllegalArgumentException(message);
  }

  // Decodes an entry of the string table once and caches it.
  private static String a (int id, int seed, int key)
  {
    // The table index comes from id, key and a constant, masked to 16 bits, which gives a value
    // from 0 to 65535. Any value of 18 or more is out of range for both arrays.
    int index = (id ^ key ^ 0xffffc22c) & 0xffff;
    // A null slot in c means the entry has not been decoded yet. The cache is keyed on the index
    // alone, so later calls with the same index get the cached string whatever seed and key they
    // pass.
    if (c[index] == null) {
      char[] chars = a[index].toCharArray();
      int mask;
      // The low byte of the first character selects one of 256 masks from this switch. The
      // selected mask offsets both of the rolling keys below.
      switch (chars[0] & 0xff) {
        case 0: mask = 115; break;
        case 1: mask = 246; break;
        case 2: mask = 94; break;
        case 3: mask = 166; break;
        case 4: mask = 76; break;
        case 5: mask = 177; break;
        case 6: mask = 149; break;
        case 7: mask = 228; break;
        case 8: mask = 100; break;
        case 9: mask = 69; break;
        case 10: mask = 111; break;
        case 11: mask = 67; break;
        case 12: mask = 1; break;
        case 13: mask = 57; break;
        case 14: mask = 225; break;
        case 15: mask = 96; break;
        case 16: mask = 82; break;
        case 17: mask = 105; break;
        case 18: mask = 79; break;
        case 19: mask = 63; break;
        case 20: mask = 34; break;
        case 21: mask = 180; break;
        case 22: mask = 208; break;
        case 23: mask = 83; break;
        case 24: mask = 123; break;
        case 25: mask = 26; break;
        case 26: mask = 248; break;
        case 27: mask = 145; break;
        case 28: mask = 188; break;
        case 29: mask = 21; break;
        case 30: mask = 175; break;
        case 31: mask = 187; break;
        case 32: mask = 78; break;
        case 33: mask = 109; break;
        case 34: mask = 222; break;
        case 35: mask = 128; break;
        case 36: mask = 120; break;
        case 37: mask = 200; break;
        case 38: mask = 42; break;
        case 39: mask = 206; break;
        case 40: mask = 103; break;
        case 41: mask = 93; break;
        case 42: mask = 132; break;
        case 43: mask = 147; break;
        case 44: mask = 0; break;
        case 45: mask = 221; break;
        case 46: mask = 240; break;
        case 47: mask = 133; break;
        case 48: mask = 144; break;
        case 49: mask = 85; break;
        case 50: mask = 150; break;
        case 51: mask = 205; break;
        case 52: mask = 44; break;
        case 53: mask = 75; break;
        case 54: mask = 32; break;
        case 55: mask = 193; break;
        case 56: mask = 30; break;
        case 57: mask = 204; break;
        case 58: mask = 179; break;
        case 59: mask = 141; break;
        case 60: mask = 80; break;
        case 61: mask = 95; break;
        case 62: mask = 122; break;
        case 63: mask = 244; break;
        case 64: mask = 54; break;
        case 65: mask = 126; break;
        case 66: mask = 174; break;
        case 67: mask = 2; break;
        case 68: mask = 242; break;
        case 69: mask = 238; break;
        case 70: mask = 186; break;
        case 71: mask = 226; break;
        case 72: mask = 107; break;
        case 73: mask = 20; break;
        case 74: mask = 119; break;
        case 75: mask = 250; break;
        case 76: mask = 176; break;
        case 77: mask = 138; break;
        case 78: mask = 6; break;
        case 79: mask = 64; break;
        case 80: mask = 197; break;
        case 81: mask = 49; break;
        case 82: mask = 129; break;
        case 83: mask = 9; break;
        case 84: mask = 77; break;
        case 85: mask = 55; break;
        case 86: mask = 81; break;
        case 87: mask = 140; break;
        case 88: mask = 7; break;
        case 89: mask = 84; break;
        case 90: mask = 237; break;
        case 91: mask = 87; break;
        case 92: mask = 33; break;
        case 93: mask = 68; break;
        case 94: mask = 163; break;
        case 95: mask = 43; break;
        case 96: mask = 22; break;
        case 97: mask = 185; break;
        case 98: mask = 210; break;
        case 99: mask = 31; break;
        case 100: mask = 146; break;
        case 101: mask = 139; break;
        case 102: mask = 159; break;
        case 103: mask = 143; break;
        case 104: mask = 195; break;
        case 105: mask = 217; break;
        case 106: mask = 243; break;
        case 107: mask = 35; break;
        case 108: mask = 232; break;
        case 109: mask = 110; break;
        case 110: mask = 196; break;
        case 111: mask = 156; break;
        case 112: mask = 241; break;
        case 113: mask = 52; break;
        case 114: mask = 252; break;
        case 115: mask = 194; break;
        case 116: mask = 104; break;
        case 117: mask = 19; break;
        case 118: mask = 46; break;
        case 119: mask = 202; break;
        case 120: mask = 60; break;
        case 121: mask = 168; break;
        case 122: mask = 233; break;
        case 123: mask = 201; break;
        case 124: mask = 73; break;
        case 125: mask = 25; break;
        case 126: mask = 207; break;
        case 127: mask = 182; break;
        case 128: mask = 212; break;
        case 129: mask = 117; break;
        case 130: mask = 234; break;
        case 131: mask = 70; break;
        case 132: mask = 253; break;
        case 133: mask = 231; break;
        case 134: mask = 189; break;
        case 135: mask = 91; break;
        case 136: mask = 112; break;
        case 137: mask = 59; break;
        case 138: mask = 18; break;
        case 139: mask = 127; break;
        case 140: mask = 58; break;
        case 141: mask = 61; break;
        case 142: mask = 10; break;
        case 143: mask = 211; break;
        case 144: mask = 13; break;
        case 145: mask = 14; break;
        case 146: mask = 38; break;
        case 147: mask = 88; break;
        case 148: mask = 215; break;
        case 149: mask = 230; break;
        case 150: mask = 181; break;
        case 151: mask = 102; break;
        case 152: mask = 118; break;
        case 153: mask = 40; break;
        case 154: mask = 153; break;
        case 155: mask = 167; break;
        case 156: mask = 223; break;
        case 157: mask = 23; break;
        case 158: mask = 224; break;
        case 159: mask = 65; break;
        case 160: mask = 191; break;
        case 161: mask = 71; break;
        case 162: mask = 98; break;
        case 163: mask = 17; break;
        case 164: mask = 113; break;
        case 165: mask = 249; break;
        case 166: mask = 106; break;
        case 167: mask = 164; break;
        case 168: mask = 183; break;
        case 169: mask = 16; break;
        case 170: mask = 51; break;
        case 171: mask = 173; break;
        case 172: mask = 74; break;
        case 173: mask = 165; break;
        case 174: mask = 184; break;
        case 175: mask = 178; break;
        case 176: mask = 39; break;
        case 177: mask = 27; break;
        case 178: mask = 72; break;
        case 179: mask = 45; break;
        case 180: mask = 36; break;
        case 181: mask = 158; break;
        case 182: mask = 12; break;
        case 183: mask = 214; break;
        case 184: mask = 97; break;
        case 185: mask = 172; break;
        case 186: mask = 24; break;
        case 187: mask = 170; break;
        case 188: mask = 28; break;
        case 189: mask = 114; break;
        case 190: mask = 89; break;
        case 191: mask = 137; break;
        case 192: mask = 229; break;
        case 193: mask = 131; break;
        case 194: mask = 219; break;
        case 195: mask = 155; break;
        case 196: mask = 101; break;
        case 197: mask = 239; break;
        case 198: mask = 121; break;
        case 199: mask = 66; break;
        case 200: mask = 4; break;
        case 201: mask = 169; break;
        case 202: mask = 99; break;
        case 203: mask = 192; break;
        case 204: mask = 50; break;
        case 205: mask = 116; break;
        case 206: mask = 136; break;
        case 207: mask = 53; break;
        case 208: mask = 218; break;
        case 209: mask = 48; break;
        case 210: mask = 247; break;
        case 211: mask = 3; break;
        case 212: mask = 236; break;
        case 213: mask = 142; break;
        case 214: mask = 56; break;
        case 215: mask = 5; break;
        case 216: mask = 134; break;
        case 217: mask = 151; break;
        case 218: mask = 161; break;
        case 219: mask = 8; break;
        case 220: mask = 162; break;
        case 221: mask = 11; break;
        case 222: mask = 29; break;
        case 223: mask = 190; break;
        case 224: mask = 160; break;
        case 225: mask = 125; break;
        case 226: mask = 255; break;
        case 227: mask = 157; break;
        case 228: mask = 251; break;
        case 229: mask = 171; break;
        case 230: mask = 37; break;
        case 231: mask = 41; break;
        case 232: mask = 124; break;
        case 233: mask = 199; break;
        case 234: mask = 86; break;
        case 235: mask = 90; break;
        case 236: mask = 152; break;
        case 237: mask = 220; break;
        case 238: mask = 148; break;
        case 239: mask = 198; break;
        case 240: mask = 209; break;
        case 241: mask = 108; break;
        case 242: mask = 15; break;
        case 243: mask = 254; break;
        case 244: mask = 135; break;
        case 245: mask = 245; break;
        case 246: mask = 92; break;
        case 247: mask = 216; break;
        case 248: mask = 235; break;
        case 249: mask = 47; break;
        case 250: mask = 62; break;
        case 251: mask = 213; break;
        case 252: mask = 227; break;
        case 253: mask = 154; break;
        case 254: mask = 130; break;
        default: mask = 203; break;
      }
      // Worked example: if mixed has low byte 16 and the mask is 20, evenKey is 16 - 20 = -4,
      // corrected to 252. Adding 256 keeps both starting keys within 0 to 255. oddKey is derived
      // the same way from the second-lowest byte.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each character is XORed, its key
      // is rotated right by 3 within 8 bits and then XORed with the decoded character, so each key
      // depends on every earlier decoded character of the same parity. Worked example: a key of 1
      // rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded string is interned and stored in c before it is returned, so every later call
      // with the same index skips decoding.
      c[index] = new String(chars).intern();
    }
    return c[index];
  }

  /**
   * The cast to the type parameter T is unchecked and erased, so it never fails at run time, and
   * the throwable is rethrown unchanged, checked or not, without a throws clause at the call site.
   * The RuntimeException return type is never produced; it lets callers write throw sneakyThrow(e)
   * so the compiler sees that the path ends.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
