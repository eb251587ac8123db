/*
 * Finds a JPEG's EXIF orientation and converts it to a clockwise rotation of 0, 90, 180 or 270
 * degrees. Paths and files go through the platform ExifInterface. Streams are buffered fully into
 * a byte array and parsed by a hand-written scanner. That scanner walks the JPEG segments to the
 * EXIF block and reads the first image directory. Any read or format failure yields 0, not an
 * exception.
 */
package com.syranor.flora.common;

import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ExifCompat {
    private static final String TAG = "ExifCompat";

    public static int getOrientation(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(); // 初始化一个空内存输出流
        byte[] buffer = new byte[0x1000];
        int read;
        byte[] data;

        try {
            // The whole stream is held in memory; a read returning 0 or -1 ends the loop.
            while ((read = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the byte overload receives null and returns 0.
            data = null;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getOrientation(data);
    }

    public static int getOrientation(File file) {
        return getOrientation(file.getAbsolutePath());
    }

    public static int getOrientation(String filePath) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int degree = 0;
        // Flipped or transposed orientations fall through with degree 0, the same as normal.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;

        // Walk the JPEG markers.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(jpeg, offset, 2, false);
            if (length < 2 || offset + length > jpeg.length) {
                Logger.e("Invalid length");
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8 &&
                    pack(jpeg, offset + 2, 4, false) == 0x45786966 &&
                    pack(jpeg, offset + 6, 2, false) == 0) {
                // Skipping 8 bytes passes the length field and the six identifier bytes, leaving
                // offset at the TIFF header and length as the TIFF size.
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            // Resetting length keeps the TIFF parse below from running if the walk ends without
            // finding EXIF.
            length = 0;
        }

        // Parse the TIFF header of the EXIF block.
        if (length > 8) {
            // Identify the byte order.
            int tag = pack(jpeg, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Logger.e("Invalid byte order");
                return 0;
            }
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                Logger.e("Invalid offset");
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = pack(jpeg, offset - 2, 2, littleEndian);
            // Each directory entry is 12 bytes; its value field starts 8 bytes in, where the
            // 2-byte orientation is read.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = pack(jpeg, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_NORMAL:
                            return 0;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            return 180;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            return 90;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            return 270;
                    }
                    Logger.e("Unsupported orientation");
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }

        Logger.e("Orientation not found");
        return 0;
    }

    /**
     * Reads length bytes as an unsigned integer, either big-endian or little-endian. Bytes
     * 0x12,0x34 give 0x1234 big-endian and 0x3412 little-endian; the little-endian form starts at
     * the last byte and steps backward.
     */
    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }

}
