/*
 * Tests CsvReader on text shaped like the quest table: the first record is skipped, the second
 * names the columns, and fields are then read by header name.
 */
package com.caldetec.loader;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CsvReaderTest {
    // Shaped like data/quest.csv: a note line, the header line, then one quest per line.
    private static final String QUEST_CSV = "每日任务表,,,\r\n"
            + "任务标题,任务描述（英文）,任务参数,奖励参数\r\n"
            + "win3,Win [0] levels,3,\"20,1,1\"\r\n"
            + "\r\n"
            + "say,\"Say \"\"hi\"\"\nthen [0]\",5,\"0,0,0\"\r\n";

    @Test
    public void readsQuestRowsByHeaderAfterSkippingTheFirstRecord() throws IOException {
        CsvReader csv = new CsvReader(new StringReader(QUEST_CSV));
        // skipRecord drops the note line; readHeaders then takes the next line's fields as the
        // names get() looks up.
        assertTrue(csv.skipRecord());
        assertTrue(csv.readHeaders());

        assertTrue(csv.readRecord());
        assertEquals("win3", csv.get("任务标题"));
        assertEquals("Win [0] levels", csv.get("任务描述（英文）"));
        assertEquals("3", csv.get("任务参数"));
        // The quoted field keeps its commas as one value.
        assertEquals("20,1,1", csv.get("奖励参数"));

        // The blank line is skipped; a quoted field keeps its line break and doubled quotes.
        assertTrue(csv.readRecord());
        assertEquals("say", csv.get("任务标题"));
        assertEquals("Say \"hi\"\nthen [0]", csv.get("任务描述（英文）"));
        assertEquals("0,0,0", csv.get("奖励参数"));

        // readRecord returns false once the text is used up.
        assertFalse(csv.readRecord());
    }

    @Test
    public void unknownHeaderAndMissingTrailingFieldGiveEmptyText() throws IOException {
        CsvReader csv = new CsvReader(new StringReader("a,b\n1"));
        csv.readHeaders();
        assertTrue(csv.readRecord());
        // The row has one field, so header b has no value and c is no header at all; both give
        // empty text rather than an error.
        assertEquals("1", csv.get("a"));
        assertEquals("", csv.get("b"));
        assertEquals("", csv.get("c"));
    }
}
