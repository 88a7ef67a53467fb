/*
 * Builds a status panel on top of a remote session: the constructor creates a request handler
 * through a factory and fills a set of labelled link rows, and updateStatus sends a request and
 * shows its outcome. Almost every call goes through reflection. A Method or Field is looked up
 * from MethodAccessor by a long id plus a key, then invoked, and any InvocationTargetException is
 * unwrapped so that the callee's own exception propagates. Long keys are split into a char high
 * part, an int middle part and an int low part, and these are passed on as extra arguments.
 * Strings handed to several calls come from a static table that the static initializer unpacks
 * once and that decrypt reads lazily, caching each entry; checked exceptions leave undeclared
 * through sneakyThrow.
 */
package com.intellij.ide.remote.ui;

import com.intellij.account.api.Condition;
import com.intellij.icons.AllIcons;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.consent.ChannelProvider;
import com.intellij.ide.remote.session.AccountDetails;
import com.intellij.ide.remote.BrowserRequestHandler;
import com.intellij.ide.remote.session.BrowserRequestHandlerFactory;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.LicenseContext;
import com.jetbrains.codeWithMe.model.MethodAccessor;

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
 * Session model whose state sits partly in AbstractSession and partly in three final fields set
 * once by the constructor; label updates are done by reflective calls on this instance.
 */
final class RemoteStatusNotifier extends AbstractSession implements SessionModel {
  @NotNull
  private final Executor executor;
  @NotNull
  private final BrowserRequestHandler session;
  @NotNull
  private final Consumer<Boolean> listener;
  /**
   * Table filled once by the static initializer; decrypt indexes it by a 16-bit slot and never
   * writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache, parallel to encryptedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] stringCache;

  // Unpacks the string table; each chunk is xor-decoded with a rotating mask.
  static {
    // Holds at most sixteen entries, the same length as stringCache, so every slot decrypt
    // computes must be below sixteen.
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The numeric code of this char is the length of the first chunk; each later length is read
    // from the char just before its chunk.
    char chunkLength = '2';
    int offset = -1;
    // The outer loop restarts for each chunk of the first packed string with seed 41; the second
    // packed string is walked inside the inner loops with seed 64 and pass 0.
    chunks:
    while (true) {
      int seed = 41;
      offset++;
      // offset was bumped past the length char on the line above, so the chunk starts right after
      // it and spans chunkLength chars.
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int limit = chars.length;
        int position = 0;
        int key = seed;
        int ready;
        // With more than one char the loop first checks for completion (ready = 1) before xoring;
        // with a single char it goes straight to xoring position 0.
        if (limit <= 1) {
          ready = 0;
        }
        else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= position) {
              String value = new String(chars).intern();
              // currentPass tells the two packed strings apart: -1 (default) for the first, 0 for
              // the second, which is the last one decoded.
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  // Moves offset onto the next length char; if the string still has chars, that
                  // char becomes the next chunk's length and the loop goes on, otherwise both
                  // tables are published and the outer loop ends.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = decoded;
                  stringCache = new String[16];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  // When the first string runs out, switches to the second one, whose first chunk
                  // length is given by the char constant below; offset is reset to -1 so that the
                  // increment further down starts at index 0.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0019';
                  offset = -1;
                  break;
              }
              // Every chunk of the second string uses seed 64 in place of 41, so the same
              // position-based mask yields a different xor value.
              seed = 64;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int xorKey = key;
          int target = position;
          while (true) {
            char current = chars[target];
            int mask;
            // The mask cycles through seven values by position, so chars 0 and 7 of a chunk share
            // a mask; the value applied is seed ^ mask.
            switch (position % 7) {
              case 0:
                mask = 82;
                break;
              case 1:
                mask = 25;
                break;
              case 2:
                mask = 14;
                break;
              case 3:
                mask = 123;
                break;
              case 4:
                mask = 33;
                break;
              case 5:
                mask = 115;
                break;
              default:
                mask = 126;
                break;
            }
            // Each char is xored in place; because key is the nonzero seed, the inner loop ends
            // after one char, and ready = 1 sends control back to the completion check.
            chars[target] = (char) (current ^ (xorKey ^ mask));
            position++;
            if (key != 0) {
              ready = 1;
              break;
            }
            xorKey = key;
            target = key;
          }
        }
      }
    }
  }

  /**
   * Derives three key triples from the single long key by xoring it with separate constants. The
   * first goes to the superclass, the second to the handler factory call and the third to a
   * label-setup call on this; the arguments and call ids must stay paired with their keys.
   */
  RemoteStatusNotifier(@NotNull RemoteHandler remoteHandler,
                       @NotNull RemoteContext remoteContext,
                       @NotNull ClientContext clientContext,
                       long key,
                       @NotNull ChannelProvider channelProvider,
                       @NotNull Executor executor,
                       @NotNull BrowserRequestHandlerFactory handlerFactory,
                       @NotNull Consumer<Boolean> listener,
                       @NotNull LicenseContext licenseContext) {
    // Splitting example: for a xored key 0x0001_00000002_0003, the char is 0x0001 (bits 48–63),
    // the middle int is 0x00000002 (bits 16–47, by shifting left 16 and then right 32) and the low
    // int is 0x0003 (bits 0–15).
    super((char) (int) ((key ^ 0xf1e1e0f3dd2L) >>> 48), remoteHandler, remoteContext,
          (int) ((key ^ 0xf1e1e0f3dd2L) << 16 >>> 32), clientContext, channelProvider, licenseContext,
          (int) ((key ^ 0xf1e1e0f3dd2L) << 48 >>> 48));
    // Same split as the super call, but with a different xor constant, so the factory gets its own
    // triple.
    long handlerKey = key ^ 0x5dff64ccb10bL;
    int handlerHigh = (int) (handlerKey >>> 48);
    int handlerMid = (int) (handlerKey << 16 >>> 32);
    int handlerLow = (int) (handlerKey << 48 >>> 48);
    long labelsKey = key ^ 0x411582a47791L;
    int labelsHigh = (int) (labelsKey >>> 48);
    int labelsMid = (int) (labelsKey << 16 >>> 32);
    int labelsLow = (int) (labelsKey << 48 >>> 48);
    // Every final field is assigned inside this try; the catch always rethrows, so the constructor
    // never completes with a field left unset.
    try {
      this.executor = executor;
      // The factory call gets the char part first and the two int parts last, with the three
      // context objects in between; the argument order has to match the target's parameter list.
      Object[] handlerArgs = MethodAccessor.args((char) handlerHigh, channelProvider, clientContext, remoteContext,
                                                 handlerMid, handlerLow);
      Method createMethod = MethodAccessor.method(-1110115881056428691L, key);
      BrowserRequestHandler handler;
      try {
        // The factory result is cast to BrowserRequestHandler; a different return type would
        // surface as ClassCastException and be rethrown by the outer catch.
        handler = (BrowserRequestHandler) createMethod.invoke(handlerFactory, handlerArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        // Unwrapping InvocationTargetException lets the caller see the exception the factory
        // itself threw, not the reflection wrapper.
        throw invocationFailure.getTargetException();
      }
      // session and listener are set only after the factory call returns, so a failing factory
      // leaves no partly built instance usable.
      this.session = handler;
      this.listener = listener;
      Object[] labelsArgs = MethodAccessor.args((char) labelsHigh, labelsMid, labelsLow);
      Method labelsMethod = MethodAccessor.method(-1080096172352211747L, key);
      try {
        // Runs last, so the label setup it starts can already read executor, session and listener;
        // the (char, int, int) arguments match the shape addPendingLabels takes.
        labelsMethod.invoke(this, labelsArgs);
        return;
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, so the
      // constructor needs no throws clause.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Adds link rows in a fixed order: a first row with a fixed target, a second row whose target
   * comes from the account's primary link, and an optional third row whose target comes from the
   * secondary link. A flag call follows each of the first two rows. Whether the third row appears
   * depends on keyLow, on LabelSlot.mode() and on a reflective check.
   */
  private void addPendingLabels(char keyHigh, int keyMid, int keyLow) {
    try {
      // Rebuilds the 64-bit key from its parts: the char takes bits 48–63, the middle int's 32
      // bits land on bits 16–47 and keyLow is masked to 16 bits. With parts 1, 2 and 3 this gives
      // 0x0001_00000002_0003.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each derived key is the rebuilt key xored with its own constant; messageKey, linkKey and
      // accountKey are reused for every row so that all rows are handled the same way.
      long messageKey = key ^ 0x694ccf4234e7L;
      long linkKey = key ^ 0x8f0cc802041L;
      long labelKey = key ^ 0x7672c891ca33L;
      int labelHigh = (int) (labelKey >>> 48);
      int labelMid = (int) (labelKey << 16 >>> 32);
      int labelLow = (int) (labelKey << 48 >>> 48);
      long accountKey = key ^ 0x3cab387aa7a5L;
      long checkKey = key ^ 0x15ee9e57deb2L;
      // Static field read with a null target; the value is cast to LabelSlot and names the row the
      // next label call fills.
      LabelSlot firstSlot = (LabelSlot) MethodAccessor.field(-8746721866452682988L, key).get(null);
      // The title is fetched through a static call with a table string, messageKey and an empty
      // Object[] of extra arguments; decrypt receives only the low 32 bits of key.
      Object[] firstTitleArgs = MethodAccessor.args(decrypt(2030667510 - 23282, -2030667510 - -7869, (int) key),
                                                    messageKey, new Object[0]);
      Method messageMethod = MethodAccessor.method(-8926336611322185951L, key);
      String firstTitle;
      try {
        firstTitle = (String) messageMethod.invoke(null, firstTitleArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // The label call takes (char, slot, int, int, value); here the value is a LinkText built
      // from the title, the external-link icon, linkKey and a second table string that acts as the
      // row's target.
      Object[] firstLabelArgs = MethodAccessor.args((char) labelHigh, firstSlot, labelMid, labelLow,
                                                    new LinkText(firstTitle, AllIcons.Ide.External_link_arrow, linkKey,
                                                                 decrypt(2030667510 - 23281, -2030667510 - -7491,
                                                                         (int) key)));
      Method firstLabelMethod = MethodAccessor.method(-8697729163295144864L, key);
      try {
        firstLabelMethod.invoke(this, firstLabelArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // Uses the same label call id, but with a different static slot and Boolean false, so one
      // method sets both link rows and flag rows.
      Object[] firstFlagArgs = MethodAccessor.args((char) labelHigh,
                                                   MethodAccessor.field(-8746792857793065368L, key).get(null),
                                                   labelMid, labelLow, Boolean.valueOf(false));
      Method firstFlagMethod = MethodAccessor.method(-8697729163295144864L, key);
      try {
        firstFlagMethod.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // The account holder is an instance field of this. The result goes through three calls: a
      // static call on it, a call with AccountDetails::primaryLink, then a call with "" whose
      // result is cast to String.
      Object accountSource = MethodAccessor.field(-8715742355835489714L, key).get(this);
      Object[] accountArgs = MethodAccessor.args(accountKey);
      Method accountMethod = MethodAccessor.method(-8746589312848014345L, key);
      Object account;
      try {
        account = accountMethod.invoke(accountSource, accountArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      Object[] optionalArgs = MethodAccessor.args(account);
      Method optionalMethod = MethodAccessor.method(-8706064254493103903L, key);
      Object optionalAccount;
      try {
        optionalAccount = optionalMethod.invoke(null, optionalArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // AccountDetails::primaryLink is cast to Function<AccountDetails, String>, which fixes the
      // lambda's target type because the arguments are passed as Object.
      Object[] mapArgs = MethodAccessor.args((Function<AccountDetails, String>) AccountDetails::primaryLink);
      Method mapMethod = MethodAccessor.method(-8706135716295059294L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(optionalAccount, mapArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // The "" passed here is the value the link takes when the chain yields no account, so the
      // second row then gets an empty target.
      Object[] orElseArgs = MethodAccessor.args("");
      Method orElseMethod = MethodAccessor.method(-8761217382114851525L, key);
      Object orElseValue;
      try {
        orElseValue = orElseMethod.invoke(mapped, orElseArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      String primaryLink = (String) orElseValue;
      // mode is read once, before any later label call, and decides below whether the third row is
      // shown.
      int mode = LabelSlot.mode();
      LabelSlot secondSlot = (LabelSlot) MethodAccessor.field(-8746672295035653462L, key).get(null);
      Object[] secondTitleArgs = MethodAccessor.args(decrypt(2030667510 - 23280, 2030667510 - 12053, (int) key),
                                                     messageKey, new Object[0]);
      Method secondMessageMethod = MethodAccessor.method(-8926336611322185951L, key);
      String secondTitle;
      try {
        secondTitle = (String) secondMessageMethod.invoke(null, secondTitleArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // The second row is built like the first, except that its target is the account-derived
      // primaryLink in place of a table string.
      Object[] secondLabelArgs = MethodAccessor.args((char) labelHigh, secondSlot, labelMid, labelLow,
                                                     new LinkText(secondTitle, AllIcons.Ide.External_link_arrow, linkKey,
                                                                  primaryLink));
      Method secondLabelMethod = MethodAccessor.method(-8697729163295144864L, key);
      try {
        secondLabelMethod.invoke(this, secondLabelArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // Sets a flag row to false; the same static slot is set to true below when the check allows
      // the third row.
      Object[] secondFlagArgs = MethodAccessor.args((char) labelHigh,
                                                    MethodAccessor.field(-8746994149425061514L, key).get(null),
                                                    labelMid, labelLow, Boolean.valueOf(false));
      Method secondFlagMethod = MethodAccessor.method(-8697729163295144864L, key);
      int currentMode;
      try {
        secondFlagMethod.invoke(this, secondFlagArgs);
        currentMode = mode;
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // Leaving this block with break goes on to build the third row; return inside it skips that
      // row. IllegalArgumentException, which Method.invoke throws on bad arguments, is rethrown
      // unchanged through relay.
      extraLabel:
      {
        IllegalArgumentException failure;
        try {
          Object[] clearArgs = MethodAccessor.args((char) labelHigh,
                                                   MethodAccessor.field(-8747098231280031846L, key).get(null),
                                                   labelMid, labelLow, null);
          Method clearMethod = MethodAccessor.method(-8697729163295144864L, key);
          try {
            clearMethod.invoke(this, clearArgs);
          }
          catch (InvocationTargetException invocationFailure) {
            throw invocationFailure.getTargetException();
          }
          // Decision table: with keyLow > 0 and mode 0, the flag step is skipped and the third row
          // is added; with keyLow > 0 and mode nonzero, the check result decides; with keyLow <=
          // 0, mode alone decides.
          int showThird = currentMode;
          if (keyLow > 0) {
            if (showThird == 0) {
              break extraLabel;
            }
            // The static check takes only checkKey; its Boolean result is turned into 1 or 0 so
            // that it reuses the showThird test below.
            Object[] checkArgs = MethodAccessor.args(checkKey);
            Method checkMethod = MethodAccessor.method(-8704824663419334819L, key);
            try {
              showThird = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1 : 0;
            }
            catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          }
          // A zero here ends the method with the third row's slot already cleared and the flag
          // left false.
          if (showThird == 0) {
            return;
          }
        }
        catch (IllegalArgumentException caught) {
          try {
            throw relay(caught);
          }
          catch (IllegalArgumentException relayed) {
            failure = relayed;
            throw relay(failure);
          }
        }
        try {
          // Sets the flag row to true, then breaks out so that the third row is built.
          Object[] thirdFlagArgs = MethodAccessor.args((char) labelHigh,
                                                       MethodAccessor.field(-8746994149425061514L, key).get(null),
                                                       labelMid, labelLow, Boolean.valueOf(true));
          Method thirdFlagMethod = MethodAccessor.method(-8697729163295144864L, key);
          try {
            thirdFlagMethod.invoke(this, thirdFlagArgs);
            break extraLabel;
          }
          catch (InvocationTargetException invocationFailure) {
            throw invocationFailure.getTargetException();
          }
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        // Reached only when the flag step threw IllegalArgumentException, which is rethrown as is.
        throw relay(failure);
      }
      // Reads the same static slot cleared above, now filled with a link row.
      LabelSlot thirdSlot = (LabelSlot) MethodAccessor.field(-8747098231280031846L, key).get(null);
      Object[] thirdTitleArgs = MethodAccessor.args(decrypt(2030667510 - 23279, -2030667510 - -19848, (int) key),
                                                    messageKey, new Object[0]);
      Method thirdMessageMethod = MethodAccessor.method(-8926336611322185951L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdMessageMethod.invoke(null, thirdTitleArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The account chain runs again rather than reusing the earlier result, so this row reads the
      // account as it stands at this point.
      Object thirdAccountSource = MethodAccessor.field(-8715742355835489714L, key).get(this);
      Object[] thirdAccountArgs = MethodAccessor.args(accountKey);
      Method thirdAccountMethod = MethodAccessor.method(-8746589312848014345L, key);
      Object thirdAccount;
      try {
        thirdAccount = thirdAccountMethod.invoke(thirdAccountSource, thirdAccountArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      Object[] thirdOptionalArgs = MethodAccessor.args(thirdAccount);
      Method thirdOptionalMethod = MethodAccessor.method(-8706064254493103903L, key);
      Object thirdOptional;
      try {
        thirdOptional = thirdOptionalMethod.invoke(null, thirdOptionalArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // Picks secondaryLink where the second row used primaryLink; the same "" value follows.
      Object[] thirdMapArgs = MethodAccessor.args((Function<AccountDetails, String>) AccountDetails::secondaryLink);
      Method thirdMapMethod = MethodAccessor.method(-8706135716295059294L, key);
      Object thirdMapped;
      try {
        thirdMapped = thirdMapMethod.invoke(thirdOptional, thirdMapArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      Object[] thirdOrElseArgs = MethodAccessor.args("");
      Method thirdOrElseMethod = MethodAccessor.method(-8761217382114851525L, key);
      Object secondaryLink;
      try {
        secondaryLink = thirdOrElseMethod.invoke(thirdMapped, thirdOrElseArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // linkKey and the external-link icon are shared with the first two rows, so all three link
      // rows are built the same way.
      Object[] thirdLabelArgs = MethodAccessor.args((char) labelHigh, thirdSlot, labelMid, labelLow,
                                                    new LinkText(thirdTitle, icon, linkKey, (String) secondaryLink));
      Method thirdLabelMethod = MethodAccessor.method(-8697729163295144864L, key);
      try {
        thirdLabelMethod.invoke(this, thirdLabelArgs);
        return;
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Refreshes the status: chooses the request entries by a flag, toggles a component from another
   * flag, sets a label, then under a lock sends the request and registers a completion callback.
   * The callback fills the result row on success, or clears it and shows error text on failure.
   */
  @Override
  public void updateStatus() {
    try {
      // A fixed key; each derived key below is this constant xored with its own constant, and the
      // call ids further down are paired with it.
      long key = 134428604292531L;
      long flagKey = key ^ 0x601968d9d8ecL;
      long labelKey = key ^ 0x59ce575392fbL;
      int labelHigh = (int) (labelKey >>> 48);
      int labelMid = (int) (labelKey << 16 >>> 32);
      int labelLow = (int) (labelKey << 48 >>> 48);
      long requestKey = key ^ 0x5a92272f44cbL;
      int requestHigh = (int) (requestKey >>> 48);
      int requestMid = (int) (requestKey << 16 >>> 32);
      int requestLow = (int) (requestKey << 48 >>> 48);
      List entries;
      // entries is definitely assigned on both paths: the flagged path breaks out with a looked-up
      // list, the other path falls through to a no-argument static call.
      selectEntries:
      {
        try {
          // The flag check takes a static value plus flagKey and runs on this; the same method is
          // called again below with a different static value.
          Object[] flagArgs = MethodAccessor.args(MethodAccessor.field(-2426022371987007840L, key).get(null), flagKey);
          Method flagMethod = MethodAccessor.method(-2306418506007526673L, key);
          Object flagValue;
          try {
            flagValue = flagMethod.invoke(this, flagArgs);
          }
          catch (InvocationTargetException invocationFailure) {
            throw invocationFailure.getTargetException();
          }
          // Unboxing assumes a non-null Boolean; a null result would throw NullPointerException,
          // which the outer catch rethrows.
          if ((Boolean) flagValue) {
            // The list is looked up with a single table string; the constant expressions give
            // decrypt its index and seed, and key supplies its low 32 bits.
            Object[] listArgs = MethodAccessor.args(decrypt(-422831820 + -(char) -23444,
                                                            -422831820 + -(char) -12524, (int) key));
            Method listMethod = MethodAccessor.method(-2308638329147538302L, key);
            try {
              entries = (List) listMethod.invoke(null, listArgs);
              break selectEntries;
            }
            catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException caught) {
          throw relay(caught);
        }
        // MethodAccessor.noArgs() supplies an empty argument array for static calls that take no
        // parameters.
        Object[] emptyArgs = MethodAccessor.noArgs();
        Method emptyListMethod = MethodAccessor.method(-2589506967674537278L, key);
        try {
          entries = (List) emptyListMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException invocationFailure) {
          throw invocationFailure.getTargetException();
        }
      }
      List requestEntries = entries;
      // The toggle target is an instance field, and it receives the Boolean returned by the flag
      // check that follows.
      Object toggleTarget = MethodAccessor.field(-2426053275102933333L, key).get(this);
      Object[] enabledArgs = MethodAccessor.args(MethodAccessor.field(-2426243283155207746L, key).get(null), flagKey);
      Method enabledMethod = MethodAccessor.method(-2306418506007526673L, key);
      Object enabled;
      try {
        enabled = enabledMethod.invoke(this, enabledArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // The cast keeps the argument a Boolean object; a null here would be passed on as it is, not
      // unboxed.
      Object[] toggleArgs = MethodAccessor.args((Boolean) enabled);
      Method toggleMethod = MethodAccessor.method(-2537926845528122619L, key);
      try {
        toggleMethod.invoke(toggleTarget, toggleArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // The label call takes the char part, a static slot, the two int parts and a value from a
      // no-argument static call, the same shape as the label calls in addPendingLabels.
      char labelChar = (char) labelHigh;
      Object slot = MethodAccessor.field(-2315896202117176723L, key).get(null);
      Object[] valueArgs = MethodAccessor.noArgs();
      Method valueMethod = MethodAccessor.method(-2322536918634596446L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      Object[] labelArgs = MethodAccessor.args(labelChar, slot, labelMid, labelLow, value);
      Method labelMethod = MethodAccessor.method(-2340927514538500952L, key);
      try {
        labelMethod.invoke(this, labelArgs);
      }
      catch (InvocationTargetException invocationFailure) {
        throw invocationFailure.getTargetException();
      }
      // Locks on a ClientContext held by this, so two updates cannot interleave sending the
      // request and registering its callback on the same context.
      synchronized ((ClientContext) MethodAccessor.field(-2322914861021189498L, key).get(this)) {
        Object requestTarget = MethodAccessor.field(-2426165636966151652L, key).get(this);
        // Here the argument order is (char, int, List, int), with the entries placed between the
        // middle and low key parts, unlike the label calls.
        Object[] requestArgs = MethodAccessor.args((char) requestHigh, requestMid, requestEntries, requestLow);
        Method requestMethod = MethodAccessor.method(-2424239299413944052L, key);
        Object future;
        try {
          future = requestMethod.invoke(requestTarget, requestArgs);
        }
        catch (InvocationTargetException invocationFailure) {
          throw invocationFailure.getTargetException();
        }
        // Completion callback: shows the result, or clears it and reports the error.
        Object[] callbackArgs = MethodAccessor.args((BiConsumer<Condition, Throwable>) (result, error) -> {
          // Runs when the request completes. It receives either a Condition result or a Throwable,
          // and updates the same rows from whatever thread the completion is delivered on.
          try {
            // The callback uses its own fixed key; field and method ids inside this lambda are
            // paired with callbackKey, not with the outer key.
            long callbackKey = 77369903803791L;
            long doneKey = callbackKey ^ 0x260725d0676dL;
            long resultKey = callbackKey ^ 0x65d35bc6a2c7L;
            int resultHigh = (int) (resultKey >>> 48);
            int resultMid = (int) (resultKey << 16 >>> 32);
            int resultLow = (int) (resultKey << 48 >>> 48);
            long clearKey = callbackKey ^ 0x10979f555d26L;
            long errorKey = callbackKey ^ 0x5bb800fc2110L;
            // state is read once per completion; a nonzero state skips the result rows and goes
            // straight to the error row.
            int state = LabelSlot.state();
            reportError:
            {
              IllegalArgumentException failure;
              clearResult:
              {
                IllegalArgumentException nestedFailure;
                relayFailure:
                {
                  try {
                    // Three outcomes: a nonzero state jumps to the error row; an error clears the
                    // result row and then shows the error; otherwise the success path runs and
                    // returns.
                    if (state != 0) {
                      break reportError;
                    }
                    // A failed request arrives with a non-null error; Condition may then be null,
                    // so it is not formatted on this path.
                    if (error != null) {
                      break clearResult;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw relay(caught);
                    }
                    catch (IllegalArgumentException relayed) {
                      nestedFailure = relayed;
                      break relayFailure;
                    }
                  }
                  // Success path: a done call, the result row with the formatted result, the error
                  // slot cleared to null, then a visibility flag set to true.
                  try {
                    try {
                      // The done call is passed doneKey first and a static value second, the
                      // reverse of the order most calls here use.
                      Object[] doneArgs = MethodAccessor.args(doneKey,
                                                              MethodAccessor.field(-1156063859188370950L, callbackKey)
                                                                .get(null));
                      Method doneMethod = MethodAccessor.method(-1155565231784682861L, callbackKey);
                      try {
                        doneMethod.invoke(this, doneArgs);
                      }
                      catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                      }
                      char resultChar = (char) resultHigh;
                      Object resultSlot = MethodAccessor.field(-1161800397406072239L, callbackKey).get(null);
                      // Only the result is formatted; the formatted value is what the label shows,
                      // not the raw Condition.
                      Object[] formatArgs = MethodAccessor.args(result);
                      Method formatMethod = MethodAccessor.method(-1153158434856923072L, callbackKey);
                      Object formatted;
                      try {
                        formatted = formatMethod.invoke(null, formatArgs);
                      }
                      catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                      }
                      Object[] resultArgs = MethodAccessor.args(resultChar, resultSlot, resultMid, resultLow, formatted);
                      Method resultMethod = MethodAccessor.method(-1171104364510860140L, callbackKey);
                      try {
                        resultMethod.invoke(this, resultArgs);
                      }
                      catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                      }
                      // Clears the same static slot the error path fills further down, so a
                      // success hides any earlier error text.
                      Object[] clearArgs = MethodAccessor.args(MethodAccessor.field(-1154872558604216265L,
                                                                                    callbackKey).get(null), null,
                                                               clearKey);
                      Method clearMethod = MethodAccessor.method(-1155959140711801663L, callbackKey);
                      try {
                        clearMethod.invoke(this, clearArgs);
                      }
                      catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                      }
                      Object[] visibleArgs = MethodAccessor.args((char) resultHigh,
                                                                 MethodAccessor.field(-1156995055695567293L, callbackKey)
                                                                   .get(null), resultMid, resultLow,
                                                                 Boolean.valueOf(true));
                      Method visibleMethod = MethodAccessor.method(-1171104364510860140L, callbackKey);
                      try {
                        visibleMethod.invoke(this, visibleArgs);
                      }
                      catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                      }
                      // state is always 0 on this path, so the method returns here after the
                      // success rows.
                      if (state != 0) {
                        break clearResult;
                      }
                      return;
                    }
                    catch (IllegalArgumentException caught) {
                      nestedFailure = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw relay(failure);
                  }
                }
                // An IllegalArgumentException from the success path ends up here and is rethrown
                // unchanged, after passing through relay twice.
                try {
                  throw relay(nestedFailure);
                }
                catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw relay(failure);
                }
              }
              // Error path, first step: the result row gets the formatted value of null, so an
              // earlier success value does not stay visible.
              try {
                char resultChar = (char) resultHigh;
                Object resultSlot = MethodAccessor.field(-1161800397406072239L, callbackKey).get(null);
                // MethodAccessor.args(null) passes a single null argument to the formatter.
                Object[] emptyFormatArgs = MethodAccessor.args(null);
                Method formatMethod = MethodAccessor.method(-1153158434856923072L, callbackKey);
                Object formatted;
                try {
                  formatted = formatMethod.invoke(null, emptyFormatArgs);
                }
                catch (InvocationTargetException invocationFailure) {
                  throw invocationFailure.getTargetException();
                }
                Object[] resultArgs = MethodAccessor.args(resultChar, resultSlot, resultMid, resultLow, formatted);
                Method resultMethod = MethodAccessor.method(-1171104364510860140L, callbackKey);
                try {
                  resultMethod.invoke(this, resultArgs);
                  break reportError;
                }
                catch (InvocationTargetException invocationFailure) {
                  throw invocationFailure.getTargetException();
                }
              }
              catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw relay(failure);
            }
            // Shared final step for the error path and for a nonzero state: sets the error slot to
            // the text built from errorKey and error. When state is nonzero and the request
            // succeeded, error is null here.
            char resultChar = (char) resultHigh;
            Object errorSlot = MethodAccessor.field(-1154872558604216265L, callbackKey).get(null);
            Object[] errorArgs = MethodAccessor.args(errorKey, error);
            Method errorTextMethod = MethodAccessor.method(-1155946541271829509L, callbackKey);
            Object errorText;
            try {
              errorText = errorTextMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
            Object[] resultArgs = MethodAccessor.args(resultChar, errorSlot, resultMid, resultLow, errorText);
            Method resultMethod = MethodAccessor.method(-1171104364510860140L, callbackKey);
            try {
              resultMethod.invoke(this, resultArgs);
              return;
            }
            catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        }, MethodAccessor.field(-2424304279392592175L, key).get(this));
        // Registers the callback on the returned future together with an instance field of this,
        // while the lock is still held.
        Method callbackMethod = MethodAccessor.method(-2320691627034806447L, key);
        try {
          callbackMethod.invoke(future, callbackArgs);
        }
        catch (InvocationTargetException invocationFailure) {
          throw invocationFailure.getTargetException();
        }
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged; throw relay(e) therefore rethrows the same exception instance
   * with its original stack trace.
   */
  private static IllegalArgumentException relay(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Returns the table string for a slot, decoding it once and caching it. The slot comes from
   * index, the xor key from seed and key, and the salt from the first char of the stored entry.
   */
  private static String decrypt(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0xffffa97f; it must fall inside the
    // sixteen-entry tables, or the array access throws.
    int slot = (index ^ key ^ 0xffffa97f) & 0xffff;
    // A cached slot returns at once; the work below runs only on the first request for that slot.
    if (stringCache[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int salt;
      // The low byte of the first stored char picks one of 256 salts; values outside 0–254 after
      // masking can only be 255, which takes the default.
      switch (chars[0] & 0xff) {
        case 0: salt = 227; break;
        case 1: salt = 106; break;
        case 2: salt = 215; break;
        case 3: salt = 183; break;
        case 4: salt = 164; break;
        case 5: salt = 89; break;
        case 6: salt = 51; break;
        case 7: salt = 188; break;
        case 8: salt = 12; break;
        case 9: salt = 36; break;
        case 10: salt = 186; break;
        case 11: salt = 240; break;
        case 12: salt = 65; break;
        case 13: salt = 84; break;
        case 14: salt = 130; break;
        case 15: salt = 155; break;
        case 16: salt = 249; break;
        case 17: salt = 190; break;
        case 18: salt = 96; break;
        case 19: salt = 137; break;
        case 20: salt = 13; break;
        case 21: salt = 22; break;
        case 22: salt = 123; break;
        case 23: salt = 185; break;
        case 24: salt = 11; break;
        case 25: salt = 136; break;
        case 26: salt = 191; break;
        case 27: salt = 213; break;
        case 28: salt = 248; break;
        case 29: salt = 108; break;
        case 30: salt = 117; break;
        case 31: salt = 226; break;
        case 32: salt = 237; break;
        case 33: salt = 247; break;
        case 34: salt = 124; break;
        case 35: salt = 198; break;
        case 36: salt = 217; break;
        case 37: salt = 171; break;
        case 38: salt = 80; break;
        case 39: salt = 44; break;
        case 40: salt = 218; break;
        case 41: salt = 111; break;
        case 42: salt = 140; break;
        case 43: salt = 232; break;
        case 44: salt = 223; break;
        case 45: salt = 233; break;
        case 46: salt = 200; break;
        case 47: salt = 138; break;
        case 48: salt = 133; break;
        case 49: salt = 122; break;
        case 50: salt = 59; break;
        case 51: salt = 19; break;
        case 52: salt = 98; break;
        case 53: salt = 32; break;
        case 54: salt = 110; break;
        case 55: salt = 179; break;
        case 56: salt = 159; break;
        case 57: salt = 88; break;
        case 58: salt = 197; break;
        case 59: salt = 23; break;
        case 60: salt = 90; break;
        case 61: salt = 41; break;
        case 62: salt = 14; break;
        case 63: salt = 228; break;
        case 64: salt = 113; break;
        case 65: salt = 172; break;
        case 66: salt = 239; break;
        case 67: salt = 118; break;
        case 68: salt = 38; break;
        case 69: salt = 9; break;
        case 70: salt = 146; break;
        case 71: salt = 174; break;
        case 72: salt = 119; break;
        case 73: salt = 129; break;
        case 74: salt = 68; break;
        case 75: salt = 49; break;
        case 76: salt = 61; break;
        case 77: salt = 93; break;
        case 78: salt = 87; break;
        case 79: salt = 135; break;
        case 80: salt = 102; break;
        case 81: salt = 107; break;
        case 82: salt = 206; break;
        case 83: salt = 204; break;
        case 84: salt = 201; break;
        case 85: salt = 203; break;
        case 86: salt = 255; break;
        case 87: salt = 141; break;
        case 88: salt = 254; break;
        case 89: salt = 8; break;
        case 90: salt = 152; break;
        case 91: salt = 60; break;
        case 92: salt = 153; break;
        case 93: salt = 166; break;
        case 94: salt = 35; break;
        case 95: salt = 54; break;
        case 96: salt = 154; break;
        case 97: salt = 150; break;
        case 98: salt = 127; break;
        case 99: salt = 184; break;
        case 100: salt = 104; break;
        case 101: salt = 39; break;
        case 102: salt = 210; break;
        case 103: salt = 120; break;
        case 104: salt = 229; break;
        case 105: salt = 156; break;
        case 106: salt = 252; break;
        case 107: salt = 225; break;
        case 108: salt = 253; break;
        case 109: salt = 209; break;
        case 110: salt = 199; break;
        case 111: salt = 45; break;
        case 112: salt = 165; break;
        case 113: salt = 53; break;
        case 114: salt = 73; break;
        case 115: salt = 81; break;
        case 116: salt = 103; break;
        case 117: salt = 149; break;
        case 118: salt = 7; break;
        case 119: salt = 196; break;
        case 120: salt = 202; break;
        case 121: salt = 220; break;
        case 122: salt = 62; break;
        case 123: salt = 72; break;
        case 124: salt = 97; break;
        case 125: salt = 160; break;
        case 126: salt = 173; break;
        case 127: salt = 250; break;
        case 128: salt = 82; break;
        case 129: salt = 101; break;
        case 130: salt = 170; break;
        case 131: salt = 28; break;
        case 132: salt = 26; break;
        case 133: salt = 162; break;
        case 134: salt = 182; break;
        case 135: salt = 37; break;
        case 136: salt = 79; break;
        case 137: salt = 27; break;
        case 138: salt = 214; break;
        case 139: salt = 128; break;
        case 140: salt = 10; break;
        case 141: salt = 195; break;
        case 142: salt = 105; break;
        case 143: salt = 31; break;
        case 144: salt = 112; break;
        case 145: salt = 231; break;
        case 146: salt = 121; break;
        case 147: salt = 194; break;
        case 148: salt = 21; break;
        case 149: salt = 243; break;
        case 150: salt = 99; break;
        case 151: salt = 109; break;
        case 152: salt = 50; break;
        case 153: salt = 40; break;
        case 154: salt = 42; break;
        case 155: salt = 63; break;
        case 156: salt = 16; break;
        case 157: salt = 246; break;
        case 158: salt = 4; break;
        case 159: salt = 189; break;
        case 160: salt = 0; break;
        case 161: salt = 221; break;
        case 162: salt = 3; break;
        case 163: salt = 169; break;
        case 164: salt = 167; break;
        case 165: salt = 151; break;
        case 166: salt = 43; break;
        case 167: salt = 115; break;
        case 168: salt = 66; break;
        case 169: salt = 139; break;
        case 170: salt = 58; break;
        case 171: salt = 33; break;
        case 172: salt = 244; break;
        case 173: salt = 86; break;
        case 174: salt = 64; break;
        case 175: salt = 24; break;
        case 176: salt = 1; break;
        case 177: salt = 47; break;
        case 178: salt = 211; break;
        case 179: salt = 147; break;
        case 180: salt = 125; break;
        case 181: salt = 168; break;
        case 182: salt = 83; break;
        case 183: salt = 114; break;
        case 184: salt = 216; break;
        case 185: salt = 77; break;
        case 186: salt = 48; break;
        case 187: salt = 181; break;
        case 188: salt = 56; break;
        case 189: salt = 158; break;
        case 190: salt = 85; break;
        case 191: salt = 15; break;
        case 192: salt = 95; break;
        case 193: salt = 25; break;
        case 194: salt = 205; break;
        case 195: salt = 69; break;
        case 196: salt = 145; break;
        case 197: salt = 55; break;
        case 198: salt = 134; break;
        case 199: salt = 245; break;
        case 200: salt = 52; break;
        case 201: salt = 92; break;
        case 202: salt = 187; break;
        case 203: salt = 241; break;
        case 204: salt = 30; break;
        case 205: salt = 144; break;
        case 206: salt = 75; break;
        case 207: salt = 20; break;
        case 208: salt = 67; break;
        case 209: salt = 70; break;
        case 210: salt = 230; break;
        case 211: salt = 207; break;
        case 212: salt = 34; break;
        case 213: salt = 177; break;
        case 214: salt = 222; break;
        case 215: salt = 100; break;
        case 216: salt = 212; break;
        case 217: salt = 224; break;
        case 218: salt = 192; break;
        case 219: salt = 2; break;
        case 220: salt = 76; break;
        case 221: salt = 180; break;
        case 222: salt = 131; break;
        case 223: salt = 57; break;
        case 224: salt = 18; break;
        case 225: salt = 161; break;
        case 226: salt = 142; break;
        case 227: salt = 193; break;
        case 228: salt = 94; break;
        case 229: salt = 234; break;
        case 230: salt = 236; break;
        case 231: salt = 251; break;
        case 232: salt = 175; break;
        case 233: salt = 29; break;
        case 234: salt = 116; break;
        case 235: salt = 219; break;
        case 236: salt = 5; break;
        case 237: salt = 178; break;
        case 238: salt = 235; break;
        case 239: salt = 242; break;
        case 240: salt = 91; break;
        case 241: salt = 208; break;
        case 242: salt = 126; break;
        case 243: salt = 74; break;
        case 244: salt = 148; break;
        case 245: salt = 17; break;
        case 246: salt = 132; break;
        case 247: salt = 176; break;
        case 248: salt = 78; break;
        case 249: salt = 238; break;
        case 250: salt = 143; break;
        case 251: salt = 163; break;
        case 252: salt = 157; break;
        case 253: salt = 46; break;
        case 254: salt = 71; break;
        default: salt = 6; break;
      }
      int mixed;
      // evenKey is the low byte of seed ^ key minus salt, wrapped into 0–255. For example, a low
      // byte of 16 with salt 36 gives -20, and adding 256 gives 236.
      int evenKey = ((mixed = seed ^ key) & 0xff) - salt;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey uses bits 8–15 of the same mixed value, minus salt and wrapped the same way, so
      // even and odd positions use separate key streams.
      int oddKey = ((mixed & 0xffff) >>> 8) - salt;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions xor with their own key; after each char its key rotates right by 3
      // within 8 bits and is xored with the char just decoded. Each char therefore depends on the
      // ones before it at the same parity.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // Rotation example: 236 shifted right 3 is 29; 236 shifted left 5 keeps 128 in its low
          // byte; 29 | 128 gives 157 before the xor and the mask.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored, so later calls for the slot return the same String instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At each call site T is inferred as RuntimeException, so the unchecked cast does nothing at
    // runtime and the original throwable leaves as it is. The throw before each call to this
    // method is never reached, but it lets the compiler see that the path ends.
    throw (T) thrown;
  }
}
