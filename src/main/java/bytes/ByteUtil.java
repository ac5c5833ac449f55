package bytes;

import java.nio.charset.Charset;

final class ByteUtil {

	/** The UTF-8 {@link Charset}. */
	public static final Charset UTF_8 = Charset.forName("UTF-8");

	/** Reverses the byte order, like {@link java.lang.Integer#reverseBytes(int)}. */
	public static int reverseBytesInt(int i) {
		// Each byte is masked before shifting. Using >>> keeps the top byte from sign-extending.
		return (i & 0xff) << 24 | (i & 0xff00) << 8 | (i & 0xff0000) >>> 8 | (i & 0xff000000) >>> 24;
	}

	/** Reverses the byte order, like {@link java.lang.Short#reverseBytes(short)}. */
	public static short reverseBytesShort(short s) {
		// Masking to 16 bits stops a negative short's sign bits from entering the shift.
		int i = (int) s & 0xffff;
		return (short) ((i & 0xff) << 8 | (i & 0xff00) >>> 8);
	}


	/**
	 * Checks that {@code offset} and {@code byteCount} are within bounds.
	 *
	 * @throws ArrayIndexOutOfBoundsException if {@code offset} or {@code byteCount} are negative or if
	 * 	{@code offset + byteCount} is greater than {@code size}.
	 */
	public static void checkOffsetAndCount(long size, long offset, long byteCount) {
		// ORing the two values tests both for negativity at once. Comparing size - offset avoids
		// overflow in offset + byteCount.
		if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
			throw new ArrayIndexOutOfBoundsException(
					String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
		}
	}

	/**
	 * Lets a checked Throwable propagate without being declared or wrapped.
	 */
	public static void rethrow(Throwable t) {
		ByteUtil.sneakyThrow(t);
	}

	/**
	 * Does no bounds checks, so a range past either array throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
		for (int i = 0; i < byteCount; i++) {
			if (a[i + aOffset] != b[i + bOffset]) return false;
		}
		return true;
	}

	// Throws checked exceptions as unchecked.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow(Throwable t) throws T { throw (T)t; }

}
