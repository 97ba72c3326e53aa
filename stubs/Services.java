/*
 * Stand-ins for the device services, not the services themselves: those run on the devices' own host
 * and can't be had here. main starts them on 127.0.0.1 for trying the programs by hand; the tests start
 * them in-process. Besides, the helpers they share: answers, multipart bodies, numbers in a JSON body
 * and 8-bit grey BMP images.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Services
{
    private static boolean started = false;

    public static synchronized void start() throws IOException
    {
        if (started) return;
        serve(8081, new ScannerService());
        serve(8082, new ReaderService());
        serve(8083, new AlgorithmService());
        started = true;
    }

    private static void serve(int port, HttpHandler handler) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", handler);
        server.start();
    }

    public static void main(String[] args) throws IOException
    {
        start();
        System.out.println("stand-in services on 127.0.0.1: FP_V60 scanner 8081, ID card reader 8082, fingerprint algorithm 8083");
    }

    // the call's name: the request path
    static String call(HttpExchange ex)
    {
        return ex.getRequestURI().getPath().substring(1);
    }

    static void reply(HttpExchange ex, String text) throws IOException
    {
        reply(ex, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    static void reply(HttpExchange ex, byte[] body, String type) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }

    // a multipart/mixed answer: the text, then the bytes of each part; the body starts with its boundary line
    static void mixed(HttpExchange ex, String text, byte[]... parts) throws IOException
    {
        try
        {
            MimeMultipart multipart = new MimeMultipart("mixed");
            MimeBodyPart first = new MimeBodyPart();
            first.setText(text, "UTF-8");
            multipart.addBodyPart(first);
            for (byte[] bytes : parts)
            {
                MimeBodyPart part = new MimeBodyPart();
                part.setDataHandler(new DataHandler(new ByteArrayDataSource(bytes, "application/octet-stream")));
                multipart.addBodyPart(part);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            multipart.writeTo(body);
            reply(ex, body.toByteArray(), multipart.getContentType());
        }
        catch (MessagingException e)
        {
            throw new IOException(e);
        }
    }

    // the parts of a multipart/form-data request by their names
    static Map<String, byte[]> form(HttpExchange ex) throws IOException
    {
        try
        {
            MimeMultipart multipart = new MimeMultipart(new ByteArrayDataSource(ex.getRequestBody().readAllBytes(),
                    ex.getRequestHeaders().getFirst("Content-Type")));
            Map<String, byte[]> parts = new HashMap<>();
            for (int i = 0; i < multipart.getCount(); i++)
            {
                BodyPart part = multipart.getBodyPart(i);
                String name = new ContentDisposition(part.getHeader("Content-Disposition")[0]).getParameter("name");
                parts.put(name, part.getInputStream().readAllBytes());
            }
            return parts;
        }
        catch (MessagingException e)
        {
            throw new IOException(e);
        }
    }

    // a whole number in a small JSON text, 0 where the key is missing
    static int number(String json, String key)
    {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    // an 8-bit grey BMP of width*height pixels given top row first
    static byte[] bmp(int width, int height, byte[] pixels)
    {
        int row = (width + 3) & ~3;
        int offset = 14 + 40 + 256 * 4;
        ByteBuffer b = ByteBuffer.allocate(offset + row * height).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(b.capacity()).putInt(0).putInt(offset);
        b.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 8)
                .putInt(0).putInt(row * height).putInt(19685).putInt(19685).putInt(256).putInt(256);
        for (int i = 0; i < 256; i++)
            b.put((byte) i).put((byte) i).put((byte) i).put((byte) 0);
        for (int y = height - 1; y >= 0; y--)
        {
            b.put(pixels, y * width, width);
            b.position(b.position() + row - width);
        }
        return b.array();
    }
}
