package comm.xuanthuan.animetv.Object1911;

/**
 * One download link of an episode: the name shown and the link it opens.
 */
public class Object_Download2611 {
    String name, link;

    /**
     * link is parsed as a URI only when its row is tapped.
     */
    public Object_Download2611(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
