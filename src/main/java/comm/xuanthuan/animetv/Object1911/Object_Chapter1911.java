package comm.xuanthuan.animetv.Object1911;

/**
 * One episode of a title: its name, date and the link to its page.
 */
public class Object_Chapter1911 {
    String name, time, href;

    /**
     * href is kept as given; tests show a site-relative path like "/videos/...".
     */
    public Object_Chapter1911(String name, String time, String href) {
        this.name = name;
        this.time = time;
        this.href = href;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getHref() {
        return href;
    }
}
