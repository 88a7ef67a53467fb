/*
 * Wraps a set of optional components, picked by type from a collection that a provider returns at
 * construction, and exposes operations on them as CompletableFutures. Nearly every step goes
 * through reflection: a Method is looked up with u.d from a constant and a long key, invoked, and
 * any InvocationTargetException is unwrapped so the underlying throwable surfaces, with
 * sneakyThrow letting checked ones pass without a throws clause. Each public method first checks,
 * when YU.Y() returns null, that the component it needs is present, logging an error and returning
 * a future built from a new A when it is not. Otherwise most of them wrap the work in a
 * ThrowableComputable and hand it to the private Y(long, ThrowableComputable), which completes or
 * fails a fresh future from a Runnable. Texts come from decode, which lazily turns entries of the
 * table built in the static block into cached strings, and the static Y(int) turns a null-argument
 * position into an IllegalArgumentException.
 */
package com.intellij.ide.v.j;

import com.intellij.Y.s.v;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.YE;
import com.intellij.ide.remote.v0;
import com.intellij.ide.remote.v1;
import com.intellij.ide.remote.vb;
import com.intellij.ide.remote.ve;
import com.intellij.ide.remote.vi;
import com.intellij.ide.remote.vn;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.u;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Q {
  /**
   * Shared logger, assigned last in the static block, after both string tables exist; the error
   * paths below log through a Logger read via u.c with a null target.
   */
  private static final Logger T;
  @NotNull
  private final ExecutorService Y;
  @NotNull
  private final com.intellij.ide.v.T.y v;
  @NotNull
  private final l r;
  @NotNull
  private final com.intellij.ide.v.l a;
  @Nullable
  private final v0 s;
  @Nullable
  private final vn g;
  @Nullable
  private final vb J;
  @Nullable
  private final YE j;
  /**
   * Filled by the static block with one interned string per chunk; decode reads an entry by slot
   * and transforms it on first use.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache for decode, allocated with the same 22 slots as the encoded table; a null slot
   * means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table from length-prefixed chunks.
  static {
    // count is the next free slot and grows by one per chunk, so the chunks from both parts
    // together must number at most 22, or the store into decoded throws
    // ArrayIndexOutOfBoundsException.
    String[] decoded = new String[22];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // chunkLength is a char used as a number: the first chunk of the first part uses '0', which is
    // 48, and each later length is read from the data itself at the position right after the
    // previous chunk.
    char chunkLength = '0';
    // index starts at -1 because the loop increments it before reading, so the first chunk starts
    // at 0 and every later chunk starts one past its length character.
    int index = -1;
    // Key for the first part; the second part switches to 123 further down, and both are combined
    // with a per-position mask before XOR.
    int xorKey = 93;
    boolean secondPart = false;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask cycles with period seven over positions within a chunk, so position 7 reuses
        // the case 0 mask; the value XORed in is xorKey ^ mask, for example 93 ^ 79 = 18 at
        // position 0 of the first part.
        switch (position % 7) {
          case 0:
            mask = 79;
            break;
          case 1:
            mask = 26;
            break;
          case 2:
            mask = 88;
            break;
          case 3:
            mask = 93;
            break;
          case 4:
            mask = 47;
            break;
          case 5:
            mask = 71;
            break;
          default:
            mask = 14;
            break;
        }
        chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
        position++;
      } while (position < chars.length);
      // Interning makes equal entries share one String instance, and count advances so the next
      // chunk lands in the next slot.
      decoded[count++] = new String(chars).intern();
      // Moves index onto the character after the current chunk; if data remains, that character is
      // the next chunk's length, and the increment at the top of the loop then skips past it
      // before the next substring.
      if ((index += chunkLength) < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      // When the first part runs out the loop resets once for the second part; secondPart makes
      // the next exhaustion end the loop instead of resetting again.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      // The second part starts with a fixed first chunk length of 16 and its own key, while count
      // keeps growing so its entries follow those of the first part.
      chunkLength = '\u0010';
      index = -1;
      xorKey = 123;
      secondPart = true;
    }
    // The cache is allocated right after the table with the same size, because decode uses one
    // slot number to index both arrays.
    encodedStrings = decoded;
    decodedStrings = new String[22];
    T = Logger.getInstance(Q.class);
  }

  public Q(@NotNull com.intellij.ide.v.T.y manager, @NotNull l provider, @NotNull long key,
           @NotNull com.intellij.ide.v.l context) {
    try {
      // Splits key ^ constant into three parts for the provider call: bits 48 to 63, bits 16 to 47
      // and bits 0 to 15; for example 0x0001000200030004 yields high 1, middle 0x00020003 and low
      // 4.
      long componentsKey = key ^ 0x795d7e627b9L;
      int componentsHigh = (int) (componentsKey >>> 48);
      int componentsMiddle = (int) (componentsKey << 16 >>> 32);
      int componentsLow = (int) (componentsKey << 48 >>> 48);
      // Y(int) never returns normally, so each null check ends construction with an
      // IllegalArgumentException before any field is set; 0, 1 and 2 follow the order of manager,
      // provider and context.
      if (manager == null) {
        Y(0);
      }
      if (provider == null) {
        Y(1);
      }
      if (context == null) {
        Y(2);
      }
      Y = AppExecutorUtil.getAppExecutorService();
      v = manager;
      r = provider;
      a = context;
      // The provider call receives the high part as a short, then the middle part, the context and
      // the low part, in that order; its result is cast to Collection, so any other type throws
      // ClassCastException here.
      Object[] arguments = u.a((short) componentsHigh, componentsMiddle, context, componentsLow);
      Method method = u.d(-1798485776377279590L, key);
      Collection components;
      try {
        // Reflection wraps anything the invoked method throws in InvocationTargetException;
        // rethrowing getTargetException surfaces the original throwable, and the outer catch
        // passes it on unchanged through sneakyThrow. The same pattern guards every reflective
        // call in this class.
        components = (Collection) method.invoke(provider, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.find returns the first match or null, so a collection with two vn elements
      // keeps only the first and one with none leaves g null; the four searches run independently
      // over the same collection.
      g = (vn) ContainerUtil.find(components, component -> component instanceof vn);
      s = (v0) ContainerUtil.find(components, component -> component instanceof v0);
      J = (vb) ContainerUtil.find(components, component -> component instanceof vb);
      j = (YE) ContainerUtil.find(components, component -> component instanceof YE);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks items through a reflected call and compares a mode read from a value of this with a
   * static one; only when both pass does it build a Y3 request from a session, a static p value,
   * requestKey and items, and submit work that applies the request and computes a v.
   */
  public CompletableFuture v(long key, List items) {
    try {
      // Each derived key is key XORed with its own constant, so one caller-supplied key yields all
      // of them; the session key is further split into 16, 32 and 16-bit parts as in the
      // constructor.
      long formatKey = key ^ 0x2c5949d40c4L;
      long modeKey = key ^ 0x68a9b6e5951dL;
      long sessionKey = key ^ 0x152b023b8ca1L;
      int sessionHigh = (int) (sessionKey >>> 48);
      int sessionMiddle = (int) (sessionKey << 16 >>> 32);
      int sessionLow = (int) (sessionKey << 48 >>> 48);
      long requestKey = key ^ 0x425a26f64c4cL;
      long submitKey = key ^ 0x1a3ce25adc73L;
      String[] flags = YU.Y();
      // The whole check-and-submit path runs only when YU.Y() returns null; otherwise control
      // drops straight to the failure return at the end of the method.
      if (flags == null) {
        Object check = (v0) u.c(-5467350548667781458L, key).get(this);
        // With a positive key and no v0 present, an error is logged and control then falls past
        // the else block to the final return built from a new A; with a key of zero or below, this
        // branch is skipped and the else block runs.
        if (key > 0L && check == null) {
          ((Logger) u.c(-5467097353194021853L, key).get(null))
            .error(new IllegalStateException(decode(-2032109280 + -(char) -19569,
              2032109280 + (char) -26127, (int) key)));
        } else {
          // For a positive key the value read above is replaced by the result of a reflected call
          // on items with one decoded argument, and that result, cast to Boolean, decides whether
          // the request proceeds.
          if (key > 0L) {
            Object[] checkArguments = u.a(decode(-2032109280 + -(char) -19568,
              -2032109280 + -(char) -18843, (int) key));
            Method checkMethod = u.d(-5448151193764537061L, key);
            try {
              check = checkMethod.invoke(items, checkArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean accepted = (Boolean) check;
          // A false result fails early: a message is formatted by a static reflected call from
          // formatKey, a decoded string and an empty argument array, wrapped in
          // IllegalStateException and handed to the static call whose return becomes the caller's
          // future; nothing is submitted.
          if (!accepted) {
            Object[] formatArguments = u.a(formatKey,
              decode(-2032109280 + -(char) -19571, -2032109280 + -(char) -7776, (int) key), new Object[0]);
            Method formatMethod = u.d(-5206565229313741953L, key);
            String message;
            try {
              message = (String) formatMethod.invoke(null, formatArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArguments = u.a(new IllegalStateException(message));
            Method failMethod = u.d(-5423994032889357153L, key);
            try {
              return (CompletableFuture) failMethod.invoke(null, failArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The mode comes from a reflected call on a value read from this with modeKey, and the
          // check below compares it with a static value by identity, not by equals.
          Object manager = u.c(-5467213136222729999L, key).get(this);
          Object[] modeArguments = u.a(modeKey);
          Method modeMethod = u.d(-5417987296543229931L, key);
          com.intellij.ide.v.T.Q mode;
          try {
            mode = (com.intellij.ide.v.T.Q) modeMethod.invoke(manager, modeArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A different mode fails the same way as a false check, with its own decoded message,
          // and no session is opened.
          if (mode != (com.intellij.ide.v.T.Q) u.c(-5406433572457532490L, key).get(null)) {
            Object[] formatArguments = u.a(formatKey,
              decode(-2032109280 + -(char) -19570, 2032109280 + (char) -4197, (int) key), new Object[0]);
            Method formatMethod = u.d(-5206565229313741953L, key);
            String message;
            try {
              message = (String) formatMethod.invoke(null, formatArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArguments = u.a(new IllegalStateException(message));
            Method failMethod = u.d(-5423994032889357153L, key);
            try {
              return (CompletableFuture) failMethod.invoke(null, failArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The session is obtained only after both checks pass, from a call on the same value of
          // this that supplied the mode, using the split session key.
          Object sessionSource = u.c(-5467213136222729999L, key).get(this);
          Object[] sessionArguments = u.a((short) sessionHigh, sessionMiddle, sessionLow);
          Method sessionMethod = u.d(-5255209135308947552L, key);
          Yv session;
          try {
            session = (Yv) sessionMethod.invoke(sessionSource, sessionArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The request bundles the session, a static p value, requestKey and the caller's items;
          // the lambda below captures it, so it is only used when the submitted work runs.
          com.intellij.ide.remote.Y3 request = new com.intellij.ide.remote.Y3(session,
            (com.intellij.ide.v.v.p) u.c(-5418289801399616457L, key).get(null), requestKey, items);
          // The submitted computable applies the request to a value of this and then asks this for
          // a v computed from that same value; the apply always runs first, and a throw from it
          // skips the result step and fails the future.
          Object[] submitArguments = u.a(submitKey, (ThrowableComputable) () -> {
            // The lambda uses a fixed key of its own instead of capturing key, so its derived keys
            // are the same on every call.
            long lambdaKey = 66319586805137L;
            long applyKey = lambdaKey ^ 0x3873f0e7f032L;
            int applyHigh = (int) (applyKey >>> 48);
            int applyMiddle = (int) (applyKey << 16 >>> 32);
            int applyLow = (int) (applyKey << 48 >>> 48);
            long resultKey = lambdaKey ^ 0x1e9a58f00db3L;
            Object target = u.c(-4080466217940754991L, lambdaKey).get(this);
            Object[] applyArguments = u.a((short) applyHigh, applyMiddle, request, applyLow);
            Method applyMethod = u.d(-4312560271069203278L, lambdaKey);
            try {
              applyMethod.invoke(target, applyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArguments = u.a(resultKey, u.c(-4080466217940754991L, lambdaKey).get(this));
            Method resultMethod = u.d(-4088929537895336793L, lambdaKey);
            try {
              return (v) resultMethod.invoke(this, resultArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          });
          // The submit method is called on this with submitKey and the computable; the future it
          // returns is the one the caller receives.
          Method submitMethod = u.d(-5466969682859662144L, key);
          try {
            return (CompletableFuture) submitMethod.invoke(this, submitArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when YU.Y() returns non-null, or after the error log when a positive key finds no
      // v0; a static reflected call receives a new A and its return value becomes the result.
      Object[] arguments = u.a(new A());
      Method method = u.d(-5423994032889357153L, key);
      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Submits work that reads a value, feeds it to an update on a value of this, computes a v from
   * that value and then makes one more call on this with openKey, returning a future of the v.
   */
  public CompletableFuture v(long key) {
    try {
      long submitKey = key ^ 0x27b775615b0aL;
      String[] flags = YU.Y();
      // When YU.Y() returns null and no vn is present, an error is logged and a future built from
      // a new A is returned without submitting anything.
      if (flags == null && (vn) u.c(3699926746311114306L, key).get(this) == null) {
        ((Logger) u.c(3700211115836300122L, key).get(null))
          .error(new IllegalStateException(decode(300150300 + 21712, -300150300 + -(char) -29040, (int) key)));
        Object[] failArguments = u.a(new A());
        Method failMethod = u.d(3729868491838266342L, key);
        try {
          return (CompletableFuture) failMethod.invoke(null, failArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = u.a(submitKey, (ThrowableComputable) () -> {
        long lambdaKey = 62880003284557L;
        // All derived keys come from the lambda's own fixed key, and only the update key is split
        // into three parts.
        long sourceKey = lambdaKey ^ 0xcdd42116564L;
        long updateKey = lambdaKey ^ 0x34e18a3bcde4L;
        int updateHigh = (int) (updateKey >>> 48);
        int updateMiddle = (int) (updateKey << 16 >>> 32);
        int updateLow = (int) (updateKey << 48 >>> 48);
        long resultKey = lambdaKey ^ 0x1bfb07db966fL;
        long openKey = lambdaKey ^ 0x4b407b5bbab2L;
        // target and source are read through the same accessor, so the value passed to the update
        // comes from the object it is then applied to.
        Object target = u.c(6666078499330150808L, lambdaKey).get(this);
        Object source = u.c(6666078499330150808L, lambdaKey).get(this);
        Object[] sourceArguments = u.a(sourceKey);
        Method sourceMethod = u.d(6660453682759074355L, lambdaKey);
        Object value;
        try {
          value = sourceMethod.invoke(source, sourceArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The update receives the value first and then the three parts of the update key, in that
        // order.
        Object[] updateArguments = u.a(value, (short) updateHigh, updateMiddle, updateLow);
        Method updateMethod = u.d(6655148263743238642L, lambdaKey);
        try {
          updateMethod.invoke(target, updateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // result is computed before the final call with openKey; if that final call throws, result
        // is never returned and the throw fails the submitted work instead.
        Object[] resultArguments = u.a(resultKey, u.c(6666078499330150808L, lambdaKey).get(this));
        Method resultMethod = u.d(6673544504929087355L, lambdaKey);
        v result;
        try {
          result = (v) resultMethod.invoke(this, resultArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] openArguments = u.a(u.c(6666078499330150808L, lambdaKey).get(this), openKey);
        Method openMethod = u.d(6673243197441833593L, lambdaKey);
        try {
          openMethod.invoke(this, openArguments);
          return result;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method method = u.d(3699796714558481337L, key);
      try {
        return (CompletableFuture) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For one vn entry, obtains an object from a static call, maps it with a Function to v values,
   * keeps only v1 values whose check yields TRUE, and for each kept value builds a URL and opens
   * it with BrowserUtil.browse.
   */
  private void Y(vn entry, long key) {
    try {
      Object[] arguments = u.a(entry);
      Method method = u.d(-1813122148973247047L, key);
      Object source;
      try {
        source = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping Function calls a reflected method on each item with the arguments from u.d()
      // and casts the result to v; exceptions inside are rethrown via sneakyThrow because
      // Function.apply cannot declare checked exceptions.
      Object[] mapArguments = u.a((Function<vn, v>) item -> {
        try {
          long itemKey = 137876053222547L;
          Object[] itemArguments = u.d();
          Method itemMethod = u.d(-1944555848629550300L, itemKey);
          try {
            return (v) itemMethod.invoke(item, itemArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = u.d(-1813192573764230349L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(source, mapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When YU.Y() returns null, anything that is not a v1 is rejected here; when it returns
      // non-null every item reaches the cast below.
      Object[] filterArguments = u.a((Predicate<v>) item -> {
        try {
          long itemKey = 73024190201890L;
          long stateKey = itemKey ^ 0x33d645f4a06cL;
          int stateHigh = (int) (stateKey >>> 48);
          int stateMiddle = (int) (stateKey << 16 >>> 32);
          int stateLow = (int) (stateKey << 48 >>> 48);
          long checkKey = itemKey ^ 0x57b82a8a64a6L;
          String[] flags = YU.Y();
          if (flags == null && !(item instanceof v1)) {
            return false;
          }
          v1 candidate = (v1) item;
          // Comparing with expected.equals(result) instead of casting means a null result simply
          // rejects the item, as does FALSE.
          Boolean expected = Boolean.TRUE;
          Object[] stateArguments = u.a((short) stateHigh, stateMiddle, stateLow);
          Method stateMethod = u.d(-4516690336203054392L, itemKey);
          Object state;
          try {
            state = stateMethod.invoke(candidate, stateArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The state object is asked to check a new Y5 with checkKey; the state itself comes from
          // the candidate using the three split parts of stateKey.
          Object[] checkArguments = u.a(new com.intellij.ide.remote.Y5(), checkKey);
          Method checkMethod = u.d(-4516783691479784236L, itemKey);
          Object result;
          try {
            result = checkMethod.invoke(state, checkArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return expected.equals(result);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = u.d(-1813113171381961943L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For each kept value the Consumer builds a URL from a number read from entry's info and a
      // name read from a value of this, then opens it; Consumer.accept cannot declare checked
      // exceptions, hence the sneakyThrow wrapper.
      Object[] actionArguments = u.a((Consumer<v>) item -> {
        try {
          long itemKey = 87745093122321L;
          long infoKey = itemKey ^ 0x7b5171495645L;
          long numberKey = itemKey ^ 0x2f9aa48a27c8L;
          long nameKey = itemKey ^ 0x67ae157c4c04L;
          int nameHigh = (int) (nameKey >>> 48);
          int nameMiddle = (int) (nameKey << 16 >>> 32);
          int nameLow = (int) (nameKey << 48 >>> 48);
          long serviceKey = itemKey ^ 0x3bfd9036857dL;
          long builderKey = itemKey ^ 0x5fab89f3a09L;
          int builderHigh = (int) (builderKey >>> 48);
          int builderMiddle = (int) (builderKey << 16 >>> 32);
          int builderLow = (int) (builderKey << 48 >>> 48);
          long linksKey = itemKey ^ 0x5877f2d2b7cL;
          long urlKey = itemKey ^ 0x780013c3402dL;
          Object[] infoArguments = u.a(infoKey);
          Method infoMethod = u.d(4265093689117858856L, itemKey);
          Object info;
          try {
            // info is read from entry, which the lambda captures from the enclosing call, with
            // infoKey.
            info = infoMethod.invoke(entry, infoArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] numberArguments = u.a(numberKey);
          Method numberMethod = u.d(4071762116601690675L, itemKey);
          int number;
          try {
            number = (Integer) numberMethod.invoke(info, numberArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The number is passed on as decimal text, for example 42 becomes "42" and -7 becomes
          // "-7".
          String numberText = Integer.toString(number);
          String[] flags = YU.Y();
          Object context = u.c(4305874819831307374L, itemKey).get(this);
          Object[] nameArguments = u.a((short) nameHigh, nameMiddle, nameLow);
          Method nameMethod = u.d(4067118598092599491L, itemKey);
          String name;
          try {
            name = (String) nameMethod.invoke(context, nameArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] serviceArguments = u.a(serviceKey);
          // The service comes from a static call, and the builder and links objects are derived
          // from it in turn before the URL call.
          Method serviceMethod = u.d(4067285034435890254L, itemKey);
          Object service;
          try {
            service = serviceMethod.invoke(null, serviceArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] builderArguments = u.a((short) builderHigh, builderMiddle, builderLow);
          Method builderMethod = u.d(4064387040402086171L, itemKey);
          Object builder;
          try {
            builder = builderMethod.invoke(service, builderArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] linksArguments = u.a(linksKey);
          Method linksMethod = u.d(4258957423115772733L, itemKey);
          Object links;
          try {
            links = linksMethod.invoke(builder, linksArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The URL call receives name, numberText, urlKey and a null fourth argument, in that
          // order.
          Object[] urlArguments = u.a(name, numberText, urlKey, null);
          Method urlMethod = u.d(4265831022001127456L, itemKey);
          String url;
          try {
            url = (String) urlMethod.invoke(links, urlArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With YU.Y() returning null, a null URL ends this element quietly; otherwise browse is
          // called with whatever the URL call returned.
          if (flags == null && url == null) {
            return;
          }
          BrowserUtil.browse(url);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The Consumer is applied to the filtered object, so elements the Predicate rejected never
      // reach the URL steps.
      Method actionMethod = u.d(-1813026273469301199L, key);
      try {
        actionMethod.invoke(filtered, actionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a Y3 request from a session, a static p value, requestKey and items when a v0 is
   * present, and submits work that applies it and computes a v; unlike v(long, List), items is not
   * checked and no mode is compared.
   */
  public CompletableFuture Y(List items, long key) {
    try {
      long sessionKey = key ^ 0x4fecb1af14f3L;
      int sessionHigh = (int) (sessionKey >>> 48);
      int sessionMiddle = (int) (sessionKey << 16 >>> 32);
      int sessionLow = (int) (sessionKey << 48 >>> 48);
      long requestKey = key ^ 0x189d9562d41eL;
      long submitKey = key ^ 0x40fb51ce4421L;
      String[] flags = YU.Y();
      if (flags == null) {
        // A present v0 leads straight to the submit and return below; an absent one logs an error
        // and falls through to the failure return.
        if ((v0) u.c(3202705174116841212L, key).get(this) != null) {
          Object manager = u.c(3202855764595888291L, key).get(this);
          Object[] sessionArguments = u.a((short) sessionHigh, sessionMiddle, sessionLow);
          Method sessionMethod = u.d(3405818518389729266L, key);
          Yv session;
          try {
            session = (Yv) sessionMethod.invoke(manager, sessionArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          com.intellij.ide.remote.Y3 request = new com.intellij.ide.remote.Y3(session,
            (com.intellij.ide.v.v.p) u.c(3214696607980375092L, key).get(null), requestKey, items);
          // Same apply-then-result computable as in v(long, List), with its own fixed lambda key;
          // a throw from the apply skips the result step.
          Object[] submitArguments = u.a(submitKey, (ThrowableComputable) () -> {
            long lambdaKey = 74642615074870L;
            long applyKey = lambdaKey ^ 0x47c1dd00b595L;
            int applyHigh = (int) (applyKey >>> 48);
            int applyMiddle = (int) (applyKey << 16 >>> 32);
            int applyLow = (int) (applyKey << 48 >>> 48);
            long resultKey = lambdaKey ^ 0x612875174814L;
            Object target = u.c(-9009387101479790474L, lambdaKey).get(this);
            Object[] applyArguments = u.a((short) applyHigh, applyMiddle, request, applyLow);
            Method applyMethod = u.d(-9114780993992888043L, lambdaKey);
            try {
              applyMethod.invoke(target, applyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArguments = u.a(resultKey, u.c(-9009387101479790474L, lambdaKey).get(this));
            Method resultMethod = u.d(-9014434530949189376L, lambdaKey);
            try {
              return (v) resultMethod.invoke(this, resultArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          });
          Method submitMethod = u.d(3202964019803946130L, key);
          try {
            return (CompletableFuture) submitMethod.invoke(this, submitArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ((Logger) u.c(3202812689066804337L, key).get(null))
          .error(new IllegalStateException(decode(894159540 - 27885, -894159540 - -26419, (int) key)));
      }
      // Reached after the missing-v0 log and whenever YU.Y() returns non-null; either way the
      // caller gets the future built from a new A.
      Object[] arguments = u.a(new A());
      Method method = u.d(3235907721439872205L, key);
      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the long key from three parts, then submits work that applies entry to a value of
   * this and returns a future of the resulting ve.
   */
  public CompletableFuture Y(@NotNull short keyHigh, int keyMiddle, int keyLow, @NotNull ve entry) {
    try {
      // keyHigh fills bits 48 to 63, keyMiddle bits 16 to 47 and keyLow bits 0 to 15, with the
      // shifts discarding sign extension; for example 1, 0x00020003 and 4 give 0x0001000200030004,
      // the inverse of the splits used elsewhere.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long submitKey = key ^ 0x67f8fa19bd95L;
      String[] flags = YU.Y();
      // A null entry is reported through a static reflected call with the argument position 3
      // before anything else runs.
      if (entry == null) {
        Object[] nullArguments = u.a(3);
        Method nullMethod = u.d(-3042212730385506005L, key);
        try {
          nullMethod.invoke(null, nullArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = flags;
      // The v0 check and the submission happen only when keyLow is non-negative.
      if (keyLow >= 0) {
        // arguments still holds the YU.Y() result at this point, so the missing-v0 check runs only
        // when that result was null.
        if (arguments == null && (v0) u.c(-3042625335643484344L, key).get(this) == null) {
          ((Logger) u.c(-3042592592527671867L, key).get(null))
            .error(new IllegalStateException(decode(-1633918620 - -17167, 1633918620 - 14545, (int) key)));
          Object[] failArguments = u.a(new A());
          Method failMethod = u.d(-3072466572841190023L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // arguments is replaced by submitKey and the computable, which the call on this below
        // receives.
        arguments = u.a(submitKey, (ThrowableComputable) () -> {
          long lambdaKey = 37615741132873L;
          long applyKey = lambdaKey ^ 0x2bbb8d807c3aL;
          long resultKey = lambdaKey ^ 0xfd7b7aa86bL;
          Object target = u.c(7099744489188784137L, lambdaKey).get(this);
          Object[] applyArguments = u.a(entry, applyKey);
          Method applyMethod = u.d(7057210439801569608L, lambdaKey);
          try {
            applyMethod.invoke(target, applyArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArguments = u.a(resultKey, u.c(7099744489188784137L, lambdaKey).get(this));
          Method resultMethod = u.d(7104756448721097087L, lambdaKey);
          Object result;
          try {
            result = resultMethod.invoke(this, resultArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The object computed from the value of this is cast to ve, so the future's value has
          // that type or the cast throws inside the submitted work.
          return (ve) result;
        });
      }
      Method method = u.d(-3042443446820109018L, key);
      try {
        return (CompletableFuture) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Parses and applies input on the calling thread, without the submit helper: a missing vn or
   * blank input fails at once, parse, validation or apply problems become an s exception, and
   * success returns a future built from a result computed from a value of this.
   */
  public CompletableFuture Y(@NotNull long key, @NotNull String input) {
    try {
      long sourceKey = key ^ 0x651692789afeL;
      long parseKey = key ^ 0x2d7388da59eeL;
      long formatKey = key ^ 0x3b224e680380L;
      long detailKey = key ^ 0x4d2d51cf9492L;
      int detailHigh = (int) (detailKey >>> 48);
      int detailMiddle = (int) (detailKey << 16 >>> 32);
      int detailLow = (int) (detailKey << 48 >>> 48);
      long errorKey = key ^ 0x685d00a03f0aL;
      long applyKey = key ^ 0x5807c949e9d9L;
      long resultKey = key ^ 0x73413fb33d88L;
      // Null input goes to a static reflected call with the argument position 4 before any other
      // check.
      if (input == null) {
        Object[] nullArguments = u.a(4);
        Method nullMethod = u.d(-619905205084535927L, key);
        try {
          nullMethod.invoke(null, nullArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The early exits for a missing vn and for blank input apply only for a non-negative key.
      if (key >= 0L && (vn) u.c(-619874240440960385L, key).get(this) == null) {
        ((Logger) u.c(-620144299672002713L, key).get(null))
          .error(new IllegalStateException(decode(1546232790 + (char) -7429, -1546363860 - -(char) -5315,
            (int) key)));
        Object[] failArguments = u.a(new A());
        Method failMethod = u.d(-576984334599200805L, key);
        try {
          return (CompletableFuture) failMethod.invoke(null, failArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // StringUtil.isEmptyOrSpaces is true for null, empty or whitespace-only text, so input such
      // as "  " fails here before parsing.
      if (key >= 0L && StringUtil.isEmptyOrSpaces(input)) {
        Object[] failArguments = u.a(new IllegalStateException(decode(1546232790 + (char) -7430,
          1546232790 + (char) -8436, (int) key)));
        Method failMethod = u.d(-576984334599200805L, key);
        try {
          return (CompletableFuture) failMethod.invoke(null, failArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Exception error;
      try {
        try {
          Object source = input;
          // With a non-negative key the parser is obtained from a value of this with sourceKey;
          // otherwise source stays as input.
          if (key >= 0L) {
            Object owner = u.c(-619874240440960385L, key).get(this);
            Object[] sourceArguments = u.a(sourceKey);
            Method sourceMethod = u.d(-609192822577262445L, key);
            try {
              source = sourceMethod.invoke(owner, sourceArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          com.intellij.ide.v.M parser = (com.intellij.ide.v.M) source;
          // Parsing uses the trimmed input, so " abc " and "abc" parse alike.
          Object[] parseArguments = u.a(parseKey, input.trim());
          Method parseMethod = u.d(-609906540179710744L, key);
          v parsed;
          try {
            parsed = (v) parseMethod.invoke(parser, parseArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object validator = parsed;
          if (key >= 0L) {
            // A null parse result throws s built from a formatted message, the three parts of
            // detailKey, a null and a decoded string; this s passes unchanged through the catch
            // below.
            if (validator == null) {
              Object[] formatArguments = u.a(formatKey,
                decode(1546232790 + (char) -7427, 1546363860 - (char) -7404, (int) key), new Object[0]);
              Method formatMethod = u.d(-794136129997641669L, key);
              String message;
              try {
                message = (String) formatMethod.invoke(null, formatArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new com.intellij.ide.v.s(message, (short) detailHigh, detailMiddle, detailLow, null,
                decode(1546232790 + (char) -7428, 1546363860 - (char) -9163, (int) key));
            }
            // The validator comes from the parser only on the non-negative-key path; with a
            // negative key validator still refers to parsed itself.
            Object[] validatorArguments = u.d();
            Method validatorMethod = u.d(-830182352762647648L, key);
            try {
              validator = validatorMethod.invoke(parser, validatorArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] acceptArguments = u.a(parsed);
          Method acceptMethod = u.d(-829981275984507879L, key);
          boolean accepted;
          try {
            accepted = (Boolean) acceptMethod.invoke(validator, acceptArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A rejected value throws s with errorKey, so the apply step below runs only for
          // accepted values.
          if (!accepted) {
            Object[] formatArguments = u.a(formatKey,
              decode(1546232790 + (char) -7417, 1546232790 + (char) -61, (int) key), new Object[0]);
            Method formatMethod = u.d(-794136129997641669L, key);
            String message;
            try {
              message = (String) formatMethod.invoke(null, formatArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new com.intellij.ide.v.s(message, errorKey);
          }
          // The apply receives the parsed value and applyKey and targets the same value of this
          // that supplied the parser.
          Object target = u.c(-619874240440960385L, key).get(this);
          Object[] applyArguments = u.a(parsed, applyKey);
          Method applyMethod = u.d(-848301051428652996L, key);
          try {
            applyMethod.invoke(target, applyArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (com.intellij.ide.v.s e) {
          // s exceptions are rethrown as they are, while any other throwable from parsing,
          // validation or apply is wrapped in a new s carrying its message and errorKey, so the
          // outer catch sees only s from this block.
          throw e;
        } catch (Throwable e) {
          throw new com.intellij.ide.v.s(e.getMessage(), errorKey);
        }
        // Runs only after a successful apply: a result computed by this from a value of this is
        // handed to a static call whose return becomes the future.
        Object[] resultArguments = u.a(resultKey, u.c(-619874240440960385L, key).get(this));
        Method resultMethod = u.d(-614079560418966372L, key);
        Object result;
        try {
          result = resultMethod.invoke(this, resultArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] completeArguments = u.a(result);
        Method completeMethod = u.d(-842387549005829738L, key);
        try {
          return (CompletableFuture) completeMethod.invoke(null, completeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        // Exceptions from the block are captured here and turned into the returned future by the
        // static call below instead of propagating to the caller.
        error = e;
      }
      Object[] arguments = u.a(error);
      Method method = u.d(-576984334599200805L, key);
      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Submits work that saves a value from a value of this, applies a Y3 built from a session and
   * requestKey, reads a List, then passes the saved value back, and returns a future of that List.
   */
  public CompletableFuture Y(long key) {
    try {
      long submitKey = key ^ 0xce0a0f18290L;
      String[] flags = YU.Y();
      // When YU.Y() returns null and no v0 is present, an error is logged and a future built from
      // a new A is returned without submitting anything.
      if (flags == null && (v0) u.c(-1530371232393465779L, key).get(this) == null) {
        ((Logger) u.c(-1530131851752045888L, key).get(null))
          .error(new IllegalStateException(decode(-999015540 - -24554, 999015540 - 27046, (int) key)));
        Object[] failArguments = u.a(new A());
        Method failMethod = u.d(-1560201543471218052L, key);
        try {
          return (CompletableFuture) failMethod.invoke(null, failArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = u.a(submitKey, (ThrowableComputable) () -> {
        long lambdaKey = 93051019142455L;
        long saveKey = lambdaKey ^ 0xcf198a8243eL;
        long sessionKey = lambdaKey ^ 0x29e7a4151f78L;
        int sessionHigh = (int) (sessionKey >>> 48);
        int sessionMiddle = (int) (sessionKey << 16 >>> 32);
        int sessionLow = (int) (sessionKey << 48 >>> 48);
        long requestKey = lambdaKey ^ 0x35367a435807L;
        long applyKey = lambdaKey ^ 0x5083eb7f1094L;
        int applyHigh = (int) (applyKey >>> 48);
        int applyMiddle = (int) (applyKey << 16 >>> 32);
        int applyLow = (int) (applyKey << 48 >>> 48);
        long listKey = lambdaKey ^ 0x353a145c172aL;
        long restoreKey = lambdaKey ^ 0x5d2cb5923944L;
        // The save call runs first so the value it returns can be handed back by the restore call
        // at the end.
        Object owner = u.c(2880383361550925175L, lambdaKey).get(this);
        Object[] saveArguments = u.a(saveKey);
        Method saveMethod = u.d(2631668703196287897L, lambdaKey);
        ve saved;
        try {
          saved = (ve) saveMethod.invoke(owner, saveArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object target = u.c(2880383361550925175L, lambdaKey).get(this);
        Object manager = u.c(2880529502578334504L, lambdaKey).get(this);
        Object[] sessionArguments = u.a((short) sessionHigh, sessionMiddle, sessionLow);
        Method sessionMethod = u.d(2650513442618420345L, lambdaKey);
        Yv session;
        try {
          session = (Yv) sessionMethod.invoke(manager, sessionArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This Y3 is built from the session and requestKey only, without any items, unlike the
        // other request paths.
        Object[] applyArguments = u.a((short) applyHigh, applyMiddle,
          new com.intellij.ide.remote.Y3(session, requestKey), applyLow);
        Method applyMethod = u.d(2630345966102631444L, lambdaKey);
        try {
          applyMethod.invoke(target, applyArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The List is read after the apply and before the restore.
        Object listSource = u.c(2880383361550925175L, lambdaKey).get(this);
        Object[] listArguments = u.a(listKey);
        Method listMethod = u.d(2651628405818921902L, lambdaKey);
        List result;
        try {
          result = (List) listMethod.invoke(listSource, listArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The restore receives the saved value and restoreKey; if the apply or the list call
        // throws, this step is not reached.
        Object restoreTarget = u.c(2880383361550925175L, lambdaKey).get(this);
        Object[] restoreArguments = u.a(saved, restoreKey);
        Method restoreMethod = u.d(2634123191460512822L, lambdaKey);
        try {
          restoreMethod.invoke(restoreTarget, restoreArguments);
          return result;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method method = u.d(-1530525865321252317L, key);
      try {
        return (CompletableFuture) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows text through an r built with a callback, inside submitted work, and returns a future of
   * the resulting vi; failures can trigger a cleanup call on a value of this before being
   * rethrown.
   */
  public CompletableFuture Y(@NotNull String text, @Nullable Runnable callback, short keyHigh, int keyMiddle,
                              int keyLow) {
    try {
      // Same key reassembly as the ve method: keyHigh, keyMiddle and keyLow fill bits 48 to 63, 16
      // to 47 and 0 to 15.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long submitKey = key ^ 0x4b61d53eceaaL;
      String[] flags = YU.Y();
      // A null text is reported through a static reflected call with the argument position 5.
      if (text == null) {
        Object[] nullArguments = u.a(5);
        Method nullMethod = u.d(-6415149817062485484L, key);
        try {
          nullMethod.invoke(null, nullArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = flags;
      // The vb check and the submission happen only when keyMiddle is non-negative; arguments
      // still holds the YU.Y() result until it is replaced below.
      if (keyMiddle >= 0) {
        if (arguments == null && (vb) u.c(-6420357863078820660L, key).get(this) == null) {
          ((Logger) u.c(-6414912913445728518L, key).get(null))
            .error(new IllegalStateException(decode(-1313059260 - 30456, 1313059260 + 25912, (int) key)));
          Object[] failArguments = u.a(new A());
          Method failMethod = u.d(-6457234465932538298L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        arguments = u.a(submitKey, (ThrowableComputable) () -> {
          long lambdaKey = 84266554153836L;
          long prepareKey = lambdaKey ^ 0x7af437349184L;
          long showKey = lambdaKey ^ 0x98de425a8e2L;
          long applyKey = lambdaKey ^ 0x66578a729480L;
          int applyHigh = (int) (applyKey >>> 48);
          int applyMiddle = (int) (applyKey << 16 >>> 32);
          int applyLow = (int) (applyKey << 48 >>> 48);
          long resultKey = lambdaKey ^ 0x6e68b59f134eL;
          long stateKey = lambdaKey ^ 0x72b07ae157e8L;
          long messageKey = lambdaKey ^ 0x4ff07c273260L;
          int messageHigh = (int) (messageKey >>> 48);
          int messageMiddle = (int) (messageKey << 16 >>> 32);
          int messageLow = (int) (messageKey << 48 >>> 48);
          long cleanupKey = lambdaKey ^ 0x5def4b89adb6L;
          String[] lambdaFlags = YU.Y();
          try {
            // The prepare call on a value of this always runs before the r is applied to it.
            Object owner = u.c(-2756982417650582633L, lambdaKey).get(this);
            Object[] prepareArguments = u.a(prepareKey);
            Method prepareMethod = u.d(-2689215033328712898L, lambdaKey);
            try {
              prepareMethod.invoke(owner, prepareArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object target = u.c(-2756982417650582633L, lambdaKey).get(this);
            Object[] applyArguments = u.a((short) applyHigh, applyMiddle, applyLow,
              new com.intellij.ide.v.v.r(text, (Consumer<com.intellij.ide.remote.YD>) result -> {
                try {
                  long resultCallKey = 87022256745477L;
                  String[] callbackFlags = YU.Y();
                  if (result == null) {
                    return;
                  }
                  if (callbackFlags == null && callback == null) {
                    return;
                  }
                  callback.run();
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, showKey));
            Method applyMethod = u.d(-2688051651809759264L, lambdaKey);
            try {
              applyMethod.invoke(target, applyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArguments = u.a(resultKey, u.c(-2756982417650582633L, lambdaKey).get(this));
            Method resultMethod = u.d(-2757253223603869094L, lambdaKey);
            Object value;
            try {
              value = resultMethod.invoke(this, resultArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The value computed by this from the value of this is cast to vi and becomes the
            // future's value.
            return (vi) value;
          } catch (com.intellij.ide.v.a failure) {
            if (lambdaFlags == null) {
              Object[] stateArguments = u.a(stateKey);
              Method stateMethod = u.d(-2778257215710055497L, lambdaKey);
              boolean cleanUp;
              try {
                cleanUp = (Boolean) stateMethod.invoke(failure, stateArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!cleanUp) {
                Object[] messageArguments = u.a((short) messageHigh, messageMiddle, messageLow);
                Method messageMethod = u.d(-2778068879912912422L, lambdaKey);
                String message;
                try {
                  message = (String) messageMethod.invoke(failure, messageArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                cleanUp = message == null;
              }
              if (cleanUp) {
                Object owner = u.c(-2756982417650582633L, lambdaKey).get(this);
                Object[] cleanupArguments = u.a(cleanupKey);
                Method cleanupMethod = u.d(-2778090046627240658L, lambdaKey);
                try {
                  cleanupMethod.invoke(owner, cleanupArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            throw failure;
          } catch (Throwable failure) {
            Object owner = u.c(-2756982417650582633L, lambdaKey).get(this);
            Object[] cleanupArguments = u.a(cleanupKey);
            Method cleanupMethod = u.d(-2778090046627240658L, lambdaKey);
            try {
              cleanupMethod.invoke(owner, cleanupArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw failure;
          }
        });
      }
      // The submit method on this receives arguments and returns the future the caller gets.
      Method method = u.d(-6415310234709527015L, key);
      try {
        return (CompletableFuture) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its three parts, checks that a YE is present, and submits work that only
   * computes a v from a value of this.
   */
  public CompletableFuture J(short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long submitKey = key ^ 0x1785ba73a125L;
      String[] flags = YU.Y();
      // When YU.Y() returns null and no YE is present, an error is logged and a future built from
      // a new A is returned.
      if (flags == null && (YE) u.c(-3933376641971411223L, key).get(this) == null) {
        ((Logger) u.c(-3929678381615079051L, key).get(null))
          .error(new IllegalStateException(decode(-554295030 - -(char) -26684,
            -554295030 - -(char) -23954, (int) key)));
        Object[] failArguments = u.a(new A());
        Method failMethod = u.d(-3896713655342603831L, key);
        try {
          return (CompletableFuture) failMethod.invoke(null, failArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = u.a(submitKey, (ThrowableComputable) () -> {
        long lambdaKey = 48128745985821L;
        // The whole computable is one reflected call on this with a derived key and a value read
        // from this.
        Object[] resultArguments = u.a(lambdaKey ^ 0x90ebb571f3fL,
          u.c(-3040887587632727476L, lambdaKey).get(this));
        Method resultMethod = u.d(-3040734955161098709L, lambdaKey);
        try {
          return (v) resultMethod.invoke(this, resultArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method method = u.d(-3929564738102978154L, key);
      try {
        return (CompletableFuture) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers component with a registry read from this, looks up an info object, then returns a v
   * read from that info, or null when the lookup finds nothing.
   */
  @Nullable
  private v Y(long key, com.intellij.ide.v.Z component) throws Exception {
    try {
      long registerKey = key ^ 0x2db9d3c7d810L;
      long lookupKey = key ^ 0x3be44f881cf7L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long resultKey = key ^ 0x1bfc7bcf8d78L;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMiddle = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      String[] flags = YU.Y();
      Object registry = u.c(-3822819062888345086L, key).get(this);
      // The register call receives another value of this, registerKey and component, in that
      // order.
      Object[] registerArguments = u.a(u.c(-3822738789615604387L, key).get(this), registerKey, component);
      Method registerMethod = u.d(-3919727007404769508L, key);
      try {
        registerMethod.invoke(registry, registerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lookup always follows the registration and receives the split lookup key around the
      // same value of this passed to the register call.
      Object lookupSource = u.c(-3822819062888345086L, key).get(this);
      Object[] lookupArguments = u.a((short) lookupHigh, lookupMiddle,
        u.c(-3822738789615604387L, key).get(this), lookupLow);
      Method lookupMethod = u.d(-3906445961248557897L, key);
      com.intellij.ide.v.y info;
      try {
        info = (com.intellij.ide.v.y) lookupMethod.invoke(lookupSource, lookupArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArguments = flags;
      // For a non-negative key with YU.Y() returning null, a missing info ends in null; otherwise
      // the result call receives the three parts of resultKey.
      if (key >= 0L) {
        if (resultArguments == null && info == null) {
          return null;
        }
        resultArguments = u.a((short) resultHigh, resultMiddle, resultLow);
      }
      Method resultMethod = u.d(-3940382637317934901L, key);
      try {
        return (v) resultMethod.invoke(info, resultArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates the future first and returns it right after handing the Runnable to a reflected call
   * on a value read from this; the Runnable later completes or fails that same future.
   */
  private CompletableFuture Y(long key, ThrowableComputable computable) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      Object executor = u.c(7515717952749165118L, key).get(this);
      Object[] arguments = u.a((Runnable) () -> {
        try {
          long lambdaKey = 25855186392886L;
          long notifyKey = lambdaKey ^ 0x67f4ba25e443L;
          try {
            // compute runs inside the Runnable, so its exceptions never reach the caller of this
            // method directly; they end up in the future.
            Object[] completeArguments = u.a(computable.compute());
            Method completeMethod = u.d(6228619362634984899L, lambdaKey);
            try {
              completeMethod.invoke(future, completeArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (com.intellij.ide.v.r failure) {
            Object owner = u.c(6194966754678319401L, lambdaKey).get(this);
            Object[] notifyArguments = u.a(notifyKey);
            Method notifyMethod = u.d(6130052306063872000L, lambdaKey);
            try {
              notifyMethod.invoke(owner, notifyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArguments = u.a(failure);
            Method failMethod = u.d(6195118616622770102L, lambdaKey);
            try {
              failMethod.invoke(future, failArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] failArguments = u.a(failure);
            Method failMethod = u.d(6195118616622770102L, lambdaKey);
            try {
              failMethod.invoke(future, failArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method = u.d(7723256094823098619L, key);
      try {
        method.invoke(executor, arguments);
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument by its index.
  private static void Y(int index) {
    // Builds a message from a decoded format and three arguments, the first chosen by index, the
    // second fixed and the third chosen by index, then always throws.
    try {
      long key = 132183717761977L;
      String[] flags = YU.Y();
      String format = decode(1804309620 - (char) -3160, -1804309620 - -(char) -19856, (int) key);
      Object[] formatArguments = new Object[3];
      if (flags == null) {
        // Indices 1 to 5 pick their own first argument; 0, used for the constructor's manager
        // check, and any other value fall to the default.
        switch (index) {
          case 1:
            formatArguments[0] = decode(1804309620 - (char) -3158, 1804309620 - (char) -11602, (int) key);
            break;
          case 2:
            formatArguments[0] = decode(1804309620 - (char) -3159, -1804309620 - -(char) -8760, (int) key);
            break;
          case 3:
            formatArguments[0] = decode(1804309620 - (char) -3156, 1804309620 - (char) -2700, (int) key);
            break;
          case 4:
            formatArguments[0] = decode(1804309620 - (char) -3157, -1804309620 - -(char) -7915, (int) key);
            break;
          case 5:
            formatArguments[0] = decode(1804309620 - (char) -3170, -1804309620 - -(char) -24312, (int) key);
            break;
          default:
            formatArguments[0] = decode(1804309620 - (char) -3161, 1804309620 - (char) -15189, (int) key);
            break;
        }
      }
      formatArguments[1] = decode(1804309620 - (char) -3171, 1804309620 - (char) -11555, (int) key);
      // With YU.Y() non-null both switches are skipped and the first and third arguments stay
      // null.
      if (flags == null) {
        // Only 3, 4 and 5 have their own third argument, so 0, 1 and 2 share the default.
        switch (index) {
          case 3:
            formatArguments[2] = decode(1804309620 - (char) -3169, 1804309620 - (char) -18629, (int) key);
            break;
          case 4:
            formatArguments[2] = decode(1804309620 - (char) -3166, -1804309620 - -(char) -14446, (int) key);
            break;
          case 5:
            formatArguments[2] = decode(1804309620 - (char) -3167, 1804309620 - (char) -21082, (int) key);
            break;
          default:
            formatArguments[2] = decode(1804309620 - (char) -3168, -1804309620 - -(char) -3711, (int) key);
            break;
        }
      }
      String message = String.format(format, formatArguments);
      // The throw is caught just below and passed through sneakyThrow unchanged, so callers
      // receive this IllegalArgumentException as it is.
      throw new IllegalArgumentException(message);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x737f pick the slot, and it must fall within 0 to 21,
    // the size of both tables, or the array access throws; callers pass (int) key, so both the
    // slot and the transform depend on the caller's key.
    int index = (id ^ key ^ 0x737f) & 0xffff;
    // The cache is keyed by slot alone: once a slot is filled, later calls that reach it get the
    // stored string whatever seed and key they pass, and with no synchronization two threads may
    // both decode a slot and each store its own result.
    if (Q.decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character selects a shift between 0 and 255 from a fixed
      // table, with 255 taking the default case.
      switch (chars[0] & 0xff) {
        case 0: shift = 215; break;
        case 1: shift = 239; break;
        case 2: shift = 174; break;
        case 3: shift = 67; break;
        case 4: shift = 230; break;
        case 5: shift = 124; break;
        case 6: shift = 14; break;
        case 7: shift = 157; break;
        case 8: shift = 5; break;
        case 9: shift = 105; break;
        case 10: shift = 53; break;
        case 11: shift = 25; break;
        case 12: shift = 89; break;
        case 13: shift = 91; break;
        case 14: shift = 79; break;
        case 15: shift = 142; break;
        case 16: shift = 254; break;
        case 17: shift = 94; break;
        case 18: shift = 52; break;
        case 19: shift = 102; break;
        case 20: shift = 191; break;
        case 21: shift = 37; break;
        case 22: shift = 242; break;
        case 23: shift = 147; break;
        case 24: shift = 168; break;
        case 25: shift = 75; break;
        case 26: shift = 148; break;
        case 27: shift = 64; break;
        case 28: shift = 221; break;
        case 29: shift = 15; break;
        case 30: shift = 70; break;
        case 31: shift = 36; break;
        case 32: shift = 125; break;
        case 33: shift = 192; break;
        case 34: shift = 51; break;
        case 35: shift = 199; break;
        case 36: shift = 98; break;
        case 37: shift = 40; break;
        case 38: shift = 1; break;
        case 39: shift = 86; break;
        case 40: shift = 130; break;
        case 41: shift = 145; break;
        case 42: shift = 54; break;
        case 43: shift = 158; break;
        case 44: shift = 46; break;
        case 45: shift = 250; break;
        case 46: shift = 22; break;
        case 47: shift = 226; break;
        case 48: shift = 182; break;
        case 49: shift = 159; break;
        case 50: shift = 233; break;
        case 51: shift = 13; break;
        case 52: shift = 82; break;
        case 53: shift = 55; break;
        case 54: shift = 140; break;
        case 55: shift = 114; break;
        case 56: shift = 160; break;
        case 57: shift = 225; break;
        case 58: shift = 134; break;
        case 59: shift = 35; break;
        case 60: shift = 137; break;
        case 61: shift = 127; break;
        case 62: shift = 68; break;
        case 63: shift = 108; break;
        case 64: shift = 227; break;
        case 65: shift = 156; break;
        case 66: shift = 187; break;
        case 67: shift = 131; break;
        case 68: shift = 23; break;
        case 69: shift = 235; break;
        case 70: shift = 83; break;
        case 71: shift = 60; break;
        case 72: shift = 152; break;
        case 73: shift = 176; break;
        case 74: shift = 0; break;
        case 75: shift = 19; break;
        case 76: shift = 155; break;
        case 77: shift = 251; break;
        case 78: shift = 139; break;
        case 79: shift = 103; break;
        case 80: shift = 154; break;
        case 81: shift = 128; break;
        case 82: shift = 76; break;
        case 83: shift = 43; break;
        case 84: shift = 132; break;
        case 85: shift = 12; break;
        case 86: shift = 252; break;
        case 87: shift = 39; break;
        case 88: shift = 209; break;
        case 89: shift = 29; break;
        case 90: shift = 253; break;
        case 91: shift = 121; break;
        case 92: shift = 65; break;
        case 93: shift = 143; break;
        case 94: shift = 210; break;
        case 95: shift = 118; break;
        case 96: shift = 186; break;
        case 97: shift = 180; break;
        case 98: shift = 30; break;
        case 99: shift = 228; break;
        case 100: shift = 2; break;
        case 101: shift = 247; break;
        case 102: shift = 24; break;
        case 103: shift = 229; break;
        case 104: shift = 205; break;
        case 105: shift = 96; break;
        case 106: shift = 188; break;
        case 107: shift = 149; break;
        case 108: shift = 100; break;
        case 109: shift = 146; break;
        case 110: shift = 204; break;
        case 111: shift = 49; break;
        case 112: shift = 42; break;
        case 113: shift = 141; break;
        case 114: shift = 18; break;
        case 115: shift = 165; break;
        case 116: shift = 241; break;
        case 117: shift = 112; break;
        case 118: shift = 136; break;
        case 119: shift = 87; break;
        case 120: shift = 45; break;
        case 121: shift = 222; break;
        case 122: shift = 170; break;
        case 123: shift = 206; break;
        case 124: shift = 26; break;
        case 125: shift = 231; break;
        case 126: shift = 33; break;
        case 127: shift = 73; break;
        case 128: shift = 135; break;
        case 129: shift = 238; break;
        case 130: shift = 169; break;
        case 131: shift = 123; break;
        case 132: shift = 224; break;
        case 133: shift = 166; break;
        case 134: shift = 246; break;
        case 135: shift = 47; break;
        case 136: shift = 95; break;
        case 137: shift = 38; break;
        case 138: shift = 110; break;
        case 139: shift = 255; break;
        case 140: shift = 41; break;
        case 141: shift = 184; break;
        case 142: shift = 211; break;
        case 143: shift = 202; break;
        case 144: shift = 163; break;
        case 145: shift = 245; break;
        case 146: shift = 84; break;
        case 147: shift = 3; break;
        case 148: shift = 120; break;
        case 149: shift = 44; break;
        case 150: shift = 138; break;
        case 151: shift = 167; break;
        case 152: shift = 213; break;
        case 153: shift = 217; break;
        case 154: shift = 207; break;
        case 155: shift = 27; break;
        case 156: shift = 20; break;
        case 157: shift = 201; break;
        case 158: shift = 237; break;
        case 159: shift = 236; break;
        case 160: shift = 216; break;
        case 161: shift = 80; break;
        case 162: shift = 92; break;
        case 163: shift = 190; break;
        case 164: shift = 185; break;
        case 165: shift = 11; break;
        case 166: shift = 34; break;
        case 167: shift = 240; break;
        case 168: shift = 81; break;
        case 169: shift = 113; break;
        case 170: shift = 172; break;
        case 171: shift = 61; break;
        case 172: shift = 248; break;
        case 173: shift = 90; break;
        case 174: shift = 10; break;
        case 175: shift = 17; break;
        case 176: shift = 4; break;
        case 177: shift = 7; break;
        case 178: shift = 8; break;
        case 179: shift = 77; break;
        case 180: shift = 63; break;
        case 181: shift = 62; break;
        case 182: shift = 115; break;
        case 183: shift = 194; break;
        case 184: shift = 181; break;
        case 185: shift = 104; break;
        case 186: shift = 164; break;
        case 187: shift = 150; break;
        case 188: shift = 58; break;
        case 189: shift = 162; break;
        case 190: shift = 208; break;
        case 191: shift = 249; break;
        case 192: shift = 198; break;
        case 193: shift = 171; break;
        case 194: shift = 119; break;
        case 195: shift = 74; break;
        case 196: shift = 48; break;
        case 197: shift = 133; break;
        case 198: shift = 57; break;
        case 199: shift = 101; break;
        case 200: shift = 66; break;
        case 201: shift = 177; break;
        case 202: shift = 219; break;
        case 203: shift = 97; break;
        case 204: shift = 151; break;
        case 205: shift = 232; break;
        case 206: shift = 189; break;
        case 207: shift = 196; break;
        case 208: shift = 193; break;
        case 209: shift = 56; break;
        case 210: shift = 244; break;
        case 211: shift = 200; break;
        case 212: shift = 71; break;
        case 213: shift = 183; break;
        case 214: shift = 6; break;
        case 215: shift = 220; break;
        case 216: shift = 72; break;
        case 217: shift = 173; break;
        case 218: shift = 50; break;
        case 219: shift = 9; break;
        case 220: shift = 111; break;
        case 221: shift = 85; break;
        case 222: shift = 122; break;
        case 223: shift = 28; break;
        case 224: shift = 195; break;
        case 225: shift = 117; break;
        case 226: shift = 32; break;
        case 227: shift = 106; break;
        case 228: shift = 21; break;
        case 229: shift = 144; break;
        case 230: shift = 107; break;
        case 231: shift = 129; break;
        case 232: shift = 203; break;
        case 233: shift = 175; break;
        case 234: shift = 126; break;
        case 235: shift = 178; break;
        case 236: shift = 218; break;
        case 237: shift = 179; break;
        case 238: shift = 16; break;
        case 239: shift = 223; break;
        case 240: shift = 78; break;
        case 241: shift = 109; break;
        case 242: shift = 93; break;
        case 243: shift = 212; break;
        case 244: shift = 153; break;
        case 245: shift = 31; break;
        case 246: shift = 99; break;
        case 247: shift = 234; break;
        case 248: shift = 197; break;
        case 249: shift = 214; break;
        case 250: shift = 116; break;
        case 251: shift = 69; break;
        case 252: shift = 88; break;
        case 253: shift = 243; break;
        case 254: shift = 161; break;
        default: shift = 59; break;
      }
      // seed and key are combined once; the low byte and the second byte seed the keys for even
      // and odd positions, each reduced by shift and wrapped into 0 to 255, for example 5 with
      // shift 14 gives 5 - 14 = -9, wrapped to 247.
      int combined = seed ^ key;
      int evenKey = (combined & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys, each updated right after use from the
      // character just produced, so every output depends on all earlier outputs at the same
      // parity.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // (k >>> 3 | k << 5) & 0xff rotates an 8-bit key right by three, for example 0x01
          // becomes 0x20; XOR with a new character 0x41 then gives 0x61 as the next even key, and
          // the mask keeps only the low byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The result is interned before caching, so every later call for this slot returns the same
      // instance.
      Q.decodedStrings[index] = new String(chars).intern();
    }
    return Q.decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so it never fails and the throwable leaves as it is;
    // the method never returns, and callers write throw sneakyThrow(e) so the compiler sees that
    // path end.
    throw (T) thrown;
  }
}
