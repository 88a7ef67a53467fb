/*
 * Builds and refreshes a set of license link notices for a settings-style panel, storing each
 * notice as a property value on the inherited AbstractSubscriptionService state. Construction
 * obtains a BrowserRequestHandler from the supplied Decorator and then calls an initialisation
 * method on the new object; every call to another class goes through a ReflectionHelper method or
 * field lookup keyed by a constant and a per-call long key. showLicenseNotice writes a license
 * link, a non-commercial link and, under a flag, an AI license link, each as a LinkItem with an
 * external-link icon. refreshNotices picks a notice list, updates visibility and state, then sends
 * a request under a lock and attaches a callback that writes the LicenseCheckResult or an error
 * description back into properties. User-facing strings come from a sixteen-entry table unpacked
 * by the static block and decoded on first use by decodeString.
 */
package com.intellij.ide.survey;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.Item;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.browser.ActionOwner;
import com.intellij.ide.browser.ActionSource;
import com.intellij.ide.browser.BrowserRequestHandler;
import com.intellij.ide.browser.Decorator;
import com.intellij.ide.licensing.notices.LicenseLinks;
import com.intellij.ide.licensing.reflection.ReflectionHelper;
import com.intellij.ide.binding.RemoteService;
import com.intellij.licensing.server.LicenseCheckResult;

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
 * The superclass receives the context, descriptor, action source, remote service, a derived key
 * and the field holder; refreshNotices, declared by the listener or superclass, is the public
 * entry point that re-queries and republishes notice state.
 */
final class AiLicenseNotice extends AbstractSubscriptionService implements FieldChangeListener {
  private final @NotNull Executor executor;
  /**
   * Set from the Decorator's result during construction, before the initialisation call runs, so
   * that call can already read it.
   */
  private final @NotNull BrowserRequestHandler service;
  /**
   * Holds the eventConsumer argument; it is also assigned before the initialisation call, so code
   * reached from there sees a non-null value.
   */
  private final @NotNull Consumer<Boolean> callback;
  /**
   * Filled once by the static block with up to sixteen raw entries; decodeString reads from it by
   * index and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings and of the same length; a null slot means that entry has not
   * been decoded yet, and decodeString fills it on first request.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table read by decodeString.
  static {
    // The table has sixteen slots and count is the next slot to fill; more chunks than that across
    // both blocks would throw ArrayIndexOutOfBoundsException.
    String[] strings = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Each chunk is preceded by a char holding its length. The first chunk has no such prefix
    // char, so its length comes from this literal's char code, while position starts at -1 so the
    // increment below lands on index 0.
    char chunkLength = '2';
    int position = -1;
    // Salt is combined with each of the seven cyclic masks below, so the same masks give different
    // keys for the two blocks (first block and second block use different salts).
    int salt = 105;
    boolean secondBlock = false;
    while (true) {
      // Skips the length char that precedes the chunk. Example: with position -1 and chunk length
      // L, the chunk is chars 0 to L-1; position then becomes L, the char at L gives the next
      // length, and the next pass starts reading at L+1.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the chunk's characters, so the character at index
        // 8 uses the same mask as index 1.
        switch (index % 7) {
          case 0:
            mask = 59;
            break;
          case 1:
            mask = 54;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 102;
            break;
          case 4:
            mask = 40;
            break;
          case 5:
            mask = 97;
            break;
          default:
            mask = 118;
            break;
        }
        // Only XOR is applied, and the effective key per character is salt XOR mask; applying the
        // same step twice returns the input.
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes each unpacked entry share one String instance with equal literals
      // elsewhere in the JVM.
      strings[count++] = new String(chars).intern();
      // Advances past the chunk just read. If data remains, the char at the new position is the
      // next chunk's length and the loop repeats; otherwise control falls through to the block
      // switch below.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop runs over exactly two packed blocks; once the second is exhausted the table is
      // complete.
      if (secondBlock) {
        break;
      }
      // Switches to the second block: a new source, a new first-chunk length, a new salt, and
      // position reset to -1 so the same skip-the-prefix logic applies.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0018';
      position = -1;
      salt = 118;
      secondBlock = true;
    }
    // decodedStrings starts all-null, which is what decodeString relies on to know that nothing
    // has been decoded yet.
    encodedStrings = strings;
    decodedStrings = new String[16];
  }

  // Members of other classes are resolved through ReflectionHelper by numeric keys.
  AiLicenseNotice(@NotNull ProjectContext context,
                  long key,
                  @NotNull Item descriptor,
                  @NotNull ActionSource serviceReference,
                  @NotNull RemoteService remoteService,
                  @NotNull Executor executor,
                  @NotNull Decorator decorator,
                  @NotNull Consumer<Boolean> eventConsumer,
                  @NotNull ActionOwner fieldHolder) {
    // Each key given to a callee is the caller's key XORed with a fixed constant, so the
    // superclass, the decorate call and the init call all receive different derived values from
    // the one key argument.
    super(context, descriptor, serviceReference, remoteService, key ^ 0x5fe7b784f5bdL, fieldHolder);
    long decoratorKey = key ^ 0x322d6fd18daeL;
    long initKey = key ^ 0x6ecff8b4bd20L;
    // Everything runs inside one try so that any Throwable, checked or not, including those from
    // reflective lookups, leaves the constructor through sneakyThrow without a throws clause.
    try {
      // Assigned first, before any reflective call that might read it from the object.
      this.executor = executor;
      Object[] decorateArgs = ReflectionHelper.args(remoteService, serviceReference, decoratorKey, descriptor);
      // ReflectionHelper.method resolves the target from a constant identifier together with the
      // constructor's key; the same identifier with a different key would not be assumed to
      // resolve the same way.
      Method decorate = ReflectionHelper.method(8113087564956186050L, key);
      BrowserRequestHandler handler;
      try {
        // The call is made on the decorator with the remote service, action source, derived key
        // and descriptor; the returned object is cast to BrowserRequestHandler, so a result of
        // another type fails here with ClassCastException.
        handler = (BrowserRequestHandler) decorate.invoke(decorator, decorateArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes the caller see the callee's own exception
        // instead of the reflection wrapper; every reflective call in this class repeats this
        // pattern.
        throw e.getTargetException();
      }
      this.service = handler;
      this.callback = eventConsumer;
      Object[] initArgs = ReflectionHelper.args(initKey);
      // The initialisation method is invoked on this only after all three final fields are set, so
      // it never observes an unassigned field.
      Method init = ReflectionHelper.method(8512399298430247980L, key);
      try {
        init.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes a sequence of property values through a method resolved as put on this object. Order
   * matters: the license link and flag come first, then the non-commercial link, then the AI flag
   * is set false and the AI link cleared before deciding whether to set them again. Each
   * reflective lookup is keyed with the key argument, and four derived keys are passed as the
   * first argument of the calls they belong to.
   */
  private void showLicenseNotice(long key) {
    try {
      long messageKey = key ^ 0x609c528659eeL;
      long linkKey = key ^ 0x30c7b1f6f1a8L;
      long putKey = key ^ 0x3df616b5c10aL;
      long linksKey = key ^ 0x5f0c844235b5L;
      // A static field read with get(null) yields the property identifier under which the license
      // link is stored.
      Object licenseLinkProperty = ReflectionHelper.field(-3675181577761114567L, key).get(null);
      // The message lookup receives the derived message key, a decoded table entry and an empty
      // Object array as its parameter list, so the returned text has no substituted arguments.
      Object[] licenseMessageArgs = ReflectionHelper.args(messageKey,
        decodeString(-1507042860 + -(char) -19793, 1507042860 + (char) -30124, (int) key), new Object[0]);
      Method message = ReflectionHelper.method(-3565394796652816331L, key);
      String licenseMessage;
      try {
        // The message method is static, which is why it is invoked with a null receiver; its
        // result is cast to String.
        licenseMessage = (String) message.invoke(null, licenseMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The LinkItem takes the message text, the external-link icon, the derived link key and
      // another decoded table entry as its target.
      Object[] licenseLinkArgs = ReflectionHelper.args(putKey, licenseLinkProperty,
        new LinkItem(licenseMessage, AllIcons.Ide.External_link_arrow, linkKey,
                     decodeString(-1507042860 + -(char) -19792, -1507042860 - 29499, (int) key)));
      Method put = ReflectionHelper.method(-3659870091581868406L, key);
      try {
        // The put call is made on this, so the value is stored in the inherited property state
        // rather than in a separate object.
        put.invoke(this, licenseLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second static field names a Boolean property, which is explicitly stored as false at
      // this point.
      Object[] licenseFlagArgs = ReflectionHelper.args(putKey, ReflectionHelper.field(-3674970873879807685L, key).get(null),
                                                       Boolean.valueOf(false));
      // The method is looked up again before each call, each time with the same identifier and
      // key.
      put = ReflectionHelper.method(-3659870091581868406L, key);
      try {
        put.invoke(this, licenseFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An instance field of this supplies the object from which the link data is read, using the
      // derived links key.
      Object linksHolder = ReflectionHelper.field(-3623966320908524572L, key).get(this);
      Object[] linksArgs = ReflectionHelper.args(linksKey);
      Method getLinks = ReflectionHelper.method(-3675072674266233639L, key);
      Object links;
      try {
        links = getLinks.invoke(linksHolder, linksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link data is passed through three steps: a static wrap call, a map with
      // LicenseLinks::getLicenseUrl, then a fallback call that receives an empty string literal;
      // the value reached is cast to String as licenseUrl.
      Object[] wrapArgs = ReflectionHelper.args(links);
      Method wrap = ReflectionHelper.method(-3631441662664427564L, key);
      Object wrappedLinks;
      try {
        wrappedLinks = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<LicenseLinks, String>) LicenseLinks::getLicenseUrl);
      Method map = ReflectionHelper.method(-3631234851065144859L, key);
      Object mapped;
      try {
        mapped = map.invoke(wrappedLinks, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args("");
      Method orElse = ReflectionHelper.method(-3613499173501977322L, key);
      Object url;
      try {
        url = orElse.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String licenseUrl = (String) url;
      // The non-commercial link reuses licenseUrl from the step above instead of reading the link
      // data again, so both links point to the same address.
      Object nonCommercialProperty = ReflectionHelper.field(-3818945150409803241L, key).get(null);
      Object[] nonCommercialMessageArgs = ReflectionHelper.args(messageKey,
        decodeString(-1507042860 + -(char) -19795, -1507042860 + -(char) -23365, (int) key), new Object[0]);
      message = ReflectionHelper.method(-3565394796652816331L, key);
      String nonCommercialMessage;
      try {
        nonCommercialMessage = (String) message.invoke(null, nonCommercialMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nonCommercialLinkArgs = ReflectionHelper.args(putKey, nonCommercialProperty,
        new LinkItem(nonCommercialMessage, AllIcons.Ide.External_link_arrow, linkKey, licenseUrl));
      put = ReflectionHelper.method(-3659870091581868406L, key);
      try {
        put.invoke(this, nonCommercialLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The display flag is read once here and drives the AI link decision below.
      int displayFlag = FeatureFlags.displayFlag();
      // The AI flag property is set to false before any decision, so a refresh that ends early
      // leaves it false instead of keeping an earlier true.
      Object[] aiFlagArgs = ReflectionHelper.args(putKey, ReflectionHelper.field(-3818986949459719649L, key).get(null),
                                                  Boolean.valueOf(false));
      put = ReflectionHelper.method(-3659870091581868406L, key);
      try {
        put.invoke(this, aiFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      addAiLink:
      {
        try {
          // Clears the AI link property to null first; the early return further down therefore
          // leaves no stale AI link behind.
          Object[] aiLinkResetArgs = ReflectionHelper.args(putKey, ReflectionHelper.field(-3818837789092235542L, key).get(null), null);
          put = ReflectionHelper.method(-3659870091581868406L, key);
          try {
            put.invoke(this, aiLinkResetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int showAiLink = displayFlag;
          // Three outcomes. With a positive key and a zero flag the block is left immediately,
          // skipping the flag update, and execution goes straight to building the AI link. With a
          // positive key and a non-zero flag, the result of
          // LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable decides. With a key of
          // zero or less, the display flag alone decides.
          if (key > 0L) {
            if (showAiLink == 0) {
              break addAiLink;
            }
            showAiLink = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
          }
          // A zero decision ends the method, leaving the AI flag false and the AI link null.
          if (showAiLink == 0) {
            return;
          }
        } catch (IllegalArgumentException e) {
          throw unwrapError(e);
        }
        try {
          // Reached only on a non-zero decision: the AI flag is stored as true, and then the block
          // is left to build the link.
          Object[] aiFlagOnArgs = ReflectionHelper.args(putKey, ReflectionHelper.field(-3818986949459719649L, key).get(null),
                                                        Boolean.valueOf(true));
          put = ReflectionHelper.method(-3659870091581868406L, key);
          try {
            put.invoke(this, aiFlagOnArgs);
            break addAiLink;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw unwrapError(e);
        }
      }
      // The AI link is built just like the license link, but its URL comes from
      // LicenseLinks::getAiLicenseUrl, which requires fetching the link data again from the
      // instance field.
      Object aiLinkProperty = ReflectionHelper.field(-3818837789092235542L, key).get(null);
      Object[] aiMessageArgs = ReflectionHelper.args(messageKey,
        decodeString(-1507042860 + -(char) -19794, -1507042860 - 31353, (int) key), new Object[0]);
      message = ReflectionHelper.method(-3565394796652816331L, key);
      String aiMessage;
      try {
        aiMessage = (String) message.invoke(null, aiMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      linksHolder = ReflectionHelper.field(-3623966320908524572L, key).get(this);
      linksArgs = ReflectionHelper.args(linksKey);
      getLinks = ReflectionHelper.method(-3675072674266233639L, key);
      try {
        links = getLinks.invoke(linksHolder, linksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      wrapArgs = ReflectionHelper.args(links);
      wrap = ReflectionHelper.method(-3631441662664427564L, key);
      try {
        wrappedLinks = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      mapArgs = ReflectionHelper.args((Function<LicenseLinks, String>) LicenseLinks::getAiLicenseUrl);
      map = ReflectionHelper.method(-3631234851065144859L, key);
      try {
        mapped = map.invoke(wrappedLinks, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      fallbackArgs = ReflectionHelper.args("");
      orElse = ReflectionHelper.method(-3613499173501977322L, key);
      try {
        url = orElse.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The URL is again whatever the wrap, map and fallback chain returned, cast to String.
      Object[] aiLinkArgs = ReflectionHelper.args(putKey, aiLinkProperty, new LinkItem(aiMessage, icon, linkKey, (String) url));
      put = ReflectionHelper.method(-3659870091581868406L, key);
      try {
        put.invoke(this, aiLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refreshNotices() {
    try {
      // The method uses a fixed key instead of a parameter; every derived key and lookup below
      // depends on it.
      long key = 105449656568298L;
      // Three integer arguments are packed into one long: argHigh is bits 32 and up, argMiddle
      // bits 16 to 31, argLow bits 0 to 15. Example: a packed value of 0x000100020003 gives
      // argHigh 1, argMiddle 2, argLow 3.
      long packedArgs = key ^ 0x7f1971083c64L;
      int argHigh = (int) (packedArgs >>> 32);
      int argMiddle = (int) (packedArgs << 32 >>> 48);
      int argLow = (int) (packedArgs << 48 >>> 48);
      long updateKey = key ^ 0x31c159cc47e0L;
      long requestKey = key ^ 0x6fca56ac5222L;
      List notices;
      selectNotices:
      {
        try {
          // argMiddle is narrowed to short for this call, so middle values above 0x7FFF arrive as
          // negatives. The argument order here (int, short, field, int) has to match the resolved
          // method's parameter list.
          Object[] checkArgs = ReflectionHelper.args(argHigh, (short) argMiddle,
                                                     ReflectionHelper.field(5338433797971328977L, key).get(null), argLow);
          Method check = ReflectionHelper.method(5438485711619020920L, key);
          Object enabled;
          try {
            enabled = check.invoke(this, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When the check returns true, the notice list comes from a static call taking a decoded
          // table entry; otherwise the labelled block continues to the empty-list branch.
          if ((Boolean) enabled) {
            Object[] listArgs = ReflectionHelper.args(decodeString(-380496210 - -2845, -380496210 - -26061, (int) key));
            Method listMethod = ReflectionHelper.method(5432017015878700868L, key);
            try {
              notices = (List) listMethod.invoke(null, listArgs);
              // Leaving the labelled block here skips the empty-list assignment, so notices is
              // assigned on exactly one of the two paths before it is used.
              break selectNotices;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrapError(e);
        }
        // Fallback when the check is false: a static no-argument call supplies the list.
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyList = ReflectionHelper.method(5208929348306653739L, key);
        try {
          notices = (List) emptyList.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Visibility uses the same check method as above but a different static field argument, and
      // its Boolean result is passed to a setter on an instance field's object.
      Object visibilityTarget = ReflectionHelper.field(5614451063591373448L, key).get(this);
      Object[] visibilityArgs = ReflectionHelper.args(argHigh, (short) argMiddle,
                                                      ReflectionHelper.field(5614361102660947189L, key).get(null), argLow);
      Method visibilityCheck = ReflectionHelper.method(5438485711619020920L, key);
      Object visible;
      try {
        visible = visibilityCheck.invoke(this, visibilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setVisibleArgs = ReflectionHelper.args((Boolean) visible);
      Method setVisible = ReflectionHelper.method(5192725349106342307L, key);
      try {
        setVisible.invoke(visibilityTarget, setVisibleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A fresh state object from a static no-argument factory is stored under a static property
      // identifier, replacing the previous value before the request is sent.
      Object stateProperty = ReflectionHelper.field(5430847804160062457L, key).get(null);
      Object[] stateFactoryArgs = ReflectionHelper.noArgs();
      Method stateFactory = ReflectionHelper.method(5428913256271016523L, key);
      Object state;
      try {
        state = stateFactory.invoke(null, stateFactoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(updateKey, stateProperty, state);
      Method update = ReflectionHelper.method(5467242119407480928L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request and the attachment of its completion callback run while holding the monitor of
      // an ActionSource taken from an instance field, so another thread synchronising on it cannot
      // act between the two.
      synchronized ((ActionSource) ReflectionHelper.field(5431088141119071502L, key).get(this)) {
        Object requester = ReflectionHelper.field(5614656294121126701L, key).get(this);
        Object[] requestArgs = ReflectionHelper.args(requestKey, notices);
        Method request = ReflectionHelper.method(5614645341831465765L, key);
        Object pending;
        try {
          // The request takes the derived request key and the selected notice list and returns the
          // object on which completion is registered.
          pending = request.invoke(requester, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives the LicenseCheckResult and a Throwable. Its body uses its own
        // fixed key and, like the enclosing method, funnels any Throwable through sneakyThrow.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<LicenseCheckResult, Throwable>) (result, error) -> {
          try {
            long callbackKey = 127325618548460L;
            long resetKey = callbackKey ^ 0x54ad64ce7b80L;
            // Uses the same packing as argHigh, argMiddle and argLow: one long split into a high
            // int, a middle 16-bit value passed as short, and a low 16-bit value.
            long packedStateArgs = callbackKey ^ 0x108eb3b22d88L;
            int stateHigh = (int) (packedStateArgs >>> 32);
            int stateMiddle = (int) (packedStateArgs << 32 >>> 48);
            int stateLow = (int) (packedStateArgs << 48 >>> 48);
            long setKey = callbackKey ^ 0x1debfedda0e6L;
            long clearKey = callbackKey ^ 0x6be51b542526L;
            long packedErrorArgs = callbackKey ^ 0x60fb29a1806cL;
            int errorHigh = (int) (packedErrorArgs >>> 32);
            int errorMiddle = (int) (packedErrorArgs << 32 >>> 48);
            int errorLow = (int) (packedErrorArgs << 48 >>> 48);
            // The control flag selects among three paths. Non-zero: only the error description is
            // stored. Zero with a non-null error: a converted null result is stored, followed by
            // the error description. Zero with a null error: the result is stored and the method
            // returns without storing an error.
            int flag = FeatureFlags.controlFlag();
            reportError:
            {
              storeEmptyResult:
              {
                try {
                  // A non-zero flag leaves the outer labelled block, which jumps straight to the
                  // error-description code at the end.
                  if (flag != 0) {
                    break reportError;
                  }
                  // A non-null error leaves only the inner block, landing on the code that stores
                  // a converted null in place of the result.
                  if (error != null) {
                    break storeEmptyResult;
                  }
                } catch (IllegalArgumentException e) {
                  throw unwrapError(e);
                }
                try {
                  // Success path: a static reset call taking the derived reset key runs before any
                  // property is written.
                  Object[] resetArgs = ReflectionHelper.args(resetKey);
                  Method reset = ReflectionHelper.method(-6130050657102418460L, callbackKey);
                  try {
                    reset.invoke(null, resetArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Here the short value is the third argument, unlike the (int, short, field,
                  // int) order used in refreshNotices, so the parameter order of each resolved
                  // method has to be kept as written.
                  Object[] markArgs = ReflectionHelper.args(stateHigh, ReflectionHelper.field(-6040290358317360407L, callbackKey).get(null),
                                                            (short) stateMiddle, stateLow);
                  Method mark = ReflectionHelper.method(-6029341436559031655L, callbackKey);
                  try {
                    mark.invoke(this, markArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object resultProperty = ReflectionHelper.field(-6028046766199646977L, callbackKey).get(null);
                  // The raw LicenseCheckResult goes through a static converter, and the converted
                  // value is what gets stored under the result property.
                  Object[] convertArgs = ReflectionHelper.args(result);
                  Method convert = ReflectionHelper.method(-6027551136672663124L, callbackKey);
                  Object converted;
                  try {
                    converted = convert.invoke(null, convertArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] setResultArgs = ReflectionHelper.args(setKey, resultProperty, converted);
                  Method set = ReflectionHelper.method(-5991573562068576410L, callbackKey);
                  try {
                    set.invoke(this, setResultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // After the result is stored, the error property is set to null, so an error
                  // from an earlier failed request does not remain beside a new result.
                  Object[] clearArgs = ReflectionHelper.args(clearKey, ReflectionHelper.field(-6028092127839938294L, callbackKey).get(null), null);
                  Method clear = ReflectionHelper.method(-6029212782610217943L, callbackKey);
                  try {
                    clear.invoke(this, clearArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A Boolean property is then stored as true as the last write on the success
                  // path.
                  Object[] doneArgs = ReflectionHelper.args(setKey, ReflectionHelper.field(-6041440627227388388L, callbackKey).get(null),
                                                            Boolean.valueOf(true));
                  set = ReflectionHelper.method(-5991573562068576410L, callbackKey);
                  try {
                    set.invoke(this, doneArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The flag is still zero here, since a non-zero flag left the block earlier, so
                  // this path always reaches the return below.
                  if (flag != 0) {
                    break storeEmptyResult;
                  }
                  return;
                } catch (IllegalArgumentException e) {
                  throw unwrapError(e);
                }
              }
              try {
                Object resultProperty = ReflectionHelper.field(-6028046766199646977L, callbackKey).get(null);
                // Failure path: the converter receives null instead of a result, and its output
                // overwrites the previous result property.
                Object[] convertArgs = ReflectionHelper.args(null);
                Method convert = ReflectionHelper.method(-6027551136672663124L, callbackKey);
                Object converted;
                try {
                  converted = convert.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] setResultArgs = ReflectionHelper.args(setKey, resultProperty, converted);
                Method set = ReflectionHelper.method(-5991573562068576410L, callbackKey);
                try {
                  set.invoke(this, setResultArgs);
                  // Leaves the outer block so the error description is written next.
                  break reportError;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                throw unwrapError(e);
              }
            }
            Object errorProperty = ReflectionHelper.field(-6028092127839938294L, callbackKey).get(null);
            // The description comes from a static call taking the three unpacked ints (the middle
            // one as short) and the Throwable; on the non-zero-flag path that Throwable may be
            // null.
            Object[] describeArgs = ReflectionHelper.args(errorHigh, (short) errorMiddle, errorLow, error);
            Method describe = ReflectionHelper.method(-6029452661365030942L, callbackKey);
            Object description;
            try {
              description = describe.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The description is stored under the same error property that the success path clears
            // to null.
            Object[] setErrorArgs = ReflectionHelper.args(setKey, errorProperty, description);
            Method setError = ReflectionHelper.method(-5991573562068576410L, callbackKey);
            try {
              setError.invoke(this, setErrorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.field(5614845728589951346L, key).get(this));
        Method onComplete = ReflectionHelper.method(5429073582932765952L, key);
        try {
          // Registration on the pending object is the last step under the lock; whenever the
          // callback runs, it writes into this object's properties through the calls above.
          onComplete.invoke(pending, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so each throw unwrapError(e) rethrows the same
   * IllegalArgumentException without wrapping it.
   */
  private static IllegalArgumentException unwrapError(IllegalArgumentException error) {
    return error;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int indexKey, int seed, int key) {
    // Only the low 16 bits of the XOR are kept; callers pass values that must land in 0 to 15,
    // since the tables have sixteen slots and any other index throws
    // ArrayIndexOutOfBoundsException.
    int index = (indexKey ^ key ^ 0x6825) & 0xffff;
    // Once an entry is decoded, later calls with the same index return the cached string and
    // ignore seed and key.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the entry's first char selects one of 256 offsets; the default branch
      // covers value 255.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 47;
          break;
        case 1:
          offset = 91;
          break;
        case 2:
          offset = 66;
          break;
        case 3:
          offset = 81;
          break;
        case 4:
          offset = 75;
          break;
        case 5:
          offset = 41;
          break;
        case 6:
          offset = 127;
          break;
        case 7:
          offset = 71;
          break;
        case 8:
          offset = 148;
          break;
        case 9:
          offset = 88;
          break;
        case 10:
          offset = 245;
          break;
        case 11:
          offset = 34;
          break;
        case 12:
          offset = 184;
          break;
        case 13:
          offset = 70;
          break;
        case 14:
          offset = 190;
          break;
        case 15:
          offset = 165;
          break;
        case 16:
          offset = 210;
          break;
        case 17:
          offset = 208;
          break;
        case 18:
          offset = 100;
          break;
        case 19:
          offset = 132;
          break;
        case 20:
          offset = 149;
          break;
        case 21:
          offset = 154;
          break;
        case 22:
          offset = 172;
          break;
        case 23:
          offset = 29;
          break;
        case 24:
          offset = 53;
          break;
        case 25:
          offset = 111;
          break;
        case 26:
          offset = 57;
          break;
        case 27:
          offset = 79;
          break;
        case 28:
          offset = 110;
          break;
        case 29:
          offset = 17;
          break;
        case 30:
          offset = 2;
          break;
        case 31:
          offset = 77;
          break;
        case 32:
          offset = 106;
          break;
        case 33:
          offset = 94;
          break;
        case 34:
          offset = 105;
          break;
        case 35:
          offset = 1;
          break;
        case 36:
          offset = 16;
          break;
        case 37:
          offset = 174;
          break;
        case 38:
          offset = 0;
          break;
        case 39:
          offset = 143;
          break;
        case 40:
          offset = 62;
          break;
        case 41:
          offset = 38;
          break;
        case 42:
          offset = 168;
          break;
        case 43:
          offset = 188;
          break;
        case 44:
          offset = 136;
          break;
        case 45:
          offset = 9;
          break;
        case 46:
          offset = 95;
          break;
        case 47:
          offset = 63;
          break;
        case 48:
          offset = 112;
          break;
        case 49:
          offset = 233;
          break;
        case 50:
          offset = 199;
          break;
        case 51:
          offset = 35;
          break;
        case 52:
          offset = 162;
          break;
        case 53:
          offset = 51;
          break;
        case 54:
          offset = 248;
          break;
        case 55:
          offset = 234;
          break;
        case 56:
          offset = 67;
          break;
        case 57:
          offset = 45;
          break;
        case 58:
          offset = 37;
          break;
        case 59:
          offset = 203;
          break;
        case 60:
          offset = 242;
          break;
        case 61:
          offset = 186;
          break;
        case 62:
          offset = 109;
          break;
        case 63:
          offset = 25;
          break;
        case 64:
          offset = 80;
          break;
        case 65:
          offset = 235;
          break;
        case 66:
          offset = 173;
          break;
        case 67:
          offset = 197;
          break;
        case 68:
          offset = 255;
          break;
        case 69:
          offset = 146;
          break;
        case 70:
          offset = 181;
          break;
        case 71:
          offset = 64;
          break;
        case 72:
          offset = 48;
          break;
        case 73:
          offset = 122;
          break;
        case 74:
          offset = 169;
          break;
        case 75:
          offset = 249;
          break;
        case 76:
          offset = 126;
          break;
        case 77:
          offset = 253;
          break;
        case 78:
          offset = 225;
          break;
        case 79:
          offset = 135;
          break;
        case 80:
          offset = 239;
          break;
        case 81:
          offset = 3;
          break;
        case 82:
          offset = 236;
          break;
        case 83:
          offset = 97;
          break;
        case 84:
          offset = 30;
          break;
        case 85:
          offset = 219;
          break;
        case 86:
          offset = 73;
          break;
        case 87:
          offset = 98;
          break;
        case 88:
          offset = 243;
          break;
        case 89:
          offset = 27;
          break;
        case 90:
          offset = 223;
          break;
        case 91:
          offset = 166;
          break;
        case 92:
          offset = 107;
          break;
        case 93:
          offset = 7;
          break;
        case 94:
          offset = 84;
          break;
        case 95:
          offset = 206;
          break;
        case 96:
          offset = 187;
          break;
        case 97:
          offset = 144;
          break;
        case 98:
          offset = 87;
          break;
        case 99:
          offset = 142;
          break;
        case 100:
          offset = 14;
          break;
        case 101:
          offset = 78;
          break;
        case 102:
          offset = 96;
          break;
        case 103:
          offset = 189;
          break;
        case 104:
          offset = 133;
          break;
        case 105:
          offset = 195;
          break;
        case 106:
          offset = 116;
          break;
        case 107:
          offset = 4;
          break;
        case 108:
          offset = 175;
          break;
        case 109:
          offset = 237;
          break;
        case 110:
          offset = 232;
          break;
        case 111:
          offset = 32;
          break;
        case 112:
          offset = 115;
          break;
        case 113:
          offset = 216;
          break;
        case 114:
          offset = 12;
          break;
        case 115:
          offset = 65;
          break;
        case 116:
          offset = 164;
          break;
        case 117:
          offset = 167;
          break;
        case 118:
          offset = 72;
          break;
        case 119:
          offset = 226;
          break;
        case 120:
          offset = 207;
          break;
        case 121:
          offset = 228;
          break;
        case 122:
          offset = 150;
          break;
        case 123:
          offset = 247;
          break;
        case 124:
          offset = 42;
          break;
        case 125:
          offset = 121;
          break;
        case 126:
          offset = 125;
          break;
        case 127:
          offset = 147;
          break;
        case 128:
          offset = 92;
          break;
        case 129:
          offset = 196;
          break;
        case 130:
          offset = 90;
          break;
        case 131:
          offset = 86;
          break;
        case 132:
          offset = 124;
          break;
        case 133:
          offset = 11;
          break;
        case 134:
          offset = 218;
          break;
        case 135:
          offset = 89;
          break;
        case 136:
          offset = 160;
          break;
        case 137:
          offset = 230;
          break;
        case 138:
          offset = 120;
          break;
        case 139:
          offset = 251;
          break;
        case 140:
          offset = 31;
          break;
        case 141:
          offset = 52;
          break;
        case 142:
          offset = 5;
          break;
        case 143:
          offset = 69;
          break;
        case 144:
          offset = 153;
          break;
        case 145:
          offset = 104;
          break;
        case 146:
          offset = 151;
          break;
        case 147:
          offset = 177;
          break;
        case 148:
          offset = 198;
          break;
        case 149:
          offset = 220;
          break;
        case 150:
          offset = 238;
          break;
        case 151:
          offset = 182;
          break;
        case 152:
          offset = 50;
          break;
        case 153:
          offset = 123;
          break;
        case 154:
          offset = 23;
          break;
        case 155:
          offset = 252;
          break;
        case 156:
          offset = 170;
          break;
        case 157:
          offset = 140;
          break;
        case 158:
          offset = 139;
          break;
        case 159:
          offset = 171;
          break;
        case 160:
          offset = 185;
          break;
        case 161:
          offset = 183;
          break;
        case 162:
          offset = 176;
          break;
        case 163:
          offset = 155;
          break;
        case 164:
          offset = 131;
          break;
        case 165:
          offset = 129;
          break;
        case 166:
          offset = 54;
          break;
        case 167:
          offset = 161;
          break;
        case 168:
          offset = 141;
          break;
        case 169:
          offset = 39;
          break;
        case 170:
          offset = 43;
          break;
        case 171:
          offset = 254;
          break;
        case 172:
          offset = 19;
          break;
        case 173:
          offset = 55;
          break;
        case 174:
          offset = 40;
          break;
        case 175:
          offset = 212;
          break;
        case 176:
          offset = 163;
          break;
        case 177:
          offset = 193;
          break;
        case 178:
          offset = 114;
          break;
        case 179:
          offset = 227;
          break;
        case 180:
          offset = 103;
          break;
        case 181:
          offset = 24;
          break;
        case 182:
          offset = 246;
          break;
        case 183:
          offset = 26;
          break;
        case 184:
          offset = 152;
          break;
        case 185:
          offset = 194;
          break;
        case 186:
          offset = 205;
          break;
        case 187:
          offset = 130;
          break;
        case 188:
          offset = 180;
          break;
        case 189:
          offset = 250;
          break;
        case 190:
          offset = 68;
          break;
        case 191:
          offset = 99;
          break;
        case 192:
          offset = 241;
          break;
        case 193:
          offset = 21;
          break;
        case 194:
          offset = 59;
          break;
        case 195:
          offset = 159;
          break;
        case 196:
          offset = 13;
          break;
        case 197:
          offset = 214;
          break;
        case 198:
          offset = 244;
          break;
        case 199:
          offset = 118;
          break;
        case 200:
          offset = 8;
          break;
        case 201:
          offset = 191;
          break;
        case 202:
          offset = 209;
          break;
        case 203:
          offset = 28;
          break;
        case 204:
          offset = 83;
          break;
        case 205:
          offset = 101;
          break;
        case 206:
          offset = 119;
          break;
        case 207:
          offset = 128;
          break;
        case 208:
          offset = 60;
          break;
        case 209:
          offset = 229;
          break;
        case 210:
          offset = 33;
          break;
        case 211:
          offset = 200;
          break;
        case 212:
          offset = 6;
          break;
        case 213:
          offset = 82;
          break;
        case 214:
          offset = 157;
          break;
        case 215:
          offset = 117;
          break;
        case 216:
          offset = 213;
          break;
        case 217:
          offset = 18;
          break;
        case 218:
          offset = 15;
          break;
        case 219:
          offset = 217;
          break;
        case 220:
          offset = 58;
          break;
        case 221:
          offset = 138;
          break;
        case 222:
          offset = 49;
          break;
        case 223:
          offset = 137;
          break;
        case 224:
          offset = 202;
          break;
        case 225:
          offset = 221;
          break;
        case 226:
          offset = 22;
          break;
        case 227:
          offset = 102;
          break;
        case 228:
          offset = 178;
          break;
        case 229:
          offset = 222;
          break;
        case 230:
          offset = 74;
          break;
        case 231:
          offset = 156;
          break;
        case 232:
          offset = 36;
          break;
        case 233:
          offset = 56;
          break;
        case 234:
          offset = 240;
          break;
        case 235:
          offset = 46;
          break;
        case 236:
          offset = 158;
          break;
        case 237:
          offset = 215;
          break;
        case 238:
          offset = 134;
          break;
        case 239:
          offset = 61;
          break;
        case 240:
          offset = 93;
          break;
        case 241:
          offset = 76;
          break;
        case 242:
          offset = 44;
          break;
        case 243:
          offset = 179;
          break;
        case 244:
          offset = 145;
          break;
        case 245:
          offset = 85;
          break;
        case 246:
          offset = 224;
          break;
        case 247:
          offset = 192;
          break;
        case 248:
          offset = 113;
          break;
        case 249:
          offset = 20;
          break;
        case 250:
          offset = 10;
          break;
        case 251:
          offset = 201;
          break;
        case 252:
          offset = 204;
          break;
        case 253:
          offset = 108;
          break;
        case 254:
          offset = 231;
          break;
        default:
          offset = 211;
          break;
      }
      // Both masks start from seed XOR key: evenMask uses byte 0 and oddMask byte 1, each minus
      // the table offset and wrapped into 0 to 255. Example: a byte of 10 and an offset of 47 give
      // -37, which becomes 219.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions each carry their own running mask. After each XOR the mask is
      // rotated right by three within eight bits and XORed with the character just decoded, so
      // every character depends on the earlier ones of the same parity and decoding has to go from
      // left to right. Example: a mask of 0x01 rotates to 0x20 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          // XOR with a mask below 256 changes only the low eight bits of the char.
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // The interned result is cached in the slot read by the null check above.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so a checked Throwable is rethrown
    // without a throws clause. The method never returns normally; its RuntimeException return type
    // lets callers write throw sneakyThrow(...) so the compiler treats that path as ending there.
    throw (T) thrown;
  }
}
