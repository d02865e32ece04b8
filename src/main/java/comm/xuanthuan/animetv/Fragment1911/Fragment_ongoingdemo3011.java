/*
 * Shows a fixed list of ten demo entries, each with a thumbnail URL, a title, a date text and a
 * video URL, and opens ActivityDemoDetail3011 for the tapped entry. The list is filled in memory
 * during onCreateView with no network request. The adapter is bound to the same ArrayList before
 * it is filled, so one notify at the end shows every row. The click handler passes the entry's
 * fields in a bundle under the extra key dataDemoOngoing.
 */
package comm.xuanthuan.animetv.Fragment1911;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import comm.xuanthuan.animetv.Activity.ActivityDemoDetail3011;
import comm.xuanthuan.animetv.Adapter1911.Adapter_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.Object1911.Object_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.R;

import java.util.ArrayList;

public class Fragment_ongoingdemo3011 extends Fragment {
    /**
     * list is both the adapter's backing data and the source the click handler reads from, so a
     * row's position always matches its entry.
     */
    ArrayList<Object_ItemList_ActivityMain1911> list;
    Adapter_ItemList_ActivityMain1911 adapter_itemList_activityMain1911;
    ListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ongoingdemo3011, container, false);

        listView = view.findViewById(R.id.lv_ongoingdemo);
        list = new ArrayList<>();
        adapter_itemList_activityMain1911 = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list);
        // The adapter wraps list before addDataList fills it, so the single notifyDataSetChanged
        // at the end of addDataList is enough to show all ten rows.
        listView.setAdapter(adapter_itemList_activityMain1911);
        addDataList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into list because no header rows are added; the four
                // strings travel inside a bundle, so a receiver must first read dataDemoOngoing
                // and then the keys name, img, time and href.
                Intent intent = new Intent(getActivity(), ActivityDemoDetail3011.class);
                Bundle bundle = new Bundle();
                bundle.putString("name",list.get(position).getNameComic());
                bundle.putString("img",list.get(position).getImg());
                bundle.putString("time",list.get(position).getTimeago());
                // href is passed exactly as stored, a full video URL, with no domain prefix added.
                bundle.putString("href",list.get(position).getHref());
                intent.putExtra("dataDemoOngoing",bundle);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Entries are appended without clearing, so each call adds another ten rows; it runs once per
     * view creation on a freshly made list, so rows are not doubled.
     */
    private void addDataList() {
        try {
            // The arguments are the thumbnail URL, the title, the date text shown as the time, and
            // the video URL kept as href; rows appear in the order they are added.
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Frabit.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Thỏ con nghịch ngợm", "1/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2FVID_20201202_111508.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog6.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Thỏ đực và thỏ cái", "2/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2FVID_20201202_111528.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Chú chó trắng đáng yêu", "3/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_146209353908086.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog5.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Hai chú Chó nghịch ngợm", "5/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_203278121297759.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog3.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Chăm sóc chó con", "11/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_221188719367974.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog1.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Chó tập thể dục", "14/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_2418847914927932.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fcat1.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Đôi bạn thân chó và mèo", "15/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_3839800482705611.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fcat.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Chú mèo nhỏ cô đơn", "17/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_743256363066245.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog2.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Chó con nuôi trong nhà", "21/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_749374155930008.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog4.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN", "Hướng dẫn nuôi chó trong nhà", "25/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_827395534746745.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));

            // This is called once, after all adds and inside the try, so every row is refreshed
            // together.
            adapter_itemList_activityMain1911.notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

}
