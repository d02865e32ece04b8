package comm.xuanthuan.animetv.Object1911;

/**
 * One title of a list: its cover image, name, update time and the link to its page.
 */
public class Object_ItemList_ActivityMain1911 {
    String img, nameComic, timeago, href;

    /**
     * In the list tabs href is a full address; getNameComic is the name that rows show and tests
     * compare.
     */
    public Object_ItemList_ActivityMain1911(String img, String nameComic, String timeago, String href) {
        this.img = img;
        this.nameComic = nameComic;
        this.timeago = timeago;
        this.href = href;
    }

    public String getImg() {
        return img;
    }

    public String getNameComic() {
        return nameComic;
    }

    public String getTimeago() {
        return timeago;
    }

    public String getHref() {
        return href;
    }
}
