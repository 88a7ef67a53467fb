/*
 * Builds the link rows and checkbox values of an AI-licensing consent panel, and sends a request
 * whose result is written back into the panel. The constructor stores an AsyncServiceClient and
 * runs a setup call. updateAiTermsLinks fills rows with LinkEntry values whose text comes from a
 * static lookup and whose URLs come from LinkProvider. refreshAcceptedState reads two checks,
 * stores one through LicenseAiNonCommercialUtil and sends a request through the client. Every
 * member access goes through ReflectionHelper lookups keyed by a long id plus a key, and each
 * string argument comes from a table that decode fills on demand.
 */
package com.intellij.ide.actionlauncher;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.consent.RemoteEndpoint;
import com.intellij.ide.startup.ActionCallback2;
import com.intellij.ide.startup.AsyncServiceClient;
import com.intellij.ide.licensing.startup.LinkProvider;
import com.intellij.ide.licensing.startup.StartupActionContext;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.jbaccount.model.ActivationRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Implements RefreshableAction, so refreshAcceptedState is the entry point other code can use to
 * re-read and resubmit the consent state after the panel is built.
 */
public final class AiLicenseConsentHandler extends AbstractLicenseAction implements RefreshableAction {

  // Start offsets for the string decoder, indexed by the first char of an encoded string.
  private static final int[] SHIFT_TABLE = {
    210, 9, 231, 104, 150, 94, 103, 20, 13, 93,
    62, 228, 236, 195, 66, 152, 121, 120, 63, 193,
    107, 172, 168, 217, 118, 141, 147, 49, 213, 199,
    15, 181, 38, 145, 243, 244, 75, 182, 52, 204,
    42, 67, 53, 186, 169, 124, 137, 10, 130, 250,
    24, 92, 248, 232, 61, 146, 71, 241, 252, 17,
    34, 179, 176, 221, 200, 207, 3, 219, 190, 129,
    205, 131, 225, 26, 215, 73, 197, 187, 82, 29,
    30, 46, 194, 185, 39, 80, 109, 35, 188, 229,
    23, 108, 223, 36, 47, 88, 105, 189, 234, 227,
    249, 7, 126, 153, 251, 74, 8, 12, 84, 21,
    149, 56, 173, 247, 85, 78, 202, 114, 37, 180,
    22, 138, 161, 19, 25, 115, 55, 96, 178, 97,
    133, 192, 68, 41, 164, 148, 77, 237, 11, 220,
    101, 162, 40, 135, 165, 245, 116, 233, 214, 211,
    16, 69, 65, 81, 58, 254, 201, 44, 18, 113,
    0, 31, 57, 111, 167, 191, 110, 203, 59, 132,
    76, 224, 100, 235, 54, 5, 171, 142, 60, 139,
    45, 27, 123, 33, 90, 218, 112, 127, 239, 95,
    160, 128, 253, 136, 209, 157, 14, 198, 50, 119,
    64, 216, 143, 208, 255, 230, 2, 32, 117, 6,
    79, 177, 43, 51, 4, 91, 151, 70, 170, 159,
    158, 99, 240, 246, 212, 102, 174, 183, 222, 238,
    28, 125, 196, 226, 72, 154, 48, 122, 175, 163,
    242, 83, 156, 140, 86, 206, 98, 89, 1, 166,
    184, 144, 87, 134, 155, 106
  };

  private final @NotNull Executor executor;
  private @NotNull AsyncServiceClient helper;
  /**
   * Fourteen entries produced once by the static initializer, read only by decode, which uses each
   * one as input and never changes it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same fourteen slots as encodedStrings; a null slot means decode has not yet
   * produced that entry.
   */
  private static final String[] decodedStrings;

  // Unpacks the two encrypted blobs into the string table.
  static {
    // Seven values used in a cycle, so char j of a segment is XORed with both the blob key and
    // mask[j % 7].
    int[] mask = {55, 95, 108, 68, 35, 83, 83};
    // Sized for exactly fourteen segments; the two blobs together must yield that many, because
    // each segment is stored at the next index.
    String[] unpacked = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first segment only; each later segment's length is the char stored just after
    // the previous segment.
    int segmentLength = '%';
    // Starts at -1 because each loop turn first increments it past a length char, which for the
    // first segment lands on index 0.
    int pos = -1;
    int blobKey = 107;
    boolean secondBlob = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        chars[j] ^= blobKey ^ mask[j % 7];
        j++;
      } while (j < chars.length);
      // Interning lets equal decoded strings share one instance across the program.
      unpacked[count++] = new String(chars).intern();
      // Moves past the segment just read; if chars remain, the char there is the next segment's
      // length and the loop continues from it.
      if ((pos += segmentLength) < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      // Reached at the end of a blob; the second end stops the loop, the first switches to the
      // second blob with its own first length and key.
      if (secondBlob) {
        break;
      }
      secondBlob = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0018';
      pos = -1;
      blobKey = 69;
    }
    encodedStrings = unpacked;
    decodedStrings = new String[14];
  }

  /**
   * The long key is XORed with fixed constants to derive separate keys for the superclass, the
   * client and the setup call, while the raw key goes to every reflective lookup.
   */
  public AiLicenseConsentHandler(
    @NotNull long key,
    @NotNull ActionContext context,
    @NotNull ActionRequest request,
    @NotNull ActionCallback2 actionCallback2,
    @NotNull RemoteEndpoint remoteEndPoint,
    @NotNull Executor executor,
    @NotNull StartupActionContext startupActionContext) {
    // The superclass receives its own derived key, so changing any of these constants changes what
    // the superclass sees.
    super(context, request, actionCallback2, remoteEndPoint, startupActionContext, key ^ 0x11f675fc7e0L);
    long clientKey = key ^ 0x6f4e4c6220d6L;
    long setupKey = key ^ 0x4326887f06e3L;
    try {
      this.executor = executor;
      // The client shares the remote endpoint, callback and request given to this handler.
      AsyncServiceClient client = new AsyncServiceClient(remoteEndPoint, clientKey, actionCallback2, request);
      // The client is stored through a field lookup on this object, not by a plain assignment, so
      // the field that receives it is chosen by the id and key.
      ReflectionHelper.findField(-1002464406559363434L, key).set(this, client);
      Object[] setupArgs = ReflectionHelper.pack(setupKey);
      try {
        // Setup runs only after the executor and client are in place, so the invoked method can
        // rely on both.
        ReflectionHelper.findCompatibleMethod(-1004018325893048789L, key).invoke(this, setupArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the exception raised by the invoked method itself instead of the
        // reflective wrapper; every later call follows the same pattern.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow lets checked throwables leave a constructor that declares none.
      throw sneakyThrow(t);
    }
  }

  /**
   * Writes the terms row and its flag, the consent row and its flags, and, depending on the mode
   * and licence check below, the policy row; the order matters because some rows are written more
   * than once.
   */
  private void updateAiTermsLinks(long key) {
    try {
      long textKey = key ^ 0x34af372061aL;
      // Splits a key into its high 32 bits as a long and low 32 bits as an int; for
      // 0x0000000100000002 the high part is 1 and the low part is 2.
      long textKeyHigh = textKey >>> 32;
      int textKeyLow = (int) (textKey << 32 >>> 32);
      long linkKey = key ^ 0x593dc1f83a3fL;
      long linkKeyHigh = linkKey >>> 32;
      int linkKeyLow = (int) (linkKey << 32 >>> 32);
      long addKey = key ^ 0x7b2b4391f4deL;
      long providerKey = key ^ 0x685743ab33fcL;
      // A non-zero mode starts out allowing the checked write and the policy row; the licence
      // check below can override this.
      boolean shouldUpdateLinks = ReportFlags.mode() != 0;

      // A static value (get on null) used as the row argument of the update call on this.
      Object termsRow = ReflectionHelper.findField(-795809343382797767L, key).get(null);
      // The text lookup receives the high key half, a decoded table entry, the low key half and an
      // empty argument array, and its result is cast to String.
      Object[] termsTextArgs = ReflectionHelper.pack(textKeyHigh, decode(-1175566830 - 10612, -1175566830 - 9260, (int) key), textKeyLow, new Object[0]);
      String termsText;
      try {
        termsText = (String) ReflectionHelper.findCompatibleMethod(-1048450947409295129L, key).invoke(null, termsTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each LinkEntry pairs display text with the external-link arrow icon and a URL; here the
      // URL is a decoded table entry, not a provider link.
      Object[] termsArgs = ReflectionHelper.pack(termsRow, addKey,
        new LinkEntry(termsText, linkKeyHigh, AllIcons.Ide.External_link_arrow, linkKeyLow,
                      decode(-1175566830 - 10611, 1175566830 + 3246, (int) key)));
      try {
        ReflectionHelper.findCompatibleMethod(-953676805737657597L, key).invoke(this, termsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Same update method as the row above, given false as its value and a different static row
      // argument.
      Object[] termsFlagArgs = ReflectionHelper.pack(ReflectionHelper.findField(-795781776302527109L, key).get(null), addKey, false);
      try {
        ReflectionHelper.findCompatibleMethod(-953676805737657597L, key).invoke(this, termsFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Gets the client stored by the constructor, asks it for a provider, wraps that value, maps
      // it with LinkProvider::primaryLink and finishes with a call given an empty string, then
      // casts the result to String.
      Object client = ReflectionHelper.findField(-989766643203479669L, key).get(this);
      Object[] providerArgs = ReflectionHelper.pack(providerKey);
      Object provider;
      try {
        provider = ReflectionHelper.findCompatibleMethod(-795400593360203296L, key).invoke(client, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionalArgs = ReflectionHelper.pack(provider);
      Object optional;
      try {
        optional = ReflectionHelper.findCompatibleMethod(-978068444557505743L, key).invoke(null, optionalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.pack((Function<LinkProvider, String>) LinkProvider::primaryLink);
      Object mapped;
      try {
        mapped = ReflectionHelper.findCompatibleMethod(-978012719568840301L, key).invoke(optional, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.pack("");
      Object primaryLink;
      try {
        primaryLink = ReflectionHelper.findCompatibleMethod(-996349664552916735L, key).invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String aiTermsUrl = (String) primaryLink;

      // Labelled so that the mode check can leave the block, skipping only the checked write,
      // while return skips the policy row as well.
      links: {
        Object consentRow = ReflectionHelper.findField(-795714668823613396L, key).get(null);
        Object[] consentTextArgs = ReflectionHelper.pack(textKeyHigh, decode(-1175566830 - 10614, 1175566830 + 4569, (int) key), textKeyLow, new Object[0]);
        String consentText;
        try {
          consentText = (String) ReflectionHelper.findCompatibleMethod(-1048450947409295129L, key).invoke(null, consentTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] consentArgs = ReflectionHelper.pack(consentRow, addKey,
          new LinkEntry(consentText, linkKeyHigh, AllIcons.Ide.External_link_arrow, linkKeyLow, aiTermsUrl));
        try {
          ReflectionHelper.findCompatibleMethod(-953676805737657597L, key).invoke(this, consentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Writes false first; the checked write below reuses the same field id and overwrites this
        // with true when allowed.
        Object[] uncheckedArgs = ReflectionHelper.pack(ReflectionHelper.findField(-795601185974974852L, key).get(null), addKey, false);
        try {
          ReflectionHelper.findCompatibleMethod(-953676805737657597L, key).invoke(this, uncheckedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Clears the row with null; it uses the same field id as the policy row written at the
        // end, so that row stays null whenever the method returns early.
        Object[] clearedArgs = ReflectionHelper.pack(ReflectionHelper.findField(-795538797516226502L, key).get(null), addKey, null);
        try {
          ReflectionHelper.findCompatibleMethod(-953676805737657597L, key).invoke(this, clearedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Trace: key >= 0 with mode 0 skips the checked write but still adds the policy row; key
        // >= 0 with a non-zero mode lets the licence check decide between both and neither; key <
        // 0 lets the mode alone decide.
        if (key >= 0L) {
          if (!shouldUpdateLinks) {
            break links;
          }

          // Reached only when the key is non-negative and the mode is non-zero, so the licence
          // availability then decides the outcome by itself.
          shouldUpdateLinks = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable();
        }

        if (!shouldUpdateLinks) {
          return;
        }

        // Same static row and same add key as the earlier false write, now with true.
        Object[] checkedArgs = ReflectionHelper.pack(ReflectionHelper.findField(-795601185974974852L, key).get(null), addKey, true);
        try {
          ReflectionHelper.findCompatibleMethod(-953676805737657597L, key).invoke(this, checkedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Fills the row that was cleared with null above.
      Object policyRow = ReflectionHelper.findField(-795538797516226502L, key).get(null);
      Object[] policyTextArgs = ReflectionHelper.pack(textKeyHigh, decode(-1175566830 - 10613, 1175566830 + 2059, (int) key), textKeyLow, new Object[0]);
      String policyText;
      try {
        policyText = (String) ReflectionHelper.findCompatibleMethod(-1048450947409295129L, key).invoke(null, policyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Repeats the provider chain from the consent link but maps with
      // LinkProvider::secondaryLink, reading the client field again rather than reusing the
      // earlier result.
      Object policyClient = ReflectionHelper.findField(-989766643203479669L, key).get(this);
      Object[] policyProviderArgs = ReflectionHelper.pack(providerKey);
      Object policyProvider;
      try {
        policyProvider = ReflectionHelper.findCompatibleMethod(-795400593360203296L, key).invoke(policyClient, policyProviderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] policyOptionalArgs = ReflectionHelper.pack(policyProvider);
      Object policyOptional;
      try {
        policyOptional = ReflectionHelper.findCompatibleMethod(-978068444557505743L, key).invoke(null, policyOptionalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] policyMapArgs = ReflectionHelper.pack((Function<LinkProvider, String>) LinkProvider::secondaryLink);
      Object policyMapped;
      try {
        policyMapped = ReflectionHelper.findCompatibleMethod(-978012719568840301L, key).invoke(policyOptional, policyMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] policyFallbackArgs = ReflectionHelper.pack("");
      Object secondaryLink;
      try {
        secondaryLink = ReflectionHelper.findCompatibleMethod(-996349664552916735L, key).invoke(policyMapped, policyFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] policyArgs = ReflectionHelper.pack(policyRow, addKey,
        new LinkEntry(policyText, linkKeyHigh, icon, linkKeyLow, (String) secondaryLink));
      try {
        ReflectionHelper.findCompatibleMethod(-953676805737657597L, key).invoke(this, policyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Converts any throwable, checked or not, into one that escapes a method with no throws
      // clause.
      throw sneakyThrow(t);
    }
  }

  /**
   * Uses a fixed key of its own rather than a constructor argument; both checks below go through
   * the same lookup on this and differ only in the static value passed.
   */
  @Override
  public void refreshAcceptedState() {
    try {
      long key = 95505406427288L;
      long checkKey = key ^ 0x607f1a6a5673L;
      long stateKey = key ^ 0xd1e905304b0L;
      long requestKey = key ^ 0x65e33caf8c2cL;
      List<?> useOnly;
      Object[] firstCheckArgs = ReflectionHelper.pack(checkKey, ReflectionHelper.findField(331760612776402197L, key).get(null));
      Object firstChecked;
      try {
        firstChecked = ReflectionHelper.findCompatibleMethod(147260943386342461L, key).invoke(this, firstCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first check picks the list sent with the request: a lookup given one decoded entry
      // when true, and a no-argument lookup when false.
      if ((Boolean) firstChecked) {
        Object[] listArgs = ReflectionHelper.pack(decode(1781372370 - (char) -22306, -1781372370 - -(char) -22656, (int) key));
        try {
          useOnly = (List<?>) ReflectionHelper.findCompatibleMethod(148664982782057279L, key).invoke(null, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] listArgs = ReflectionHelper.emptyArgs();
        try {
          useOnly = (List<?>) ReflectionHelper.findCompatibleMethod(88669317131294587L, key).invoke(null, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Kept for the request below, which runs after the second check and the state row update.
      List<?> codes = useOnly;

      Object[] secondCheckArgs = ReflectionHelper.pack(checkKey, ReflectionHelper.findField(331862133217687058L, key).get(null));
      Object secondChecked;
      try {
        secondChecked = ReflectionHelper.findCompatibleMethod(147260943386342461L, key).invoke(this, secondCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stores the second check's result as the accepted state before the request is sent, so the
      // stored value does not wait on the remote result.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) secondChecked);

      // The state row gets a value from a static no-argument lookup, written with its own derived
      // key.
      Object stateRow = ReflectionHelper.findField(156730791938429559L, key).get(null);
      Object[] stateValueArgs = ReflectionHelper.emptyArgs();
      Object stateValue;
      try {
        stateValue = ReflectionHelper.findCompatibleMethod(154555227846149899L, key).invoke(null, stateValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.pack(stateRow, stateKey, stateValue);
      try {
        ReflectionHelper.findCompatibleMethod(193001444972477293L, key).invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Locks the callback object held by this instance, so that sending the request and attaching
      // its completion handler run under one monitor shared with other code that locks the same
      // callback.
      synchronized ((ActionCallback2) ReflectionHelper.findField(157012797540112357L, key).get(this)) {
        Object client = ReflectionHelper.findField(332055799934457883L, key).get(this);
        Object[] requestArgs = ReflectionHelper.pack(codes, requestKey);
        Object future;
        try {
          // The request call on the client receives the chosen list and a derived key and returns
          // the object on which the completion handler is registered.
          future = ReflectionHelper.findCompatibleMethod(331509689753657640L, key).invoke(client, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler receives a value and an error, in the shape of a BiConsumer, and is
        // registered together with another field of this.
        Object[] completionArgs = ReflectionHelper.pack((BiConsumer<ActivationRecord, Throwable>) (value, error) -> {
          try {
            // The handler derives its keys from its own fixed constant, independent of the key
            // used by the outer method.
            long callbackKey = 69709040159528L;
            long logKey = callbackKey ^ 0x77d1f7e65a26L;
            long logKeyHigh = logKey >>> 32;
            int logKeyLow = (int) (logKey << 32 >>> 32);
            long flagKey = callbackKey ^ 0x496066229580L;
            long resultKey = callbackKey ^ 0x64a463138f00L;
            long resetKey = callbackKey ^ 0x45b34efb946aL;
            long errorKey = callbackKey ^ 0x7b3a747bbe77L;
            // Trace: non-zero mode with no error logs, sets a flag, writes the converted value and
            // clears the error row; non-zero mode with an error writes a converted null and then
            // the error row; mode 0 writes only the error row, even when the error is null.
            int mode = ReportFlags.mode();
            if (mode != 0) {
              if (error == null) {
                Object[] logArgs = ReflectionHelper.pack(logKeyHigh, logKeyLow);
                try {
                  ReflectionHelper.findCompatibleMethod(-8130631572735361377L, callbackKey).invoke(null, logArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] flagArgs = ReflectionHelper.pack(ReflectionHelper.findField(-8509256639323051904L, callbackKey).get(null), flagKey);
                try {
                  ReflectionHelper.findCompatibleMethod(-8532229887627373249L, callbackKey).invoke(this, flagArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The value is converted by a static lookup before being written, so the row
                // receives the converted form, not the record itself.
                Object resultRow = ReflectionHelper.findField(-8530740829384631865L, callbackKey).get(null);
                Object[] convertArgs = ReflectionHelper.pack(value);
                Object converted;
                try {
                  converted = ReflectionHelper.findCompatibleMethod(-8530443708096046953L, callbackKey).invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.pack(resultRow, resultKey, converted);
                try {
                  ReflectionHelper.findCompatibleMethod(-8566474929330442019L, callbackKey).invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Uses the same field id as the error row below and writes null, so a success
                // leaves that row empty.
                Object[] resetArgs = ReflectionHelper.pack(resetKey, ReflectionHelper.findField(-8533225964356901912L, callbackKey).get(null), null);
                try {
                  ReflectionHelper.findCompatibleMethod(-8532089927645513617L, callbackKey).invoke(this, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Ends the success path so it does not reach the error row writes below.
                return;
              }

              // Reached only on failure with a non-zero mode; the result row is overwritten with
              // the conversion of null.
              Object resultRow = ReflectionHelper.findField(-8530740829384631865L, callbackKey).get(null);
              Object[] convertArgs = ReflectionHelper.pack((Object) null);
              Object converted;
              try {
                converted = ReflectionHelper.findCompatibleMethod(-8530443708096046953L, callbackKey).invoke(null, convertArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = ReflectionHelper.pack(resultRow, resultKey, converted);
              try {
                ReflectionHelper.findCompatibleMethod(-8566474929330442019L, callbackKey).invoke(this, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            // The message comes from a static lookup given the error key and the error, and is
            // written with the same result key used for the value rows.
            Object errorRow = ReflectionHelper.findField(-8533225964356901912L, callbackKey).get(null);
            Object[] messageArgs = ReflectionHelper.pack(errorKey, error);
            Object message;
            try {
              message = ReflectionHelper.findCompatibleMethod(-8532166478831134250L, callbackKey).invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArgs = ReflectionHelper.pack(errorRow, resultKey, message);
            try {
              ReflectionHelper.findCompatibleMethod(-8566474929330442019L, callbackKey).invoke(this, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            // Rethrown unchecked because a BiConsumer cannot declare checked exceptions.
            throw sneakyThrow(t);
          }
        }, ReflectionHelper.findField(332277859485928442L, key).get(this));
        try {
          // Registering the handler is the last step inside the lock; the handler itself runs
          // whenever the returned object completes it.
          ReflectionHelper.findCompatibleMethod(154712526029620692L, key).invoke(future, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Lazily decrypts and caches an entry of the string table.
  private static String decode(int index, int key, int salt) {
    // Callers pass the int part of their key as salt, so slot is the low 16 bits of index, salt
    // and a constant XORed together, and it must land in 0..13 to address the tables.
    int slot = (index ^ salt ^ 0xffffec68) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The table has 256 entries and the index is masked to one byte, so any first char selects a
      // valid shift.
      int shift = SHIFT_TABLE[chars[0] & 0xff];
      int mixed = key ^ salt;
      // Takes the low byte of key^salt minus the shift and wraps it back into 0..255; a low byte
      // of 16 with a shift of 20 gives -4, then 252.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Same computation on the second byte of key^salt, used for the odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys; after each char is XORed, its key is rotated
      // right by 3 within one byte and mixed with the decoded char, so every output depends on all
      // earlier chars at the same parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] ^= evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // Caching means each slot is decoded once; later calls return the stored string.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown unchanged; the
    // RuntimeException return type only lets callers write throw sneakyThrow(t), and the method
    // never returns.
    throw (T) thrown;
  }
}
