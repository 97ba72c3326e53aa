/*
 * Sends an empty POST to the LIVESCAN_GetFPRawData path on port 8081 and saves the raw reply bytes
 * to FpRaw.dat, with a time stamp before the extension.
 */
package yf;

import java.util.Scanner;

public class LIVESCAN_GetFPRawData implements TestApi{
    private Scanner scanner =null;
    private String ip=null;
    public LIVESCAN_GetFPRawData(Scanner scanner,String ip)
    {
        this.scanner =scanner;
        this.ip =ip;
    }

    @Override
    public String toString()
    {
        return "LIVESCAN_GetFPRawData";
    }

    @Override
    public void test()
    {
        String url="http://" +ip+":8081/"+toString();

        HttpClientUtil.doPostToFile(url,"FpRaw.dat");

    }


}
