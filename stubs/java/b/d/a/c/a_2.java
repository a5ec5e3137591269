// Stand-in for the HTML/HTTP client's entry point under its short name: hands the work on to jsoup.
package b.d.a.c;

import org.jsoup.Jsoup;

public class a_2 {

    public static f.a.f.c_2 g(String url) {
        return new f.a.f.c_2(Jsoup.connect(url));
    }
}
