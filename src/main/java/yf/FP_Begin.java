package yf;

import java.util.Scanner;

public class FP_Begin implements TestApi {
    /**
     * 构造函数
     */
    public FP_Begin(Scanner scanner, String ip) {
        // Field initializers run before this body, so these assignments replace the null defaults.
        this.scanner = scanner;
        this.ip = ip;
    }

    private Scanner scanner = null;
    private String ip = null;

    /**
     * 测试函数
     */
    public void test() {
        String url = "http://" + ip + ":8083/" + this.toString();
        String resp = HttpClientUtil.doPost(url);
        System.out.println(resp);
    }

    /**
     * 获取当前API的名称（同时用作请求路径）
     */
    public String toString() {
        return "FP_Begin";
    }
}
