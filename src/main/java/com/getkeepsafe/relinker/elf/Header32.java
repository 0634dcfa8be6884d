/*
 * Reads the fields of a 32-bit ELF file header through an ElfParser and then builds the 32-bit
 * section, program and dynamic entries from it. Byte order comes from the constructor flag. Each
 * entry gets this header so it can find its own table, and the kept parser lets those entries read
 * from the same source after construction.
 */
package com.getkeepsafe.relinker.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Header32 extends Elf.Header {
  private final ElfParser reader;

  public Header32(boolean bigEndian, ElfParser parser) throws IOException {
    this.bigEndian = bigEndian;
    this.reader = parser;

    // One 4-byte buffer is handed to every read, so its byte order is set before the first
    // readHalf call.
    ByteBuffer bb = ByteBuffer.allocate(4);
    if (bigEndian) {
      bb.order(ByteOrder.BIG_ENDIAN);
    } else {
      bb.order(ByteOrder.LITTLE_ENDIAN);
    }

    // Field offsets within a 32-bit ELF header
    type = parser.readHalf(bb, 16);
    // Offsets are read as 4-byte words and entry sizes and counts as 2-byte halves, which is the
    // 32-bit header layout.
    phoff = parser.readWord(bb, 28);
    shoff = parser.readWord(bb, 32);
    phentsize = parser.readHalf(bb, 42);
    phnum = parser.readHalf(bb, 44);
    shentsize = parser.readHalf(bb, 46);
    shnum = parser.readHalf(bb, 48);
    shstrndx = parser.readHalf(bb, 50);
  }

  @Override
  public Elf.SectionHeader getSectionHeader(int index) throws IOException {
    return new Section32Header(reader, this, index);
  }

  @Override
  public Elf.ProgramHeader getProgramHeader(long offset) throws IOException {
    // The value passed as offset is treated by TableEntry32 as an entry index that it multiplies
    // by phentsize, not as a byte position.
    return new TableEntry32(reader, this, offset);
  }

  @Override
  public Elf.DynamicStructure getDynamicStructure(long offset, int index) throws IOException {
    return new Dynamic32Structure(reader, this, offset, index);
  }
}
