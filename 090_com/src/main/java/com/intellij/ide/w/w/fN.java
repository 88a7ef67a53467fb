/*
 * Runs licensing operations on a background executor and hands each outcome back as a
 * CompletableFuture. The constructor asks a provider for a collection of handlers and keeps the
 * first handler of each of four types in P, C, f and v. Most public operations first check that
 * the handler they need is present, under conditions set by an fF flag or the sign of the key.
 * When the handler is missing they log an IllegalStateException and return the future from a
 * static keyed call given a new e instance. Otherwise they wrap the work in a ThrowableComputable
 * and pass it, with a key derived from their own key by XOR, to a keyed method of this class,
 * which returns the future at once. Each reflective call unwraps InvocationTargetException and
 * rethrows through sneakyThrow, so callers see the callee's own exception.
 */
package com.intellij.ide.w.w;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.k5;
import com.intellij.ide.licensing.w9;
import com.intellij.ide.licensing.wG;
import com.intellij.ide.licensing.wK;
import com.intellij.ide.licensing.wM;
import com.intellij.ide.licensing.wc;
import com.intellij.ide.consent.dialog.f;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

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

// Fields and methods of this class are reached reflectively through k5 by key.
public class fN {
  /**
   * Created last in the static initializer, after both string tables are in place.
   */
  private static final Logger e;
  @NotNull
  private final ExecutorService S;
  @NotNull
  private final f Y;
  @NotNull
  private final h V;
  @NotNull
  private final com.intellij.ide.w.t w;
  @Nullable
  private final com.intellij.ide.w.e.fW P;
  @Nullable
  private final com.intellij.ide.w.e.fT C;
  @Nullable
  private final com.intellij.ide.w.e.f1 f;
  @Nullable
  private final com.intellij.ide.w.e.fd v;
  /**
   * Filled once by the static initializer with 18 entries; decrypt reads entries by index and
   * never writes to them.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache for decrypt. An entry stays null until its index is first requested, and from
   * then on it holds the decoded, interned string for every later call.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table in two passes.
  static {
    // Holds 18 slots, the same size as the cache below, so every index that decrypt computes must
    // fall in 0..17.
    String[] table = new String[18];
    // Points to the next free slot; each processed chunk takes one, in order, across both passes.
    int index = 0;
    String data = "";
    int dataLength = "".length();
    // Holds the length of the current chunk as a char. After the first chunk, each chunk's length
    // is read from the character just before it in data.
    char chunkLength = '0';
    // Starts at -1 because the loop pre-increments, so the first chunk begins at offset 0; later,
    // the same pre-increment steps over the length character.
    int position = -1;
    // The XOR key for the first pass; the reset below switches the second pass to its own value.
    int xorKey = 74;
    boolean secondPass = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int charIndex = 0;
      boolean first = chars.length <= 1;
      while (first || charIndex < chars.length) {
        first = false;
        int mix;
        // Each character is XORed with xorKey combined with one of seven constants, picked by
        // position modulo 7. The pattern repeats every seven characters: positions 0 and 7 use 72,
        // and positions 1 and 8 use 39.
        switch (charIndex % 7) {
          case 0:
            mix = 72;
            break;
          case 1:
            mix = 39;
            break;
          case 2:
            mix = 64;
            break;
          case 3:
            mix = 81;
            break;
          case 4:
            mix = 40;
            break;
          case 5:
            mix = 75;
            break;
          default:
            mix = 20;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mix));
        charIndex++;
      }
      // Interning makes equal strings share a single instance.
      table[index++] = new String(chars).intern();
      // Moves past the chunk just processed. If data remains, the character at the new offset
      // gives the next chunk's length, and the pre-increment at the top of the loop skips over it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The loop ends only when the second source is used up; the first pass always falls through
      // to the reset below.
      if (secondPass) {
        break;
      }
      // Switches to the second source: its first chunk length is fixed at 16, the offset restarts
      // at -1, and a different XOR key applies.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      xorKey = 30;
      secondPass = true;
    }
    encodedStrings = table;
    // The cache starts empty and decrypt fills it one entry at a time.
    decodedStrings = new String[18];
    e = Logger.getInstance(fN.class);
  }

  /**
   * Collects the handlers once, here; the handler fields are final, so a handler type missing now
   * stays missing for the life of the object.
   */
  public fN(@NotNull f context, @NotNull long key, @NotNull h provider, @NotNull com.intellij.ide.w.t settings) {
    try {
      // The raw key selects the method to call, while this derived key travels as an argument.
      long handlersKey = key ^ 0x4a7bbbfb2e80L;
      S = AppExecutorUtil.getAppExecutorService();
      Y = context;
      V = provider;
      this.w = settings;
      // The derived key and the settings become the call arguments, in that order.
      Object[] args = k5.a(handlersKey, settings);
      Method method = k5.d(5455639077954924599L, key);
      Collection handlers;
      try {
        // Invoked on the provider; the result must be a Collection, or the cast throws
        // ClassCastException.
        handlers = (Collection) method.invoke(provider, args);
      } catch (InvocationTargetException ex) {
        // Rethrows the callee's own exception rather than the reflective wrapper, so a caller
        // sees, for example, an IllegalStateException instead of an InvocationTargetException.
        // Every reflective call in the class follows this same pattern.
        throw ex.getTargetException();
      }
      // ContainerUtil.find returns the first match or null. A missing handler type leaves its
      // field null, and later duplicates of a type are ignored; one object that is an instance of
      // several of these types fills several fields.
      C = (com.intellij.ide.w.e.fT) ContainerUtil.find(handlers,
          item -> item instanceof com.intellij.ide.w.e.fT);
      P = (com.intellij.ide.w.e.fW) ContainerUtil.find(handlers,
          item -> item instanceof com.intellij.ide.w.e.fW);
      f = (com.intellij.ide.w.e.f1) ContainerUtil.find(handlers,
          item -> item instanceof com.intellij.ide.w.e.f1);
      v = (com.intellij.ide.w.e.fd) ContainerUtil.find(handlers,
          item -> item instanceof com.intellij.ide.w.e.fd);
    } catch (Throwable undeclared) {
      // Catches everything, including checked exceptions rethrown from reflection, and rethrows it
      // unchanged without a throws clause.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Guards the work behind three checks: the fW handler must be present, the list must allow the
   * operation, and the status must match a constant. Only after all three pass is a task built
   * from the list and submitted.
   */
  public CompletableFuture f(long key, List list) {
    try {
      // Splits the derived key into a 32-bit high part and two 16-bit parts, for calls that take
      // them separately. For example, 0x0000123456789ABCL gives keyHigh 0x1234, keyMid 0x5678 and
      // keyLow 0x9ABC; w(int, char, short) reassembles a key from exactly this split.
      long messageKey = key ^ 0x9bcf2afe138L;
      int keyHigh = (int) (messageKey >>> 32);
      int keyMid = (int) (messageKey << 32 >>> 48);
      int keyLow = (int) (messageKey << 48 >>> 48);
      // Each later call gets its own key, derived from the caller's key with a distinct XOR
      // constant.
      long statusKey = key ^ 0x25242f8e7eL;
      long requestKey = key ^ 0x4c11f61c248aL;
      long taskKey = key ^ 0x1007beba18ceL;
      long runKey = key ^ 0xb5a40b78875L;
      int flag = fF.f();
      Object[] args;
      Method method;
      // Breaking out of this labeled block skips every check and all of the work, and lands on the
      // fallback return at the end.
      missing:
      {
        // A zero flag from fF.f() goes straight to the fallback.
        if (flag == 0) {
          break missing;
        }
        Object value = (com.intellij.ide.w.e.fW) k5.c(7272523131788963526L, key).get(this);
        // When the key is non-negative, the handler is tested only for null, and value is then
        // replaced by the answer from the list. A null handler is logged and ends in the fallback.
        if (key >= 0L) {
          if (value == null) {
            ((Logger) k5.c(7272586734800794390L, key).get(null))
                .error(new IllegalStateException(decrypt(200274960 - 26688, -200274960 - -8266, (int) key)));
            break missing;
          }
          // Asks the list itself, with a decoded string argument, whether the operation may go
          // ahead; the answer is used as a Boolean below.
          args = k5.a(decrypt(200274960 - 26687, 200274960 - 29525, (int) key));
          method = k5.d(7351289080103260775L, key);
          try {
            value = method.invoke(list, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // A false answer ends the call. A static method builds a message from the split key and
        // another decoded string, and an IllegalStateException with that message goes to the
        // static method found by the same key as the fallback.
        if (!(Boolean) value) {
          args = k5.a(keyHigh, (char) keyMid, decrypt(200274960 - 26686, 200274960 - 11946, (int) key),
              (short) keyLow, new Object[0]);
          method = k5.d(7375063647992072298L, key);
          String message;
          try {
            message = (String) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          args = k5.a(new IllegalStateException(message));
          method = k5.d(7280749321176822362L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // Reads a status from a service field and compares it by identity with a static constant.
        // Any other status ends the same way as a refused list, with its own decoded message.
        Object service = k5.c(7272677483606472007L, key).get(this);
        args = k5.a(statusKey);
        method = k5.d(7298147209440159265L, key);
        com.intellij.ide.w.f.p status;
        try {
          status = (com.intellij.ide.w.f.p) method.invoke(service, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (status != (com.intellij.ide.w.f.p) k5.c(7303660898273341081L, key).get(null)) {
          args = k5.a(keyHigh, (char) keyMid, decrypt(200274960 - 26685, 200274960 - 11567, (int) key),
              (short) keyLow, new Object[0]);
          method = k5.d(7375063647992072298L, key);
          String message;
          try {
            message = (String) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          args = k5.a(new IllegalStateException(message));
          method = k5.d(7280749321176822362L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        service = k5.c(7272677483606472007L, key).get(this);
        args = k5.a(requestKey);
        method = k5.d(7325781424258934152L, key);
        i request;
        try {
          request = (i) method.invoke(service, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The task combines the request, a static g value, taskKey and the list.
        wK task = new wK(request, (com.intellij.ide.w.e.g) k5.c(7300126838503370379L, key).get(null), taskKey, list);
        // This work runs later on the executor. It passes the task with the split key parts to a
        // handler field, then asks a keyed method of this for the V result, using the same field.
        // The inner keys are fixed constants, not derived from this method's key.
        args = k5.a(runKey, (ThrowableComputable) () -> {
          long lambdaKey = 45161865938003L;
          long splitKey = lambdaKey ^ 0x6cf257a6bc85L;
          int partHigh = (int) (splitKey >>> 32);
          int partMid = (int) (splitKey << 32 >>> 48);
          int partLow = (int) (splitKey << 48 >>> 48);
          long resultKey = lambdaKey ^ 0x5baad14e388aL;
          Object handler = k5.c(532004568695688521L, lambdaKey).get(this);
          Object[] callArgs = k5.a(partHigh, (char) partMid, task, (short) partLow);
          Method call = k5.d(414397316672519726L, lambdaKey);
          try {
            call.invoke(handler, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = k5.a(resultKey, k5.c(532004568695688521L, lambdaKey).get(this));
          call = k5.d(532463901265808107L, lambdaKey);
          try {
            return (com.intellij.f.f.V) call.invoke(this, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        });
        // Submits with runKey and the computation; the private f(long, ThrowableComputable) has
        // this shape, and it returns the future before the work has finished.
        method = k5.d(7272196777494901357L, key);
        try {
          return (CompletableFuture) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      args = k5.a(new e());
      method = k5.d(7280749321176822362L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Starts a background computation that reads state from the fT-typed field, writes it back,
   * computes a result and makes one more call before returning that result.
   */
  public CompletableFuture f(long key) {
    try {
      long runKey = key ^ 0x7b8d25aacf61L;
      // Unlike the method above, this one takes its flag from fF.w() and checks the fT handler
      // only when the flag is zero; a non-zero flag skips the null check.
      int flag = fF.w();
      Object[] args;
      Method method;
      if (flag == 0 && (com.intellij.ide.w.e.fT) k5.c(2591833311270725515L, key).get(this) == null) {
        ((Logger) k5.c(2592133628265346050L, key).get(null))
            .error(new IllegalStateException(decrypt(1861456140 - (char) -15284,
                1861456140 - (char) -5523, (int) key)));
        // The same fallback as elsewhere: a new e instance passed to a static keyed call.
        args = k5.a(new e());
        method = k5.d(2458431282438501710L, key);
        try {
          return (CompletableFuture) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The work reads one field twice, as handler and as source. It reads a state from the
      // source, writes the state back to the handler with updateKey, and computes the V result. A
      // final keyed call on this, given the field and browseKey, runs before the result is
      // returned, so if that call throws, the result is discarded and the exception leaves the
      // computation.
      args = k5.a(runKey, (ThrowableComputable) () -> {
        long lambdaKey = 79810094520087L;
        long splitKey = lambdaKey ^ 0x307a335edcb3L;
        int partHigh = (int) (splitKey >>> 32);
        int partMid = (int) (splitKey << 32 >>> 48);
        int partLow = (int) (splitKey << 48 >>> 48);
        long updateKey = lambdaKey ^ 0x3dc8f3f47dedL;
        long resultKey = lambdaKey ^ 0x3a2ffde16bceL;
        long browseKey = lambdaKey ^ 0x2c4f7268b1b4L;
        Object handler = k5.c(6063857134759088212L, lambdaKey).get(this);
        Object source = k5.c(6063857134759088212L, lambdaKey).get(this);
        Object[] callArgs = k5.a(partHigh, (char) partMid, (short) partLow);
        Method call = k5.d(6240252774455648365L, lambdaKey);
        Object state;
        try {
          state = call.invoke(source, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        callArgs = k5.a(updateKey, state);
        call = k5.d(6240227121000123349L, lambdaKey);
        try {
          call.invoke(handler, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        callArgs = k5.a(resultKey, k5.c(6063857134759088212L, lambdaKey).get(this));
        call = k5.d(6064044800133667247L, lambdaKey);
        com.intellij.f.f.V result;
        try {
          result = (com.intellij.f.f.V) call.invoke(this, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        callArgs = k5.a(k5.c(6063857134759088212L, lambdaKey).get(this), browseKey);
        call = k5.d(6063501190670235133L, lambdaKey);
        try {
          call.invoke(this, callArgs);
          return result;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      });
      method = k5.d(2591954244715132281L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Given one handler, runs a chain: read its response, keep it only if its attributes report
   * true, and then open a URL built from the handler's details.
   */
  private void f(com.intellij.ide.w.e.fT handler, long key) {
    try {
      // A static keyed call wraps the single handler. The calls that follow pass a Function, a
      // Predicate and a Consumer to that value and to each value they return, in that order.
      Object[] args = k5.a(handler);
      Method method = k5.d(-2001780230707710921L, key);
      Object wrapped;
      try {
        wrapped = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The Function asks each item for its V response through a no-argument keyed method.
      args = k5.a((Function<com.intellij.ide.w.e.fT, com.intellij.f.f.V>) item -> {
        try {
          long lambdaKey = 60729504025810L;
          Object[] callArgs = k5.d();
          Method call = k5.d(-3648967358019950805L, lambdaKey);
          try {
            return (com.intellij.f.f.V) call.invoke(item, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      method = k5.d(-2001572529606614418L, key);
      Object mapped;
      try {
        mapped = method.invoke(wrapped, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The Predicate accepts a response only when its attributes report Boolean.TRUE for a new fQ
      // and checkKey.
      args = k5.a((Predicate<com.intellij.f.f.V>) response -> {
        try {
          long lambdaKey = 1026216808930L;
          long splitKey = lambdaKey ^ 0x887f7288d85L;
          int partHigh = (int) (splitKey >>> 32);
          int partMid = (int) (splitKey << 32 >>> 48);
          int partLow = (int) (splitKey << 48 >>> 48);
          long checkKey = lambdaKey ^ 0x24eeda5c67daL;
          int check = fF.f();
          // With a non-zero check flag, any response that is not a wc is rejected here, before the
          // cast below.
          if (check != 0 && !(response instanceof wc)) {
            return false;
          }
          wc content = (wc) response;
          Object[] callArgs = k5.a(partHigh, (char) partMid, (short) partLow);
          Method call = k5.d(-3440595697084244387L, lambdaKey);
          Object attributes;
          try {
            attributes = call.invoke(content, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = k5.a(new com.intellij.ide.w.e.fQ(), checkKey);
          call = k5.d(-3440471230694869710L, lambdaKey);
          Object flagValue;
          try {
            flagValue = call.invoke(attributes, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Boolean.TRUE.equals turns a null result, or any result that is not a Boolean, into
          // false.
          return Boolean.TRUE.equals(flagValue);
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      method = k5.d(-1999747589697256368L, key);
      Object filtered;
      try {
        filtered = method.invoke(mapped, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The Consumer ignores the response and works from the handler passed to this method. It
      // reads a count from the handler's details and a String from a field of this. It then
      // reaches a builder through a static instance and one intermediate call, and asks the
      // builder for a URL made from that String, the count as text and a null third argument.
      args = k5.a((Consumer<com.intellij.f.f.V>) response -> {
        try {
          long lambdaKey = 10194128002791L;
          long splitKey = lambdaKey ^ 0x55ced0a00721L;
          int partHigh = (int) (splitKey >>> 32);
          int partMid = (int) (splitKey << 32 >>> 48);
          int partLow = (int) (splitKey << 48 >>> 48);
          long countKey = lambdaKey ^ 0x438e2a04ee31L;
          long nameKey = lambdaKey ^ 0x2c783a5d661L;
          long instanceKey = lambdaKey ^ 0x6d524c2eeebL;
          long chainKey = lambdaKey ^ 0x480c13225e2bL;
          long builderKey = lambdaKey ^ 0xd9ffeadecdbL;
          long urlKey = lambdaKey ^ 0x4dc52b41afb2L;
          Object[] callArgs = k5.a(partHigh, (char) partMid, (short) partLow);
          Method call = k5.d(-2528762542263468736L, lambdaKey);
          Object details;
          try {
            details = call.invoke(handler, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = k5.a(countKey);
          call = k5.d(-2359873316942100041L, lambdaKey);
          int number;
          try {
            number = (Integer) call.invoke(details, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Produces decimal text with no padding or grouping: a count of 12 becomes "12", and a
          // negative count keeps its minus sign.
          String numberText = Integer.toString(number);
          int mode = fF.w();
          Object settingsValue = k5.c(-2462022593907583123L, lambdaKey).get(this);
          callArgs = k5.a(nameKey);
          call = k5.d(-2347833322377601125L, lambdaKey);
          String name;
          try {
            name = (String) call.invoke(settingsValue, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = k5.a(instanceKey);
          call = k5.d(-2369510900161258986L, lambdaKey);
          Object instance;
          try {
            instance = call.invoke(null, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = k5.a(chainKey);
          call = k5.d(-2342776132908916615L, lambdaKey);
          Object intermediate;
          try {
            intermediate = call.invoke(instance, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = k5.a(builderKey);
          call = k5.d(-2550279864105833488L, lambdaKey);
          Object builder;
          try {
            builder = call.invoke(intermediate, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = k5.a(urlKey, name, numberText, null);
          call = k5.d(-2561428999017278393L, lambdaKey);
          String url;
          try {
            url = (String) call.invoke(builder, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // With mode zero, a null URL ends the Consumer quietly and nothing is opened.
          if (mode == 0 && url == null) {
            return;
          }
          // Opens the URL in the system browser through IntelliJ's BrowserUtil, on whatever thread
          // runs the Consumer.
          BrowserUtil.browse(url);
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      method = k5.d(-2001662019883408518L, key);
      try {
        method.invoke(filtered, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Submits the same task work as f(long, List), but without asking the list for permission and
   * without the status check.
   */
  public CompletableFuture w(long key, List list) {
    try {
      long requestKey = key ^ 0x3823d8fb4211L;
      long taskKey = key ^ 0x6435905d7e55L;
      long runKey = key ^ 0x7f686e50eeeeL;
      int flag = fF.f();
      Object[] args;
      Method method;
      // Only a non-zero fF.f() flag leads to the real work. A zero flag goes to the fallback at
      // the end, and so does a missing fW handler, after logging.
      if (flag != 0) {
        if ((com.intellij.ide.w.e.fW) k5.c(177405599543248989L, key).get(this) == null) {
          ((Logger) k5.c(177363493343958413L, key).get(null))
              .error(new IllegalStateException(decrypt(621402870 - (char) -4697, 621271800 + (char) -21480,
                  (int) key)));
        } else {
          Object service = k5.c(177550863001129948L, key).get(this);
          args = k5.a(requestKey);
          method = k5.d(229986317838877459L, key);
          i request;
          try {
            request = (i) method.invoke(service, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The task is built like the one in f(long, List), but it is reached without that
          // method's list and status checks.
          wK task = new wK(request, (com.intellij.ide.w.e.g) k5.c(60201885220609737L, key).get(null), taskKey, list);
          // The same two-step computation as in f(long, List), using its own fixed keys.
          args = k5.a(runKey, (ThrowableComputable) () -> {
            long lambdaKey = 55564629947989L;
            long splitKey = lambdaKey ^ 0x7768615b0e83L;
            int partHigh = (int) (splitKey >>> 32);
            int partMid = (int) (splitKey << 32 >>> 48);
            int partLow = (int) (splitKey << 48 >>> 48);
            long resultKey = lambdaKey ^ 0x4030e7b38a8cL;
            Object handler = k5.c(-5376149188482400433L, lambdaKey).get(this);
            Object[] callArgs = k5.a(partHigh, (char) partMid, task, (short) partLow);
            Method call = k5.d(-5204428666156725208L, lambdaKey);
            try {
              call.invoke(handler, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            callArgs = k5.a(resultKey, k5.c(-5376149188482400433L, lambdaKey).get(this));
            call = k5.d(-5375703100909192979L, lambdaKey);
            try {
              return (com.intellij.f.f.V) call.invoke(this, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          });
          method = k5.d(177747334652073206L, key);
          try {
            return (CompletableFuture) method.invoke(this, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      args = k5.a(new e());
      method = k5.d(257020586487600321L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Hands a model to a handler in the background and completes the future with the model that a
   * keyed method of this returns afterwards.
   */
  public CompletableFuture f(@NotNull wM model, long key) {
    try {
      long runKey = key ^ 0x2b05a5b1d77eL;
      int flag = fF.f();
      Object result = this;
      // The handler check and the submission both run only when the key is non-negative.
      if (key >= 0L) {
        if (flag != 0 && (com.intellij.ide.w.e.fW) k5.c(4316156114066600397L, key).get(this) == null) {
          ((Logger) k5.c(4316220055206669341L, key).get(null))
              .error(new IllegalStateException(decrypt(-286650090 - 15415, -286650090 - 21142, (int) key)));
          Object[] args = k5.a(new e());
          Method method = k5.d(4179704054830558545L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // The work passes the model to a handler field with updateKey, then asks a keyed method of
        // this for the updated model, so the future carries a wM rather than a V.
        Object[] args = k5.a(runKey, (ThrowableComputable) () -> {
          long lambdaKey = 31045019239170L;
          long updateKey = lambdaKey ^ 0x48afbc3238b0L;
          long resultKey = lambdaKey ^ 0x6e85faec3fdbL;
          Object handler = k5.c(14419515385301528L, lambdaKey).get(this);
          Object[] callArgs = k5.a(updateKey, model);
          Method call = k5.d(196110440974729684L, lambdaKey);
          try {
            call.invoke(handler, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          callArgs = k5.a(resultKey, k5.c(14419515385301528L, lambdaKey).get(this));
          call = k5.d(14219124637486522L, lambdaKey);
          Object updated;
          try {
            updated = call.invoke(this, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return (wM) updated;
        });
        Method method = k5.d(4316462952842833254L, key);
        try {
          result = method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Sends trimmed input to the fT handler in the background. If the response is not accepted at
   * once, it waits up to five seconds for a second step, then either returns a result or throws
   * the error that step reported.
   */
  public CompletableFuture f(@NotNull long key, @NotNull String input) {
    try {
      long runKey = key ^ 0x69d905a1a56bL;
      int flag = fF.f();
      Object result = this;
      // Requires a strictly positive key, unlike the non-negative test in f(wM, long), before
      // checking and submitting.
      if (key > 0L) {
        if (flag != 0 && (com.intellij.ide.w.e.fT) k5.c(5328348789329333633L, key).get(this) == null) {
          ((Logger) k5.c(5328613337835167240L, key).get(null))
              .error(new IllegalStateException(decrypt(1324986630 - 2620, 1324986630 + 7055, (int) key)));
          Object[] args = k5.a(new e());
          Method method = k5.d(5193785538779225924L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] args = k5.a(runKey, (ThrowableComputable) () -> {
          long lambdaKey = 725487270270L;
          long inputKey = lambdaKey ^ 0x75f625c81384L;
          long splitKey = lambdaKey ^ 0x8c1f2086519L;
          int partHigh = (int) (splitKey >>> 32);
          int partMid = (int) (splitKey << 32 >>> 48);
          int partLow = (int) (splitKey << 48 >>> 48);
          long checkKey = lambdaKey ^ 0x24a8df7c8f46L;
          long waitKey = lambdaKey ^ 0x1cf65eced6d7L;
          long resultKey = lambdaKey ^ 0x72112bdd05a7L;
          int mode = fF.w();
          Object handler = k5.c(4201416248412929597L, lambdaKey).get(this);
          // Surrounding whitespace is removed before the input reaches the handler, so "  abc  "
          // arrives as "abc".
          Object[] callArgs = k5.a(inputKey, input.trim());
          Method call = k5.d(4103049465362179516L, lambdaKey);
          try {
            call.invoke(handler, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          com.intellij.ide.w.d failure = null;
          // Any error while waiting for the response is ignored.
          try {
            Object current = k5.c(4201416248412929597L, lambdaKey).get(this);
            callArgs = k5.d();
            call = k5.d(4102906898487136903L, lambdaKey);
            com.intellij.f.f.V response;
            try {
              response = (com.intellij.f.f.V) call.invoke(current, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // accepted stays false unless the response is a wc whose attributes report
            // Boolean.TRUE for a new fQ and checkKey; only then is the wait skipped.
            boolean accepted = false;
            Object outcome = response;
            if (mode == 0) {
              if (response instanceof wc) {
                callArgs = k5.a(partHigh, (char) partMid, (short) partLow);
                call = k5.d(4097303930171471553L, lambdaKey);
                Object attributes;
                try {
                  attributes = call.invoke((wc) response, callArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                callArgs = k5.a(new com.intellij.ide.w.e.fQ(), checkKey);
                call = k5.d(4097428911986302382L, lambdaKey);
                Object flagValue;
                try {
                  flagValue = call.invoke(attributes, callArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                accepted = Boolean.TRUE.equals(flagValue);
              }
              if (!accepted) {
                // The inner computation invokes a keyed method on a field and returns null on
                // success. A d thrown there is returned as the value instead of thrown, so the
                // awaited outcome is either null or that error.
                callArgs = k5.a(waitKey, (ThrowableComputable) () -> {
                  long innerKey = 85917921406976L;
                  long refreshKey = innerKey ^ 0x30a4650d938eL;
                  try {
                    Object target = k5.c(8300172999230928707L, innerKey).get(this);
                    Object[] innerArgs = k5.a(refreshKey);
                    Method innerCall = k5.d(8301231723901378936L, innerKey);
                    try {
                      innerCall.invoke(target, innerArgs);
                      return null;
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (com.intellij.ide.w.d error) {
                    return error;
                  }
                });
                // Submitted through a keyed method of this, which returns the pending object that
                // the next call waits on.
                call = k5.d(4201330533833878735L, lambdaKey);
                Object pending;
                try {
                  pending = call.invoke(this, callArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // The wait is bounded at 5000 TimeUnit.MILLISECONDS, which is five seconds.
                // Whatever that call throws, a timeout included, is swallowed by the catch below.
                callArgs = k5.a(5000L, TimeUnit.MILLISECONDS);
                call = k5.d(4036633531839317049L, lambdaKey);
                try {
                  outcome = call.invoke(pending, callArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            // A null outcome leaves failure null, so the result is computed below; an outcome
            // holding a d becomes the failure and is thrown.
            if (!accepted) {
              failure = (com.intellij.ide.w.d) outcome;
            }
          } catch (Throwable ignored) {
          }
          // Success needs mode zero and no failure; the result then comes from a keyed method of
          // this, given the handler field. For example, a wc response with a TRUE flag is
          // accepted, failure stays null, and the result is returned.
          if (mode == 0 && failure == null) {
            callArgs = k5.a(resultKey, k5.c(4201416248412929597L, lambdaKey).get(this));
            call = k5.d(4201463328771012550L, lambdaKey);
            try {
              return (com.intellij.f.f.V) call.invoke(this, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          throw failure;
        });
        Method method = k5.d(5328438902087016307L, key);
        try {
          result = method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Takes its key in three parts and submits work that changes a handler's state temporarily. It
   * reads a list from the handler, then puts the saved state back on every path.
   */
  public CompletableFuture w(int keyHigh, char keyMid, short keyLow) {
    try {
      // Rebuilds a 64-bit key: keyHigh fills bits 32 to 63, keyMid bits 16 to 31 and keyLow bits 0
      // to 15. The shifts drop sign extension: keyLow 0x9ABC is negative as a short, but shifting
      // left by 48 and then right by 48 unsigned leaves 0x9ABC. So the parts (0x1234, 0x5678,
      // 0x9ABC) give 0x0000123456789ABCL.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long runKey = key ^ 0x4c18b92a4024L;
      int flag = fF.f();
      Object[] args;
      Method method;
      // A non-zero fF.f() flag with a null fW handler gives the log and the fallback; a zero flag
      // skips the check and submits.
      if (flag != 0 && (com.intellij.ide.w.e.fW) k5.c(-5999790847325215081L, key).get(this) == null) {
        ((Logger) k5.c(-5999871844820632761L, key).get(null))
            .error(new IllegalStateException(decrypt(-227406450 - -13815, -227406450 - -7244, (int) key)));
        args = k5.a(new e());
        method = k5.d(-5955115864386373109L, key);
        try {
          return (CompletableFuture) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      args = k5.a(runKey, (ThrowableComputable) () -> {
        long lambdaKey = 138328010987396L;
        long beginKey = lambdaKey ^ 0x88a1231c1f8L;
        long requestKey = lambdaKey ^ 0x26dbfdf954d2L;
        long taskKey = lambdaKey ^ 0x62ee0f46f8eeL;
        long splitKey = lambdaKey ^ 0x382fb8a9af52L;
        int partHigh = (int) (splitKey >>> 32);
        int partMid = (int) (splitKey << 32 >>> 48);
        int partLow = (int) (splitKey << 48 >>> 48);
        long listKey = lambdaKey ^ 0x21178c6de425L;
        long restoreKey = lambdaKey ^ 0x295d789f2c36L;
        // The handler's state is saved first, outside the try, so the finally block always has a
        // value to restore; if saving throws, nothing is restored.
        Object handler = k5.c(1492199507473129118L, lambdaKey).get(this);
        Object[] callArgs = k5.a(beginKey);
        Method call = k5.d(1591743592063689517L, lambdaKey);
        wM saved;
        try {
          saved = (wM) call.invoke(handler, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        List result;
        try {
          try {
            Object target = k5.c(1492199507473129118L, lambdaKey).get(this);
            Object service = k5.c(1492335699993363743L, lambdaKey).get(this);
            callArgs = k5.a(requestKey);
            call = k5.d(1581341461427688912L, lambdaKey);
            i request;
            try {
              request = (i) call.invoke(service, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // This task is built from the request and taskKey alone, without the g value or the
            // list used in the other task-building methods.
            callArgs = k5.a(partHigh, (char) partMid, new wK(request, taskKey), (short) partLow);
            call = k5.d(1591856390868889081L, lambdaKey);
            try {
              call.invoke(target, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            target = k5.c(1492199507473129118L, lambdaKey).get(this);
            callArgs = k5.a(listKey);
            call = k5.d(1582221123051856436L, lambdaKey);
            try {
              result = (List) call.invoke(target, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (com.intellij.ide.w.r ignored) {
            // An r exception is not reported; the result becomes the list from a static
            // no-argument keyed call instead. Any other exception escapes once the finally block
            // has run.
            callArgs = k5.d();
            call = k5.d(1596501056085570507L, lambdaKey);
            try {
              result = (List) call.invoke(null, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } finally {
          // Restores the saved state whether the list was read, replaced by the fallback, or an
          // exception is leaving the try.
          Object target = k5.c(1492199507473129118L, lambdaKey).get(this);
          Object[] restoreArgs = k5.a(restoreKey, saved);
          Method restore = k5.d(1602956677481911634L, lambdaKey);
          try {
            restore.invoke(target, restoreArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      });
      method = k5.d(-5999552050226054596L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Starts an operation on the f1 handler in the background, registers a named action whose events
   * run the optional callback, and cancels on failure according to the kind of error.
   */
  public CompletableFuture f(@NotNull long key, @NotNull @Nullable String name, @Nullable Runnable callback) {
    try {
      long runKey = key ^ 0x1f4ba2fcb34aL;
      int flag = fF.f();
      Object result = this;
      // Requires a strictly positive key before checking and submitting.
      if (key > 0L) {
        if (flag != 0 && (com.intellij.ide.w.e.f1) k5.c(6904560476956820159L, key).get(this) == null) {
          ((Logger) k5.c(6904720866556233769L, key).get(null))
              .error(new IllegalStateException(decrypt(-375122340 - -(char) -25969,
                  -375122340 - -(char) -15272, (int) key)));
          Object[] args = k5.a(new e());
          Method method = k5.d(6788471648508053861L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] args = k5.a(runKey, (ThrowableComputable) () -> {
          long lambdaKey = 21150228468601L;
          long startKey = lambdaKey ^ 0x52108fc84d9aL;
          long splitKey = lambdaKey ^ 0x6e957556424fL;
          int partHigh = (int) (splitKey >>> 32);
          int partMid = (int) (splitKey << 32 >>> 48);
          int partLow = (int) (splitKey << 48 >>> 48);
          long actionKey = lambdaKey ^ 0x348d492bc8b6L;
          long resultKey = lambdaKey ^ 0x6185aa6eefa0L;
          long checkKey = lambdaKey ^ 0x68dd13fe6ba7L;
          long detailKey = lambdaKey ^ 0x44c82340d4c6L;
          int detailHigh = (int) (detailKey >>> 32);
          int detailMid = (int) (detailKey << 32 >>> 48);
          int detailLow = (int) (detailKey << 48 >>> 48);
          long cancelKey = lambdaKey ^ 0x53d6139fc2edL;
          // Read once; it decides how a u error is handled below.
          int check = fF.f();
          try {
            // Starts the handler with startKey before the action is passed in, so a failure in
            // either call reaches the catches below.
            Object handler = k5.c(-3437375703342445275L, lambdaKey).get(this);
            Object[] callArgs = k5.a(startKey);
            Method call = k5.d(-3361266490092114067L, lambdaKey);
            try {
              call.invoke(handler, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            handler = k5.c(-3437375703342445275L, lambdaKey).get(this);
            // The w9 action carries the name, the split key and a Consumer. The Consumer returns
            // on a null event, and with mode zero it also returns when the callback is null;
            // otherwise it runs the callback directly on the thread that delivers the event.
            callArgs = k5.a(new w9(name, partHigh, (char) partMid, (short) partLow,
                (Consumer<com.intellij.ide.w.e.fb>) event -> {
                  long eventKey = 131791559009280L;
                  int mode = fF.w();
                  if (event == null) {
                    return;
                  }
                  if (mode == 0 && callback == null) {
                    return;
                  }
                  callback.run();
                }), actionKey);
            call = k5.d(-3360165498779264698L, lambdaKey);
            try {
              call.invoke(handler, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            callArgs = k5.a(resultKey, k5.c(-3437375703342445275L, lambdaKey).get(this));
            call = k5.d(-3438063769471017535L, lambdaKey);
            Object outcome;
            try {
              outcome = call.invoke(this, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // The computation's value is the wG that a keyed method of this returns for the
            // handler field.
            return (wG) outcome;
          } catch (com.intellij.ide.w.u error) {
            // A u error is caught before the general catch, so it never triggers the unconditional
            // cancel there. With a non-zero check: a handled error cancels; an unhandled error
            // with a non-null detail does not cancel; an unhandled error with a null detail
            // cancels. The error is rethrown in every case.
            if (check != 0) {
              Object[] callArgs = k5.a(checkKey);
              Method call = k5.d(-3320880180247525102L, lambdaKey);
              boolean handled;
              try {
                handled = (Boolean) call.invoke(error, callArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              String detail = null;
              if (!handled) {
                callArgs = k5.a(detailHigh, (char) detailMid, (short) detailLow);
                call = k5.d(-3321364770913199410L, lambdaKey);
                try {
                  detail = (String) call.invoke(error, callArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              if (handled || detail == null) {
                Object target = k5.c(-3437375703342445275L, lambdaKey).get(this);
                callArgs = k5.a(cancelKey);
                call = k5.d(-3321279054157834392L, lambdaKey);
                try {
                  call.invoke(target, callArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            throw error;
          } catch (Throwable error) {
            // Any other failure cancels through the same keyed call with cancelKey, then is
            // rethrown unchanged.
            Object target = k5.c(-3437375703342445275L, lambdaKey).get(this);
            Object[] callArgs = k5.a(cancelKey);
            Method call = k5.d(-3321279054157834392L, lambdaKey);
            try {
              call.invoke(target, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            throw error;
          }
        });
        Method method = k5.d(6904893859195111762L, key);
        try {
          result = method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Submits a single keyed call for the fd-typed field, after the usual presence check.
   */
  public CompletableFuture C(long key) {
    try {
      long runKey = key ^ 0x2a98048c86ccL;
      // Takes its flag from fF.w(): a zero flag with a null fd handler gives the log and the
      // fallback, and a non-zero flag skips the check.
      int flag = fF.w();
      Object[] args;
      Method method;
      if (flag == 0 && (com.intellij.ide.w.e.fd) k5.c(7662447113230198852L, key).get(this) == null) {
        ((Logger) k5.c(7661831158614719919L, key).get(null))
            .error(new IllegalStateException(decrypt(1339273260 + (char) -10944,
                -1339404330 - -(char) -3227, (int) key)));
        args = k5.a(new e());
        method = k5.d(7760629239523720419L, key);
        try {
          return (CompletableFuture) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The work is one keyed method of this, given a key derived by XOR and a field; its value is
      // a V.
      args = k5.a(runKey, (ThrowableComputable) () -> {
        long lambdaKey = 115260318016709L;
        Object[] callArgs = k5.a(lambdaKey ^ 0x1a6de3fbd81cL, k5.c(-1732156188312132124L, lambdaKey).get(this));
        Method call = k5.d(-1732213637191357827L, lambdaKey);
        try {
          return (com.intellij.f.f.V) call.invoke(this, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      });
      method = k5.d(7662076186585595092L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Gives a provider field a handler, then reads back a query and takes the V result from it; the
   * result can be null.
   */
  @Nullable
  private com.intellij.f.f.V f(long key, com.intellij.ide.w.h handler) throws Exception {
    try {
      // Splits the derived key into 32-, 16- and 16-bit parts, in the same way as in f(long,
      // List).
      long splitKey = key ^ 0x4db7a11a749bL;
      int partHigh = (int) (splitKey >>> 32);
      int partMid = (int) (splitKey << 32 >>> 48);
      int partLow = (int) (splitKey << 48 >>> 48);
      long queryKey = key ^ 0x690e38f41d6L;
      long resultKey = key ^ 0x6e93c6e96361L;
      int mode = fF.w();
      // Two fields are read by key: the provider, and a second value that is passed to it together
      // with the handler and the split key parts. Both are read again for the query call.
      Object provider = k5.c(4605080957662022697L, key).get(this);
      Object[] args = k5.a(partHigh, k5.c(4605872361532814675L, key).get(this), handler, (char) partMid,
          (short) partLow);
      Method method = k5.d(4422671130544431214L, key);
      try {
        method.invoke(provider, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      provider = k5.c(4605080957662022697L, key).get(this);
      args = k5.a(k5.c(4605872361532814675L, key).get(this), queryKey);
      method = k5.d(4520731455258958978L, key);
      com.intellij.ide.w.q query;
      try {
        query = (com.intellij.ide.w.q) method.invoke(provider, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object result = query;
      // With a non-negative key and mode zero, a null query gives a null result instead of a call
      // on null.
      if (key >= 0L) {
        if (mode == 0 && query == null) {
          return null;
        }
        args = k5.a(resultKey);
        method = k5.d(4428932027270299507L, key);
        try {
          result = method.invoke(query, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return (com.intellij.f.f.V) result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Runs the computation on an executor and reports its value or error through a new future.
   */
  private CompletableFuture f(long key, ThrowableComputable computable) {
    try {
      // The future is created here and returned as soon as the Runnable is handed to the executor;
      // it completes later, from the executor thread.
      CompletableFuture future = new CompletableFuture<>();
      // The executor object is read from a field by key.
      Object executor = k5.c(-1397840929967298020L, key).get(this);
      Object[] args = k5.a((Runnable) () -> {
        try {
          long lambdaKey = 101953403303401L;
          long resetKey = lambdaKey ^ 0x54dc6b965027L;
          try {
            // compute runs on the executor thread, and its value goes to a keyed method on the
            // future.
            Object[] callArgs = k5.a(computable.compute());
            Method call = k5.d(3750575988163110200L, lambdaKey);
            try {
              call.invoke(future, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (com.intellij.ide.w.a error) {
            // An a error first triggers a keyed call on a field with resetKey. The error then goes
            // to the future through the same keyed method the general catch uses. If the reset
            // call throws, the outer catch rethrows it and this path never reaches the future.
            Object target = k5.c(3952179284078700402L, lambdaKey).get(this);
            Object[] callArgs = k5.a(resetKey);
            Method call = k5.d(3998946736577920300L, lambdaKey);
            try {
              call.invoke(target, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            callArgs = k5.a(error);
            call = k5.d(3952789158956200963L, lambdaKey);
            try {
              call.invoke(future, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable error) {
            // Every other failure, checked or unchecked, goes to the future through the same keyed
            // call.
            Object[] callArgs = k5.a(error);
            Method call = k5.d(3952789158956200963L, lambdaKey);
            try {
              call.invoke(future, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      // Hands the Runnable to the executor through a keyed method.
      Method method = k5.d(-1235662402336816706L, key);
      try {
        method.invoke(executor, args);
        return future;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffffec0c select the slot. For example, if id ^ key is
    // 0x0000ec0d, XOR with 0xffffec0c gives 0xffff0001, and the mask leaves 1. A result outside
    // 0..17 throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xffffec0c) & 0xffff;
    // Decoding happens once per slot; later calls skip straight to the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The shift comes from a fixed table indexed by the low byte of the first encoded character.
      // Each byte value from 0 to 254 has its own entry, and 255 uses the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 170; break;
        case 1: shift = 134; break;
        case 2: shift = 75; break;
        case 3: shift = 121; break;
        case 4: shift = 43; break;
        case 5: shift = 15; break;
        case 6: shift = 73; break;
        case 7: shift = 140; break;
        case 8: shift = 163; break;
        case 9: shift = 164; break;
        case 10: shift = 21; break;
        case 11: shift = 76; break;
        case 12: shift = 77; break;
        case 13: shift = 137; break;
        case 14: shift = 5; break;
        case 15: shift = 51; break;
        case 16: shift = 159; break;
        case 17: shift = 199; break;
        case 18: shift = 186; break;
        case 19: shift = 36; break;
        case 20: shift = 148; break;
        case 21: shift = 231; break;
        case 22: shift = 103; break;
        case 23: shift = 6; break;
        case 24: shift = 122; break;
        case 25: shift = 128; break;
        case 26: shift = 85; break;
        case 27: shift = 168; break;
        case 28: shift = 173; break;
        case 29: shift = 212; break;
        case 30: shift = 238; break;
        case 31: shift = 44; break;
        case 32: shift = 219; break;
        case 33: shift = 218; break;
        case 34: shift = 120; break;
        case 35: shift = 242; break;
        case 36: shift = 101; break;
        case 37: shift = 187; break;
        case 38: shift = 202; break;
        case 39: shift = 67; break;
        case 40: shift = 200; break;
        case 41: shift = 243; break;
        case 42: shift = 245; break;
        case 43: shift = 189; break;
        case 44: shift = 26; break;
        case 45: shift = 151; break;
        case 46: shift = 195; break;
        case 47: shift = 229; break;
        case 48: shift = 244; break;
        case 49: shift = 203; break;
        case 50: shift = 111; break;
        case 51: shift = 150; break;
        case 52: shift = 45; break;
        case 53: shift = 110; break;
        case 54: shift = 20; break;
        case 55: shift = 160; break;
        case 56: shift = 113; break;
        case 57: shift = 64; break;
        case 58: shift = 40; break;
        case 59: shift = 234; break;
        case 60: shift = 38; break;
        case 61: shift = 131; break;
        case 62: shift = 210; break;
        case 63: shift = 180; break;
        case 64: shift = 149; break;
        case 65: shift = 214; break;
        case 66: shift = 178; break;
        case 67: shift = 65; break;
        case 68: shift = 162; break;
        case 69: shift = 98; break;
        case 70: shift = 228; break;
        case 71: shift = 24; break;
        case 72: shift = 213; break;
        case 73: shift = 93; break;
        case 74: shift = 72; break;
        case 75: shift = 130; break;
        case 76: shift = 99; break;
        case 77: shift = 237; break;
        case 78: shift = 119; break;
        case 79: shift = 46; break;
        case 80: shift = 18; break;
        case 81: shift = 139; break;
        case 82: shift = 209; break;
        case 83: shift = 124; break;
        case 84: shift = 74; break;
        case 85: shift = 205; break;
        case 86: shift = 188; break;
        case 87: shift = 69; break;
        case 88: shift = 10; break;
        case 89: shift = 29; break;
        case 90: shift = 7; break;
        case 91: shift = 215; break;
        case 92: shift = 157; break;
        case 93: shift = 91; break;
        case 94: shift = 33; break;
        case 95: shift = 90; break;
        case 96: shift = 12; break;
        case 97: shift = 108; break;
        case 98: shift = 161; break;
        case 99: shift = 141; break;
        case 100: shift = 132; break;
        case 101: shift = 50; break;
        case 102: shift = 82; break;
        case 103: shift = 13; break;
        case 104: shift = 221; break;
        case 105: shift = 49; break;
        case 106: shift = 96; break;
        case 107: shift = 52; break;
        case 108: shift = 135; break;
        case 109: shift = 89; break;
        case 110: shift = 68; break;
        case 111: shift = 17; break;
        case 112: shift = 102; break;
        case 113: shift = 233; break;
        case 114: shift = 152; break;
        case 115: shift = 253; break;
        case 116: shift = 54; break;
        case 117: shift = 166; break;
        case 118: shift = 190; break;
        case 119: shift = 179; break;
        case 120: shift = 217; break;
        case 121: shift = 197; break;
        case 122: shift = 23; break;
        case 123: shift = 1; break;
        case 124: shift = 153; break;
        case 125: shift = 117; break;
        case 126: shift = 11; break;
        case 127: shift = 154; break;
        case 128: shift = 14; break;
        case 129: shift = 142; break;
        case 130: shift = 116; break;
        case 131: shift = 146; break;
        case 132: shift = 9; break;
        case 133: shift = 241; break;
        case 134: shift = 177; break;
        case 135: shift = 143; break;
        case 136: shift = 83; break;
        case 137: shift = 70; break;
        case 138: shift = 226; break;
        case 139: shift = 79; break;
        case 140: shift = 123; break;
        case 141: shift = 182; break;
        case 142: shift = 30; break;
        case 143: shift = 208; break;
        case 144: shift = 175; break;
        case 145: shift = 174; break;
        case 146: shift = 224; break;
        case 147: shift = 191; break;
        case 148: shift = 155; break;
        case 149: shift = 66; break;
        case 150: shift = 80; break;
        case 151: shift = 184; break;
        case 152: shift = 194; break;
        case 153: shift = 138; break;
        case 154: shift = 232; break;
        case 155: shift = 171; break;
        case 156: shift = 106; break;
        case 157: shift = 22; break;
        case 158: shift = 56; break;
        case 159: shift = 71; break;
        case 160: shift = 239; break;
        case 161: shift = 145; break;
        case 162: shift = 58; break;
        case 163: shift = 230; break;
        case 164: shift = 254; break;
        case 165: shift = 3; break;
        case 166: shift = 236; break;
        case 167: shift = 100; break;
        case 168: shift = 8; break;
        case 169: shift = 220; break;
        case 170: shift = 62; break;
        case 171: shift = 35; break;
        case 172: shift = 55; break;
        case 173: shift = 235; break;
        case 174: shift = 201; break;
        case 175: shift = 246; break;
        case 176: shift = 53; break;
        case 177: shift = 165; break;
        case 178: shift = 240; break;
        case 179: shift = 41; break;
        case 180: shift = 28; break;
        case 181: shift = 81; break;
        case 182: shift = 115; break;
        case 183: shift = 104; break;
        case 184: shift = 193; break;
        case 185: shift = 176; break;
        case 186: shift = 114; break;
        case 187: shift = 95; break;
        case 188: shift = 112; break;
        case 189: shift = 250; break;
        case 190: shift = 206; break;
        case 191: shift = 222; break;
        case 192: shift = 31; break;
        case 193: shift = 105; break;
        case 194: shift = 2; break;
        case 195: shift = 133; break;
        case 196: shift = 207; break;
        case 197: shift = 204; break;
        case 198: shift = 227; break;
        case 199: shift = 211; break;
        case 200: shift = 192; break;
        case 201: shift = 32; break;
        case 202: shift = 86; break;
        case 203: shift = 47; break;
        case 204: shift = 125; break;
        case 205: shift = 198; break;
        case 206: shift = 19; break;
        case 207: shift = 84; break;
        case 208: shift = 0; break;
        case 209: shift = 16; break;
        case 210: shift = 223; break;
        case 211: shift = 37; break;
        case 212: shift = 97; break;
        case 213: shift = 87; break;
        case 214: shift = 136; break;
        case 215: shift = 34; break;
        case 216: shift = 185; break;
        case 217: shift = 129; break;
        case 218: shift = 144; break;
        case 219: shift = 59; break;
        case 220: shift = 109; break;
        case 221: shift = 60; break;
        case 222: shift = 169; break;
        case 223: shift = 78; break;
        case 224: shift = 118; break;
        case 225: shift = 158; break;
        case 226: shift = 63; break;
        case 227: shift = 88; break;
        case 228: shift = 42; break;
        case 229: shift = 126; break;
        case 230: shift = 252; break;
        case 231: shift = 249; break;
        case 232: shift = 107; break;
        case 233: shift = 167; break;
        case 234: shift = 92; break;
        case 235: shift = 181; break;
        case 236: shift = 57; break;
        case 237: shift = 248; break;
        case 238: shift = 172; break;
        case 239: shift = 48; break;
        case 240: shift = 27; break;
        case 241: shift = 39; break;
        case 242: shift = 156; break;
        case 243: shift = 251; break;
        case 244: shift = 216; break;
        case 245: shift = 247; break;
        case 246: shift = 183; break;
        case 247: shift = 147; break;
        case 248: shift = 225; break;
        case 249: shift = 127; break;
        case 250: shift = 255; break;
        case 251: shift = 61; break;
        case 252: shift = 196; break;
        case 253: shift = 4; break;
        case 254: shift = 94; break;
        default: shift = 25; break;
      }
      // Both starting keys come from salt ^ key: the even key from its low byte and the odd key
      // from its second byte, each minus the shift and wrapped into 0..255. For example, a low
      // byte of 16 with a shift of 170 gives 16 - 170 = -154, plus 256 = 102.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own running key.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          // After each step the key is rotated right by three within eight bits and mixed with the
          // character just decoded. So each output depends on every earlier output of the same
          // parity; for example, a key of 6 rotates to 192.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so this slot is never decoded again.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so it never throws ClassCastException. T is inferred as
    // RuntimeException at the call sites, which lets checked exceptions escape undeclared. The
    // return type lets callers write throw sneakyThrow(x), which satisfies the compiler's
    // definite-return checks even though the method never returns normally.
    throw (T) thrown;
  }
}
