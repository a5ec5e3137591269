// Stand-in for the HTML/HTTP client's parsed document under its short name: hands the work on to jsoup.
package f.a.h;

import org.jsoup.nodes.Element;

public class f_2 {
    public final Element element;

    public f_2(Element element) {
        this.element = element;
    }

    // the document's body
    public f_2 O() {
        return new f_2(element.ownerDocument().body());
    }

    // the element's text
    public String N() {
        return element.text();
    }
}
