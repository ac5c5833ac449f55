/*
 * Presents bytes taken from a Buffer's chain of segments as one read-only byte string without
 * copying them. The constructor walks the chain twice, first to count the segments that cover the
 * requested length and then to record each backing array and fill the directory, flagging each
 * used segment as shared. Byte lookups and range comparisons find segments by binary search over
 * the cumulative end offsets, while text, hashing, encoding, case and substring operations first
 * copy everything into one contiguous ByteString.
 */
package bytes;

import java.util.Arrays;

/**
 * An immutable byte string composed of segments of byte arrays. This byte string does not
 * perform defensive copies.
 */
final class SegmentedByteString extends ByteString {
  final transient byte[][] segments;
  // First half: cumulative end offset of each segment; second half: each segment's start position.
  final transient int[] directory;

  /**
   * Takes the first byteCount bytes of the buffer; byteCount above buffer.size makes
   * checkOffsetAndCount throw.
   */
  SegmentedByteString(Buffer buffer, int byteCount) {
    super(null);
    ByteUtil.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    this.segments = new byte[segmentCount][];
    this.directory = new int[segmentCount * 2];
    offset = 0;
    segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentCount] = s.data;
      offset += s.limit - s.pos;
      // Clamps the final end offset so a segment that is only partly needed contributes just the
      // remaining bytes, e.g. segments of 4 and 6 bytes with byteCount 7 give ends 4 and 7.
      if (offset > byteCount) {
        offset = byteCount;
      }
      directory[segmentCount] = offset;
      directory[segments.length + segmentCount] = s.pos;
      // Flags the segment as shared since its array is now referenced by this byte string too.
      s.shared = true;
      segmentCount++;
    }
  }

  // Returns the index of the segment that holds the byte at pos.
  private int segmentIndex(int pos) {
    // Searches the cumulative ends for pos + 1, so a byte on a boundary falls into the next
    // segment: with ends 3 and 8, pos 2 finds 3 at index 0, while pos 3 misses 4 and the insertion
    // point 1 is recovered from ~i.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  /**
   * Serialization hook: the segment fields are transient, so a flat ByteString is written in this
   * object's place.
   */
  private Object writeReplace() {
    return toByteString();
  }

  @Override public byte getByte(int pos) {
    // The last cumulative end is the total length, so pos must lie between 0 and size minus one.
    ByteUtil.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segmentIndex(pos);
    int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    // Converts pos to an index into the backing array by subtracting the bytes of earlier segments
    // and adding this segment's start position.
    return segments[segment][pos - segmentOffset + segmentPos];
  }

  @Override public String utf8() {
    return toByteString().utf8();
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override void write(Buffer buffer) {
    int pos = 0;
    for (int s = 0; s < segments.length; s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segments.length + s];
      int byteCount = directory[s] - pos;

      // Wraps the existing array over just this segment's range rather than copying it.
      Segment copy = new Segment(segment, segmentPos, segmentPos + byteCount, true, false);
      if (buffer.head == null) {
        copy.prev = copy.next = copy;
        buffer.head = copy;
      } else {
        // Appends after the current tail, head.prev, in the buffer's circular list; an empty
        // buffer instead gets a one-element ring.
        buffer.head.prev.push(copy);
      }

      pos = directory[s];
    }
    buffer.size += pos;
  }

  @Override public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // Out-of-range requests return false instead of throwing.
    if (offset < 0 || offset > size() - byteCount) {
      return false;
    }

    int segmentIndex = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = (segmentIndex == 0) ? 0 : directory[segmentIndex - 1];
      int segmentSize = directory[segmentIndex] - segmentOffset;
      int segmentPos = directory[segments.length + segmentIndex];
      // Limits each step to the bytes left in the current segment from offset: with ends 3 and 8,
      // offset 2 and byteCount 4 compare 1 byte in segment 0 and then 3 in segment 1.
      int stepSize = Math.min(byteCount, segmentSize + segmentOffset - offset);
      if (!other.rangeEquals(otherOffset, segments[segmentIndex],
          segmentPos + offset - segmentOffset, stepSize)) {
        return false;
      }

      offset += stepSize;
      otherOffset += stepSize;
      byteCount -= stepSize;
      segmentIndex++;
    }
    return true;
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount || otherOffset < 0
        || otherOffset > other.length - byteCount) {
      return false;
    }

    int segmentIndex = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = (segmentIndex == 0) ? 0 : directory[segmentIndex - 1];
      int segmentSize = directory[segmentIndex] - segmentOffset;
      int segmentPos = directory[segments.length + segmentIndex];
      int stepSize = Math.min(byteCount, segmentSize + segmentOffset - offset);
      if (!ByteUtil.arrayRangeEquals(segments[segmentIndex],
          segmentPos + offset - segmentOffset, other, otherOffset, stepSize)) {
        return false;
      }

      offset += stepSize;
      otherOffset += stepSize;
      byteCount -= stepSize;
      segmentIndex++;
    }
    return true;
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override public ByteString md5() {
    return toByteString().md5();
  }

  @Override public ByteString sha1() {
    return toByteString().sha1();
  }

  @Override public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }

  @Override public String hex() {
    return toByteString().hex();
  }

  @Override public ByteString toAsciiUppercase() {
    return toByteString().toAsciiUppercase();
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      // Compares sizes first so that rangeEquals then covers the whole of both strings.
      return that.size() == size() && rangeEquals(0, that, 0, size());
    }
    return false;
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override public int hashCode() {
    int result = hash;
    // A zero cache means not yet computed, so a string whose hash really is zero recomputes on
    // every call.
    if (result != 0) return result;

    result = 1;
    for (int s = 0, pos = 0, segmentCount = segments.length; s < segmentCount; pos = directory[s], s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segments.length + s];
      int byteCount = directory[s] - pos;
      for (int i = segmentPos, limit = segmentPos + byteCount; i < limit; i++) {
        result = 31 * result + segment[i];
      }
    }

    this.hash = result;
    return result;
  }

  @Override public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int resultPos = 0;
    for (int s = 0, pos = 0, segmentCount = segments.length; s < segmentCount; pos = directory[s], s++) {
      int segmentPos = directory[segments.length + s];
      int byteCount = directory[s] - pos;
      System.arraycopy(segments[s], segmentPos, result, resultPos, byteCount);
      resultPos += byteCount;
    }
    return result;
  }

  @Override public String toString() {
    return toByteString().toString();
  }
}
