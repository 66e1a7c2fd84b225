package com.sytetor.msmds.nativeInfo;

import android.util.Pair;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block (APK Signature Scheme v2): it sits right before the ZIP Central
 * Directory and holds length-prefixed ID-value pairs, then its size and the magic
 * "APK Sig Block 42".
 */
final class ApkUtil {
    private ApkUtil() {
    }

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * @return the whole signing block (from its first size field to the magic) and its offset in
     * the file
     */
    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel fc) throws IOException {
        long centralDirOffset = findCentralDirOffset(fc);
        if (centralDirOffset < 32) {
            throw new IOException("No APK Signing Block before the Central Directory");
        }
        ByteBuffer footer = read(fc, centralDirOffset - 24, 24);
        long sizeInFooter = footer.getLong(0);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new IOException("No APK Signing Block before the Central Directory");
        }
        long blockOffset = centralDirOffset - sizeInFooter - 8;
        if (sizeInFooter < 24 || blockOffset < 0 || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new IOException("APK Signing Block size out of range: " + sizeInFooter);
        }
        ByteBuffer block = read(fc, blockOffset, (int) (sizeInFooter + 8));
        if (block.getLong(0) != sizeInFooter) {
            throw new IOException("APK Signing Block sizes in header and footer differ");
        }
        return Pair.create(block, blockOffset);
    }

    /**
     * @return the ID-value pairs of a signing block, each value as a little-endian slice
     */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer apkSigningBlock) throws IOException {
        ByteBuffer pairs = apkSigningBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        pairs.limit(apkSigningBlock.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new IOException("Truncated ID-value pair");
            }
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("ID-value pair length out of range: " + length);
            }
            int id = pairs.getInt();
            ByteBuffer value = pairs.slice().order(ByteOrder.LITTLE_ENDIAN);
            value.limit((int) length - 4);
            idValues.put(id, value);
            pairs.position(pairs.position() + (int) length - 4);
        }
        return idValues;
    }

    private static long findCentralDirOffset(FileChannel fc) throws IOException {
        long size = fc.size();
        if (size < EOCD_MIN_SIZE) {
            throw new IOException("Not a ZIP file");
        }
        // The EOCD record ends the file, followed only by a comment of at most 65535 bytes.
        int tail = (int) Math.min(size, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer buf = read(fc, size - tail, tail);
        for (int i = tail - EOCD_MIN_SIZE; i >= 0; i--) {
            if (buf.getInt(i) == EOCD_SIGNATURE && (buf.getShort(i + 20) & 0xffff) == tail - EOCD_MIN_SIZE - i) {
                return buf.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new IOException("No ZIP End of Central Directory record");
    }

    private static ByteBuffer read(FileChannel fc, long offset, int length) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        fc.position(offset);
        while (buf.hasRemaining()) {
            if (fc.read(buf) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buf.flip();
        return buf;
    }
}
