/*
 * Checks the ID card reader console program, TsamHttpSrv, against the reader service on port 8082.
 * It counts return codes in the printed output and checks the photo and fingerprint files the
 * program saved. Each test uses its own USB port, 1001 to 1004. ReaderService keeps every opened
 * port and its card state across runs for as long as the JVM lives.
 */
package yf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class TsamHttpSrvTest
{
    static String run(String input) throws Exception
    {
        return Console.run(TsamHttpSrv::main, input, "127.0.0.1");
    }

    @Test
    void startShowsMenuWithIpAndUsageWithout() throws Exception
    {
        Console.assertStart(TsamHttpSrv::main, "java -jar TsamHttpSrv.jar ip", "10. Test SDT_ReadBaseFPMsg");
    }

    @Test
    void portAndSam() throws Exception
    {
        String printed = run("1 1 1001 q 3 1 1001 q 4 1 1001 q 5 1 1001 q 6 1 1001 q 2 1 1001 q 3 1 1001 q");
        // ReaderService.answer sends exactly {"ret":144} for open, SAM status, reset and close.
        // Those four give five pieces; the two SAM id answers carry a samid and don't match.
        assertEquals(5, printed.split("\\{\"ret\":144\\}").length);
        // For port 1001 the serial is 100000000+1001, printed with ten digits as 0100001001. The
        // hex form starts with the little-endian shorts 5 and 1, which read 0500 and 0100.
        assertTrue(printed.contains("{\"ret\":144,\"samid\":\"05.01-20260101-0100001001-"));
        assertTrue(printed.contains("{\"ret\":144,\"samid\":\"050001000525350"));
        // closed by SDT_ClosePort
        assertTrue(printed.contains("{\"ret\":1}"));
    }

    @Test
    void cardIsFoundThenSelected() throws Exception
    {
        String printed = run("1 1 1002 q 8 1 1002 q 7 1 1002 q 8 1 1002 q");
        // notFound must be above 0, not -1; the output begins with the IP, so a match at 0 can't
        // occur. A select before any find answers 129, the find answers 159 once the card file
        // exists, and a select after it answers 144.
        int notFound = printed.indexOf("{\"ret\":129}"), found = printed.indexOf("{\"ret\":159}");
        assertTrue(notFound > 0 && found > notFound);
        assertTrue(printed.indexOf("{\"ret\":144}", found) > found);
    }

    @Test
    void readSavesPhotoAndFingerprint() throws Exception
    {
        // The card text comes from the file named by the system property card, the same file
        // ReaderService reads, so this test needs that property set.
        String card = Files.readString(Path.of(System.getProperty("card")));
        String printed = run("1 1 1003 q 7 1 1003 q 8 1 1003 q 9 1 1003 q");
        assertTrue(printed.contains(card));
        assertNotNull(ImageIO.read(Console.saved(printed, "PHOTP")));
        // This run doesn't open port 1003. ReaderService still holds that port as selected from
        // the run before, so the read succeeds.
        printed = run("10 1 1003 q");
        assertTrue(printed.contains(card));
        assertNotNull(ImageIO.read(Console.saved(printed, "PHOTP")));
        // 1024 is the size of the fingerprint bytes ReaderService generates from the card text.
        assertEquals(1024, Files.size(Console.saved(printed, "FINGER").toPath()));
    }

    @Test
    void portAskedAgainOutOfRangeOrNotANumber() throws Exception
    {
        // 5 is below and 1017 above the ports 1001-1016, and abc isn't a number. So the first call
        // asks four times and the second once, five prompts in all. Only open and close on 1004
        // answer exactly {"ret":144}.
        String printed = run("1 1 5 1017 abc 1004 q 2 1 1004 q");
        assertEquals(5, printed.split("Please enter usb port").length - 1);
        assertEquals(3, printed.split("\\{\"ret\":144\\}").length);
    }
}
