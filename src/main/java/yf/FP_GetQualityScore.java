package yf;

import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;

public class FP_GetQualityScore implements TestApi {
    /**
     * 构造函数
     */
    public FP_GetQualityScore(Scanner scanner, String ip) {
        this.scanner = scanner;
        this.ip = ip;
    }

    /**
     * This is the menu's shared scanner; the file name token is taken from it.
     */
    private Scanner scanner = null;
    private String ip = null;

    /**
     * 测试函数
     */
    public void test() {
        byte[] bys = null;
        // Keeps asking until the path names an existing regular file and its bytes are read. A
        // missing file, a directory or any exception leads to another prompt.
        while (true) {
            try {
                String filename = null;
                System.out.print("Please enter image file name:"); filename = scanner.next().trim();
                File file = new File(filename);
                if (!file.exists()) {
                    System.out.println("文件[" + filename + "] does not exists");
                    continue;
                }
                if (!file.isFile()) {
                    System.out.println("文件[" + filename + "] is not a normal file");
                    continue;
                }
                FileInputStream input = new FileInputStream(file);
                bys = input.readAllBytes();
                input.close();
                break;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                continue;
            }
        }

        String url = "http://" + ip + ":8083/" + this.toString();
        // Only reached after the break, so bys holds the whole file; a zero-length file sends an
        // empty array.
        String resp = HttpClientUtil.doPost(url, bys);
        System.out.println(resp);
    }

    /**
     * 获取当前API的名称（同时用作请求路径）
     */
    public String toString() {
        return "FP_GetQualityScore";
    }
}
