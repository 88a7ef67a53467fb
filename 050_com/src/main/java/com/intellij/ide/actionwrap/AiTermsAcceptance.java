/*
 * Builds the settings task that shows the AI terms links and records whether the user accepted
 * them. The constructor packs three int arguments into one 64-bit key, hands a derived key to the
 * superclass, and builds an AsyncProxy that it stores through reflection before calling an
 * initializer reflectively. Nearly every field read and method call goes through ReflectionHelper,
 * looked up by a numeric id together with that key or with a fixed key per method, and string
 * constants come lazily from decodeString. showLicenseLinks fills in up to three external links
 * and their flags. updateAcceptedState reads the checkbox states, stores the non-commercial
 * choice, then sends a request whose completion is handled in a callback. Any failure is unwrapped
 * from InvocationTargetException and rethrown unchecked.
 */
package com.intellij.ide.actionwrap;

import com.intellij.account.state.AgreementComponent;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.terms.ActionContext;
import com.intellij.ide.terms.ActionContext2;
import com.intellij.ide.async.ActionNameResolver;
import com.intellij.ide.async.ActionOwner;
import com.intellij.ide.async.AiTermsText;
import com.intellij.ide.async.AsyncProxy;
import com.intellij.ide.consent.Panel2;
import com.intellij.ide.license.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * This class is responsible for managing and showing Ai terms of use.
 */
public final class AiTermsAcceptance extends AbstractTermsTask implements TermsListener {
  /**
   * Set once in the constructor before the reflective initializer runs, so that initializer can
   * already see it.
   */
  private final @NotNull Executor executor;

  /**
   * Holds the task's AsyncProxy. It is not final, so reflection can write it after construction
   * without needing access to final fields.
   */
  private @NotNull AsyncProxy model;

  /**
   * Masked chunks produced by the static initializer, one per constant. decodeString reads them by
   * index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same fourteen slots as encodedStrings. A slot stays null until
   * decodeString first asks for it, then keeps the interned result.
   */
  private static final String[] decodedStrings;

  static {
    // Reads two blocks of length-prefixed chunks. Each chunk is unmasked char by char and stored
    // in order, so the position of a chunk becomes its index in encodedStrings.
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk. The length of each later chunk is read from the char just before
    // it in the data.
    char chunkLength = '%';
    // Starts at -1 because the loop increments before slicing. On the first pass that gives 0, and
    // on later passes it steps over the length char.
    int offset = -1;
    // Block-wide key. Each char is XORed with this key combined with a per-position mask, and the
    // second block switches to its own key.
    int xorKey = 84;
    boolean secondBlock = false;
    // Two blocks of length-prefixed chunks, each chunk XOR-masked
    while (true) {
      offset++;
      // Slices exactly chunkLength chars after the length marker. A marker that runs past the end
      // of the data throws StringIndexOutOfBoundsException out of the static initializer.
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // Picks one of seven masks by position, so the pattern repeats every seven chars. Because
        // XOR undoes itself, this same step also reverses the masking.
        switch (pos % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 121;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 126;
            break;
          case 4:
            mask = 22;
            break;
          case 5:
            mask = 111;
            break;
          default:
            mask = 113;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interning makes equal constants share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just read. If data remains, the char there is the next chunk's length
      // and the loop goes on within the same block.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // A block is done once offset reaches the end. After the second block the loop ends; after
      // the first it resets the offset and key for the second block.
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      offset = -1;
      xorKey = 123;
      secondBlock = true;
    }
    // The count of chunks has to stay within the fourteen slots allocated above, or the store
    // throws ArrayIndexOutOfBoundsException.
    encodedStrings = strings;
    decodedStrings = new String[14];
  }

  // The three int parameters together form the key for the reflective lookups
  public AiTermsAcceptance(
    @NotNull ActionContext2 actionContext,
    @NotNull int keyHigh,
    @NotNull ActionContext dataManager,
    @NotNull ActionNameResolver nameResolver,
    @NotNull int keyMiddle,
    @NotNull Panel2 terms,
    int keyLow,
    @NotNull Executor executor,
    @NotNull ActionOwner sender
  ) {
    // The superclass gets the packed key XORed with a constant. This repeats the packing done just
    // below, because super must be the first statement in the constructor.
    super(
      actionContext, dataManager, nameResolver, terms, sender,
      ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x1585b3800e4bL
    );
    // Packs the key: keyHigh fills bits 32 to 63, the low 16 bits of keyMiddle fill bits 16 to 31,
    // and the low 16 bits of keyLow fill bits 0 to 15. For example, 1, 2 and 3 give
    // 0x0000000100020003. Higher bits of keyMiddle and keyLow are discarded by the shifts.
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    try {
      this.executor = executor;

      // Each consumer gets its own key, made by XORing the packed key with a distinct constant.
      AsyncProxy proxy = new AsyncProxy(
        key ^ 0x2c0c63c4aa93L, terms, nameResolver, dataManager);

      // Stores the new proxy into a field of this object that ReflectionHelper resolves from an id
      // and the key. This has to happen before the initializer below runs, so that it sees the
      // proxy.
      ReflectionHelper.field(1165106562111671943L, key)
        .set(this, proxy);

      // The arguments for the initializer are also built from a derived key.
      Object[] args = ReflectionHelper.args(key ^ 0x77149098171bL);
      Method method = ReflectionHelper.method(1165283164366866390L, key);
      try {
        // Invokes the initializer on this object. A normal return ends the constructor.
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that callers see the exception the initializer
        // actually threw.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Every throwable, checked ones included, leaves the constructor unchanged through
      // rethrowUnchecked.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Installs the terms links in order. First comes a link whose URL is a decoded constant, then
   * one whose URL comes from AiTermsText.getLinkUrl, and last one from getAlternateLinkUrl. Each
   * link is stored with the same setter, which takes a target constant, a value and setterKey.
   * Each link's title comes from a static lookup that takes a decoded message id and messageKey.
   */
  private void showLicenseLinks(long key) {
    try {
      // Sub-keys for the message lookup, the ExternalLink, the setter and the text request, each
      // being the key XORed with its own constant.
      long messageKey = key ^ 0x5378e37dc18L;
      long linkKey = key ^ 0x39baff9e1f00L;
      long setterKey = key ^ 0x52ec2837a2L;
      long textKey = key ^ 0x52ad3fb72842L;
      // Splits textKey back into the three parts the packing expects: the top 32 bits, bits 16 to
      // 31, and bits 0 to 15. For example, 0x0000000100020003 splits into 1, 2 and 3.
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMiddle = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      // Only checked against null below. When it is non-null, the non-commercial flag can end the
      // method early.
      String[] flowFlags = Strings.flags();

      Object[] args;
      Method method;
      Object result;
      Object linkTarget;
      String title;

      // Reads the first target constant from a static field.
      linkTarget = ReflectionHelper.field(518283796215270667L, key).get(null);
      // Title lookup. It passes a decoded message id, messageKey and an empty varargs array to a
      // static method and casts the result to String.
      args = ReflectionHelper.args(
        decodeString(-1716754860 + -(char) -788, 1716885930 - (char) -22852, (int) key),
        messageKey,
        new Object[0]);
      method = ReflectionHelper.method(195471268568898406L, key);
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // First link. Its URL is itself a decoded constant rather than coming from the text model.
      args = ReflectionHelper.args(
        linkTarget,
        new ExternalLink(
          title,
          linkKey,
          AllIcons.Ide.External_link_arrow,
          decodeString(-1716754860 + -(char) -789, -1716885930 - -(char) -12058, (int) key)),
        setterKey);
      // The same setter id is used for every target in this method, so only the target constant
      // and the value change from one call to the next.
      method = ReflectionHelper.method(73985490529020342L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Sets a second target to false right after the first link, using the same setter.
      args = ReflectionHelper.args(
        ReflectionHelper.field(518244904907034048L, key).get(null),
        Boolean.valueOf(false),
        setterKey);
      method = ReflectionHelper.method(73985490529020342L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Text pipeline. It reads an instance field, requests text with the split textKey, passes
      // the result through a static method, maps it with getLinkUrl, and finishes with one more
      // call whose result is the URL.
      result = ReflectionHelper.field(109898726175026228L, key).get(this);
      args = ReflectionHelper.args(textKeyHigh, textKeyMiddle, textKeyLow);
      method = ReflectionHelper.method(57658012813559036L, key);
      try {
        result = method.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(result);
      method = ReflectionHelper.method(119879907213476274L, key);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The mapping function chooses which URL to extract. This is the only place in this pipeline
      // that differs from the later one for the alternate link.
      args = ReflectionHelper.args((Function<AiTermsText, String>) AiTermsText::getLinkUrl);
      method = ReflectionHelper.method(119837654393119858L, key);
      try {
        result = method.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(138075409015554903L, key);
      try {
        result = method.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast requires the last call in the chain to return a String; anything else throws
      // ClassCastException, which reaches the outer handler.
      String linkUrl = (String) result;

      // IllegalArgumentException thrown inside this block goes through wrapException, which
      // returns it unchanged, so it propagates as it is.
      try {
        linkTarget = ReflectionHelper.field(518411058061195274L, key).get(null);
        args = ReflectionHelper.args(
          decodeString(-1716754860 + -(char) -790, -1716885930 - -(char) -20238, (int) key),
          messageKey,
          new Object[0]);
        method = ReflectionHelper.method(195471268568898406L, key);
        try {
          title = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Second link, using the URL just computed and a freshly looked-up title.
        args = ReflectionHelper.args(
          linkTarget,
          new ExternalLink(title, linkKey, AllIcons.Ide.External_link_arrow, linkUrl),
          setterKey);
        method = ReflectionHelper.method(73985490529020342L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Sets the flag target to false first. The non-commercial branch below may turn it back
        // on.
        args = ReflectionHelper.args(
          ReflectionHelper.field(518361143587722955L, key).get(null),
          Boolean.valueOf(false),
          setterKey);
        method = ReflectionHelper.method(73985490529020342L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Clears a third target by passing null. That same target receives the alternate link at
        // the end of the method.
        args = ReflectionHelper.args(
          ReflectionHelper.field(518027917133738401L, key).get(null),
          null,
          setterKey);
        method = ReflectionHelper.method(73985490529020342L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Runs only when flowFlags is non-null. Without the flags, the false value above stays and
        // the method goes on to the alternate link.
        if (flowFlags != null) {
          // Returns before the alternate link is installed when no non-commercial AI license is
          // available, so in that case the cleared target keeps its null value.
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable())
            return;

          // With a non-commercial license available, the same flag target is switched to true.
          args = ReflectionHelper.args(
            ReflectionHelper.field(518361143587722955L, key).get(null),
            Boolean.valueOf(true),
            setterKey);
          method = ReflectionHelper.method(73985490529020342L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }

      // Third link, installed into the target that was cleared to null above.
      linkTarget = ReflectionHelper.field(518027917133738401L, key).get(null);
      args = ReflectionHelper.args(
        decodeString(-1716754860 + -(char) -791, -1716885930 - -(char) -6297, (int) key),
        messageKey,
        new Object[0]);
      method = ReflectionHelper.method(195471268568898406L, key);
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Every link in this method uses the external-link arrow icon.
      Icon icon = AllIcons.Ide.External_link_arrow;

      // Same text pipeline as for the second link: a fresh text request that is mapped this time
      // through getAlternateLinkUrl.
      result = ReflectionHelper.field(109898726175026228L, key).get(this);
      args = ReflectionHelper.args(textKeyHigh, textKeyMiddle, textKeyLow);
      method = ReflectionHelper.method(57658012813559036L, key);
      try {
        result = method.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(result);
      method = ReflectionHelper.method(119879907213476274L, key);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args((Function<AiTermsText, String>) AiTermsText::getAlternateLinkUrl);
      method = ReflectionHelper.method(119837654393119858L, key);
      try {
        result = method.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(138075409015554903L, key);
      try {
        result = method.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(
        linkTarget,
        new ExternalLink(title, linkKey, icon, (String) result),
        setterKey);
      method = ReflectionHelper.method(73985490529020342L, key);
      try {
        method.invoke(this, args);
        // A normal return after the last setter call, which is the end of the success path.
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any failure, including ones unwrapped from reflective calls, is rethrown unchecked without
      // being wrapped.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Recomputes acceptance from the current UI state. It chooses the list of accepted versions from
   * one check state, stores the non-commercial choice, updates a state value, and then, holding
   * the resolver's lock, sends a request and attaches a completion callback. Every lookup uses a
   * fixed key, so this method does not depend on the key given to the constructor.
   */
  @Override
  public void updateAcceptedState() {
    try {
      // Fixed base key for this method. The sub-keys below are XORed from it, and the check and
      // request keys are split into three parts the same way as in showLicenseLinks.
      long key = 16522865310026L;
      long checkKey = key ^ 0x2eb6b218f38dL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long setterKey = key ^ 0x7a9172074ddbL;
      long requestKey = key ^ 0x39887a204e47L;
      int requestKeyHigh = (int) (requestKey >>> 32);
      int requestKeyMiddle = (int) (requestKey << 32 >>> 48);
      int requestKeyLow = (int) (requestKey << 48 >>> 48);

      Object[] args;
      Method method;
      List acceptedVersions;

      try {
        // Asks an instance method whether the checkbox named by a static field is selected. The
        // result is unboxed as a Boolean, so a null return throws NullPointerException, which the
        // outer handler rethrows.
        args = ReflectionHelper.args(
          checkKeyHigh,
          checkKeyMiddle,
          ReflectionHelper.field(9027560274559547321L, key).get(null),
          checkKeyLow);
        method = ReflectionHelper.method(8924161421072313555L, key);
        Object checked;
        try {
          checked = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // If the box is checked, the accepted versions come from a static method given a decoded
        // constant. Otherwise they come from a no-argument static method.
        if ((Boolean) checked) {
          args = ReflectionHelper.args(decodeString(126089340 + 6809, -126089340 - 2725, (int) key));
          method = ReflectionHelper.method(8921018713941538788L, key);
          try {
            acceptedVersions = (List) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(8712586019040844800L, key);
          try {
            acceptedVersions = (List) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // Passed on unchanged, since wrapException returns its argument.
        throw wrapException(e);
      }

      // The same check method, this time for the non-commercial checkbox. Its value is saved by
      // LicenseAiNonCommercialUtil whether or not the first box is checked.
      args = ReflectionHelper.args(
        checkKeyHigh,
        checkKeyMiddle,
        ReflectionHelper.field(9027725441037118642L, key).get(null),
        checkKeyLow);
      method = ReflectionHelper.method(8924161421072313555L, key);
      Object nonCommercialChecked;
      try {
        nonCommercialChecked = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) nonCommercialChecked);

      // Updates a state target with a value from a no-argument static method, using setterKey.
      // This happens before the request below is sent.
      Object stateTarget = ReflectionHelper.field(8934608163124051422L, key).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(8932546363728494739L, key);
      Object stateValue;
      try {
        stateValue = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(stateTarget, stateValue, setterKey);
      method = ReflectionHelper.method(8899011343536657359L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Sending the request and registering its callback happen together while holding the monitor
      // of the resolver stored in this object, so other code that holds that monitor cannot
      // interleave between the two.
      synchronized ((ActionNameResolver) ReflectionHelper.field(8934871785237730893L, key).get(this)) {
        Object requester = ReflectionHelper.field(9027825997425402853L, key).get(this);
        // The request passes the split requestKey and the accepted versions chosen above. Its
        // result is the object the callback gets attached to.
        args = ReflectionHelper.args(requestKeyHigh, requestKeyMiddle, requestKeyLow, acceptedVersions);
        method = ReflectionHelper.method(9028328460610373509L, key);
        Object pending;
        try {
          pending = method.invoke(requester, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Completion callback. It receives either a state or an error and updates the UI targets
        // of this object through its own fixed key.
        args = ReflectionHelper.args(
          (BiConsumer<AgreementComponent, Throwable>) (state, error) -> {
            try {
              // Fixed base key for the callback. Its sub-keys are used for the refresh, status,
              // state setter, progress and error steps.
              long callbackKey = 45949907733236L;
              long refreshKey = callbackKey ^ 0x596fe239a314L;
              long statusKey = callbackKey ^ 0x175fe601f7fdL;
              long stateSetterKey = callbackKey ^ 0x5c5cfe6ebe65L;
              long progressKey = callbackKey ^ 0x33aa86c0e933L;
              long errorKey = callbackKey ^ 0x4bdba859705dL;
              // Read again inside the callback. When it is null, the refresh and state steps are
              // skipped and only the error step runs.
              String[] flowFlags = Strings.flags();

              Object[] callbackArgs;
              Method callbackMethod;
              Object stateKey;
              Object callbackValue;

              // On success, the callback refreshes, sets a status, stores a value derived from the
              // returned state, clears progress, and then always returns here, because flowFlags
              // cannot change within this branch.
              if (flowFlags != null) {
                if (error == null) {
                  // The refresh step only takes refreshKey and is called statically.
                  callbackArgs = ReflectionHelper.args(refreshKey);
                  callbackMethod = ReflectionHelper.method(-8145424208779973214L, callbackKey);
                  try {
                    callbackMethod.invoke(null, callbackArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  // Sets a status from a static constant, using statusKey.
                  callbackArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-8632093159365021287L, callbackKey).get(null),
                    statusKey);
                  callbackMethod = ReflectionHelper.method(-8625817941565767912L, callbackKey);
                  try {
                    callbackMethod.invoke(this, callbackArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  // Turns the returned state into a value through a static method and stores it
                  // under the state key.
                  stateKey = ReflectionHelper.field(-8628830894301802912L, callbackKey).get(null);
                  callbackArgs = ReflectionHelper.args(state);
                  callbackMethod = ReflectionHelper.method(-8628523798651419737L, callbackKey);
                  try {
                    callbackValue = callbackMethod.invoke(null, callbackArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  callbackArgs = ReflectionHelper.args(stateKey, callbackValue, stateSetterKey);
                  callbackMethod = ReflectionHelper.method(-8592439934675754895L, callbackKey);
                  try {
                    callbackMethod.invoke(this, callbackArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  // Passes null as the progress value, together with progressKey.
                  callbackArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-8624588563712810160L, callbackKey).get(null),
                    progressKey,
                    null);
                  callbackMethod = ReflectionHelper.method(-8625729226245802621L, callbackKey);
                  try {
                    callbackMethod.invoke(this, callbackArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  if (flowFlags != null) {
                    return;
                  }
                }

                // Reached only when an error was reported. It stores the value derived from a null
                // state under the same state key.
                stateKey = ReflectionHelper.field(-8628830894301802912L, callbackKey).get(null);
                callbackArgs = ReflectionHelper.args(null);
                callbackMethod = ReflectionHelper.method(-8628523798651419737L, callbackKey);
                try {
                  callbackValue = callbackMethod.invoke(null, callbackArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                callbackArgs = ReflectionHelper.args(stateKey, callbackValue, stateSetterKey);
                callbackMethod = ReflectionHelper.method(-8592439934675754895L, callbackKey);
                try {
                  callbackMethod.invoke(this, callbackArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              // Error step. It builds a value from errorKey and the error, which can be null when
              // flowFlags is null, and stores it under the progress target.
              stateKey = ReflectionHelper.field(-8624588563712810160L, callbackKey).get(null);
              callbackArgs = ReflectionHelper.args(errorKey, error);
              callbackMethod = ReflectionHelper.method(-8625766660792273027L, callbackKey);
              try {
                callbackValue = callbackMethod.invoke(null, callbackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callbackArgs = ReflectionHelper.args(stateKey, callbackValue, stateSetterKey);
              callbackMethod = ReflectionHelper.method(-8592439934675754895L, callbackKey);
              try {
                callbackMethod.invoke(this, callbackArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              // Exceptions inside the callback are rethrown unchecked, so they go to whatever runs
              // the callback rather than to updateAcceptedState.
              throw rethrowUnchecked(t);
            }
          },
          ReflectionHelper.field(9027894492516592736L, key).get(this));
        method = ReflectionHelper.method(8932746831324289067L, key);
        try {
          method.invoke(pending, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns its argument unchanged, so a rethrow through it leaves the exception type and stack
   * trace as they were.
   */
  private static IllegalArgumentException wrapException(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns the constant chosen by id and key, decoding it on first use and serving it from the
   * cache after that. The seed is combined with key to derive the two starting masks.
   */
  private static String decodeString(int id, int seed, int key) {
    // Keeps only the low 16 bits. The result has to fall in 0 to 13, or the array access throws
    // ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 27227) & 65535;
    // Decodes only on a cache miss. Later calls with the same index return the interned string
    // without doing any work.
    if (decodedStrings[index] == null) {
      char[] chars0 = encodedStrings[index].toCharArray();
      int magic0;
      // Picks a per-string offset by looking up the low byte of the still-masked first char in
      // this 256-entry table.
      switch ((int) chars0[0] & 255) {
        case 0:
          magic0 = 227;
          break;
        case 1:
          magic0 = 1;
          break;
        case 2:
          magic0 = 45;
          break;
        case 3:
          magic0 = 22;
          break;
        case 4:
          magic0 = 93;
          break;
        case 5:
          magic0 = 199;
          break;
        case 6:
          magic0 = 82;
          break;
        case 7:
          magic0 = 60;
          break;
        case 8:
          magic0 = 252;
          break;
        case 9:
          magic0 = 121;
          break;
        case 10:
          magic0 = 225;
          break;
        case 11:
          magic0 = 175;
          break;
        case 12:
          magic0 = 55;
          break;
        case 13:
          magic0 = 255;
          break;
        case 14:
          magic0 = 39;
          break;
        case 15:
          magic0 = 168;
          break;
        case 16:
          magic0 = 75;
          break;
        case 17:
          magic0 = 217;
          break;
        case 18:
          magic0 = 40;
          break;
        case 19:
          magic0 = 167;
          break;
        case 20:
          magic0 = 62;
          break;
        case 21:
          magic0 = 235;
          break;
        case 22:
          magic0 = 27;
          break;
        case 23:
          magic0 = 229;
          break;
        case 24:
          magic0 = 190;
          break;
        case 25:
          magic0 = 72;
          break;
        case 26:
          magic0 = 155;
          break;
        case 27:
          magic0 = 224;
          break;
        case 28:
          magic0 = 85;
          break;
        case 29:
          magic0 = 112;
          break;
        case 30:
          magic0 = 134;
          break;
        case 31:
          magic0 = 110;
          break;
        case 32:
          magic0 = 142;
          break;
        case 33:
          magic0 = 220;
          break;
        case 34:
          magic0 = 116;
          break;
        case 35:
          magic0 = 36;
          break;
        case 36:
          magic0 = 189;
          break;
        case 37:
          magic0 = 211;
          break;
        case 38:
          magic0 = 164;
          break;
        case 39:
          magic0 = 74;
          break;
        case 40:
          magic0 = 161;
          break;
        case 41:
          magic0 = 146;
          break;
        case 42:
          magic0 = 7;
          break;
        case 43:
          magic0 = 8;
          break;
        case 44:
          magic0 = 249;
          break;
        case 45:
          magic0 = 73;
          break;
        case 46:
          magic0 = 139;
          break;
        case 47:
          magic0 = 58;
          break;
        case 48:
          magic0 = 21;
          break;
        case 49:
          magic0 = 147;
          break;
        case 50:
          magic0 = 61;
          break;
        case 51:
          magic0 = 118;
          break;
        case 52:
          magic0 = 197;
          break;
        case 53:
          magic0 = 6;
          break;
        case 54:
          magic0 = 34;
          break;
        case 55:
          magic0 = 46;
          break;
        case 56:
          magic0 = 51;
          break;
        case 57:
          magic0 = 131;
          break;
        case 58:
          magic0 = 213;
          break;
        case 59:
          magic0 = 241;
          break;
        case 60:
          magic0 = 174;
          break;
        case 61:
          magic0 = 70;
          break;
        case 62:
          magic0 = 187;
          break;
        case 63:
          magic0 = 207;
          break;
        case 64:
          magic0 = 109;
          break;
        case 65:
          magic0 = 226;
          break;
        case 66:
          magic0 = 179;
          break;
        case 67:
          magic0 = 148;
          break;
        case 68:
          magic0 = 149;
          break;
        case 69:
          magic0 = 183;
          break;
        case 70:
          magic0 = 209;
          break;
        case 71:
          magic0 = 196;
          break;
        case 72:
          magic0 = 181;
          break;
        case 73:
          magic0 = 77;
          break;
        case 74:
          magic0 = 218;
          break;
        case 75:
          magic0 = 156;
          break;
        case 76:
          magic0 = 236;
          break;
        case 77:
          magic0 = 165;
          break;
        case 78:
          magic0 = 0;
          break;
        case 79:
          magic0 = 50;
          break;
        case 80:
          magic0 = 125;
          break;
        case 81:
          magic0 = 177;
          break;
        case 82:
          magic0 = 154;
          break;
        case 83:
          magic0 = 210;
          break;
        case 84:
          magic0 = 96;
          break;
        case 85:
          magic0 = 231;
          break;
        case 86:
          magic0 = 127;
          break;
        case 87:
          magic0 = 13;
          break;
        case 88:
          magic0 = 28;
          break;
        case 89:
          magic0 = 188;
          break;
        case 90:
          magic0 = 143;
          break;
        case 91:
          magic0 = 86;
          break;
        case 92:
          magic0 = 200;
          break;
        case 93:
          magic0 = 124;
          break;
        case 94:
          magic0 = 2;
          break;
        case 95:
          magic0 = 169;
          break;
        case 96:
          magic0 = 53;
          break;
        case 97:
          magic0 = 201;
          break;
        case 98:
          magic0 = 132;
          break;
        case 99:
          magic0 = 157;
          break;
        case 100:
          magic0 = 194;
          break;
        case 101:
          magic0 = 158;
          break;
        case 102:
          magic0 = 12;
          break;
        case 103:
          magic0 = 151;
          break;
        case 104:
          magic0 = 114;
          break;
        case 105:
          magic0 = 115;
          break;
        case 106:
          magic0 = 83;
          break;
        case 107:
          magic0 = 219;
          break;
        case 108:
          magic0 = 153;
          break;
        case 109:
          magic0 = 66;
          break;
        case 110:
          magic0 = 67;
          break;
        case 111:
          magic0 = 69;
          break;
        case 112:
          magic0 = 14;
          break;
        case 113:
          magic0 = 102;
          break;
        case 114:
          magic0 = 191;
          break;
        case 115:
          magic0 = 202;
          break;
        case 116:
          magic0 = 170;
          break;
        case 117:
          magic0 = 247;
          break;
        case 118:
          magic0 = 119;
          break;
        case 119:
          magic0 = 240;
          break;
        case 120:
          magic0 = 245;
          break;
        case 121:
          magic0 = 56;
          break;
        case 122:
          magic0 = 101;
          break;
        case 123:
          magic0 = 178;
          break;
        case 124:
          magic0 = 203;
          break;
        case 125:
          magic0 = 91;
          break;
        case 126:
          magic0 = 204;
          break;
        case 127:
          magic0 = 185;
          break;
        case 128:
          magic0 = 141;
          break;
        case 129:
          magic0 = 136;
          break;
        case 130:
          magic0 = 52;
          break;
        case 131:
          magic0 = 31;
          break;
        case 132:
          magic0 = 4;
          break;
        case 133:
          magic0 = 152;
          break;
        case 134:
          magic0 = 32;
          break;
        case 135:
          magic0 = 250;
          break;
        case 136:
          magic0 = 63;
          break;
        case 137:
          magic0 = 233;
          break;
        case 138:
          magic0 = 47;
          break;
        case 139:
          magic0 = 160;
          break;
        case 140:
          magic0 = 42;
          break;
        case 141:
          magic0 = 54;
          break;
        case 142:
          magic0 = 98;
          break;
        case 143:
          magic0 = 89;
          break;
        case 144:
          magic0 = 44;
          break;
        case 145:
          magic0 = 108;
          break;
        case 146:
          magic0 = 171;
          break;
        case 147:
          magic0 = 19;
          break;
        case 148:
          magic0 = 33;
          break;
        case 149:
          magic0 = 71;
          break;
        case 150:
          magic0 = 43;
          break;
        case 151:
          magic0 = 253;
          break;
        case 152:
          magic0 = 128;
          break;
        case 153:
          magic0 = 65;
          break;
        case 154:
          magic0 = 129;
          break;
        case 155:
          magic0 = 37;
          break;
        case 156:
          magic0 = 97;
          break;
        case 157:
          magic0 = 25;
          break;
        case 158:
          magic0 = 193;
          break;
        case 159:
          magic0 = 159;
          break;
        case 160:
          magic0 = 15;
          break;
        case 161:
          magic0 = 99;
          break;
        case 162:
          magic0 = 205;
          break;
        case 163:
          magic0 = 17;
          break;
        case 164:
          magic0 = 237;
          break;
        case 165:
          magic0 = 48;
          break;
        case 166:
          magic0 = 126;
          break;
        case 167:
          magic0 = 162;
          break;
        case 168:
          magic0 = 180;
          break;
        case 169:
          magic0 = 144;
          break;
        case 170:
          magic0 = 78;
          break;
        case 171:
          magic0 = 222;
          break;
        case 172:
          magic0 = 173;
          break;
        case 173:
          magic0 = 106;
          break;
        case 174:
          magic0 = 23;
          break;
        case 175:
          magic0 = 26;
          break;
        case 176:
          magic0 = 100;
          break;
        case 177:
          magic0 = 20;
          break;
        case 178:
          magic0 = 230;
          break;
        case 179:
          magic0 = 234;
          break;
        case 180:
          magic0 = 10;
          break;
        case 181:
          magic0 = 30;
          break;
        case 182:
          magic0 = 251;
          break;
        case 183:
          magic0 = 137;
          break;
        case 184:
          magic0 = 195;
          break;
        case 185:
          magic0 = 150;
          break;
        case 186:
          magic0 = 120;
          break;
        case 187:
          magic0 = 135;
          break;
        case 188:
          magic0 = 182;
          break;
        case 189:
          magic0 = 5;
          break;
        case 190:
          magic0 = 133;
          break;
        case 191:
          magic0 = 79;
          break;
        case 192:
          magic0 = 216;
          break;
        case 193:
          magic0 = 130;
          break;
        case 194:
          magic0 = 87;
          break;
        case 195:
          magic0 = 29;
          break;
        case 196:
          magic0 = 24;
          break;
        case 197:
          magic0 = 140;
          break;
        case 198:
          magic0 = 92;
          break;
        case 199:
          magic0 = 186;
          break;
        case 200:
          magic0 = 18;
          break;
        case 201:
          magic0 = 243;
          break;
        case 202:
          magic0 = 111;
          break;
        case 203:
          magic0 = 90;
          break;
        case 204:
          magic0 = 192;
          break;
        case 205:
          magic0 = 49;
          break;
        case 206:
          magic0 = 122;
          break;
        case 207:
          magic0 = 232;
          break;
        case 208:
          magic0 = 246;
          break;
        case 209:
          magic0 = 176;
          break;
        case 210:
          magic0 = 84;
          break;
        case 211:
          magic0 = 105;
          break;
        case 212:
          magic0 = 81;
          break;
        case 213:
          magic0 = 172;
          break;
        case 214:
          magic0 = 206;
          break;
        case 215:
          magic0 = 248;
          break;
        case 216:
          magic0 = 41;
          break;
        case 217:
          magic0 = 16;
          break;
        case 218:
          magic0 = 94;
          break;
        case 219:
          magic0 = 11;
          break;
        case 220:
          magic0 = 138;
          break;
        case 221:
          magic0 = 59;
          break;
        case 222:
          magic0 = 35;
          break;
        case 223:
          magic0 = 223;
          break;
        case 224:
          magic0 = 212;
          break;
        case 225:
          magic0 = 88;
          break;
        case 226:
          magic0 = 242;
          break;
        case 227:
          magic0 = 117;
          break;
        case 228:
          magic0 = 254;
          break;
        case 229:
          magic0 = 103;
          break;
        case 230:
          magic0 = 163;
          break;
        case 231:
          magic0 = 244;
          break;
        case 232:
          magic0 = 68;
          break;
        case 233:
          magic0 = 38;
          break;
        case 234:
          magic0 = 3;
          break;
        case 235:
          magic0 = 9;
          break;
        case 236:
          magic0 = 184;
          break;
        case 237:
          magic0 = 80;
          break;
        case 238:
          magic0 = 107;
          break;
        case 239:
          magic0 = 228;
          break;
        case 240:
          magic0 = 238;
          break;
        case 241:
          magic0 = 198;
          break;
        case 242:
          magic0 = 221;
          break;
        case 243:
          magic0 = 214;
          break;
        case 244:
          magic0 = 76;
          break;
        case 245:
          magic0 = 215;
          break;
        case 246:
          magic0 = 123;
          break;
        case 247:
          magic0 = 145;
          break;
        case 248:
          magic0 = 113;
          break;
        case 249:
          magic0 = 95;
          break;
        case 250:
          magic0 = 64;
          break;
        case 251:
          magic0 = 208;
          break;
        case 252:
          magic0 = 104;
          break;
        case 253:
          magic0 = 166;
          break;
        case 254:
          magic0 = 239;
          break;
        default:
          magic0 = 57;
          break;
      }
      // The starting masks come from seed XOR key: the low byte for even positions and the next
      // byte for odd positions. Each is reduced by the table value modulo 256. For example, a low
      // byte 0x34 with offset 0x10 gives 0x24, and with offset 0x40 gives 244 after the wrap.
      int mixed = seed ^ key;
      // Subtracting can go below zero, so 256 is added to keep the mask within 0 to 255.
      int evenMask = (mixed & 255) - magic0;
      if (evenMask < 0)
        evenMask += 256;
      int oddMask = ((mixed & 65535) >>> 8) - magic0;
      if (oddMask < 0)
        oddMask += 256;
      // Even and odd positions use separate masks that advance independently, and position 0
      // belongs to the even stream.
      for (int i = 0; i < chars0.length; i++) {
        char c = chars0[i];
        if (i % 2 == 0) {
          chars0[i] = (char) (c ^ evenMask);
          // Advances the mask by rotating its 8 bits right by three and XORing in the char just
          // decoded, so a wrong char throws off every later char in the same stream. For example,
          // 0x24 rotates to 0x84.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars0[i]) & 255;
        } else {
          chars0[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars0[i]) & 255;
        }
      }
      // Interned and cached, so repeated lookups return the same instance.
      decodedStrings[index] = new String(chars0).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws the given throwable as it is, checked or not. Generic erasure turns the cast into a
   * no-op, so no wrapping happens. The RuntimeException return type is never produced; it only
   * lets callers write throw in front of the call, which keeps the compiler's flow analysis
   * satisfied.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    throw (T) t;
  }
}
