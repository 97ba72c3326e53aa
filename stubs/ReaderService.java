/*
 * Stand-in for the second-generation ID card reader's HTTP service (port 8082), not the service
 * itself: USB ports 1001-1016 are opened and closed one by one, the SAM on each answers its status
 * and its id, and the card on the reader is read from a small text file, stubs/card.txt, or the file
 * that the system property "card" names; its photo and fingerprint data are worked out from that text.
 * Codes as in the SDT interface: 0x90 (144) success, 0x9F (159) card found, 0x80 (128) no card,
 * 0x81 (129) select failed, 0x41 (65) read failed, 1 port not open.
 */
package stubs;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class ReaderService implements HttpHandler
{
    static final int PHOTO_WIDTH = 102;
    static final int PHOTO_HEIGHT = 126;

    // the open ports, each with how far the card on it has come: 0 not found, 1 found, 2 selected
    private final Map<Integer, Integer> ports = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException
    {
        String call = Services.call(ex);
        int port = Services.number(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "port");
        if (call.equals("SDT_OpenPort") && port >= 1001 && port <= 1016)
            ports.put(port, 0);
        Integer card = ports.get(port);
        if (card == null)
        {
            answer(ex, call, 1);
            return;
        }
        switch (call)
        {
            case "SDT_OpenPort":
            case "SDT_GetSAMStatus":
                answer(ex, call, 0x90);
                return;
            case "SDT_ClosePort":
                ports.remove(port);
                answer(ex, call, 0x90);
                return;
            case "SDT_ResetSAM":
                ports.put(port, 0);
                answer(ex, call, 0x90);
                return;
            case "SDT_GetSAMIDToStr":
            case "SDT_GetSAMID":
                // type, version, date, serial and check number of the SAM on that port
                long[] id = {5, 1, 20260101, 100000000L + port, (port * 2654435761L) % 4000000000L};
                String samid = call.equals("SDT_GetSAMID")
                        ? HexFormat.of().formatHex(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                                .putShort((short) id[0]).putShort((short) id[1]).putInt((int) id[2])
                                .putInt((int) id[3]).putInt((int) id[4]).array())
                        : String.format("%02d.%02d-%d-%010d-%010d", id[0], id[1], id[2], id[3], id[4]);
                Services.reply(ex, "{\"ret\":144,\"samid\":\"" + samid + "\"}");
                return;
            case "SDT_StartFindIDCard":
                boolean found = Files.isRegularFile(cardFile());
                ports.put(port, found ? 1 : 0);
                answer(ex, call, found ? 0x9F : 0x80);
                return;
            case "SDT_SelectIDCard":
                if (card >= 1)
                    ports.put(port, 2);
                answer(ex, call, card >= 1 ? 0x90 : 0x81);
                return;
            case "SDT_ReadBaseMsg":
            case "SDT_ReadBaseFPMsg":
                if (card < 2)
                {
                    answer(ex, call, 0x41);
                    return;
                }
                String text = Files.readString(cardFile(), StandardCharsets.UTF_8);
                byte[] finger = new byte[1024];
                new Random(text.hashCode()).nextBytes(finger);
                if (call.equals("SDT_ReadBaseMsg"))
                    Services.mixed(ex, text, photo(text));
                else
                    Services.mixed(ex, text, photo(text), finger);
                return;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
        }
    }

    static Path cardFile()
    {
        return Path.of(System.getProperty("card", "stubs/card.txt"));
    }

    // a code alone, in the form the call answers: the reads answer multipart with empty parts
    static void answer(HttpExchange ex, String call, int ret) throws IOException
    {
        String text = "{\"ret\":" + ret + "}";
        if (call.equals("SDT_ReadBaseMsg"))
            Services.mixed(ex, text, new byte[0]);
        else if (call.equals("SDT_ReadBaseFPMsg"))
            Services.mixed(ex, text, new byte[0], new byte[0]);
        else
            Services.reply(ex, text);
    }

    // head and shoulders on a light ground, in a tone of the card's own
    static byte[] photo(String text)
    {
        int tone = 60 + Math.floorMod(text.hashCode(), 100);
        byte[] pixels = new byte[PHOTO_WIDTH * PHOTO_HEIGHT];
        for (int y = 0; y < PHOTO_HEIGHT; y++)
            for (int x = 0; x < PHOTO_WIDTH; x++)
            {
                double hx = (x - 51) / 26.0, hy = (y - 52) / 34.0, sx = (x - 51) / 50.0, sy = (y - 140) / 45.0;
                pixels[y * PHOTO_WIDTH + x] = (byte) (hx * hx + hy * hy <= 1 || sx * sx + sy * sy <= 1 ? tone : 235);
            }
        return Services.bmp(PHOTO_WIDTH, PHOTO_HEIGHT, pixels);
    }
}
