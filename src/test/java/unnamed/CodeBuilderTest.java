package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 11: CodeBuilder's public calls, against what its comments say.
public class CodeBuilderTest
{
    // Three letters for the type, six for digits 8..14, six for digits 0..7 (27 gives AAAABB),
    // the level held to A..Z, two for the date.
    @Test
    public void buildKeyLaysOutItsParts()
    {
        // Letters count in base 26 with A as 0. Type 2 gives AAC, and digits 8..14 read as 1 give
        // AAAAAB. Date 27 = 1*26 + 1 gives BB, and level 30, past 25, is held at Z.
        assertEquals("AAC" + "AAAAAB" + "AAAABB" + "Z" + "BB", new CodeBuilder().buildKey("000000270000001", 2, 30, 27));
    }

    // Ten decimal digits, the same for the same digits, other for the same digits in another order.
    @Test
    public void checksumIsTenDigitsAndRepeatable()
    {
        CodeBuilder builder = new CodeBuilder();
        builder.computeChecksum("100000000000000".toCharArray());
        String first = builder.getChecksum();
        assertTrue(first, first.matches("[0-9]{10}"));
        // The same digits in another order must give another checksum, so a plain digit sum would
        // fail here.
        builder.computeChecksum("000000000000001".toCharArray());
        assertNotEquals(first, builder.getChecksum());
        builder.computeChecksum("100000000000000".toCharArray());
        assertEquals(first, builder.getChecksum());
    }
}
