package com.sytetor.msmds.nativeInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

/**
 * API to parse a v2 signed APK for payloads, specified as an APK Signing Block by a specific
 * {@code ID-value} pair.
 */
public final class PayloadReader {
    private PayloadReader() {
    }
    /**
     * @param apkFile - v2 signed APK File
     * @param id - A block is uniquely identified by its 4-byte id, or integer, key.
     * @return its corresponding value as a string, or null if the ID-value does not exist in the APK Signing Block
     */
    public static String getString(File apkFile, int id) {
        byte[] bytes = get(apkFile, id);
        if (bytes == null) {
            return null;
        }
        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run.
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param apkFile - v2 signed APK File
     * @param id - A block is uniquely identified by its 4-byte id, or integer, key.
     * @return its corresponding value as a byte array, or null if the ID-value does not exist in the APK Signing Block
     */
    public static byte[] get(File apkFile, int id) {
        // A file that cannot be read and an id that is not present both give null, so callers
        // cannot tell the two cases apart.
        Map<Integer, ByteBuffer> idValues = getAll(apkFile);
        if (idValues == null) {
            return null;
        }
        ByteBuffer value = idValues.get(id);
        if (value == null) {
            return null;
        }
        return getBytes(value);
    }

    /**
     * Finds ID-values in the APK Signing Block for the given APK.
     *
     * @param apkFile the file for v2-signed APK
     * @return the map of ID-values, or null if it could not be read
     */
    private static Map<Integer, ByteBuffer> getAll(File apkFile) {
        // Stays null unless both lookups finish; every exception is swallowed here, so a failure
        // surfaces only as a null result.
        Map<Integer, ByteBuffer> valueAndIdMap = null;
        try {
            RandomAccessFile f = null;
            try {
                f = new RandomAccessFile(apkFile, "r");
                FileChannel fc = null;
                try {
                    fc = f.getChannel();
                    ByteBuffer apkSigningBlock = ApkUtil.findApkSigningBlock(fc).first;
                    valueAndIdMap = ApkUtil.findIdValues(apkSigningBlock);
                } finally {
                    if (fc != null) {
                        try {
                            fc.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } catch (IOException e) {
            } finally {
                if (f != null) {
                    try {
                        f.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return valueAndIdMap;
    }

    /**
     * Returns a copy of the remaining bytes of the input array-backed ByteBuffer.
     */
    private static byte[] getBytes(ByteBuffer buffer) {
        // array() only works on an array-backed buffer and throws otherwise.
        byte[] resultBytes = buffer.array();
        // Copies only the range from position to limit, shifted by arrayOffset. For example,
        // offset 4, position 8 and limit 20 copy indices 12 to 23, which is 12 bytes.
        return Arrays.copyOfRange(resultBytes, buffer.arrayOffset() + buffer.position(), buffer.arrayOffset() + buffer.limit());
    }

}
