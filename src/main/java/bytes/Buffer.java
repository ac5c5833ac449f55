package bytes;

/**
 * Bytes held in a circular list of segments starting at head; size is their total count.
 */
final class Buffer {
  Segment head;
  long size;
}
