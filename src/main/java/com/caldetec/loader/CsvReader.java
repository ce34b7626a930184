package com.caldetec.loader;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads comma-separated records one at a time. A field may be quoted; inside quotes commas and
 * line breaks are kept and a doubled quote stands for one quote. Empty lines are skipped.
 */
public class CsvReader {
    private final Reader reader;
    private String[] headers = new String[0];
    private String[] values = new String[0];

    public CsvReader(Reader reader) {
        this.reader = new BufferedReader(reader);
    }

    public boolean skipRecord() throws IOException {
        return readRow() != null;
    }

    /** The next record names the columns that get(String) looks up. */
    public boolean readHeaders() throws IOException {
        String[] row = readRow();
        if (row == null) {
            return false;
        }
        headers = row;
        return true;
    }

    public boolean readRecord() throws IOException {
        String[] row = readRow();
        if (row == null) {
            return false;
        }
        values = row;
        return true;
    }

    public void close() {
        StreamUtils.closeQuietly(reader);
    }

    /** The current record's field under the given header, or "" when there is none. */
    public String get(String header) {
        for (int i = 0; i < headers.length; i++) {
            if (headers[i].equals(header)) {
                return i < values.length ? values[i] : "";
            }
        }
        return "";
    }

    private String[] readRow() throws IOException {
        int c = reader.read();
        while (c == '\r' || c == '\n') {
            c = reader.read();
        }
        if (c == -1) {
            return null;
        }
        ArrayList<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean afterQuote = false;
        while (c != -1) {
            if (quoted) {
                if (c == '"') {
                    quoted = false;
                } else {
                    field.append((char) c);
                }
            } else if (c == '"') {
                if (afterQuote) {
                    field.append('"');
                }
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else if (c == '\n') {
                break;
            } else if (c != '\r') {
                field.append((char) c);
            }
            afterQuote = c == '"' && !quoted;
            c = reader.read();
        }
        fields.add(field.toString());
        return fields.toArray(new String[0]);
    }
}
