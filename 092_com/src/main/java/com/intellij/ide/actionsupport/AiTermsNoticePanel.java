/*
 * Builds link rows for a notice panel and records the user's AI terms choices. Nearly every member
 * access goes through ReflectionHelper lookups, each resolved from a long constant and a key. The
 * constructor hands its collaborators to AbstractNodeHandler, stores a new BackgroundTaskRunner
 * and then runs a reflected setup call. showLicenseLinks writes link and flag values into slots
 * and adds the non-commercial row conditionally; refreshTermsState stores the accepted-terms flag,
 * then submits the chosen items under a Context lock with a callback that writes back either the
 * converted response or an error. Literal texts come from a fourteen-entry table, partly decoded
 * in the static initialiser and finished per entry on first use by decryptString.
 */
package com.intellij.ide.actionsupport;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.ProductInfo;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BackgroundTaskRunner;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.app.support.Context;
import com.intellij.ide.app.support.NodeNamer;
import com.intellij.shared.api.Response;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AiTermsNoticePanel extends AbstractNodeHandler implements Loader {
  private final @NotNull Executor executor;
  private @NotNull BackgroundTaskRunner state;
  /**
   * Holds the fourteen entries as they stand after the static initialiser's pass; decryptString
   * reads its slots but never writes them.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache of fully decoded strings, the same length as encryptedStrings; a null slot
   * means decryptString has not yet produced that entry.
   */
  private static final String[] decryptedStrings;

  // Decodes the packed string table.
  static {
    // Fourteen slots, matching decryptedStrings; index counts the decoded chunks stored so far,
    // one per chunk across both packed strings.
    String[] strings = new String[14];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk's length is given here rather than in the string; every later chunk is
    // preceded by one char holding its length, read at offset before offset++ skips past it, which
    // is also why offset starts at -1.
    char chunkLength = '%';
    int offset = -1;
    outer:
    while (true) {
      // The key for chunks of the first packed string; chunks of the second use 68 instead.
      int seed = 21;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // A stage of -1 marks the first packed string and 0 the second; the switch below uses it to
      // decide whether running out of chunks moves on to the second string or ends the
      // initialiser.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageAlias = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int decoding;
        // The flag only orders the first steps: with two or more chars the bounds check runs first
        // and clears it, with fewer the first char is decoded straight away; either way each char
        // is decoded once, left to right.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitAlias = limit;
            char[] bufferAlias = buffer;
            int keyAlias = key;
            limit = limitAlias;
            // The chunk is finished once position reaches its length; the decoded text is interned
            // and stored in the next slot of strings.
            if (limitAlias <= position) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentStage) {
                case 0:
                  strings[index++] = decoded;
                  // Adding chunkLength lands offset on the next chunk's length char; while that is
                  // inside packed the length is read and another chunk is decoded, otherwise the
                  // table is published.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Both static finals are assigned only here, after the last chunk of the second
                  // string, which is why the loop leaves with break outer.
                  encryptedStrings = strings;
                  decryptedStrings = new String[14];
                  break outer;
                default:
                  strings[index++] = decoded;
                  // More chunks in the first string go round outer, which resets seed to 21 and
                  // skips the length char.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // First string exhausted: load the second with its own first chunk length and
                  // rewind offset to -1, then fall through to the seed-68 setup below.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              // Shared by both continuations that stay in the second string: pick its key, step
              // past the length char, cut the chunk and rerun the middle loop with stage 0.
              seed = 68;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            // Clearing the flag sends the next pass to the single-character decode below.
            decoding = 0;
            continue;
          }
          int keyCopy = key;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] targetAlias = target;
            int slot = targetIndex;
            int mask = keyCopy;
            char original = target[targetIndex];
            int salt;
            // The salt repeats every seven positions, so with seed 21 position 0 XORs by 21 ^ 4 =
            // 17, position 2 by 21 ^ 48 = 37, and position 7 by 17 again.
            switch (position % 7) {
              case 0:
                salt = 4;
                break;
              case 1:
                salt = 3;
                break;
              case 2:
                salt = 48;
                break;
              case 3:
                salt = 13;
                break;
              case 4:
                salt = 46;
                break;
              case 5:
                salt = 94;
                break;
              default:
                salt = 64;
                break;
            }
            // Overwrites the char in place with itself XORed by seed and salt; the whole array
            // becomes the String once every position is done.
            targetAlias[slot] = (char) (original ^ (mask ^ salt));
            position++;
            // The only seeds used, 21 and 68, are nonzero, so this branch is always taken and the
            // loop handles exactly one char before going back to the bounds check.
            if (key != 0) {
              decoding = 1;
              break;
            }
            keyCopy = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  /**
   * Passes its collaborators and key XORed with a fixed constant to AbstractNodeHandler, then
   * derives two more keys from the same key with other constants, so one caller key feeds every
   * derived value.
   */
  public AiTermsNoticePanel(@NotNull Application2 application,
                            @NotNull ProductInfo productInfo,
                            @NotNull Context context,
                            @NotNull ActionContext actionContext,
                            @NotNull Executor executor,
                            @NotNull long key,
                            @NotNull BannerPlacement bannerPlacement) {
    super(application, productInfo, key ^ 0x157c32c62a28L, context, actionContext, bannerPlacement);
    long runnerKey = key ^ 0x37a22b90cf5bL;
    long initKey = key ^ 0x693ec85aa015L;
    try {
      // executor is final and assigned nowhere else, so this path must set it; the surrounding try
      // only routes failures through rethrow.
      this.executor = executor;
      // A fresh runner per instance, built from the same context objects plus runnerKey, and
      // stored through a reflected field set on this rather than a plain assignment.
      BackgroundTaskRunner runner = new BackgroundTaskRunner(actionContext, context, runnerKey, productInfo);
      ReflectionHelper.field(2807485314669035655L, key).set(this, runner);
      // Ordered after the store, so the runner is already in place when this reflected call on
      // this runs.
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method init = ReflectionHelper.method(2807639594245640378L, key);
      try {
        init.invoke(this, initArgs);
        return;
      }
      catch (InvocationTargetException e) {
        // Method.invoke wraps whatever the target throws in InvocationTargetException; rethrowing
        // getTargetException hands callers the original exception, the pattern used after every
        // reflected call in this class.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Anything, including checked exceptions unwrapped above, leaves the constructor unchecked
      // through rethrow.
      throw rethrow(t);
    }
  }

  // Adds the link rows; the non-commercial row only when that license is available.
  private void showLicenseLinks(long key) {
    // Writes, in order, a first link and its flag, the terms link and its flag, then clears the
    // non-commercial slot before deciding whether to fill it; each write is the same reflected
    // method on this with the three parts of putKey.
    try {
      long messageKey = key ^ 0x17d74a8ad88dL;
      // Splits the 64-bit key into an 8-bit top, a 32-bit middle and a 24-bit bottom:
      // 0x0123456789ABCDEF gives 0x01, 0x23456789 and 0xABCDEF, passed as separate byte, int and
      // int arguments.
      int messageKeyHigh = (int) (messageKey >>> 56);
      int messageKeyMid = (int) (messageKey << 8 >>> 32);
      int messageKeyLow = (int) (messageKey << 40 >>> 40);
      // One linkKey is shared by all three LinkItem rows.
      long linkKey = key ^ 0x5b0c9f89972cL;
      long putKey = key ^ 0x6f183cf3258bL;
      int putKeyHigh = (int) (putKey >>> 56);
      int putKeyMid = (int) (putKey << 8 >>> 32);
      int putKeyLow = (int) (putKey << 40 >>> 40);
      // Passed unchanged to the runner call for both the terms and the non-commercial URLs, so
      // both rows read from the same entries.
      long entriesKey = key ^ 0x9ed32a2a7e0L;
      // Read from a static field with get(null) and used as the slot under which the first link is
      // written.
      Object firstLinkSlot = ReflectionHelper.field(-8727375484497403470L, key).get(null);
      // Message lookups are static calls (null target) taking the three parts of messageKey, a
      // decoded table string and an empty Object array.
      Object[] firstTextArgs = ReflectionHelper.args((byte) messageKeyHigh, messageKeyMid,
          decryptString(1466280090 - (char) -15787, 1466280090 - (char) -7144, (int) key), messageKeyLow,
          new Object[0]);
      Method firstTextMessage = ReflectionHelper.method(-8978765446605731388L, key);
      String firstText;
      try {
        firstText = (String) firstTextMessage.invoke(null, firstTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The LinkItem gets the message text, the external-link arrow icon, linkKey and a second
      // decoded string, in the place where the terms row passes its joined URL.
      Object[] firstLinkArgs = ReflectionHelper.args(firstLinkSlot, (byte) putKeyHigh, putKeyMid, putKeyLow,
          new LinkItem(firstText, AllIcons.Ide.External_link_arrow, linkKey,
              decryptString(1466280090 - (char) -15786, -1466280090 - -(char) -18785, (int) key)));
      Method putFirstLink = ReflectionHelper.method(-9163268439071753834L, key);
      try {
        putFirstLink.invoke(this, firstLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Writes Boolean false under a second static slot directly after the link, before the terms
      // row is built.
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-8727314507544356322L, key).get(null),
          (byte) putKeyHigh, putKeyMid, putKeyLow, Boolean.valueOf(false));
      Method putFirstFlag = ReflectionHelper.method(-9163268439071753834L, key);
      try {
        putFirstFlag.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads a runner object off this through a reflected field and asks it, with entriesKey, for
      // the entries that feed the terms URL.
      Object termsRunner = ReflectionHelper.field(-9199435372340668718L, key).get(this);
      Object[] termsEntriesArgs = ReflectionHelper.args(entriesKey);
      Method termsEntriesSource = ReflectionHelper.method(-9142414297040113468L, key);
      Object termsEntries;
      try {
        termsEntries = termsEntriesSource.invoke(termsRunner, termsEntriesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] termsStreamArgs = ReflectionHelper.args(termsEntries);
      Method termsStreamOf = ReflectionHelper.method(-9188867616912736594L, key);
      Object termsStream;
      try {
        termsStream = termsStreamOf.invoke(null, termsStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each entry's terms URL is taken with NodeNamer::getTermsUrl; the next reflected call
      // combines those results into the single String used as the link target.
      Object[] termsMapArgs = ReflectionHelper.args((Function<NodeNamer, String>) NodeNamer::getTermsUrl);
      Method termsMap = ReflectionHelper.method(-9188808897014362800L, key);
      Object termsUrls;
      try {
        termsUrls = termsMap.invoke(termsStream, termsMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] termsJoinArgs = ReflectionHelper.args("");
      Method termsJoin = ReflectionHelper.method(-9207065398934500739L, key);
      Object termsJoined;
      try {
        termsJoined = termsJoin.invoke(termsUrls, termsJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String termsUrl = (String) termsJoined;
      Object termsLinkSlot = ReflectionHelper.field(-8727240867020497067L, key).get(null);
      Object[] termsTextArgs = ReflectionHelper.args((byte) messageKeyHigh, messageKeyMid,
          decryptString(1466280090 - (char) -15789, -1466280090 - -(char) -11776, (int) key), messageKeyLow,
          new Object[0]);
      Method termsTextMessage = ReflectionHelper.method(-8978765446605731388L, key);
      String termsText;
      try {
        termsText = (String) termsTextMessage.invoke(null, termsTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] termsLinkArgs = ReflectionHelper.args(termsLinkSlot, (byte) putKeyHigh, putKeyMid, putKeyLow,
          new LinkItem(termsText, AllIcons.Ide.External_link_arrow, linkKey, termsUrl));
      Method putTermsLink = ReflectionHelper.method(-9163268439071753834L, key);
      try {
        putTermsLink.invoke(this, termsLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same static slot that the non-commercial branch later sets to true; false is what
      // remains when that branch returns early.
      Object[] termsFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-8727201674547613880L, key).get(null),
          (byte) putKeyHigh, putKeyMid, putKeyLow, Boolean.valueOf(false));
      Method putTermsFlag = ReflectionHelper.method(-9163268439071753834L, key);
      try {
        putTermsFlag.invoke(this, termsFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The token decides the path below: non-null skips both the license check and the true flag
      // and goes straight to adding the non-commercial row.
      String guard = FlowGuard.token();
      // The slot is set to null first, so an early return below leaves it empty rather than
      // holding whatever an earlier call wrote.
      Object[] clearNonCommercialArgs = ReflectionHelper.args(
          ReflectionHelper.field(-8727127007841165251L, key).get(null), (byte) putKeyHigh, putKeyMid, putKeyLow, null);
      Method putNonCommercialCleared = ReflectionHelper.method(-9163268439071753834L, key);
      String checkedGuard;
      try {
        putNonCommercialCleared.invoke(this, clearNonCommercialArgs);
        checkedGuard = guard;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null token, a missing non-commercial AI license returns here with the slot null and
      // the flag false; an available one sets the flag to true and falls through to add the row.
      nonCommercial: {
        IllegalArgumentException failure;
        try {
          if (checkedGuard != null) {
            break nonCommercial;
          }
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
        }
        catch (IllegalArgumentException caught) {
          // propagate returns its argument, so these handlers rethrow the same
          // IllegalArgumentException unchanged.
          try {
            throw propagate(caught);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw propagate(failure);
          }
        }
        try {
          Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(-8727201674547613880L, key).get(null),
              (byte) putKeyHigh, putKeyMid, putKeyLow, Boolean.valueOf(true));
          Method putTermsFlagEnabled = ReflectionHelper.method(-9163268439071753834L, key);
          try {
            putTermsFlagEnabled.invoke(this, enableArgs);
            break nonCommercial;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw propagate(failure);
      }
      // Built like the terms row, but with another decoded message string and
      // NodeNamer::getNonCommercialTermsUrl over the same runner call and entriesKey.
      Object nonCommercialSlot = ReflectionHelper.field(-8727127007841165251L, key).get(null);
      Object[] nonCommercialTextArgs = ReflectionHelper.args((byte) messageKeyHigh, messageKeyMid,
          decryptString(1466280090 - (char) -15788, -1466280090 - -(char) -17333, (int) key), messageKeyLow,
          new Object[0]);
      Method nonCommercialTextMessage = ReflectionHelper.method(-8978765446605731388L, key);
      String nonCommercialText;
      try {
        nonCommercialText = (String) nonCommercialTextMessage.invoke(null, nonCommercialTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object nonCommercialRunner = ReflectionHelper.field(-9199435372340668718L, key).get(this);
      Object[] nonCommercialEntriesArgs = ReflectionHelper.args(entriesKey);
      Method nonCommercialEntriesSource = ReflectionHelper.method(-9142414297040113468L, key);
      Object nonCommercialEntries;
      try {
        nonCommercialEntries = nonCommercialEntriesSource.invoke(nonCommercialRunner, nonCommercialEntriesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nonCommercialStreamArgs = ReflectionHelper.args(nonCommercialEntries);
      Method nonCommercialStreamOf = ReflectionHelper.method(-9188867616912736594L, key);
      Object nonCommercialStream;
      try {
        nonCommercialStream = nonCommercialStreamOf.invoke(null, nonCommercialStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nonCommercialMapArgs =
          ReflectionHelper.args((Function<NodeNamer, String>) NodeNamer::getNonCommercialTermsUrl);
      Method nonCommercialMap = ReflectionHelper.method(-9188808897014362800L, key);
      Object nonCommercialUrls;
      try {
        nonCommercialUrls = nonCommercialMap.invoke(nonCommercialStream, nonCommercialMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nonCommercialJoinArgs = ReflectionHelper.args("");
      Method nonCommercialJoin = ReflectionHelper.method(-9207065398934500739L, key);
      Object nonCommercialJoined;
      try {
        nonCommercialJoined = nonCommercialJoin.invoke(nonCommercialUrls, nonCommercialJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nonCommercialLinkArgs = ReflectionHelper.args(nonCommercialSlot, (byte) putKeyHigh, putKeyMid,
          putKeyLow, new LinkItem(nonCommercialText, icon, linkKey, (String) nonCommercialJoined));
      Method putNonCommercialLink = ReflectionHelper.method(-9163268439071753834L, key);
      try {
        putNonCommercialLink.invoke(this, nonCommercialLinkArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /** Stores the accepted terms state and submits the selected items through the background runner. */
  @Override
  public void refreshTermsState() {
    // Works from a fixed key rather than a parameter: it picks the items to submit, stores the
    // accepted-terms state, then submits under the Context lock with a completion callback.
    try {
      long key = 73463865543372L;
      long optionKey = key ^ 0x96d7ffb2105L;
      long putKey = key ^ 0x38cac80bada7L;
      // The same 8/32/24-bit split as in showLicenseLinks, here for the slot write of the state
      // value.
      int putKeyHigh = (int) (putKey >>> 56);
      int putKeyMid = (int) (putKey << 8 >>> 32);
      int putKeyLow = (int) (putKey << 40 >>> 40);
      long submitKey = key ^ 0x35bb57763835L;
      List selection;
      // Yields one of two lists: the reflected static call with a decoded string when the first
      // option reads true, otherwise the no-argument call; either result is cast to a raw List.
      selected: {
        try {
          Object[] firstOptionArgs =
              ReflectionHelper.args(optionKey, ReflectionHelper.field(1066805980673348146L, key).get(null));
          Method isSelected = ReflectionHelper.method(603066777030606974L, key);
          Object firstOptionSelected;
          try {
            firstOptionSelected = isSelected.invoke(this, firstOptionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) firstOptionSelected) {
            Object[] listArgs =
                ReflectionHelper.args(decryptString(-1550033820 - -4617, -1550033820 - 20147, (int) key));
            Method listOf = ReflectionHelper.method(597736373084930184L, key);
            try {
              selection = (List) listOf.invoke(null, listArgs);
              break selected;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw propagate(e);
        }
        // Reached only when the first option reads false; a true option leaves the block through
        // break selected.
        Object[] emptyListArgs = ReflectionHelper.noArgs();
        Method emptyList = ReflectionHelper.method(823879350447572022L, key);
        try {
          selection = (List) emptyList.invoke(null, emptyListArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List items = selection;
      // The second option is read with the same optionKey and reflected method; only the static
      // field argument differs.
      Object[] termsOptionArgs =
          ReflectionHelper.args(optionKey, ReflectionHelper.field(1066956746966017892L, key).get(null));
      Method isTermsSelected = ReflectionHelper.method(603066777030606974L, key);
      Object termsAccepted;
      try {
        termsAccepted = isTermsSelected.invoke(this, termsOptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The unboxed Boolean is stored before the submission, so the stored state does not depend
      // on the request's outcome.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) termsAccepted);
      // Writes the result of a no-argument static call into a slot, using putKey's three parts
      // like the other slot writes.
      Object stateSlot = ReflectionHelper.field(610362203833150492L, key).get(null);
      Object[] stateValueArgs = ReflectionHelper.noArgs();
      Method stateValueSource = ReflectionHelper.method(608193903636147105L, key);
      Object stateValue;
      try {
        stateValue = stateValueSource.invoke(null, stateValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putStateArgs = ReflectionHelper.args(stateSlot, (byte) putKeyHigh, putKeyMid, putKeyLow, stateValue);
      Method putState = ReflectionHelper.method(646776950499373498L, key);
      try {
        putState.invoke(this, putStateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Holds the Context object's monitor while submitting and attaching the callback, so
      // concurrent calls sharing that Context cannot interleave these two steps; the callback body
      // itself takes no lock.
      synchronized ((Context) ReflectionHelper.field(610622131725672190L, key).get(this)) {
        Object runner = ReflectionHelper.field(1067089129581013182L, key).get(this);
        // items and submitKey go to the runner's reflected call; its result, pending, is the
        // object the callback is attached to.
        Object[] submitArgs = ReflectionHelper.args(items, submitKey);
        Method submit = ReflectionHelper.method(1066606921140309016L, key);
        Object pending;
        try {
          pending = submit.invoke(runner, submitArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Records the response, or the error, once the submission completes.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<Response, Throwable>) (response, error) -> {
          try {
            // Derives its keys from its own fixed callbackKey; none of the outer method's keys are
            // used inside.
            long callbackKey = 103614754517341L;
            long resetKey = callbackKey ^ 0x5f7bc9276fa0L;
            int resetKeyHigh = (int) (resetKey >>> 56);
            int resetKeyMid = (int) (resetKey << 8 >>> 32);
            int resetKeyLow = (int) (resetKey << 40 >>> 40);
            long flagKey = callbackKey ^ 0x7fd709b4f929L;
            long resultKey = callbackKey ^ 0x2426db355636L;
            int resultKeyHigh = (int) (resultKey >>> 56);
            int resultKeyMid = (int) (resultKey << 8 >>> 32);
            int resultKeyLow = (int) (resultKey << 40 >>> 40);
            long clearKey = callbackKey ^ 0x35035f2f7ff3L;
            long errorKey = callbackKey ^ 0x57c5cca60bb3L;
            int errorKeyHigh = (int) (errorKey >>> 56);
            int errorKeyMid = (int) (errorKey << 8 >>> 32);
            int errorKeyLow = (int) (errorKey << 40 >>> 40);
            // The token picks among three outcomes: non-null jumps straight to the error write at
            // the end even when error is null; null with an error clears the result and then
            // writes the error; null with no error stores the converted response and clears the
            // error slot.
            String guard = FlowGuard.token();
            reportError: {
              IllegalArgumentException failure;
              clearResult: {
                IllegalArgumentException pendingFailure;
                rethrowPending: {
                  try {
                    if (guard != null) {
                      break reportError;
                    }
                    if (error != null) {
                      break clearResult;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw propagate(caught);
                    }
                    catch (IllegalArgumentException rethrown) {
                      pendingFailure = rethrown;
                      break rethrowPending;
                    }
                  }
                  try {
                    try {
                      // Success order: a static reset call, an option update on this, the
                      // converted response written under the result slot, then the error slot set
                      // to null through a different reflected method with clearKey.
                      Object[] resetArgs = ReflectionHelper.args((byte) resetKeyHigh, resetKeyMid, resetKeyLow);
                      Method reset = ReflectionHelper.method(-766485688843662136L, callbackKey);
                      try {
                        reset.invoke(null, resetArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] flagArgs = ReflectionHelper.args(flagKey,
                          ReflectionHelper.field(-892306522112150626L, callbackKey).get(null));
                      Method updateOption = ReflectionHelper.method(-872667213642474939L, callbackKey);
                      try {
                        updateOption.invoke(this, flagArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object resultSlot = ReflectionHelper.field(-871044257686595699L, callbackKey).get(null);
                      Object[] resultArgs = ReflectionHelper.args(response);
                      Method convertResult = ReflectionHelper.method(-871442469631986543L, callbackKey);
                      Object converted;
                      try {
                        converted = convertResult.invoke(null, resultArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] putResultArgs = ReflectionHelper.args(resultSlot, (byte) resultKeyHigh, resultKeyMid,
                          resultKeyLow, converted);
                      Method putResult = ReflectionHelper.method(-907250089375692245L, callbackKey);
                      try {
                        putResult.invoke(this, putResultArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] clearErrorArgs = ReflectionHelper.args(
                          ReflectionHelper.field(-871979317845248271L, callbackKey).get(null), clearKey, null);
                      Method clearError = ReflectionHelper.method(-873112129757032532L, callbackKey);
                      try {
                        clearError.invoke(this, clearErrorArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (guard != null) {
                        break clearResult;
                      }
                      return;
                    }
                    catch (IllegalArgumentException caught) {
                      // An IllegalArgumentException from the success steps is kept in
                      // pendingFailure and rethrown unchanged once the block is left.
                      pendingFailure = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw propagate(failure);
                  }
                }
                try {
                  throw propagate(pendingFailure);
                }
                catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw propagate(failure);
                }
              }
              // With an error, the result slot is overwritten with the conversion of null before
              // the error is recorded, so it no longer holds an earlier response next to the
              // error.
              try {
                Object clearedSlot = ReflectionHelper.field(-871044257686595699L, callbackKey).get(null);
                Object[] clearedArgs = ReflectionHelper.args(null);
                Method convertCleared = ReflectionHelper.method(-871442469631986543L, callbackKey);
                Object clearedValue;
                try {
                  clearedValue = convertCleared.invoke(null, clearedArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] putClearedArgs = ReflectionHelper.args(clearedSlot, (byte) resultKeyHigh, resultKeyMid,
                    resultKeyLow, clearedValue);
                Method putCleared = ReflectionHelper.method(-907250089375692245L, callbackKey);
                try {
                  putCleared.invoke(this, putClearedArgs);
                  break reportError;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw propagate(failure);
            }
            // The error and errorKey's three parts go to a static describing call; its result is
            // written under the error slot with resultKey's parts, through the same put method the
            // result writes use.
            Object errorSlot = ReflectionHelper.field(-871979317845248271L, callbackKey).get(null);
            Object[] errorArgs = ReflectionHelper.args((byte) errorKeyHigh, errorKeyMid, errorKeyLow, error);
            Method describeError = ReflectionHelper.method(-873059687772329732L, callbackKey);
            Object errorValue;
            try {
              errorValue = describeError.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] putErrorArgs = ReflectionHelper.args(errorSlot, (byte) resultKeyHigh, resultKeyMid,
                resultKeyLow, errorValue);
            Method putError = ReflectionHelper.method(-907250089375692245L, callbackKey);
            try {
              putError.invoke(this, putErrorArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            // Failures inside the callback leave it unchecked through rethrow, so a checked
            // exception still reaches whatever runs the BiConsumer.
            throw rethrow(t);
          }
        }, ReflectionHelper.field(1067318849768657600L, key).get(this));
        // The arguments are the callback plus a second value read from a field of this; the
        // reflected call is made on pending, and whether the callback runs at once or later
        // depends on pending.
        Method onComplete = ReflectionHelper.method(608272816006797226L, key);
        try {
          onComplete.invoke(pending, completionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns its argument unchanged, so each throw propagate(e) rethrows the very same exception
   * object.
   */
  private static IllegalArgumentException propagate(IllegalArgumentException e) {
    return e;
  }

  // Decodes a string of the table on first use and caches it.
  private static String decryptString(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ 0x64a5 count, and the result must fall in 0 to 13, the
    // size of both tables, or the array access throws ArrayIndexOutOfBoundsException; the cache is
    // keyed by slot alone, so later calls return the cached text whatever seed they pass.
    int slot = (index ^ key ^ 0x64a5) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a shift from this table; values 0 to 254 have
      // their own cases and 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 14;
          break;
        case 1:
          shift = 194;
          break;
        case 2:
          shift = 252;
          break;
        case 3:
          shift = 195;
          break;
        case 4:
          shift = 174;
          break;
        case 5:
          shift = 188;
          break;
        case 6:
          shift = 92;
          break;
        case 7:
          shift = 185;
          break;
        case 8:
          shift = 182;
          break;
        case 9:
          shift = 142;
          break;
        case 10:
          shift = 237;
          break;
        case 11:
          shift = 148;
          break;
        case 12:
          shift = 167;
          break;
        case 13:
          shift = 32;
          break;
        case 14:
          shift = 220;
          break;
        case 15:
          shift = 81;
          break;
        case 16:
          shift = 111;
          break;
        case 17:
          shift = 149;
          break;
        case 18:
          shift = 126;
          break;
        case 19:
          shift = 53;
          break;
        case 20:
          shift = 227;
          break;
        case 21:
          shift = 73;
          break;
        case 22:
          shift = 31;
          break;
        case 23:
          shift = 95;
          break;
        case 24:
          shift = 228;
          break;
        case 25:
          shift = 172;
          break;
        case 26:
          shift = 170;
          break;
        case 27:
          shift = 50;
          break;
        case 28:
          shift = 176;
          break;
        case 29:
          shift = 225;
          break;
        case 30:
          shift = 35;
          break;
        case 31:
          shift = 99;
          break;
        case 32:
          shift = 100;
          break;
        case 33:
          shift = 70;
          break;
        case 34:
          shift = 158;
          break;
        case 35:
          shift = 139;
          break;
        case 36:
          shift = 110;
          break;
        case 37:
          shift = 143;
          break;
        case 38:
          shift = 113;
          break;
        case 39:
          shift = 10;
          break;
        case 40:
          shift = 77;
          break;
        case 41:
          shift = 223;
          break;
        case 42:
          shift = 159;
          break;
        case 43:
          shift = 131;
          break;
        case 44:
          shift = 96;
          break;
        case 45:
          shift = 20;
          break;
        case 46:
          shift = 46;
          break;
        case 47:
          shift = 45;
          break;
        case 48:
          shift = 87;
          break;
        case 49:
          shift = 255;
          break;
        case 50:
          shift = 108;
          break;
        case 51:
          shift = 198;
          break;
        case 52:
          shift = 91;
          break;
        case 53:
          shift = 145;
          break;
        case 54:
          shift = 69;
          break;
        case 55:
          shift = 11;
          break;
        case 56:
          shift = 122;
          break;
        case 57:
          shift = 192;
          break;
        case 58:
          shift = 13;
          break;
        case 59:
          shift = 191;
          break;
        case 60:
          shift = 76;
          break;
        case 61:
          shift = 104;
          break;
        case 62:
          shift = 244;
          break;
        case 63:
          shift = 209;
          break;
        case 64:
          shift = 16;
          break;
        case 65:
          shift = 127;
          break;
        case 66:
          shift = 101;
          break;
        case 67:
          shift = 21;
          break;
        case 68:
          shift = 2;
          break;
        case 69:
          shift = 26;
          break;
        case 70:
          shift = 250;
          break;
        case 71:
          shift = 207;
          break;
        case 72:
          shift = 236;
          break;
        case 73:
          shift = 42;
          break;
        case 74:
          shift = 56;
          break;
        case 75:
          shift = 157;
          break;
        case 76:
          shift = 240;
          break;
        case 77:
          shift = 189;
          break;
        case 78:
          shift = 155;
          break;
        case 79:
          shift = 135;
          break;
        case 80:
          shift = 54;
          break;
        case 81:
          shift = 22;
          break;
        case 82:
          shift = 241;
          break;
        case 83:
          shift = 132;
          break;
        case 84:
          shift = 18;
          break;
        case 85:
          shift = 1;
          break;
        case 86:
          shift = 123;
          break;
        case 87:
          shift = 166;
          break;
        case 88:
          shift = 153;
          break;
        case 89:
          shift = 165;
          break;
        case 90:
          shift = 118;
          break;
        case 91:
          shift = 83;
          break;
        case 92:
          shift = 102;
          break;
        case 93:
          shift = 28;
          break;
        case 94:
          shift = 136;
          break;
        case 95:
          shift = 57;
          break;
        case 96:
          shift = 84;
          break;
        case 97:
          shift = 242;
          break;
        case 98:
          shift = 90;
          break;
        case 99:
          shift = 138;
          break;
        case 100:
          shift = 232;
          break;
        case 101:
          shift = 199;
          break;
        case 102:
          shift = 183;
          break;
        case 103:
          shift = 164;
          break;
        case 104:
          shift = 171;
          break;
        case 105:
          shift = 140;
          break;
        case 106:
          shift = 43;
          break;
        case 107:
          shift = 243;
          break;
        case 108:
          shift = 224;
          break;
        case 109:
          shift = 129;
          break;
        case 110:
          shift = 156;
          break;
        case 111:
          shift = 217;
          break;
        case 112:
          shift = 154;
          break;
        case 113:
          shift = 33;
          break;
        case 114:
          shift = 80;
          break;
        case 115:
          shift = 94;
          break;
        case 116:
          shift = 5;
          break;
        case 117:
          shift = 229;
          break;
        case 118:
          shift = 41;
          break;
        case 119:
          shift = 196;
          break;
        case 120:
          shift = 219;
          break;
        case 121:
          shift = 173;
          break;
        case 122:
          shift = 239;
          break;
        case 123:
          shift = 98;
          break;
        case 124:
          shift = 150;
          break;
        case 125:
          shift = 25;
          break;
        case 126:
          shift = 162;
          break;
        case 127:
          shift = 169;
          break;
        case 128:
          shift = 215;
          break;
        case 129:
          shift = 67;
          break;
        case 130:
          shift = 133;
          break;
        case 131:
          shift = 30;
          break;
        case 132:
          shift = 231;
          break;
        case 133:
          shift = 9;
          break;
        case 134:
          shift = 203;
          break;
        case 135:
          shift = 44;
          break;
        case 136:
          shift = 130;
          break;
        case 137:
          shift = 212;
          break;
        case 138:
          shift = 60;
          break;
        case 139:
          shift = 221;
          break;
        case 140:
          shift = 93;
          break;
        case 141:
          shift = 4;
          break;
        case 142:
          shift = 125;
          break;
        case 143:
          shift = 141;
          break;
        case 144:
          shift = 0;
          break;
        case 145:
          shift = 106;
          break;
        case 146:
          shift = 190;
          break;
        case 147:
          shift = 85;
          break;
        case 148:
          shift = 17;
          break;
        case 149:
          shift = 248;
          break;
        case 150:
          shift = 204;
          break;
        case 151:
          shift = 197;
          break;
        case 152:
          shift = 187;
          break;
        case 153:
          shift = 201;
          break;
        case 154:
          shift = 246;
          break;
        case 155:
          shift = 124;
          break;
        case 156:
          shift = 23;
          break;
        case 157:
          shift = 214;
          break;
        case 158:
          shift = 233;
          break;
        case 159:
          shift = 68;
          break;
        case 160:
          shift = 202;
          break;
        case 161:
          shift = 64;
          break;
        case 162:
          shift = 72;
          break;
        case 163:
          shift = 117;
          break;
        case 164:
          shift = 52;
          break;
        case 165:
          shift = 115;
          break;
        case 166:
          shift = 200;
          break;
        case 167:
          shift = 51;
          break;
        case 168:
          shift = 8;
          break;
        case 169:
          shift = 74;
          break;
        case 170:
          shift = 151;
          break;
        case 171:
          shift = 222;
          break;
        case 172:
          shift = 213;
          break;
        case 173:
          shift = 134;
          break;
        case 174:
          shift = 82;
          break;
        case 175:
          shift = 247;
          break;
        case 176:
          shift = 19;
          break;
        case 177:
          shift = 78;
          break;
        case 178:
          shift = 186;
          break;
        case 179:
          shift = 205;
          break;
        case 180:
          shift = 48;
          break;
        case 181:
          shift = 29;
          break;
        case 182:
          shift = 181;
          break;
        case 183:
          shift = 210;
          break;
        case 184:
          shift = 119;
          break;
        case 185:
          shift = 206;
          break;
        case 186:
          shift = 61;
          break;
        case 187:
          shift = 89;
          break;
        case 188:
          shift = 218;
          break;
        case 189:
          shift = 7;
          break;
        case 190:
          shift = 254;
          break;
        case 191:
          shift = 59;
          break;
        case 192:
          shift = 152;
          break;
        case 193:
          shift = 163;
          break;
        case 194:
          shift = 114;
          break;
        case 195:
          shift = 211;
          break;
        case 196:
          shift = 47;
          break;
        case 197:
          shift = 121;
          break;
        case 198:
          shift = 168;
          break;
        case 199:
          shift = 38;
          break;
        case 200:
          shift = 62;
          break;
        case 201:
          shift = 105;
          break;
        case 202:
          shift = 226;
          break;
        case 203:
          shift = 12;
          break;
        case 204:
          shift = 49;
          break;
        case 205:
          shift = 24;
          break;
        case 206:
          shift = 71;
          break;
        case 207:
          shift = 55;
          break;
        case 208:
          shift = 112;
          break;
        case 209:
          shift = 63;
          break;
        case 210:
          shift = 144;
          break;
        case 211:
          shift = 75;
          break;
        case 212:
          shift = 235;
          break;
        case 213:
          shift = 116;
          break;
        case 214:
          shift = 39;
          break;
        case 215:
          shift = 65;
          break;
        case 216:
          shift = 216;
          break;
        case 217:
          shift = 178;
          break;
        case 218:
          shift = 193;
          break;
        case 219:
          shift = 230;
          break;
        case 220:
          shift = 6;
          break;
        case 221:
          shift = 36;
          break;
        case 222:
          shift = 238;
          break;
        case 223:
          shift = 234;
          break;
        case 224:
          shift = 177;
          break;
        case 225:
          shift = 249;
          break;
        case 226:
          shift = 97;
          break;
        case 227:
          shift = 66;
          break;
        case 228:
          shift = 179;
          break;
        case 229:
          shift = 180;
          break;
        case 230:
          shift = 88;
          break;
        case 231:
          shift = 184;
          break;
        case 232:
          shift = 137;
          break;
        case 233:
          shift = 175;
          break;
        case 234:
          shift = 251;
          break;
        case 235:
          shift = 34;
          break;
        case 236:
          shift = 146;
          break;
        case 237:
          shift = 15;
          break;
        case 238:
          shift = 40;
          break;
        case 239:
          shift = 58;
          break;
        case 240:
          shift = 27;
          break;
        case 241:
          shift = 161;
          break;
        case 242:
          shift = 107;
          break;
        case 243:
          shift = 37;
          break;
        case 244:
          shift = 147;
          break;
        case 245:
          shift = 109;
          break;
        case 246:
          shift = 208;
          break;
        case 247:
          shift = 103;
          break;
        case 248:
          shift = 245;
          break;
        case 249:
          shift = 253;
          break;
        case 250:
          shift = 120;
          break;
        case 251:
          shift = 79;
          break;
        case 252:
          shift = 3;
          break;
        case 253:
          shift = 160;
          break;
        case 254:
          shift = 128;
          break;
        default:
          shift = 86;
          break;
      }
      int tableShift = shift;
      int mixed;
      // mixed is seed ^ key; its low byte less the shift becomes the key for even positions and
      // its next byte less the shift the key for odd ones, wrapped into 0 to 255, so a low byte of
      // 16 with shift 20 gives -4 and then 252.
      int evenKey = ((mixed = seed ^ key) & 0xff) - tableShift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - tableShift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep a running key that depends on the chars already decoded,
      // so decoding must go left to right.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int at = i;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // The key is rotated right by three bits within a byte and XORed with the char just
          // decoded: key 9 (00001001) rotates to 33 (00100001), and a decoded 'A' (65) turns it
          // into 33 ^ 65 = 96.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so every later call for this slot returns the same String instance
      // without decoding again.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so thrown leaves as itself, checked or not; the RuntimeException
    // return type lets callers write throw rethrow(t), which tells the compiler the path ends even
    // though this method never returns normally.
    throw (T) thrown;
  }
}
