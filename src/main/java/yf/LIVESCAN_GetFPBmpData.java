/*
 * Sends an empty POST to the LIVESCAN_GetFPBmpData path on port 8081 and saves the raw reply bytes
 * to fp.bmp, with a time stamp before the extension.
 */
package yf;

import java.util.Scanner;

public class LIVESCAN_GetFPBmpData implements TestApi{
    private Scanner scanner =null;
    private String ip=null;
    public LIVESCAN_GetFPBmpData(Scanner scanner,String ip)
    {
        this.scanner =scanner;
        this.ip =ip;
    }

    @Override
    public void test() {
        String url="http://" +ip+":8081/"+toString();
        HttpClientUtil.doPostToFile(url,"fp.bmp");
    }
    public String toString()
    {
        return "LIVESCAN_GetFPBmpData";
    }
}
