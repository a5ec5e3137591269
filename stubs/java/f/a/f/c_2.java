// Stand-in for the HTML/HTTP client's connection under its short name: hands the work on to jsoup.
package f.a.f;

import org.jsoup.Connection;

import java.io.IOException;

public class c_2 {
    public final Connection connection;

    public c_2(Connection connection) {
        this.connection = connection;
    }

    // ignore the response's content type
    public c_2 c(boolean ignoreContentType) {
        connection.ignoreContentType(ignoreContentType);
        return this;
    }

    // fetch and parse the page
    public f.a.h.f_2 b() throws IOException {
        return new f.a.h.f_2(connection.get());
    }
}
