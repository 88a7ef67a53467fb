/*
 * Builds a consent dialog panel for non-commercial AI terms and records what the user accepts. The
 * constructor passes id-derived keys to the superclass and to a new ConsentMessages, stores that
 * object in a field, and runs an init method. showLicenseLinks turns one long key into sub-keys,
 * then registers captioned link items and boolean or null values for several options through one
 * shared setter. acceptTerms reads two responses, stores the terms-accepted state, and sets a
 * consent state. Then, while holding a lock on a Binding, it submits the selected options and
 * attaches a callback that records the result or the error. Almost every field and method is
 * reached through ReflectionHelper lookups keyed by long constants, and string literals come from
 * decodeString over a table that the static initializer fills.
 */
package com.intellij.ide.about;

import com.intellij.agreement.model.ConsentResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActivationClient;
import com.intellij.ide.licensing.ActivationHost;
import com.intellij.ide.dialogs.Binding;
import com.intellij.ide.dialogs.ConsentMessages;
import com.intellij.ide.dialogs.NoticeText;
import com.intellij.ide.dialogs.Options;
import com.intellij.ide.consent.ConsentDialogHost;
import com.intellij.ide.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractDialogPanel, which receives an id-derived key, and implements ConsentAcceptor
 * through acceptTerms. Fields and methods are resolved through ReflectionHelper using a constant
 * plus a key, so a member reached that way may not match any name written in this class.
 */
public final class NonCommercialAiTermsDialog extends AbstractDialogPanel implements ConsentAcceptor {
  /**
   * Assigned once in the constructor, before the reflective init call runs.
   */
  private final @NotNull Executor executor;
  private @NotNull ConsentMessages termsState;
  /**
   * Filled by the static initializer with fourteen raw entries; decodeString reads the slot it
   * computes from its arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings and of the same length fourteen; a slot stays null until
   * decodeString first decodes it, then holds the interned result.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
      // Receives entries in the order chunks are read, with count as the next free slot, first
      // from one packed source and then from a second.
      String[] strings = new String[14];
      int count = 0;
      // packed is the source currently being walked and packedLength bounds that walk; both are
      // replaced when the walk moves to the second source.
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk. After each chunk, the length of the next one is read from the
      // character that follows it, and the offset increment at the top of the loop then skips that
      // length character.
      char chunkLength = '%';
      // Starts at -1 so the increment at the top of the loop lands on index 0 for the first chunk.
      int offset = -1;
      // Each continue of this label starts a new chunk of the first source with xorKey reset to
      // 34; break outer ends the whole initializer.
      outer:
      while (true) {
          // The first source is transformed with key 34 and the second with key 13, as set further
          // down before pass becomes 0.
          int xorKey = 34;
          offset++;
          String chunk = packed.substring(offset, offset + chunkLength);
          // pass -1 means the chunk belongs to the first source and 0 means the second; the switch
          // below uses it to decide what to do after a chunk is stored.
          int pass = -1;
          while (true) {
              int currentPass = pass;
              char[] chars = chunk.toCharArray();
              int length = chars.length;
              int position = 0;
              int key = xorKey;
              // With more than one character, the end check runs before the first transform. A
              // one-character chunk goes straight to the transform and is then found complete.
              // Either way, each character is transformed once before the chunk is stored.
              boolean checkDone = length > 1;
              while (true) {
                  if (checkDone) {
                      if (length <= position) {
                          // Interning lets equal decoded entries share one String instance.
                          String decoded = new String(chars).intern();
                          switch (currentPass) {
                              // Second source: store the entry, and if characters remain, read the
                              // next chunk length and return to the chunk setup below with pass
                              // still 0.
                              case 0:
                                  strings[count++] = decoded;
                                  // offset moves past the chunk just read, so it points at the
                                  // next chunk's length character; reaching packedLength means
                                  // this source is used up.
                                  if ((offset += chunkLength) < packedLength) {
                                      chunkLength = packed.charAt(offset);
                                      break;
                                  }
                                  // Only once the second source is used up are both static arrays
                                  // assigned, so decodedStrings gets its fourteen empty slots only
                                  // after every entry is in place.
                                  encodedStrings = strings;
                                  decodedStrings = new String[14];
                                  break outer;
                              // First source: store the entry and either start its next chunk or
                              // switch over to the second source.
                              default:
                                  strings[count++] = decoded;
                                  if ((offset += chunkLength) < packedLength) {
                                      chunkLength = packed.charAt(offset);
                                      continue outer;
                                  }
                                  packed = "";
                                  packedLength = "".length();
                                  chunkLength = '\u0019';
                                  offset = -1;
                                  break;
                          }
                          // Sets up the next chunk of the second source with key 13. Breaking out
                          // with pass 0 makes the middle loop treat that chunk as part of the
                          // second source.
                          xorKey = 13;
                          offset++;
                          chunk = packed.substring(offset, offset + chunkLength);
                          pass = 0;
                          break;
                      }
                      // Clearing checkDone sends control to the transform step for the character
                      // at position.
                      checkDone = false;
                      continue;
                  }
                  int current = key;
                  char[] target = chars;
                  int at = position;
                  while (true) {
                      char c = target[at];
                      int mask;
                      // The mask repeats every seven positions, so position 8 uses the same mask
                      // as position 1.
                      switch (position % 7) {
                          case 0:
                              mask = 62;
                              break;
                          case 1:
                              mask = 70;
                              break;
                          case 2:
                              mask = 73;
                              break;
                          case 3:
                              mask = 20;
                              break;
                          case 4:
                              mask = 62;
                              break;
                          case 5:
                              mask = 10;
                              break;
                          default:
                              mask = 100;
                              break;
                      }
                      // Each character is XORed with the source key combined with the position
                      // mask, in place in chars.
                      target[at] = (char) (c ^ (current ^ mask));
                      position++;
                      // Setting checkDone hands control back to the end-of-chunk check after each
                      // character.
                      if (key != 0) {
                          checkDone = true;
                          break;
                      }
                      current = key;
                      target = chars;
                      at = key;
                  }
              }
          }
      }
  }

  /**
   * Construction order matters: the superclass first, then executor, then the ConsentMessages
   * field, and last the init method, which therefore sees all of them set.
   */
  public NonCommercialAiTermsDialog(
    final @NotNull ActivationHost activationHost,
    final @NotNull long id,
    final @NotNull ActivationClient activationClient,
    final @NotNull Binding binding,
    final @NotNull ConsentDialogHost host,
    final @NotNull Executor executor,
    final @NotNull Options options
  ) {
    // The superclass gets id XORed with a fixed constant rather than id itself; every key in this
    // constructor is derived from id in the same way.
    super(activationHost, id ^ 0x6820faa9874L, activationClient, binding, host, options);
    try {
      this.executor = executor;
      // Gets its own id-derived key and shares host, binding and activationClient with the
      // superclass.
      ConsentMessages messages = new ConsentMessages(id ^ 0x59dfe2520d68L, host, binding, activationClient);
      // ReflectionHelper.field resolves a Field from a constant and id; set writes messages into
      // that field on this instance.
      ReflectionHelper.field(6831561018626190850L, id).set(this, messages);
      // The argument array for the init call is built from another id-derived key.
      Object[] initArguments = ReflectionHelper.args(id ^ 0x771f13ba481L);
      Method initMethod = ReflectionHelper.method(6830055815488814944L, id);
      try {
        // The init method runs on this instance only after the field above has been written.
        initMethod.invoke(this, initArguments);
      }
      catch (InvocationTargetException e) {
        // Method.invoke wraps anything the target throws in InvocationTargetException;
        // getTargetException recovers the original, so callers see the real exception and not the
        // reflective wrapper.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the constructor unwrapped through rethrow; writing
      // throw in front only tells the compiler that this path does not complete.
      throw rethrow(thrown);
    }
  }

  /**
   * Registers option values on this panel in a fixed order: terms link, a false flag, notice link,
   * agreement option false, another option null, and then, depending on a gate, the agreement
   * option true and an agreement link. Each registration goes through the same instance method,
   * resolved from the constant -253942601827338668L, with optionKey, an option read from a static
   * field, and a value.
   */
  private void showLicenseLinks(final long key) {
    try {
      // Four sub-keys come from key by XOR: messageKey for caption lookups, linkKey for every
      // LinkItem, optionKey for every option registration, and noticeKey for the notice fetches.
      long messageKey = key ^ 0x4055f7abdc90L;
      long linkKey = key ^ 0x54347ea88310L;
      long optionKey = key ^ 0x1c837cbf1c2dL;
      long noticeKey = key ^ 0x52b06f11fe8cL;
      // noticeKey is split into its upper 32 bits, then bits 16 to 31, then the lowest 16 bits.
      // For noticeKey 0x123456789ABC the parts are 0x1234, 0x5678 and 0x9ABC. The last part is
      // cast to short at the call, which makes it -25924.
      int noticeHigh = (int) (noticeKey >>> 32);
      int noticeMiddle = (int) (noticeKey << 32 >>> 48);
      int noticeLow = (int) (noticeKey << 48 >>> 48);
      // get(null) reads a static field; this option object is the target of the terms link
      // registered below.
      Object termsOption = ReflectionHelper.field(-410263300545487439L, key).get(null);
      // The caption lookup takes messageKey, a decoded string and an empty extra-argument array.
      // The four decodeString calls in this method pass consecutive indexKey values with the same
      // salt.
      Object[] termsCaptionArguments = ReflectionHelper.args(messageKey, decodeString(863095950 - 31398, -863095950 - -(char) -16626, (int) key), new Object[0]);
      // Invoked with a null receiver, so the resolved method is static; the same caption method
      // serves all three captions in this method.
      Method termsCaptionMethod = ReflectionHelper.method(-15359112813997787L, key);
      String termsCaption;
      try {
        termsCaption = (String) termsCaptionMethod.invoke(null, termsCaptionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A LinkItem pairs the looked-up caption and the external-link icon with linkKey and a
      // second decoded string as its target text.
      Object[] termsLinkArguments = ReflectionHelper.args(optionKey, termsOption,
              new LinkItem(termsCaption, AllIcons.Ide.External_link_arrow, linkKey,
              decodeString(863095950 - 31397, -863095950 - -(char) -31121, (int) key)));
      Method termsLinkMethod = ReflectionHelper.method(-253942601827338668L, key);
      try {
        termsLinkMethod.invoke(this, termsLinkArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same setter as the link registration, here writing Boolean false to another static
      // option field.
      Object[] termsFlagArguments = ReflectionHelper.args(optionKey, ReflectionHelper.field(-410211293534747728L, key).get(null), Boolean.valueOf(false));
      Method termsFlagMethod = ReflectionHelper.method(-253942601827338668L, key);
      try {
        termsFlagMethod.invoke(this, termsFlagArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once; it decides the agreement gate further down.
      int flag = ControlFlags.value();
      // The notices object comes from an instance field. The method called on it gets the three
      // parts of noticeKey and returns the object the following chain starts from.
      Object notices = ReflectionHelper.field(-218020832442998959L, key).get(this);
      Object[] noticeArguments = ReflectionHelper.args(noticeHigh, noticeMiddle, (short) noticeLow);
      Method noticeMethod = ReflectionHelper.method(-165556833206274270L, key);
      Object noticeList;
      try {
        noticeList = noticeMethod.invoke(notices, noticeArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This static call, then a call with NoticeText::getTermsText, then a call with an empty
      // string together produce termsText. The agreement section repeats the same chain with
      // getLicenseText.
      Object[] streamArguments = ReflectionHelper.args(noticeList);
      Method streamMethod = ReflectionHelper.method(-227782625208251873L, key);
      Object noticeStream;
      try {
        noticeStream = streamMethod.invoke(null, streamArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArguments = ReflectionHelper.args((Function<NoticeText, String>) NoticeText::getTermsText);
      Method mapMethod = ReflectionHelper.method(-227687229817403600L, key);
      Object termsTexts;
      try {
        termsTexts = mapMethod.invoke(noticeStream, mapArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArguments = ReflectionHelper.args("");
      Method joinMethod = ReflectionHelper.method(-245960919851215541L, key);
      Object joinedTerms;
      try {
        joinedTerms = joinMethod.invoke(termsTexts, joinArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result of the final call is cast straight to String, so that call must return one.
      String termsText = (String) joinedTerms;
      // Target option for the second link, which carries termsText as its text instead of a
      // decoded string.
      Object noticeOption = ReflectionHelper.field(-410119675197611042L, key).get(null);
      Object[] noticeCaptionArguments = ReflectionHelper.args(messageKey, decodeString(863095950 - 31396, 863095950 - (char) -17506, (int) key), new Object[0]);
      Method noticeCaptionMethod = ReflectionHelper.method(-15359112813997787L, key);
      String noticeCaption;
      try {
        noticeCaption = (String) noticeCaptionMethod.invoke(null, noticeCaptionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noticeLinkArguments = ReflectionHelper.args(optionKey, noticeOption, new LinkItem(noticeCaption, AllIcons.Ide.External_link_arrow, linkKey, termsText));
      Method noticeLinkMethod = ReflectionHelper.method(-253942601827338668L, key);
      try {
        noticeLinkMethod.invoke(this, noticeLinkArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This option is set to false here. The gate below may set it back to true before the
      // agreement link is added.
      Object[] agreementFlagArguments = ReflectionHelper.args(optionKey, ReflectionHelper.field(-410097686646220895L, key).get(null), Boolean.valueOf(false));
      Method agreementFlagMethod = ReflectionHelper.method(-253942601827338668L, key);
      try {
        agreementFlagMethod.invoke(this, agreementFlagArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Leaving this block by break skips the enable step but still adds the agreement link below.
      // return skips both.
      agreement:
      {
        try {
          // Clears, to null, the option that the agreement link is later registered on.
          Object[] clearArguments = ReflectionHelper.args(optionKey, ReflectionHelper.field(-410032565641975147L, key).get(null), null);
          Method clearMethod = ReflectionHelper.method(-253942601827338668L, key);
          try {
            clearMethod.invoke(this, clearArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Worked cases. With key positive and flag nonzero, the enable step is skipped but the
          // link is added. With key positive and flag zero, the outcome depends on
          // isNonCommercialAiLicenseAvailable: false returns at once, true enables the option and
          // adds the link. With key zero or negative, flag alone decides: zero returns, nonzero
          // enables and adds the link.
          int licenseAgreementPageFound = flag;
          if (key > 0L) {
            if (licenseAgreementPageFound != 0) {
              break agreement;
            }
            // Only reached when key is positive and flag is zero; the boolean becomes 1 or 0 so
            // the test below can treat both paths alike.
            licenseAgreementPageFound = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
          }
          if (licenseAgreementPageFound == 0) {
            return;
          }
          // Writes true to the same static option field that was set to false before the gate.
          Object[] enableArguments = ReflectionHelper.args(optionKey, ReflectionHelper.field(-410097686646220895L, key).get(null), Boolean.valueOf(true));
          Method enableMethod = ReflectionHelper.method(-253942601827338668L, key);
          try {
            enableMethod.invoke(this, enableArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          // unwrap hands back the same exception object, so the IllegalArgumentException leaves
          // this block unchanged before the outer handler sends it through rethrow.
          throw unwrap(e);
        }
      }
      // The same option field that was cleared to null inside the gate; it now gets the agreement
      // link.
      Object agreementOption = ReflectionHelper.field(-410032565641975147L, key).get(null);
      // The fourth decoded string gives the agreement caption, looked up through the same static
      // method as the other two captions.
      Object[] agreementCaptionArguments = ReflectionHelper.args(messageKey, decodeString(863095950 - 31395, -863095950 - -(char) -28152, (int) key), new Object[0]);
      Method agreementCaptionMethod = ReflectionHelper.method(-15359112813997787L, key);
      String agreementCaption;
      try {
        agreementCaption = (String) agreementCaptionMethod.invoke(null, agreementCaptionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Fetches notices again with the same three key parts rather than reusing noticeList from
      // the terms section.
      Object agreementNotices = ReflectionHelper.field(-218020832442998959L, key).get(this);
      Object[] agreementNoticeArguments = ReflectionHelper.args(noticeHigh, noticeMiddle, (short) noticeLow);
      Method agreementNoticeMethod = ReflectionHelper.method(-165556833206274270L, key);
      Object agreementNoticeList;
      try {
        agreementNoticeList = agreementNoticeMethod.invoke(agreementNotices, agreementNoticeArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] agreementStreamArguments = ReflectionHelper.args(agreementNoticeList);
      Method agreementStreamMethod = ReflectionHelper.method(-227782625208251873L, key);
      Object agreementStream;
      try {
        agreementStream = agreementStreamMethod.invoke(null, agreementStreamArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each notice to its license text; the terms section used its terms text.
      Object[] agreementMapArguments = ReflectionHelper.args((Function<NoticeText, String>) NoticeText::getLicenseText);
      Method agreementMapMethod = ReflectionHelper.method(-227687229817403600L, key);
      Object licenseTexts;
      try {
        licenseTexts = agreementMapMethod.invoke(agreementStream, agreementMapArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] agreementJoinArguments = ReflectionHelper.args("");
      Method agreementJoinMethod = ReflectionHelper.method(-245960919851215541L, key);
      Object joinedLicense;
      try {
        joinedLicense = agreementJoinMethod.invoke(licenseTexts, agreementJoinArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The agreement link's text is the joined license text, cast to String.
      Object[] agreementLinkArguments = ReflectionHelper.args(optionKey, agreementOption, new LinkItem(agreementCaption, icon, linkKey, (String) joinedLicense));
      Method agreementLinkMethod = ReflectionHelper.method(-253942601827338668L, key);
      try {
        agreementLinkMethod.invoke(this, agreementLinkArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes its working keys from a fixed constant rather than an argument, so each call uses the
   * same keys and decodes the same table slot. It runs in order: choose the selected options,
   * store the terms-accepted state, set a consent state, then submit the options and attach a
   * completion callback while holding the Binding lock.
   */
  @Override
  public void acceptTerms() {
    try {
      long key = 115838224912380L;
      // Derived by XOR from key: responseKey for the two response reads, consentStateKey for the
      // state update, and optionsKey for submitting the options.
      long responseKey = key ^ 0x7041779d3eeeL;
      long consentStateKey = key ^ 0x51d9000ead9dL;
      long optionsKey = key ^ 0x67906db67bcfL;
      List selectedOptions;
      // selectedOptions is assigned on exactly one path: the conditional list when the first
      // response is true, otherwise the list from the no-argument static method after this block.
      select:
      {
        try {
          // Asks this panel, through an instance method, for the response to a static option; the
          // result is cast to Boolean.
          Object[] responseArguments = ReflectionHelper.args(responseKey, ReflectionHelper.field(5476076267288900096L, key).get(null));
          Method responseMethod = ReflectionHelper.method(5579800866261206809L, key);
          Object accepted;
          try {
            accepted = responseMethod.invoke(this, responseArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unboxing means a null response throws NullPointerException here instead of counting as
          // false.
          if ((Boolean) accepted) {
            // The selected list comes from a static method that takes a single decoded string.
            Object[] conditionArguments = ReflectionHelper.args(decodeString(1338093630 - (char) -12318, -1337962560 + -(char) -1350, (int) key));
            Method conditionMethod = ReflectionHelper.method(5581161867515506981L, key);
            try {
              selectedOptions = (List) conditionMethod.invoke(null, conditionArguments);
              // Skips the fallback below, so the two list sources never both run.
              break select;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        // Reached when the response is false; a static method with no arguments supplies the list.
        Object[] emptyArguments = ReflectionHelper.noArgs();
        Method emptyMethod = ReflectionHelper.method(5647475743866063838L, key);
        try {
          selectedOptions = (List) emptyMethod.invoke(null, emptyArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The same response method, asked about a different option; its Boolean is what gets stored
      // as the accepted state.
      Object[] termsResponseArguments = ReflectionHelper.args(responseKey, ReflectionHelper.field(5476173779452274193L, key).get(null));
      Method termsResponseMethod = ReflectionHelper.method(5579800866261206809L, key);
      Object termsAccepted;
      try {
        termsAccepted = termsResponseMethod.invoke(this, termsResponseArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stores the result of the second response read; the first read only chose which list to
      // submit.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) termsAccepted);
      // The consent state option is a static field, and its value comes from a static no-argument
      // method; both are passed with consentStateKey to an instance setter.
      Object consentState = ReflectionHelper.field(5568743222124668859L, key).get(null);
      Object[] stateValueArguments = ReflectionHelper.noArgs();
      Method stateValueMethod = ReflectionHelper.method(5566803734706867264L, key);
      Object stateValue;
      try {
        stateValue = stateValueMethod.invoke(null, stateValueArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setStateArguments = ReflectionHelper.args(consentStateKey, consentState, stateValue);
      Method setStateMethod = ReflectionHelper.method(5605184757648295908L, key);
      try {
        setStateMethod.invoke(this, setStateArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locks on the Binding held in a field of this. The lock covers submitting the options and
      // attaching the callback. The callback runs under it only if pending invokes it during
      // registration.
      synchronized ((Binding) ReflectionHelper.field(5569020275366309601L, key).get(this)) {
        // The options are handed, with optionsKey, to an object read from a field of this; the
        // call returns pending, and the callback is attached to it.
        Object permittedOptions = ReflectionHelper.field(5476340479355566899L, key).get(this);
        Object[] addArguments = ReflectionHelper.args(optionsKey, selectedOptions);
        Method addMethod = ReflectionHelper.method(5475541896169846914L, key);
        Object pending;
        try {
          pending = addMethod.invoke(permittedOptions, addArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives the result and the error. It is passed together with a value read
        // from another field of this, which the registration method receives as its second
        // argument.
        Object[] completionArguments = ReflectionHelper.args((BiConsumer<ConsentResult, Throwable>) (result, error) -> {
          try {
            // Fixed key for the callback, split like the keys in showLicenseLinks: the same shifts
            // divide noticeKey into 32-, 16- and 16-bit parts.
            long callbackKey = 138425408583298L;
            long resetKey = callbackKey ^ 0x2a0d65231546L;
            long noticeKey = callbackKey ^ 0x113661c17cbbL;
            int noticeHigh = (int) (noticeKey >>> 32);
            int noticeMiddle = (int) (noticeKey << 32 >>> 48);
            int noticeLow = (int) (noticeKey << 48 >>> 48);
            long callbackStateKey = callbackKey ^ 0x45661d7f94e3L;
            long callbackOptionKey = callbackKey ^ 0x2be394440db6L;
            long errorKey = callbackKey ^ 0x3a007eada876L;
            // Read when the callback runs, not when it is registered.
            int flag = ControlFlags.value();
            handleResult:
            {
              try {
                handleFailure:
                {
                  // A nonzero flag skips the result and failure handling and goes straight to the
                  // error-recording step at the end.
                  if (flag != 0) {
                    break handleResult;
                  }
                  // A non-null error takes the failure path, which records an empty converted
                  // result and then also runs the error-recording step.
                  if (error != null) {
                    break handleFailure;
                  }
                  // Success path: a static reset with resetKey, a notice call on this with a
                  // static field and the three key parts, then recording the converted result.
                  Object[] resetArguments = ReflectionHelper.args(resetKey);
                  Method resetMethod = ReflectionHelper.method(8251605425392533547L, callbackKey);
                  try {
                    resetMethod.invoke(null, resetArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] noticeArguments = ReflectionHelper.args(ReflectionHelper.field(8377432180262632791L, callbackKey).get(null), noticeHigh, noticeMiddle,
                          (short) noticeLow);
                  Method noticeMethod = ReflectionHelper.method(8375958512061267967L, callbackKey);
                  try {
                    noticeMethod.invoke(this, noticeArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Success and failure record into the same static state field through the same
                  // setter, 8410341917253877402L; failure converts null instead of the result.
                  Object resultState = ReflectionHelper.field(8373936408316600005L, callbackKey).get(null);
                  Object[] convertArguments = ReflectionHelper.args(result);
                  Method convertMethod = ReflectionHelper.method(8374419920844687147L, callbackKey);
                  Object converted;
                  try {
                    converted = convertMethod.invoke(null, convertArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] resultArguments = ReflectionHelper.args(callbackStateKey, resultState, converted);
                  Method resultMethod = ReflectionHelper.method(8410341917253877402L, callbackKey);
                  try {
                    resultMethod.invoke(this, resultArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // On success, the option that the error step writes is cleared to null, so a
                  // success leaves no error value in it.
                  Object[] clearArguments = ReflectionHelper.args(callbackOptionKey, ReflectionHelper.field(8374955168895620726L, callbackKey).get(null), null);
                  Method clearMethod = ReflectionHelper.method(8376093366561762595L, callbackKey);
                  try {
                    clearMethod.invoke(this, clearArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // flag is still zero on this path, so the callback returns here and the error
                  // step is not run after a success.
                  if (flag != 0) {
                    break handleFailure;
                  }
                  return;
                }
                Object failedState = ReflectionHelper.field(8373936408316600005L, callbackKey).get(null);
                // The conversion method is given null here, so it must accept a null result.
                Object[] emptyConvertArguments = ReflectionHelper.args(null);
                Method emptyConvertMethod = ReflectionHelper.method(8374419920844687147L, callbackKey);
                Object emptyConverted;
                try {
                  emptyConverted = emptyConvertMethod.invoke(null, emptyConvertArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] failedArguments = ReflectionHelper.args(callbackStateKey, failedState, emptyConverted);
                Method failedMethod = ReflectionHelper.method(8410341917253877402L, callbackKey);
                try {
                  failedMethod.invoke(this, failedArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                throw unwrap(e);
              }
            }
            // Writes a description of the error into the option that the success path clears. When
            // this step is reached through a nonzero flag, error may be null and is passed as it
            // is.
            Object errorOption = ReflectionHelper.field(8374955168895620726L, callbackKey).get(null);
            Object[] describeArguments = ReflectionHelper.args(errorKey, error);
            Method describeMethod = ReflectionHelper.method(8375855111091640268L, callbackKey);
            Object description;
            try {
              description = describeMethod.invoke(null, describeArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArguments = ReflectionHelper.args(callbackStateKey, errorOption, description);
            Method errorMethod = ReflectionHelper.method(8410341917253877402L, callbackKey);
            try {
              errorMethod.invoke(this, errorArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            // BiConsumer.accept declares no checked exceptions; rethrow lets any Throwable from
            // the reflective calls leave the callback anyway.
            throw rethrow(thrown);
          }
        }, ReflectionHelper.field(5476301075176349892L, key).get(this));
        Method completionMethod = ReflectionHelper.method(5567011913232543589L, key);
        try {
          // Registers the callback and the second value on pending through a method resolved at
          // runtime.
          completionMethod.invoke(pending, completionArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      // As in the constructor, any Throwable from this method reaches the caller unwrapped and
      // undeclared.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; throw unwrap(e) therefore throws the very same exception
   * object.
   */
  private static IllegalArgumentException unwrap(final IllegalArgumentException evaluationException) {
    return evaluationException;
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String decodeString(final int indexKey, final int cipherKey, final int salt) {
    // Only the low 16 bits of indexKey ^ salt decide the slot, and the result must fall in 0 to
    // 13, the table size. For example, if those low bits are 0xafa7, the slot is 0xafa7 ^ 0xafa4 =
    // 3.
    int k = (indexKey ^ salt ^ 0xffffafa4) & 0xffff;
      // A filled slot is returned as it is, so later calls for the same slot get the cached string
      // whatever cipherKey they pass.
      if (decodedStrings[k] == null) {
          // Works on a copy of the raw entry, so encodedStrings keeps its original content.
          char[] message = encodedStrings[k].toCharArray();
          int i4;
          // The low byte of the first character picks a seed from a fixed 256-way table. That
          // first character is itself decoded by the loop below as well.
          switch (message[0] & 0xff) {
              case 0:
                  i4 = 156;
                  break;
              case 1:
                  i4 = 79;
                  break;
              case 2:
                  i4 = 148;
                  break;
              case 3:
                  i4 = 83;
                  break;
              case 4:
                  i4 = 232;
                  break;
              case 5:
                  i4 = 231;
                  break;
              case 6:
                  i4 = 247;
                  break;
              case 7:
                  i4 = 35;
                  break;
              case 8:
                  i4 = 228;
                  break;
              case 9:
                  i4 = 50;
                  break;
              case 10:
                  i4 = 220;
                  break;
              case 11:
                  i4 = 215;
                  break;
              case 12:
                  i4 = 28;
                  break;
              case 13:
                  i4 = 64;
                  break;
              case 14:
                  i4 = 44;
                  break;
              case 15:
                  i4 = 113;
                  break;
              case 16:
                  i4 = 183;
                  break;
              case 17:
                  i4 = 86;
                  break;
              case 18:
                  i4 = 27;
                  break;
              case 19:
                  i4 = 45;
                  break;
              case 20:
                  i4 = 104;
                  break;
              case 21:
                  i4 = 186;
                  break;
              case 22:
                  i4 = 243;
                  break;
              case 23:
                  i4 = 175;
                  break;
              case 24:
                  i4 = 11;
                  break;
              case 25:
                  i4 = 32;
                  break;
              case 26:
                  i4 = 141;
                  break;
              case 27:
                  i4 = 189;
                  break;
              case 28:
                  i4 = 114;
                  break;
              case 29:
                  i4 = 207;
                  break;
              case 30:
                  i4 = 182;
                  break;
              case 31:
                  i4 = 142;
                  break;
              case 32:
                  i4 = 169;
                  break;
              case 33:
                  i4 = 125;
                  break;
              case 34:
                  i4 = 137;
                  break;
              case 35:
                  i4 = 242;
                  break;
              case 36:
                  i4 = 158;
                  break;
              case 37:
                  i4 = 122;
                  break;
              case 38:
                  i4 = 238;
                  break;
              case 39:
                  i4 = 37;
                  break;
              case 40:
                  i4 = 73;
                  break;
              case 41:
                  i4 = 168;
                  break;
              case 42:
                  i4 = 152;
                  break;
              case 43:
                  i4 = 250;
                  break;
              case 44:
                  i4 = 202;
                  break;
              case 45:
                  i4 = 5;
                  break;
              case 46:
                  i4 = 150;
                  break;
              case 47:
                  i4 = 139;
                  break;
              case 48:
                  i4 = 184;
                  break;
              case 49:
                  i4 = 191;
                  break;
              case 50:
                  i4 = 251;
                  break;
              case 51:
                  i4 = 21;
                  break;
              case 52:
                  i4 = 119;
                  break;
              case 53:
                  i4 = 26;
                  break;
              case 54:
                  i4 = 43;
                  break;
              case 55:
                  i4 = 111;
                  break;
              case 56:
                  i4 = 88;
                  break;
              case 57:
                  i4 = 55;
                  break;
              case 58:
                  i4 = 95;
                  break;
              case 59:
                  i4 = 49;
                  break;
              case 60:
                  i4 = 130;
                  break;
              case 61:
                  i4 = 190;
                  break;
              case 62:
                  i4 = 31;
                  break;
              case 63:
                  i4 = 161;
                  break;
              case 64:
                  i4 = 47;
                  break;
              case 65:
                  i4 = 109;
                  break;
              case 66:
                  i4 = 192;
                  break;
              case 67:
                  i4 = 123;
                  break;
              case 68:
                  i4 = 8;
                  break;
              case 69:
                  i4 = 153;
                  break;
              case 70:
                  i4 = 195;
                  break;
              case 71:
                  i4 = 115;
                  break;
              case 72:
                  i4 = 103;
                  break;
              case 73:
                  i4 = 249;
                  break;
              case 74:
                  i4 = 246;
                  break;
              case 75:
                  i4 = 20;
                  break;
              case 76:
                  i4 = 108;
                  break;
              case 77:
                  i4 = 217;
                  break;
              case 78:
                  i4 = 221;
                  break;
              case 79:
                  i4 = 208;
                  break;
              case 80:
                  i4 = 230;
                  break;
              case 81:
                  i4 = 67;
                  break;
              case 82:
                  i4 = 140;
                  break;
              case 83:
                  i4 = 235;
                  break;
              case 84:
                  i4 = 225;
                  break;
              case 85:
                  i4 = 36;
                  break;
              case 86:
                  i4 = 234;
                  break;
              case 87:
                  i4 = 147;
                  break;
              case 88:
                  i4 = 138;
                  break;
              case 89:
                  i4 = 112;
                  break;
              case 90:
                  i4 = 165;
                  break;
              case 91:
                  i4 = 76;
                  break;
              case 92:
                  i4 = 179;
                  break;
              case 93:
                  i4 = 218;
                  break;
              case 94:
                  i4 = 63;
                  break;
              case 95:
                  i4 = 187;
                  break;
              case 96:
                  i4 = 160;
                  break;
              case 97:
                  i4 = 107;
                  break;
              case 98:
                  i4 = 56;
                  break;
              case 99:
                  i4 = 245;
                  break;
              case 100:
                  i4 = 61;
                  break;
              case 101:
                  i4 = 52;
                  break;
              case 102:
                  i4 = 101;
                  break;
              case 103:
                  i4 = 170;
                  break;
              case 104:
                  i4 = 224;
                  break;
              case 105:
                  i4 = 16;
                  break;
              case 106:
                  i4 = 24;
                  break;
              case 107:
                  i4 = 248;
                  break;
              case 108:
                  i4 = 133;
                  break;
              case 109:
                  i4 = 193;
                  break;
              case 110:
                  i4 = 12;
                  break;
              case 111:
                  i4 = 129;
                  break;
              case 112:
                  i4 = 34;
                  break;
              case 113:
                  i4 = 223;
                  break;
              case 114:
                  i4 = 102;
                  break;
              case 115:
                  i4 = 93;
                  break;
              case 116:
                  i4 = 199;
                  break;
              case 117:
                  i4 = 48;
                  break;
              case 118:
                  i4 = 219;
                  break;
              case 119:
                  i4 = 127;
                  break;
              case 120:
                  i4 = 80;
                  break;
              case 121:
                  i4 = 90;
                  break;
              case 122:
                  i4 = 91;
                  break;
              case 123:
                  i4 = 22;
                  break;
              case 124:
                  i4 = 172;
                  break;
              case 125:
                  i4 = 236;
                  break;
              case 126:
                  i4 = 10;
                  break;
              case 127:
                  i4 = 70;
                  break;
              case 128:
                  i4 = 135;
                  break;
              case 129:
                  i4 = 136;
                  break;
              case 130:
                  i4 = 77;
                  break;
              case 131:
                  i4 = 25;
                  break;
              case 132:
                  i4 = 188;
                  break;
              case 133:
                  i4 = 209;
                  break;
              case 134:
                  i4 = 19;
                  break;
              case 135:
                  i4 = 15;
                  break;
              case 136:
                  i4 = 200;
                  break;
              case 137:
                  i4 = 163;
                  break;
              case 138:
                  i4 = 96;
                  break;
              case 139:
                  i4 = 78;
                  break;
              case 140:
                  i4 = 14;
                  break;
              case 141:
                  i4 = 3;
                  break;
              case 142:
                  i4 = 241;
                  break;
              case 143:
                  i4 = 210;
                  break;
              case 144:
                  i4 = 244;
                  break;
              case 145:
                  i4 = 128;
                  break;
              case 146:
                  i4 = 222;
                  break;
              case 147:
                  i4 = 85;
                  break;
              case 148:
                  i4 = 75;
                  break;
              case 149:
                  i4 = 176;
                  break;
              case 150:
                  i4 = 255;
                  break;
              case 151:
                  i4 = 213;
                  break;
              case 152:
                  i4 = 105;
                  break;
              case 153:
                  i4 = 57;
                  break;
              case 154:
                  i4 = 145;
                  break;
              case 155:
                  i4 = 99;
                  break;
              case 156:
                  i4 = 29;
                  break;
              case 157:
                  i4 = 216;
                  break;
              case 158:
                  i4 = 13;
                  break;
              case 159:
                  i4 = 253;
                  break;
              case 160:
                  i4 = 69;
                  break;
              case 161:
                  i4 = 214;
                  break;
              case 162:
                  i4 = 92;
                  break;
              case 163:
                  i4 = 40;
                  break;
              case 164:
                  i4 = 23;
                  break;
              case 165:
                  i4 = 151;
                  break;
              case 166:
                  i4 = 110;
                  break;
              case 167:
                  i4 = 126;
                  break;
              case 168:
                  i4 = 164;
                  break;
              case 169:
                  i4 = 211;
                  break;
              case 170:
                  i4 = 146;
                  break;
              case 171:
                  i4 = 60;
                  break;
              case 172:
                  i4 = 72;
                  break;
              case 173:
                  i4 = 177;
                  break;
              case 174:
                  i4 = 197;
                  break;
              case 175:
                  i4 = 71;
                  break;
              case 176:
                  i4 = 144;
                  break;
              case 177:
                  i4 = 42;
                  break;
              case 178:
                  i4 = 116;
                  break;
              case 179:
                  i4 = 41;
                  break;
              case 180:
                  i4 = 227;
                  break;
              case 181:
                  i4 = 106;
                  break;
              case 182:
                  i4 = 180;
                  break;
              case 183:
                  i4 = 65;
                  break;
              case 184:
                  i4 = 159;
                  break;
              case 185:
                  i4 = 118;
                  break;
              case 186:
                  i4 = 2;
                  break;
              case 187:
                  i4 = 194;
                  break;
              case 188:
                  i4 = 68;
                  break;
              case 189:
                  i4 = 178;
                  break;
              case 190:
                  i4 = 53;
                  break;
              case 191:
                  i4 = 4;
                  break;
              case 192:
                  i4 = 121;
                  break;
              case 193:
                  i4 = 89;
                  break;
              case 194:
                  i4 = 155;
                  break;
              case 195:
                  i4 = 9;
                  break;
              case 196:
                  i4 = 240;
                  break;
              case 197:
                  i4 = 134;
                  break;
              case 198:
                  i4 = 30;
                  break;
              case 199:
                  i4 = 66;
                  break;
              case 200:
                  i4 = 233;
                  break;
              case 201:
                  i4 = 185;
                  break;
              case 202:
                  i4 = 0;
                  break;
              case 203:
                  i4 = 46;
                  break;
              case 204:
                  i4 = 1;
                  break;
              case 205:
                  i4 = 198;
                  break;
              case 206:
                  i4 = 132;
                  break;
              case 207:
                  i4 = 181;
                  break;
              case 208:
                  i4 = 87;
                  break;
              case 209:
                  i4 = 84;
                  break;
              case 210:
                  i4 = 254;
                  break;
              case 211:
                  i4 = 154;
                  break;
              case 212:
                  i4 = 82;
                  break;
              case 213:
                  i4 = 17;
                  break;
              case 214:
                  i4 = 174;
                  break;
              case 215:
                  i4 = 203;
                  break;
              case 216:
                  i4 = 33;
                  break;
              case 217:
                  i4 = 171;
                  break;
              case 218:
                  i4 = 173;
                  break;
              case 219:
                  i4 = 94;
                  break;
              case 220:
                  i4 = 166;
                  break;
              case 221:
                  i4 = 206;
                  break;
              case 222:
                  i4 = 38;
                  break;
              case 223:
                  i4 = 252;
                  break;
              case 224:
                  i4 = 98;
                  break;
              case 225:
                  i4 = 124;
                  break;
              case 226:
                  i4 = 212;
                  break;
              case 227:
                  i4 = 120;
                  break;
              case 228:
                  i4 = 7;
                  break;
              case 229:
                  i4 = 131;
                  break;
              case 230:
                  i4 = 157;
                  break;
              case 231:
                  i4 = 117;
                  break;
              case 232:
                  i4 = 205;
                  break;
              case 233:
                  i4 = 18;
                  break;
              case 234:
                  i4 = 74;
                  break;
              case 235:
                  i4 = 81;
                  break;
              case 236:
                  i4 = 204;
                  break;
              case 237:
                  i4 = 149;
                  break;
              case 238:
                  i4 = 39;
                  break;
              case 239:
                  i4 = 54;
                  break;
              case 240:
                  i4 = 62;
                  break;
              case 241:
                  i4 = 167;
                  break;
              case 242:
                  i4 = 239;
                  break;
              case 243:
                  i4 = 6;
                  break;
              case 244:
                  i4 = 196;
                  break;
              case 245:
                  i4 = 97;
                  break;
              case 246:
                  i4 = 226;
                  break;
              case 247:
                  i4 = 162;
                  break;
              case 248:
                  i4 = 201;
                  break;
              case 249:
                  i4 = 51;
                  break;
              case 250:
                  i4 = 100;
                  break;
              case 251:
                  i4 = 237;
                  break;
              case 252:
                  i4 = 58;
                  break;
              case 253:
                  i4 = 59;
                  break;
              case 254:
                  i4 = 143;
                  break;
              default:
                  i4 = 229;
                  break;
          }
          int seed = i4;
          // salt helps pick the slot and is also mixed into the key, so both depend on it.
          int mixed = cipherKey ^ salt;
          // The low byte of the mix, minus the seed, wrapped into 0 to 255. For example, a low
          // byte of 16 with a seed of 20 gives -4, which becomes 252.
          int evenKey = (mixed & 0xff) - seed;
          if (evenKey < 0) {
              evenKey += 256;
          }
          // The second byte of the mix gives the key for odd positions, wrapped into 0 to 255 the
          // same way.
          int oddKey = ((mixed & 0xffff) >>> 8) - seed;
          if (oddKey < 0) {
              oddKey += 256;
          }
          // Even and odd positions use separate running keys, and each key changes after every
          // character it decodes.
          for (int i9 = 0; i9 < message.length; i9++) {
              char c = message[i9];
              if (i9 % 2 == 0) {
                  message[i9] = (char) (c ^ evenKey);
                  // The key is rotated right by 3 within 8 bits and then XORed with the character
                  // just decoded, so each step depends on the text decoded so far. For example,
                  // 0x01 rotates to 0x20 before the XOR.
                  evenKey = ((evenKey >>> 3 | evenKey << 5) ^ message[i9]) & 0xff;
              }
              else {
                  message[i9] = (char) (c ^ oddKey);
                  // Same update as for even positions, applied to the odd key.
                  oddKey = ((oddKey >>> 3 | oddKey << 5) ^ message[i9]) & 0xff;
              }
          }
          // The interned result is cached, so the first call for a slot decodes it and later calls
          // only read the cache.
          decodedStrings[k] = new String(message).intern();
      }
      return decodedStrings[k];
  }

  // Throws the given throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because of erasure, the cast to T does no check at run time. Call sites infer T as
    // RuntimeException, so the original throwable leaves unchanged without a throws clause.
    throw (T) thrown;
  }
}
