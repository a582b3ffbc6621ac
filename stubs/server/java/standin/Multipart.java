/*
 * Part of the stand-in for the app's backend, which cannot be had here: reads the multipart/form-data
 * bodies the app uploads (profile picture, defect checklist entries, issue reports).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A multipart/form-data body split into its parts.
 */
final class Multipart {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * One part: its form field name, its file name (null for a plain field) and its bytes.
     */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    final List<Part> parts = new ArrayList<>();

    /**
     * Splits the body at the boundary named by the Content-Type header; throws
     * IllegalArgumentException when the header or the body is not multipart.
     */
    Multipart(String contentType, byte[] body) {
        Matcher m = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.startsWith("multipart/") || !m.find()) {
            throw new IllegalArgumentException("Expected a multipart/form-data body");
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("Multipart boundary not found");
        }
        pos += delimiter.length;
        // After each delimiter comes either "--" (the end) or CRLF, the part's headers and its data.
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int dataEnd = headersEnd < 0 ? -1 : indexOf(body, nextDelimiter, headersEnd + 4);
            if (dataEnd < 0) {
                throw new IllegalArgumentException("Truncated multipart body");
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            parts.add(new Part(name.find() ? name.group(1) : "",
                    fileName.find() ? fileName.group(1) : null,
                    Arrays.copyOfRange(body, headersEnd + 4, dataEnd)));
            pos = dataEnd + nextDelimiter.length;
        }
    }

    /**
     * The text of the first part with this name, or null.
     */
    String field(String name) {
        for (Part part : parts) {
            if (part.name.equals(name)) {
                return part.text();
            }
        }
        return null;
    }

    /**
     * Every part with this name that carries a file.
     */
    List<Part> files(String name) {
        List<Part> files = new ArrayList<>();
        for (Part part : parts) {
            if (part.name.equals(name) && part.fileName != null) {
                files.add(part);
            }
        }
        return files;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
