/*
 * Posts a request with no body to the version path on port 8081, unlike the 8082 of the port-based
 * requests, and prints the reply.
 */
package yf;

import java.util.Scanner;

public class Version implements TestApi {
	
	private Scanner scanner=null;
    private String ip=null;

	public Version(Scanner scanner, String ip) {
		this.scanner = scanner;
		this.ip = ip;
	}


	@Override
	public void test() {
		String url="http://"+ip+":8081/"+this.toString();
        String resp=HttpClientUtil.doPost(url);
        System.out.println(resp);
	}

	@Override
    public String toString() {
        return "version";
    }

}
