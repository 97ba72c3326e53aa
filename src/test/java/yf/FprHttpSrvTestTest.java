/*
 * Checks the fingerprint algorithm console program, FprHttpSrvTest, against the algorithm service
 * on port 8083. Two test images are written once. Each test then types menu input through
 * Console.run and reads results back from the printed JSON and from the files whose bracketed
 * names the program prints. Every run starts with the same leading input. The servers started by
 * Services.start live for the whole JVM, so AlgorithmService's begun flag carries over between
 * runs, including the FP_End sent in the session test.
 */
package yf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FprHttpSrvTestTest
{
    static String run(String input) throws Exception
    {
        return Console.run(FprHttpSrvTest::main, "1 1 q " + input, "127.0.0.1");
    }

    // two grey images, a.bmp and b.bmp, in the working directory
    @BeforeAll
    static void images() throws Exception
    {
        // Each image is 64x64 with grey (x*16k + y*y*k) mod 256. At x=3, y=2 that is 52 in a.bmp
        // and 104 in b.bmp, so the two images give different features.
        for (int k = 1; k <= 2; k++)
        {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < 64; y++)
                for (int x = 0; x < 64; x++)
                    image.getRaster().setSample(x, y, 0, (x * k * 16 + y * y * k) % 256);
            ImageIO.write(image, "bmp", new File(k == 1 ? "a.bmp" : "b.bmp"));
        }
    }

    // the feature of an image, saved as name
    static byte[] extract(String image, int fingercode, String name) throws Exception
    {
        String printed = run("2 1 0 " + fingercode + " " + image + " q");
        assertTrue(printed.contains("{\"ret\":1}"));
        File feature = Console.saved(printed, "feature");
        // The saved file is renamed so later input can name it without its 14-digit stamp.
        // File.renameTo returns false rather than throwing, hence the assert.
        assertTrue(feature.renameTo(new File(name)));
        return Files.readAllBytes(new File(name).toPath());
    }

    @Test
    void startShowsMenuWithIpAndUsageWithout() throws Exception
    {
        Console.assertStart(FprHttpSrvTest::main, "java -jar FpHttpSrv.jar ip", "11. Test FP_GetVersion");
    }

    @Test
    void session() throws Exception
    {
        String printed = run("11 1 q 10 1 q 7 1 a.bmp q");
        assertTrue(printed.contains("\"version\":"));
        // after FP_End the service answers an error
        assertTrue(printed.contains("{\"ret\":-9}"));
    }

    @Test
    void featureExtract() throws Exception
    {
        // 512 is AlgorithmService's fixed feature length, whatever the image size.
        assertEquals(512, extract("a.bmp", 1, "a1.bin").length);
    }

    @Test
    void matching() throws Exception
    {
        extract("a.bmp", 1, "a.bin");
        extract("b.bmp", 1, "b.bin");
        // A score is 100 less the summed block difference times 100 over 16 per block. Identical
        // features give 100, and with 128 blocks a total difference of 1024 gives 100 -
        // 1024*100/2048 = 50. FP_ImageMatch rebuilds a feature from the image, using the scanner
        // type and finger code in the given feature's first two bytes. So a.bmp against a.bin also
        // scores 100, while b's differing blocks lower the middle score.
        String printed = run("3 1 a.bin a.bin 1 a.bin b.bin q 4 1 a.bmp a.bin q");
        // the same feature scores highest, another lower, and an image matches its own feature
        List<Integer> scores = new ArrayList<>();
        // Scores are collected in printed order, which follows the order of the requests typed
        // above.
        Matcher m = Pattern.compile("\\{\"ret\":1,\"score\":(\\d+)\\}").matcher(printed);
        while (m.find())
            scores.add(Integer.parseInt(m.group(1)));
        assertEquals(3, scores.size());
        assertEquals(100, scores.get(0));
        assertTrue(scores.get(1) < 100);
        assertEquals(100, scores.get(2));
    }

    @Test
    void compressAndDecompress() throws Exception
    {
        String printed = run("5 1 0 1 0 10 a.bmp q");
        File compressed = Console.saved(printed, "compress");
        // Only the compressed file's name is typed back, since it lies in the working directory.
        printed = run("6 1 " + compressed.getName() + " q");
        assertArrayEquals(Files.readAllBytes(new File("a.bmp").toPath()),
                Files.readAllBytes(Console.saved(printed, "decompress").toPath()));
    }

    @Test
    void qualityScore() throws Exception
    {
        // The score is the pixels' standard deviation scaled by 100/128 and capped at 100, so any
        // answer carrying a score passes.
        assertTrue(run("7 1 a.bmp q").contains("{\"ret\":1,\"score\":"));
    }

    @Test
    void emptyFeaturesCarryTheFingerCode() throws Exception
    {
        String printed = run("8 1 0 7 q");
        // Byte 1 of a feature holds the finger code. An empty feature has no blocks, so the finger
        // code is all this checks.
        assertEquals(7, Files.readAllBytes(Console.saved(printed, "feature").toPath())[1]);
        printed = run("9 1 9 q");
        assertEquals(9, Files.readAllBytes(Console.saved(printed, "feature").toPath())[1]);
    }

    @Test
    void missingFileAskedAgain() throws Exception
    {
        String printed = run("7 1 none.bmp a.bmp q");
        assertTrue(printed.contains("文件[none.bmp] does not exists"));
        assertTrue(printed.contains("{\"ret\":1,\"score\":"));
    }

    @Test
    void nonNumberAskedAgain() throws Exception
    {
        // "x" makes the program ask for fingercode again, so the prompt shows twice and 4 ends up
        // in byte 1.
        String printed = run("9 1 x 4 q");
        assertEquals(2, printed.split("Please enter fingercode").length - 1);
        assertEquals(4, Files.readAllBytes(Console.saved(printed, "feature").toPath())[1]);
    }
}
