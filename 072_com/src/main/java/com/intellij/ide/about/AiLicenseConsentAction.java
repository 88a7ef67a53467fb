/*
 * Builds the content of an AI license consent dialog and sends the user's AI terms choices to a
 * background service. Almost all field reads, writes and method calls go through ReflectionHelper,
 * which resolves them from a numeric id paired with a long key. The constructor joins two key
 * halves into one long, passes a derived key to the superclass, stores a new AsyncActionService
 * and then invokes a reflectively resolved method. showAiLicenseLinks adds LinkItem entries and
 * option values in a fixed order. loadAiTermsState reads the accepted states, starts an
 * asynchronous apply while holding a registry lock, and handles the outcome in a completion
 * callback. Label strings come from decodeString, which fills a lazy cache over a table built once
 * in the static initialiser.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.FeatureFlags;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ActionRegistry;
import com.intellij.ide.consent.AsyncActionService;
import com.intellij.ide.licensing.consent.LicenseUrls;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.licensing.state.ConsentUpdateResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AiLicenseConsentAction extends AbstractLicenseDialog implements ConfigModel {
  private final @NotNull Executor executor;
  private @NotNull AsyncActionService stateHolder;
  /**
   * Table built by the static initialiser, one entry per slot. decodeString reads it and never
   * writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of final strings, the same length as the table. A null entry means the slot has
   * not been requested yet; otherwise the stored string is returned again without recomputing.
   */
  private static final String[] decodedStrings;

  // Decodes the packed string table that decodeString reads from.
  static {
    // Fourteen slots, matching the cache. count advances once per chunk, so the two sources
    // together must hold at most fourteen chunks, or the store throws
    // ArrayIndexOutOfBoundsException.
    String[] decoded = new String[14];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // The first chunk's length is the char value of this literal. After that, each chunk is
    // followed by one char that gives the next chunk's length.
    char chunkLength = '%';
    // Starts at -1 because the loop increments before taking the substring, so the first chunk
    // begins at index 0. Later, the same increment steps over the length char.
    int position = -1;
    // XOR key for the current source. The first source uses 21 and the second uses 12, each
    // combined with a mask that repeats every seven chars.
    int chunkKey = 21;
    boolean secondSource = false;
    while (true) {
      position++;
      String chunk = source.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      // The do-while body runs at least once, so every chunk must hold at least one char; an empty
      // chunk would index chars[0] and throw.
      do {
        int mask;
        // The mask depends on the char's index within the chunk, modulo 7. For example, index 8
        // gives 8 % 7 = 1 and mask 105, so in the first source that char is XORed with 21 ^ 105 =
        // 124.
        switch (index % 7) {
          case 0:
            mask = 101;
            break;
          case 1:
            mask = 105;
            break;
          case 2:
            mask = 104;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 112;
            break;
          default:
            mask = 69;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal results share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk. If input remains, the char at the new position is the next chunk
      // length, and the next loop increment skips over it.
      if ((position += chunkLength) < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      // The end of the second source stops the loop. The end of the first source resets the
      // source, first length, position and key, then sets the flag so the next end is final.
      if (secondSource) {
        break;
      }
      source = "";
      sourceLength = ""
          .length();
      chunkLength = '\u0019';
      position = -1;
      chunkKey = 12;
      secondSource = true;
    }
    // The results of this first stage go into the table. The cache starts empty and decodeString
    // fills it slot by slot.
    encodedStrings = decoded;
    decodedStrings = new String[14];
  }

  /**
   * keyHigh and keyLow are the two halves of one 64-bit key. Every derived key and every
   * reflective lookup below depends on them, so callers must pass the matching pair.
   */
  public AiLicenseConsentAction(
    @NotNull FeatureFlags flags,
    @NotNull Context zContext,
    @NotNull ActionRegistry registry,
    @NotNull ActionContext context,
    @NotNull Executor executor,
    @NotNull long keyHigh,
    @NotNull ActionHandler support,
    int keyLow
  ) {
    // keyLow is widened with sign extension, then << 32 >>> 32 clears its upper 32 bits, so a
    // negative low half cannot overwrite keyHigh. For example, keyHigh 1 and keyLow -1 give
    // 0x1FFFFFFFF. The superclass receives this joined key XORed with its own constant.
    super(flags, zContext, registry, context, (keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x284ff6a1b387L, support);
    try {
      // Recomputes the same joined key as in the super call, because a constructor body cannot
      // reuse a value computed inside the super arguments.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long stateKey = key ^ 0x19bba4970090L;
      long linksKey = key ^ 0x74e575bf7057L;
      this.executor = executor;
      // The service is built with a key derived from the joined key. It is stored into a field
      // resolved by id before the reflective invocation below runs, so that invocation sees the
      // field already set.
      AsyncActionService service = new AsyncActionService(context, stateKey, registry, zContext);
      ReflectionHelper.field(6701266669550741017L, key).set(this, service);
      Object[] initArgs = ReflectionHelper.args(linksKey);
      Method init = ReflectionHelper.method(6699107066770295944L, key);
      try {
        init.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any Throwable, checked ones included, leaves the constructor unchanged through
      // rethrowUnchecked, without being wrapped or declared.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Applies one reflective setter id, always with optionKey, in this order: first link, a false
   * value, terms link, a false non-commercial value, a null entry, optionally a true
   * non-commercial value, then the non-commercial link. Each label text comes from a static
   * message method called with messageKey, a decoded string and an empty argument array.
   */
  private void showAiLicenseLinks(long key) {
    try {
      long messageKey = key ^ 0x30b4c5166a74L;
      long linkKey = key ^ 0x1f487c3fbba4L;
      long optionKey = key ^ 0x4c52d764683eL;
      long urlsKey = key ^ 0x45993d6ed4b1L;
      // Read once and used only by the non-commercial decision further down.
      int flag = FlowSwitch.primary();

      Object firstLinkTarget = ReflectionHelper.field(3218253039196652984L, key).get(null);
      // The first two int expressions select the slot and the seed. The salt is the low 32 bits of
      // key, so the same call site resolves to a different slot if key changes.
      Object[] firstTextArgs = ReflectionHelper.args(messageKey,
          decodeString(2098823910 + (char) -10636, 2098823910 + (char) -13697, (int) key), new Object[0]);
      Method firstTextMessage = ReflectionHelper.method(2967338664126177100L, key);
      String firstText;
      try {
        firstText = (String) firstTextMessage.invoke(null, firstTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first LinkItem takes its URL from decodeString rather than from the license URLs. All
      // LinkItems in this method share linkKey and the external-link arrow icon.
      Object[] firstLinkArgs = ReflectionHelper.args(firstLinkTarget,
          new LinkItem(firstText, AllIcons.Ide.External_link_arrow,
              decodeString(2098823910 + (char) -10635, -2098823910 + -(char) -8784, (int) key), linkKey),
          optionKey);
      Method setFirstLink = ReflectionHelper.method(3071133384175459058L, key);
      try {
        setFirstLink.invoke(this, firstLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same setter id is reused with a different static field and Boolean false, so one
      // method serves both links and option values.
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(3218358446931090858L, key).get(null),
          Boolean.valueOf(false), optionKey);
      Method setFirstFlag = ReflectionHelper.method(3071133384175459058L, key);
      try {
        setFirstFlag.invoke(this, firstFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The terms URL is resolved in stages. A source is read from a field of this and queried
      // with urlsKey; the result goes through a static wrapper, is mapped with
      // LicenseUrls::getTermsUrl, and is finished by a call that takes a fallback string literal.
      Object termsUrlSource = ReflectionHelper.field(3035028017542094877L, key).get(this);
      Object[] termsUrlsArgs = ReflectionHelper.args(urlsKey);
      Method getTermsUrls = ReflectionHelper.method(3218724178043744951L, key);
      Object termsUrls;
      try {
        termsUrls = getTermsUrls.invoke(termsUrlSource, termsUrlsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapTermsArgs = ReflectionHelper.args(termsUrls);
      Method wrapTerms = ReflectionHelper.method(3039937888234785576L, key);
      Object wrappedTerms;
      try {
        wrappedTerms = wrapTerms.invoke(null, wrapTermsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapTermsArgs = ReflectionHelper.args((Function<LicenseUrls, String>) LicenseUrls::getTermsUrl);
      Method mapTerms = ReflectionHelper.method(3040039385961665456L, key);
      Object mappedTerms;
      try {
        mappedTerms = mapTerms.invoke(wrappedTerms, mapTermsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] termsFallbackArgs = ReflectionHelper.args("");
      Method termsOrElse = ReflectionHelper.method(3058325849797422159L, key);
      Object termsUrlValue;
      try {
        termsUrlValue = termsOrElse.invoke(mappedTerms, termsFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final stage's result is cast straight to String, so that method must return a String
      // or the cast throws ClassCastException.
      String termsUrl = (String) termsUrlValue;

      Object termsLinkTarget = ReflectionHelper.field(3217865026096602260L, key).get(null);
      Object[] termsTextArgs = ReflectionHelper.args(messageKey,
          decodeString(2098823910 + (char) -10638, 2098823910 + (char) -22650, (int) key), new Object[0]);
      Method termsTextMessage = ReflectionHelper.method(2967338664126177100L, key);
      String termsText;
      try {
        termsText = (String) termsTextMessage.invoke(null, termsTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the first link, the terms link uses the URL just resolved rather than a decoded
      // constant.
      Object[] termsLinkArgs = ReflectionHelper.args(termsLinkTarget,
          new LinkItem(termsText, AllIcons.Ide.External_link_arrow, termsUrl, linkKey), optionKey);
      Method setTermsLink = ReflectionHelper.method(3071133384175459058L, key);
      try {
        setTermsLink.invoke(this, termsLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Before the decision below, the non-commercial value is set to false. The entry keyed by
      // the field that later receives the non-commercial LinkItem is set to null. If the method
      // returns early, the option stays false and that entry stays null.
      Object[] nonCommercialFlagArgs = ReflectionHelper.args(
          ReflectionHelper.field(3217910183912057617L, key).get(null), Boolean.valueOf(false), optionKey);
      Method setNonCommercialFlag = ReflectionHelper.method(3071133384175459058L, key);
      try {
        setNonCommercialFlag.invoke(this, nonCommercialFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nonCommercialResetArgs = ReflectionHelper.args(
          ReflectionHelper.field(3217983323310058490L, key).get(null), null, optionKey);
      Method resetNonCommercialLink = ReflectionHelper.method(3071133384175459058L, key);
      try {
        resetNonCommercialLink.invoke(this, nonCommercialResetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Decides whether the non-commercial option gets enabled before its link is added.
      if (key < 0L || flag == 0) {
        // With key negative, flag alone decides: zero returns early and non-zero enables the
        // option. With key non-negative and flag zero, isNonCommercialAiLicenseAvailable decides
        // the same way. With key non-negative and flag non-zero, the block is skipped, so the link
        // is added while the option stays false.
        int available = flag;
        if (key >= 0L) {
          available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
        }
        if (available == 0) {
          return;
        }
        Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(3217910183912057617L, key).get(null),
            Boolean.valueOf(true), optionKey);
        Method enableNonCommercial = ReflectionHelper.method(3071133384175459058L, key);
        try {
          enableNonCommercial.invoke(this, enableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reached only when the decision above did not return. The link is built like the terms
      // link, but its URL is mapped with getNonCommercialTermsUrl.
      Object nonCommercialLinkTarget = ReflectionHelper.field(3217983323310058490L, key).get(null);
      Object[] nonCommercialTextArgs = ReflectionHelper.args(messageKey,
          decodeString(2098823910 + (char) -10637, -2098823910 + -(char) -14005, (int) key), new Object[0]);
      Method nonCommercialTextMessage = ReflectionHelper.method(2967338664126177100L, key);
      String nonCommercialText;
      try {
        nonCommercialText = (String) nonCommercialTextMessage.invoke(null, nonCommercialTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object nonCommercialUrlSource = ReflectionHelper.field(3035028017542094877L, key).get(this);
      Object[] nonCommercialUrlsArgs = ReflectionHelper.args(urlsKey);
      Method getNonCommercialUrls = ReflectionHelper.method(3218724178043744951L, key);
      Object nonCommercialUrls;
      try {
        nonCommercialUrls = getNonCommercialUrls.invoke(nonCommercialUrlSource, nonCommercialUrlsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapNonCommercialArgs = ReflectionHelper.args(nonCommercialUrls);
      Method wrapNonCommercial = ReflectionHelper.method(3039937888234785576L, key);
      Object wrappedNonCommercial;
      try {
        wrappedNonCommercial = wrapNonCommercial.invoke(null, wrapNonCommercialArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapNonCommercialArgs =
          ReflectionHelper.args((Function<LicenseUrls, String>) LicenseUrls::getNonCommercialTermsUrl);
      Method mapNonCommercial = ReflectionHelper.method(3040039385961665456L, key);
      Object mappedNonCommercial;
      try {
        mappedNonCommercial = mapNonCommercial.invoke(wrappedNonCommercial, mapNonCommercialArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nonCommercialFallbackArgs = ReflectionHelper.args("");
      Method nonCommercialOrElse = ReflectionHelper.method(3058325849797422159L, key);
      Object nonCommercialUrl;
      try {
        nonCommercialUrl = nonCommercialOrElse.invoke(mappedNonCommercial, nonCommercialFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nonCommercialLinkArgs = ReflectionHelper.args(nonCommercialLinkTarget,
          new LinkItem(nonCommercialText, icon, (String) nonCommercialUrl, linkKey), optionKey);
      Method setNonCommercialLink = ReflectionHelper.method(3071133384175459058L, key);
      try {
        setNonCommercialLink.invoke(this, nonCommercialLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Uses a fixed key instead of the constructor's key, so its lookups do not depend on the
   * instance key pair. The steps are: read two accepted states, pick the link list, persist the
   * non-commercial state, push one update, then start the apply and attach its callback while
   * holding the registry lock.
   */
  @Override
  public void loadAiTermsState() {
    try {
      long key = 32739695579684L;
      long readKey = key ^ 0x520afa4b12f5L;
      long updateKey = key ^ 0x5b6f679292b1L;
      long applyKey = key ^ 0x7bfec812674bL;
      List aiTermsLinks;
      // One reflective reader id is called twice, with different static fields and readKey. Each
      // result is unboxed as Boolean, so a null result throws NullPointerException.
      Object[] acceptedArgs = ReflectionHelper.args(ReflectionHelper.field(-3015458154302249179L, key).get(null), readKey);
      Method readAccepted = ReflectionHelper.method(-3407175053073605936L, key);
      Object aiTermsAccepted;
      try {
        aiTermsAccepted = readAccepted.invoke(this, acceptedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // If accepted, a static method builds the list from a decoded string; otherwise a
      // no-argument static method supplies it. The chosen list is what the service applies later.
      if ((Boolean) aiTermsAccepted) {
        Object[] linksArgs = ReflectionHelper.args(
            decodeString(-840158700 - -29117, -840158700 - -(char) -13613, (int) key));
        Method acceptedLinks = ReflectionHelper.method(-3410256440830553955L, key);
        try {
          aiTermsLinks = (List) acceptedLinks.invoke(null, linksArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method defaultLinks = ReflectionHelper.method(-3204499228033028780L, key);
        try {
          aiTermsLinks = (List) defaultLinks.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] nonCommercialArgs = ReflectionHelper.args(ReflectionHelper.field(-3015362815121272418L, key).get(null), readKey);
      Method readNonCommercial = ReflectionHelper.method(-3407175053073605936L, key);
      Object nonCommercialAccepted;
      try {
        nonCommercialAccepted = readNonCommercial.invoke(this, nonCommercialArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The non-commercial state is persisted before the asynchronous apply starts, so it is
      // stored even if that apply later fails.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) nonCommercialAccepted);

      // The value comes from a static no-argument method and is written with updateKey before the
      // lock is taken.
      Object updateTarget = ReflectionHelper.field(-3418024675746536483L, key).get(null);
      Object[] emptyArgs = ReflectionHelper.noArgs();
      Method updateValueSource = ReflectionHelper.method(-3415592244467558459L, key);
      Object updateValue;
      try {
        updateValue = updateValueSource.invoke(null, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(updateTarget, updateValue, updateKey);
      Method update = ReflectionHelper.method(-3453754352237682563L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Synchronizing on the registry read from a field of this serializes the apply call and the
      // callback registration with other code that locks the same instance. The lock is released
      // once the callback is registered, not when the work completes.
      synchronized ((ActionRegistry) ReflectionHelper.field(-3417806763410154862L, key).get(this)) {
        Object service = ReflectionHelper.field(-3015215616740741951L, key).get(this);
        // The apply call receives applyKey and the link list chosen above. Its return value is the
        // object on which the completion callback is registered.
        Object[] applyArgs = ReflectionHelper.args(applyKey, aiTermsLinks);
        Method apply = ReflectionHelper.method(-3015854034211942007L, key);
        Object pending;
        try {
          pending = apply.invoke(service, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Runs when the pending apply completes, receiving either a result or an error. It derives
        // all its keys from its own fixed callbackKey.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<ConsentUpdateResult, Throwable>) (result, error) -> {
          try {
            long callbackKey = 62229032964558L;
            long refreshKey = callbackKey ^ 0x235837cb015dL;
            // The split reverses the constructor's join. >>> 32 gives the upper half, and << 32
            // >>> 32 followed by the int cast gives the lower half; for example, 0x1FFFFFFFF
            // splits into 1 and -1.
            long refreshKeyHigh = refreshKey >>> 32;
            int refreshKeyLow = (int) (refreshKey << 32 >>> 32);
            long labelKey = callbackKey ^ 0x4c5e35f7833aL;
            long labelKeyHigh = labelKey >>> 32;
            int labelKeyLow = (int) (labelKey << 32 >>> 32);
            long setKey = callbackKey ^ 0x7e317919d15bL;
            long resetKey = callbackKey ^ 0x61c6cad74d73L;
            long errorKey = callbackKey ^ 0x1dae3bd67731L;
            int flag = FlowSwitch.secondary();
            // Flag non-zero and no error: refresh, update the label, store the converted result,
            // reset, and return. Flag non-zero with an error: store a converted null result, then
            // continue to the error step. Flag zero: go straight to the error step, whatever error
            // holds, null included.
            if (flag != 0) {
              if (error == null) {
                Object[] refreshArgs = ReflectionHelper.args(refreshKeyHigh, refreshKeyLow);
                Method refresh = ReflectionHelper.method(-7652729203622404770L, callbackKey);
                try {
                  refresh.invoke(null, refreshArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The label update gets both key halves and a static field value, and is invoked
                // on this.
                Object[] labelArgs = ReflectionHelper.args(labelKeyHigh, labelKeyLow,
                    ReflectionHelper.field(-7850037323549241533L, callbackKey).get(null));
                Method updateLabel = ReflectionHelper.method(-7822383093015194905L, callbackKey);
                try {
                  updateLabel.invoke(this, labelArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultTarget = ReflectionHelper.field(-7819768526938251209L, callbackKey).get(null);
                Object[] resultArgs = ReflectionHelper.args(result);
                Method convertResult = ReflectionHelper.method(-7819399920905104665L, callbackKey);
                Object resultValue;
                try {
                  resultValue = convertResult.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] setResultArgs = ReflectionHelper.args(resultTarget, resultValue, setKey);
                Method setResult = ReflectionHelper.method(-7783370343038409833L, callbackKey);
                try {
                  setResult.invoke(this, setResultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The reset targets the same static field that the error step writes to, passing
                // null. A success therefore clears what a failure would have set.
                Object[] resetArgs = ReflectionHelper.args(resetKey,
                    ReflectionHelper.field(-7821103411810718424L, callbackKey).get(null), null);
                Method reset = ReflectionHelper.method(-7822200248944942885L, callbackKey);
                try {
                  reset.invoke(this, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Returning here keeps the error step from running after a successful completion.
                return;
              }
              Object resultTarget = ReflectionHelper.field(-7819768526938251209L, callbackKey).get(null);
              Object[] resultArgs = ReflectionHelper.args((Object) null);
              Method convertResult = ReflectionHelper.method(-7819399920905104665L, callbackKey);
              Object resultValue;
              try {
                resultValue = convertResult.invoke(null, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] setResultArgs = ReflectionHelper.args(resultTarget, resultValue, setKey);
              Method setResult = ReflectionHelper.method(-7783370343038409833L, callbackKey);
              try {
                setResult.invoke(this, setResultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The error is converted by a static method using errorKey, then stored with setKey
            // through the same setter id used for results.
            Object errorTarget = ReflectionHelper.field(-7821103411810718424L, callbackKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(error, errorKey);
            Method convertError = ReflectionHelper.method(-7822303082669056292L, callbackKey);
            Object errorValue;
            try {
              errorValue = convertError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] setErrorArgs = ReflectionHelper.args(errorTarget, errorValue, setKey);
            Method setError = ReflectionHelper.method(-7783370343038409833L, callbackKey);
            try {
              setError.invoke(this, setErrorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrowUnchecked(t);
          }
        }, ReflectionHelper.field(-3017403486937894965L, key).get(this));
        Method whenComplete = ReflectionHelper.method(-3415438573632364443L, key);
        try {
          whenComplete.invoke(pending, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns the cached string for a slot, computing it on first request. The slot is (slotBits ^
   * salt ^ 0x71f1) & 0xffff and must fall inside the fourteen-entry table, or the array access
   * throws. The seed for the char keys is keyBits ^ salt.
   */
  private static String decodeString(int slotBits, int keyBits, int salt) {
    int slot = (slotBits ^ salt ^ 0x71f1) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The low byte of the first char picks an offset from this fixed table, and 255 falls to the
      // default case. That first char is then transformed along with the rest.
      int offset = switch (chars[0] & 0xff) {
        case 0 -> 133;
        case 1 -> 54;
        case 2 -> 134;
        case 3 -> 66;
        case 4 -> 92;
        case 5 -> 68;
        case 6 -> 215;
        case 7 -> 224;
        case 8 -> 161;
        case 9 -> 229;
        case 10 -> 70;
        case 11 -> 205;
        case 12 -> 19;
        case 13 -> 33;
        case 14 -> 18;
        case 15 -> 26;
        case 16 -> 125;
        case 17 -> 64;
        case 18 -> 80;
        case 19 -> 197;
        case 20 -> 8;
        case 21 -> 144;
        case 22 -> 223;
        case 23 -> 72;
        case 24 -> 199;
        case 25 -> 20;
        case 26 -> 81;
        case 27 -> 117;
        case 28 -> 235;
        case 29 -> 103;
        case 30 -> 208;
        case 31 -> 137;
        case 32 -> 239;
        case 33 -> 87;
        case 34 -> 238;
        case 35 -> 214;
        case 36 -> 142;
        case 37 -> 57;
        case 38 -> 104;
        case 39 -> 149;
        case 40 -> 23;
        case 41 -> 71;
        case 42 -> 157;
        case 43 -> 219;
        case 44 -> 21;
        case 45 -> 152;
        case 46 -> 22;
        case 47 -> 86;
        case 48 -> 246;
        case 49 -> 100;
        case 50 -> 6;
        case 51 -> 159;
        case 52 -> 124;
        case 53 -> 198;
        case 54 -> 91;
        case 55 -> 234;
        case 56 -> 153;
        case 57 -> 173;
        case 58 -> 150;
        case 59 -> 75;
        case 60 -> 37;
        case 61 -> 188;
        case 62 -> 110;
        case 63 -> 211;
        case 64 -> 53;
        case 65 -> 90;
        case 66 -> 164;
        case 67 -> 242;
        case 68 -> 212;
        case 69 -> 146;
        case 70 -> 43;
        case 71 -> 114;
        case 72 -> 58;
        case 73 -> 218;
        case 74 -> 99;
        case 75 -> 202;
        case 76 -> 118;
        case 77 -> 73;
        case 78 -> 24;
        case 79 -> 245;
        case 80 -> 227;
        case 81 -> 47;
        case 82 -> 41;
        case 83 -> 193;
        case 84 -> 123;
        case 85 -> 63;
        case 86 -> 244;
        case 87 -> 3;
        case 88 -> 147;
        case 89 -> 105;
        case 90 -> 95;
        case 91 -> 12;
        case 92 -> 151;
        case 93 -> 203;
        case 94 -> 222;
        case 95 -> 213;
        case 96 -> 162;
        case 97 -> 184;
        case 98 -> 177;
        case 99 -> 94;
        case 100 -> 248;
        case 101 -> 132;
        case 102 -> 44;
        case 103 -> 116;
        case 104 -> 182;
        case 105 -> 228;
        case 106 -> 1;
        case 107 -> 121;
        case 108 -> 108;
        case 109 -> 31;
        case 110 -> 128;
        case 111 -> 25;
        case 112 -> 15;
        case 113 -> 237;
        case 114 -> 29;
        case 115 -> 181;
        case 116 -> 187;
        case 117 -> 11;
        case 118 -> 160;
        case 119 -> 102;
        case 120 -> 207;
        case 121 -> 141;
        case 122 -> 183;
        case 123 -> 61;
        case 124 -> 107;
        case 125 -> 85;
        case 126 -> 216;
        case 127 -> 163;
        case 128 -> 191;
        case 129 -> 0;
        case 130 -> 156;
        case 131 -> 192;
        case 132 -> 190;
        case 133 -> 180;
        case 134 -> 119;
        case 135 -> 226;
        case 136 -> 138;
        case 137 -> 176;
        case 138 -> 55;
        case 139 -> 101;
        case 140 -> 69;
        case 141 -> 166;
        case 142 -> 77;
        case 143 -> 171;
        case 144 -> 62;
        case 145 -> 88;
        case 146 -> 196;
        case 147 -> 127;
        case 148 -> 232;
        case 149 -> 217;
        case 150 -> 255;
        case 151 -> 67;
        case 152 -> 168;
        case 153 -> 27;
        case 154 -> 48;
        case 155 -> 115;
        case 156 -> 82;
        case 157 -> 49;
        case 158 -> 179;
        case 159 -> 10;
        case 160 -> 221;
        case 161 -> 126;
        case 162 -> 7;
        case 163 -> 206;
        case 164 -> 129;
        case 165 -> 148;
        case 166 -> 139;
        case 167 -> 231;
        case 168 -> 225;
        case 169 -> 45;
        case 170 -> 167;
        case 171 -> 56;
        case 172 -> 178;
        case 173 -> 169;
        case 174 -> 241;
        case 175 -> 13;
        case 176 -> 189;
        case 177 -> 59;
        case 178 -> 96;
        case 179 -> 195;
        case 180 -> 50;
        case 181 -> 249;
        case 182 -> 210;
        case 183 -> 93;
        case 184 -> 233;
        case 185 -> 97;
        case 186 -> 194;
        case 187 -> 158;
        case 188 -> 65;
        case 189 -> 113;
        case 190 -> 52;
        case 191 -> 17;
        case 192 -> 135;
        case 193 -> 35;
        case 194 -> 253;
        case 195 -> 230;
        case 196 -> 220;
        case 197 -> 16;
        case 198 -> 109;
        case 199 -> 5;
        case 200 -> 143;
        case 201 -> 40;
        case 202 -> 60;
        case 203 -> 74;
        case 204 -> 34;
        case 205 -> 250;
        case 206 -> 79;
        case 207 -> 251;
        case 208 -> 186;
        case 209 -> 170;
        case 210 -> 46;
        case 211 -> 4;
        case 212 -> 154;
        case 213 -> 14;
        case 214 -> 155;
        case 215 -> 240;
        case 216 -> 42;
        case 217 -> 78;
        case 218 -> 145;
        case 219 -> 247;
        case 220 -> 175;
        case 221 -> 236;
        case 222 -> 30;
        case 223 -> 185;
        case 224 -> 243;
        case 225 -> 76;
        case 226 -> 9;
        case 227 -> 98;
        case 228 -> 136;
        case 229 -> 39;
        case 230 -> 174;
        case 231 -> 89;
        case 232 -> 106;
        case 233 -> 32;
        case 234 -> 122;
        case 235 -> 254;
        case 236 -> 130;
        case 237 -> 51;
        case 238 -> 172;
        case 239 -> 204;
        case 240 -> 209;
        case 241 -> 111;
        case 242 -> 201;
        case 243 -> 36;
        case 244 -> 120;
        case 245 -> 38;
        case 246 -> 84;
        case 247 -> 83;
        case 248 -> 112;
        case 249 -> 2;
        case 250 -> 131;
        case 251 -> 165;
        case 252 -> 252;
        case 253 -> 140;
        case 254 -> 28;
        default -> 200;
      };
      int seed = keyBits ^ salt;
      // The even-position key is the seed's low byte minus the offset, and the odd-position key is
      // the seed's second byte minus the offset, each wrapped into 0 to 255. For example, a low
      // byte of 10 with offset 20 gives -10, which wraps to 246.
      int evenKey = (seed & 0xff) - offset;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((seed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) oddKey += 256;
      // Each char is XORed with the key for its parity. That key is then rotated right by 3 within
      // 8 bits and mixed with the char just produced, so every output depends on all earlier
      // outputs of the same parity. For example, key 1 rotates to 32.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The computed string is interned and cached, so later calls for this slot skip the
      // transformation.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The cast to T is unchecked and erased, so any Throwable, checked ones included, is thrown as
   * itself. The RuntimeException return type lets callers write throw rethrowUnchecked(t), which
   * tells the compiler that path ends; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable handler) throws T {
    throw (T) handler;
  }
}
