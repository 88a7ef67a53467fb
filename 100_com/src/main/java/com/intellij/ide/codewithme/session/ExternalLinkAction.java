/*
 * Builds link items that carry an external-link icon and refreshes session data through a remote
 * invocation service, reaching almost every field and method through CodeWithMeReflection handles
 * looked up from a numeric id and a long key. The constructor creates the service, stores it, and
 * passes the char, int and short parts of a derived key to a reflected method; registerLink
 * accepts parts of that shape, rebuilds the long and derives further keys by XOR. refresh reads
 * flags, sends a request while locked on a Callback field, and attaches a handler that writes back
 * the result or the error. Visible text comes from decodeString over a table that the static
 * initializer fills once.
 */
package com.intellij.ide.codewithme.session;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.consent.ClientSettings;
import com.intellij.ide.dialogs.ActionText;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.dialogs.ClientFactory;
import com.intellij.ide.dialogs.RemoteInvocationService;
import com.intellij.account.request.ActionResult;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractConnector and implements ObserverParticipant; refresh overrides a member
 * inherited from one of the two.
 */
public final class ExternalLinkAction extends AbstractConnector implements ObserverParticipant {
  /**
   * Assigned once in the constructor, inside the try block, so a failure later in that block
   * propagates and the instance is never returned to a caller.
   */
  @NotNull
  private final Executor executor;
  /**
   * Typed as the same RemoteInvocationService class that the constructor builds; unlike executor
   * it is not final.
   */
  @NotNull
  private RemoteInvocationService delegate;
  /**
   * Twelve packed entries, assigned only when the static initializer has unpacked every chunk;
   * decodeString picks one by a slot number derived from its arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a null slot means the entry has not been decoded yet,
   * and a filled slot is returned as is on every later call.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table that decodeString reads from.
  static {
    // count is the next free slot, so the two packed sources together must supply at most twelve
    // chunks or the store into strings goes out of bounds.
    String[] strings = new String[12];
    int count = 0;
    // Layout is a chunk, then one char giving the next chunk's length, then that chunk, and so on;
    // the first length is not stored in packed but comes from chunkLength below.
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk of the first source, as a char value; each later length is read
    // with packed.charAt once the previous chunk has been consumed.
    char chunkLength = '\u0019';
    // Starts at -1 because the loop increments it before each substring, which also skips the
    // length char sitting between two chunks.
    int position = -1;
    outer:
    while (true) {
      // Round value used for the first source; the second source switches it to 6 further down,
      // and it becomes part of every char's XOR mask.
      int rounds = 14;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // -1 routes finished chunks to the default branch of the stage switch (first source); 0
      // routes them to case 0 (second source).
      int stage = -1;
      while (true) {
        // Captured before the inner loops so the switch sees the stage that was current when this
        // chunk began, even after stage is reassigned for the next one.
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int shift = rounds;
        int pending;
        // pending selects the next action: 1 checks whether the chunk is finished, 0 transforms
        // the char at index; a chunk longer than one char starts with the check.
        if (length <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        // Alternates between the finished-check and the transform of one char, so index advances
        // by exactly one per pass until it reaches end.
        while (true) {
          if (pending != 0) {
            // index has passed the last char, so buffer now holds the unpacked chunk.
            if (end <= index) {
              // Interning lets equal unpacked strings share one instance.
              String decoded = new String(buffer).intern();
              switch (currentStage) {
              // Second source: store the chunk, then either read the next length or, when packed
              // is used up, publish both arrays and leave the initializer.
              case 0:
                strings[count++] = decoded;
                if ((position += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(position);
                  // Leaving the switch here runs the shared next-chunk steps below, which keep
                  // rounds at 6 and stage at 0 for the following chunk.
                  break;
                }
                // Both static finals are assigned only here, after the last chunk, so decodeString
                // never sees a partly filled table.
                encodedStrings = strings;
                decodedStrings = new String[12];
                break outer;
              // First source: store the chunk and, while packed has more, restart the outer loop,
              // which resets rounds to 14 and stage to -1.
              default:
                strings[count++] = decoded;
                if ((position += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(position);
                  // The outer loop increments position again, stepping past the length char before
                  // taking the next substring.
                  continue outer;
                }
                // First source exhausted: switch to the second packed source, whose first chunk
                // length is 24, and rewind position to -1.
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0018';
                position = -1;
                break;
              }
              // Shared next-chunk steps for the second source: round value 6, skip the length char
              // (or the rewind), take the chunk, and mark stage 0.
              rounds = 6;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              // Returns to the loop that reloads chars, index and end from the new chunk.
              break;
            }
            // The chunk is not finished, so the next pass transforms the char at index.
            pending = 0;
            continue;
          }
          // mixKey takes the round value, 14 for the first source and 6 for the second.
          int mixKey = shift;
          char[] target = buffer;
          int at = index;
          while (true) {
            char current = target[at];
            int mask;
            // The mask cycles with period seven over the char's position inside the chunk, so
            // chars at positions 0, 7, 14 share a mask.
            switch (index % 7) {
            case 0:
              mask = 15;
              break;
            case 1:
              mask = 104;
              break;
            case 2:
              mask = 101;
              break;
            case 3:
              mask = 12;
              break;
            case 4:
              mask = 37;
              break;
            case 5:
              mask = 5;
              break;
            default:
              mask = 83;
              break;
            }
            // Each char is XORed with rounds ^ mask; for example position 9 gives 9 % 7 = 2 and
            // mask 101, and with rounds 14 that is 14 ^ 101 = 107, so the char is XORed with 107.
            // XOR is its own inverse, so the same step packs and unpacks.
            target[at] = (char) (current ^ (mixKey ^ mask));
            index++;
            // shift holds 14 or 6, so this branch is taken after every char and control goes back
            // to the finished-check with pending set.
            if (shift != 0) {
              pending = 1;
              break;
            }
            mixKey = shift;
            target = buffer;
            at = shift;
          }
        }
      }
    }
  }

  /**
   * key is the single seed for this instance: the superclass, the service and the follow-up
   * registration each receive it XORed with a different constant, and the reflective lookups below
   * also take it.
   */
  public ExternalLinkAction(@NotNull ActionContext context,
                            @NotNull Callback callback,
                            @NotNull ClientSettings clientSettings,
                            @NotNull Executor executor,
                            @NotNull ClientFactory clientFactory,
                            long key) {
    // The superclass gets its own derived key rather than key itself.
    super(context, callback, clientSettings, clientFactory, key ^ 0x3A59B7E227D1L);
    // Derived key handed to the RemoteInvocationService built below.
    long serviceKey = key ^ 0x5C8C38F678E4L;
    long linkKey = key ^ 0x6F0F2AE11E61L;
    // Splits linkKey into its top 16 bits, the 32 bits below them, and the low 16 bits; for
    // 0x000123456789ABCD that gives 0x0001, 0x23456789 and 0xABCD.
    int linkKeyHigh = (int) (linkKey >>> 48);
    int linkKeyMiddle = (int) (linkKey << 16 >>> 32);
    int linkKeyLow = (int) (linkKey << 48 >>> 48);

    try {
      this.executor = executor;
      // The service shares the settings, callback and context given to the superclass but takes
      // serviceKey.
      RemoteInvocationService service = new RemoteInvocationService(clientSettings, callback, context, serviceKey);
      // Stores the new service in a field of this instance resolved by id and key; registerLink
      // later reads a field of this back to call into a service.
      CodeWithMeReflection.field(-6102421481280719753L, key).set(this, service);
      // Packs the three parts in the same char, int, short order that registerLink accepts and
      // reassembles.
      Object[] args = CodeWithMeReflection.args((char) linkKeyHigh, linkKeyMiddle, (short) linkKeyLow);
      Method method = CodeWithMeReflection.method(-6102873041648964527L, key);
      try {
        // Runs the resolved method on this instance with the packed parts.
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        // Rethrows the reflected method's own exception instead of the reflection wrapper, so
        // callers see the original failure type.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves the constructor undeclared through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds a long key from three parts, derives separate keys from it, and issues a series of
   * reflected calls on this instance, each taking a static target, callKey and a value: an initial
   * FALSE, two link items, a FALSE, a null, possibly a TRUE, and a final link item. Whether the
   * TRUE call and the final item happen depends on ChannelKey.isActive and on a reflected check.
   */
  private void registerLink(char keyHigh, int keyMiddle, short keyLow) {
    try {
      // Reverses the constructor's split: the char is unsigned and shifts into the top 16 bits;
      // the int is widened, moved to bits 16 to 47 and cleared above; the short is sign-extended,
      // so shifting left 48 then right 48 keeps only its low 16 bits. With 0x0001, 0x23456789 and
      // (short) 0xABCD the result is 0x000123456789ABCD again.
      long key = ((long) keyHigh << 48) | ((((long) keyMiddle << 32) >>> 16)) | ((long) keyLow << 48 >>> 48);
      long callKey = key ^ 0x46EF22A1F78FL;
      long noticeKey = key ^ 0x6B156287DC1CL;
      long textKey = key ^ 0x41A14001857CL;
      // Splits textKey the same way as the constructor splits its key, for the title lookups
      // below.
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long itemKey = key ^ 0x4A68D0FEB725L;
      long checkKey = key ^ 0x8ED2F6947C9L;
      // Read once at the start; this value later decides whether the reflected check runs.
      boolean active = ChannelKey.isActive();
      // First call through the shared setter-like method: a static target, callKey and FALSE.
      Object[] args = CodeWithMeReflection.args(CodeWithMeReflection.field(-5381465627895362291L, key).get(null), callKey, Boolean.FALSE);
      Method method = CodeWithMeReflection.method(-5209640036723066695L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads a field of this that holds a service and asks it for a notice with noticeKey.
      Object service = CodeWithMeReflection.field(-5437033036556889913L, key).get(this);
      Object[] noticeArgs = CodeWithMeReflection.args(noticeKey);
      Method noticeMethod = CodeWithMeReflection.method(-5381417157508895251L, key);
      Object notice;
      try {
        notice = noticeMethod.invoke(service, noticeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] requireArgs = CodeWithMeReflection.args(notice);
      Method requireMethod = CodeWithMeReflection.method(-5224712408603684393L, key);
      Object required;
      try {
        // Static reflected call wrapping the notice in an object whose own methods are used next.
        required = requireMethod.invoke(null, requireArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps that object through ActionText::getMessage, then asks for the result with an empty
      // string as the fallback, so message is the empty string when no text is available.
      Object[] mapArgs = CodeWithMeReflection.args((Function<ActionText, String>) ActionText::getMessage);
      Method mapMethod = CodeWithMeReflection.method(-5224600103787916781L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(required, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = CodeWithMeReflection.args("");
      Method fallbackMethod = CodeWithMeReflection.method(-5467637507413185275L, key);
      Object messageValue;
      try {
        messageValue = fallbackMethod.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message = (String) messageValue;
      Object firstTarget = CodeWithMeReflection.field(-5381337854657978032L, key).get(null);
      // The title is produced by a static call given the split textKey parts, an entry from
      // decodeString and an empty varargs array; decodeString receives (int) key, so the entry
      // chosen depends on the key rebuilt above.
      Object[] titleArgs = CodeWithMeReflection.args((char) textKeyHigh, textKeyMiddle, decodeString(-1586733420 + -(char)-6276, -1586733420 + -(char)-5926, (int) key), (short) textKeyLow, new Object[0x0]);
      Method titleMethod = CodeWithMeReflection.method(-5208604221397036445L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // First item: decoded title, external-link icon, the message text and itemKey, registered
      // under the first static target.
      Object[] itemArgs = CodeWithMeReflection.args(firstTarget, callKey, new LinkItem(
                                                                             title,
                                                                             AllIcons.Ide.External_link_arrow,
                                                                             message,
                                                                             itemKey));
      Method itemMethod = CodeWithMeReflection.method(-5209640036723066695L, key);
      boolean enabled;
      try {
        itemMethod.invoke(this, itemArgs);
        // enabled starts as the active flag, and is set only after the first item has been
        // registered.
        enabled = active;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Labelled block so the active case can jump past the check and the TRUE call and go
      // straight to the final item.
      update:
      {
        try {
          Object secondTarget = CodeWithMeReflection.field(-5381262329268444650L, key).get(null);
          // Same title lookup with a different decodeString entry, giving the second item its own
          // title.
          Object[] secondTitleArgs = CodeWithMeReflection.args((char) textKeyHigh, textKeyMiddle, decodeString(-1586733420 + -(char)-6277, -1586864490 - -(char)-4304, (int) key), (short) textKeyLow, new Object[0x0]);
          Method secondTitleMethod = CodeWithMeReflection.method(-5208604221397036445L, key);
          String secondTitle;
          try {
            secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The second item repeats the icon, message and itemKey of the first and differs only in
          // title and target.
          Object[] secondItemArgs = CodeWithMeReflection.args(secondTarget, callKey, new LinkItem(
                                                                                     secondTitle,
                                                                                     AllIcons.Ide.External_link_arrow,
                                                                                     message,
                                                                                     itemKey));
          Method secondItemMethod = CodeWithMeReflection.method(-5209640036723066695L, key);
          try {
            secondItemMethod.invoke(this, secondItemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // FALSE written to a further static target; the possible TRUE call below writes to the
          // same target.
          Object[] hideArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-5391347207626349219L, key).get(null), callKey, Boolean.FALSE);
          Method hideMethod = CodeWithMeReflection.method(-5209640036723066695L, key);
          try {
            hideMethod.invoke(this, hideArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // null written to another static target, the same one that receives the final item.
          Object[] clearArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-5391270141145289633L, key).get(null), callKey, null);
          Method clearMethod = CodeWithMeReflection.method(-5209640036723066695L, key);
          try {
            clearMethod.invoke(this, clearArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // keyHigh is a char, never negative, so this branch is always entered.
          if (keyHigh >= 0) {
            // When active, the last link is registered without the extra check.
            if (enabled) {
              break update;
            }
            // Reached only when inactive: a static reflected check with checkKey decides whether
            // to go on.
            Object[] checkArgs = CodeWithMeReflection.args(checkKey);
            Method checkMethod = CodeWithMeReflection.method(-5218370300460837020L, key);
            try {
              enabled = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A failed check returns before both the TRUE call and the final item.
          if (!enabled) {
            return;
          }
          // Overwrites the FALSE written earlier to the same target with TRUE.
          Object[] showArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-5391347207626349219L, key).get(null), callKey, Boolean.TRUE);
          Method showMethod = CodeWithMeReflection.method(-5209640036723066695L, key);
          try {
            showMethod.invoke(this, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          // unwrap returns the same exception, so it propagates unchanged to the outer handler and
          // from there through sneakyThrow.
          throw unwrap(e);
        }
      }
      // Same target that was set to null above; the final item takes that slot.
      Object lastTarget = CodeWithMeReflection.field(-5391270141145289633L, key).get(null);
      // Third title, again a decodeString entry selected through the key.
      Object[] lastTitleArgs = CodeWithMeReflection.args((char) textKeyHigh, textKeyMiddle, decodeString(-1586733420 + -(char)-6278, -1586864490 - -(char)-6554, (int) key), (short) textKeyLow, new Object[0x0]);
      Method lastTitleMethod = CodeWithMeReflection.method(-5208604221397036445L, key);
      String lastTitle;
      try {
        lastTitle = (String) lastTitleMethod.invoke(null, lastTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Requests the notice from the service again instead of reusing the earlier one, then runs
      // the same wrap and fallback steps.
      Object lastService = CodeWithMeReflection.field(-5437033036556889913L, key).get(this);
      Object[] lastNoticeArgs = CodeWithMeReflection.args(noticeKey);
      Method lastNoticeMethod = CodeWithMeReflection.method(-5381417157508895251L, key);
      Object lastNotice;
      try {
        lastNotice = lastNoticeMethod.invoke(lastService, lastNoticeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lastRequireArgs = CodeWithMeReflection.args(lastNotice);
      Method lastRequireMethod = CodeWithMeReflection.method(-5224712408603684393L, key);
      Object lastRequired;
      try {
        lastRequired = lastRequireMethod.invoke(null, lastRequireArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps through ActionText::getHyperlink instead of getMessage, with the empty string as the
      // fallback.
      Object[] linkMapArgs = CodeWithMeReflection.args((Function<ActionText, String>) ActionText::getHyperlink);
      Method linkMapMethod = CodeWithMeReflection.method(-5224600103787916781L, key);
      Object linkMapped;
      try {
        linkMapped = linkMapMethod.invoke(lastRequired, linkMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkFallbackArgs = CodeWithMeReflection.args("");
      Method linkFallbackMethod = CodeWithMeReflection.method(-5467637507413185275L, key);
      Object linkValue;
      try {
        linkValue = linkFallbackMethod.invoke(linkMapped, linkFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final item puts the hyperlink where the first two items put the message text.
      Object[] lastItemArgs = CodeWithMeReflection.args(lastTarget, callKey, new LinkItem(lastTitle, icon, (String) linkValue, itemKey));
      Method lastItemMethod = CodeWithMeReflection.method(-5209640036723066695L, key);
      try {
        lastItemMethod.invoke(this, lastItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads two flags, picks a list of entries, sends it on the service and attaches a completion
   * handler, using a fixed key instead of the instance key.
   */
  @Override
  public void refresh() {
    try {
      long key = 38376279727966L;
      // Each derived key is used by a single step: flag reads, the report call, the ownership call
      // and the request.
      long flagKey = key ^ 0x2795458C9782L;
      long reportKey = key ^ 0x1B6F59124D6L;
      long threadKey = key ^ 0x7D8050B01E3FL;
      long requestKey = key ^ 0x2320EDA18F8DL;

      boolean omitAgentDataShare;
      // First flag read: a method of this with flagKey and a static value; its Boolean result
      // chooses how entries is built.
      Object[] args = CodeWithMeReflection.args(flagKey, CodeWithMeReflection.field(6692642519177716925L, key).get(null));
      Method method = CodeWithMeReflection.method(6835643436627005634L, key);
      try {
        omitAgentDataShare = (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<?> entries;
      try {
        // When the flag is set, entries come from a static call given a decoded string; otherwise
        // from a static call with no arguments.
        if (omitAgentDataShare) {
          args = CodeWithMeReflection.args(decodeString(-746967930 - -29221, -746967930 - -(char)-25767, (int) key));
          method = CodeWithMeReflection.method(6784913744808045837L, key);
          try {
            entries = (List<?>) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          args = CodeWithMeReflection.emptyArgs();
          method = CodeWithMeReflection.method(6836399166603021381L, key);
          try {
            entries = (List<?>) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // Second flag read through the same method with a different static value, passed on to the
      // report call.
      Object flagField = CodeWithMeReflection.field(6673821347878194413L, key).get(null);
      Object[] flagArgs = CodeWithMeReflection.args(flagKey, flagField);
      Method flagMethod = CodeWithMeReflection.method(6835643436627005634L, key);
      Object flag;
      try {
        flag = flagMethod.invoke(this, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxed by the cast only; the value goes to the report call as a Boolean.
      Boolean enabled = (Boolean) flag;
      Object[] reportArgs = CodeWithMeReflection.args(enabled, reportKey);
      Method reportMethod = CodeWithMeReflection.method(6830487232542777303L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A no-argument static call supplies a value that is written, together with a static target
      // and threadKey, through a method of this before the request is sent.
      Object threadField = CodeWithMeReflection.field(6717914640027866293L, key).get(null);
      Object[] threadArgs = CodeWithMeReflection.emptyArgs();
      Method threadMethod = CodeWithMeReflection.method(6715751246174945338L, key);
      Object current;
      try {
        current = threadMethod.invoke(null, threadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ownerArgs = CodeWithMeReflection.args(threadField, threadKey, current);
      Method ownerMethod = CodeWithMeReflection.method(6774426019364737289L, key);
      try {
        ownerMethod.invoke(this, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locks on the Callback held by this instance while the request is sent and the handler
      // attached, so refresh calls sharing that callback do these two steps one at a time.
      synchronized ((Callback) CodeWithMeReflection.field(6718240543482542455L, key).get(this)) {
        Object service = CodeWithMeReflection.field(6673916416505955238L, key).get(this);
        // The request goes to a service field of this with requestKey and the chosen entries; its
        // response is what the handler is attached to.
        Object[] requestArgs = CodeWithMeReflection.args(requestKey, entries);
        Method requestMethod = CodeWithMeReflection.method(6674027933801478371L, key);
        Object response;
        try {
          response = requestMethod.invoke(service, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Completion handler: receives the ActionResult or the Throwable and writes the outcome
        // back through reflected calls on this.
        Object[] completionArgs = CodeWithMeReflection.args((BiConsumer<ActionResult, Throwable>) (actionResult, throwable) -> {
                                                           try {
                                                             // The handler uses its own fixed key, not the one
                                                             // from refresh.
                                                             long baseKey = 53503597362435L;
                                                             long showKey = baseKey ^ 0x8026890380L;
                                                             long updateKey = baseKey ^ 0x6FCE3ADF7C62L;
                                                             long panelKey = baseKey ^ 0x3689631F7DA9L;
                                                             // Splits panelKey into its char, int and short parts
                                                             // for the panel call.
                                                             int panelKeyHigh = (int) (panelKey >>> 48);
                                                             int panelKeyMiddle = (int) (panelKey << 16 >>> 32);
                                                             int panelKeyLow = (int) (panelKey << 48 >>> 48);
                                                             long errorKey = baseKey ^ 0x549521077359L;

                                                             // Read when the handler runs, not when refresh ran.
                                                             boolean active = ChannelKey.isActive();
                                                             try {
                                                               // When active, both inner branches are skipped and
                                                               // only the error write below runs, with whatever
                                                               // throwable is, null included.
                                                               if (!active) {
                                                                 if (throwable == null) {
                                                                   // Success while inactive: a show call, then the
                                                                   // result written to its slot, then the panel call.
                                                                   Object[] showArgs = CodeWithMeReflection.args(showKey, CodeWithMeReflection.field(4572263051476382813L, baseKey).get(null));
                                                                   Method showMethod = CodeWithMeReflection.method(4570036566595596515L, baseKey);
                                                                   try {
                                                                     showMethod.invoke(this, showArgs);
                                                                   } catch (InvocationTargetException e) {
                                                                     throw e.getTargetException();
                                                                   }
                                                                   Object resultField = CodeWithMeReflection.field(4568833153160885992L, baseKey).get(null);
                                                                   // The ActionResult is passed through a static call
                                                                   // and the returned value is written with updateKey.
                                                                   Object[] resultArgs = CodeWithMeReflection.args(actionResult);
                                                                   Method resultMethod = CodeWithMeReflection.method(4568100819084320342L, baseKey);
                                                                   Object resultValue;
                                                                   try {
                                                                     resultValue = resultMethod.invoke(null, resultArgs);
                                                                   } catch (InvocationTargetException e) {
                                                                     throw e.getTargetException();
                                                                   }
                                                                   Object[] updateArgs = CodeWithMeReflection.args(resultField, updateKey, resultValue);
                                                                   Method updateMethod = CodeWithMeReflection.method(4350066967903302484L, baseKey);
                                                                   try {
                                                                     updateMethod.invoke(this, updateArgs);
                                                                   } catch (InvocationTargetException e) {
                                                                     throw e.getTargetException();
                                                                   }
                                                                   // The panel call gets the split panelKey, the same
                                                                   // static value later used as the error slot, and
                                                                   // null.
                                                                   Object[] panelArgs = CodeWithMeReflection.args((char) panelKeyHigh, panelKeyMiddle, CodeWithMeReflection.field(4569051333849064523L, baseKey).get(null), null, (short) panelKeyLow);
                                                                   Method panelMethod = CodeWithMeReflection.method(4570230629455882295L, baseKey);
                                                                   try {
                                                                     panelMethod.invoke(this, panelArgs);
                                                                   } catch (InvocationTargetException e) {
                                                                     throw e.getTargetException();
                                                                   }
                                                                   // active is false inside this branch, so the handler
                                                                   // always returns here and the error write is skipped
                                                                   // on success.
                                                                   if (!active) {
                                                                     return;
                                                                   }
                                                                 }
                                                                 // Failure while inactive: the result slot is cleared
                                                                 // by passing null through the same static call
                                                                 // before the error is recorded.
                                                                 Object clearedField = CodeWithMeReflection.field(4568833153160885992L, baseKey).get(null);
                                                                 Object[] clearArgs = CodeWithMeReflection.args((Object) null);
                                                                 Method clearMethod = CodeWithMeReflection.method(4568100819084320342L, baseKey);
                                                                 Object clearedValue;
                                                                 try {
                                                                   clearedValue = clearMethod.invoke(null, clearArgs);
                                                                 } catch (InvocationTargetException e) {
                                                                   throw e.getTargetException();
                                                                 }
                                                                 Object[] clearUpdateArgs = CodeWithMeReflection.args(clearedField, updateKey, clearedValue);
                                                                 Method clearUpdateMethod = CodeWithMeReflection.method(4350066967903302484L, baseKey);
                                                                 try {
                                                                   clearUpdateMethod.invoke(this, clearUpdateArgs);
                                                                 } catch (InvocationTargetException e) {
                                                                   throw e.getTargetException();
                                                                 }
                                                               }
                                                             } catch (IllegalArgumentException e) {
                                                               throw unwrap(e);
                                                             }
                                                             // Records the throwable, with errorKey, through a
                                                             // static call and writes it to the error slot with
                                                             // updateKey.
                                                             Object errorField = CodeWithMeReflection.field(4569051333849064523L, baseKey).get(null);
                                                             Object[] errorArgs = CodeWithMeReflection.args(throwable, errorKey);
                                                             Method errorMethod = CodeWithMeReflection.method(4570151580798392275L, baseKey);
                                                             Object errorValue;
                                                             try {
                                                               errorValue = errorMethod.invoke(null, errorArgs);
                                                             } catch (InvocationTargetException e) {
                                                               throw e.getTargetException();
                                                             }
                                                             Object[] errorUpdateArgs = CodeWithMeReflection.args(errorField, updateKey, errorValue);
                                                             Method errorUpdateMethod = CodeWithMeReflection.method(4350066967903302484L, baseKey);
                                                             try {
                                                               errorUpdateMethod.invoke(this, errorUpdateArgs);
                                                             } catch (InvocationTargetException e) {
                                                               throw e.getTargetException();
                                                             }
                                                           } catch (Throwable thrown) {
                                                             // Failures inside the handler are rethrown
                                                             // undeclared to whatever runs it.
                                                             throw sneakyThrow(thrown);
                                                           }
                                                         }, CodeWithMeReflection.field(6674111440588295508L, key).get(this));
        Method completionMethod = CodeWithMeReflection.method(6715893982897809118L, key);
        try {
          // Attaches the handler to the response while the lock is still held.
          completionMethod.invoke(response, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; callers throw the result so the original exception propagates
   * as is.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException reference) {
    return reference;
  }

  /**
   * Decodes one entry of encodedStrings and caches it. Slot: indexKey ^ mixKey ^ 0xFFFFC1F6,
   * keeping the low 16 bits, so it must come out below twelve. Stream: streamKey ^ mixKey. Callers
   * pass (int) key as mixKey, so both depend on the caller's key.
   */
  private static String decodeString(int indexKey, int streamKey, int mixKey) {
    int index = (indexKey ^ mixKey ^ 0xFFFFC1F6) & 0xFFFF;
    // Each slot is decoded once; later calls return the cached, interned string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int masterKey;
      // The low byte of the entry's first char, taken before any char is changed, selects the
      // master key from a 256-entry table; byte 255 falls to the default.
      switch (chars[0] & 0xFF) {
      case 0:
        masterKey = 227;
        break;
      case 1:
        masterKey = 172;
        break;
      case 2:
        masterKey = 95;
        break;
      case 3:
        masterKey = 72;
        break;
      case 4:
        masterKey = 206;
        break;
      case 5:
        masterKey = 45;
        break;
      case 6:
        masterKey = 245;
        break;
      case 7:
        masterKey = 200;
        break;
      case 8:
        masterKey = 36;
        break;
      case 9:
        masterKey = 58;
        break;
      case 10:
        masterKey = 152;
        break;
      case 11:
        masterKey = 91;
        break;
      case 12:
        masterKey = 230;
        break;
      case 13:
        masterKey = 84;
        break;
      case 14:
        masterKey = 128;
        break;
      case 15:
        masterKey = 145;
        break;
      case 16:
        masterKey = 235;
        break;
      case 17:
        masterKey = 163;
        break;
      case 18:
        masterKey = 31;
        break;
      case 19:
        masterKey = 55;
        break;
      case 20:
        masterKey = 229;
        break;
      case 21:
        masterKey = 50;
        break;
      case 22:
        masterKey = 167;
        break;
      case 23:
        masterKey = 223;
        break;
      case 24:
        masterKey = 131;
        break;
      case 25:
        masterKey = 93;
        break;
      case 26:
        masterKey = 61;
        break;
      case 27:
        masterKey = 166;
        break;
      case 28:
        masterKey = 102;
        break;
      case 29:
        masterKey = 184;
        break;
      case 30:
        masterKey = 189;
        break;
      case 31:
        masterKey = 197;
        break;
      case 32:
        masterKey = 231;
        break;
      case 33:
        masterKey = 13;
        break;
      case 34:
        masterKey = 80;
        break;
      case 35:
        masterKey = 194;
        break;
      case 36:
        masterKey = 56;
        break;
      case 37:
        masterKey = 149;
        break;
      case 38:
        masterKey = 49;
        break;
      case 39:
        masterKey = 129;
        break;
      case 40:
        masterKey = 158;
        break;
      case 41:
        masterKey = 213;
        break;
      case 42:
        masterKey = 191;
        break;
      case 43:
        masterKey = 52;
        break;
      case 44:
        masterKey = 106;
        break;
      case 45:
        masterKey = 122;
        break;
      case 46:
        masterKey = 42;
        break;
      case 47:
        masterKey = 29;
        break;
      case 48:
        masterKey = 144;
        break;
      case 49:
        masterKey = 139;
        break;
      case 50:
        masterKey = 35;
        break;
      case 51:
        masterKey = 252;
        break;
      case 52:
        masterKey = 211;
        break;
      case 53:
        masterKey = 8;
        break;
      case 54:
        masterKey = 132;
        break;
      case 55:
        masterKey = 137;
        break;
      case 56:
        masterKey = 89;
        break;
      case 57:
        masterKey = 11;
        break;
      case 58:
        masterKey = 170;
        break;
      case 59:
        masterKey = 97;
        break;
      case 60:
        masterKey = 125;
        break;
      case 61:
        masterKey = 68;
        break;
      case 62:
        masterKey = 30;
        break;
      case 63:
        masterKey = 148;
        break;
      case 64:
        masterKey = 82;
        break;
      case 65:
        masterKey = 135;
        break;
      case 66:
        masterKey = 162;
        break;
      case 67:
        masterKey = 9;
        break;
      case 68:
        masterKey = 205;
        break;
      case 69:
        masterKey = 112;
        break;
      case 70:
        masterKey = 187;
        break;
      case 71:
        masterKey = 177;
        break;
      case 72:
        masterKey = 143;
        break;
      case 73:
        masterKey = 255;
        break;
      case 74:
        masterKey = 233;
        break;
      case 75:
        masterKey = 186;
        break;
      case 76:
        masterKey = 209;
        break;
      case 77:
        masterKey = 246;
        break;
      case 78:
        masterKey = 78;
        break;
      case 79:
        masterKey = 164;
        break;
      case 80:
        masterKey = 136;
        break;
      case 81:
        masterKey = 161;
        break;
      case 82:
        masterKey = 203;
        break;
      case 83:
        masterKey = 241;
        break;
      case 84:
        masterKey = 83;
        break;
      case 85:
        masterKey = 67;
        break;
      case 86:
        masterKey = 63;
        break;
      case 87:
        masterKey = 226;
        break;
      case 88:
        masterKey = 153;
        break;
      case 89:
        masterKey = 250;
        break;
      case 90:
        masterKey = 70;
        break;
      case 91:
        masterKey = 51;
        break;
      case 92:
        masterKey = 90;
        break;
      case 93:
        masterKey = 180;
        break;
      case 94:
        masterKey = 71;
        break;
      case 95:
        masterKey = 107;
        break;
      case 96:
        masterKey = 94;
        break;
      case 97:
        masterKey = 222;
        break;
      case 98:
        masterKey = 120;
        break;
      case 99:
        masterKey = 103;
        break;
      case 100:
        masterKey = 157;
        break;
      case 101:
        masterKey = 65;
        break;
      case 102:
        masterKey = 155;
        break;
      case 103:
        masterKey = 14;
        break;
      case 104:
        masterKey = 96;
        break;
      case 105:
        masterKey = 253;
        break;
      case 106:
        masterKey = 212;
        break;
      case 107:
        masterKey = 146;
        break;
      case 108:
        masterKey = 196;
        break;
      case 109:
        masterKey = 142;
        break;
      case 110:
        masterKey = 81;
        break;
      case 111:
        masterKey = 165;
        break;
      case 112:
        masterKey = 179;
        break;
      case 113:
        masterKey = 115;
        break;
      case 114:
        masterKey = 117;
        break;
      case 115:
        masterKey = 110;
        break;
      case 116:
        masterKey = 21;
        break;
      case 117:
        masterKey = 237;
        break;
      case 118:
        masterKey = 85;
        break;
      case 119:
        masterKey = 24;
        break;
      case 120:
        masterKey = 238;
        break;
      case 121:
        masterKey = 204;
        break;
      case 122:
        masterKey = 201;
        break;
      case 123:
        masterKey = 169;
        break;
      case 124:
        masterKey = 244;
        break;
      case 125:
        masterKey = 133;
        break;
      case 126:
        masterKey = 171;
        break;
      case 127:
        masterKey = 64;
        break;
      case 128:
        masterKey = 111;
        break;
      case 129:
        masterKey = 198;
        break;
      case 130:
        masterKey = 178;
        break;
      case 131:
        masterKey = 207;
        break;
      case 132:
        masterKey = 62;
        break;
      case 133:
        masterKey = 0;
        break;
      case 134:
        masterKey = 182;
        break;
      case 135:
        masterKey = 126;
        break;
      case 136:
        masterKey = 224;
        break;
      case 137:
        masterKey = 154;
        break;
      case 138:
        masterKey = 5;
        break;
      case 139:
        masterKey = 175;
        break;
      case 140:
        masterKey = 12;
        break;
      case 141:
        masterKey = 254;
        break;
      case 142:
        masterKey = 47;
        break;
      case 143:
        masterKey = 218;
        break;
      case 144:
        masterKey = 195;
        break;
      case 145:
        masterKey = 3;
        break;
      case 146:
        masterKey = 190;
        break;
      case 147:
        masterKey = 210;
        break;
      case 148:
        masterKey = 105;
        break;
      case 149:
        masterKey = 217;
        break;
      case 150:
        masterKey = 221;
        break;
      case 151:
        masterKey = 1;
        break;
      case 152:
        masterKey = 116;
        break;
      case 153:
        masterKey = 75;
        break;
      case 154:
        masterKey = 124;
        break;
      case 155:
        masterKey = 57;
        break;
      case 156:
        masterKey = 18;
        break;
      case 157:
        masterKey = 181;
        break;
      case 158:
        masterKey = 202;
        break;
      case 159:
        masterKey = 43;
        break;
      case 160:
        masterKey = 7;
        break;
      case 161:
        masterKey = 188;
        break;
      case 162:
        masterKey = 44;
        break;
      case 163:
        masterKey = 28;
        break;
      case 164:
        masterKey = 123;
        break;
      case 165:
        masterKey = 19;
        break;
      case 166:
        masterKey = 79;
        break;
      case 167:
        masterKey = 60;
        break;
      case 168:
        masterKey = 92;
        break;
      case 169:
        masterKey = 193;
        break;
      case 170:
        masterKey = 33;
        break;
      case 171:
        masterKey = 40;
        break;
      case 172:
        masterKey = 240;
        break;
      case 173:
        masterKey = 86;
        break;
      case 174:
        masterKey = 183;
        break;
      case 175:
        masterKey = 113;
        break;
      case 176:
        masterKey = 141;
        break;
      case 177:
        masterKey = 156;
        break;
      case 178:
        masterKey = 118;
        break;
      case 179:
        masterKey = 77;
        break;
      case 180:
        masterKey = 140;
        break;
      case 181:
        masterKey = 130;
        break;
      case 182:
        masterKey = 251;
        break;
      case 183:
        masterKey = 215;
        break;
      case 184:
        masterKey = 239;
        break;
      case 185:
        masterKey = 249;
        break;
      case 186:
        masterKey = 150;
        break;
      case 187:
        masterKey = 34;
        break;
      case 188:
        masterKey = 48;
        break;
      case 189:
        masterKey = 59;
        break;
      case 190:
        masterKey = 4;
        break;
      case 191:
        masterKey = 41;
        break;
      case 192:
        masterKey = 199;
        break;
      case 193:
        masterKey = 228;
        break;
      case 194:
        masterKey = 134;
        break;
      case 195:
        masterKey = 114;
        break;
      case 196:
        masterKey = 248;
        break;
      case 197:
        masterKey = 16;
        break;
      case 198:
        masterKey = 208;
        break;
      case 199:
        masterKey = 6;
        break;
      case 200:
        masterKey = 25;
        break;
      case 201:
        masterKey = 20;
        break;
      case 202:
        masterKey = 100;
        break;
      case 203:
        masterKey = 127;
        break;
      case 204:
        masterKey = 243;
        break;
      case 205:
        masterKey = 159;
        break;
      case 206:
        masterKey = 219;
        break;
      case 207:
        masterKey = 76;
        break;
      case 208:
        masterKey = 185;
        break;
      case 209:
        masterKey = 225;
        break;
      case 210:
        masterKey = 87;
        break;
      case 211:
        masterKey = 236;
        break;
      case 212:
        masterKey = 168;
        break;
      case 213:
        masterKey = 220;
        break;
      case 214:
        masterKey = 174;
        break;
      case 215:
        masterKey = 104;
        break;
      case 216:
        masterKey = 192;
        break;
      case 217:
        masterKey = 37;
        break;
      case 218:
        masterKey = 176;
        break;
      case 219:
        masterKey = 98;
        break;
      case 220:
        masterKey = 39;
        break;
      case 221:
        masterKey = 109;
        break;
      case 222:
        masterKey = 2;
        break;
      case 223:
        masterKey = 147;
        break;
      case 224:
        masterKey = 26;
        break;
      case 225:
        masterKey = 69;
        break;
      case 226:
        masterKey = 214;
        break;
      case 227:
        masterKey = 232;
        break;
      case 228:
        masterKey = 160;
        break;
      case 229:
        masterKey = 22;
        break;
      case 230:
        masterKey = 108;
        break;
      case 231:
        masterKey = 151;
        break;
      case 232:
        masterKey = 101;
        break;
      case 233:
        masterKey = 32;
        break;
      case 234:
        masterKey = 15;
        break;
      case 235:
        masterKey = 46;
        break;
      case 236:
        masterKey = 10;
        break;
      case 237:
        masterKey = 99;
        break;
      case 238:
        masterKey = 54;
        break;
      case 239:
        masterKey = 88;
        break;
      case 240:
        masterKey = 216;
        break;
      case 241:
        masterKey = 247;
        break;
      case 242:
        masterKey = 74;
        break;
      case 243:
        masterKey = 234;
        break;
      case 244:
        masterKey = 66;
        break;
      case 245:
        masterKey = 23;
        break;
      case 246:
        masterKey = 242;
        break;
      case 247:
        masterKey = 173;
        break;
      case 248:
        masterKey = 119;
        break;
      case 249:
        masterKey = 138;
        break;
      case 250:
        masterKey = 53;
        break;
      case 251:
        masterKey = 73;
        break;
      case 252:
        masterKey = 17;
        break;
      case 253:
        masterKey = 121;
        break;
      case 254:
        masterKey = 27;
        break;
      default:
        masterKey = 38;
        break;
      }
      int key = masterKey;
      // keyStream mixes the caller's stream argument with the same key used for the slot.
      int keyStream = streamKey ^ mixKey;
      // Seeds are bytes: the low and the second byte of keyStream minus the master key, wrapped
      // into 0 to 255; for a low byte of 52 and master key 72, 52 - 72 = -20 becomes 236.
      int seed0 = (keyStream & 0xFF) - key;
      if (seed0 < 0) seed0 += 256;
      int seed1 = ((keyStream & 0xFFFF) >>> 8) - key;
      if (seed1 < 0) seed1 += 256;
      // Even positions use seed0 and odd positions seed1, so two independent byte streams
      // interleave through the string.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ seed0);
          // After each char the seed rotates right by 3 within 8 bits and is XORed with the
          // decoded char; for example 65 (01000001) rotates to 40 (00101000) before that XOR.
          seed0 = (((seed0 >>> 3) | (seed0 << 5)) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ seed1);
          seed1 = (((seed1 >>> 3) | (seed1 << 5)) ^ chars[i]) & 0xFF;
        }
      }
      // Interned before caching, so repeated lookups and equal strings share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The cast to T is erased at run time, so any Throwable, checked ones included, is thrown
   * without a throws clause; the RuntimeException return type only lets callers write throw
   * sneakyThrow(x), and the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
