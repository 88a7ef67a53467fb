/*
 * Reacts to the recorded outcome of an earlier operation through two callbacks. Each callback
 * first invokes a reset call with false on a context object reached from this instance, then reads
 * a Kx value out of a Ref. The Application variant may run the request again depending on the
 * recorded h1 error, turns that error into a message, and then applies and accepts the value,
 * posts or expires notifications, or shows a dialog; on some paths it ends by storing two values
 * read from the Kx. The long variant skips all of that and at most performs the store. Every
 * member is reached through handles fetched from jl with a seed and invoked reflectively, and
 * exceptions are unwrapped and rethrown unchecked.
 */
package com.intellij.ide.h.K;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

class hb implements com.intellij.ide.h.V.g {
  /**
   * Set once in the constructor and never reassigned; the methods below never name these fields,
   * and they read state of this instance only through handles obtained from jl.c.
   */
  final Ref            val$errorRef;

  final boolean        val$allowOldTicketReuse;

  final String         val$serverUrl;

  final Ref            val$newLicenseRef;

  /**
   * Enclosing instance given to the constructor; values that later code reads from this instance
   * through jl.c handles are cast to h0 before use.
   */
  final h0             this$0;

  /**
   * Encoded entries filled by the static initializer. The decoded array below starts as three null
   * slots that decryptString fills on demand, so both arrays must keep the same length and every
   * index decryptString computes must be 0, 1 or 2.
   */
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the encrypted string table into chunks of the given length.
  static {
    String[] strings = new String[3];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk's length is fixed at the character code of 'P', which is 80; each later
    // length is read from the data itself.
    char chunkLength = 'P';
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 22;
            break;
          case 1:
            key = 10;
            break;
          case 2:
            key = 19;
            break;
          case 3:
            key = 4;
            break;
          case 4:
            key = 7;
            break;
          case 5:
            key = 74;
            break;
          default:
            key = 114;
            break;
        }
        // Each character is XORed with 50 ^ key, where the key cycles with the index modulo 7;
        // index 0 uses 50 ^ 22 = 36 and index 1 uses 50 ^ 10 = 56.
        chars[index] = (char) (chars[index] ^ (50 ^ key));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Advancing by the chunk length lands on the length character of the next chunk; the
      // increment at the top of the loop then moves past it to the chunk's first character.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
      } else {
        break;
      }
    }
    encryptedStrings = strings;
    // All slots start as null and are filled lazily by decryptString, keyed by the same index as
    // the encoded table.
    decryptedStrings = new String[3];
  }

  /**
   * Only assigns the five fields; no argument is checked here.
   */
  hb(h0 outer, Ref errorRef,
     boolean allowOldTicketReuse,
     String serverUrl,
     Ref newLicenseRef) {
    this.this$0 = outer;
    this.val$errorRef = errorRef;
    this.val$allowOldTicketReuse = allowOldTicketReuse;
    this.val$serverUrl = serverUrl;
    this.val$newLicenseRef = newLicenseRef;
  }

  /**
   * Runs the full handling path; the Application is used only as an argument of the dialog call
   * near the end. The boolean from KL.n() switches modes. When it is true, the method narrows the
   * retry, builds messages for more error kinds, and returns after notifying or showing a dialog;
   * it reaches the final store only when the proceed check fails. When it is false, the method
   * always reaches the dialog and then the null check before the store.
   */
  @Override
  public void K(Application application) {
    try {
      long seed = 34488150570578L;
      // Each key is the seed XORed with a fixed constant. Keys are used only as arguments inside
      // the arrays built by jl.a, never in arithmetic here.
      long requestKey = seed ^ 0x10bdf59b6addL;
      // Some keys are split into a top 16-bit, a middle 32-bit and a bottom 16-bit part. For a key
      // of 0x0001000000020003 the parts are 1, 2 and 3. The outer two parts are cast to char,
      // which holds 16 bits without loss.
      int requestKeyHigh = (int) (requestKey >>> 48);
      int requestKeyMid = (int) (requestKey << 16 >>> 32);
      int requestKeyLow = (int) (requestKey << 48 >>> 48);
      long formatKey = seed ^ 0x76476d7b8c86L;
      long messageKey = seed ^ 0x1d7e331aede6L;
      long detailKey = seed ^ 0x4b73bcc943b1L;
      long detailFormatKey = seed ^ 0x77d6078985c5L;
      int detailFormatKeyHigh = (int) (detailFormatKey >>> 48);
      int detailFormatKeyMid = (int) (detailFormatKey << 16 >>> 32);
      int detailFormatKeyLow = (int) (detailFormatKey << 48 >>> 48);
      long checkKey = seed ^ 0xcc246c9d83fL;
      long applyKey = seed ^ 0x59bdd8b03dd2L;
      long resetKey = seed ^ 0x45652240839dL;
      long acceptKey = seed ^ 0x6c26554b458dL;
      int acceptKeyHigh = (int) (acceptKey >>> 48);
      int acceptKeyMid = (int) (acceptKey << 16 >>> 32);
      int acceptKeyLow = (int) (acceptKey << 48 >>> 48);
      long notifyKey = seed ^ 0xe73d6276217L;
      long expireKey = seed ^ 0x65ea3c0be105L;
      long stateCheckKey = seed ^ 0x4a28e0cc7830L;
      int stateCheckKeyHigh = (int) (stateCheckKey >>> 48);
      int stateCheckKeyMid = (int) (stateCheckKey << 16 >>> 32);
      int stateCheckKeyLow = (int) (stateCheckKey << 48 >>> 48);
      long stateKey = seed ^ 0x1e90a6b38093L;
      long dialogKey = seed ^ 0x56ede94a7549L;
      long firstValueKey = seed ^ 0x41a086495535L;
      long secondValueKey = seed ^ 0xdc0380620c2L;
      int secondValueKeyHigh = (int) (secondValueKey >>> 48);
      int secondValueKeyMid = (int) (secondValueKey << 16 >>> 32);
      int secondValueKeyLow = (int) (secondValueKey << 48 >>> 48);
      long storeKey = seed ^ 0x14b00888ee70L;

      // Read once and used as the mode switch for every branch below. The modes differ in which
      // errors trigger another request, which errors yield a message, and where the method
      // returns.
      boolean flag = KL.n();
      Object ticketHolder = jl.c(-5358617768203899385L, seed).get(this);

      Object context = jl.c(-5456789268777064452L, seed).get(ticketHolder);

      // This call runs before anything else, taking a single false argument; the long variant
      // makes the same call first as well.
      Object[] contextFlag = jl.a(false);
      Method resetContext = jl.d(-5201717537518644217L, seed);
      try {
        resetContext.invoke(context, contextFlag);
      } catch (InvocationTargetException resetIte) {
        // Rethrowing the target exception passes on the callee's own exception rather than the
        // reflective wrapper. Every reflective call in this class follows the same pattern.
        throw resetIte.getTargetException();
      }

      // The recorded error may be null. A null error later selects the branch that expires
      // matching notifications instead of posting one.
      h1 error = (h1) ((Ref) jl.c(-5358567629255455354L, seed).get(this)).get();
      String errorMessage = null;
      // The retry decision is a boolean read from this instance. In the KL.n() mode it survives
      // only when the error is an Oo or an hq, so any other type and a null error skip the
      // request.
      boolean requestAgain = jl.c(-5358456948614583943L, seed).getBoolean(this);

      if(flag && requestAgain) {
        requestAgain = error instanceof Oo || error instanceof hq;
      }

      if(requestAgain) {
        // Both variables stay null unless the call returns a value or a handled failure supplies a
        // message. A failure of either caught type leaves requested null.
        Kx requested = null;
        String failureMessage = null;
        try {
          Object requestOwner = jl.c(-5358617768203899385L, seed).get(this);
          // The invoked call receives the three requestKey parts plus a value read from this
          // instance. It returns a Kx or null.
          Object[] requestFlag = jl.a((char) requestKeyHigh, requestKeyMid, (char) requestKeyLow,
                                      jl.c(-5358391340127848449L, seed).get(this));
          Method requestTicket = jl.d(-5453995597774335245L, seed);
          try {
            requested = (Kx) requestTicket.invoke(requestOwner, requestFlag);
          } catch (InvocationTargetException requestIte) {
            // Unwrapping here lets the hW and ha handlers below catch failures thrown inside the
            // invoked method. Any other exception bypasses them and reaches the outer catch.
            throw requestIte.getTargetException();
          }
        } catch (hW requestFailure) {
          // The hW message comes from a reflected call on the failure itself, with an argument
          // array from the parameterless jl.d(). The ha case uses the standard getMessage.
          Object[] getMsgFlag = jl.d();
          Method getMsg = jl.d(-5358356240159469832L, seed);
          try {
            failureMessage = (String) getMsg.invoke(requestFailure, getMsgFlag);
          } catch (InvocationTargetException getMsgIte) {
            throw getMsgIte.getTargetException();
          }
        } catch (ha lookupException) {
          failureMessage = lookupException.getMessage();
        }

        ((Ref) jl.c(-5358255922666404490L, seed).get(this)).set(requested);

        // The result has already been written back into a Ref on this instance, null included, so
        // later reads see it even when the request failed. A message is formatted here only when
        // nothing came back and either the mode is off or the error is an Oo. For example, an hq
        // error in the KL.n() mode with a failed request leaves errorMessage null here and gets
        // its text from the hq branch below.
        if(requested == null && (!flag || error instanceof Oo)) {
          // The static format call receives the error and the failure message; that message stays
          // null when the call returned null without throwing.
          Object[] formatFlag = jl.a(formatKey, error, failureMessage);
          Method format = jl.d(-5453912427992425684L, seed);
          try {
            errorMessage = (String) format.invoke(null, formatFlag);
          } catch (InvocationTargetException formatIte) {
            throw formatIte.getTargetException();
          }
        }
      }

      Object licenseObj = errorMessage;
      if(flag) {
        // In the KL.n() mode a message is still built when none exists, chosen by the error's
        // type. Oo gets the format call with no extra text. O8 and OJ get a text looked up by a
        // decoded key and then formatted. hq combines its own message with a detail value. Any
        // other type, or a null error, leaves errorMessage null.
        if(errorMessage == null) {
          if(error instanceof Oo) {
            Object[] formatFlag = jl.a(formatKey, error, null);
            Method format = jl.d(-5453912427992425684L, seed);
            try {
              errorMessage = (String) format.invoke(null, formatFlag);
            } catch (InvocationTargetException formatIte) {
              throw formatIte.getTargetException();
            }
          } else if(error instanceof O8) {
            // The O8 and OJ branches both pass a decoded string and an empty varargs array to the
            // same static lookup. Their decryptString ids differ by one, and XOR with the same
            // seed and constant keeps them apart, so they select different table slots.
            Object[] textFlag = jl.a(messageKey,
                                     decryptString(-436856310 - -(char) -16354, 436856310 - (char) -11347, (int) seed),
                                     new Object[0]);
            Method message = jl.d(-5199684267338183328L, seed);
            Object text;
            try {
              text = message.invoke(null, textFlag);
            } catch (InvocationTargetException messageIte) {
              throw messageIte.getTargetException();
            }
            Object[] formatFlag = jl.a(formatKey, error, text);
            Method format = jl.d(-5453912427992425684L, seed);
            try {
              errorMessage = (String) format.invoke(null, formatFlag);
            } catch (InvocationTargetException formatIte) {
              throw formatIte.getTargetException();
            }
          } else if(error instanceof OJ) {
            Object[] textFlag = jl.a(messageKey,
                                     decryptString(-436856310 - -(char) -16353, 436856310 - (char) -25992, (int) seed),
                                     new Object[0]);
            Method message = jl.d(-5199684267338183328L, seed);
            Object text;
            try {
              text = message.invoke(null, textFlag);
            } catch (InvocationTargetException messageIte) {
              throw messageIte.getTargetException();
            }
            Object[] formatFlag = jl.a(formatKey, error, text);
            Method format = jl.d(-5453912427992425684L, seed);
            try {
              errorMessage = (String) format.invoke(null, formatFlag);
            } catch (InvocationTargetException formatIte) {
              throw formatIte.getTargetException();
            }
          } else if(error instanceof hq) {
            // The hq text combines the error's getMessage with a detail value fetched from the
            // error by a reflected call. The three detailFormatKey parts surround them in the
            // argument array.
            hq detailedError = (hq) error;
            String str = detailedError.getMessage();
            char detailChar = (char) detailFormatKeyHigh;
            Object[] detailFlag = jl.a(detailKey);
            Method getDetail = jl.d(-5454255704152076759L, seed);
            Object detail;
            try {
              detail = getDetail.invoke(detailedError, detailFlag);
            } catch (InvocationTargetException detailIte) {
              throw detailIte.getTargetException();
            }
            Object[] detailFormatFlag = jl.a(detailChar, str, detail, detailFormatKeyMid, (char) detailFormatKeyLow);
            Method detailFormat = jl.d(-5358171113846842146L, seed);
            try {
              errorMessage = (String) detailFormat.invoke(null, detailFormatFlag);
            } catch (InvocationTargetException detailFormatIte) {
              throw detailFormatIte.getTargetException();
            }
          }
        }

        // In this mode the Kx used from here on is whatever the Ref on this instance now holds.
        // When a request ran, that is its result, possibly null; otherwise it is the Ref's earlier
        // content.
        licenseObj = ((Ref) jl.c(-5358255922666404490L, seed).get(this)).get();
      }

      Kx license = (Kx) licenseObj;

      // The h0 instance is re-read after the apply call below, so later steps use the value
      // current at that point.
      h0 owner = (h0) jl.c(-5358617768203899385L, seed).get(this);
      boolean proceed = true;

      // Only the KL.n() mode asks the owner whether to proceed. A false answer skips the whole
      // notification and dialog block and falls through to the store at the end, provided the Kx
      // is not null.
      if(flag) {
        Object[] checkFlag = jl.a(checkKey);
        Method check = jl.d(-5359253954073140908L, seed);
        try {
          proceed = (Boolean) check.invoke(owner, checkFlag);
        } catch (InvocationTargetException checkIte) {
          throw checkIte.getTargetException();
        }

        if(proceed) {
          Object applyOwner = jl.c(-5358617768203899385L, seed).get(this);
          // The Kx passed here may be null, for example after a failed request.
          Object[] applyFlag = jl.a(applyKey, license);
          Method apply = jl.d(-5191337844984653368L, seed);
          try {
            apply.invoke(applyOwner, applyFlag);
          } catch (InvocationTargetException applyIte) {
            throw applyIte.getTargetException();
          }
          owner = (h0) jl.c(-5358617768203899385L, seed).get(this);
        }
      }

      if(proceed) {
        // This reset runs on a value read from the owner before the title is fetched, on every
        // path into this block, including those that return early.
        Object ownerState = jl.c(-5455500123383141734L, seed).get(owner);
        Object[] resetFlag = jl.a(resetKey);
        Method reset = jl.d(-5196252785413358705L, seed);
        try {
          reset.invoke(ownerState, resetFlag);
        } catch (InvocationTargetException resetIte) {
          throw resetIte.getTargetException();
        }

        // The title comes from the same static lookup as the O8 and OJ texts, using another
        // decoded key. It is used for the posted notification, for the expiry match and for the
        // dialog's error pair.
        Object[] titleFlag = jl.a(messageKey,
                                  decryptString(-436856310 - -(char) -16352, -436856310 - -31582, (int) seed),
                                  new Object[0]);
        Method message = jl.d(-5199684267338183328L, seed);
        String title;
        try {
          title = (String) message.invoke(null, titleFlag);
        } catch (InvocationTargetException messageIte) {
          throw messageIte.getTargetException();
        }

        // This block is always entered when the mode is off. In the KL.n() mode it is entered only
        // when a Kx exists; the mode-on case without one goes to the dialog instead.
        if(!flag || license != null) {
          if(flag) {
            Object acceptOwner = jl.c(-5358617768203899385L, seed).get(this);
            // The accept call gets the Kx between the three acceptKey parts, and it runs only in
            // the KL.n() mode.
            Object[] acceptFlag = jl.a((char) acceptKeyHigh, license, acceptKeyMid, (char) acceptKeyLow);
            Method accept = jl.d(-5444716031621842046L, seed);
            try {
              accept.invoke(acceptOwner, acceptFlag);
            } catch (InvocationTargetException acceptIte) {
              throw acceptIte.getTargetException();
            }
          }

          // ERROR is used both for posting and for the expiry predicate, so expiry targets only
          // error notifications whose title matches this one.
          NotificationType type = NotificationType.ERROR;
          // A notification is posted only in the KL.n() mode, with a message and a non-hq error.
          // Otherwise, when there was no error, matching notifications are expired. An hq error
          // with a message falls through both branches and nothing happens.
          if(errorMessage != null && flag && !(error instanceof hq)) {
            Object[] notifyFlag = jl.a(notifyKey, title, errorMessage, type);
            Method showNotification = jl.d(-5449484461072716078L, seed);
            try {
              showNotification.invoke(null, notifyFlag);
            } catch (InvocationTargetException notifyIte) {
              throw notifyIte.getTargetException();
            }
          } else if(error == null) {
            Object[] expireFlag = jl.a(expireKey,
                                       (Predicate<Notification>) notification -> matchesNotification(type, title, notification));
            Method expire = jl.d(-5220660422720136555L, seed);
            try {
              expire.invoke(null, expireFlag);
            } catch (InvocationTargetException expireIte) {
              throw expireIte.getTargetException();
            }
          }

          // In the KL.n() mode the method ends here, and neither the dialog nor the store is
          // reached.
          if(flag) {
            return;
          }
        }

        // Reached when the mode is off, or in the KL.n() mode when no Kx exists.
        h0 dialogOwner = (h0) jl.c(-5358617768203899385L, seed).get(this);
        if(flag) {
          // When the state value on the owner is a com.intellij.ide.h.n, a reflected check on it
          // can end the method before any dialog appears. Any other type skips the check.
          if(jl.c(-5452384119472039696L, seed).get(dialogOwner) instanceof com.intellij.ide.h.n) {
            dialogOwner = (h0) jl.c(-5358617768203899385L, seed).get(this);
            com.intellij.ide.h.n stateHolder = (com.intellij.ide.h.n) jl.c(-5452384119472039696L, seed).get(dialogOwner);
            Object[] stateCheckFlag = jl.a((char) stateCheckKeyHigh, stateCheckKeyMid, (char) stateCheckKeyLow);
            Method stateCheck = jl.d(-5359151341463216165L, seed);
            boolean handled;
            try {
              handled = (Boolean) stateCheck.invoke(stateHolder, stateCheckFlag);
            } catch (InvocationTargetException stateCheckIte) {
              throw stateCheckIte.getTargetException();
            }
            if(handled) {
              return;
            }
          }
          dialogOwner = (h0) jl.c(-5358617768203899385L, seed).get(this);
        }

        // The controller, the state holder and the state are each read afresh from this instance
        // rather than reused from earlier variables.
        KL controller = (KL) jl.c(-5455500123383141734L, seed).get(dialogOwner);
        Object stateOwner = jl.c(-5358617768203899385L, seed).get(this);
        Object currentStateHolder = jl.c(-5452384119472039696L, seed).get(stateOwner);
        Object[] stateFlag = jl.a(stateKey);
        Method getState = jl.d(-5197219916179669476L, seed);
        com.intellij.ide.h.D state;
        try {
          state = (com.intellij.ide.h.D) getState.invoke(currentStateHolder, stateFlag);
        } catch (InvocationTargetException getStateIte) {
          throw getStateIte.getTargetException();
        }
        // The dialog gets a title and message pair only when a message was built; otherwise it
        // receives null and shows no error text.
        com.jetbrains.h.K.Ks errorInfo = errorMessage != null ? new com.jetbrains.h.K.Ks<>(title, errorMessage) : null;

        Object[] dialogFlag = jl.a(dialogKey, application, state, errorInfo);
        Method showDialog = jl.d(-5198487343928099975L, seed);
        try {
          showDialog.invoke(controller, dialogFlag);
        } catch (InvocationTargetException showDialogIte) {
          throw showDialogIte.getTargetException();
        }

        // The KL.n() mode ends after the dialog, so in that mode the store below runs only when
        // the proceed check returned false.
        if(flag) {
          return;
        }
      }

      // A null Kx ends the method without storing anything.
      if(license == null) {
        return;
      }

      // Two values are read from the Kx, first then second, and passed together to a store call on
      // a value read from this instance.
      Object storeOwner = jl.c(-5358617768203899385L, seed).get(this);
      Object[] firstValueFlag = jl.a(firstValueKey);
      Method getFirstValue = jl.d(-5454823651010150253L, seed);
      Object firstValue;
      try {
        firstValue = getFirstValue.invoke(license, firstValueFlag);
      } catch (InvocationTargetException firstValueIte) {
        throw firstValueIte.getTargetException();
      }
      Object[] secondValueFlag = jl.a((char) secondValueKeyHigh, secondValueKeyMid, (char) secondValueKeyLow);
      Method getSecondValue = jl.d(-5454756462648481517L, seed);
      Object secondValue;
      try {
        secondValue = getSecondValue.invoke(license, secondValueFlag);
      } catch (InvocationTargetException secondValueIte) {
        throw secondValueIte.getTargetException();
      }
      Object[] storeFlag = jl.a(storeKey, firstValue, secondValue);
      Method store = jl.d(-5442821911464640713L, seed);
      try {
        store.invoke(storeOwner, storeFlag);
      } catch (InvocationTargetException storeIte) {
        throw storeIte.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Non-interactive variant. After the same reset call as the other method, it reads the Kx from a
   * Ref and stores two of its values, with no request, message, notification or dialog. The seed
   * both derives the keys and decides the store target.
   */
  @Override
  public void K(long seed) {
    try {
      long firstValueKey = seed ^ 0x5f854ef04283L;
      long secondValueKey = seed ^ 0x13e5f0bf3774L;
      int secondValueKeyHigh = (int) (secondValueKey >>> 48);
      int secondValueKeyMid = (int) (secondValueKey << 16 >>> 32);
      int secondValueKeyLow = (int) (secondValueKey << 48 >>> 48);
      long storeKey = seed ^ 0xa95c031f9c6L;

      Object ticketHolder = jl.c(-6767709976302110287L, seed).get(this);

      Object context = jl.c(-6632806954507423670L, seed).get(ticketHolder);

      Object[] resetFlag = jl.a(false);
      Method reset = jl.d(-6883233815067556943L, seed);
      try {
        reset.invoke(context, resetFlag);
      } catch (InvocationTargetException resetIte) {
        throw resetIte.getTargetException();
      }

      Kx license = (Kx) ((Ref) jl.c(-6767299982049471808L, seed).get(this)).get();

      Object target = license;
      // For a non-negative seed, a null Kx ends the method and the store goes to a value read from
      // this instance. For a negative seed the store is invoked on the Kx itself. For example,
      // seed 0 with a Kx present stores on the value from this instance, while seed -1 stores on
      // the Kx.
      if(seed >= 0L) {
        if(target == null) {
          return;
        }
        target = jl.c(-6767709976302110287L, seed).get(this);
      }

      Object[] firstValueFlag = jl.a(firstValueKey);
      Method getFirstValue = jl.d(-6630832540647352539L, seed);
      Object firstValue;
      try {
        firstValue = getFirstValue.invoke(license, firstValueFlag);
      } catch (InvocationTargetException firstValueIte) {
        throw firstValueIte.getTargetException();
      }

      // Same three-part key layout as the other method, with the top and bottom parts cast to
      // char.
      Object[] secondValueFlag = jl.a((char) secondValueKeyHigh, secondValueKeyMid, (char) secondValueKeyLow);
      Method getSecondValue = jl.d(-6630756878329889115L, seed);
      Object secondValue;
      try {
        secondValue = getSecondValue.invoke(license, secondValueFlag);
      } catch (InvocationTargetException secondValueIte) {
        throw secondValueIte.getTargetException();
      }

      Object[] storeFlag = jl.a(storeKey, firstValue, secondValue);
      Method store = jl.d(-6646987135937746815L, seed);
      try {
        store.invoke(target, storeFlag);
      } catch (InvocationTargetException storeIte) {
        throw storeIte.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides whether a notification is expired. A different type rejects it at once; otherwise the
   * result is a reflected static equality check on the expected title and the notification's
   * title. Both branches after that check return the same boolean, so the value of KL.a() does not
   * change the outcome.
   */
  private static boolean matchesNotification(NotificationType notificationType,
                                             String expectedTitle,
                                             Notification notification) {
    try {
      long seed = 51800749447320L;
      boolean flag = KL.a();
      if(notificationType != notification.getType()) {
        return false;
      }
      // The expected title goes first in the argument array, and the notification's title is
      // passed unchanged, even if null.
      Object[] equalsFlag = jl.a(expectedTitle, notification.getTitle());
      Method titlesEqual = jl.d(1816424601145526275L, seed);
      boolean matches;
      try {
        matches = (Boolean) titlesEqual.invoke(null, equalsFlag);
      } catch (InvocationTargetException equalsIte) {
        throw equalsIte.getTargetException();
      }

      if(flag) {
        return matches;
      }
      if(!matches) {
        return false;
      }
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String decryptString(int id, int key, int seed) {
    // Only the low 16 bits of id ^ seed ^ 0x6c7a are kept. Since both tables have three slots, the
    // result must be 0, 1 or 2.
    int index = (id ^ seed ^ 0x6c7a) & 0xffff;
    // Once a slot is filled, later calls that compute the same index return the cached interned
    // string directly.
    if(decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The starting shift comes from a fixed table indexed by the low byte of the first encoded
      // character. That character is still decoded in the loop below like the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 167; break;
        case 1: shift = 25; break;
        case 2: shift = 247; break;
        case 3: shift = 18; break;
        case 4: shift = 23; break;
        case 5: shift = 205; break;
        case 6: shift = 174; break;
        case 7: shift = 133; break;
        case 8: shift = 20; break;
        case 9: shift = 179; break;
        case 10: shift = 149; break;
        case 11: shift = 135; break;
        case 12: shift = 254; break;
        case 13: shift = 82; break;
        case 14: shift = 218; break;
        case 15: shift = 73; break;
        case 16: shift = 30; break;
        case 17: shift = 222; break;
        case 18: shift = 70; break;
        case 19: shift = 33; break;
        case 20: shift = 113; break;
        case 21: shift = 116; break;
        case 22: shift = 173; break;
        case 23: shift = 237; break;
        case 24: shift = 215; break;
        case 25: shift = 71; break;
        case 26: shift = 68; break;
        case 27: shift = 165; break;
        case 28: shift = 41; break;
        case 29: shift = 150; break;
        case 30: shift = 46; break;
        case 31: shift = 81; break;
        case 32: shift = 130; break;
        case 33: shift = 190; break;
        case 34: shift = 157; break;
        case 35: shift = 1; break;
        case 36: shift = 176; break;
        case 37: shift = 230; break;
        case 38: shift = 11; break;
        case 39: shift = 250; break;
        case 40: shift = 7; break;
        case 41: shift = 78; break;
        case 42: shift = 105; break;
        case 43: shift = 214; break;
        case 44: shift = 164; break;
        case 45: shift = 217; break;
        case 46: shift = 189; break;
        case 47: shift = 192; break;
        case 48: shift = 227; break;
        case 49: shift = 207; break;
        case 50: shift = 86; break;
        case 51: shift = 252; break;
        case 52: shift = 139; break;
        case 53: shift = 104; break;
        case 54: shift = 251; break;
        case 55: shift = 211; break;
        case 56: shift = 183; break;
        case 57: shift = 235; break;
        case 58: shift = 99; break;
        case 59: shift = 13; break;
        case 60: shift = 204; break;
        case 61: shift = 129; break;
        case 62: shift = 4; break;
        case 63: shift = 57; break;
        case 64: shift = 62; break;
        case 65: shift = 76; break;
        case 66: shift = 255; break;
        case 67: shift = 14; break;
        case 68: shift = 219; break;
        case 69: shift = 100; break;
        case 70: shift = 131; break;
        case 71: shift = 91; break;
        case 72: shift = 221; break;
        case 73: shift = 80; break;
        case 74: shift = 170; break;
        case 75: shift = 160; break;
        case 76: shift = 45; break;
        case 77: shift = 145; break;
        case 78: shift = 36; break;
        case 79: shift = 32; break;
        case 80: shift = 203; break;
        case 81: shift = 75; break;
        case 82: shift = 16; break;
        case 83: shift = 128; break;
        case 84: shift = 225; break;
        case 85: shift = 60; break;
        case 86: shift = 9; break;
        case 87: shift = 84; break;
        case 88: shift = 19; break;
        case 89: shift = 98; break;
        case 90: shift = 241; break;
        case 91: shift = 216; break;
        case 92: shift = 229; break;
        case 93: shift = 24; break;
        case 94: shift = 161; break;
        case 95: shift = 232; break;
        case 96: shift = 162; break;
        case 97: shift = 43; break;
        case 98: shift = 63; break;
        case 99: shift = 188; break;
        case 100: shift = 67; break;
        case 101: shift = 106; break;
        case 102: shift = 245; break;
        case 103: shift = 21; break;
        case 104: shift = 15; break;
        case 105: shift = 109; break;
        case 106: shift = 223; break;
        case 107: shift = 134; break;
        case 108: shift = 50; break;
        case 109: shift = 34; break;
        case 110: shift = 42; break;
        case 111: shift = 61; break;
        case 112: shift = 154; break;
        case 113: shift = 186; break;
        case 114: shift = 51; break;
        case 115: shift = 89; break;
        case 116: shift = 234; break;
        case 117: shift = 83; break;
        case 118: shift = 137; break;
        case 119: shift = 37; break;
        case 120: shift = 40; break;
        case 121: shift = 26; break;
        case 122: shift = 180; break;
        case 123: shift = 196; break;
        case 124: shift = 153; break;
        case 125: shift = 152; break;
        case 126: shift = 125; break;
        case 127: shift = 47; break;
        case 128: shift = 185; break;
        case 129: shift = 155; break;
        case 130: shift = 38; break;
        case 131: shift = 77; break;
        case 132: shift = 123; break;
        case 133: shift = 144; break;
        case 134: shift = 117; break;
        case 135: shift = 56; break;
        case 136: shift = 175; break;
        case 137: shift = 178; break;
        case 138: shift = 54; break;
        case 139: shift = 193; break;
        case 140: shift = 182; break;
        case 141: shift = 210; break;
        case 142: shift = 202; break;
        case 143: shift = 142; break;
        case 144: shift = 58; break;
        case 145: shift = 88; break;
        case 146: shift = 177; break;
        case 147: shift = 74; break;
        case 148: shift = 92; break;
        case 149: shift = 93; break;
        case 150: shift = 200; break;
        case 151: shift = 121; break;
        case 152: shift = 253; break;
        case 153: shift = 120; break;
        case 154: shift = 94; break;
        case 155: shift = 224; break;
        case 156: shift = 226; break;
        case 157: shift = 213; break;
        case 158: shift = 143; break;
        case 159: shift = 206; break;
        case 160: shift = 249; break;
        case 161: shift = 118; break;
        case 162: shift = 148; break;
        case 163: shift = 107; break;
        case 164: shift = 138; break;
        case 165: shift = 209; break;
        case 166: shift = 29; break;
        case 167: shift = 52; break;
        case 168: shift = 141; break;
        case 169: shift = 49; break;
        case 170: shift = 87; break;
        case 171: shift = 111; break;
        case 172: shift = 119; break;
        case 173: shift = 126; break;
        case 174: shift = 90; break;
        case 175: shift = 159; break;
        case 176: shift = 140; break;
        case 177: shift = 191; break;
        case 178: shift = 72; break;
        case 179: shift = 171; break;
        case 180: shift = 240; break;
        case 181: shift = 110; break;
        case 182: shift = 147; break;
        case 183: shift = 246; break;
        case 184: shift = 243; break;
        case 185: shift = 27; break;
        case 186: shift = 28; break;
        case 187: shift = 2; break;
        case 188: shift = 136; break;
        case 189: shift = 103; break;
        case 190: shift = 166; break;
        case 191: shift = 184; break;
        case 192: shift = 12; break;
        case 193: shift = 85; break;
        case 194: shift = 0; break;
        case 195: shift = 158; break;
        case 196: shift = 31; break;
        case 197: shift = 197; break;
        case 198: shift = 181; break;
        case 199: shift = 102; break;
        case 200: shift = 163; break;
        case 201: shift = 198; break;
        case 202: shift = 195; break;
        case 203: shift = 236; break;
        case 204: shift = 108; break;
        case 205: shift = 59; break;
        case 206: shift = 53; break;
        case 207: shift = 220; break;
        case 208: shift = 22; break;
        case 209: shift = 228; break;
        case 210: shift = 64; break;
        case 211: shift = 151; break;
        case 212: shift = 212; break;
        case 213: shift = 231; break;
        case 214: shift = 114; break;
        case 215: shift = 233; break;
        case 216: shift = 127; break;
        case 217: shift = 97; break;
        case 218: shift = 248; break;
        case 219: shift = 66; break;
        case 220: shift = 172; break;
        case 221: shift = 124; break;
        case 222: shift = 199; break;
        case 223: shift = 101; break;
        case 224: shift = 168; break;
        case 225: shift = 132; break;
        case 226: shift = 112; break;
        case 227: shift = 194; break;
        case 228: shift = 238; break;
        case 229: shift = 244; break;
        case 230: shift = 146; break;
        case 231: shift = 208; break;
        case 232: shift = 96; break;
        case 233: shift = 3; break;
        case 234: shift = 187; break;
        case 235: shift = 65; break;
        case 236: shift = 122; break;
        case 237: shift = 115; break;
        case 238: shift = 69; break;
        case 239: shift = 17; break;
        case 240: shift = 8; break;
        case 241: shift = 39; break;
        case 242: shift = 5; break;
        case 243: shift = 95; break;
        case 244: shift = 79; break;
        case 245: shift = 239; break;
        case 246: shift = 201; break;
        case 247: shift = 48; break;
        case 248: shift = 156; break;
        case 249: shift = 6; break;
        case 250: shift = 10; break;
        case 251: shift = 44; break;
        case 252: shift = 169; break;
        case 253: shift = 35; break;
        case 254: shift = 242; break;
        default: shift = 55; break;
      }
      // The low byte of mixed minus the shift seeds the key for even positions, and its second
      // byte minus the shift seeds the key for odd positions; each is wrapped into 0 to 255. For
      // example, a low byte of 16 with a shift of 20 gives -4, corrected to 252.
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if(evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if(oddKey < 0) {
        oddKey += 256;
      }
      // Each character is XORed with the key for its parity. That key is then rotated right by
      // three bits within a byte and XORed with the decoded character, so each output depends on
      // all earlier outputs at the same parity. Rotating 1 gives 32, since 1 >>> 3 is 0 and 1 << 5
      // is 32.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if(position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so the original throwable propagates unchanged. Callers write
    // throw sneakyThrow(...), which ends the statement's flow; the declared RuntimeException is
    // never actually returned.
    throw (T) thrown;
  }
}
