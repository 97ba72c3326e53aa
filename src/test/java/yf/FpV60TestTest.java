package yf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class FpV60TestTest
{
    static String run(String input) throws Exception
    {
        return Console.run(FpV60Test::main, input, "127.0.0.1");
    }

    @Test
    void startShowsMenuWithIpAndUsageWithout() throws Exception
    {
        Console.assertStart(FpV60Test::main, "java -jar FP_V60_TEST.jar ip", "14. Test IVESCAN_SetBufferEmpty");
    }

    @Test
    void deviceSession() throws Exception
    {
        String printed = run("1 1 q 2 1 q 4 1 q 5 1 q 6 1 q 11 1 q 12 1 q 3 1 q 4 1 q");
        assertTrue(printed.contains("{\"version\":"));
        assertTrue(printed.contains("{\"ret\":1,\"count\":1}"));
        // The width and height are ScannerService's 256x360 capture window, which it answers for
        // both GetCaptWindow and SetCaptWindow.
        assertTrue(printed.contains("\"width\":256,\"height\":360"));
        // Below, the prefix {"ret":1 also matches answers with more fields, such as the channel
        // count, so the check asks only that some -5 comes after every success.
        assertTrue(printed.contains("\"desc\":"));
        // closed by LIVESCAN_Close, the device answers "not initialised"
        assertTrue(printed.lastIndexOf("{\"ret\":-5}") > printed.lastIndexOf("{\"ret\":1"));
    }

    @Test
    void captureSavesRawAndBmp() throws Exception
    {
        // Four exact {"ret":1} answers split the output into five pieces, because text follows the
        // last one and split drops only trailing empty strings.
        String printed = run("2 1 q 7 1 q 8 1 q 9 1 q 10 1 q 14 1 q");
        byte[] raw = Files.readAllBytes(Console.saved(printed, "FpRaw").toPath());
        BufferedImage bmp = ImageIO.read(Console.saved(printed, "fp"));
        // 256*360 = 92160 bytes: one byte per pixel of the window, with no header.
        assertEquals(256 * 360, raw.length);
        assertEquals(256, bmp.getWidth());
        assertEquals(360, bmp.getHeight());
        // Both images are fetched before item 14, the SetBufferEmpty call, so ScannerService.image
        // draws them from the same seed and they hold the same pixels. Services.bmp stores rows
        // bottom up, so if the saved BMP's rows came out flipped, row 179 would be compared here
        // instead.
        assertEquals(raw[180 * 256 + 128] & 0xff, bmp.getRaster().getSample(128, 180, 0));
        // LIVESCAN_Init, BeginCapture, EndCapture and SetBufferEmpty succeed
        assertEquals(5, printed.split("\\{\"ret\":1\\}").length);
    }

    @Test
    void errorInfoSendsTheNumber() throws Exception
    {
        // ScannerService answers any nErrorNo, open or not. -5 is in its table, so it answers ret
        // 1 with that text; 1234 is not, so it answers ret -6 with the text kept for -6.
        String printed = run("13 1 -5 1 1234 q");
        assertTrue(printed.contains("{\"ret\":1,\"info\":\"device not initialised\"}"));
        assertTrue(printed.contains("{\"ret\":-6,\"info\":\"illegal error number\"}"));
    }

    @Test
    void errorInfoAsksAgainForNonNumber() throws Exception
    {
        // "abc" is rejected, so the prompt shows twice before -9 is sent. Splitting on the prompt
        // gives one piece more than it occurs.
        String printed = run("13 1 abc -9 q");
        assertEquals(2, printed.split("Please enter nErrorNo").length - 1);
        assertTrue(printed.contains("{\"ret\":1,\"info\":\"capture not begun\"}"));
    }
}
