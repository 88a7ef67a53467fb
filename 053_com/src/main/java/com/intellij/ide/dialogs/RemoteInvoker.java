/*
 * Wraps a set of collaborator calls into CompletableFuture results. The constructor asks the
 * target for a collection and keeps the first Controller, PageProvider, TicketClient and Handler
 * it finds. Most public methods check that their collaborator was found; if it was not, they log
 * an IllegalStateException and return the result of a static call given a new Timeout. Otherwise
 * they build a ThrowableComputable and hand it, with a seed-derived long, to a method on this.
 * Fields and methods are reached through ReflectionHelper lookups keyed by a long constant and a
 * seed, and invokeUnwrapped and sneakyThrow let the invoked code's own exceptions reach the caller
 * unchanged. Log messages come from a string table that the static initializer builds and decode
 * reads and caches entry by entry.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.commands.CommandOwner;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.core.Cancellation;
import com.intellij.ide.core.CommandTarget;
import com.intellij.ide.core.ConsentHandler;
import com.intellij.ide.core.LicenseException;
import com.intellij.ide.core.Missing;
import com.intellij.ide.core.Rejection;
import com.intellij.ide.core.TargetScope;
import com.intellij.ide.consent.CardKey;
import com.intellij.ide.consent.ConsentCallback;
import com.intellij.ide.P.security.AbstractLicensedAsset;
import com.intellij.ide.P.security.CacheEntry;
import com.intellij.ide.P.security.Check;
import com.intellij.ide.P.security.ConfirmablePanel;
import com.intellij.ide.P.security.Context;
import com.intellij.ide.P.security.Controller;
import com.intellij.ide.P.security.Dispatcher;
import com.intellij.ide.P.security.ErrorContext;
import com.intellij.ide.P.security.Handler;
import com.intellij.ide.P.security.PageProvider;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ide.P.security.Request;
import com.intellij.ide.P.security.TicketClient;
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

public class RemoteInvoker {
  /**
   * Assigned at the end of the static initializer, after the string table is ready.
   */
  private static final Logger LOG;

  /**
   * The application's shared executor from AppExecutorUtil, fetched once per instance in the
   * constructor.
   */
  private final @NotNull ExecutorService executor;
  private final @NotNull ConsentCallback bridge;

  /**
   * Asked once in the constructor for the collection the four optional collaborators are picked
   * from.
   */
  private final @NotNull AppSettings target;
  private final @NotNull TargetScope context;

  /**
   * The first PageProvider in that collection, or null when it has none; invokeWithArgs,
   * submitList, handle and fetchItems check it before doing any work.
   */
  private final @Nullable PageProvider pageProvider;
  /**
   * The first Controller in the collection, or null; connect and execute check it before
   * scheduling work.
   */
  private final @Nullable Controller factory;
  /**
   * The first TicketClient in the collection, or null; navigateTo checks it before scheduling
   * work.
   */
  private final @Nullable TicketClient resolver;
  /**
   * The first Handler in the collection, or null; createDefault checks it before scheduling work.
   */
  private final @Nullable Handler registry;

  /**
   * Holds one entry per message after the static initializer's XOR pass; decode reads an entry
   * here and applies a second, keyed pass to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decryptedStrings;

  // Unpacks the string table from two length-prefixed blobs, each with its own mask.
  static {
    // Eighteen slots, the same size as decryptedStrings, because decode uses one index for both
    // arrays.
    String[] decoded = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first piece's length is given here rather than read from the blob. Each later piece is
    // preceded by one char that holds its length.
    int partLength = '0';
    int position = -1;
    int mask = 97;
    boolean lastBlob = false;
    while (true) {
      // Moves past the length char, or from -1 to 0 on the first piece, so the substring starts on
      // the piece's first char.
      position++;
      char[] chars = blob.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 over the index within the piece and is combined with the
        // blob's mask. For example, index 9 gives 9 % 7 = 2, so salt 108; with mask 97 the char is
        // XORed with 97 ^ 108 = 13.
        switch (index % 7) {
          case 0: salt = 22; break;
          case 1: salt = 62; break;
          case 2: salt = 108; break;
          case 3: salt = 28; break;
          case 4: salt = 15; break;
          case 5: salt = 44; break;
          default: salt = 31;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal table entries share one String instance.
      decoded[count++] = new String(chars).intern();
      // Steps past the piece. If the blob has more chars, the char at the new position is the next
      // piece's length and the loop continues from there.
      if ((position += partLength) < blobLength) {
        partLength = blob.charAt(position);
        continue;
      }
      // The second blob has been consumed, so the table is complete.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob: its first piece length is 16, its mask is 21, and the flag
      // makes the next end of a blob stop the loop.
      blob = "";
      blobLength = "".length();
      partLength = '\u0010';
      position = -1;
      mask = 21;
      lastBlob = true;
    }
    encryptedStrings = decoded;
    // Starts empty; decode fills each slot the first time that entry is requested.
    decryptedStrings = new String[18];
    LOG = Logger.getInstance(RemoteInvoker.class);
  }

  /**
   * The seed goes into the argument list and the method key of the reflective call that returns
   * the collaborator collection.
   */
  public RemoteInvoker(long seed,
                       @NotNull ConsentCallback bridge,
                       @NotNull AppSettings target,
                       @NotNull TargetScope context) {
    try {
      // reportError always throws IllegalArgumentException, so a null bridge, target or context
      // (kinds 0, 1 and 2) stops construction before any field is set.
      if (bridge == null) {
        reportError(0);
      }
      if (target == null) {
        reportError(1);
      }
      if (context == null) {
        reportError(2);
      }
      this.executor = AppExecutorUtil.getAppExecutorService();
      this.bridge = bridge;
      this.target = target;
      this.context = context;

      // The seed is XORed with a fixed constant before it is passed on, so the call receives a
      // value derived from the caller's seed, not the seed itself.
      Object[] arguments = ReflectionHelper.args(seed ^ 0xd3d5f1dd7e1L, context);
      // Calls a method, selected by the seed, on target. Its result must be a Collection whose
      // elements can all be cast to CommandTarget, because each predicate below casts before
      // testing.
      Collection<?> controllers = (Collection<?>) invokeUnwrapped(target, arguments, ReflectionHelper.method(1708778179805420157L, seed));
      // ContainerUtil.find returns the first matching element or null. If several elements match
      // one type, the earliest wins; one element that implements several of these types fills
      // several fields.
      this.factory = (Controller) ContainerUtil.find(controllers, it -> ((CommandTarget) it) instanceof Controller);
      this.pageProvider = (PageProvider) ContainerUtil.find(controllers, it -> ((CommandTarget) it) instanceof PageProvider);
      this.resolver = (TicketClient) ContainerUtil.find(controllers, it -> ((CommandTarget) it) instanceof TicketClient);
      this.registry = (Handler) ContainerUtil.find(controllers, it -> ((CommandTarget) it) instanceof Handler);
    } catch (Throwable e) {
      // Any throwable, checked ones included, leaves the constructor unchanged because sneakyThrow
      // hides it from the compiler.
      throw sneakyThrow(e);
    }
  }

  /**
   * The seed arrives split into an int, a short and an int and is put back together below; list is
   * used both for the clear check and inside the Request.
   */
  public CompletableFuture invokeWithArgs(int seedHigh, List list, short seedMiddle, int seedLow) {
    try {
      // Rebuilds the 64-bit seed: seedHigh fills bits 32–63, the low 16 bits of seedMiddle fill
      // bits 16–31, and the low 16 bits of seedLow fill bits 0–15. For example, 1, 2, 3 gives
      // 0x0000000100020003. A negative short such as -1 adds 0xFFFF0000, not a sign-extended
      // value, because the left shift followed by the unsigned right shift keeps exactly 16 bits.
      long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long requestSeed = seed ^ 0x5b593a50d538L;
      // Splits the derived seed back into the same three parts: bits 32–63, bits 16–31 and bits
      // 0–15. The Request constructor receives these parts, so the same reassembly yields
      // requestSeed again.
      int requestHigh = (int) (requestSeed >>> 32);
      int requestMiddle = (int) (requestSeed << 32 >>> 48);
      int requestLow = (int) (requestSeed << 48 >>> 48);
      String key = InProductNotifier.getKey();
      // A null key skips all checks and work and goes straight to the Timeout return at the end.
      if (key != null) {
        // state first holds the PageProvider field read through reflection. It is replaced by a
        // value computed from list only when seedHigh is positive.
        Object state = (PageProvider) ReflectionHelper.field(981166906371986550L, seed).get(this);
        if (seedHigh > 0) {
          // A missing PageProvider is logged as an IllegalStateException and answered with the
          // same Timeout-based return used when the key is null.
          if (state == null) {
            ((Logger) ReflectionHelper.field(981115426920520846L, seed).get(null))
                .error(new IllegalStateException(decode(466084920 - 8578, 466084920 - 24429, (int) seed)));
            return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new Timeout()), ReflectionHelper.method(898654198565972313L, seed));
          }
          // Asks list, through a seed-selected method and a decoded string argument, for the value
          // that is then tested as a Boolean.
          state = invokeUnwrapped(list, ReflectionHelper.args(decode(466084920 - 8577, -466084920 - -17384, (int) seed)), ReflectionHelper.method(1114003394471396118L, seed));
        }
        // state is unboxed here, so it must be a non-null Boolean at this point.
        boolean clear = (Boolean) state;
        if (!clear) {
          // Builds the message through a static call given a decoded format, a derived seed and an
          // empty argument array. It is then passed, as an IllegalStateException, to the same
          // static method that the Timeout returns use.
          String message = (String) invokeUnwrapped(null, ReflectionHelper.args(decode(466084920 - 8580, 466084920 - 18032, (int) seed), seed ^ 0x449d84a72446L, new Object[0]), ReflectionHelper.method(1092133792320915790L, seed));
          return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new IllegalStateException(message)), ReflectionHelper.method(898654198565972313L, seed));
        }

        Object manager = ReflectionHelper.field(980752683073169095L, seed).get(this);
        // The manager field yields a CardKey. It is compared by reference, not equals, to a static
        // field, so only that exact instance passes.
        CardKey delegate = (CardKey) invokeUnwrapped(manager, ReflectionHelper.args(seed ^ 0x64cd9032018cL), ReflectionHelper.method(882361627824553622L, seed));
        if (delegate != (CardKey) ReflectionHelper.field(876576683369138552L, seed).get(null)) {
          String message = (String) invokeUnwrapped(null, ReflectionHelper.args(decode(466084920 - 8579, -466084920 - -19174, (int) seed), seed ^ 0x449d84a72446L, new Object[0]), ReflectionHelper.method(1092133792320915790L, seed));
          return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new IllegalStateException(message)), ReflectionHelper.method(898654198565972313L, seed));
        }

        Object signatureSource = ReflectionHelper.field(980752683073169095L, seed).get(this);
        // The license text comes from the same field as the CardKey, read again through
        // reflection.
        LicenseText text = (LicenseText) invokeUnwrapped(signatureSource, ReflectionHelper.args(seed ^ 0x584de216c9d7L), ReflectionHelper.method(925676166249653604L, seed));
        // The Request carries the split request seed, the license text, a static Context and the
        // caller's list. It is built before the computable so that the lambda only captures it.
        Request request = new Request(requestHigh, (short) requestMiddle, text, (Context) ReflectionHelper.field(882611883577583020L, seed).get(null), list, requestLow);
        // Nothing in the lambda runs here. It is handed to the method invoked below and runs
        // whenever that method calls compute: first the request goes to the session field, then
        // this is asked for the CommandOwner for that session.
        Object[] arguments = ReflectionHelper.args((ThrowableComputable) () -> {
          long innerSeed = 127035704082109L;
          Object session = ReflectionHelper.field(-176256895851420570L, innerSeed).get(this);
          invokeUnwrapped(session, ReflectionHelper.args(innerSeed ^ 0x38c0c78de79aL, request), ReflectionHelper.method(-58986701665501578L, innerSeed));
          // The session field is read again instead of reusing the earlier local value, so
          // whatever the field holds after the request is the value passed on.
          return (CommandOwner) invokeUnwrapped(this, ReflectionHelper.args(innerSeed ^ 0x5c43a1cacc88L, ReflectionHelper.field(-176256895851420570L, innerSeed).get(this)), ReflectionHelper.method(-176393004824542149L, innerSeed));
        }, seed ^ 0x35caa3a9546bL);
        return (CompletableFuture) invokeUnwrapped(this, arguments, ReflectionHelper.method(973552515135838672L, seed));
      }

      return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new Timeout()), ReflectionHelper.method(898654198565972313L, seed));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * connect needs the Controller, unlike invokeWithArgs, which needs the PageProvider. It takes
   * its seed as a single long.
   */
  public CompletableFuture connect(long seed) {
    try {
      String key = InProductNotifier.getKey();
      // The null check only runs when a key is present. With a null key, work is scheduled even
      // when no Controller was found.
      if (key != null && (Controller) ReflectionHelper.field(2365446244573276864L, seed).get(this) == null) {
        ((Logger) ReflectionHelper.field(2363543111040168415L, seed).get(null))
            .error(new IllegalStateException(decode(-1705351770 - 30147, 1705351770 + (char) -24240, (int) seed)));
        return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new Timeout()), ReflectionHelper.method(2389664952348443656L, seed));
      }

      // The deferred work does three calls in order: read state from the session, hand that state
      // back to the session, ask this for the owner, then make a finishing call on the session.
      // The owner is returned after the finishing call.
      Object[] arguments = ReflectionHelper.args((ThrowableComputable) () -> {
        long innerSeed = 124020536523392L;
        // Each derived seed is split into high, middle and low parts the same way as in
        // invokeWithArgs, because the called methods take the seed in three parts.
        long readSeed = innerSeed ^ 0x4b0d01182446L;
        int readHigh = (int) (readSeed >>> 32);
        int readMiddle = (int) (readSeed << 32 >>> 48);
        int readLow = (int) (readSeed << 48 >>> 48);
        long finishSeed = innerSeed ^ 0x31eee134058cL;
        int finishHigh = (int) (finishSeed >>> 32);
        int finishMiddle = (int) (finishSeed << 32 >>> 48);
        int finishLow = (int) (finishSeed << 48 >>> 48);
        Object session = ReflectionHelper.field(4156717336917865404L, innerSeed).get(this);
        // session and readSession are two reads of the same field; both point to the same object
        // unless the field is changed in between.
        Object readSession = ReflectionHelper.field(4156717336917865404L, innerSeed).get(this);
        Object state = invokeUnwrapped(readSession, ReflectionHelper.args(readHigh, (short) readMiddle, readLow), ReflectionHelper.method(4255615684991682157L, innerSeed));
        invokeUnwrapped(session, ReflectionHelper.args(innerSeed ^ 0x4c48905c1958L, state), ReflectionHelper.method(4255541579969082273L, innerSeed));
        CommandOwner owner = (CommandOwner) invokeUnwrapped(this, ReflectionHelper.args(innerSeed ^ 0x5f01a7cf08b5L, ReflectionHelper.field(4156717336917865404L, innerSeed).get(this)), ReflectionHelper.method(4156910679532765190L, innerSeed));
        invokeUnwrapped(this, ReflectionHelper.args(finishHigh, (short) finishMiddle, finishLow, ReflectionHelper.field(4156717336917865404L, innerSeed).get(this)), ReflectionHelper.method(4157463556345986932L, innerSeed));
        // The owner is captured before the finishing call, so the value returned is the one from
        // before that call.
        return owner;
      }, seed ^ 0x576d2237793aL);
      return (CompletableFuture) invokeUnwrapped(this, arguments, ReflectionHelper.method(2365412888048448641L, seed));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Runs three chained steps on a value built from helper. A Function maps each controller to a
   * CommandOwner, a Predicate keeps the accepted owners, and a Consumer opens a browser page for
   * each. Each step receives the previous step's result.
   */
  private void browseItems(int seedHigh, short seedMiddle, int seedLow, Controller helper) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      Object source = invokeUnwrapped(null, ReflectionHelper.args(helper), ReflectionHelper.method(4437935551508745236L, seed));

      // The mapping calls a no-argument method on each controller; its seed is fixed inside the
      // lambda and does not depend on the caller's seed.
      Object mapped = invokeUnwrapped(source, ReflectionHelper.args((Function<Controller, CommandOwner>) controller -> {
        try {
          long innerSeed = 48446174252850L;
          return (CommandOwner) invokeUnwrapped(controller, ReflectionHelper.noArgs(), ReflectionHelper.method(-3549875120686664521L, innerSeed));
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }), ReflectionHelper.method(4438095988014491248L, seed));

      Object filtered = invokeUnwrapped(mapped, ReflectionHelper.args((Predicate<CommandOwner>) owner -> {
        try {
          long innerSeed = 49418979361424L;
          String key = InProductNotifier.getKey();
          // When a key is present, owners that are not an ErrorContext are rejected before the
          // cast below.
          if (key != null && !(owner instanceof ErrorContext)) {
            return false;
          }
          ErrorContext errorContext = (ErrorContext) owner;
          Object data = invokeUnwrapped(errorContext, ReflectionHelper.args(innerSeed ^ 0x43074576fb05L), ReflectionHelper.method(-4381237102667487186L, innerSeed));
          // Boolean.TRUE.equals treats a null or non-Boolean result as a rejection, so only an
          // explicit true keeps the owner.
          return Boolean.TRUE.equals(invokeUnwrapped(data, ReflectionHelper.args(new Check(), innerSeed ^ 0x2dc082ed070eL), ReflectionHelper.method(-4381215064880044497L, innerSeed)));
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }), ReflectionHelper.method(4438242156866508156L, seed));

      invokeUnwrapped(filtered, ReflectionHelper.args((Consumer<CommandOwner>) owner -> {
        try {
          long innerSeed = 47174363349371L;
          long titleSeed = innerSeed ^ 0x1afbf4e240a6L;
          int titleHigh = (int) (titleSeed >>> 32);
          int titleMiddle = (int) (titleSeed << 32 >>> 48);
          int titleLow = (int) (titleSeed << 48 >>> 48);
          String key = InProductNotifier.getKey();
          // The number in the link comes from helper, not from the owner, so every kept owner
          // leads to the same lookup.
          Object data = invokeUnwrapped(helper, ReflectionHelper.args(innerSeed ^ 0x55b66c83afa6L), ReflectionHelper.method(-8974033513523823767L, innerSeed));
          int img = (Integer) invokeUnwrapped(data, ReflectionHelper.args(innerSeed ^ 0x500f84140b00L), ReflectionHelper.method(-9161439247446364960L, innerSeed));
          // The integer is written in plain decimal; for example 42 becomes "42".
          String number = Integer.toString(img);
          Object names = ReflectionHelper.field(-9058236379900580233L, innerSeed).get(this);
          String title = (String) invokeUnwrapped(names, ReflectionHelper.args(titleHigh, (short) titleMiddle, titleLow), ReflectionHelper.method(-9153901667457042894L, innerSeed));
          // Reaches the URL builder through a static call followed by two instance calls, each
          // with its own derived seed.
          Object root = invokeUnwrapped(null, ReflectionHelper.args(innerSeed ^ 0x25db1c25914aL), ReflectionHelper.method(-9186883052490321076L, innerSeed));
          Object section = invokeUnwrapped(root, ReflectionHelper.args(innerSeed ^ 0x60bc622becbbL), ReflectionHelper.method(-9160052965693218102L, innerSeed));
          Object builder = invokeUnwrapped(section, ReflectionHelper.args(innerSeed ^ 0x5e8decbbdc95L), ReflectionHelper.method(-9005193208902468288L, innerSeed));
          // The third argument to the builder is always null here; title and number are the only
          // values that vary.
          String url = (String) invokeUnwrapped(builder, ReflectionHelper.args(innerSeed ^ 0x4a39c976efceL, title, number, null), ReflectionHelper.method(-8939787316935441811L, innerSeed));
          // A null URL is skipped only when a key is present.
          if (key != null && url == null) {
            return;
          }

          BrowserUtil.browse(url);
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }), ReflectionHelper.method(4438057647010055936L, seed));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Same request path as invokeWithArgs, but without the Boolean state check or the CardKey
   * identity check: when the PageProvider is present, it builds a Request from list and schedules
   * it.
   */
  public CompletableFuture submitList(int seedHigh, short seedMiddle, int seedLow, List list) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long requestSeed = seed ^ 0x6caa410d884L;
      int requestHigh = (int) (requestSeed >>> 32);
      int requestMiddle = (int) (requestSeed << 32 >>> 48);
      int requestLow = (int) (requestSeed << 48 >>> 48);
      String key = InProductNotifier.getKey();
      // A null key skips both the work and the log and falls through to the Timeout return.
      if (key != null) {
        if ((PageProvider) ReflectionHelper.field(9450894238931402L, seed).get(this) != null) {
          Object manager = ReflectionHelper.field(9016879730813819L, seed).get(this);
          LicenseText text = (LicenseText) invokeUnwrapped(manager, ReflectionHelper.args(seed ^ 0x5de7c56c46bL), ReflectionHelper.method(100473381204994264L, seed));
          Request request = new Request(requestHigh, (short) requestMiddle, text, (Context) ReflectionHelper.field(181164720141733005L, seed).get(null), list, requestLow);
          // The deferred work mirrors invokeWithArgs: hand the request to the session field, then
          // ask this for the CommandOwner for that session.
          Object[] arguments = ReflectionHelper.args((ThrowableComputable) () -> {
            long innerSeed = 7084384664086L;
            Object session = ReflectionHelper.field(4118184181965054157L, innerSeed).get(this);
            invokeUnwrapped(session, ReflectionHelper.args(innerSeed ^ 0x4d387fb52331L, request), ReflectionHelper.method(4288862880204962525L, innerSeed));
            return (CommandOwner) invokeUnwrapped(this, ReflectionHelper.args(innerSeed ^ 0x29bb19f20823L, ReflectionHelper.field(4118184181965054157L, innerSeed).get(this)), ReflectionHelper.method(4118021273201213584L, innerSeed));
          }, seed ^ 0x68593de959d7L);
          return (CompletableFuture) invokeUnwrapped(this, arguments, ReflectionHelper.method(17624386028442732L, seed));
        }
        ((Logger) ReflectionHelper.field(9502923423797554L, seed).get(null))
            .error(new IllegalStateException(decode(-2054653320 + -(char) -21654, 2054653320 + (char) -27201, (int) seed)));
      }
      return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new Timeout()), ReflectionHelper.method(127495695743591653L, seed));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Schedules work that passes asset to the session and returns the AbstractLicensedAsset for that
   * session, obtained from a method on this.
   */
  public CompletableFuture handle(long seed, @NotNull AbstractLicensedAsset asset) {
    try {
      String key = InProductNotifier.getKey();
      // A null asset leads to a reflective static call given the kind 3, made before any other
      // check.
      if (asset == null) {
        invokeUnwrapped(null, ReflectionHelper.args(3), ReflectionHelper.method(-6620057928055200201L, seed));
      }
      Object result = this;
      // Only a positive seed runs the PageProvider check and schedules the work.
      if (seed > 0L) {
        if (key != null && (PageProvider) ReflectionHelper.field(-6619455605945303607L, seed).get(this) == null) {
          ((Logger) ReflectionHelper.field(-6619542269550496463L, seed).get(null))
              .error(new IllegalStateException(decode(-314174790 + -(char) -22611, 314174790 + (char) -11778, (int) seed)));
          return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new Timeout()), ReflectionHelper.method(-6501052630717792026L, seed));
        }
        Object[] arguments = ReflectionHelper.args((ThrowableComputable) () -> {
          long innerSeed = 121544857818072L;
          Object session = ReflectionHelper.field(1218454922752739587L, innerSeed).get(this);
          // The asset goes before the derived seed in this call's argument list, the reverse of
          // the request calls in the other methods.
          invokeUnwrapped(session, ReflectionHelper.args(asset, innerSeed ^ 0x3ddf9f788806L), ReflectionHelper.method(1324898437971824543L, innerSeed));
          return (AbstractLicensedAsset) invokeUnwrapped(this, ReflectionHelper.args(innerSeed ^ 0x414131da21edL, ReflectionHelper.field(1218454922752739587L, innerSeed).get(this)), ReflectionHelper.method(1218310001043515742L, innerSeed));
        }, seed ^ 0x3e2552bfdd4L);
        result = invokeUnwrapped(this, arguments, ReflectionHelper.method(-6611857157386227601L, seed));
      }
      return (CompletableFuture) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * hookName is trimmed before it reaches the session. The deferred work then decides whether to
   * throw a LicenseException before returning an owner.
   */
  public CompletableFuture execute(@NotNull String hookName, int seedHigh, short seedMiddle, int seedLow) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      String key = InProductNotifier.getKey();
      if (hookName == null) {
        invokeUnwrapped(null, ReflectionHelper.args(4), ReflectionHelper.method(3780654444844250720L, seed));
      }
      Object result = this;
      // The gate is on seedMiddle alone: a zero or negative short skips both the Controller check
      // and the scheduling.
      if (seedMiddle > 0) {
        if (key != null && (Controller) ReflectionHelper.field(3777065504728776313L, seed).get(this) == null) {
          ((Logger) ReflectionHelper.field(3780182741840160102L, seed).get(null))
              .error(new IllegalStateException(decode(-1409919990 - -(char) -22704, 1409919990 - 31971, (int) seed)));
          return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new Timeout()), ReflectionHelper.method(3859829383636258993L, seed));
        }
        Object[] arguments = ReflectionHelper.args((ThrowableComputable) () -> {
          long innerSeed = 97894721860213L;
          // The key is read again inside the lambda because the lambda runs later, possibly on
          // another thread, and the outer value is not reused.
          String innerKey = InProductNotifier.getKey();
          Object session = ReflectionHelper.field(3556306202468776777L, innerSeed).get(this);
          // The trimmed name goes to the session before the owner is read, so the owner read below
          // reflects this hook.
          invokeUnwrapped(session, ReflectionHelper.args(innerSeed ^ 0x658bbc4511adL, hookName.trim()), ReflectionHelper.method(3745747245005224788L, innerSeed));

          // Any error while checking the current owner leaves the failure unset.
          LicenseException failure = null;
          try {
            Object current = ReflectionHelper.field(3556306202468776777L, innerSeed).get(this);
            CommandOwner owner = (CommandOwner) invokeUnwrapped(current, ReflectionHelper.noArgs(), ReflectionHelper.method(3745651724437129712L, innerSeed));
            Object outcome = owner;
            boolean accepted = false;
            // The owner check only happens when the inner key is present. An ErrorContext whose
            // data passes a new Check is accepted without the slower check below.
            if (innerKey != null) {
              if (owner instanceof ErrorContext) {
                ErrorContext errorContext = (ErrorContext) owner;
                Object data = invokeUnwrapped(errorContext, ReflectionHelper.args(innerSeed ^ 0x36fde1dc0be0L), ReflectionHelper.method(3735680828451379403L, innerSeed));
                accepted = Boolean.TRUE.equals(invokeUnwrapped(data, ReflectionHelper.args(new Check(), innerSeed ^ 0x583a2647f7ebL), ReflectionHelper.method(3735658816937055946L, innerSeed)));
              }
              if (!accepted) {
                // The second computable calls the checker and turns a LicenseException into a
                // return value instead of a throw. Null then means the check passed.
                Object[] checkArguments = ReflectionHelper.args((ThrowableComputable) () -> {
                  long checkSeed = 138196377301531L;
                  long callSeed = checkSeed ^ 0x6a9d10c16f13L;
                  int callHigh = (int) (callSeed >>> 32);
                  int callMiddle = (int) (callSeed << 32 >>> 48);
                  int callLow = (int) (callSeed << 48 >>> 48);
                  try {
                    Object checker = ReflectionHelper.field(8157335172041030439L, checkSeed).get(this);
                    invokeUnwrapped(checker, ReflectionHelper.args(callHigh, (short) callMiddle, callLow), ReflectionHelper.method(8153898352775433689L, checkSeed));
                    return null;
                  } catch (LicenseException rqq) {
                    return rqq;
                  }
                }, innerSeed ^ 0x1e18a38e68b3L);
                // The check is scheduled like the other work, and the result is then requested
                // from its future with a limit of 5000 milliseconds.
                Object future = invokeUnwrapped(this, checkArguments, ReflectionHelper.method(3556413278491714824L, innerSeed));
                outcome = invokeUnwrapped(future, ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS), ReflectionHelper.method(3678983504973746436L, innerSeed));
              }
            }
            if (!accepted) {
              // For an unaccepted owner, outcome is the value the check produced. A returned
              // LicenseException becomes the failure that is thrown below.
              failure = (LicenseException) outcome;
            }
          } catch (Throwable ignored) {
          }

          if (innerKey == null || failure != null) {
            throw failure;
          }
          // Reached when the key is present and no failure was set; the owner returned comes from
          // the session field read again.
          return (CommandOwner) invokeUnwrapped(this, ReflectionHelper.args(innerSeed ^ 0x76c28bd60040L, ReflectionHelper.field(3556306202468776777L, innerSeed).get(this)), ReflectionHelper.method(3550378013290727667L, innerSeed));
        }, seed ^ 0x42ae13986d83L);
        result = invokeUnwrapped(this, arguments, ReflectionHelper.method(3777033264358563896L, seed));
      }
      return (CompletableFuture) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Holds a session lock around the list fetch: it acquires an asset, builds and submits a
   * request, reads the list, and always hands the asset back.
   */
  public CompletableFuture fetchItems(long seed) {
    try {
      String key = InProductNotifier.getKey();
      if (key != null && (PageProvider) ReflectionHelper.field(3631195242805390223L, seed).get(this) == null) {
        ((Logger) ReflectionHelper.field(3631248783698551671L, seed).get(null))
            .error(new IllegalStateException(decode(-773050860 - -(char) -12489, 773050860 - (char) -22294, (int) seed)));
        return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new Timeout()), ReflectionHelper.method(3711528994376193696L, seed));
      }

      Object[] arguments = ReflectionHelper.args((ThrowableComputable) () -> {
        long innerSeed = 139013582116180L;
        long lockSeed = innerSeed ^ 0x6801b13712d1L;
        int lockHigh = (int) (lockSeed >>> 32);
        int lockMiddle = (int) (lockSeed << 32 >>> 48);
        int lockLow = (int) (lockSeed << 48 >>> 48);
        Object session = ReflectionHelper.field(6225314638263586703L, innerSeed).get(this);
        // The acquire call sits outside the try, so if it throws, the release in finally does not
        // run.
        AbstractLicensedAsset asset = (AbstractLicensedAsset) invokeUnwrapped(session, ReflectionHelper.args(lockHigh, (short) lockMiddle, lockLow), ReflectionHelper.method(6108852590908515272L, innerSeed));
        try {
          Object listSession = ReflectionHelper.field(6225314638263586703L, innerSeed).get(this);
          Object manager = ReflectionHelper.field(6225480921668140350L, innerSeed).get(this);
          LicenseText text = (LicenseText) invokeUnwrapped(manager, ReflectionHelper.args(innerSeed ^ 0x54f99900922eL), ReflectionHelper.method(6278480937643507357L, innerSeed));
          // The Request here uses the two-argument constructor: a derived seed and the license
          // text, with no caller list.
          invokeUnwrapped(listSession, ReflectionHelper.args(innerSeed ^ 0x352796a04c73L, new Request(innerSeed ^ 0x7426ebf74c26L, text)), ReflectionHelper.method(6108959236550350239L, innerSeed));
          Object resultSession = ReflectionHelper.field(6225314638263586703L, innerSeed).get(this);
          return (List) invokeUnwrapped(resultSession, ReflectionHelper.args(innerSeed ^ 0x5a96c3e60b93L), ReflectionHelper.method(6279310846724753056L, innerSeed));
        } catch (Missing ignored) {
          return (List) invokeUnwrapped(null, ReflectionHelper.noArgs(), ReflectionHelper.method(6122639742177228026L, innerSeed));
        } finally {
          Object releaseSession = ReflectionHelper.field(6225314638263586703L, innerSeed).get(this);
          invokeUnwrapped(releaseSession, ReflectionHelper.args(asset, innerSeed ^ 0x2d3a5e45ce8aL), ReflectionHelper.method(6120089501457615123L, innerSeed));
        }
      }, seed ^ 0x630569826b92L);
      return (CompletableFuture) invokeUnwrapped(this, arguments, ReflectionHelper.method(3637666142865532457L, seed));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Opens a session, dispatches a Dispatcher that carries errorMessage and a consumer, and returns
   * a ConfirmablePanel. Any failure closes the session, apart from one kind of Rejection.
   */
  public CompletableFuture navigateTo(long seed, @NotNull String errorMessage, @Nullable Runnable callback) {
    try {
      String key = InProductNotifier.getKey();
      if (errorMessage == null) {
        invokeUnwrapped(null, ReflectionHelper.args(5), ReflectionHelper.method(3907031905569240111L, seed));
      }
      Object result = this;
      // Unlike handle, a seed of zero also passes this gate.
      if (seed >= 0L) {
        if (key != null && (TicketClient) ReflectionHelper.field(3907012546758176474L, seed).get(this) == null) {
          ((Logger) ReflectionHelper.field(3907697114566813481L, seed).get(null))
              .error(new IllegalStateException(decode(555081450 + 6699, -555081450 - -3142, (int) seed)));
          return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new Timeout()), ReflectionHelper.method(4026178077563425534L, seed));
        }
        Object[] arguments = ReflectionHelper.args((ThrowableComputable) () -> {
          long innerSeed = 5078255972974L;
          long openSeed = innerSeed ^ 0x5bc07772b46fL;
          int openHigh = (int) (openSeed >>> 32);
          int openMiddle = (int) (openSeed << 32 >>> 48);
          int openLow = (int) (openSeed << 48 >>> 48);
          long reasonSeed = innerSeed ^ 0x47e64a6843c9L;
          int reasonHigh = (int) (reasonSeed >>> 32);
          int reasonMiddle = (int) (reasonSeed << 32 >>> 48);
          int reasonLow = (int) (reasonSeed << 48 >>> 48);
          // The close seed is kept whole, not split, because the close call takes a single long.
          long closeSeed = innerSeed ^ 0x493a1f6b87b9L;
          String innerKey = InProductNotifier.getKey();
          try {
            Object session = ReflectionHelper.field(-5666517992497911362L, innerSeed).get(this);
            invokeUnwrapped(session, ReflectionHelper.args(openHigh, (short) openMiddle, openLow), ReflectionHelper.method(-5742924621893598719L, innerSeed));
            Object dispatchSession = ReflectionHelper.field(-5666517992497911362L, innerSeed).get(this);
            // The consumer does nothing for null data. When a key is present it also does nothing
            // without a callback; otherwise it runs the callback.
            invokeUnwrapped(dispatchSession, ReflectionHelper.args(innerSeed ^ 0x46f4d89501e7L, new Dispatcher(errorMessage, (Consumer<CacheEntry>) cachedData -> {
              String entryKey = InProductNotifier.getKey();
              if (cachedData == null) {
                return;
              }
              if (entryKey != null && callback == null) {
                return;
              }
              callback.run();
            }, innerSeed ^ 0x2f00e1c09dccL)), ReflectionHelper.method(-5744009994029789646L, innerSeed));
            return (ConfirmablePanel) invokeUnwrapped(this, ReflectionHelper.args(innerSeed ^ 0x2b54306d805bL, ReflectionHelper.field(-5666517992497911362L, innerSeed).get(this)), ReflectionHelper.method(-5666051249016502040L, innerSeed));
          } catch (Rejection rejection) {
            if (innerKey != null) {
              boolean handled = (Boolean) invokeUnwrapped(rejection, ReflectionHelper.args(innerSeed ^ 0x5bdaceb57f65L), ReflectionHelper.method(-5692979391071003040L, innerSeed));
              if (handled || (String) invokeUnwrapped(rejection, ReflectionHelper.args(reasonHigh, (short) reasonMiddle, reasonLow), ReflectionHelper.method(-5692960870976254794L, innerSeed)) == null) {
                Object closeSession = ReflectionHelper.field(-5666517992497911362L, innerSeed).get(this);
                invokeUnwrapped(closeSession, ReflectionHelper.args(closeSeed), ReflectionHelper.method(-5692881567242246868L, innerSeed));
              }
            }
            throw rejection;
          } catch (Throwable failure) {
            Object closeSession = ReflectionHelper.field(-5666517992497911362L, innerSeed).get(this);
            invokeUnwrapped(closeSession, ReflectionHelper.args(closeSeed), ReflectionHelper.method(-5692881567242246868L, innerSeed));
            throw failure;
          }
        }, seed ^ 0x4750997b6fccL);
        result = invokeUnwrapped(this, arguments, ReflectionHelper.method(3901720642282463863L, seed));
      }
      return (CompletableFuture) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Schedules work that asks this for a CommandOwner for a field's value. Only the Handler check
   * comes first.
   */
  public CompletableFuture createDefault(int seedHigh, short seedMiddle, int seedLow) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      String key = InProductNotifier.getKey();
      // As in connect, the missing-collaborator check only runs when a key is present.
      if (key != null && (Handler) ReflectionHelper.field(-1325229909646492302L, seed).get(this) == null) {
        ((Logger) ReflectionHelper.field(-1325767312929178486L, seed).get(null))
            .error(new IllegalStateException(decode(1888456560 - 27833, -1888456560 - -5028, (int) seed)));
        return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args(new Timeout()), ReflectionHelper.method(-1406007279761176227L, seed));
      }

      Object[] arguments = ReflectionHelper.args((ThrowableComputable) () -> {
        long innerSeed = 116668743420070L;
        return (CommandOwner) invokeUnwrapped(this, ReflectionHelper.args(innerSeed ^ 0x45d660cb3a93L, ReflectionHelper.field(834498825404996477L, innerSeed).get(this)), ReflectionHelper.method(834937153691595296L, innerSeed));
      }, seed ^ 0x4725c8e1b46fL);
      return (CompletableFuture) invokeUnwrapped(this, arguments, ReflectionHelper.method(-1331180695622190636L, seed));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Registers commandTarget under a field's value in a store, looks the handler up again under the
   * same value, and asks that handler for its CommandOwner.
   */
  @Nullable
  private CommandOwner findHandler(long seed, CommandTarget commandTarget) throws Exception {
    try {
      String key = InProductNotifier.getKey();
      Object store = ReflectionHelper.field(3532040733187082055L, seed).get(this);
      // The register call must come before the lookup, because the lookup reads back the value
      // stored under the same field.
      invokeUnwrapped(store, ReflectionHelper.args(seed ^ 0x323018b77fL, ReflectionHelper.field(3532136215386250553L, seed).get(this), commandTarget), ReflectionHelper.method(3714366914904600822L, seed));
      Object lookupStore = ReflectionHelper.field(3532040733187082055L, seed).get(this);
      ConsentHandler handler = (ConsentHandler) invokeUnwrapped(lookupStore, ReflectionHelper.args(ReflectionHelper.field(3532136215386250553L, seed).get(this), seed ^ 0xb17ba73dad6L), ReflectionHelper.method(3481337255089376880L, seed));
      Object result = handler;
      // Only a positive seed reaches the owner call. When a key is present, a missing handler
      // yields null instead of that call.
      if (seed > 0L) {
        if (key != null && handler == null) {
          return null;
        }
        result = invokeUnwrapped(handler, ReflectionHelper.args(seed ^ 0x362a0a94829cL), ReflectionHelper.method(3718507894039525343L, seed));
      }
      return (CommandOwner) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns a new future at once and completes it later, when the runner field runs the Runnable.
   * id is used only to pick the runner field and its method.
   */
  private CompletableFuture runAsync(ThrowableComputable computable, long id) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      Object runner = ReflectionHelper.field(6482383544712098020L, id).get(this);
      Object[] arguments = ReflectionHelper.args((Runnable) () -> {
        try {
          long innerSeed = 87292651190528L;
          try {
            // The computed value is passed straight to a completion method on the future; a null
            // result is passed as null.
            Object[] completion = ReflectionHelper.args(computable.compute());
            invokeUnwrapped(future, completion, ReflectionHelper.method(4099909417914307655L, innerSeed));
          } catch (Cancellation cancellation) {
            Object logger = ReflectionHelper.field(4193248043440099690L, innerSeed).get(this);
            invokeUnwrapped(logger, ReflectionHelper.args(innerSeed ^ 0xa3af9e5a90bL), ReflectionHelper.method(4293519088324725149L, innerSeed));
            invokeUnwrapped(future, ReflectionHelper.args(cancellation), ReflectionHelper.method(4193283160818928397L, innerSeed));
          } catch (Throwable failure) {
            invokeUnwrapped(future, ReflectionHelper.args(failure), ReflectionHelper.method(4193283160818928397L, innerSeed));
          }
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      // The future is returned only after the Runnable has been handed to the runner; the caller
      // waits on the future for the outcome.
      invokeUnwrapped(runner, arguments, ReflectionHelper.method(6608316415932521408L, id));
      return future;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Always throws IllegalArgumentException. The message is a decoded format filled with three
   * parts chosen by kind.
   */
  private static void reportError(int kind) {
    long seed = 76882173439753L;
    String key = InProductNotifier.getKey();
    String msg = decode(2036172450 - (char) -23666, -2036172450 - -(char) -19272, (int) seed);
    Object[] args = new Object[3];
    // The first argument is chosen only when a key is present; otherwise it stays null. Kinds 0
    // and any value above 5 share the default entry.
    if (key != null) {
      switch (kind) {
        case 1:
          args[0] = decode(2036172450 - (char) -23672, -2036172450 - -(char) -23664, (int) seed);
          break;
        case 2:
          args[0] = decode(2036172450 - (char) -23673, -2036172450 - -(char) -25201, (int) seed);
          break;
        case 3:
          args[0] = decode(2036172450 - (char) -23670, -2036172450 - -(char) -16170, (int) seed);
          break;
        case 4:
          args[0] = decode(2036172450 - (char) -23671, 2036172450 - (char) -16076, (int) seed);
          break;
        case 5:
          args[0] = decode(2036172450 - (char) -23676, -2036172450 - -(char) -5208, (int) seed);
          break;
        default:
          args[0] = decode(2036172450 - (char) -23667, -2036172450 - -(char) -9637, (int) seed);
          break;
      }
    }
    // The middle argument is the same for every kind.
    args[1] = decode(2036172450 - (char) -23677, -2036041380 + -(char) -20, (int) seed);
    if (key != null) {
      // Kinds 0, 1, 2 and any value above 5 all take the default third argument. For example, kind
      // 2 gets its own first argument but the shared third one.
      switch (kind) {
        case 3:
          args[2] = decode(2036172450 - (char) -23675, -2036172450 - -(char) -6127, (int) seed);
          break;
        case 4:
          args[2] = decode(2036172450 - (char) -23648, 2036172450 - (char) -14804, (int) seed);
          break;
        case 5:
          args[2] = decode(2036172450 - (char) -23649, 2036172450 - (char) -4472, (int) seed);
          break;
        default:
          args[2] = decode(2036172450 - (char) -23674, 2036172450 - (char) -26079, (int) seed);
          break;
      }
    }
    // With a null key, the first and third arguments are null, and String.format writes them as
    // null.
    throw new IllegalArgumentException(String.format(msg, args));
  }

  // Calls the method and rethrows whatever the invoked method itself threw.
  private static Object invokeUnwrapped(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Exceptions raised by Method.invoke itself, such as IllegalAccessException, leave this
      // method without being unwrapped.
      throw e.getTargetException();
    }
  }

  // Decrypts one entry of the string table and caches the result.
  private static String decode(int offset, int key, int xored) {
    // Only the low 16 bits of offset ^ xored ^ 0xFFFFCC1B are kept. The result must fall within
    // 0..17, the size of both string arrays. xored is the caller's seed truncated to int, so the
    // seed affects both the slot and the key.
    int obsIdx = (offset ^ xored ^ 0xFFFFCC1B) & 0xFFFF;
    if (decryptedStrings[obsIdx] == null) {
      char[] cloak = encryptedStrings[obsIdx].toCharArray();
      int objey;
      // The low byte of the entry's first char picks the starting value from this table. The mask
      // limits that byte to 0..255, so the default only covers 255.
      switch (((int) (char)cloak[0] & 0xFF) ) {
        case 0: objey = 192; break;
        case 1: objey = 64; break;
        case 2: objey = 37; break;
        case 3: objey = 194; break;
        case 4: objey = 172; break;
        case 5: objey = 213; break;
        case 6: objey = 126; break;
        case 7: objey = 168; break;
        case 8: objey = 230; break;
        case 9: objey = 119; break;
        case 10: objey = 92; break;
        case 11: objey = 243; break;
        case 12: objey = 218; break;
        case 13: objey = 191; break;
        case 14: objey = 179; break;
        case 15: objey = 100; break;
        case 16: objey = 229; break;
        case 17: objey = 44; break;
        case 18: objey = 181; break;
        case 19: objey = 28; break;
        case 20: objey = 122; break;
        case 21: objey = 184; break;
        case 22: objey = 4; break;
        case 23: objey = 171; break;
        case 24: objey = 204; break;
        case 25: objey = 195; break;
        case 26: objey = 144; break;
        case 27: objey = 189; break;
        case 28: objey = 52; break;
        case 29: objey = 94; break;
        case 30: objey = 193; break;
        case 31: objey = 74; break;
        case 32: objey = 32; break;
        case 33: objey = 180; break;
        case 34: objey = 80; break;
        case 35: objey = 150; break;
        case 36: objey = 245; break;
        case 37: objey = 51; break;
        case 38: objey = 233; break;
        case 39: objey = 221; break;
        case 40: objey = 69; break;
        case 41: objey = 206; break;
        case 42: objey = 48; break;
        case 43: objey = 239; break;
        case 44: objey = 149; break;
        case 45: objey = 125; break;
        case 46: objey = 129; break;
        case 47: objey = 19; break;
        case 48: objey = 202; break;
        case 49: objey = 146; break;
        case 50: objey = 11; break;
        case 51: objey = 222; break;
        case 52: objey = 170; break;
        case 53: objey = 43; break;
        case 54: objey = 73; break;
        case 55: objey = 86; break;
        case 56: objey = 227; break;
        case 57: objey = 231; break;
        case 58: objey = 90; break;
        case 59: objey = 101; break;
        case 60: objey = 254; break;
        case 61: objey = 61; break;
        case 62: objey = 201; break;
        case 63: objey = 9; break;
        case 64: objey = 154; break;
        case 65: objey = 209; break;
        case 66: objey = 15; break;
        case 67: objey = 140; break;
        case 68: objey = 199; break;
        case 69: objey = 82; break;
        case 70: objey = 31; break;
        case 71: objey = 83; break;
        case 72: objey = 198; break;
        case 73: objey = 40; break;
        case 74: objey = 234; break;
        case 75: objey = 105; break;
        case 76: objey = 110; break;
        case 77: objey = 145; break;
        case 78: objey = 62; break;
        case 79: objey = 142; break;
        case 80: objey = 18; break;
        case 81: objey = 190; break;
        case 82: objey = 214; break;
        case 83: objey = 93; break;
        case 84: objey = 78; break;
        case 85: objey = 109; break;
        case 86: objey = 5; break;
        case 87: objey = 20; break;
        case 88: objey = 185; break;
        case 89: objey = 10; break;
        case 90: objey = 178; break;
        case 91: objey = 123; break;
        case 92: objey = 33; break;
        case 93: objey = 71; break;
        case 94: objey = 211; break;
        case 95: objey = 58; break;
        case 96: objey = 6; break;
        case 97: objey = 127; break;
        case 98: objey = 16; break;
        case 99: objey = 253; break;
        case 100: objey = 87; break;
        case 101: objey = 104; break;
        case 102: objey = 240; break;
        case 103: objey = 136; break;
        case 104: objey = 108; break;
        case 105: objey = 157; break;
        case 106: objey = 1; break;
        case 107: objey = 22; break;
        case 108: objey = 54; break;
        case 109: objey = 155; break;
        case 110: objey = 56; break;
        case 111: objey = 210; break;
        case 112: objey = 241; break;
        case 113: objey = 158; break;
        case 114: objey = 236; break;
        case 115: objey = 176; break;
        case 116: objey = 130; break;
        case 117: objey = 30; break;
        case 118: objey = 173; break;
        case 119: objey = 13; break;
        case 120: objey = 215; break;
        case 121: objey = 3; break;
        case 122: objey = 197; break;
        case 123: objey = 163; break;
        case 124: objey = 70; break;
        case 125: objey = 96; break;
        case 126: objey = 187; break;
        case 127: objey = 8; break;
        case 128: objey = 117; break;
        case 129: objey = 131; break;
        case 130: objey = 98; break;
        case 131: objey = 246; break;
        case 132: objey = 251; break;
        case 133: objey = 121; break;
        case 134: objey = 164; break;
        case 135: objey = 138; break;
        case 136: objey = 113; break;
        case 137: objey = 60; break;
        case 138: objey = 29; break;
        case 139: objey = 63; break;
        case 140: objey = 68; break;
        case 141: objey = 249; break;
        case 142: objey = 235; break;
        case 143: objey = 107; break;
        case 144: objey = 65; break;
        case 145: objey = 196; break;
        case 146: objey = 133; break;
        case 147: objey = 111; break;
        case 148: objey = 53; break;
        case 149: objey = 114; break;
        case 150: objey = 156; break;
        case 151: objey = 134; break;
        case 152: objey = 23; break;
        case 153: objey = 139; break;
        case 154: objey = 99; break;
        case 155: objey = 244; break;
        case 156: objey = 225; break;
        case 157: objey = 39; break;
        case 158: objey = 45; break;
        case 159: objey = 152; break;
        case 160: objey = 116; break;
        case 161: objey = 165; break;
        case 162: objey = 228; break;
        case 163: objey = 115; break;
        case 164: objey = 35; break;
        case 165: objey = 124; break;
        case 166: objey = 7; break;
        case 167: objey = 137; break;
        case 168: objey = 255; break;
        case 169: objey = 91; break;
        case 170: objey = 17; break;
        case 171: objey = 143; break;
        case 172: objey = 250; break;
        case 173: objey = 72; break;
        case 174: objey = 112; break;
        case 175: objey = 219; break;
        case 176: objey = 42; break;
        case 177: objey = 34; break;
        case 178: objey = 147; break;
        case 179: objey = 252; break;
        case 180: objey = 47; break;
        case 181: objey = 38; break;
        case 182: objey = 208; break;
        case 183: objey = 49; break;
        case 184: objey = 79; break;
        case 185: objey = 50; break;
        case 186: objey = 66; break;
        case 187: objey = 118; break;
        case 188: objey = 27; break;
        case 189: objey = 169; break;
        case 190: objey = 103; break;
        case 191: objey = 135; break;
        case 192: objey = 85; break;
        case 193: objey = 59; break;
        case 194: objey = 242; break;
        case 195: objey = 205; break;
        case 196: objey = 76; break;
        case 197: objey = 162; break;
        case 198: objey = 148; break;
        case 199: objey = 232; break;
        case 200: objey = 95; break;
        case 201: objey = 183; break;
        case 202: objey = 36; break;
        case 203: objey = 14; break;
        case 204: objey = 88; break;
        case 205: objey = 25; break;
        case 206: objey = 0; break;
        case 207: objey = 75; break;
        case 208: objey = 57; break;
        case 209: objey = 177; break;
        case 210: objey = 216; break;
        case 211: objey = 166; break;
        case 212: objey = 160; break;
        case 213: objey = 41; break;
        case 214: objey = 175; break;
        case 215: objey = 84; break;
        case 216: objey = 161; break;
        case 217: objey = 186; break;
        case 218: objey = 220; break;
        case 219: objey = 89; break;
        case 220: objey = 97; break;
        case 221: objey = 81; break;
        case 222: objey = 55; break;
        case 223: objey = 207; break;
        case 224: objey = 238; break;
        case 225: objey = 24; break;
        case 226: objey = 174; break;
        case 227: objey = 167; break;
        case 228: objey = 120; break;
        case 229: objey = 247; break;
        case 230: objey = 159; break;
        case 231: objey = 26; break;
        case 232: objey = 151; break;
        case 233: objey = 203; break;
        case 234: objey = 182; break;
        case 235: objey = 12; break;
        case 236: objey = 217; break;
        case 237: objey = 67; break;
        case 238: objey = 102; break;
        case 239: objey = 237; break;
        case 240: objey = 77; break;
        case 241: objey = 153; break;
        case 242: objey = 132; break;
        case 243: objey = 212; break;
        case 244: objey = 128; break;
        case 245: objey = 248; break;
        case 246: objey = 21; break;
        case 247: objey = 106; break;
        case 248: objey = 188; break;
        case 249: objey = 223; break;
        case 250: objey = 46; break;
        case 251: objey = 224; break;
        case 252: objey = 226; break;
        case 253: objey = 2; break;
        case 254: objey = 141; break;
        default: objey = 200;
      }
      int initialKey = objey;
      int mixed = key ^ xored;

      // Subtracts the starting value from the low byte of mixed and wraps the result into 0..255.
      // For example, a low byte of 16 and a starting value of 20 give -4, which becomes 252.
      int ksl = ( mixed & 0xFF ) - initialKey;
      if ( ksl < 0 ) ksl += 0x100;
      // Does the same for the second byte of mixed, so even and odd positions start from different
      // keys.
      int ksh = ( ( mixed & 0xFFFF ) >>> 8 ) - initialKey;
      if ( ksh < 0 ) ksh += 0x100;

      // Even positions use ksl and odd positions use ksh. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the char just produced. For example, ksl 0x01
      // rotates to 0x20. Each key depends on the previous output, so the chars must be processed
      // front to back.
      for (int idx = 0; idx < cloak.length; idx++) {
        if (idx % 2 == 0) {
          cloak[idx] = (char) (cloak[idx] ^ ksl);

          ksl = ( ksl >>> 3 | ksl << 5 ) & 0xFF;
          ksl = ( cloak[idx] ^ ksl ) & 0xFF;
        }
        else {
          cloak[idx] = (char) (cloak[idx] ^ ksh);

          ksh = ( ksh >>> 3 | ksh << 5 ) & 0xFF;
          ksh = ( cloak[idx] ^ ksh) & 0xFF;
        }
      }

      // Cached and interned, so later calls with the same slot skip the work and return the same
      // instance.
      decryptedStrings[obsIdx] = new String(cloak).intern();
    }

    return decryptedStrings[obsIdx];
  }

  /**
   * The cast to the erased type T is unchecked, so t is rethrown unchanged even when it is a
   * checked exception. Declaring a RuntimeException return type lets callers write throw
   * sneakyThrow(e), although the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
