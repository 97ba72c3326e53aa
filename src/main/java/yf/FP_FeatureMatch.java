package yf;

import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;

public class FP_FeatureMatch implements TestApi {
    /**
     * 构造函数
     */
    public FP_FeatureMatch(Scanner scanner, String ip) {
        this.scanner = scanner;
        this.ip = ip;
    }

    /**
     * This is the menu's shared scanner; both file name tokens are taken from it.
     */
    private Scanner scanner = null;
    private String ip = null;

    /**
     * 测试函数
     */
    public void test() {
        byte[] bys1 = null;
        byte[] bys2 = null;

        // Loops until both paths are existing regular files and both have been read. Any exception
        // is printed and the prompts repeat.
        while (true) {
            try {
                String filename1 = null;
                String filename2 = null;
                System.out.print("Please enter first feature file name:"); filename1 = scanner.next().trim();
                System.out.print("Please enter second feature file name:"); filename2 = scanner.next().trim();
                // The first file is checked completely before the second is looked at. A bad first
                // path is reported alone, even if the second is also bad.
                File file1 = new File(filename1);
                if (!file1.exists()) {
                    System.out.println("文件[" + filename1 + "] does not exists");
                    continue;
                }
                if (!file1.isFile()) {
                    System.out.println("文件[" + filename1 + "] is not a normal file");
                    continue;
                }
                File file2 = new File(filename2);
                if (!file2.exists()) {
                    System.out.println("文件[" + filename2 + "] does not exists");
                    continue;
                }
                if (!file2.isFile()) {
                    System.out.println("文件[" + filename2 + "] is not a normal file");
                    continue;
                }
                // The first file is read in full before the second is opened, so bys1 always
                // matches the first name entered.
                FileInputStream input1 = new FileInputStream(file1);
                bys1 = input1.readAllBytes();
                input1.close();

                FileInputStream input2 = new FileInputStream(file2);
                bys2 = input2.readAllBytes();
                input2.close();
                break;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String url = "http://" + ip + ":8083/" + this.toString();
        // The first file goes out as FeatureData1 and the second as FeatureData2, in entry order.
        String resp = HttpClientUtil.doPostMultipart(url,
                "FeatureData1", bys1,
                "FeatureData2", bys2);
        System.out.println(resp);
    }

    /**
     * 获取当前API的名称（同时用作请求路径）
     */
    public String toString() {
        return "FP_FeatureMatch";
    }
}
