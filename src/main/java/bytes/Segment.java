package bytes;

/**
 * A slice of a byte array, data[pos..limit), linked with its neighbours into the circular list of
 * a Buffer. A shared segment's array is also referenced elsewhere and must not be written; the
 * owner may append to the array past limit.
 */
final class Segment {
  final byte[] data;
  int pos;
  int limit;
  boolean shared;
  boolean owner;
  Segment next;
  Segment prev;

  Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }

  /** Links segment in right after this one and returns it. */
  Segment push(Segment segment) {
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }
}
