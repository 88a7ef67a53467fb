/*
 * Shows the IDE's feedback and consent dialogs and sends feedback requests. Most calls go through
 * ReflectionBridge, which resolves a Method or Field from a long id plus a key and is then
 * invoked. Public entry points take either a long key or that key split into a byte and two ints.
 * They derive further keys by XOR with constants, so the caller's key feeds every later lookup on
 * the path. Dialog paths end in buildWrapper, which sizes and titles a DialogWrapper, and the
 * dialog is then shown. Request paths return a CompletableFuture, and when a response calls for
 * consent they open a dialog on the Swing event thread. Strings come from two packed literals,
 * unpacked once at class load and decoded lazily by decodeString.
 */
package com.intellij.ide.feedback;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.feedback.model.ResponseDetails;
import com.intellij.ide.feedback.remote.FeedbackClient;
import com.intellij.ide.feedback.remote.FeedbackEndpoint;
import com.intellij.ide.feedback.remote.FeedbackResponse;
import com.intellij.ide.feedback.remote.PendingResponse;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentDialogs {
  /**
   * Holds the unpacked but still encoded strings, one per slot, in the order the static
   * initializer produced them. decodeString reads it by slot and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings and of the same size. A null slot means not yet decoded; once
   * a slot is set, decodeString returns that value on every later call for it.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks two literals made of length-prefixed segments, each XOR-encoded with its own key.
    String[] strings = new String[15];
    // Next free slot in strings. Each segment adds exactly one entry, so the two literals together
    // must not yield more segments than the 15 slots allocated.
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The first segment's length comes from this constant. Every later segment's length is read
    // from the char that sits just before that segment in the literal.
    char segmentLength = '\u0012';
    // Starts at -1 because the loop increments before reading, so the first segment begins at 0.
    // On later passes the same increment steps over the length char.
    int position = -1;
    // Base key for the first literal. Each char is XORed with key ^ mask, so the same seven-step
    // mask cycle gives different results for the two literals.
    int key = 40;
    boolean lastLiteral = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the position inside the segment: chars 0, 7, 14
        // use 94, chars 1, 8, 15 use 92, and so on. With key 40, char 0 is XORed with 40 ^ 94 =
        // 118. The position restarts at 0 for each segment.
        switch (index % 7) {
          case 0:
            mask = 94;
            break;
          case 1:
            mask = 92;
            break;
          case 2:
            mask = 60;
            break;
          case 3:
            mask = 18;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 36;
            break;
          default:
            mask = 81;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal strings from different segments share one instance.
      strings[count++] = new String(chars).intern();
      // After a segment, position moves onto the length char of the next one. If that char is
      // still inside the literal, its value becomes the next segment's length and the loop's
      // increment then skips past it.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // The second time the current literal runs out, the loop ends. The first time, the code
      // below switches to the second literal.
      if (lastLiteral) {
        break;
      }
      lastLiteral = true;
      packed = "";
      packedLength = ""
        .length();
      // The second literal has its own first-segment length and base key 68. Position goes back to
      // -1 for the same reason as at the start.
      segmentLength = '\u0014';
      position = -1;
      key = 68;
    }
    // Published only after both literals are unpacked. decodedStrings gets the same length, so any
    // slot index is valid in both arrays.
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  /**
   * Rejects a null message, then forwards client, a value read from a static field, and message to
   * a method resolved from key. The key is passed along as its split parts rather than as one
   * long.
   */
  public static void showDefaultPanel(long key, @NotNull @NlsSafe FeedbackClient client, @NotNull @NlsSafe String message) {
    try {
      // The derived key is split into byte/int parts that the target rebuilds.
      long derivedKey = key ^ 0x3a307e25c46aL;
      // high holds bits 56-63 (0 to 255), middle holds bits 24-55 and low holds bits 0-23. For
      // 0x0102030405060708 they are 0x01, 0x02030405 and 0x060708, which the byte-first overloads
      // OR back into the same long.
      int high = (int)(derivedKey >>> 56);
      int middle = (int)(derivedKey << 8 >>> 32);
      int low = (int)(derivedKey << 40 >>> 40);
      try {
        // A null message triggers the check call with index 0 before anything else is resolved.
        // The try around it exists so that an IllegalArgumentException from that call is rethrown
        // as is.
        if (message == null) {
          Object[] args = ReflectionBridge.packArgs(0);
          Method method = ReflectionBridge.resolveMethod(3935126909516279211L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the target's own exception, not
            // InvocationTargetException. Every reflective call in this class follows the same
            // pattern.
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        // unwrapIllegal returns its argument, so the IllegalArgumentException from a null check
        // leaves with its original type and stack trace.
        throw unwrapIllegal(e);
      }
      // The argument order matches showPanel(byte, FeedbackClient, FeedbackContext, String, int,
      // int), with the static field value in the context slot and the split key around the other
      // arguments.
      Object[] args = ReflectionBridge.packArgs((byte)high, client,
        ReflectionBridge.resolveField(3934593709348291205L, key).get(null), message, middle, low);
      Method method = ReflectionBridge.resolveMethod(3934459667072275097L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any throwable, checked or not, propagates unchanged to the caller.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a consent prompt titled from title when a consent entry exists. When the key is
   * non-negative and no consent is found, it returns without showing anything.
   */
  public static void showConsent(@NotNull @NlsSafe String title, long key) {
    try {
      // One argument key yields two keys: consentKey goes whole to the consent lookup, and
      // dialogKey is split for the dialog call.
      long consentKey = key ^ 0x22757c909154L;
      long dialogKey = key ^ 0x7f6ac894a44bL;
      int high = (int)(dialogKey >>> 56);
      int middle = (int)(dialogKey << 8 >>> 32);
      int low = (int)(dialogKey << 40 >>> 40);
      try {
        // Null title uses index 1 for the check call.
        if (title == null) {
          Object[] args = ReflectionBridge.packArgs(1);
          Method method = ReflectionBridge.resolveMethod(-6388600309993046944L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // The single long argument matches findConsent(long). The result is either a consent or
      // null.
      Object[] args = ReflectionBridge.packArgs(consentKey);
      Method method = ReflectionBridge.resolveMethod(-6390550656239386606L, key);
      Consent consent;
      try {
        consent = (Consent)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // With a non-negative key, a missing consent ends the method quietly. Otherwise consent and
      // title go to a call shaped like createConsentDialog(byte, String, int, Consent, int).
      if (key >= 0L) {
        if (result == null) {
          return;
        }
        Object[] dialogArgs = ReflectionBridge.packArgs((byte)high, title, middle, consent, low);
        Method dialogMethod = ReflectionBridge.resolveMethod(-6390497254979406001L, key);
        try {
          result = dialogMethod.invoke(null, dialogArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final DialogWrapper dialogWrapper = (DialogWrapper)result;

      // The splash screen is hidden first and then the dialog is shown. The byte-first showPanel
      // uses the same order.
      SplashManagerKt.hideSplash();
      dialogWrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills the message from a no-argument call, then forwards everything to the byte-first
   * showPanel shape with the split derived key.
   */
  public static void showPanel(FeedbackClient client, FeedbackContext context, long key) {
    try {
      long derivedKey = key ^ 0x76b5059393afL;
      int high = (int)(derivedKey >>> 56);
      int middle = (int)(derivedKey << 8 >>> 32);
      int low = (int)(derivedKey << 40 >>> 40);
      byte highByte = (byte)high;
      // A no-argument static call. Its result takes the message slot below, which matches
      // getAppVersion's shape.
      Object[] args = ReflectionBridge.emptyArgs();
      Method method = ReflectionBridge.resolveMethod(7015900940813078664L, key);
      Object version;
      try {
        version = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Order matches showPanel(byte, FeedbackClient, FeedbackContext, String, int, int). The
      // middle and low parts follow the message.
      Object[] showArgs = ReflectionBridge.packArgs(highByte, client, context, version, middle, low);
      Method showMethod = ReflectionBridge.resolveMethod(7016413321566324060L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its parts, rejects a null message, builds the dialog through a resolved
   * method, hides the splash and shows the dialog.
   */
  public static void showPanel(byte high, FeedbackClient client, @NotNull @NlsSafe FeedbackContext context, @NotNull @NlsSafe String message,
                               int middle, int low) {
    try {
      // Rebuilds the 64-bit key. (long)high << 56 pushes the byte's sign extension out of range,
      // middle << 32 >>> 8 lands in bits 24-55, and low << 40 >>> 40 keeps only 24 bits. Splitting
      // and rebuilding therefore round-trips any long.
      long key = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
      long dialogKey = key ^ 0x74e917bb5c50L;
      try {
        // Null message uses index 2.
        if (message == null) {
          Object[] args = ReflectionBridge.packArgs(2);
          Method method = ReflectionBridge.resolveMethod(-939463265071027775L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // Arguments match createWrapper(FeedbackClient, FeedbackContext, long, String). dialogKey
      // stays a whole long on this hop.
      Object[] args = ReflectionBridge.packArgs(client, context, dialogKey, message);
      Method method = ReflectionBridge.resolveMethod(-940807456868729305L, key);
      final DialogWrapper dialogWrapper;
      try {
        dialogWrapper = (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SplashManagerKt.hideSplash();
      dialogWrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a string from a no-argument call and forwards the session, flag and text, together with
   * that string and the split derived key, to a dialog call.
   */
  public static void runAction(long key, FeedbackSession session, @Nullable boolean flag, @Nullable String text) {
    try {
      long derivedKey = key ^ 0x5d293ae3a9fbL;
      int high = (int)(derivedKey >>> 56);
      int middle = (int)(derivedKey << 8 >>> 32);
      int low = (int)(derivedKey << 40 >>> 40);
      byte highByte = (byte)high;
      Object[] args = ReflectionBridge.emptyArgs();
      Method method = ReflectionBridge.resolveMethod(8499238688478594086L, key);
      Object version;
      try {
        version = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Order matches showDialogFor(session, byte, int, boolean, String, int, String). The result
      // of the no-argument call fills the final message slot, while flag and text pass through
      // untouched.
      Object[] showArgs = ReflectionBridge.packArgs(session, highByte, middle, flag, text, low, version);
      Method showMethod = ReflectionBridge.resolveMethod(8498489264078440778L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key, builds a dialog for the session, makes a call on the session itself, and
   * only then shows the dialog.
   */
  public static void showDialogFor(FeedbackSession session, byte high, @Nullable int middle, @NotNull @NlsSafe boolean flag,
                                   @Nullable String text, int low, @NotNull @NlsSafe String message) {
    try {
      long key = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
      // dialogKey goes whole to the dialog builder. sessionKey is split again for the instance
      // call on session further down.
      long dialogKey = key ^ 0x3ec4273d14f4L;
      long sessionKey = key ^ 0x1e43e932f345L;
      int sessionHigh = (int)(sessionKey >>> 56);
      int sessionMiddle = (int)(sessionKey << 8 >>> 32);
      int sessionLow = (int)(sessionKey << 40 >>> 40);
      try {
        // Null message uses index 3.
        if (message == null) {
          Object[] args = ReflectionBridge.packArgs(3);
          Method method = ReflectionBridge.resolveMethod(-2590607128672499909L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // Shape of createDialog(session, context, message, long), with the context read from a
      // static field.
      Object[] args = ReflectionBridge.packArgs(session,
        ReflectionBridge.resolveField(-2590992968033012512L, key).get(null), message, dialogKey);
      Method method = ReflectionBridge.resolveMethod(-2590350036725825840L, key);
      final DialogWrapper dialogWrapper;
      try {
        dialogWrapper = (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An instance call on session with flag, text and the split sessionKey. It is made after the
      // dialog exists and before show is called.
      Object[] sessionArgs = ReflectionBridge.packArgs((byte)sessionHigh, flag, sessionMiddle, sessionLow, text);
      Method sessionMethod = ReflectionBridge.resolveMethod(-2591051361141691945L, key);
      try {
        sessionMethod.invoke(session, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialogWrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts a request on client and returns a future whose value is read from the pending response
   * by a supplier.
   */
  public static CompletableFuture fetchFuture(@Nullable String message, byte high, FeedbackClient client, FeedbackEndpoint endpoint,
                                              Map payload, int middle, int low) {
    try {
      long key = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
      // Invoked on client, not statically: message, endpoint, a key derived from the rebuilt one,
      // and payload yield a PendingResponse.
      Object[] args = ReflectionBridge.packArgs(message, endpoint, key ^ 0x6f4c92836ef0L, payload);
      Method method = ReflectionBridge.resolveMethod(7959546811093589835L, key);
      final PendingResponse pending;
      try {
        pending = (PendingResponse)method.invoke(client, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier reads the response from pending only when it is called. It resolves its
      // method with a fixed key of its own, not the caller's key.
      Object[] futureArgs = ReflectionBridge.packArgs((Supplier<FeedbackResponse>)() -> {
        try {
          long getKey = 76769147698990L;
          Object[] getArgs = ReflectionBridge.emptyArgs();
          Method getMethod = ReflectionBridge.resolveMethod(4511907214239584952L, getKey);
          Object response;
          try {
            response = getMethod.invoke(pending, getArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          return (FeedbackResponse)response;
        }
        catch (Throwable thrown) {
          // Inside the supplier the throwable is rethrown unchanged, so it reaches whoever calls
          // the supplier.
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The supplier and the application's shared executor service go together to a static call,
      // and its CompletableFuture is returned. That argument pair has the shape of
      // CompletableFuture.supplyAsync(Supplier, Executor).
      Method futureMethod = ReflectionBridge.resolveMethod(7968212056889802073L, key);
      try {
        return (CompletableFuture)futureMethod.invoke(null, futureArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rejects a null message and hands off to a call shaped like openAsync, returning that call's
   * future.
   */
  public static CompletableFuture requestFuture(byte high, FeedbackClient client, @NotNull @NlsSafe int middle, FeedbackEndpoint endpoint,
                                                int low, @NotNull @NlsSafe String message, Map payload) {
    try {
      long key = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
      long openKey = key ^ 0xec41b236d1aL;
      try {
        if (message == null) {
          // Null message uses index 5.
          Object[] args = ReflectionBridge.packArgs(5);
          Method method = ReflectionBridge.resolveMethod(-4964904522450673618L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // Order matches openAsync(long, FeedbackClient, FeedbackEndpoint, boolean, String, String,
      // Map). On this path flag is true and text is null, whereas chainFuture passes false and a
      // text read from the response.
      Object[] args = ReflectionBridge.packArgs(openKey, client, endpoint, true, null, message, payload);
      Method method = ReflectionBridge.resolveMethod(-4964670962461104808L, key);
      try {
        return (CompletableFuture)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a new future right away and schedules session setup and the dialog on the Swing event
   * thread.
   */
  private static CompletableFuture openAsync(long key, FeedbackClient client, FeedbackEndpoint endpoint, @Nullable boolean flag,
                                             @Nullable @NotNull @NlsSafe String text, @NotNull @NlsSafe String message, Map payload) {
    try {
      try {
        // A null message is rejected only when key is positive; index 6.
        if (key > 0L && message == null) {
          Object[] args = ReflectionBridge.packArgs(6);
          Method method = ReflectionBridge.resolveMethod(-3025553220539019980L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // Returned at once, still uncompleted. Inside this class it is passed on only to
      // CompletionListener.
      CompletableFuture completableFuture = new CompletableFuture<>();
      // Session creation, listener registration and the dialog call run later on the event thread,
      // in that order. The listener is therefore registered on the session before the session
      // reaches the dialog call.
      SwingUtilities.invokeLater(() -> {
        try {
          // Keys inside the task come from a fixed constant, not from the key argument.
          long taskKey = 11518934016856L;
          long listenerKey = taskKey ^ 0x1a5a25e9ff4dL;
          long registerKey = taskKey ^ 0x3bb9d6ebcf46L;
          long showKey = taskKey ^ 0x7db251f7bd6eL;
          int high = (int)(showKey >>> 56);
          int middle = (int)(showKey << 8 >>> 32);
          int low = (int)(showKey << 40 >>> 40);
          RemoteFeedbackSession session = new RemoteFeedbackSession(client, endpoint);
          // The listener wraps the future and gets its own derived key. Both it and registerKey go
          // to an instance method on the new session.
          Object[] listenerArgs = ReflectionBridge.packArgs(new CompletionListener(completableFuture, listenerKey), registerKey);
          Method listenerMethod = ReflectionBridge.resolveMethod(7074453051533962888L, taskKey);
          try {
            listenerMethod.invoke(session, listenerArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // Shape of showDialogFor(session, byte, int, boolean, String, int, String). flag, text
          // and message are the ones captured from openAsync's arguments.
          Object[] showArgs = ReflectionBridge.packArgs(session, (byte)high, middle, flag, text, low, message);
          Method showMethod = ReflectionBridge.resolveMethod(7018176595937058271L, taskKey);
          try {
            showMethod.invoke(null, showArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (Throwable thrown) {
          // Rethrown on the event thread. By then openAsync has already returned its future.
          throw sneakyThrow(thrown);
        }
      });
      return completableFuture;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Plain call with no key: reads the version name from ApplicationInfoImpl's shadow instance.
   */
  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether a response needs a consent dialog. With checks enabled, a null response, null
   * details or null text each mean true.
   */
  private static boolean isConsentNeeded(long key, FeedbackResponse response) {
    try {
      // checkKey goes only to the final call on response.
      long checkKey = key ^ 0x34edd9615cedL;
      // The null checks on response and on its details run only when this flag is set.
      boolean checksEnabled = RuntimeFlags.checksEnabled();
      Object current = response;
      if (checksEnabled) {
        // A null response counts as needing consent.
        if (current == null) {
          return true;
        }
        Object[] args = ReflectionBridge.emptyArgs();
        Method method = ReflectionBridge.resolveMethod(4352993264524110901L, key);
        try {
          // A no-argument call on response. Its result is then treated as ResponseDetails.
          current = method.invoke(response, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L) {
        if (checksEnabled) {
          // Null details also count as needing consent.
          if (current == null) {
            return true;
          }
          if (key <= 0L) {
            return (Boolean)(Object)response;
          }
          Object[] args = ReflectionBridge.emptyArgs();
          Method method = ReflectionBridge.resolveMethod(4352993264524110901L, key);
          try {
            current = method.invoke(response, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A no-argument call on the details yields the text checked next.
        ResponseDetails details = (ResponseDetails)current;
        Object[] args = ReflectionBridge.emptyArgs();
        Method method = ReflectionBridge.resolveMethod(4548606939099317156L, key);
        try {
          current = method.invoke(details, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String)current;
      // A null text counts as needing consent too, and returns before any call on response is
      // made.
      if (text == null) {
        return true;
      }
      // The final answer comes from response itself, through a method given a key derived from the
      // caller's.
      Object[] args = ReflectionBridge.packArgs(checkKey);
      Method method = ReflectionBridge.resolveMethod(4352902881984054733L, key);
      Object result;
      try {
        result = method.invoke(response, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up consents through ConsentOptions and returns the first one, or null when there is
   * none.
   */
  @Nullable
  static Consent findConsent(long key) {
    try {
      boolean skipChecks = RuntimeFlags.skipChecks();
      // getConsents is filtered by condEAPFeedbackConsent. The first element of its result is the
      // list read here.
      List consents = (List)ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] args = ReflectionBridge.emptyArgs();
      // A no-argument call on the list that yields its Iterator.
      Method method = ReflectionBridge.resolveMethod(3850218900198906375L, key);
      Iterator iterator;
      try {
        iterator = (Iterator)method.invoke(consents, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the first consent of the list is looked at.
      Object current = iterator;
      try {
        if (key > 0L) {
          if (skipChecks) {
            return (Consent)current;
          }
          Object[] hasNextArgs = ReflectionBridge.emptyArgs();
          // hasNext runs only for a positive key. For other keys, current still holds the iterator
          // when it is cast below.
          Method hasNextMethod = ReflectionBridge.resolveMethod(3849188180694756259L, key);
          try {
            current = hasNextMethod.invoke(iterator, hasNextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean hasNext = (Boolean)current;
        // An empty list gives null. showConsent treats null as nothing to show when its key is
        // non-negative.
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = ReflectionBridge.emptyArgs();
        Method nextMethod = ReflectionBridge.resolveMethod(3849266764315705456L, key);
        try {
          current = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      return (Consent)current;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps client with an endpoint from a static field in a new RemoteFeedbackSession and delegates
   * to a dialog builder.
   */
  private static DialogWrapper createWrapper(FeedbackClient client, FeedbackContext context, @NotNull @NlsSafe long key,
                                             @NotNull @NlsSafe String message) {
    try {
      long dialogKey = key ^ 0x4184bb8e665eL;
      try {
        if (message == null) {
          // Null message uses index 7.
          Object[] args = ReflectionBridge.packArgs(7);
          Method method = ReflectionBridge.resolveMethod(-5861945318830836335L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // The new session, context, message and dialogKey match createDialog(FeedbackSession,
      // FeedbackContext, String, long). The endpoint comes from a static field, not from the
      // caller.
      Object[] args = ReflectionBridge.packArgs(new RemoteFeedbackSession(client,
        (FeedbackEndpoint)ReflectionBridge.resolveField(-5965673951747426068L, key).get(null)), context, message, dialogKey);
      Method method = ReflectionBridge.resolveMethod(-5861640398241657734L, key);
      try {
        return (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Hands a deferred ConsentDialog constructor to a builder call, together with a derived key and
   * the message.
   */
  private static DialogWrapper createDialog(FeedbackSession session, FeedbackContext context, @NotNull @NlsSafe String message, long key) {
    try {
      long dialogKey = key ^ 0x109a70295820L;
      boolean checksEnabled = RuntimeFlags.checksEnabled();
      try {
        // This null check runs only when checks are enabled; index 8.
        if (checksEnabled && message == null) {
          Object[] args = ReflectionBridge.packArgs(8);
          Method method = ReflectionBridge.resolveMethod(-3965298186823887921L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // The supplier defers building ConsentDialog until the builder calls it, and its key is a
      // fixed XOR of two constants, not derived from the caller. The argument order matches
      // buildWrapper(long, String, Supplier).
      Object[] args = ReflectionBridge.packArgs(dialogKey, message,
        (Supplier<DialogWrapper>)() -> new ConsentDialog(session, context, message, 0x17707b08a031L ^ 0x3206599f7aaaL));
      Method method = ReflectionBridge.resolveMethod(-3964158010456463161L, key);
      try {
        return (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same pattern as createDialog, but for ConsentPromptDialog built from message and consent. The
   * key arrives split and is rebuilt first.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe byte high, @NotNull @NlsSafe String message, int middle,
                                                   Consent consent, int low) {
    try {
      long key = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
      long dialogKey = key ^ 0x20639f8893c4L;
      boolean checksEnabled = RuntimeFlags.checksEnabled();
      try {
        // Null message uses index 9, and only with checks enabled.
        if (checksEnabled && message == null) {
          Object[] args = ReflectionBridge.packArgs(9);
          Method method = ReflectionBridge.resolveMethod(224158221776803883L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // The supplier captures message and consent. The constant key is fixed, and only dialogKey
      // depends on the caller.
      Object[] args = ReflectionBridge.packArgs(dialogKey, message,
        (Supplier<DialogWrapper>)() -> new ConsentPromptDialog(message, consent, 0x51ac3615d02eL ^ 0x77c259f4808L));
      Method method = ReflectionBridge.resolveMethod(223011413970969379L, key);
      try {
        return (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Obtains the dialog from the supplier, then applies fixed size, colours, title and a window
   * listener before returning it.
   */
  private static DialogWrapper buildWrapper(@NotNull @NlsSafe long key, @NotNull @NlsSafe String name, @NotNull Supplier dialogSupplier) {
    try {
      boolean checksEnabled = RuntimeFlags.checksEnabled();
      try {
        // A null name is rejected only for a positive key, with index 10. A null supplier below
        // uses index 11 with the same resolved method id.
        if (key > 0L && name == null) {
          Object[] args = ReflectionBridge.packArgs(10);
          Method method = ReflectionBridge.resolveMethod(-8009512485831455761L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      Object created = dialogSupplier;
      if (checksEnabled) {
        try {
          if (created == null) {
            Object[] args = ReflectionBridge.packArgs(11);
            Method method = ReflectionBridge.resolveMethod(-8009512485831455761L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw unwrapIllegal(e);
        }
        Object[] args = ReflectionBridge.emptyArgs();
        Method method = ReflectionBridge.resolveMethod(-7827542164862295991L, key);
        try {
          // A no-argument call on the supplier produces the dialog. This step and the
          // null-supplier check run only when checks are enabled.
          created = method.invoke(dialogSupplier, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper builtWrapper = (DialogWrapper)created;

      // Fixed at 600 by 500 pixels and made non-resizable just below, so the size set here is the
      // one the user sees.
      builtWrapper.setSize(600, 500);
      // JBColor.background() follows the current theme. The content panel and the root pane both
      // get that colour.
      builtWrapper.getContentPanel().setBackground(JBColor.background());
      builtWrapper.getRootPane().setBackground(JBColor.background());
      builtWrapper.setResizable(false);

      // The title comes from IdeBundle with name as its single parameter. The bundle key is read
      // through decodeString using the low 32 bits of key, so the lookup depends on the key the
      // caller passed.
      builtWrapper.setTitle(IdeBundle.message(decodeString(-216265500 - 18638, 216265500 + 15040, (int)key), new Object[]{name}));
      // The listener is attached to the dialog's window after all setup and keeps a reference to
      // the wrapper.
      builtWrapper.getWindow().addWindowListener(new WrapperWindowListener(builtWrapper));
      return builtWrapper;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the response from pending with a bounded wait, using a fixed key.
   */
  private static FeedbackResponse awaitResponse(PendingResponse pending) {
    try {
      long key = 12916368478401L;
      // Waits at most 30000 ms, that is 30 seconds, passed as a long plus TimeUnit.MILLISECONDS.
      // Whatever the call throws is rethrown unchanged.
      Object[] args = ReflectionBridge.packArgs(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionBridge.resolveMethod(1264338970956886162L, key);
      Object response;
      try {
        response = method.invoke(pending, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (FeedbackResponse)response;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Continues a request once its response is known. It either opens a dialog through openAsync or
   * wraps the response in a future directly.
   */
  private static CompletionStage chainFuture(FeedbackClient client, FeedbackEndpoint endpoint, String message, Map payload,
                                             FeedbackResponse response) {
    try {
      long key = 85847529502869L;
      long checkKey = key ^ 0x10dad72506c6L;
      long openKey = key ^ 0x7a32cdd5ecacL;
      // When skipChecks is set, the consent check is skipped and the response goes straight to the
      // final call.
      boolean skipChecks = RuntimeFlags.skipChecks();
      try {
        if (!skipChecks) {
          // Shape of isConsentNeeded(long, FeedbackResponse), given a key derived from this
          // method's fixed key.
          Object[] args = ReflectionBridge.packArgs(checkKey, response);
          Method method = ReflectionBridge.resolveMethod(4228441377262051851L, key);
          boolean consentNeeded;
          try {
            consentNeeded = (Boolean)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (consentNeeded) {
            // When consent is needed, a text read from response goes to openAsync with flag false.
            // The caller then gets the future that openAsync creates.
            Object[] textArgs = ReflectionBridge.emptyArgs();
            Method textMethod = ReflectionBridge.resolveMethod(4228855047600091965L, key);
            Object text;
            try {
              text = textMethod.invoke(response, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] openArgs = ReflectionBridge.packArgs(openKey, client, endpoint, false, text, message, payload);
            Method openMethod = ReflectionBridge.resolveMethod(4228746899961259246L, key);
            try {
              return (CompletableFuture)openMethod.invoke(null, openArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrapIllegal(e);
      }
      // When no consent is needed, or checks are skipped, a static call taking only the response
      // supplies the returned future.
      Object[] args = ReflectionBridge.packArgs(response);
      Method method = ReflectionBridge.resolveMethod(4228635965553746605L, key);
      try {
        return (CompletableFuture)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an error message from decoded strings chosen by index and throws it as an
   * IllegalArgumentException. The method never returns normally.
   */
  private static void reportError(int index) {
    long key = 92621993140024L;
    boolean skipChecks = RuntimeFlags.skipChecks();
    // The format string comes from a fixed slot and is filled by String.format with the three
    // entries of args.
    String format = decodeString(1023394560 - 14643, -1023394560 - 11767, (int)key);
    Object[] args = new Object[3];
    // With skipChecks set, args[0] and args[2] stay null and only args[1] is filled.
    if (!skipChecks) {
      // args[0] has one text for index 11 and a shared one for every other index.
      switch (index) {
        case 11:
          args[0] = decodeString(1023394560 - 14641, -1023394560 - -11560, (int)key);
          break;
        default:
          args[0] = decodeString(1023394560 - 14642, -1023394560 - -3237, (int)key);
          break;
      }
    }
    // args[1] is the same for every index.
    args[1] = decodeString(1023394560 - 14648, -1023394560 - 13443, (int)key);
    if (!skipChecks) {
      // The index picks args[2]: 7 and 8 share one text, 10 and 11 share another, and 0 or any
      // value outside 1-11 falls to the default.
      switch (index) {
        case 1:
          args[2] = decodeString(1023394560 - 14646, 1023394560 - 8080, (int)key);
          break;
        case 2:
          args[2] = decodeString(1023394560 - 14645, 1023394560 - 5582, (int)key);
          break;
        case 3:
          args[2] = decodeString(1023394560 - 14652, 1023394560 - 159, (int)key);
          break;
        case 4:
          args[2] = decodeString(1023394560 - 14651, 1023394560 + 13603, (int)key);
          break;
        case 5:
          args[2] = decodeString(1023394560 - 14650, 1023394560 - 5121, (int)key);
          break;
        case 6:
          args[2] = decodeString(1023394560 - 14649, 1023394560 - 7321, (int)key);
          break;
        case 7:
        case 8:
          args[2] = decodeString(1023394560 - 14656, -1023394560 - -7663, (int)key);
          break;
        case 9:
          args[2] = decodeString(1023394560 - 14655, -1023394560 - -3990, (int)key);
          break;
        case 10:
        case 11:
          args[2] = decodeString(1023394560 - 14654, 1023394560 - 1408, (int)key);
          break;
        default:
          args[2] = decodeString(1023394560 - 14647, -1023394560 - 2824, (int)key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException unwrapIllegal(IllegalArgumentException originalException) {
    // Returns its argument as is. The catch blocks rethrow it, so the exception keeps its type and
    // stack trace.
    return originalException;
  }

  // Decodes an entry of encodedStrings on first use and caches it in decodedStrings.
  private static String decodeString(int index, int seed, int key) {
    // The slot must fall in 0-14, the size of both arrays. The cache check uses only the slot, so
    // once a slot is filled, later calls get that value whatever seed they pass.
    int slot = (index ^ key ^ 0x56f4) & 0xffff;
    if (decodedStrings[slot] == null) {
      // Works on a copy from toCharArray, leaving encodedStrings unchanged.
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low 8 bits of the first encoded char pick one offset from a fixed table with an entry
      // for each byte value 0-255. That first char is then decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0: offset = 16; break;
        case 1: offset = 214; break;
        case 2: offset = 66; break;
        case 3: offset = 247; break;
        case 4: offset = 69; break;
        case 5: offset = 193; break;
        case 6: offset = 141; break;
        case 7: offset = 190; break;
        case 8: offset = 5; break;
        case 9: offset = 184; break;
        case 10: offset = 185; break;
        case 11: offset = 19; break;
        case 12: offset = 136; break;
        case 13: offset = 0; break;
        case 14: offset = 31; break;
        case 15: offset = 162; break;
        case 16: offset = 84; break;
        case 17: offset = 35; break;
        case 18: offset = 90; break;
        case 19: offset = 1; break;
        case 20: offset = 93; break;
        case 21: offset = 41; break;
        case 22: offset = 221; break;
        case 23: offset = 197; break;
        case 24: offset = 255; break;
        case 25: offset = 227; break;
        case 26: offset = 174; break;
        case 27: offset = 224; break;
        case 28: offset = 226; break;
        case 29: offset = 242; break;
        case 30: offset = 30; break;
        case 31: offset = 140; break;
        case 32: offset = 107; break;
        case 33: offset = 192; break;
        case 34: offset = 7; break;
        case 35: offset = 102; break;
        case 36: offset = 229; break;
        case 37: offset = 51; break;
        case 38: offset = 117; break;
        case 39: offset = 191; break;
        case 40: offset = 225; break;
        case 41: offset = 120; break;
        case 42: offset = 62; break;
        case 43: offset = 169; break;
        case 44: offset = 94; break;
        case 45: offset = 34; break;
        case 46: offset = 252; break;
        case 47: offset = 222; break;
        case 48: offset = 86; break;
        case 49: offset = 139; break;
        case 50: offset = 161; break;
        case 51: offset = 98; break;
        case 52: offset = 15; break;
        case 53: offset = 89; break;
        case 54: offset = 186; break;
        case 55: offset = 126; break;
        case 56: offset = 189; break;
        case 57: offset = 171; break;
        case 58: offset = 91; break;
        case 59: offset = 4; break;
        case 60: offset = 149; break;
        case 61: offset = 114; break;
        case 62: offset = 239; break;
        case 63: offset = 105; break;
        case 64: offset = 205; break;
        case 65: offset = 253; break;
        case 66: offset = 24; break;
        case 67: offset = 42; break;
        case 68: offset = 14; break;
        case 69: offset = 58; break;
        case 70: offset = 219; break;
        case 71: offset = 181; break;
        case 72: offset = 196; break;
        case 73: offset = 206; break;
        case 74: offset = 100; break;
        case 75: offset = 175; break;
        case 76: offset = 151; break;
        case 77: offset = 88; break;
        case 78: offset = 236; break;
        case 79: offset = 238; break;
        case 80: offset = 3; break;
        case 81: offset = 71; break;
        case 82: offset = 38; break;
        case 83: offset = 135; break;
        case 84: offset = 176; break;
        case 85: offset = 25; break;
        case 86: offset = 250; break;
        case 87: offset = 132; break;
        case 88: offset = 156; break;
        case 89: offset = 27; break;
        case 90: offset = 10; break;
        case 91: offset = 220; break;
        case 92: offset = 49; break;
        case 93: offset = 244; break;
        case 94: offset = 63; break;
        case 95: offset = 6; break;
        case 96: offset = 237; break;
        case 97: offset = 179; break;
        case 98: offset = 142; break;
        case 99: offset = 153; break;
        case 100: offset = 241; break;
        case 101: offset = 155; break;
        case 102: offset = 158; break;
        case 103: offset = 65; break;
        case 104: offset = 85; break;
        case 105: offset = 148; break;
        case 106: offset = 40; break;
        case 107: offset = 127; break;
        case 108: offset = 245; break;
        case 109: offset = 32; break;
        case 110: offset = 81; break;
        case 111: offset = 209; break;
        case 112: offset = 233; break;
        case 113: offset = 223; break;
        case 114: offset = 8; break;
        case 115: offset = 232; break;
        case 116: offset = 45; break;
        case 117: offset = 152; break;
        case 118: offset = 118; break;
        case 119: offset = 48; break;
        case 120: offset = 248; break;
        case 121: offset = 125; break;
        case 122: offset = 104; break;
        case 123: offset = 79; break;
        case 124: offset = 109; break;
        case 125: offset = 37; break;
        case 126: offset = 166; break;
        case 127: offset = 159; break;
        case 128: offset = 101; break;
        case 129: offset = 56; break;
        case 130: offset = 203; break;
        case 131: offset = 150; break;
        case 132: offset = 146; break;
        case 133: offset = 147; break;
        case 134: offset = 172; break;
        case 135: offset = 154; break;
        case 136: offset = 43; break;
        case 137: offset = 128; break;
        case 138: offset = 160; break;
        case 139: offset = 173; break;
        case 140: offset = 202; break;
        case 141: offset = 12; break;
        case 142: offset = 213; break;
        case 143: offset = 200; break;
        case 144: offset = 110; break;
        case 145: offset = 246; break;
        case 146: offset = 68; break;
        case 147: offset = 165; break;
        case 148: offset = 180; break;
        case 149: offset = 133; break;
        case 150: offset = 61; break;
        case 151: offset = 210; break;
        case 152: offset = 188; break;
        case 153: offset = 249; break;
        case 154: offset = 2; break;
        case 155: offset = 137; break;
        case 156: offset = 143; break;
        case 157: offset = 231; break;
        case 158: offset = 178; break;
        case 159: offset = 95; break;
        case 160: offset = 199; break;
        case 161: offset = 75; break;
        case 162: offset = 82; break;
        case 163: offset = 164; break;
        case 164: offset = 170; break;
        case 165: offset = 99; break;
        case 166: offset = 53; break;
        case 167: offset = 57; break;
        case 168: offset = 106; break;
        case 169: offset = 194; break;
        case 170: offset = 111; break;
        case 171: offset = 33; break;
        case 172: offset = 207; break;
        case 173: offset = 198; break;
        case 174: offset = 201; break;
        case 175: offset = 11; break;
        case 176: offset = 168; break;
        case 177: offset = 235; break;
        case 178: offset = 77; break;
        case 179: offset = 182; break;
        case 180: offset = 131; break;
        case 181: offset = 211; break;
        case 182: offset = 230; break;
        case 183: offset = 52; break;
        case 184: offset = 130; break;
        case 185: offset = 46; break;
        case 186: offset = 216; break;
        case 187: offset = 22; break;
        case 188: offset = 97; break;
        case 189: offset = 78; break;
        case 190: offset = 204; break;
        case 191: offset = 20; break;
        case 192: offset = 115; break;
        case 193: offset = 215; break;
        case 194: offset = 47; break;
        case 195: offset = 124; break;
        case 196: offset = 119; break;
        case 197: offset = 55; break;
        case 198: offset = 29; break;
        case 199: offset = 50; break;
        case 200: offset = 92; break;
        case 201: offset = 134; break;
        case 202: offset = 44; break;
        case 203: offset = 112; break;
        case 204: offset = 83; break;
        case 205: offset = 177; break;
        case 206: offset = 70; break;
        case 207: offset = 76; break;
        case 208: offset = 103; break;
        case 209: offset = 67; break;
        case 210: offset = 195; break;
        case 211: offset = 28; break;
        case 212: offset = 59; break;
        case 213: offset = 116; break;
        case 214: offset = 72; break;
        case 215: offset = 243; break;
        case 216: offset = 21; break;
        case 217: offset = 218; break;
        case 218: offset = 96; break;
        case 219: offset = 212; break;
        case 220: offset = 122; break;
        case 221: offset = 217; break;
        case 222: offset = 113; break;
        case 223: offset = 167; break;
        case 224: offset = 144; break;
        case 225: offset = 60; break;
        case 226: offset = 187; break;
        case 227: offset = 73; break;
        case 228: offset = 80; break;
        case 229: offset = 87; break;
        case 230: offset = 39; break;
        case 231: offset = 251; break;
        case 232: offset = 64; break;
        case 233: offset = 129; break;
        case 234: offset = 121; break;
        case 235: offset = 36; break;
        case 236: offset = 208; break;
        case 237: offset = 123; break;
        case 238: offset = 228; break;
        case 239: offset = 234; break;
        case 240: offset = 240; break;
        case 241: offset = 108; break;
        case 242: offset = 13; break;
        case 243: offset = 54; break;
        case 244: offset = 9; break;
        case 245: offset = 157; break;
        case 246: offset = 17; break;
        case 247: offset = 163; break;
        case 248: offset = 183; break;
        case 249: offset = 26; break;
        case 250: offset = 145; break;
        case 251: offset = 18; break;
        case 252: offset = 23; break;
        case 253: offset = 254; break;
        case 254: offset = 138; break;
        default: offset = 74; break;
      }
      // The low byte of seed ^ key minus the offset seeds the even-position key, and the next byte
      // seeds the odd one. A negative result wraps by adding 256: a low byte of 16 with offset 40
      // gives -24, then 232.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run two separate key streams. Each next key is the previous one
      // rotated right by 3 within 8 bits, XORed with the char just decoded, so chars must be
      // decoded strictly in order.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(current ^ evenKey);
          // Example: evenKey 232 (0xE8) rotates to 0x1D. XORed with a decoded 'A' (0x41), that
          // gives 0x5C, or 92, for the next even position.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Stored interned, so the next call for this slot skips decoding entirely.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased and checks nothing, so the original throwable, checked or not,
    // leaves unchanged. The RuntimeException return type only lets callers write throw
    // sneakyThrow(...), which the compiler sees as ending the branch.
    throw (T)thrown;
  }
}
