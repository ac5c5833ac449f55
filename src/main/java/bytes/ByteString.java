package bytes;

import android.util.Base64;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * An immutable sequence of bytes. The array given to the constructor is kept, not copied, and
 * must not be changed afterwards.
 */
public class ByteString implements Serializable {
  private static final long serialVersionUID = 1L;
  private static final char[] HEX_DIGITS =
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  final byte[] data;
  // 0 until hashCode() computes it.
  transient int hash;
  transient String utf8;

  ByteString(byte[] data) {
    this.data = data;
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    return data.clone();
  }

  public String utf8() {
    String result = utf8;
    if (result == null) {
      result = utf8 = new String(data, ByteUtil.UTF_8);
    }
    return result;
  }

  public String base64() {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  public String hex() {
    char[] result = new char[data.length * 2];
    int i = 0;
    for (byte b : data) {
      result[i++] = HEX_DIGITS[(b >> 4) & 0xf];
      result[i++] = HEX_DIGITS[b & 0xf];
    }
    return new String(result);
  }

  public ByteString md5() {
    return digest("MD5");
  }

  public ByteString sha1() {
    return digest("SHA-1");
  }

  private ByteString digest(String algorithm) {
    try {
      return new ByteString(MessageDigest.getInstance(algorithm).digest(toByteArray()));
    } catch (NoSuchAlgorithmException e) {
      throw new AssertionError(e);
    }
  }

  /** Returns this string with A-Z mapped to a-z; itself when there is nothing to change. */
  public ByteString toAsciiLowercase() {
    return mapAsciiCase('A', 'Z', 'a' - 'A');
  }

  /** Returns this string with a-z mapped to A-Z; itself when there is nothing to change. */
  public ByteString toAsciiUppercase() {
    return mapAsciiCase('a', 'z', 'A' - 'a');
  }

  private ByteString mapAsciiCase(char from, char to, int shift) {
    byte[] bytes = toByteArray();
    boolean changed = false;
    for (int i = 0; i < bytes.length; i++) {
      if (bytes[i] >= from && bytes[i] <= to) {
        bytes[i] = (byte) (bytes[i] + shift);
        changed = true;
      }
    }
    return changed ? new ByteString(bytes) : this;
  }

  /** The bytes from beginIndex up to, not including, endIndex. */
  public ByteString substring(int beginIndex, int endIndex) {
    if (beginIndex < 0) throw new IllegalArgumentException("beginIndex < 0");
    if (endIndex > size()) throw new IllegalArgumentException("endIndex > length(" + size() + ")");
    if (endIndex < beginIndex) throw new IllegalArgumentException("endIndex < beginIndex");
    if (beginIndex == 0 && endIndex == size()) return this;
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  /** Appends these bytes to buffer as one shared segment, without copying them. */
  void write(Buffer buffer) {
    if (data.length == 0) return;
    Segment segment = new Segment(data, 0, data.length, true, false);
    if (buffer.head == null) {
      segment.prev = segment.next = segment;
      buffer.head = segment;
    } else {
      buffer.head.prev.push(segment);
    }
    buffer.size += data.length;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    return other.rangeEquals(otherOffset, this.data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && ByteUtil.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ByteString)) return false;
    ByteString that = (ByteString) o;
    return that.size() == data.length && that.rangeEquals(0, data, 0, data.length);
  }

  @Override public int hashCode() {
    int result = hash;
    return result != 0 ? result : (hash = Arrays.hashCode(data));
  }

  @Override public String toString() {
    return "[size=" + size() + " hex=" + hex() + "]";
  }
}
