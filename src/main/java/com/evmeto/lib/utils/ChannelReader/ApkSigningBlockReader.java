/*
 * Reads the value stored under one numeric ID in an APK's signing block. readChannelBytes asks
 * readSigningBlocks for the block's ID-to-value map, looks up the ID and copies that value out as
 * a new byte array. readSigningBlocks opens the file read-only, refuses a ZIP that already has an
 * archive comment, finds the block through SigningBlockUtils and parses its ID-value pairs, and
 * closes the channel and file in finally.
 */
package com.evmeto.lib.utils.ChannelReader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ApkSigningBlockReader {

    /**
     * Returns null both when no signing block could be read and when the block has no entry for
     * id.
     */
    public static byte[] readChannelBytes(File file, int id) {

        byte[] channelBytes = null;

        Map<Integer, ByteBuffer> signingBlocks = readSigningBlocks(file);
        if (signingBlocks == null) {
            return null;
        }

        ByteBuffer channelByteBuffer = signingBlocks.get(id);
        if (channelByteBuffer != null) {
            channelBytes = toByteArray(channelByteBuffer);
        }

        return channelBytes;
    }

    /**
     * Copies only the bytes from position to limit, shifted by arrayOffset, so a buffer sliced
     * from a larger backing array yields just its own bytes; for example offset 8, position 4 and
     * limit 12 copy array[12..20). Needs an array-backed buffer.
     */
    private static byte[] toByteArray(ByteBuffer buffer) {
        byte[] array = buffer.array();
        final int offset = buffer.arrayOffset();
        return Arrays.copyOfRange(array, offset + buffer.position(), offset + buffer.limit());
    }


    private static Map<Integer, ByteBuffer> readSigningBlocks(File file) {

        RandomAccessFile f = null;
        FileChannel fc = null;
        Map<Integer, ByteBuffer> signingBlocks = null;
        try {
            f = new RandomAccessFile(file, "r");
            fc = f.getChannel();
            if (SigningBlockUtils.hasArchiveComment(fc)) {
                // Not caught below, since only SignatureNotFoundException and IOException are, so
                // it reaches the caller of readChannelBytes after finally has closed the file.
                throw new IllegalArgumentException("zip data already has an archive comment");
            }
            ByteBuffer buf = (ByteBuffer) SigningBlockUtils.findApkSigningBlock(fc).getFirst();
            signingBlocks = SigningBlockUtils.findIdValues(buf);
        } catch (SignatureNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException ignored) {
                }
            }
            if (f != null) {
                try {
                    f.close();
                } catch (IOException ignored) {
                }
            }
        }

        return signingBlocks;
    }

}
