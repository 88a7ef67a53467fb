/*
 * Builds and refreshes a consent action whose visible values are written through one setter method
 * on itself. The constructor creates a remote call handler from the factory and then runs an
 * initialisation method. showNotification fills header, link and footer LinkInfo values and some
 * boolean slots. refresh reloads state and starts an asynchronous fetch whose callback stores
 * either a converted result or an error message. Most members, methods and static fields are
 * reached through ReflectionHelper lookups keyed by a long identifier and a per-call key, and
 * InvocationTargetException is unwrapped so the underlying exception escapes unchanged. String
 * arguments come from decode, which reads a 16-slot table filled by the static initializer and
 * caches each slot once it is decoded.
 */
package com.intellij.ide.actionlauncher;

import com.intellij.account.data.AssetSource;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ActionItem;
import com.intellij.ide.consent.ActionTarget;
import com.intellij.ide.consent.action.ActionOptions;
import com.intellij.ide.consent2.ActionProvider;
import com.intellij.ide.consent.action.CallHandlerFactory;
import com.intellij.ide.consent2.Context;
import com.intellij.ide.consent2.RemoteCallHandler;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.consent.ConsentTarget;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractConsentAction and implements OptionsState, and refresh overrides a method from
 * one of them. All three instance fields are final and are assigned in the constructor before the
 * reflective init call runs, so anything that call reaches on this already sees them.
 */
final class AiNonCommercialLicenseNotifier extends AbstractConsentAction implements OptionsState {
  private final @NotNull Executor executor;
  /**
   * Holds the object returned by the reflective factory call in the constructor, cast to
   * RemoteCallHandler; a factory result of another type fails at that cast, and the outer catch
   * rethrows it.
   */
  private final @NotNull RemoteCallHandler license;
  /**
   * Assigned from the raw Consumer constructor parameter, which is an unchecked conversion to
   * Consumer<Boolean>.
   */
  private final @NotNull Consumer<Boolean> resultCallback;
  /**
   * Filled once by the static initializer; decode indexes it by slot and only reads from it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings: a null entry means the slot has not been
   * decoded yet, and after the first decode the same interned String is returned for that slot.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    // Sixteen entries, matching decodedStrings, so every slot that decode computes must fall in
    // 0..15.
    String[] table = new String[16];
    int tableIndex = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk length is the char value itself ('2' is 50), and each later length is read
    // from the packed text at the position just after the previous chunk.
    char chunkLength = '2';
    int offset = -1;
    decoding:
    while (true) {
      // Key for the chunks of the first packed string; chunks of the second string use 28, which
      // is set when that string is loaded.
      int chunkKey = 23;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // phase -1 marks chunks of the first packed string and 0 chunks of the second; the switch
      // below uses it to choose between loading the next string and ending the loop.
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = chunkKey;
        int checkDone;
        // Both branches XOR the first char before storing; a chunk of length one or less only
        // skips the first bound check, so chunks are expected to be non-empty.
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        // Alternates between a bound check (checkDone set) and a single XOR step (checkDone clear)
        // until index reaches the chunk length.
        while (true) {
          if (checkDone != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentPhase) {
                case 0:
                  table[tableIndex++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  break decoding;
                default:
                  table[tableIndex++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue decoding;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0019';
                  offset = -1;
                  break;
              }
              // Both cases reach this point: the next chunk starts with key 28 and is marked as
              // belonging to the second string.
              chunkKey = 28;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int keyCopy = currentKey;
          char[] target = buffer;
          int position = index;
          while (true) {
            char current = target[position];
            // The salt cycles with period 7 on the char index; for example, index 9 uses the case
            // for 9 % 7 = 2, and the char is XORed with the chunk key XOR that salt.
            int salt = switch (index % 7) {
              case 0: yield 29;
              case 1: yield 1;
              case 2: yield 72;
              case 3: yield 34;
              case 4: yield 46;
              case 5: yield 126;
              default: yield 100;
            };
            target[position] = (char) (current ^ (keyCopy ^ salt));
            index++;
            // currentKey is copied from chunkKey, which is only ever 23 or 28, so this always
            // breaks after one char and control returns to the bound check.
            if (currentKey != 0) {
              checkDone = 1;
              break;
            }
            keyCopy = currentKey;
            target = buffer;
            position = currentKey;
          }
        }
      }
    }
    // Assigned only after the loop leaves through the labelled break, so an exception while
    // unpacking leaves the class uninitialised and surfaces as ExceptionInInitializerError.
    encodedStrings = table;
    decodedStrings = new String[16];
  }

  /**
   * The order matters: executor is stored first, the handler is created before license and
   * resultCallback are assigned, and the reflective init call on this runs last.
   */
  AiNonCommercialLicenseNotifier(@NotNull ActionItem actionItem, @NotNull long key, @NotNull ActionTarget actionTarget, @NotNull ActionProvider actionProvider, @NotNull ConsentTarget consentTarget, @NotNull Executor executor, @NotNull CallHandlerFactory callHandlerFactory, @NotNull Consumer consumer, @NotNull ActionOptions options) {
    // The key, after XOR with a constant, is split three ways for the superclass: the top 8 bits
    // become a byte, bits 24 to 55 an int, and the low 24 bits another int. For example, a masked
    // value 0x0102030405060708 gives 0x01, 0x02030405 and 0x060708.
    super(actionItem, actionTarget, actionProvider, (byte) ((key ^ 0x6171c8af9a7L) >>> 56), consentTarget, (int) ((key ^ 0x6171c8af9a7L) << 8 >>> 32), (int) ((key ^ 0x6171c8af9a7L) << 40 >>> 40), options);
    // Separate keys for the two ReflectionHelper.args calls below, each derived from the same
    // constructor key with its own constant.
    long createKey = key ^ 0x690e61a22942L;
    long initKey = key ^ 0x41532838fb0L;
    try {
      this.executor = executor;
      // The factory method receives consentTarget, actionProvider and actionTarget in that order,
      // after the argument key.
      Object[] createArgs = ReflectionHelper.args(createKey, consentTarget, actionProvider, actionTarget);
      Method createMethod = ReflectionHelper.method(2432817111664506381L, key);
      RemoteCallHandler handler;
      try {
        handler = (RemoteCallHandler) createMethod.invoke(callHandlerFactory, createArgs);
      }
      catch (InvocationTargetException e) {
        // Reflection wraps the callee's exception, so unwrapping makes the factory's own exception
        // the one that leaves the constructor through the outer catch.
        throw e.getTargetException();
      }
      license = handler;
      resultCallback = consumer;
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method initMethod = ReflectionHelper.method(2843396854465447621L, key);
      try {
        initMethod.invoke(this, initArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      // rethrow lets checked throwables leave a constructor that declares none.
      throw rethrow(undeclared);
    }
  }

  /**
   * Writes the header, link and footer values and two slots through the same setter. The footer is
   * written only when SessionKey.current() returned null or the license check passed. When a token
   * exists and no license is available, the method returns right after clearing.
   */
  private void showNotification(long key) {
    try {
      long messageKey = key ^ 0x2651b92039aL;
      // Split like the constructor key into a byte, a middle int and the low 24 bits; all three
      // message lookups reuse this triple.
      int messageByte = (int) (messageKey >>> 56);
      int messageInt = (int) (messageKey << 8 >>> 32);
      int messageTail = (int) (messageKey << 40 >>> 40);
      long linkKey = key ^ 0x549709422b13L;
      // Split of a second key; its byte, int and tail go into every LinkInfo built here, with the
      // tail as the last argument.
      int linkByte = (int) (linkKey >>> 56);
      int linkInt = (int) (linkKey << 8 >>> 32);
      int linkTail = (int) (linkKey << 40 >>> 40);
      long setKey = key ^ 0x3349a8cf35cL;
      long itemsKey = key ^ 0x47ce51e73076L;
      // Read once at the start; the later null check uses this value, not a fresh read.
      String token = SessionKey.current();
      Object headerSlot = ReflectionHelper.field(-5820029988958166276L, key).get(null);
      // The message lookup is static (invoked on null) and takes a decoded string, the message
      // triple and an empty varargs array.
      Object[] headerMessageArgs = ReflectionHelper.args(decode(1249752450 - (char) -2514, 1249752450 - (char) -3798, (int) key), (byte) messageByte, messageInt, messageTail,
          new Object[0]);
      // The header, link and footer messages all come from this same static method handle and
      // differ only in the decoded string passed in.
      Method headerMessageMethod = ReflectionHelper.method(-5962474314769601297L, key);
      String headerMessage;
      try {
        headerMessage = (String) headerMessageMethod.invoke(null, headerMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The header LinkInfo pairs the header message with a second decoded string as its text; the
      // link and footer values use the first item's text and details instead.
      Object[] headerArgs = ReflectionHelper.args(headerSlot,
          new LinkInfo((byte) linkByte, linkInt, headerMessage, AllIcons.Ide.External_link_arrow,
              decode(1249752450 - (char) -2515, -1249752450 - -(char) -13828, (int) key), linkTail), setKey);
      // Every setter call in this method resolves this same method handle, invoked on this with a
      // slot, a value and setKey.
      Method headerSetter = ReflectionHelper.method(-5840687448744299408L, key);
      try {
        headerSetter.invoke(this, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Sets one slot to false before the items are read.
      Object[] hideArgs = ReflectionHelper.args(ReflectionHelper.field(-5819933737077482807L, key).get(null), Boolean.valueOf(false), setKey);
      Method hideSetter = ReflectionHelper.method(-5840687448744299408L, key);
      try {
        hideSetter.invoke(this, hideArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This lookup and the later details lookup read the same instance field and call the same
      // method with itemsKey, so the items are fetched twice.
      Object itemsSource = ReflectionHelper.field(-5876851007802007283L, key).get(this);
      Object[] itemsArgs = ReflectionHelper.args(itemsKey);
      Method itemsMethod = ReflectionHelper.method(-5819861275474166810L, key);
      Object items;
      try {
        items = itemsMethod.invoke(itemsSource, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The items pass through a static call, then a call given Context::getText as a Function,
      // then a call given the empty string; the last result is cast to String and used as the link
      // text.
      Object[] firstArgs = ReflectionHelper.args(items);
      Method firstMethod = ReflectionHelper.method(-5882077568474019153L, key);
      Object first;
      try {
        first = firstMethod.invoke(null, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<Context, String>) Context::getText);
      Method mapMethod = ReflectionHelper.method(-5882000492187594119L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(first, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.args("");
      Method orElseMethod = ReflectionHelper.method(-5900296696491794923L, key);
      Object text;
      try {
        text = orElseMethod.invoke(mapped, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String itemText = (String) text;
      // Labelled block: a break from it jumps to the footer code, while a return inside it skips
      // the footer.
      licenseCheck:
      {
        IllegalArgumentException failure;
        try {
          Object linkSlot = ReflectionHelper.field(-5819813426519413180L, key).get(null);
          Object[] linkMessageArgs = ReflectionHelper.args(decode(1249752450 - (char) -2516, -1249752450 - -(char) -3072, (int) key), (byte) messageByte,
              messageInt, messageTail, new Object[0]);
          Method linkMessageMethod = ReflectionHelper.method(-5962474314769601297L, key);
          String linkMessage;
          try {
            linkMessage = (String) linkMessageMethod.invoke(null, linkMessageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] linkArgs = ReflectionHelper.args(linkSlot, new LinkInfo((byte) linkByte, linkInt, linkMessage, AllIcons.Ide.External_link_arrow, itemText, linkTail), setKey);
          Method linkSetter = ReflectionHelper.method(-5840687448744299408L, key);
          try {
            linkSetter.invoke(this, linkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This is the same field handle as the later enable step; it is set to false first, so
          // it stays off unless the license branch turns it on.
          Object[] toggleArgs = ReflectionHelper.args(ReflectionHelper.field(-6285837553817019469L, key).get(null), Boolean.valueOf(false), setKey);
          Method toggleSetter = ReflectionHelper.method(-5840687448744299408L, key);
          try {
            toggleSetter.invoke(this, toggleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Sets a slot to null; the same field handle is later the footer slot, so the footer is
          // cleared before it may be rewritten.
          Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(-6285782104770212310L, key).get(null), null, setKey);
          Method clearSetter = ReflectionHelper.method(-5840687448744299408L, key);
          try {
            clearSetter.invoke(this, clearArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null token skips both the license check and the enable step and goes straight to the
          // footer.
          if (token == null) {
            break licenseCheck;
          }
          // With a token present, an unavailable license ends the method with the toggle off and
          // the footer slot left null.
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
        }
        catch (IllegalArgumentException caught) {
          // passThrough returns its argument, so these nested catches end by throwing the same
          // IllegalArgumentException.
          try {
            throw passThrough(caught);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          // Reached only when a token exists and the license is available; it enables the toggle
          // and then leaves the block for the footer.
          Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(-6285837553817019469L, key).get(null), Boolean.valueOf(true), setKey);
          Method enableSetter = ReflectionHelper.method(-5840687448744299408L, key);
          try {
            enableSetter.invoke(this, enableArgs);
            break licenseCheck;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        // Reached only if the enable step threw IllegalArgumentException, which is rethrown
        // unchanged.
        throw passThrough(failure);
      }
      // The footer uses the fourth decoded message and the first item's details as its text;
      // footerByte and footerIcon repeat the link values.
      Object footerSlot = ReflectionHelper.field(-6285782104770212310L, key).get(null);
      Object[] footerMessageArgs = ReflectionHelper.args(decode(1249752450 - (char) -2517, -1249752450 - -(char) -10079, (int) key), (byte) messageByte, messageInt, messageTail,
          new Object[0]);
      Method footerMessageMethod = ReflectionHelper.method(-5962474314769601297L, key);
      String footerMessage;
      try {
        footerMessage = (String) footerMessageMethod.invoke(null, footerMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte footerByte = (byte) linkByte;
      Icon footerIcon = AllIcons.Ide.External_link_arrow;
      Object detailsSource = ReflectionHelper.field(-5876851007802007283L, key).get(this);
      Object[] detailsArgs = ReflectionHelper.args(itemsKey);
      Method detailsMethod = ReflectionHelper.method(-5819861275474166810L, key);
      Object detailItems;
      try {
        detailItems = detailsMethod.invoke(detailsSource, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailFirstArgs = ReflectionHelper.args(detailItems);
      Method detailFirstMethod = ReflectionHelper.method(-5882077568474019153L, key);
      Object detailFirst;
      try {
        detailFirst = detailFirstMethod.invoke(null, detailFirstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same three-step chain as for itemText, with Context::getDetails in place of
      // Context::getText.
      Object[] detailMapArgs = ReflectionHelper.args((Function<Context, String>) Context::getDetails);
      Method detailMapMethod = ReflectionHelper.method(-5882000492187594119L, key);
      Object detailMapped;
      try {
        detailMapped = detailMapMethod.invoke(detailFirst, detailMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailOrElseArgs = ReflectionHelper.args("");
      Method detailOrElseMethod = ReflectionHelper.method(-5900296696491794923L, key);
      Object detailText;
      try {
        detailText = detailOrElseMethod.invoke(detailMapped, detailOrElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] footerArgs = ReflectionHelper.args(footerSlot, new LinkInfo(footerByte, linkInt, footerMessage, footerIcon, (String) detailText, linkTail), setKey);
      Method footerSetter = ReflectionHelper.method(-5840687448744299408L, key);
      try {
        footerSetter.invoke(this, footerArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Recomputes state in a fixed order. It chooses the id list, applies a boolean to the object
   * held in an instance field, and stores a status value. Then, holding the monitor of an
   * ActionProvider read from a field, it starts a fetch on a handler and registers a callback on
   * the returned object.
   */
  @Override
  public void refresh() {
    try {
      // The key is fixed, so every lookup below resolves the same handles on each call.
      long key = 92337447991556L;
      long checkKey = key ^ 0x6cc21dc752e3L;
      int checkByte = (int) (checkKey >>> 56);
      int checkInt = (int) (checkKey << 8 >>> 32);
      int checkTail = (int) (checkKey << 40 >>> 40);
      long progressKey = key ^ 0x74442c39269cL;
      long fetchKey = key ^ 0xe157424c0bdL;
      List list;
      resolve:
      {
        try {
          // The same method on this is called twice with the check triple and one of two static
          // fields: here to choose the id list, and later to get the boolean applied to an
          // instance field's object.
          Object[] enabledArgs = ReflectionHelper.args((byte) checkByte, checkInt, checkTail, ReflectionHelper.field(8861683741158444809L, key).get(null));
          Method enabledMethod = ReflectionHelper.method(8905457846115361202L, key);
          Object enabled;
          try {
            enabled = enabledMethod.invoke(this, enabledArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A true result builds the list from a static call on a decoded string and leaves the
          // block; a false result falls through to the no-argument static call below.
          if ((Boolean) enabled) {
            Object[] listArgs = ReflectionHelper.args(decode(-53869770 + -(char) -26458, -53869770 + -(char) -13823, (int) key));
            Method listMethod = ReflectionHelper.method(8900116827277088736L, key);
            try {
              list = (List) listMethod.invoke(null, listArgs);
              break resolve;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyMethod = ReflectionHelper.method(8693951727564164949L, key);
        try {
          list = (List) emptyMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List ids = list;
      Object checkbox = ReflectionHelper.field(9008586887885329422L, key).get(this);
      // Second use of the same method, with a different static field; its result is unboxed and
      // passed to a method on the object read just above.
      Object[] selectedArgs = ReflectionHelper.args((byte) checkByte, checkInt, checkTail, ReflectionHelper.field(9008412551970082419L, key).get(null));
      Method selectedMethod = ReflectionHelper.method(8905457846115361202L, key);
      Object selected;
      try {
        selected = selectedMethod.invoke(this, selectedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionHelper.args((Boolean) selected);
      Method applyMethod = ReflectionHelper.method(8718281987500611712L, key);
      try {
        applyMethod.invoke(checkbox, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static no-argument call supplies the status value, which is stored with progressKey
      // through a method on this.
      Object statusSlot = ReflectionHelper.field(8912763589388596792L, key).get(null);
      Object[] statusArgs = ReflectionHelper.noArgs();
      Method statusMethod = ReflectionHelper.method(8915070906045933741L, key);
      Object status;
      try {
        status = statusMethod.invoke(null, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] progressArgs = ReflectionHelper.args(statusSlot, status, progressKey);
      Method progressMethod = ReflectionHelper.method(8877090493418611120L, key);
      try {
        progressMethod.invoke(this, progressArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The fetch and the callback registration run under this monitor, so refresh calls that
      // share the same ActionProvider instance register one at a time.
      synchronized ((ActionProvider) ReflectionHelper.field(8912989067724289229L, key).get(this)) {
        Object handler = ReflectionHelper.field(9008530208233461004L, key).get(this);
        // The fetch receives fetchKey and the id list chosen above.
        Object[] fetchArgs = ReflectionHelper.args(fetchKey, ids);
        Method fetchMethod = ReflectionHelper.method(9008718974165011379L, key);
        Object future;
        try {
          future = fetchMethod.invoke(handler, fetchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Callback given the fetch result and failure, with its own fixed key from which every
        // handle is derived. With a token and no error, it stores the converted result and enables
        // a slot. With an error, it clears the result slot and then stores an error message. With
        // no token, it stores only the error message.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<AssetSource, Throwable>) (result, error) -> {
          try {
            long lambdaKey = 61700207416242L;
            long resetKey = lambdaKey ^ 0x167b8dc5b7f9L;
            long stateKey = lambdaKey ^ 0x73273ec77c45L;
            // Split into a byte, an int and a tail like the other keys; the error triple below is
            // split the same way.
            int stateByte = (int) (stateKey >>> 56);
            int stateInt = (int) (stateKey << 8 >>> 32);
            int stateTail = (int) (stateKey << 40 >>> 40);
            long setKey = lambdaKey ^ 0x1fa362024c2aL;
            long errorStateKey = lambdaKey ^ 0x3d6c28db27f8L;
            int errorByte = (int) (errorStateKey >>> 56);
            int errorInt = (int) (errorStateKey << 8 >>> 32);
            int errorTail = (int) (errorStateKey << 40 >>> 40);
            long errorKey = lambdaKey ^ 0x73c409e6f758L;
            // Read inside the callback, so it reflects the session state when the callback runs,
            // not when refresh ran.
            String token = SessionKey.current();
            // Labels: breaking done jumps to the error message code at the end, breaking errorPath
            // jumps to the clearing code, and breaking rethrowPath jumps to a rethrow of pending.
            done:
            {
              IllegalArgumentException failure;
              errorPath:
              {
                IllegalArgumentException pending;
                rethrowPath:
                {
                  try {
                    // With no token, both the success and clearing paths are skipped and control
                    // goes straight to storing the error message, built from the error argument as
                    // given.
                    if (token == null) {
                      break done;
                    }
                    if (error != null) {
                      break errorPath;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    }
                    catch (IllegalArgumentException rethrown) {
                      pending = rethrown;
                      break rethrowPath;
                    }
                  }
                  try {
                    try {
                      // Success order: a static reset call, a state update on this, the converted
                      // result stored in the result slot, the error state set with a null value,
                      // then the enable slot set to true.
                      Object[] resetArgs = ReflectionHelper.args(resetKey);
                      Method resetMethod = ReflectionHelper.method(1707897053358460953L, lambdaKey);
                      try {
                        resetMethod.invoke(null, resetArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The argument order here is byte, int, field value, tail, while the error
                      // state call below takes byte, field value, int, tail and a trailing null.
                      Object[] stateArgs = ReflectionHelper.args((byte) stateByte, stateInt, ReflectionHelper.field(1257234821990134474L, lambdaKey).get(null),
                          stateTail);
                      Method stateMethod = ReflectionHelper.method(1228582276694249444L, lambdaKey);
                      try {
                        stateMethod.invoke(this, stateArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object resultSlot = ReflectionHelper.field(1226690643358751886L, lambdaKey).get(null);
                      Object[] convertArgs = ReflectionHelper.args(result);
                      Method convertMethod = ReflectionHelper.method(1227046695857476082L, lambdaKey);
                      Object converted;
                      try {
                        // Static conversion of the AssetSource result; the clearing path calls the
                        // same conversion with null.
                        converted = convertMethod.invoke(null, convertArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] resultArgs = ReflectionHelper.args(resultSlot, converted, setKey);
                      Method resultSetter = ReflectionHelper.method(1263164184347921158L, lambdaKey);
                      try {
                        resultSetter.invoke(this, resultArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] errorStateArgs = ReflectionHelper.args((byte) errorByte, ReflectionHelper.field(1227591130372591204L, lambdaKey).get(null),
                          errorInt, errorTail, null);
                      Method errorStateMethod = ReflectionHelper.method(1228728282561021956L, lambdaKey);
                      try {
                        errorStateMethod.invoke(this, errorStateArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(1257059323487599083L, lambdaKey).get(null),
                          Boolean.valueOf(true), setKey);
                      Method enableSetter = ReflectionHelper.method(1263164184347921158L, lambdaKey);
                      try {
                        enableSetter.invoke(this, enableArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // token was checked for null above and is never reassigned, so this always
                      // returns.
                      if (token == null) {
                        break errorPath;
                      }
                      return;
                    }
                    catch (IllegalArgumentException caught) {
                      pending = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw passThrough(failure);
                  }
                }
                // An IllegalArgumentException caught on the way out is rethrown unchanged through
                // passThrough.
                try {
                  throw passThrough(pending);
                }
                catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
              }
              // Error path: the result slot is set to the conversion of null, then control
              // continues to the error message code.
              try {
                Object clearSlot = ReflectionHelper.field(1226690643358751886L, lambdaKey).get(null);
                Object[] clearArgs = ReflectionHelper.args(null);
                Method clearMethod = ReflectionHelper.method(1227046695857476082L, lambdaKey);
                Object cleared;
                try {
                  cleared = clearMethod.invoke(null, clearArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] clearedArgs = ReflectionHelper.args(clearSlot, cleared, setKey);
                Method clearSetter = ReflectionHelper.method(1263164184347921158L, lambdaKey);
                try {
                  clearSetter.invoke(this, clearedArgs);
                  break done;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw passThrough(failure);
            }
            // Reached after clearing or when there was no token. A static call builds a message
            // from errorKey and the error, and the message is stored in the same field the success
            // path sets with null.
            Object errorSlot = ReflectionHelper.field(1227591130372591204L, lambdaKey).get(null);
            Object[] messageArgs = ReflectionHelper.args(errorKey, error);
            Method messageMethod = ReflectionHelper.method(1228665801369669574L, lambdaKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArgs = ReflectionHelper.args(errorSlot, message, setKey);
            Method errorSetter = ReflectionHelper.method(1263164184347921158L, lambdaKey);
            try {
              errorSetter.invoke(this, errorArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, ReflectionHelper.field(9008676766859544247L, key).get(this));
        Method callbackMethod = ReflectionHelper.method(8915161993774718725L, key);
        try {
          callbackMethod.invoke(future, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged; callers write throw passThrough(e), so the exception thrown is
   * the one that was caught.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes the string in the given slot once and caches it.
  private static String decode(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x1390 select the slot, and since both tables hold 16
    // entries, the result must fall in 0..15 or the array access throws
    // ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0x1390) & 0xffff;
    // The first call for a slot decodes and stores it; later calls return the stored String
    // without looking at seed again.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The low byte of the first encoded char selects a base from this 256-case mapping, so an
      // empty encoded string throws here and chars above 255 map by their low 8 bits.
      int base = switch (chars[0] & 255) {
        case 0: yield 254;
        case 1: yield 164;
        case 2: yield 131;
        case 3: yield 75;
        case 4: yield 187;
        case 5: yield 220;
        case 6: yield 16;
        case 7: yield 228;
        case 8: yield 153;
        case 9: yield 179;
        case 10: yield 71;
        case 11: yield 49;
        case 12: yield 119;
        case 13: yield 8;
        case 14: yield 102;
        case 15: yield 68;
        case 16: yield 215;
        case 17: yield 100;
        case 18: yield 245;
        case 19: yield 4;
        case 20: yield 0;
        case 21: yield 236;
        case 22: yield 64;
        case 23: yield 174;
        case 24: yield 112;
        case 25: yield 34;
        case 26: yield 142;
        case 27: yield 249;
        case 28: yield 196;
        case 29: yield 96;
        case 30: yield 29;
        case 31: yield 105;
        case 32: yield 84;
        case 33: yield 206;
        case 34: yield 54;
        case 35: yield 138;
        case 36: yield 158;
        case 37: yield 85;
        case 38: yield 128;
        case 39: yield 194;
        case 40: yield 61;
        case 41: yield 168;
        case 42: yield 195;
        case 43: yield 175;
        case 44: yield 191;
        case 45: yield 141;
        case 46: yield 31;
        case 47: yield 118;
        case 48: yield 146;
        case 49: yield 156;
        case 50: yield 216;
        case 51: yield 231;
        case 52: yield 110;
        case 53: yield 188;
        case 54: yield 166;
        case 55: yield 7;
        case 56: yield 209;
        case 57: yield 50;
        case 58: yield 65;
        case 59: yield 224;
        case 60: yield 107;
        case 61: yield 176;
        case 62: yield 37;
        case 63: yield 238;
        case 64: yield 223;
        case 65: yield 189;
        case 66: yield 2;
        case 67: yield 33;
        case 68: yield 169;
        case 69: yield 252;
        case 70: yield 47;
        case 71: yield 167;
        case 72: yield 190;
        case 73: yield 46;
        case 74: yield 208;
        case 75: yield 77;
        case 76: yield 11;
        case 77: yield 55;
        case 78: yield 136;
        case 79: yield 248;
        case 80: yield 57;
        case 81: yield 178;
        case 82: yield 21;
        case 83: yield 26;
        case 84: yield 199;
        case 85: yield 87;
        case 86: yield 165;
        case 87: yield 72;
        case 88: yield 52;
        case 89: yield 15;
        case 90: yield 89;
        case 91: yield 23;
        case 92: yield 185;
        case 93: yield 62;
        case 94: yield 147;
        case 95: yield 150;
        case 96: yield 243;
        case 97: yield 22;
        case 98: yield 135;
        case 99: yield 198;
        case 100: yield 79;
        case 101: yield 14;
        case 102: yield 51;
        case 103: yield 117;
        case 104: yield 172;
        case 105: yield 192;
        case 106: yield 86;
        case 107: yield 160;
        case 108: yield 130;
        case 109: yield 76;
        case 110: yield 109;
        case 111: yield 182;
        case 112: yield 205;
        case 113: yield 20;
        case 114: yield 91;
        case 115: yield 66;
        case 116: yield 97;
        case 117: yield 144;
        case 118: yield 234;
        case 119: yield 41;
        case 120: yield 24;
        case 121: yield 30;
        case 122: yield 163;
        case 123: yield 143;
        case 124: yield 180;
        case 125: yield 92;
        case 126: yield 154;
        case 127: yield 60;
        case 128: yield 173;
        case 129: yield 28;
        case 130: yield 18;
        case 131: yield 48;
        case 132: yield 210;
        case 133: yield 120;
        case 134: yield 116;
        case 135: yield 70;
        case 136: yield 114;
        case 137: yield 183;
        case 138: yield 225;
        case 139: yield 19;
        case 140: yield 123;
        case 141: yield 111;
        case 142: yield 235;
        case 143: yield 58;
        case 144: yield 149;
        case 145: yield 211;
        case 146: yield 227;
        case 147: yield 108;
        case 148: yield 247;
        case 149: yield 134;
        case 150: yield 39;
        case 151: yield 184;
        case 152: yield 44;
        case 153: yield 27;
        case 154: yield 115;
        case 155: yield 113;
        case 156: yield 106;
        case 157: yield 127;
        case 158: yield 67;
        case 159: yield 229;
        case 160: yield 214;
        case 161: yield 230;
        case 162: yield 43;
        case 163: yield 95;
        case 164: yield 42;
        case 165: yield 69;
        case 166: yield 56;
        case 167: yield 124;
        case 168: yield 90;
        case 169: yield 81;
        case 170: yield 36;
        case 171: yield 5;
        case 172: yield 45;
        case 173: yield 103;
        case 174: yield 219;
        case 175: yield 53;
        case 176: yield 83;
        case 177: yield 122;
        case 178: yield 213;
        case 179: yield 99;
        case 180: yield 140;
        case 181: yield 137;
        case 182: yield 212;
        case 183: yield 129;
        case 184: yield 226;
        case 185: yield 145;
        case 186: yield 157;
        case 187: yield 125;
        case 188: yield 63;
        case 189: yield 25;
        case 190: yield 40;
        case 191: yield 78;
        case 192: yield 171;
        case 193: yield 133;
        case 194: yield 12;
        case 195: yield 38;
        case 196: yield 155;
        case 197: yield 148;
        case 198: yield 80;
        case 199: yield 217;
        case 200: yield 200;
        case 201: yield 93;
        case 202: yield 207;
        case 203: yield 170;
        case 204: yield 221;
        case 205: yield 152;
        case 206: yield 177;
        case 207: yield 1;
        case 208: yield 204;
        case 209: yield 73;
        case 210: yield 159;
        case 211: yield 193;
        case 212: yield 3;
        case 213: yield 17;
        case 214: yield 222;
        case 215: yield 104;
        case 216: yield 162;
        case 217: yield 88;
        case 218: yield 233;
        case 219: yield 202;
        case 220: yield 246;
        case 221: yield 74;
        case 222: yield 232;
        case 223: yield 35;
        case 224: yield 10;
        case 225: yield 242;
        case 226: yield 253;
        case 227: yield 9;
        case 228: yield 59;
        case 229: yield 32;
        case 230: yield 218;
        case 231: yield 181;
        case 232: yield 186;
        case 233: yield 251;
        case 234: yield 126;
        case 235: yield 82;
        case 236: yield 151;
        case 237: yield 101;
        case 238: yield 121;
        case 239: yield 241;
        case 240: yield 240;
        case 241: yield 201;
        case 242: yield 237;
        case 243: yield 132;
        case 244: yield 6;
        case 245: yield 197;
        case 246: yield 161;
        case 247: yield 255;
        case 248: yield 203;
        case 249: yield 244;
        case 250: yield 250;
        case 251: yield 139;
        case 252: yield 239;
        case 253: yield 13;
        case 254: yield 98;
        default: yield 94;
      };
      int mixed;
      // Both starting keys subtract base from one byte of seed ^ key and wrap into 0..255: the
      // even key uses bits 0 to 7 and the odd key bits 8 to 15. For example, a byte of 10 with
      // base 20 gives -10, which is corrected to 246.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the char just decoded, so decoding must run in
      // order from index 0. For example, a key of 0x01 rotates to 0x20 before that XOR.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned so the cached entry is the canonical instance for that text.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as it is. At the call sites T
    // is inferred as RuntimeException, which lets checked exceptions pass undeclared. The
    // RuntimeException return type allows the throw rethrow(x) form, which the compiler treats as
    // ending that path.
    throw (T) thrown;
  }
}
