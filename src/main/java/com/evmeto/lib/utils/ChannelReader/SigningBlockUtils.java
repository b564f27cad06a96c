/*
 * Locates the signing block through the zip's end-of-central-directory record and splits it into
 * ID-value pairs. findApkSigningBlock reads the central-directory offset from that record, checks
 * the 24-byte footer just before it and reads the whole block; findIdValues then walks the pairs
 * in that buffer. Every read goes through read, which reads at absolute positions.
 * findApkSigningBlock expects the record in the last 22 bytes, the case hasArchiveComment tests
 * for.
 */
package com.evmeto.lib.utils.ChannelReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the APK signing block of a zip file and its ID-value pairs. The block sits right before the
 * central directory: uint64 size, the pairs (uint64 length, uint32 id, value), uint64 size again and
 * the 16-byte magic "APK Sig Block 42". All numbers are little-endian.
 */
final class SigningBlockUtils {

    /**
     * The record without its comment, so it ends the file only when the comment is empty.
     */
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * Byte offsets inside the record of the central-directory offset (uint32) and the comment
     * length (uint16).
     */
    private static final int EOCD_CD_OFFSET = 16;
    private static final int EOCD_COMMENT_LENGTH = 20;
    /**
     * The two 8-byte halves of the magic, compared with footer bytes 8 and 16 read little-endian.
     */
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;
    /**
     * The uint64 size plus the 16-byte magic that end every block.
     */
    private static final int FOOTER_SIZE = 24;

    private SigningBlockUtils() {
    }

    /**
     * True unless the file ends with an end-of-central-directory record without a comment.
     */
    static boolean hasArchiveComment(FileChannel fc) throws IOException {
        long size = fc.size();
        if (size < EOCD_SIZE) {
            throw new IOException("not a zip file");
        }
        // Reads the last 22 bytes; for example, a 1000-byte file is read from offset 978.
        ByteBuffer eocd = read(fc, size - EOCD_SIZE, EOCD_SIZE);
        // A wrong signature means the record is not at the end, as with a comment or a non-zip
        // file; the mask reads the uint16 as unsigned.
        return eocd.getInt(0) != EOCD_SIGNATURE || (eocd.getShort(EOCD_COMMENT_LENGTH) & 0xffff) != 0;
    }

    /**
     * The whole signing block and its offset in the file.
     */
    static Pair2<ByteBuffer, Long> findApkSigningBlock(FileChannel fc) throws IOException, SignatureNotFoundException {
        long size = fc.size();
        if (size < EOCD_SIZE) {
            throw new SignatureNotFoundException("not a zip file");
        }
        ByteBuffer eocd = read(fc, size - EOCD_SIZE, EOCD_SIZE);
        if (eocd.getInt(0) != EOCD_SIGNATURE) {
            throw new SignatureNotFoundException("no end of central directory");
        }
        // The mask keeps an offset above 2^31 positive instead of negative as an int.
        long cdOffset = eocd.getInt(EOCD_CD_OFFSET) & 0xffffffffL;
        // Fewer than 24 bytes before the central directory cannot hold even the footer.
        if (cdOffset < FOOTER_SIZE) {
            throw new SignatureNotFoundException("no room for a signing block");
        }
        ByteBuffer footer = read(fc, cdOffset - FOOTER_SIZE, FOOTER_SIZE);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("no APK signing block magic");
        }
        long blockSize = footer.getLong(0);
        // The size counts every byte after itself, so the block is 8 bytes longer; a size of 4096
        // gives 4104 bytes starting at cdOffset - 4104.
        long totalSize = blockSize + 8;
        // The size must cover at least the footer, fit before the central directory and fit in an
        // int for the buffer.
        if (blockSize < FOOTER_SIZE || totalSize > cdOffset || totalSize > Integer.MAX_VALUE) {
            throw new SignatureNotFoundException("bad APK signing block size " + blockSize);
        }
        long blockOffset = cdOffset - totalSize;
        ByteBuffer block = read(fc, blockOffset, (int) totalSize);
        // The leading copy of the size must match the trailing one.
        if (block.getLong(0) != blockSize) {
            throw new SignatureNotFoundException("APK signing block sizes differ");
        }
        return Pair2.of(block, blockOffset);
    }

    /**
     * The values of the block by id, each a buffer over its bytes.
     */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        // The duplicate has its own position, so the block's position is untouched; the order is
        // set again because a duplicate starts big-endian.
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // Pairs lie between the leading 8-byte size and the 24-byte footer.
        int end = block.capacity() - FOOTER_SIZE;
        pairs.position(8);
        while (pairs.position() < end) {
            if (end - pairs.position() < 8) {
                throw new SignatureNotFoundException("truncated ID-value pair");
            }
            long length = pairs.getLong();
            // The length counts the 4-byte id plus the value, so it is at least 4 and must end
            // before the footer; 12 means an id and 8 value bytes.
            if (length < 4 || length > end - pairs.position()) {
                throw new SignatureNotFoundException("bad ID-value pair length " + length);
            }
            int id = pairs.getInt();
            int valueStart = pairs.position();
            int valueLength = (int) length - 4;
            // Shares the block's array instead of copying, so the block must be array-backed, as
            // read returns. Position and limit bound the value, the order is big-endian, and a
            // repeated id replaces the earlier value.
            idValues.put(id, ByteBuffer.wrap(block.array(), block.arrayOffset() + valueStart, valueLength));
            pairs.position(valueStart + valueLength);
        }
        return idValues;
    }

    private static ByteBuffer read(FileChannel fc, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        // A positional read may return fewer bytes than asked, so it loops; the channel's own
        // position does not move.
        while (buffer.hasRemaining()) {
            if (fc.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
