/*
 * ByteSequence wraps a byte array and offers length, access to it and concatenation; concat builds
 * a new sequence, while getBytes and toByteArray both return the same stored array the constructor
 * received, so changes to it show through.
 */
package co.ralravik.fpe.buffer;

public class ByteSequence {
    private final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * The result holds this sequence's bytes followed by that's, e.g. lengths 3 and 2 give a new
     * 5-byte sequence.
     */
    public ByteSequence concat(ByteSequence that) {
        byte[] concat = new byte[this.bytes.length + that.length()];
        System.arraycopy(this.bytes, 0, concat, 0, this.bytes.length);
        System.arraycopy(that.getBytes(), 0, concat, this.bytes.length, that.length());
        return new ByteSequence(concat);
    }

    public int length() {
        return this.bytes.length;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public byte[] toByteArray() {
        return this.bytes;
    }
}
