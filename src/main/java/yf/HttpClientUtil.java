/*
 * Static helpers that each send one HTTP request with Apache HttpClient 5 and hand back the reply;
 * the test classes use them to call device endpoints. Each method builds its own default client
 * and attaches an empty, raw-byte, JSON or multipart body. It then reads the response in one of
 * three ways: as text, as raw bytes written to a file, or as a multipart/mixed body split with
 * JavaMail into a leading text part and one or two binary parts saved to files. Saved files get a
 * yyyyMMddHHmmss stamp inserted before the extension. Every failure is printed and swallowed:
 * String methods then return null (or the text already read) and the boolean method returns false.
 */
package yf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.entity.mime.MultipartEntityBuilder;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.io.entity.ByteArrayEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;

public class HttpClientUtil
{
    // POST without body
    public static String doPost(String url)
    {
        // Stays null unless the response body is read in full, so a caller sees null for any
        // exception below.
        String restring=null;
        try
        {
            // A new default client is made on each call, so no client state is shared between
            // calls or between methods.
            CloseableHttpClient client= HttpClients.createDefault();
            HttpPost post = new HttpPost(url);
            CloseableHttpResponse response= client.execute(post);
            // Any status code is accepted; the body text is returned whatever the status.
            restring=EntityUtils.toString(response.getEntity());
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return restring;
    }

    // GET without body, return data in string
    public static String doGet(String url)
    {
        String restring=null;
        try
        {
            CloseableHttpClient client= HttpClients.createDefault();
            HttpGet get = new HttpGet(url);
            CloseableHttpResponse response= client.execute(get);
            restring=EntityUtils.toString(response.getEntity());
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return restring;
    }

    // POST without body, save returned bytes to a timestamped file
    public static boolean doPostToFile(String url, String filename)
    {
        // Starts true and only the catch sets it false, so true means the file was written without
        // an exception.
        boolean resp=true;
        try
        {
            CloseableHttpClient client=HttpClients.createDefault();
            HttpPost post= new HttpPost(url);
            CloseableHttpResponse response=client.execute(post);
            // The whole response body is buffered in memory before anything is written.
            byte[] bytes = EntityUtils.toByteArray(response.getEntity());

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String times = df.format(new Date());
            // Example: "fp.bmp" with a 14-digit stamp S becomes "fpS.bmp"; the stamp goes before
            // the last dot, so "a.b.dat" becomes "a.bS.dat". A name with no dot gives index -1,
            // substring throws, and the method returns false.
            int index = filename.lastIndexOf(".");
            filename = filename.substring(0, index) + times +filename.substring(index);
            // Each call writes to a newly stamped name, so earlier captures are kept unless two
            // calls fall in the same second, in which case the later one overwrites.
            OutputStream out = new FileOutputStream(new File(filename));
            out.write(bytes);
            out.flush();
            out.close();
            System.out.println("save to [" + filename + "] ok");
        }catch (Exception ex)
        {
            ex.printStackTrace();
            resp=false;
        }
        return resp;
    }


    /**
     * Reads the part's decoded content stream to its end and returns the bytes; used for the
     * binary parts of multipart/mixed replies.
     */
    public static byte[] getBinary(BodyPart part) throws MessagingException, IOException {
        return part.getInputStream().readAllBytes();
    }

    /**
     * Same as getBinary but turns the bytes into a String with the platform default charset; used
     * for the leading text part of those replies.
     */
    public static String getString(BodyPart part) throws MessagingException, IOException {
        return new String(part.getInputStream().readAllBytes());
    }


    // POST with binary body, return data in string
    public static String doPost(String url, byte[] data)
    {
        String restring=null;
        try
        {
            CloseableHttpClient client= HttpClients.createDefault();
            HttpPost post = new HttpPost(url);
            // The array is sent as-is with type application/octet-stream.
            HttpEntity postEntity=new ByteArrayEntity(data, ContentType.APPLICATION_OCTET_STREAM);
            post.setEntity(postEntity);
            CloseableHttpResponse response= client.execute(post);
            restring=EntityUtils.toString(response.getEntity());
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return restring;
    }

    // POST with binary body, response is multipart/mixed: text part returned, binary part saved to file
    public static String doPostToFile(String url,String filename, byte[] data)
    {
        // Set as soon as the first part is read, so if saving the file fails later the text reply
        // is still returned.
        String respContent=null;
        try
        {
            CloseableHttpClient client=HttpClients.createDefault();
            HttpPost post= new HttpPost(url);
            HttpEntity postEntity=new ByteArrayEntity(data, ContentType.APPLICATION_OCTET_STREAM);
            post.setEntity(postEntity);
            CloseableHttpResponse response=client.execute(post);


            // The body is read fully into memory and parsed with the fixed type multipart/mixed
            // given here instead of the response's own Content-Type header.
            ByteArrayDataSource source=new ByteArrayDataSource(response.getEntity().getContent(),"multipart/mixed");
            MimeMultipart parts=new MimeMultipart(source);
            // Part 0 is taken as the text reply and part 1 as the file content. A reply with fewer
            // than two parts throws, and the method returns the text if part 0 was read, otherwise
            // null.
            respContent=getString(parts.getBodyPart(0));
            byte[] retBytes=getBinary(parts.getBodyPart(1));

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String times = df.format(new Date());
            int index = filename.lastIndexOf(".");
            // Same naming rule as the single-file method: the stamp is inserted before the last
            // dot of filename.
            filename = filename.substring(0, index) + times +filename.substring(index);
            File file=new File(filename);
            OutputStream out = new FileOutputStream(file);
            out.write(retBytes);
            out.flush();
            out.close();
            System.out.println("gen file[" + filename + "] .");

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return respContent;
    }



    // POST with json body, response is multipart/mixed: text part returned, binary part saved to file
    public static String doPostToFile(String url, String filename,String json)
    {
        String respContent=null;
        try
        {
            CloseableHttpClient client=HttpClients.createDefault();
            HttpPost post= new HttpPost(url);
            // The JSON string goes out with type application/json; the response handling below
            // matches the raw-byte overload.
            HttpEntity postEntity=new StringEntity(json, ContentType.APPLICATION_JSON);
            post.setEntity(postEntity);
            CloseableHttpResponse response=client.execute(post);


            ByteArrayDataSource source=new ByteArrayDataSource(response.getEntity().getContent(),"multipart/mixed");
            MimeMultipart parts=new MimeMultipart(source);
            respContent=getString(parts.getBodyPart(0));
            byte[] retBytes=getBinary(parts.getBodyPart(1));

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String times = df.format(new Date());
            int index = filename.lastIndexOf(".");
            filename = filename.substring(0, index) + times +filename.substring(index);
            File file=new File(filename);
            OutputStream out = new FileOutputStream(file);
            out.write(retBytes);
            out.flush();
            out.close();
            System.out.println("gen file[" + filename + "] .");

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return respContent;
    }



    // POST with multipart format, return data in string
    public static String doPostMultipart(String url, String bys1Name,byte[] bys1, String bys2Name,byte[] bys2)
    {
        HttpPost httpPost = new HttpPost(url);
        CloseableHttpClient client = HttpClients.createDefault();
        String respContent = null;
        // Both arrays become binary form-data parts under the given field names, in this order;
        // building happens before the try, so anything thrown here is not caught by this method.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addBinaryBody(bys1Name, bys1);
        builder.addBinaryBody(bys2Name, bys2);
        HttpEntity multipart = builder.build();
        try
        {
            httpPost.setEntity(multipart);
            CloseableHttpResponse response = client.execute(httpPost);
            respContent=EntityUtils.toString(response.getEntity());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return respContent;
    }


    // POST with multipart format, return data in json format and bytes as file
    public static String doPostMultipartToFile(String url,String filename, String jsonName,String json, String bysName,byte[] bys)
    {
        HttpPost httpPost = new HttpPost(url);
        CloseableHttpClient client = HttpClients.createDefault();
        String respContent = null;
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        // The JSON goes as a text part typed application/json, followed by the binary part; the
        // reply is then split the same way as in doPostToFile.
        builder.addTextBody(jsonName, json,ContentType.APPLICATION_JSON);

        builder.addBinaryBody(bysName, bys);

        HttpEntity multipart = builder.build();
        try
        {
            httpPost.setEntity(multipart);
            CloseableHttpResponse response = client.execute(httpPost);

            ByteArrayDataSource source=new ByteArrayDataSource(response.getEntity().getContent(),"multipart/mixed");
            MimeMultipart parts=new MimeMultipart(source);
            respContent=getString(parts.getBodyPart(0));
            byte[] retBytes=getBinary(parts.getBodyPart(1));

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String times = df.format(new Date());
            int index = filename.lastIndexOf(".");
            filename = filename.substring(0, index) + times +filename.substring(index);
            File file=new File(filename);
            OutputStream out = new FileOutputStream(file);
            out.write(retBytes);
            out.flush();
            out.close();
            System.out.println("gen file[" + filename + "] .");

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return respContent;
    }

    // POST with json
    public static String doPost(String url, String json){
        String restring=null;
        try
        {
            CloseableHttpClient client= HttpClients.createDefault();
            HttpPost post = new HttpPost(url);
            // The content type is set by header here, while the body itself is a StringEntity
            // built without a type.
            post.setHeader("Content-Type", "Application/json");
            HttpEntity postEntity = new StringEntity(json);
            post.setEntity(postEntity);
            CloseableHttpResponse response= client.execute(post);
            restring=EntityUtils.toString(response.getEntity());
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return restring;
    }


    // POST with json, response is multipart/mixed: text part returned, two binary parts saved to files
    public static String doPostToFile(String url,String json,String photo, String finger) {
        String resp=null;
        try
        {
            CloseableHttpClient client= HttpClients.createDefault();
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "Application/json");
            HttpEntity postEntity = new StringEntity(json);
            post.setEntity(postEntity);
            CloseableHttpResponse response= client.execute(post);

            // The reply must carry three parts: text first, then the bytes for photo, then the
            // bytes for finger.
            ByteArrayDataSource source=new ByteArrayDataSource(response.getEntity().getContent(),"multipart/mixed");
            MimeMultipart multipart=new MimeMultipart(source);
            resp=getString(multipart.getBodyPart(0));
            byte[] bys1=getBinary(multipart.getBodyPart(1));
            byte[] bys2=getBinary(multipart.getBodyPart(2));

            // One stamp is shared by both names, so the two files of a call can be matched:
            // "p.jpg" and "f.dat" become "pS.jpg" and "fS.dat".
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String times = df.format(new Date());
            int index = photo.lastIndexOf(".");
            photo = photo.substring(0, index) + times +photo.substring(index);
            index = finger.lastIndexOf(".");
            finger = finger.substring(0, index) + times +finger.substring(index);

            // The photo file is written before the finger file; if the first write fails, the
            // second file is not written but the text reply is still returned.
            OutputStream out1 = new FileOutputStream(new File(photo));
            out1.write(bys1);
            out1.flush();
            out1.close();
            System.out.println("gen file[" + photo + "] .");

            OutputStream out2 = new FileOutputStream(new File(finger));
            out2.write(bys2);
            out2.flush();
            out2.close();
            System.out.println("gen file[" + finger + "] .");

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return resp;
    }


}
