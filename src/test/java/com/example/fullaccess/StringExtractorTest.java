/*
 * Checks StringExtractor.extractStrings on text read from an identity card. A text holding the
 * "I<" pattern yields one array with five values taken from between the '<' runs. A text without
 * those marks yields an empty list.
 */
package com.example.fullaccess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.fullaccess.stringExtractor.StringExtractor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringExtractorTest {

    @Test
    public void cardTextGivesItsFiveValues() {
        List<String[]> values = StringExtractor.extractStrings(
                "REPUBLICA DE COLOMBIA I<CCOL1020304050<<PEREZ<<GOMEZ<<<<JUAN<CARLOS<<", AppTestSupport.context());

        assertEquals(1, values.size());
        assertArrayEquals(new String[]{"1020304050", "PEREZ", "GOMEZ", "JUAN", "CARLOS"}, values.get(0));
    }

    @Test
    public void textWithoutTheMarksGivesNothing() {
        assertTrue(StringExtractor.extractStrings("REPUBLICA DE COLOMBIA", AppTestSupport.context()).isEmpty());
        // A leading "I<" alone is not enough: the rest of the pattern must follow.
        assertTrue(StringExtractor.extractStrings("I<ABC<DEF", AppTestSupport.context()).isEmpty());
    }
}
