/*
 * Implements EntityService callbacks that build text lines and labels from session and license
 * objects, show error and choice dialogs, and open links in the browser. Nearly every step works
 * the same way. A method or field is resolved through CallHelper from a long id plus a seed and
 * then invoked reflectively. It is passed keys made by XOR-ing that seed with constants. Its text
 * arguments come from decodeString, which decodes entries of the static string table on first use.
 * Dialogs run on the event dispatch thread through EdtInvocationManager, and the button chosen
 * there decides which link is browsed or which value is returned. Reflective failures are
 * unwrapped and rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.EntityService;
import com.intellij.ide.services.EntryHandle;
import com.intellij.ide.session2.ActionResult;
import com.intellij.ide.services.session2.DatedLabel;
import com.intellij.ide.session2.HandlerException;
import com.intellij.ide.session2.Label;
import com.intellij.ide.session2.LicenseHolder;
import com.intellij.ide.session2.Presenter;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.model.SessionInfo;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class DialogActions implements EntityService {
   /**
    * Link source handed to the constructor. No shown code reads this field by name; the link and
    * key builders reach their link source through a field that CallHelper.field resolves at run
    * time from an id and the seed.
    */
   protected LinkItem delegate;
   /**
    * Raw table filled once by the static initializer; decodeString picks an entry by slot and
    * decodes it with the caller's salt and seed.
    */
   private static final String[] encodedStrings;
   /**
    * Per-slot cache of decoded texts, the same size as the raw table; a slot stays null until
    * decodeString first asks for it, and the interned result is reused after that.
    */
   private static final String[] decodedStrings;

   static {
      // Unpacks the two packed string tables; every chunk after the first one is preceded by its length
      String[] strings = new String[48];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first chunk's length is this char's value ('<' is 60); every later length is read from
      // the packed text just before its chunk.
      char chunkLength = '<';
      // Key mixed into every char of the first table; the second table switches to its own key
      // below.
      int key = 21;
      boolean lastTable = false;
      // Starts at -1 because the loop pre-increments, which for later chunks skips the length char
      // that was just read.
      int position = -1;
      while (true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles through seven values by the char's index within the chunk, and each
            // char is XOR-ed with key ^ mask, so equal chars decode differently at neighbouring
            // positions and under the two table keys.
            switch (index % 7) {
               case 0:
                  mask = 50;
                  break;
               case 1:
                  mask = 41;
                  break;
               case 2:
                  mask = 104;
                  break;
               case 3:
                  mask = 106;
                  break;
               case 4:
                  mask = 56;
                  break;
               case 5:
                  mask = 22;
                  break;
               default:
                  mask = 23;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         // Entries from both tables land in one array in order, so the second table's entries
         // follow directly after the first's.
         strings[count++] = new String(chars).intern();
         // If packed text remains, the char at the new position is the next chunk's length; the
         // next pass skips it through the pre-increment.
         if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }
         // Both tables have been read, so the table is complete.
         if (lastTable) {
            break;
         }
         // Switch to the second table, resetting the position and using its own first-chunk length
         // and key.
         lastTable = true;
         packed = "";
         packedLength = packed.length();
         chunkLength = '\u001c';
         position = -1;
         key = 10;
      }
      encodedStrings = strings;
      decodedStrings = new String[48];
   }

   /**
    * Stores the delegate into a field that CallHelper resolves from a fixed id and the seed; a
    * failure of either the lookup or the set is rethrown unchecked through sneakyThrow.
    */
   public DialogActions(LinkItem delegate, long seed) {
      try {
         CallHelper.field(-6420654204906813649L, seed).set(this, delegate);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Shows an error dialog built from two texts and waits for it to close; invokeAndWaitIfNeeded
    * runs the body directly when the caller is already on the event dispatch thread and otherwise
    * blocks until it has run there.
    */
   @Override
   public void removeEntry(ClientId2 clientId, long _seed) {
      // Anything thrown while building or showing the dialog is swallowed by the empty catch
      // around this call, so the method never reports a failure to its caller.
      try {
         EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
               // Fixed seed used inside the dialog body, independent of the _seed argument; its
               // low 32 bits pick the table slots, and its XOR with a constant gives the text key
               // shared by both lookups.
               long innerSeed = 88726638000011L;
               long textKey = innerSeed ^ 0x689448916af2L;
               Frame frameRef = JOptionPane.getRootFrame();
               Object[] messageArgs = CallHelper.args(decodeString(1203615810 - 31923, 1203615810 - 28490, (int) innerSeed),
                     textKey, new Object[0]);
               Method messageMethod = CallHelper.method(8570079069385562486L, innerSeed);
               String message;
               try {
                  // The reflective target is static, hence the null receiver; an exception it
                  // throws is unwrapped from InvocationTargetException so the original reaches the
                  // handler below.
                  message = (String) messageMethod.invoke(null, messageArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] descriptionArgs = CallHelper.args(decodeString(1203615810 - 31924,
                     -1203615810 - -(char) -21449, (int) innerSeed), textKey, new Object[0]);
               Method descriptionMethod = CallHelper.method(8570079069385562486L, innerSeed);
               String description;
               try {
                  description = (String) descriptionMethod.invoke(null, descriptionArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // The first text becomes the dialog body and the second its title, following
               // showMessageDialog's parent, message, title, icon order.
               Messages.showMessageDialog(frameRef, message, description, Messages.getErrorIcon());
            } catch (Throwable t) {
               throw sneakyThrow(t);
            }
         });
      } catch (Throwable e) {
      }
   }

   /**
    * Shows an error dialog built from two texts on the event dispatch thread. Unlike removeEntry,
    * no catch surrounds the invokeAndWaitIfNeeded call, so whatever it does with a failure inside
    * the body reaches the caller.
    */
   @Override
   public void attachListener(ClientId2 clientId, long seed, HandlerException _event) {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
         try {
            // Fixed seed for the body; its XOR with a constant is the text key passed with both
            // text ids.
            long innerSeed = 119801158106741L;
            long textKey = innerSeed ^ 0x54d36e54e30cL;
            // Read inside the body, so it reflects the key at the moment the dialog is built
            // rather than when the method was called.
            String productNameKey = InProductNotifier.getKey();
            Throwable cause = _event.getCause();
            String details = productNameKey == null && cause == null ? _event.getMessage() : cause.getMessage();
            Frame frameRef = JOptionPane.getRootFrame();
            Object[] descriptionArgs = CallHelper.args(decodeString(1635360390 - (char) -5101,
                  1635360390 - (char) -10061, (int) innerSeed), textKey, new Object[]{});
            Method descriptionMethod = CallHelper.method(-67213391601004408L, innerSeed);
            String description;
            try {
               // Static reflective call that turns the decoded id and the text key into the
               // dialog's text; the empty argument array means no values are inserted.
               description = (String) descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] messageArgs = CallHelper.args(decodeString(1635360390 - (char) -5100,
                  -1635229320 + -(char) -3735, (int) innerSeed), textKey, new Object[0]);
            Method messageMethod = CallHelper.method(-67213391601004408L, innerSeed);
            String message;
            try {
               message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Here the first text is passed as the dialog body and the second as its title.
            Messages.showMessageDialog(frameRef, description, message, Messages.getErrorIcon());
         } catch (Throwable t) {
            throw sneakyThrow(t);
         }
      });
   }

   /**
    * Builds a list of text lines for a session. With no product key and an info that is not a
    * LicenseHolder, it assembles one string and splits it into lines. Otherwise it treats info as
    * a LicenseHolder and collects separate entries. The sign of seed changes which texts are
    * chosen and which steps run.
    */
   @Override
   public List findEntries(ClientId2 clientId, long seed, SessionInfo _info) {
      try {
         // Each key below is the seed XOR-ed with its own constant and is passed as the trailing
         // argument of one reflective call. For example, a key of 0x0000_1234_5678_9ABC splits
         // into high 0x1234, middle 0x5678 and low 0x9ABC for calls that take the key in three
         // parts.
         long presenterKey = seed ^ 0xf61ff1d36cL;
         long clientKey = seed ^ 0x490c6fe24e22L;
         int clientHigh = (int) (clientKey >>> 32);
         int clientMiddle = (int) (clientKey << 32 >>> 48);
         int clientLow = (int) (clientKey << 48 >>> 48);
         long sinceKey = seed ^ 0x7af7c3eb053eL;
         long labelKey = seed ^ 0x76fa66dd7f00L;
         long requestKey = seed ^ 0x28c399c761d2L;
         long textKey = seed ^ 0x64f8f033a005L;
         long dateKey = seed ^ 0x54a5da29743cL;
         long expiryKey = seed ^ 0x1579e4e60adfL;
         long renewalKey = seed ^ 0x370f6a825a2cL;
         long firstKey = seed ^ 0x8c8416bcef3L;
         long secondKey = seed ^ 0x27200561b0b5L;
         long extraKey = seed ^ 0x74524605def8L;
         // Read once here; both paths below test it.
         String productNameKey = InProductNotifier.getKey();
         ArrayList<String> entries = new ArrayList<>();
         // Plain-session path: texts are appended to builder and the whole string is turned into
         // lines at the end.
         if (productNameKey == null && !(_info instanceof LicenseHolder)) {
            StringBuilder builder = new StringBuilder();
            Object[] versionArgs = CallHelper.args(dateKey);
            Method versionMethod = CallHelper.method(-4651814329754370241L, seed);
            Date currentVersion;
            try {
               // Reads a date from info with dateKey; a null date skips every date-dependent text.
               currentVersion = (Date) versionMethod.invoke(_info, versionArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // true when the extra flag has to be checked before the renewal text is read
            boolean checkExtra;
            // A negative seed or a missing date goes straight to the extra-flag check without
            // formatting any date.
            if (seed < 0L || currentVersion == null) {
               checkExtra = true;
            } else {
               // ActionResult instances get the other variant of the first and second texts.
               boolean useFirstText = !(_info instanceof ActionResult);
               // Seed is zero or positive on this branch, so its low 32 bits pick the date text's
               // slot in the usual way.
               String dateTextKey = decodeString(-14679840 - 3979, 14679840 + 17261, (int) seed);
               Object[] formatArgs = CallHelper.args(currentVersion);
               Method formatMethod = CallHelper.method(-4687794404004983075L, seed);
               String formattedDate;
               try {
                  // The date is formatted by a static reflective call, and that result becomes the
                  // single argument inserted into the date text.
                  formattedDate = (String) formatMethod.invoke(null, formatArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] dateTextArgs = CallHelper.args(dateTextKey, textKey, new Object[]{formattedDate});
               Method dateTextMethod = CallHelper.method(-4893154478143941759L, seed);
               String dateText;
               try {
                  dateText = (String) dateTextMethod.invoke(null, dateTextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] firstArgs = CallHelper.args(firstKey);
               Method firstMethod = CallHelper.method(-4652632819928614925L, seed);
               boolean firstFlag;
               try {
                  // Reads the first flag from info with firstKey; the reflective result is
                  // unboxed, so a null result would fail here.
                  firstFlag = (Boolean) firstMethod.invoke(_info, firstArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // First flag set: append one of the first texts, chosen by seed and by the info's
               // type.
               if (firstFlag) {
                  Object[] firstTextArgs;
                  // The seed is known to be non-negative here, so this arm is taken only for a
                  // seed of exactly zero.
                  if (seed <= 0L) {
                     firstTextArgs = CallHelper.args(decodeString(useFirstText ? 1 : 0, 14679840 + 31055, (int) seed),
                           textKey, new Object[0]);
                  } else if (useFirstText) {
                     firstTextArgs = CallHelper.args(decodeString(-14679840 - 3982, 14679840 + 15725, (int) seed),
                           textKey, new Object[]{});
                  } else {
                     firstTextArgs = CallHelper.args(decodeString(-14679840 - 3981, 14679840 + 31055, (int) seed),
                           textKey, new Object[0]);
                  }
                  Method firstTextMethod = CallHelper.method(-4893154478143941759L, seed);
                  String firstText;
                  try {
                     firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  builder.append(firstText);
                  // Only a zero seed goes on to the extra-flag check after the first text.
                  checkExtra = seed <= 0L;
               } else {
                  // First flag clear: a second flag read from info decides what is appended
                  // instead.
                  Object[] secondArgs = CallHelper.args(secondKey);
                  Method secondMethod = CallHelper.method(-4652394484968757799L, seed);
                  boolean secondFlag;
                  try {
                     secondFlag = (Boolean) secondMethod.invoke(_info, secondArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // For a zero seed the date text is appended when the second flag is set, and the
                  // extra flag is still checked afterwards.
                  if (seed <= 0L) {
                     if (secondFlag) {
                        builder.append(dateText);
                     }
                     checkExtra = true;
                  } else {
                     // Positive seed: when the second flag is set, one of the second texts is
                     // appended in place of the date text.
                     if (secondFlag) {
                        Object[] secondTextArgs;
                        if (useFirstText) {
                           secondTextArgs = CallHelper.args(decodeString(-14679840 - 3984, 14679840 + 9918, (int) seed),
                                 textKey, new Object[]{});
                        } else {
                           secondTextArgs = CallHelper.args(decodeString(-14679840 - 3983, -14679840 - 9292, (int) seed),
                                 textKey, new Object[0]);
                        }
                        Method secondTextMethod = CallHelper.method(-4893154478143941759L, seed);
                        String secondText;
                        try {
                           secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        builder.append(secondText);
                     } else if (useFirstText) {
                        builder.append(dateText);
                     }
                     checkExtra = false;
                  }
               }
            }

            Object renewalText = _info;
            boolean fetchRenewal = true;
            // When the extra check is due, a seed of zero or less skips both the extra flag and
            // the renewal lookup.
            if (checkExtra) {
               if (seed <= 0L) {
                  fetchRenewal = false;
               } else {
                  Object[] extraArgs = CallHelper.args(extraKey);
                  Method extraMethod = CallHelper.method(-4652970142062328605L, seed);
                  boolean extraFlag;
                  try {
                     extraFlag = (Boolean) extraMethod.invoke(_info, extraArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // Extra flag set: its text is appended; the renewal text is fetched whether or
                  // not the flag was set.
                  if (extraFlag) {
                     Object[] extraTextArgs = CallHelper.args(decodeString(-14679840 - 3970, 14679840 + 31633, (int) seed),
                           textKey, new Object[0]);
                     Method extraTextMethod = CallHelper.method(-4893154478143941759L, seed);
                     String extraText;
                     try {
                        extraText = (String) extraTextMethod.invoke(null, extraTextArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     builder.append(extraText);
                  }
               }
            }
            // Unless skipped above, the renewal text is read from info with renewalKey and used as
            // a String below.
            if (fetchRenewal) {
               Object[] renewalArgs = CallHelper.args(renewalKey);
               Method renewalMethod = CallHelper.method(-4661522765030446838L, seed);
               try {
                  renewalText = renewalMethod.invoke(_info, renewalArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            String renewTillDate = (String) renewalText;

            // A null or empty renewal text adds nothing to the builder.
            if (renewTillDate != null && !renewTillDate.isEmpty()) {
               boolean hasText = !builder.isEmpty();
               // Positive seed: append the renewal text, preceded by a separator only when earlier
               // text is already in the builder.
               if (seed > 0L) {
                  if (hasText) {
                     builder.append(decodeString(-14679840 - 3969, 14679840 + 19988, (int) seed));
                  }
                  builder.append(renewTillDate);
               }
               if (hasText) {
                  if (seed < 0L) {
                     return (List) (Object) renewTillDate;
                  }
                  if (!renewTillDate.endsWith("")) {
                     builder.append("");
                  }
               }
            }
            // The assembled string is turned into the returned list by a static reflective call;
            // an empty builder still goes through this call.
            Object[] linesArgs = CallHelper.args(builder.toString());
            Method linesMethod = CallHelper.method(-4667496205531547917L, seed);
            Object lines;
            try {
               lines = linesMethod.invoke(null, linesArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            return (List) lines;
         }

         // LicenseHolder path, also reached when a product key is set; an info of another type
         // then fails this cast, and the error is rethrown unchecked by the outer handler.
         LicenseHolder licenseInfo = (LicenseHolder) _info;
         Object[] presenterArgs = CallHelper.args(presenterKey);
         Method presenterMethod = CallHelper.method(-4898188400335290359L, seed);
         Presenter presenter;
         try {
            // The presenter, read from the license with presenterKey, answers both requests below;
            // each request also carries requestKey.
            presenter = (Presenter) presenterMethod.invoke(licenseInfo, presenterArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Boolean expected = Boolean.TRUE;
         Object[] sinceNameArgs = CallHelper.args(clientHigh, (short) clientMiddle, clientLow);
         Method sinceNameMethod = CallHelper.method(-4897384020844382724L, seed);
         String licenseSinceKey;
         try {
            // The name for the since-date request comes from clientId, called with the client key
            // in its three parts.
            licenseSinceKey = (String) sinceNameMethod.invoke(clientId, sinceNameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] sinceArgs = CallHelper.args(sinceKey);
         Method sinceMethod = CallHelper.method(-4898829610964230815L, seed);
         Date licenseSinceDate;
         try {
            licenseSinceDate = (Date) sinceMethod.invoke(licenseInfo, sinceArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The request pairs that name with the license's since date and labelKey.
         Object[] sinceRequestArgs = CallHelper.args(new DatedLabel(licenseSinceKey, licenseSinceDate, labelKey), requestKey);
         Method sinceRequestMethod = CallHelper.method(-4897983011571224323L, seed);
         Object answer;
         try {
            answer = sinceRequestMethod.invoke(presenter, sinceRequestArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Comparing against Boolean.TRUE makes a null or non-Boolean answer count as false.
         boolean equals = expected.equals(answer);
         // Without a product key, a true answer adds the since text as the first entry.
         if (productNameKey == null && equals) {
            Object[] sinceTextArgs = CallHelper.args(decodeString(-14679840 - 3978, -14679840 - 3461, (int) seed),
                  textKey, new Object[0]);
            Method sinceTextMethod = CallHelper.method(-4893154478143941759L, seed);
            Object sinceText;
            try {
               sinceText = sinceTextMethod.invoke(null, sinceTextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] addArgs = CallHelper.args(sinceText);
            Method addMethod = CallHelper.method(-4840301061625277992L, seed);
            try {
               ((Boolean) addMethod.invoke(entries, addArgs)).booleanValue();
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] versionArgs = CallHelper.args(dateKey);
         Method versionMethod = CallHelper.method(-4651814329754370241L, seed);
         Date currentVersion;
         try {
            currentVersion = (Date) versionMethod.invoke(_info, versionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Same three-part name lookup as above, now wrapped in a Label with expiryKey; the
         // presenter's answer is read as the expiry date.
         Object[] expiryNameArgs = CallHelper.args(clientHigh, (short) clientMiddle, clientLow);
         Method expiryNameMethod = CallHelper.method(-4897384020844382724L, seed);
         String expiryName;
         try {
            expiryName = (String) expiryNameMethod.invoke(clientId, expiryNameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] expiryRequestArgs = CallHelper.args(new Label(expiryKey, expiryName), requestKey);
         Method expiryRequestMethod = CallHelper.method(-4897983011571224323L, seed);
         Object expiry;
         try {
            expiry = expiryRequestMethod.invoke(presenter, expiryRequestArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Date expiryDate = (Date) expiry;

         Object renewalText;
         if (seed < 0L) {
            renewalText = expiryDate;
         } else {
            // With a positive seed, no product key and a known expiry, the date read from info
            // decides whether a status line is added; in every other non-negative case the expiry
            // date itself decides.
            Date checkedDate = expiryDate;
            if (seed > 0L && productNameKey == null && expiryDate != null) {
               checkedDate = currentVersion;
            }
            if (checkedDate != null) {
               Date nowVersion = new Date();
               Object[] compareArgs = CallHelper.args(expiryDate);
               Method compareMethod = CallHelper.method(-4661677413380348745L, seed);
               boolean passed;
               try {
                  // The reflective comparison is invoked on the current time with the expiry date
                  // as its argument, and its boolean picks one of two status texts.
                  passed = (Boolean) compareMethod.invoke(nowVersion, compareArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] statusArgs;
               if (passed) {
                  statusArgs = CallHelper.args(decodeString(-14679840 - 3977, -14679840 - 22822, (int) seed), textKey,
                        new Object[]{});
               } else {
                  statusArgs = CallHelper.args(decodeString(-14679840 - 3980, 14679840 + 7166, (int) seed), textKey,
                        new Object[]{});
               }
               Method statusMethod = CallHelper.method(-4893154478143941759L, seed);
               String status;
               try {
                  status = (String) statusMethod.invoke(null, statusArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] addArgs = CallHelper.args(status);
               Method addMethod = CallHelper.method(-4840301061625277992L, seed);
               try {
                  // The status text is added after the since entry, if any.
                  addMethod.invoke(entries, addArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // For a non-negative seed the renewal text is then read from info with renewalKey, as
            // on the plain-session path.
            Object[] renewalArgs = CallHelper.args(renewalKey);
            Method renewalMethod = CallHelper.method(-4661522765030446838L, seed);
            try {
               renewalText = renewalMethod.invoke(_info, renewalArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         String renewTillDate = (String) renewalText;

         Object result = renewTillDate;
         if (seed <= 0L) {
            return (List) result;
         }
         // A non-empty renewal text is added as the last entry, after any since and status
         // entries.
         if (!StringUtil.isEmpty(renewTillDate)) {
            String line = productNameKey == null && renewTillDate.endsWith("") ? renewTillDate : renewTillDate + "";
            Object[] addArgs = CallHelper.args(line);
            Method addMethod = CallHelper.method(-4840301061625277992L, seed);
            try {
               addMethod.invoke(entries, addArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // The collected entries go through a final static reflective call, and its result is what
         // the method returns.
         Object[] listArgs = CallHelper.args(entries);
         Method listMethod = CallHelper.method(-4627757694120589011L, seed);
         try {
            result = listMethod.invoke(null, listArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (List) result;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Shows a two-button dialog about a session and, when the second button is chosen, opens a link
    * in the browser; the returned handle is read from a static field.
    */
   @Override
   public EntryHandle openEntry(ClientId2 clientId, boolean fromClient, int seedHigh, short seedMiddle, int _info, boolean eventType) {
      try {
         // Rebuilds a 64-bit seed from three parts: seedHigh fills bits 32 and up, seedMiddle bits
         // 16 to 31, and the low 16 bits of _info bits 0 to 15. For example, 1, 2 and 3 give
         // 0x0000_0001_0002_0003, and a negative seedMiddle still contributes only its 16 bits.
         long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) _info << 48 >>> 48;
         long clientKey = seed ^ 0x2a0c5761e0d3L;
         int clientHigh = (int) (clientKey >>> 32);
         int clientMiddle = (int) (clientKey << 32 >>> 48);
         int clientLow = (int) (clientKey << 48 >>> 48);
         long productKey = seed ^ 0x145a88476e41L;
         long defaultKey = seed ^ 0x3bcf4fee4bf1L;
         // One-element array so the lambda can hand back the chosen button; it stays -1 if the
         // dialog body fails, since that failure is swallowed below.
         int[] exitCode = {-1};
         String url;
         // The link is resolved before the dialog is shown. Client links pass a value taken from
         // clientId plus productKey to the link source, and other links pass only defaultKey.
         if (fromClient) {
            Object linkSource = CallHelper.field(1153819802664104393L, seed).get(this);
            Object[] clientArgs = CallHelper.args(clientHigh, (short) clientMiddle, clientLow);
            Method clientMethod = CallHelper.method(1367295683474152205L, seed);
            Object clientValue;
            try {
               clientValue = clientMethod.invoke(clientId, clientArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] urlArgs = CallHelper.args(clientValue, productKey);
            Method urlMethod = CallHelper.method(1153896007439882024L, seed);
            try {
               url = (String) urlMethod.invoke(linkSource, urlArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            Object linkSource = CallHelper.field(1153819802664104393L, seed).get(this);
            Object[] urlArgs = CallHelper.args(defaultKey);
            Method urlMethod = CallHelper.method(1153946975741413443L, seed);
            try {
               url = (String) urlMethod.invoke(linkSource, urlArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // Failures inside the dialog body are swallowed by the empty catch around this call, and
         // the link decision below then sees the default code.
         try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
               try {
                  // Fixed seed for the body; the name key and text key are derived from it, not
                  // from the caller's seed.
                  long innerSeed = 138084619271267L;
                  long nameKey = innerSeed ^ 0x4f2793df9cfeL;
                  int nameHigh = (int) (nameKey >>> 32);
                  int nameMiddle = (int) (nameKey << 32 >>> 48);
                  int nameLow = (int) (nameKey << 48 >>> 48);
                  long textKey = innerSeed ^ 0x45b05b82211aL;
                  long dialogKey = innerSeed ^ 0x1ebb8bd83501L;
                  // Re-read inside the body, so the title and message follow the product key's
                  // value at the moment the dialog is built.
                  String productNameKey = InProductNotifier.getKey();
                  Object[] nameArgs = CallHelper.args(nameHigh, clientId, fromClient, (short) nameMiddle, nameLow);
                  Method nameMethod = CallHelper.method(4606540251980189210L, innerSeed);
                  String productName;
                  try {
                     productName = (String) nameMethod.invoke(null, nameArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  String titleKey;
                  // With no product key and a client link, eventType picks between two titles.
                  // Otherwise a set product key lets fromClient decide, and an unset one lets
                  // eventType decide.
                  if (productNameKey == null && fromClient) {
                     if (eventType) {
                        titleKey = decodeString(1420667730 + (char) -15099, 1420667730 + (char) -23891, (int) innerSeed);
                     } else {
                        titleKey = decodeString(1420667730 + (char) -15100, 1420667730 + 23751, (int) innerSeed);
                     }
                  } else {
                     boolean option = productNameKey != null ? fromClient : eventType;
                     if (option) {
                        titleKey = decodeString(1420667730 + (char) -15081, -1420667730 + -(char) -17780, (int) innerSeed);
                     } else {
                        titleKey = decodeString(1420667730 + (char) -15082, -1420667730 + -(char) -15362, (int) innerSeed);
                     }
                  }
                  Object[] titleArgs = CallHelper.args(titleKey, textKey, new Object[]{});
                  Method titleMethod = CallHelper.method(4397523856276837022L, innerSeed);
                  String title;
                  try {
                     title = (String) titleMethod.invoke(null, titleArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  String mess = null;
                  // The first message is kept only when eventType is true and no product key is
                  // set; in every other case the second lookup supplies the message or overwrites
                  // it.
                  if (eventType) {
                     Object[] messArgs = CallHelper.args(decodeString(1420667730 + (char) -15090,
                           1420667730 + (char) -29181, (int) innerSeed), textKey, new Object[]{});
                     Method messMethod = CallHelper.method(4397523856276837022L, innerSeed);
                     try {
                        mess = (String) messMethod.invoke(null, messArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  if (!eventType || productNameKey != null) {
                     Object[] messArgs = CallHelper.args(decodeString(1420667730 + (char) -15087,
                           1420667730 + (char) -25624, (int) innerSeed), textKey, new Object[]{});
                     Method messMethod = CallHelper.method(4397523856276837022L, innerSeed);
                     try {
                        mess = (String) messMethod.invoke(null, messArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }

                  // Two buttons, whose texts are fetched with the same text key as the title.
                  String[] options = new String[2];
                  Object[] firstOptionArgs = CallHelper.args(decodeString(1420667730 + (char) -15088,
                        -1420667730 + -(char) -20972, (int) innerSeed), textKey, new Object[0]);
                  Method firstOptionMethod = CallHelper.method(4397523856276837022L, innerSeed);
                  try {
                     options[0] = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] secondOptionArgs = CallHelper.args(decodeString(1420667730 + (char) -15078,
                        -1420667730 + -(char) -27993, (int) innerSeed), textKey, new Object[0]);
                  Method secondOptionMethod = CallHelper.method(4397523856276837022L, innerSeed);
                  try {
                     options[1] = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // Button 0 is the default choice; dialogKey is passed through to
                  // SessionController with the root frame as parent.
                  SessionController sc = new SessionController(JOptionPane.getRootFrame(), mess, title, options, 0,
                        Messages.getErrorIcon(), dialogKey);
                  ((EventId2) CallHelper.field(4606113232281077564L, innerSeed).get(null)).log(fromClient, eventType);
                  Object[] showArgs = CallHelper.noArgs();
                  Method showMethod = CallHelper.method(4606281141664541963L, innerSeed);
                  try {
                     showMethod.invoke(sc, showArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // The stored code is read by the caller's thread after invokeAndWaitIfNeeded
                  // returns.
                  exitCode[0] = sc.getExitCode();
               } catch (Throwable t) {
                  throw sneakyThrow(t);
               }
            });
         } catch (Throwable e) {
         }

         int exitVal = exitCode[0];
         // Browse only when the raw _info argument is non-negative and the second button (code 1)
         // was chosen; a negative _info such as -5 never opens the link, whatever the choice.
         if (_info >= 0 && exitVal == 1) {
            BrowserUtil.browse(url);
         }
         // The returned handle is a static field's value, resolved from the rebuilt seed.
         return (EntryHandle) CallHelper.field(1153758536836549276L, seed).get(null);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Shows one or two choice dialogs, may open a client link, and turns the last stored button
    * code into a boolean.
    */
   @Override
   public boolean isEntryValid(ClientId2 clientId, boolean fromClient, boolean err, long _seed) {
      try {
         String productNameKey = InProductNotifier.getKey();
         // Holds the button code set inside the lambda, since a local variable cannot be assigned
         // there.
         Ref<Integer> result = new Ref<>();
         // Failures inside the dialog body are swallowed by the empty catch around this call, so
         // the rest of the method sees whatever code was stored before the failure.
         try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
               try {
                  long innerSeed = 129591639966076L;
                  long nameKey = innerSeed ^ 0x476d20db21e1L;
                  int nameHigh = (int) (nameKey >>> 32);
                  int nameMiddle = (int) (nameKey << 32 >>> 48);
                  int nameLow = (int) (nameKey << 48 >>> 48);
                  long textKey = innerSeed ^ 0x4dfae8869c05L;
                  long clientKey = innerSeed ^ 0x600e77577222L;
                  int clientHigh = (int) (clientKey >>> 32);
                  int clientMiddle = (int) (clientKey << 32 >>> 48);
                  int clientLow = (int) (clientKey << 48 >>> 48);
                  long urlKey = innerSeed ^ 0x1776bdfe1464L;
                  String innerProductNameKey = InProductNotifier.getKey();
                  Object[] nameArgs = CallHelper.args(nameHigh, clientId, fromClient, (short) nameMiddle, nameLow);
                  Method nameMethod = CallHelper.method(-9010929101752110331L, innerSeed);
                  String productName;
                  try {
                     productName = (String) nameMethod.invoke(null, nameArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  String titleKey;
                  // Title choice as in openEntry: with no product key and a client link, err picks
                  // between two titles; otherwise a set product key lets fromClient decide, and an
                  // unset one lets err decide.
                  if (innerProductNameKey == null && fromClient) {
                     if (err) {
                        titleKey = decodeString(-408283050 - -(char) -19214, -408283050 - -(char) -10102, (int) innerSeed);
                     } else {
                        titleKey = decodeString(-408283050 - -(char) -19213, -408283050 - -(char) -25424, (int) innerSeed);
                     }
                  } else {
                     boolean option = innerProductNameKey != null ? fromClient : err;
                     if (option) {
                        titleKey = decodeString(-408283050 - -(char) -19168, 408283050 - (char) -16275, (int) innerSeed);
                     } else {
                        titleKey = decodeString(-408283050 - -(char) -19167, 408283050 - (char) -17925, (int) innerSeed);
                     }
                  }
                  Object[] titleArgs = CallHelper.args(titleKey, textKey, new Object[]{});
                  Method titleMethod = CallHelper.method(-9216567231269605503L, innerSeed);
                  String title;
                  try {
                     title = (String) titleMethod.invoke(null, titleArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  String messKey;
                  // The message depends only on err.
                  if (err) {
                     messKey = decodeString(-408283050 - -(char) -19170, 408283050 - 27962, (int) innerSeed);
                  } else {
                     messKey = decodeString(-408283050 - -(char) -19169, 408283050 - (char) -23210, (int) innerSeed);
                  }
                  Object[] messArgs = CallHelper.args(messKey, textKey, new Object[]{});
                  Method messMethod = CallHelper.method(-9216567231269605503L, innerSeed);
                  String mess;
                  try {
                     mess = (String) messMethod.invoke(null, messArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  // With no product key and a client link, a three-button dialog comes first, and
                  // any choice other than button 1 ends the body with that code stored.
                  if (innerProductNameKey == null && fromClient) {
                     Frame frameRef = JOptionPane.getRootFrame();
                     String[] options = new String[3];
                     Object[] firstArgs = CallHelper.args(decodeString(-408283050 - -(char) -19172, 408283050 - 26624,
                           (int) innerSeed), textKey, new Object[0]);
                     Method firstMethod = CallHelper.method(-9216567231269605503L, innerSeed);
                     try {
                        options[0] = (String) firstMethod.invoke(null, firstArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] secondArgs = CallHelper.args(decodeString(-408283050 - -(char) -19171, 408283050 - 26770,
                           (int) innerSeed), textKey, new Object[0]);
                     Method secondMethod = CallHelper.method(-9216567231269605503L, innerSeed);
                     try {
                        options[1] = (String) secondMethod.invoke(null, secondArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] thirdArgs = CallHelper.args(decodeString(-408283050 - -(char) -19174,
                           -408283050 - -(char) -15952, (int) innerSeed), textKey, new Object[0]);
                     Method thirdMethod = CallHelper.method(-9216567231269605503L, innerSeed);
                     try {
                        options[2] = (String) thirdMethod.invoke(null, thirdArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     result.set(Messages.showDialog(frameRef, mess, title, options, 0, Messages.getErrorIcon()));
                     if (result.get() != 1) {
                        return;
                     }
                  }
                  if (innerProductNameKey != null && !fromClient) {
                     return;
                  }
                  // Client links are opened here. With no product key the body ends after
                  // browsing, leaving 1 stored from the first dialog.
                  if (fromClient) {
                     Object linkSource = CallHelper.field(-9011004675479280840L, innerSeed).get(this);
                     Object[] clientArgs = CallHelper.args(clientHigh, (short) clientMiddle, clientLow);
                     Method clientMethod = CallHelper.method(-9220884751830726148L, innerSeed);
                     Object clientValue;
                     try {
                        clientValue = clientMethod.invoke(clientId, clientArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] urlArgs = CallHelper.args(clientValue, urlKey);
                     Method urlMethod = CallHelper.method(-9010758958353852921L, innerSeed);
                     String url;
                     try {
                        url = (String) urlMethod.invoke(linkSource, urlArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     BrowserUtil.browse(url);
                     if (innerProductNameKey == null) {
                        return;
                     }
                  }

                  // Reached with a product key and a client link after browsing, or with no
                  // product key and no client link; this two-button dialog supplies the final
                  // code.
                  Frame frameRef = JOptionPane.getRootFrame();
                  String[] options = new String[2];
                  Object[] firstArgs = CallHelper.args(decodeString(-408283050 - -(char) -19173,
                        -408283050 - -(char) -23376, (int) innerSeed), textKey, new Object[0]);
                  Method firstMethod = CallHelper.method(-9216567231269605503L, innerSeed);
                  try {
                     options[0] = (String) firstMethod.invoke(null, firstArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] secondArgs = CallHelper.args(decodeString(-408283050 - -(char) -19160, 408283050 - 32398,
                        (int) innerSeed), textKey, new Object[0]);
                  Method secondMethod = CallHelper.method(-9216567231269605503L, innerSeed);
                  try {
                     options[1] = (String) secondMethod.invoke(null, secondArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  result.set(Messages.showDialog(frameRef, mess, title, options, 0, Messages.getErrorIcon()));
               } catch (Throwable t) {
                  throw sneakyThrow(t);
               }
            });
         } catch (Throwable e) {
         }

         // With no product key the code is inverted, so 0 becomes 1 and anything else 0. For
         // example, choosing button 1 in the three-button dialog browses and then returns false,
         // while button 0 returns true. With a key set, the low bit decides: code 1 gives true and
         // 0 false.
         int choice = result.get();
         if (productNameKey == null) {
            choice = choice == 0 ? 1 : 0;
         }
         return (choice & 1) != 0;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Shows a two-button dialog built from a title and a proposal text, then opens either a client
    * link or a default link depending on the button, the seed and the product key.
    */
   @Override
   public void updateEntry(long seed, ClientId2 clientId, boolean fromClient, boolean err) {
      try {
         // The keys for the name, the texts, the client value and both links are all derived from
         // the caller's seed.
         long nameKey = seed ^ 0x3581572cc281L;
         int nameHigh = (int) (nameKey >>> 32);
         int nameMiddle = (int) (nameKey << 32 >>> 48);
         int nameLow = (int) (nameKey << 48 >>> 48);
         long textKey = seed ^ 0x3f169f717f65L;
         long clientKey = seed ^ 0x12e200a09142L;
         int clientHigh = (int) (clientKey >>> 32);
         int clientMiddle = (int) (clientKey << 32 >>> 48);
         int clientLow = (int) (clientKey << 48 >>> 48);
         long urlKey = seed ^ 0x2cb4df861fd0L;
         long defaultKey = seed ^ 0x321182f3a60L;
         String productNameKey = InProductNotifier.getKey();
         Object[] nameArgs = CallHelper.args(nameHigh, clientId, fromClient, (short) nameMiddle, nameLow);
         Method nameMethod = CallHelper.method(7030907733874446437L, seed);
         String productName;
         try {
            productName = (String) nameMethod.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         String titleKey;
         // The title pair used here is reserved for a positive seed with no product key and a
         // client link; in the other cases option is err for a positive seed with no key and
         // fromClient otherwise.
         if (seed > 0L && productNameKey == null && fromClient) {
            if (err) {
               titleKey = decodeString(-1872990300 - -(char) -16744, 1872990300 - (char) -5154, (int) seed);
            } else {
               titleKey = decodeString(-1872990300 - -(char) -16743, -1872990300 - -(char) -13627, (int) seed);
            }
         } else {
            boolean option = seed > 0L && productNameKey == null ? err : fromClient;
            if (seed > 0L) {
               if (option) {
                  titleKey = decodeString(-1872990300 - -(char) -16746, 1872859230 + (char) -3573, (int) seed);
               } else {
                  titleKey = decodeString(-1872990300 - -(char) -16745, 1872990300 - (char) -6614, (int) seed);
               }
            } else {
               titleKey = decodeString(option ? 1 : 0, 1872990300 - (char) -6614, (int) seed);
            }
         }
         Object[] titleArgs = CallHelper.args(titleKey, textKey, new Object[]{});
         Method titleMethod = CallHelper.method(7167582174816537825L, seed);
         String title;
         try {
            title = (String) titleMethod.invoke(null, titleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         String proposalKey;
         // The proposal text follows the same selection as the title, except that a zero seed also
         // takes the non-negative pair.
         if (seed > 0L && productNameKey == null && fromClient) {
            if (err) {
               proposalKey = decodeString(-1872990300 - -(char) -16748, 1872990300 - (char) -28579, (int) seed);
            } else {
               proposalKey = decodeString(-1872990300 - -(char) -16747, -1872990300 - -(char) -24186, (int) seed);
            }
         } else {
            boolean option = seed > 0L && productNameKey == null ? err : fromClient;
            if (seed >= 0L) {
               if (option) {
                  proposalKey = decodeString(-1872990300 - -(char) -16766, -1872990300 - -(char) -7758, (int) seed);
               } else {
                  proposalKey = decodeString(-1872990300 - -(char) -16765, -1872859230 + -(char) -3704, (int) seed);
               }
            } else {
               proposalKey = decodeString(option ? 1 : 0, -1872859230 + -(char) -3704, (int) seed);
            }
         }
         Object[] proposalArgs = CallHelper.args(proposalKey, textKey, new Object[]{});
         Method proposalMethod = CallHelper.method(7167582174816537825L, seed);
         String proposal;
         try {
            proposal = (String) proposalMethod.invoke(null, proposalArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The default of 1 stands when building or showing the dialog fails, since that failure
         // is swallowed by the empty catch.
         int reject = 1;
         try {
            Frame frameRef = JOptionPane.getRootFrame();
            String[] options = new String[2];
            Object[] firstArgs = CallHelper.args(decodeString(-1872990300 - -(char) -16768,
                  -1872990300 - -(char) -11078, (int) seed), textKey, new Object[0]);
            Method firstMethod = CallHelper.method(7167582174816537825L, seed);
            try {
               options[0] = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] secondArgs = CallHelper.args(decodeString(-1872990300 - -(char) -16767,
                  1872990300 - (char) -23516, (int) seed), textKey, new Object[0]);
            Method secondMethod = CallHelper.method(7167582174816537825L, seed);
            try {
               options[1] = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            reject = Messages.showDialog(frameRef, proposal, title, options, 0, Messages.getErrorIcon());
         } catch (Throwable e) {
         }

         int selected = reject;
         // With a positive seed and no product key, any button but 0 returns without opening a
         // link; button 0 then opens the client link only when fromClient is true.
         if (seed > 0L && productNameKey == null) {
            if (selected != 0) {
               return;
            }
            selected = fromClient ? 1 : 0;
         }
         String url;
         // Any non-zero code, including the default left by a failed dialog, opens the client
         // link, and 0 opens the default link.
         if (selected != 0) {
            Object linkSource = CallHelper.field(7030690837509668952L, seed).get(this);
            Object[] clientArgs = CallHelper.args(clientHigh, (short) clientMiddle, clientLow);
            Method clientMethod = CallHelper.method(7163156353411164828L, seed);
            Object clientValue;
            try {
               clientValue = clientMethod.invoke(clientId, clientArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] urlArgs = CallHelper.args(clientValue, urlKey);
            Method urlMethod = CallHelper.method(7030768418604410553L, seed);
            try {
               url = (String) urlMethod.invoke(linkSource, urlArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            Object linkSource = CallHelper.field(7030690837509668952L, seed).get(this);
            Object[] urlArgs = CallHelper.args(defaultKey);
            Method urlMethod = CallHelper.method(7030853798334921170L, seed);
            try {
               url = (String) urlMethod.invoke(linkSource, urlArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Every path that reaches this point opens exactly one link.
         BrowserUtil.browse(url);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns a text. For a client it is formatted with a name as its single argument; otherwise a
    * fixed text with no arguments is returned.
    */
   @Override
   public String buildUrl(ClientId2 clientId, long seed, boolean fromClient) {
      try {
         long nameKey = seed ^ 0x34870d6e8020L;
         int nameHigh = (int) (nameKey >>> 32);
         int nameMiddle = (int) (nameKey << 32 >>> 48);
         int nameLow = (int) (nameKey << 48 >>> 48);
         long textKey = seed ^ 0x3e10c5333dc4L;
         if (fromClient) {
            String textId = decodeString(-903858720 + -(char) -13987, -903989790 - -(char) -8907, (int) seed);
            Object[] params = new Object[1];
            // The name comes from a static reflective call taking the split name key, the client
            // and false in that order.
            Object[] nameArgs = CallHelper.args(nameHigh, clientId, false, (short) nameMiddle, nameLow);
            Method nameMethod = CallHelper.method(2536595674080760516L, seed);
            String productName;
            try {
               productName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            params[0] = productName;
            // The name fills the text's only placeholder argument, and textKey goes with the id.
            Object[] textArgs = CallHelper.args(textId, textKey, params);
            Method textMethod = CallHelper.method(2439085150124822080L, seed);
            try {
               return (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] textArgs = CallHelper.args(decodeString(-903858720 + -(char) -13986, -903989790 - -(char) -726,
               (int) seed), textKey, new Object[0]);
         Method textMethod = CallHelper.method(2439085150124822080L, seed);
         try {
            return (String) textMethod.invoke(null, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Formats a date in the long date style (style 1 is DateFormat.LONG) with English month names,
    * regardless of the default locale.
    */
   private static String formatDate(Date date) {
      return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
   }

   /**
    * Returns a key string from the link source: a client-specific one derived from clientId when
    * _isEnabled is set, else a default one using defaultKey.
    */
   @Override
   public String buildKey(long seed, ClientId2 clientId, boolean _isEnabled) {
      try {
         long clientKey = seed ^ 0x5d5933927f8bL;
         int clientHigh = (int) (clientKey >>> 32);
         int clientMiddle = (int) (clientKey << 32 >>> 48);
         int clientLow = (int) (clientKey << 48 >>> 48);
         long productKey = seed ^ 0x630fecb4f119L;
         long defaultKey = seed ^ 0x4c9a2b1dd4a9L;
         if (_isEnabled) {
            Object linkSource = CallHelper.field(-8116815107055849839L, seed).get(this);
            Object[] clientArgs = CallHelper.args(clientHigh, (short) clientMiddle, clientLow);
            Method clientMethod = CallHelper.method(-8241046927843179435L, seed);
            Object clientValue;
            try {
               clientValue = clientMethod.invoke(clientId, clientArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The client value and productKey together make the link source's key lookup.
            Object[] keyArgs = CallHelper.args(clientValue, productKey);
            Method keyMethod = CallHelper.method(-8116892685853161360L, seed);
            try {
               return (String) keyMethod.invoke(linkSource, keyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object linkSource = CallHelper.field(-8116815107055849839L, seed).get(this);
         Object[] keyArgs = CallHelper.args(defaultKey);
         Method keyMethod = CallHelper.method(-8116660822001346789L, seed);
         try {
            return (String) keyMethod.invoke(linkSource, keyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns null at once when skip is set, before any field or method is resolved. Otherwise it
    * asks the link source to build a link from a text produced by a reflective call on this
    * object.
    */
   @Override
   public String buildLink(ClientId2 clientId, int seedHigh, short seedMiddle, int seedLow, boolean skip) {
      try {
         // Same three-part seed reassembly as openEntry, with seedLow supplying only its low 16
         // bits.
         long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
         long textKey = seed ^ 0x2ce55d4bcbc9L;
         long linkKey = seed ^ 0xcbb247469f3L;
         if (skip) {
            return null;
         }
         Object linkSource = CallHelper.field(4206751713924996011L, seed).get(this);
         Object[] textArgs = CallHelper.args(textKey);
         Method textMethod = CallHelper.method(4215210551887670709L, seed);
         Object text;
         try {
            text = textMethod.invoke(this, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] linkArgs = CallHelper.args(text, linkKey);
         Method linkMethod = CallHelper.method(4215108653937033270L, seed);
         try {
            return (String) linkMethod.invoke(linkSource, linkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Protected, so a subclass can replace this text; the seed's low 32 bits select the table
    * entry.
    */
   protected String defaultLinkText(long seed) {
      return decodeString(-192017550 - -(char) -19800, -192017550 - -31831, (int) seed);
   }

   /**
    * Returns one text chosen by the seed: its low 32 bits pick the table slot, and the seed XOR-ed
    * with a constant is the key passed to the static lookup along with no arguments.
    */
   @Override
   public String buildLabel(ClientId2 clientId, long seed, boolean fromClient) {
      try {
         Object[] labelArgs = CallHelper.args(decodeString(1224718080 - 31116, 1224718080 - (char) -20282, (int) seed),
               seed ^ 0x54d247d36c30L, new Object[0]);
         Method labelMethod = CallHelper.method(8083176038990782388L, seed);
         try {
            return (String) labelMethod.invoke(null, labelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns one text chosen by the seed rebuilt from its three parts, fetched by a static lookup
    * with no arguments.
    */
   @Override
   public String buildName(ClientId2 clientId, int seedHigh, short seedMiddle, int seedLow, boolean fromClient) {
      try {
         long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
         Object[] nameArgs = CallHelper.args(decodeString(61471830 - 14974, -61471830 - -1020, (int) seed),
               seed ^ 0x615b0c859093L, new Object[0]);
         Method nameMethod = CallHelper.method(-8318711123886447849L, seed);
         try {
            return (String) nameMethod.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns the LinkItem held in a field resolved from the seed; a lookup failure is rethrown
    * unchecked.
    */
   @Override
   public LinkItem getSummary(long seed) {
      try {
         return (LinkItem) CallHelper.field(-8656743083895790057L, seed).get(this);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns a product name: the client's for a client link, else the application's full product
    * name. When no product key is set and that name is null, it falls back to asking the client,
    * so a non-client call with no application name still yields the client's name.
    */
   private static String getProductName(int seed, ClientId2 clientId, boolean fromClient, short seedMiddle, int seedLow) {
      try {
         // The int called seed supplies the high 32 bits here, and only the low 16 bits of
         // seedMiddle and seedLow are used.
         long seed1 = (long) seed << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
         long nameKey = seed1 ^ 0x65c35070dc19L;
         int nameHigh = (int) (nameKey >>> 32);
         int nameMiddle = (int) (nameKey << 32 >>> 48);
         int nameLow = (int) (nameKey << 48 >>> 48);
         String productNameKey = InProductNotifier.getKey();
         String productName;
         if (fromClient) {
            Object[] nameArgs = CallHelper.args(nameHigh, (short) nameMiddle, nameLow);
            Method nameMethod = CallHelper.method(-6838406820106340990L, seed1);
            try {
               productName = (String) nameMethod.invoke(clientId, nameArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            productName = ApplicationNamesInfo.getInstance().getFullProductName();
         }
         // A set product key returns the first result as it is, even when it is null.
         if (productNameKey != null || productName != null) {
            return productName;
         }
         Object[] nameArgs = CallHelper.args(nameHigh, (short) nameMiddle, nameLow);
         Method nameMethod = CallHelper.method(-6838406820106340990L, seed1);
         try {
            return (String) nameMethod.invoke(clientId, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns one fixed text picked by the seed; the seed's XOR with a constant is the key handed
    * to the static lookup.
    */
   @Override
   public String getTitle(long seed, ClientId2 clientId) {
      try {
         Object[] titleArgs = CallHelper.args(decodeString(680777580 + (char) -10442, 680908650 - (char) -1635,
               (int) seed), seed ^ 0xacf27b8ffe8L, new Object[0]);
         Method titleMethod = CallHelper.method(-2020590271400178580L, seed);
         try {
            return (String) titleMethod.invoke(null, titleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns one fixed text picked by the seed, fetched the same way as getTitle but from a
    * different slot and key.
    */
   @Override
   public String getDescription(long seed, ClientId2 clientId) {
      try {
         Object[] descriptionArgs = CallHelper.args(decodeString(775016910 - 10947, -775016910 - 5606, (int) seed),
               seed ^ 0x64bd211df642L, new Object[0]);
         Method descriptionMethod = CallHelper.method(-1558520724615854650L, seed);
         try {
            return (String) descriptionMethod.invoke(null, descriptionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns one text after rebuilding the seed as in openEntry, with port supplying the high bits
    * and only the low 16 bits of _hash and _charsum used.
    */
   @Override
   public String getTooltipText(ClientId2 clientId, int port, short _hash, int _charsum) {
      try {
         long seed = (long) port << 32 | (long) _hash << 48 >>> 32 | (long) _charsum << 48 >>> 48;
         Object[] tooltipArgs = CallHelper.args(decodeString(-1106230800 + -(char) -19754, -1106230800 - 28004,
               (int) seed), seed ^ 0x4a49b123de52L, new Object[0]);
         Method tooltipMethod = CallHelper.method(-4445286632617267754L, seed);
         try {
            return (String) tooltipMethod.invoke(null, tooltipArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns one text picked by _seed; the lookup receives an empty argument array, so nothing is
    * inserted into it.
    */
   @Override
   public String resolveName(ClientId2 clientId, String name, long _seed) {
      try {
         Object[] nameArgs = CallHelper.args(decodeString(-160691820 + -(char) -17435, -160691820 + -(char) -11568,
               (int) _seed), _seed ^ 0x11c3f9471ce0L, new Object[]{});
         Method nameMethod = CallHelper.method(71337234915848036L, _seed);
         try {
            return (String) nameMethod.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns one text picked by the seed; the lookup receives an empty argument array, so nothing
    * is inserted into it.
    */
   @Override
   public String buildTooltip(long seed, String text) {
      try {
         Object[] tooltipArgs = CallHelper.args(decodeString(1042792920 + 28048, -1042792920 + -(char) -30483,
               (int) seed), seed ^ 0x2d4031047e26L, new Object[]{});
         Method tooltipMethod = CallHelper.method(7078335169885212066L, seed);
         try {
            return (String) tooltipMethod.invoke(null, tooltipArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Decodes one entry of the packed string table on first use and caches it
   private static String decodeString(int index, int salt, int seed) {
      // The slot depends on both index and the caller's seed, so the same index under another seed
      // lands on another slot.
      int slot = (index ^ seed ^ 0x4c2a) & 0xffff;
      // Each slot is decoded once and then served from the cache, so the salt and seed of the
      // first call for a slot fix its text for all later calls.
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int base;
         // The low byte of the first raw char selects a base from a 256-entry table; every byte
         // value has an entry, the last one through default.
         switch (chars[0] & 0xff) {
            case 0: base = 154; break;
            case 1: base = 62; break;
            case 2: base = 139; break;
            case 3: base = 122; break;
            case 4: base = 186; break;
            case 5: base = 207; break;
            case 6: base = 149; break;
            case 7: base = 22; break;
            case 8: base = 95; break;
            case 9: base = 185; break;
            case 10: base = 252; break;
            case 11: base = 75; break;
            case 12: base = 218; break;
            case 13: base = 106; break;
            case 14: base = 117; break;
            case 15: base = 123; break;
            case 16: base = 152; break;
            case 17: base = 21; break;
            case 18: base = 178; break;
            case 19: base = 202; break;
            case 20: base = 16; break;
            case 21: base = 85; break;
            case 22: base = 242; break;
            case 23: base = 145; break;
            case 24: base = 173; break;
            case 25: base = 162; break;
            case 26: base = 7; break;
            case 27: base = 5; break;
            case 28: base = 217; break;
            case 29: base = 182; break;
            case 30: base = 168; break;
            case 31: base = 54; break;
            case 32: base = 219; break;
            case 33: base = 0; break;
            case 34: base = 97; break;
            case 35: base = 98; break;
            case 36: base = 196; break;
            case 37: base = 160; break;
            case 38: base = 124; break;
            case 39: base = 172; break;
            case 40: base = 192; break;
            case 41: base = 113; break;
            case 42: base = 134; break;
            case 43: base = 198; break;
            case 44: base = 216; break;
            case 45: base = 91; break;
            case 46: base = 3; break;
            case 47: base = 116; break;
            case 48: base = 89; break;
            case 49: base = 35; break;
            case 50: base = 74; break;
            case 51: base = 60; break;
            case 52: base = 10; break;
            case 53: base = 165; break;
            case 54: base = 92; break;
            case 55: base = 31; break;
            case 56: base = 253; break;
            case 57: base = 19; break;
            case 58: base = 121; break;
            case 59: base = 36; break;
            case 60: base = 190; break;
            case 61: base = 79; break;
            case 62: base = 103; break;
            case 63: base = 30; break;
            case 64: base = 9; break;
            case 65: base = 69; break;
            case 66: base = 210; break;
            case 67: base = 33; break;
            case 68: base = 211; break;
            case 69: base = 104; break;
            case 70: base = 142; break;
            case 71: base = 133; break;
            case 72: base = 254; break;
            case 73: base = 12; break;
            case 74: base = 232; break;
            case 75: base = 70; break;
            case 76: base = 230; break;
            case 77: base = 56; break;
            case 78: base = 82; break;
            case 79: base = 63; break;
            case 80: base = 71; break;
            case 81: base = 6; break;
            case 82: base = 127; break;
            case 83: base = 200; break;
            case 84: base = 164; break;
            case 85: base = 209; break;
            case 86: base = 46; break;
            case 87: base = 93; break;
            case 88: base = 233; break;
            case 89: base = 11; break;
            case 90: base = 50; break;
            case 91: base = 40; break;
            case 92: base = 53; break;
            case 93: base = 243; break;
            case 94: base = 208; break;
            case 95: base = 55; break;
            case 96: base = 170; break;
            case 97: base = 25; break;
            case 98: base = 147; break;
            case 99: base = 80; break;
            case 100: base = 248; break;
            case 101: base = 161; break;
            case 102: base = 73; break;
            case 103: base = 131; break;
            case 104: base = 96; break;
            case 105: base = 64; break;
            case 106: base = 84; break;
            case 107: base = 221; break;
            case 108: base = 204; break;
            case 109: base = 225; break;
            case 110: base = 27; break;
            case 111: base = 107; break;
            case 112: base = 17; break;
            case 113: base = 87; break;
            case 114: base = 157; break;
            case 115: base = 212; break;
            case 116: base = 115; break;
            case 117: base = 109; break;
            case 118: base = 197; break;
            case 119: base = 66; break;
            case 120: base = 234; break;
            case 121: base = 59; break;
            case 122: base = 44; break;
            case 123: base = 118; break;
            case 124: base = 224; break;
            case 125: base = 151; break;
            case 126: base = 213; break;
            case 127: base = 214; break;
            case 128: base = 191; break;
            case 129: base = 129; break;
            case 130: base = 119; break;
            case 131: base = 183; break;
            case 132: base = 126; break;
            case 133: base = 205; break;
            case 134: base = 1; break;
            case 135: base = 77; break;
            case 136: base = 67; break;
            case 137: base = 171; break;
            case 138: base = 114; break;
            case 139: base = 188; break;
            case 140: base = 120; break;
            case 141: base = 163; break;
            case 142: base = 167; break;
            case 143: base = 34; break;
            case 144: base = 72; break;
            case 145: base = 90; break;
            case 146: base = 8; break;
            case 147: base = 246; break;
            case 148: base = 102; break;
            case 149: base = 189; break;
            case 150: base = 108; break;
            case 151: base = 175; break;
            case 152: base = 58; break;
            case 153: base = 187; break;
            case 154: base = 20; break;
            case 155: base = 228; break;
            case 156: base = 177; break;
            case 157: base = 100; break;
            case 158: base = 240; break;
            case 159: base = 140; break;
            case 160: base = 184; break;
            case 161: base = 112; break;
            case 162: base = 2; break;
            case 163: base = 42; break;
            case 164: base = 68; break;
            case 165: base = 86; break;
            case 166: base = 14; break;
            case 167: base = 110; break;
            case 168: base = 13; break;
            case 169: base = 76; break;
            case 170: base = 39; break;
            case 171: base = 57; break;
            case 172: base = 169; break;
            case 173: base = 49; break;
            case 174: base = 4; break;
            case 175: base = 47; break;
            case 176: base = 29; break;
            case 177: base = 241; break;
            case 178: base = 132; break;
            case 179: base = 174; break;
            case 180: base = 247; break;
            case 181: base = 223; break;
            case 182: base = 137; break;
            case 183: base = 99; break;
            case 184: base = 125; break;
            case 185: base = 199; break;
            case 186: base = 176; break;
            case 187: base = 15; break;
            case 188: base = 193; break;
            case 189: base = 245; break;
            case 190: base = 179; break;
            case 191: base = 159; break;
            case 192: base = 141; break;
            case 193: base = 88; break;
            case 194: base = 24; break;
            case 195: base = 101; break;
            case 196: base = 194; break;
            case 197: base = 105; break;
            case 198: base = 231; break;
            case 199: base = 146; break;
            case 200: base = 51; break;
            case 201: base = 43; break;
            case 202: base = 48; break;
            case 203: base = 255; break;
            case 204: base = 235; break;
            case 205: base = 150; break;
            case 206: base = 251; break;
            case 207: base = 206; break;
            case 208: base = 238; break;
            case 209: base = 153; break;
            case 210: base = 239; break;
            case 211: base = 181; break;
            case 212: base = 195; break;
            case 213: base = 203; break;
            case 214: base = 158; break;
            case 215: base = 135; break;
            case 216: base = 222; break;
            case 217: base = 155; break;
            case 218: base = 229; break;
            case 219: base = 128; break;
            case 220: base = 249; break;
            case 221: base = 166; break;
            case 222: base = 45; break;
            case 223: base = 18; break;
            case 224: base = 136; break;
            case 225: base = 23; break;
            case 226: base = 52; break;
            case 227: base = 144; break;
            case 228: base = 244; break;
            case 229: base = 156; break;
            case 230: base = 65; break;
            case 231: base = 94; break;
            case 232: base = 236; break;
            case 233: base = 32; break;
            case 234: base = 111; break;
            case 235: base = 250; break;
            case 236: base = 138; break;
            case 237: base = 148; break;
            case 238: base = 26; break;
            case 239: base = 237; break;
            case 240: base = 83; break;
            case 241: base = 201; break;
            case 242: base = 143; break;
            case 243: base = 215; break;
            case 244: base = 28; break;
            case 245: base = 38; break;
            case 246: base = 227; break;
            case 247: base = 130; break;
            case 248: base = 226; break;
            case 249: base = 180; break;
            case 250: base = 37; break;
            case 251: base = 41; break;
            case 252: base = 61; break;
            case 253: base = 220; break;
            case 254: base = 81; break;
            default: base = 78; break;
         }
         // The two starting keys come from the low two bytes of salt ^ seed, each minus base and
         // wrapped into 0 to 255. With those bytes 0x12 and 0x34 and a base of 62, the even key is
         // 52 - 62 + 256 = 246 and the odd key 18 - 62 + 256 = 212.
         int mixed = salt ^ seed;
         int evenKey = (mixed & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions use separate keys. After each char is decoded, its key is
         // rotated right by 3 within a byte and XOR-ed with the decoded char, so every later char
         // depends on earlier ones of the same parity; for example, 246 rotates to 222 before that
         // XOR.
         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char) (chars[position] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         // Interned so equal texts share one instance.
         decodedStrings[slot] = new String(chars).intern();
      }
      return decodedStrings[slot];
   }

   // Rethrows checked exceptions from reflective calls without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets any Throwable leave a method that declares none. Callers write
      // throw sneakyThrow(t), so the compiler treats the call site as never completing, though
      // this method itself always throws.
      throw (T) thrown;
   }
}
