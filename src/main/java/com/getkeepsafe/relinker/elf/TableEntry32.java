/*
 * Decodes one 32-bit ELF program header entry, reading its type, file offset, virtual address and
 * memory size from the position the header's table fields give.
 */
package com.getkeepsafe.relinker.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TableEntry32 extends Elf.ProgramHeader {
  public TableEntry32(ElfParser parser, Elf.Header header, long offset) throws IOException {
    ByteBuffer bb = ByteBuffer.allocate(4);
    if (header.bigEndian) {
      bb.order(ByteOrder.BIG_ENDIAN);
    } else {
      bb.order(ByteOrder.LITTLE_ENDIAN);
    }

    // The entry lies at phoff + phentsize * offset in the program header table
    long targetOffset = header.phoff + (header.phentsize * offset) + 0;
    type = parser.readWord(bb, targetOffset);

    targetOffset = header.phoff + (header.phentsize * offset) + 4;
    this.offset = parser.readWord(bb, targetOffset);

    targetOffset = header.phoff + (header.phentsize * offset) + 8;
    vaddr = parser.readWord(bb, targetOffset);

    targetOffset = header.phoff + (header.phentsize * offset) + 20;
    memsz = parser.readWord(bb, targetOffset);
  }
}
