package com.intellij.psi.impl.classfile;

class ClassFileUtil {
  public static final int MAGIC_NUMBER = 0xcafebabe;
  public static final int CONSTANT_CLASS = 7;
  public static final int CONSTANT_FIELDREF = 9;
  public static final int CONSTANT_METHODREF = 10;
  public static final int CONSTANT_INTERFACE_METHODREF = 11;
  public static final int CONSTANT_STRING = 8;
  public static final int CONSTANT_INTEGER = 3;
  public static final int CONSTANT_FLOAT = 4;
  public static final int CONSTANT_LONG = 5;
  public static final int CONSTANT_DOUBLE = 6;
  public static final int CONSTANT_NAME_AND_TYPE = 12;
  public static final int ACC_PUBLIC = 0x0001;
  public static final int CONSTANT_UTF8 = 1;
  public static final int ACC_PRIVATE = 0x0002;
  public static final int ACC_PROTECTED = 0x0004;
  public static final int ACC_STATIC = 0x0008;
  public static final int ACC_FINAL = 0x0010;
  public static final int ACC_SYNCHRONIZED = 0x0020;
  public static final int ACC_VOLATILE = 0x0040;
  public static final int ACC_TRANSIENT = 0x0080;
  public static final int ACC_NATIVE = 0x0100;
  public static final int ACC_INTERFACE = 0x0200;
  public static final int ACC_ABSTRACT = 0x0400;
  public static final int ACC_SYNTHETIC = 0x1000;

  public static int readU1(ByteCursor cursor) throws DecompilerException {
    if (cursor.offset >= cursor.bytes.length) throw new DecompilerException();
    // Masking with 0xFF turns the signed Java byte into 0..255, so a byte 0x9C reads as 156 rather
    // than -100.
    return cursor.bytes[cursor.offset++] & 0xFF;
  }

  public static int readU2(ByteCursor cursor) throws DecompilerException {
    // Java evaluates operands left to right, so the first byte read is the high one: bytes 0x01
    // 0x02 give 258.
    return (readU1(cursor) << 8) + readU1(cursor);
  }

  public static int readU4(ByteCursor cursor) throws DecompilerException {
    // A first byte of 0x80 or more shifted by 24 lands in the sign bit, so values from 0x80000000
    // up come back negative.
    return (readU1(cursor) << 24) + (readU1(cursor) << 16) + (readU1(cursor) << 8) + readU1(cursor);
  }

  // The cursor is left at the start of the string bytes.
  public static String readUtf8Attribute(ByteCursor cursor) throws DecompilerException {
    if (readU1(cursor) != CONSTANT_UTF8) throw new DecompilerException();
    int length = readU2(cursor);
    return decodeModifiedUtf8(cursor.bytes, cursor.offset, cursor.offset + length);
  }

  public static String readUtf8AttributeAt(byte[] bytes, int offset) throws DecompilerException {
    int pos = offset;
    // Three bytes are needed for the tag and the two length bytes before anything is read. The
    // second check confirms the string body fits, so a length of 10 starting at pos 5 needs at
    // least 15 bytes.
    if (pos + 3 > bytes.length) throw new DecompilerException();
    if ((bytes[pos++] & 0xff) != CONSTANT_UTF8) throw new DecompilerException();
    int length = ((bytes[pos++] & 0xff) << 8) + (bytes[pos++] & 0xff);
    if (pos + length > bytes.length) throw new DecompilerException();
    return decodeModifiedUtf8(bytes, pos, pos + length);
  }

  /**
   * Decodes over [start, end), and the lead byte picks the form: below 0x80 it is the char itself,
   * with bit 0x20 clear it takes one continuation byte, otherwise two.
   */
  public static String decodeModifiedUtf8(byte[] bytes, int start, int end) throws DecompilerException {
    StringBuffer buffer = new StringBuffer(end - start);
    int pos = start;
    while (pos < end) {
      int b1 = bytes[pos++] & 0xff;
      // A zero byte and lead bytes from 0xF0 up are rejected, since modified UTF-8 writes NUL in
      // two bytes and has no four-byte form.
      if (b1 == 0 || b1 >= 0xf0) throw new DecompilerException();
      if (b1 < 0x80) {
        buffer.append((char) b1);
      }
      else {
        // A lead byte at the end of the range, with no continuation byte left, counts as truncated
        // input.
        if (pos == end) throw new DecompilerException();
        int b2 = bytes[pos++] & 0xff;
        if ((b1 & 0x20) == 0) {
          // Example: bytes 0xC3 0xA9 give (0x03 << 6) + 0x29 = 0xE9.
          buffer.append((char) (((b1 & 0x1f) << 6) + (b2 & 0x3f)));
        }
        else {
          if (pos == end) throw new DecompilerException();
          buffer.append((char) (((b1 & 0x0f) << 12) + ((b2 & 0x3f) << 6) + (bytes[pos++] & 0xff & 0x3f)));
        }
      }
    }
    return buffer.toString();
  }

  public static void skipAttribute(ByteCursor cursor) throws DecompilerException {
    // Skips the two-byte attribute name index, then reads the four-byte length and skips that many
    // body bytes.
    cursor.offset += 2;
    int length = readU4(cursor);
    cursor.offset += length;
  }

  public static void skipAttributes(ByteCursor cursor) throws DecompilerException {
    int count = readU2(cursor);
    for (int i = 0; i < count; i++) {
      skipAttribute(cursor);
    }
  }

  public static String toDottedName(String name) {
    // Both package slashes and nested-class '$' become dots, so java/util/Map$Entry gives
    // java.util.Map.Entry.
    return name.replace('/', '.').replace('$', '.');
  }
}
