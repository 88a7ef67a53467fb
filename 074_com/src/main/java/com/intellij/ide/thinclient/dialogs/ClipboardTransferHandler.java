/*
 * Lets a TextInputPanel's text area take pasted or dropped content and copy its selection out.
 * When getTypes() returns null, importData first looks at the transfer's file list. If it holds
 * exactly one file, that file is read in 16384-byte chunks and its UTF-8 text goes into a
 * JTextArea; content over 15000 bytes is rejected. A missing list, another file count or an
 * unreadable file falls through to the best text flavor and then the plain string flavor, each
 * capped at 15000 characters. The panel and text area are reached through MemberAccess lookups
 * keyed by numbers.
 */
package com.intellij.ide.thinclient.dialogs;

import com.intellij.ide.dnd.FileCopyPasteUtil;
import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

class ClipboardTransferHandler extends TransferHandler {
   final TextInputPanel owner;

   ClipboardTransferHandler(TextInputPanel owner) {
      super();
      this.owner = owner;
   }

   /**
    * Accepts every transfer up front, so importData alone decides whether the content is usable
    * and signals refusal by returning false.
    */
   @Override
   public boolean canImport(TransferSupport support) {
      return true;
   }

   /**
    * Only action 1, TransferHandler.COPY, puts the text area's selected text on the clipboard as a
    * StringSelection; any other action leaves the clipboard untouched.
    */
   @Override
   public void exportToClipboard(JComponent component, Clipboard clipboard, int action) throws IllegalStateException {
      try {
         long key = 73624722725380L;

         try {
            if (action == 1) {
               Object panel = MemberAccess.field(-2880830456516216326L, key).get(this);
               clipboard.setContents(new StringSelection(((JTextArea) MemberAccess.field(-2607321277152183141L, key).get(panel)).getSelectedText()), null);
            }

         } catch (IllegalStateException e) {
            // Clipboard.setContents throws IllegalStateException when the clipboard is
            // unavailable; it goes up to the caller unchanged.
            throw passThrough(e);
         }
      } catch (Throwable e) {
         // Any other Throwable, including checked exceptions from the reflective lookups, is
         // rethrown unchecked without being declared.
         throw rethrow(e);
      }
   }

   /**
    * Returns true only after text has been written into the text area.
    */
   @Override
   public boolean importData(TransferSupport support) {
      try {
         long key = 112310787703107L;
         ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
         Transferable transferable = support.getTransferable();

         try {
            List fileList = FileCopyPasteUtil.getFileList(support.getTransferable());
            Object data;
            checkText: {
               readTextFlavor: {
                  data = fileList;
                  if (types != null) {
                     break checkText;
                  }

                  // With no file list, control jumps straight to the text-flavor path.
                  if (data == null) {
                     break readTextFlavor;
                  }

                  data = fileList;
                  if (types != null) {
                     break checkText;
                  }

                  Object[] countArguments = MemberAccess.noArguments();
                  Method countMethod = MemberAccess.method(7269346850134767L, key);
                  int fileCount;
                  try {
                     // InvocationTargetException is unwrapped so the called method's own exception
                     // reaches the handlers below.
                     fileCount = (Integer) countMethod.invoke(data, countArguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  // Any count but one, for example two dropped files, makes the method read the
                  // transfer as text instead.
                  if (fileCount != 1) {
                     break readTextFlavor;
                  }

                  // A single dropped file: load its content as text.
                  Object[] sourceArguments = MemberAccess.noArguments();
                  Method sourceMethod = MemberAccess.method(24636849119052681L, key);
                  Object fileSource;
                  try {
                     fileSource = sourceMethod.invoke(fileList, sourceArguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] fileArguments = MemberAccess.noArguments();
                  Method fileMethod = MemberAccess.method(21602776112846243L, key);
                  Object fileValue;
                  try {
                     fileValue = fileMethod.invoke(fileSource, fileArguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  File file = (File) fileValue;

                  try {
                     FileInputStream stream = new FileInputStream(file);
                     tooLarge: {
                        try {
                           // Reading stops once more than 15000 bytes have been collected. For
                           // example, a 20000-byte file usually yields 16384 bytes on the first
                           // read, which exceeds the limit and rejects the file. A 15000-byte file
                           // passes because the check is strictly greater-than.
                           byte[] buffer = new byte[16384];
                           ByteArrayOutputStream content = new ByteArrayOutputStream();
                           int read = stream.read(buffer);

                           // The loop ends when read returns -1 at end of stream.
                           while (read > 0) {
                              content.write(buffer, 0, read);
                              int size = content.size();
                              if (types != null) {
                                 return (size & 1) != 0;
                              }

                              if (size > 15000) {
                                 break tooLarge;
                              }

                              read = stream.read(buffer);
                           }

                           // The collected bytes are decoded as UTF-8 and replace the whole
                           // content of the text area.
                           Object panel = MemberAccess.field(234784378626220733L, key).get(this);
                           ((JTextArea) MemberAccess.field(42726814219266012L, key).get(panel)).setText(new String(content.toByteArray(), StandardCharsets.UTF_8));
                        } catch (Throwable e) {
                           // On any failure the stream is closed and the original exception is
                           // rethrown; a failure from close is attached to it as suppressed.
                           try {
                              stream.close();
                           } catch (Throwable suppressed) {
                              e.addSuppressed(suppressed);
                           }

                           throw e;
                        }

                        stream.close();
                        return true;
                     }

                     // An oversized file is closed and rejected outright; the text flavors are not
                     // tried.
                     stream.close();
                     return false;
                  } catch (IOException e) {
                     // Unreadable file: fall back to the text flavors.
                  }
               }

               // Uses the best text flavor the transfer offers. The data may not be a String, so
               // its type is checked next.
               data = transferable.getTransferData(DataFlavor.selectBestTextFlavor(transferable.getTransferDataFlavors()));
            }

            Object text = data;
            int check;
            checkFallback: {
               // Text-flavor data is used directly only if it is a String of at most 15000
               // characters.
               check = text instanceof String ? 1 : 0;
               if (types != null) {
                  break checkFallback;
               }

               if (check != 0) {
                  check = ((String) text).length();
                  if (types != null) {
                     break checkFallback;
                  }

                  if (check <= 15000) {
                     Object panel = MemberAccess.field(234784378626220733L, key).get(this);
                     ((JTextArea) MemberAccess.field(42726814219266012L, key).get(panel)).setText((String) text);
                     return true;
                  }
               }

               // Otherwise the plain string flavor is tried. If that flavor is unsupported, the
               // exception ends in the catch below and the method returns false.
               text = transferable.getTransferData(DataFlavor.stringFlavor);
               check = text instanceof String ? 1 : 0;
            }

            if (types == null) {
               if (check == 0) {
                  return false;
               }

               check = ((String) text).length();
            }

            if (types != null) {
               return (check & 1) != 0;
            }

            // The same 15000-character cap applies to the string-flavor text.
            if (check <= 15000) {
               Object panel = MemberAccess.field(234784378626220733L, key).get(this);
               ((JTextArea) MemberAccess.field(42726814219266012L, key).get(panel)).setText((String) text);
               return true;
            }

            return false;
         } catch (Exception e) {
            // Any Exception during import, whether from flavors, files or reflection, rejects the
            // transfer instead of propagating.
            return false;
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Returns its argument unchanged, so the throw at the call site rethrows the same exception.
    */
   private static Throwable passThrough(Throwable exception) {
      return exception;
   }

   /**
    * The unchecked cast to T lets any Throwable leave a method that declares none. The
    * RuntimeException return type exists only so callers can write throw rethrow(e).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
