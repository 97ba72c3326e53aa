/*
 * Stand-in for the fingerprint algorithm's HTTP service (port 8083), not the algorithm itself.
 * A feature is 512 bytes: scanner type, finger code, the count of blocks (0 for an empty feature),
 * then the mean grey of each of 128 equal stretches of the image's pixels (a BMP's header is passed
 * over). A match scores 100 less the features' mean difference (16 grey levels make 0), and 0 with an
 * empty feature. Compression is gzip; the quality score is the pixels' contrast (standard deviation).
 * Codes: 1 success, -1 bad parameter, -9 FP_Begin not called.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class AlgorithmService implements HttpHandler
{
    static final int FEATURE = 512;
    static final int BLOCKS = 128;
    // the calls that answer multipart/mixed: the result text, then the bytes
    static final Set<String> TO_FILE = Set.of("FP_FeatureExtract", "FP_Compress", "FP_Decompress",
            "FP_GenFeatureFromEmpty1", "FP_GenFeatureFromEmpty2");

    private boolean begun = false;

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException
    {
        String call = Services.call(ex);
        String text = "{\"ret\":1}";
        byte[] data = new byte[0];
        try
        {
            if (call.equals("FP_Begin") || call.equals("FP_End"))
                begun = call.equals("FP_Begin");
            else if (call.equals("FP_GetVersion"))
                text = "{\"ret\":1,\"version\":\"FprHttpSrv stand-in 1.0\"}";
            else if (!begun)
                text = "{\"ret\":-9}";
            else
            {
                Map<String, byte[]> form;
                String json;
                byte[] feature;
                switch (call)
                {
                    case "FP_FeatureExtract":
                        form = Services.form(ex);
                        json = new String(part(form, "JsonParam"), StandardCharsets.UTF_8);
                        data = feature(Services.number(json, "scannertype"), Services.number(json, "fingercode"),
                                part(form, "FingerImg"));
                        break;
                    case "FP_FeatureMatch":
                        form = Services.form(ex);
                        text = "{\"ret\":1,\"score\":" + score(part(form, "FeatureData1"), part(form, "FeatureData2")) + "}";
                        break;
                    case "FP_ImageMatch":
                        form = Services.form(ex);
                        feature = part(form, "FeatureData");
                        text = "{\"ret\":1,\"score\":"
                                + score(feature(feature[0], feature[1], part(form, "ImageData")), feature) + "}";
                        break;
                    case "FP_Compress":
                        form = Services.form(ex);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try (GZIPOutputStream zip = new GZIPOutputStream(out))
                        {
                            zip.write(part(form, "ImageData"));
                        }
                        data = out.toByteArray();
                        text = "{\"ret\":1,\"size\":" + data.length + "}";
                        break;
                    case "FP_Decompress":
                        try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(ex.getRequestBody().readAllBytes())))
                        {
                            data = zip.readAllBytes();
                        }
                        text = "{\"ret\":1,\"size\":" + data.length + "}";
                        break;
                    case "FP_GetQualityScore":
                        text = "{\"ret\":1,\"score\":" + quality(pixels(ex.getRequestBody().readAllBytes())) + "}";
                        break;
                    case "FP_GenFeatureFromEmpty1":
                    case "FP_GenFeatureFromEmpty2":
                        json = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                        data = feature(Services.number(json, "scannertype"), Services.number(json, "fingercode"), null);
                        break;
                    default:
                        ex.sendResponseHeaders(404, -1);
                        ex.close();
                        return;
                }
            }
        }
        catch (IOException | RuntimeException e)
        {
            text = "{\"ret\":-1}";
            data = new byte[0];
        }
        if (TO_FILE.contains(call))
            Services.mixed(ex, text, data);
        else
            Services.reply(ex, text);
    }

    static byte[] part(Map<String, byte[]> form, String name) throws IOException
    {
        if (!form.containsKey(name))
            throw new IOException("no part " + name);
        return form.get(name);
    }

    // the pixels of an image: a BMP's from its pixel offset, other data as they are
    static byte[] pixels(byte[] image) throws IOException
    {
        byte[] pixels = image;
        if (image.length > 54 && image[0] == 'B' && image[1] == 'M')
            pixels = Arrays.copyOfRange(image, ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN).getInt(10), image.length);
        if (pixels.length < BLOCKS)
            throw new IOException("no image");
        return pixels;
    }

    // an empty feature where image is null
    static byte[] feature(int scannertype, int fingercode, byte[] image) throws IOException
    {
        byte[] feature = new byte[FEATURE];
        feature[0] = (byte) scannertype;
        feature[1] = (byte) fingercode;
        if (image == null)
            return feature;
        byte[] pixels = pixels(image);
        int size = pixels.length / BLOCKS;
        feature[2] = (byte) BLOCKS;
        for (int i = 0; i < BLOCKS; i++)
        {
            long sum = 0;
            for (int j = i * size; j < (i + 1) * size; j++)
                sum += pixels[j] & 0xff;
            feature[3 + i] = (byte) (sum / size);
        }
        return feature;
    }

    static int score(byte[] a, byte[] b) throws IOException
    {
        if (a.length != FEATURE || b.length != FEATURE)
            throw new IOException("not a feature");
        int n = Math.min(a[2] & 0xff, b[2] & 0xff);
        if (n == 0)
            return 0;
        long diff = 0;
        for (int i = 3; i < 3 + n; i++)
            diff += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        return (int) Math.max(0, 100 - diff * 100 / (n * 16L));
    }

    static int quality(byte[] pixels)
    {
        double sum = 0, squares = 0;
        for (byte p : pixels)
        {
            sum += p & 0xff;
            squares += (p & 0xff) * (p & 0xff);
        }
        double mean = sum / pixels.length;
        return (int) Math.min(100, Math.round(Math.sqrt(squares / pixels.length - mean * mean) * 100 / 128));
    }
}
