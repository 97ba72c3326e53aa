/*
 * Stand-in for the FP_V60 live-scan fingerprint scanner's HTTP service (port 8081), not the service
 * itself: it keeps the device open or closed and the capture on or off, and generates a
 * fingerprint-like grey image of the 256x360 capture window in place of the sensor's.
 * Codes as in the LIVESCAN interface: 1 success, -5 device not initialised, -6 illegal error number,
 * -9 no capture begun.
 */
package stubs;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class ScannerService implements HttpHandler
{
    static final int WIDTH = 256;
    static final int HEIGHT = 360;
    static final Map<Integer, String> ERRORS = Map.of(1, "success", -5, "device not initialised",
            -6, "illegal error number", -9, "capture not begun");

    private boolean open = false;
    private boolean capturing = false;
    private int finger = 0;

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException
    {
        String call = Services.call(ex);
        if (call.equals("version"))
        {
            Services.reply(ex, "{\"version\":\"FP_V60 stand-in 1.0\"}");
            return;
        }
        if (call.equals("LIVESCAN_GetErrorInfo"))
        {
            String query = ex.getRequestURI().getQuery();
            int code = query != null && query.matches("nErrorNo=-?\\d+") ? Integer.parseInt(query.substring(9)) : 0;
            int ret = ERRORS.containsKey(code) ? 1 : -6;
            Services.reply(ex, "{\"ret\":" + ret + ",\"info\":\"" + ERRORS.getOrDefault(code, ERRORS.get(-6)) + "\"}");
            return;
        }
        if (call.equals("LIVESCAN_Init"))
            open = true;
        if (!open)
        {
            Services.reply(ex, "{\"ret\":-5}");
            return;
        }
        switch (call)
        {
            case "LIVESCAN_Close":
                open = false;
                capturing = false;
                break;
            case "LIVESCAN_GetChannelCount":
                Services.reply(ex, "{\"ret\":1,\"count\":1}");
                return;
            case "LIVESCAN_GetCaptWindow":
            case "LIVESCAN_SetCaptWindow":
                // the client sends no window: the whole window is set
                Services.reply(ex, "{\"ret\":1,\"x\":0,\"y\":0,\"width\":" + WIDTH + ",\"height\":" + HEIGHT + "}");
                return;
            case "LIVESCAN_BeginCapture":
                capturing = true;
                break;
            case "LIVESCAN_EndCapture":
                capturing = false;
                break;
            case "LIVESCAN_SetBufferEmpty":
                // the finger is lifted: the next image is another one
                finger++;
                break;
            case "LIVESCAN_GetDesc":
                Services.reply(ex, "{\"ret\":1,\"desc\":\"FP_V60 live-scan fingerprint scanner (stand-in)\"}");
                return;
            case "LIVESCAN_GetVersion":
                Services.reply(ex, "{\"ret\":1,\"version\":\"1.0\"}");
                return;
            case "LIVESCAN_GetFPRawData":
            case "LIVESCAN_GetFPBmpData":
                if (!capturing)
                {
                    Services.reply(ex, "{\"ret\":-9}");
                    return;
                }
                byte[] image = image(finger);
                if (call.equals("LIVESCAN_GetFPBmpData"))
                    Services.reply(ex, Services.bmp(WIDTH, HEIGHT, image), "image/bmp");
                else
                    Services.reply(ex, image, "application/octet-stream");
                return;
            case "LIVESCAN_Init":
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        Services.reply(ex, "{\"ret\":1}");
    }

    // ridges around a core on a white ground, one finger a seed
    static byte[] image(int seed)
    {
        Random r = new Random(seed);
        double cx = WIDTH / 2.0 + r.nextInt(41) - 20, cy = HEIGHT / 2.0 + r.nextInt(41) - 20;
        double twist = 1 + 2 * r.nextDouble(), phase = 2 * Math.PI * r.nextDouble();
        byte[] pixels = new byte[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++)
            for (int x = 0; x < WIDTH; x++)
            {
                double dx = x - cx, dy = y - cy;
                double edge = dx * dx / (0.42 * 0.42 * WIDTH * WIDTH) + dy * dy / (0.45 * 0.45 * HEIGHT * HEIGHT);
                double field = Math.hypot(dx, dy * 0.8) + 6 * twist * Math.sin(2 * Math.atan2(dy, dx))
                        + 8 * Math.sin(x / 37.0 + y / 53.0 + phase);
                double ridge = Math.sin(field / 1.4) + 0.2 * r.nextGaussian();
                pixels[y * WIDTH + x] = (byte) (edge > 1 ? 255 : Math.max(0, Math.min(255, 120 + 100 * ridge)));
            }
        return pixels;
    }
}
